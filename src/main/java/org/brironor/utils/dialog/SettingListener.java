/*
 * Callbacks that SettingDialog fires after saving a toggled option, each receiving the new checked
 * state; the invite option has no callback.
 */
package org.brironor.utils.dialog;

public interface  SettingListener{

    public abstract void onVibrateChanged(boolean checked);
    public abstract void onSoundChanged(boolean checked);
    public abstract void onDarkViewChanged(boolean checked);
    public abstract void onTutorialChanged(boolean checked);
    public abstract void onTurnOffChanged(boolean checked);

}
