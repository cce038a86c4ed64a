/*
 * Applies an enter and exit transition through reflection: overridePendingTransition is looked up
 * once when the class loads, and apply does nothing if it was not found.
 */
package org.brironor.base;

import android.app.Activity;

import java.lang.reflect.Method;

public final class ActivityTransition {
    private static Method overrideMethod = null;

    static {
        try {
            overrideMethod = Activity.class.getMethod(
                    "overridePendingTransition", Integer.TYPE, Integer.TYPE);
        } catch (NoSuchMethodException e) {
            overrideMethod = null;
        }
    }

    public static void apply(Activity activity, int enterAnim, int exitAnim) {
        if(overrideMethod != null) {
            try {
               // Any failure while invoking is swallowed, so a failed transition never reaches the
               // caller.
               overrideMethod.invoke(activity, enterAnim, exitAnim);
            } catch (Exception e) {
               // no-op
            }
        }
    }
}
