/*
 * The same day, hour, minute and second countdown as DateCountdownView, inflated from the
 * view_datecountdowns layout. setlongtime records the absolute target. It starts a one-second
 * CountDownTimer only when the target is still ahead and no timer exists. Ticks write two-digit
 * days, hours, minutes and seconds. onFinish zeroes every field but the day, which keeps its last
 * tick's value. The timer is cancelled and dropped when the view is detached, and rebuilt from the
 * stored target when it is attached again.
 */
package com.velsarix.recordtime.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.recordtime.R;

public class DateCountdownsView extends LinearLayout {

    /**
     * The target in epoch milliseconds. At its default of 0 the remaining time is negative, so no
     * timer starts.
     */
    private long time = 0;
    private TextView hourid;
    private TextView minuteid;
    private TextView secondid;
    private CountDownTimer timer;
    private TextView dateid;

    public DateCountdownsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DateCountdownsView(Context context) {
        this(context,null);
    }

    public DateCountdownsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_datecountdowns,this,true);
        dateid = findViewById(R.id.dateid);
        hourid = findViewById(R.id.hourid);
        minuteid = findViewById(R.id.minuteid);
        secondid = findViewById(R.id.secondid);
    }

    public long gettimelong(){
        return time - System.currentTimeMillis();
    }

    public void setlongtime(long time) {
        this.time = time;
        // A target already past is stored but shows no countdown.
        if (time - System.currentTimeMillis() > 0){
            // An existing timer is kept as it is. A changed target takes effect only after a
            // detach and reattach.
            if (timer == null){
                timer = new CountDownTimer(gettimelong(),1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        dateid.setText(getdate(millisUntilFinished));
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
    public String getdate(long millisUntilFinished){
        // Whole days. For example, 180,122,000 ms is 180122 s, which is 2 days, shown as "02".
        int date = (int) (millisUntilFinished / 1000 / 60 / 60 / 24);
        return date<10 ? "0"+date : date+"";
    }
    public String gethourid(long millisUntilFinished){
        // Hours after whole days. 180122 s is 50 hours, and 50 % 24 = 2, shown as "02".
        int hour = (int) ((millisUntilFinished / 1000 / 60 / 60) % 24);
        return hour<10 ? "0"+hour : hour+"";
    }
    public String getminuteid(long millisUntilFinished){
        // 180122 % 3600 = 122 s, which gives minute 2, shown as "02".
        int minute = (int) ((millisUntilFinished / 1000) % 3600 / 60);
        return minute<10 ? "0"+minute : minute+"";
    }
    public String getsecondid(long millisUntilFinished){
        // 180122 % 60 = 2 seconds, shown as "02".
        int second = (int) ((millisUntilFinished / 1000) % 60);
        return second<10 ? "0"+second : second+"";
    }
}
