package org.brironor.screens;

public interface ScreenNames {
    public static final String[] SCREEN_NAMES = {"iOnline", "HomeActivity", "ListRoom", "ListBoard", "LocScreen", "SpinScreen"};
}
