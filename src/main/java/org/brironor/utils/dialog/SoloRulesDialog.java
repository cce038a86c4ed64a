/*
 * Dialog that shows a JoinRequest's description with OK and abort buttons. OK hands the rules to
 * the optional DataCallback and then closes; abort just closes.
 */
package org.brironor.utils.dialog;

import android.widget.Button;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.listener.DataCallback;
import org.brironor.model.JoinRequest;
import org.brironor.widget.ClickAnimator;

public final class  SoloRulesDialog extends BaseDialog2  {


    /**
     * Must be non-null by the time initView runs, because initView reads its description.
     */
    JoinRequest rules;
    /**
     * Package-visible for SoloRulesOkListener; it may stay null, in which case OK only dismisses.
     */
    DataCallback listener;

    public SoloRulesDialog(JoinRequest rules,DialogHost host) {
        super(host);
        this.rules = rules;
        // Also stores the host in the inherited controller field.
        this.controller=host;
    }

    public final void setListener(DataCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public final void initView()
    {
        ClickAnimator.bindTouchListener(findViewById(R.id.ok_button), new SoloRulesOkListener(this));
        TextView contentView = (TextView) findViewById(R.id.rules_content);
        contentView.setText(rules.description);
        Button abortButton = (Button) findViewById(R.id.abort_button);
        ClickAnimator.bindTouchListener(abortButton, new SoloRulesCloseListener(this));
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.solo_rules_layout;
    }

}
