/*
 * Clears a sound key's playing flag when the delayed message with that key as `what` arrives,
 * which ends the 300 ms throttle started in `SoundManager.playSound`.
 */
package org.brironor.sound;

import android.os.Handler;
import android.os.Message;

final class SoundHandler extends Handler {
    @Override
    public final void handleMessage(final Message message) {
        SoundManager.setPlaying(message.what, false);
    }
}
