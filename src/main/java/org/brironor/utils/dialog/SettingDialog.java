/*
 * Full-screen settings popup made of checkboxes. bindViews loads each option from the
 * "CONFIG_GAME" preferences, and onCheckedChanged saves each toggle at once and forwards it to an
 * optional SettingListener. The invite box instead mirrors the static GameState.connecting flag,
 * which is changed in memory only and never written to preferences here. Keys and defaults are
 * setting.sound true, setting.vibrator false, setting.tutorial true, setting.darkview false and
 * setting.turnoff true.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.songbai.online.R;

import org.brironor.registry.GameState;
import org.brironor.widget.ClickAnimator;

public final class  SettingDialog extends BasePopupWindow  implements CompoundButton.OnCheckedChangeListener{



    /**
     * Optional; every notification checks it for null, so toggles are still saved without a
     * listener.
     */
    private SettingListener listener;

    /**
     * Cached copies of the saved values, kept in step with the preferences by onCheckedChanged and
     * disableTutorial.
     */
    private boolean soundOn,vibrateOn,darkViewOn,tutorialOn,turnoffOn;
    private CheckBox soundBox,vibrateBox,inviteBox,turnoffBox,tutorialBox,darkViewBox;
    protected SharedPreferences preferences = null;



    /**
     * Writes one boolean with commit(), which stores it synchronously on the calling thread;
     * commit's success result is ignored.
     */
    private void saveSetting(String key, boolean value)
    {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(key, value);
        ed.commit();
    }

    public SettingDialog(DialogHost host)
    {
        super(host);
        // Preferences come from the host's Context, so the host must be able to supply one at
        // construction time.
        if (preferences == null) preferences = this.host.getContext().getSharedPreferences("CONFIG_GAME", Context.MODE_PRIVATE);
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.setting_dialog_layout;
    }

    @Override
    public final void bindViews(View root)
    {
        View closeButton = root.findViewById(R.id.close_button);
        ClickAnimator.bindTouchListener(closeButton, new SettingCloseListener(this));

        this.soundOn=getSetting("setting.sound", true);
        this.soundBox = (CheckBox) root.findViewById(R.id.check_sound);
        this.soundBox.setChecked(this.soundOn);
        // The listener is attached only after setChecked, so loading the saved state does not fire
        // saves or callbacks; every box below follows the same order.
        this.soundBox.setOnCheckedChangeListener(this);

        this.vibrateBox = (CheckBox) root.findViewById(R.id.check_vibrate);
        this.vibrateOn= getSetting("setting.vibrator", false);
        this.vibrateBox.setChecked(this.vibrateOn);
        this.vibrateBox.setOnCheckedChangeListener(this);

        this.inviteBox = (CheckBox) root.findViewById(R.id.check_not_show_invite);
        // Reflects GameState.connecting as it is at bind time, not a stored preference.
        this.inviteBox.setChecked(GameState.connecting);
        this.inviteBox.setOnCheckedChangeListener(this);

        this.tutorialBox = (CheckBox) root.findViewById(R.id.v_view_tutorial);
        this.tutorialOn=getSetting("setting.tutorial",true);
        this.tutorialBox.setChecked(this.tutorialOn);
        this.tutorialBox.setOnCheckedChangeListener(this);

        this.darkViewBox = (CheckBox) root.findViewById(R.id.v_dark_view);
        this.darkViewOn=getSetting("setting.darkview",false);
        this.darkViewBox.setChecked(this.darkViewOn);
        this.darkViewBox.setOnCheckedChangeListener(this);

        this.turnoffBox = (CheckBox) root.findViewById(R.id.v_confirm_turnoff);
        this.turnoffOn=getSetting("setting.turnoff",true);
        this.turnoffBox.setChecked(this.turnoffOn);
        this.turnoffBox.setOnCheckedChangeListener(this);

    }




    public final void  setListener(SettingListener listener)
    {
        this.listener = listener;
    }

    /**
     * Returns the stored value for the key, or the given default when the key has never been
     * saved.
     */
    public final boolean getSetting(String key,boolean value)
    {
        return preferences.getBoolean(key,value);
    }

    /**
     * Reports true to BasePopupWindow's full-screen check.
     */
    @Override
    protected final boolean isFullScreen()
    {
        return true;
    }

    /**
     * Turns the tutorial off from code, saving false and notifying the listener as the checkbox
     * path does; tutorialBox is left unchanged.
     */
    public final void disableTutorial()
    {
        this.tutorialOn=false;
        saveSetting("setting.tutorial", false);
        if (this.listener != null)
        {
            this.listener.onTutorialChanged(false);
        }
    }


    @Override
    public final void  onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Dispatches on the checkbox id. Each of the five persisted options takes the same steps:
        // update the cached field, save it under its key, then notify the listener.
        switch(buttonView.getId())
        {
            case R.id.check_sound:
                this.soundOn = isChecked;
                saveSetting("setting.sound",isChecked);
                if (this.listener != null)
                {
                    this.listener.onSoundChanged(isChecked);
                }
                break;
            case R.id.check_vibrate:
                this.vibrateOn = isChecked;
                saveSetting("setting.vibrator",isChecked);
                if (this.listener != null)
                {
                    this.listener.onVibrateChanged(isChecked);
                }
                break;
            case R.id.check_not_show_invite:
                // Only the static flag changes here: nothing is written to preferences and no
                // listener is called.
                GameState.connecting = isChecked;
                break;
            case R.id.v_dark_view:
                this.darkViewOn = isChecked;
                saveSetting("setting.darkview",isChecked);
                if (this.listener != null)
                {
                    this.listener.onDarkViewChanged(isChecked);
                }
                break;
            case R.id.v_view_tutorial:
                this.tutorialOn = isChecked;
                saveSetting("setting.tutorial",isChecked);
                if (this.listener != null)
                {
                    this.listener.onTutorialChanged(isChecked);
                }
                break;
            case R.id.v_confirm_turnoff:
                this.turnoffOn = isChecked;
                saveSetting("setting.turnoff",isChecked);
                if (this.listener != null)
                {
                    this.listener.onTurnOffChanged(isChecked);
                }
                break;
        }
    }

    /**
     * Adds nothing to the inherited show.
     */
    @Override
    public final void show()
    {
        super.show();
    }

}
