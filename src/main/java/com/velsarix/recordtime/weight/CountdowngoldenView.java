/*
 * Same countdown as CountdownView, but inflated from the view_countdowngolden layout. setlongtime
 * stores the absolute target and starts a one-second CountDownTimer, but only when the target lies
 * ahead and no timer exists yet. Ticks write two-digit hours, minutes and seconds, and onFinish
 * writes "00" into each field. The timer is cancelled and dropped when the view is detached. It is
 * rebuilt from the stored target when the view is attached again.
 */
package com.velsarix.recordtime.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velsarix.recordtime.R;

public class CountdowngoldenView extends FrameLayout {

    /**
     * The target in epoch milliseconds, 0 until set. With 0 the remaining time is negative, so
     * attaching alone starts no timer.
     */
    private long time = 0;
    private TextView hourid;
    private TextView minuteid;
    private TextView secondid;
    private CountDownTimer timer;

    public CountdowngoldenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CountdowngoldenView(Context context) {
        this(context,null);
    }

    public CountdowngoldenView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_countdowngolden,this,true);

        hourid = findViewById(R.id.hourid);
        minuteid = findViewById(R.id.minuteid);
        secondid = findViewById(R.id.secondid);
    }

    /**
     * The target minus the current time. It is negative once the target has passed.
     */
    public long gettimelong(){
        return time - System.currentTimeMillis();
    }

    public void setlongtime(long time) {
        this.time = time;
        // A target that is not in the future is stored but starts no countdown.
        if (time - System.currentTimeMillis() > 0){
            // An existing timer is never replaced here. A new target takes effect only after
            // detaching clears the timer and attaching calls this again.
            if (timer == null){
                timer = new CountDownTimer(gettimelong(),1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        hourid.setText(gethourid(millisUntilFinished));
                        minuteid.setText(getminuteid(millisUntilFinished));
                        secondid.setText(getsecondid(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        hourid.setText("00");
                        hourid.setText("00");
                        minuteid.setText("00");
                        secondid.setText("00");
                    }
                };
                timer.start();
            }

        }

    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back on screen, the countdown starts again from the time still left.
        setlongtime(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off screen, the timer stops, so it no longer holds the view and its context.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    public String gethourid(long millisUntilFinished){
        // This view has no day field, so whole days stay in the hours. 26 hours shows "26".
        int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
        return hour<10 ? "0"+hour : hour+"";
    }
    public String getminuteid(long millisUntilFinished){
        // For example, 7,384,000 ms is 7384 s. 7384 % 3600 = 184 s gives minute 3, shown as "03".
        int minute = (int) ((millisUntilFinished / 1000) % 3600 / 60);
        return minute<10 ? "0"+minute : minute+"";
    }
    public String getsecondid(long millisUntilFinished){
        // The same 7384 s gives 7384 % 60 = 4 seconds, shown as "04".
        int second = (int) ((millisUntilFinished / 1000) % 60);
        return second<10 ? "0"+second : second+"";
    }
}
