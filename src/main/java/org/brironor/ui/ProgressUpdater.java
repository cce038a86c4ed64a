/*
 * A posted runnable that turns a percentage into a wheel angle: 25 gives 90 degrees, and 33 gives
 * 118.8, which is truncated to 118.
 */
package org.brironor.ui;

final class ProgressUpdater implements Runnable {
    final int progress;
    final ProfileInfoFragment owner;

    ProgressUpdater(ProfileInfoFragment owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        owner.progressWheel.setAngle((int) ((float) progress * 360.0F / 100.0F));
    }
}
