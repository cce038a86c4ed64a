/*
 * Lists six screen class names; the four extra constants all refer to that same array object.
 */
package org.brironor.screens;

public interface ScreenNames {
    public static final String[] SCREEN_NAMES = {"LoginActivity", "HomeActivity2", "ListRoomActivity", "ListBoardActivity", "LocScreen2", "SpinScreen"};
    public static final String[] SCREENS = SCREEN_NAMES, screenNames = SCREEN_NAMES, transitions = SCREEN_NAMES, transitionAnimations = SCREEN_NAMES;
}
