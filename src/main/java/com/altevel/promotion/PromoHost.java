/*
 * Supplies the activity PromoManager uses to start the ad screen, measure the screen and read
 * settings and preferences.
 */
package com.altevel.promotion;

import android.app.Activity;

public interface PromoHost {
    Activity getActivity2();
}
