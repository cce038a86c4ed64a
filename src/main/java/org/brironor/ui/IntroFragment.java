/*
 * Login-screen info panel with four clickable labels. Tutorial and introduction open help pages
 * through HelpUtils, while forgot-password and language are handed to the GameActivity given by
 * setActivity. applyLabels refills all five texts from string resources.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.base.GameActivity;
import org.brironor.handler.card.CommandMessage;
import org.brironor.utils.HelpUtils;

public final class IntroFragment extends BaseFragment implements View.OnClickListener {
    private TextView tutorialText;
    private GameActivity activity;
    private TextView introText;
    private TextView forgotPwdText;
    private TextView languageText;
    private TextView welcomeText;

    @Override
    public final int getLayoutId() {
        return R.layout.intro_fragment;
    }

    @Override
    public final void initViews(View view) {
        tutorialText = (TextView) view.findViewById(R.id.v_tutorial);
        introText = (TextView) view.findViewById(R.id.v_introduce);
        forgotPwdText = (TextView) view.findViewById(R.id.forgot_pwd);
        languageText = (TextView) view.findViewById(R.id.v_language);
        welcomeText = (TextView) view.findViewById(R.id.v_welcome3);

        // The welcome text is set in applyLabels but gets no click handler.
        tutorialText.setOnClickListener(this);
        introText.setOnClickListener(this);
        forgotPwdText.setOnClickListener(this);
        languageText.setOnClickListener(this);
    }

    /**
     * Until an activity is set, taps on forgot-password and language do nothing.
     */
    public final void setActivity(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(CommandMessage message) {
    }

    @Override
    public final void applyLabels() {
        // The null checks let this run before initViews without failing.
        super.applyLabels();
        if (tutorialText != null) {
            tutorialText.setText(R.string.tutorial_label);
        }
        if (introText != null) {
            introText.setText(R.string.intro_label);
        }
        if (forgotPwdText != null) {
            forgotPwdText.setText(R.string.forgot_pwd_label);
        }
        if (languageText != null) {
            languageText.setText(R.string.language_label);
        }
        if (welcomeText != null) {
            welcomeText.setText(R.string.welcome);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Forgot-password and language make the same call, and the clicked view passed to the
            // activity is the only thing that differs.
            case R.id.forgot_pwd:
                if (activity != null) {
                    activity.onWidgetClickListener(view);
                }
                break;
            case R.id.v_introduce:
                // Introduction and tutorial each pass a localized title, a fixed page name string
                // and the inherited listener to HelpUtils.showHelpUrl.
                HelpUtils.showHelpUrl(getString(R.string.wap_title_intro), "gioi-thieu", view.getContext(), listener);
                break;
            case R.id.v_language:
                if (activity != null) {
                    activity.onWidgetClickListener(view);
                }
                break;
            case R.id.v_tutorial:
                HelpUtils.showHelpUrl(getString(R.string.wap_title_login_register), "huong-dan-dang-nhap",
                        view.getContext(), listener);
                break;
            // Other ids are ignored.
            default:
        }
    }
}
