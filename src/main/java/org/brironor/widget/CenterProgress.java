/*
 * Shows a centered progress bar with a countdown label and reacts to position updates from the
 * bar. startProgress clears any previous countdown, centers the view once and starts the bar;
 * onPositionChanged refreshes the label, warns the selection callback when five seconds or less
 * remain, and starts a repeating timer task at zero. stop and resetState cancel that timer and
 * pending handler messages.
 */
package org.brironor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import java.util.Timer;
import java.util.TimerTask;

import org.brironor.layout.BaseLayout;
import org.brironor.listener.WidgetStateListener;

/**
 * A class that displays a centered horizontal progressbar
 * with a countdown label.
 */ 
public class CenterProgress extends BaseLayout implements ItemSelectionListener, PositionListener {
   
    private int progressValue = 0;
    private boolean positioned = false;
    //label displaying the elapsed and total seconds
    private TextView labelView;
    ProgressBar progressBar;

    /**
     * -1 cannot equal a clamped position, so the first update always refreshes the label.
     */
    private int secondsLeft = -1;
    
    protected TimerTask countdownTask = null;
    private Timer countdownTimer = null;
    WidgetStateListener callback;
    
    public CenterProgress(Context context) {
        super(context);
    } 
    public CenterProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    } 
    public CenterProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean warningShown = false;
    
    int tick = 0;
    
    protected Handler handler = new ProgressHandler2(this);
    
    /**
     * Cancels both the task and its Timer so no earlier countdown keeps firing, and clears the
     * warning flag so the callback can fire again.
     */
    private void resetState() {
        this.clearAnimation();
        
        tick = 0;
        secondsLeft = -1;
        
        warningShown = false;
        handler.removeMessages(222);
        
        if(countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
    
    @Override
    public final void onItemSelected(WidgetStateListener callback) {
        this.callback = callback;
    }    
    
    @Override
    protected final void init() {
        super.init();
        View progressView = inflater.inflate(R.layout.horizontal_progress, null);
        addView(progressView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        progressBar = (ProgressBar) progressView.findViewById(R.id.progress);
        labelView = (TextView) progressView.findViewById(R.id.label_progress);
        progressBar.setListener(this);
    }
    
    @Override
    public final void startProgress(int value, int percentage) {
        this.progressValue = value;
        
        resetState();
        
        // Centering happens only once; e.g. longSide 1280 and width 400 give leftMargin 440, while
        // shortSide 720, DimenY44 88 and height 100 give topMargin 266.
        if(!positioned) {
            positioned = true;            
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            int x = (room.getLongSide() - getWidth()) / 2;
            int y = (room.getShortSide() - room.getDimenY44() - getHeight()) / 2;

            params.leftMargin = x;
            params.topMargin = y;
            
            setLayoutParams(params);
        }
        setVisibility(View.VISIBLE);

        progressBar.startProgress(value, percentage);
    }

    @Override
    public final void createViews() {
    }

    @Override
    public final void onPositionChanged(int value, int total) {
        if(value < 0) value = 0;
        
        if(value != secondsLeft) {
            secondsLeft = value;
            
            // Values are milliseconds shown as whole seconds; 12500 of 30000 displays ( 12/30 s ).
            labelView.setText(String.format("( %d/%d s )", 
                    value / 1000, total / 1000));
 
            // start the periodic tick task once the countdown reaches zero
            if(value == 0) { 
                // resetState runs first so only one timer exists; it also sets secondsLeft back to
                // -1 and clears warningShown, so the callback below fires again at zero.
                resetState();
                countdownTask = new ProgressTimerTask2(this);
                countdownTimer = new Timer();
                // The first run is immediate, then every 500 ms on the Timer's own background
                // thread.
                countdownTimer.scheduleAtFixedRate(countdownTask, 0, 500);
            }
            
            // Fires the callback with null and false on the first position at or under 5000 ms.
            if(value <= 5000) {
                if(!warningShown) {
                    if(callback != null) {
                        callback.onWidgetStateChanged(null, false);
                    }
                } 
                warningShown = true;
            }
        }
    }

    @Override
    public final void stop() {
        progressBar.stop();
        
        resetState();

        // Message 111 is posted after resetState, which removes only pending 222 messages.
        handler.sendEmptyMessage(111);
    }    
    
    @Override
    public final boolean isRunning() {
        return progressBar.isRunning();
    }
    
    @Override
    public void onClick(View view) {
        
    }
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
