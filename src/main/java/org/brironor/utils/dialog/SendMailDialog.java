/*
 * Mail compose dialog. setData stores the type, titles and content, then initView copies them into
 * the views and wires the close, send, focus and editor listeners. The send listener reads type
 * and titleView from this dialog at click time.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.widget.ClickAnimator;

public final class  SendMailDialog extends BaseDialog2 {


    /**
     * Package-visible so SendMailButtonListener can read the current title; it is null until
     * initView runs.
     */
    TextView titleView;
    private String emailTitle,emailContent,title;
    /**
     * Request type that the send listener forwards unchanged.
     */
    int type;
    private boolean flag = false;


    public SendMailDialog(DialogHost host) {
        super(host);
    }

    /**
     * Has no effect before initView has created titleView, so use setData to supply the initial
     * title.
     */
    public final void setTitle(String title)
    {
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }

    /**
     * Call this before the view is built, because initView reads these fields only once.
     */
    public final void setData(boolean flag,int type,String title,String emailTitle,String emailContent)
    {
        this.flag=flag;
        this.type=type;
        this.title=title;
        this.emailTitle=emailTitle;
        this.emailContent=emailContent;
    }


    @Override
    public final void initView()
    {

        findViewById(R.id.root_layout).setOnClickListener(new SendMailRootClickListener(this));

        View closeButton = findViewById(R.id.close_popup);
        ClickAnimator.bindTouchListener(closeButton, new SendMailCloseListener(this));
        Button sendButton = (Button)this.findViewById(R.id.send_email);

        EmailFocusListener focusListener = new EmailFocusListener(this);
        titleView = (TextView) this.findViewById(R.id.title_popup) ;

        TextView emailTitle = (TextView) this.findViewById(R.id.title_email);
        EditText input = (EditText) this.findViewById(R.id.input_email_content);

        // The same field is passed as both target and source, so Done or Next re-renders its own
        // text with emoticons.
        input.setOnEditorActionListener(new EmailEditorActionListener(this,input,input));

        input.setOnFocusChangeListener(focusListener);

        titleView.setText(title);
        emailTitle.setText(this.emailTitle);
        input.setText(emailContent);

        ClickAnimator.bindTouchListener(sendButton, new SendMailButtonListener(this,emailTitle,input));
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.send_mail_dl;
    }

}
