/*
 * Callback fired when a marquee scroll animation ends, after the scroll resets.
 */
package org.brironor.widget;

public interface FinishListener
{
    public void onFinish();
}
