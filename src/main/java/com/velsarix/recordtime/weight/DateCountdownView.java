/*
 * Shows a days, hours, minutes and seconds countdown to an absolute target in epoch milliseconds,
 * using the view_datecountdown layout. setlongtime stores the target and starts a one-second
 * CountDownTimer when the target is ahead and no timer exists. Each tick fills all four two-digit
 * fields. Detaching cancels and clears the timer, and attaching restarts it from the stored
 * target. onFinish zeroes only the hour, minute and second fields, so the day field keeps the
 * value from its last tick.
 */
package com.velsarix.recordtime.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.recordtime.R;

public class DateCountdownView extends LinearLayout {

    /**
     * The target in epoch milliseconds, 0 until setlongtime runs. With 0 nothing starts on attach.
     */
    private long time = 0;
    private TextView hourid;
    private TextView minuteid;
    private TextView secondid;
    private CountDownTimer timer;
    private TextView dateid;

    public DateCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DateCountdownView(Context context) {
        this(context,null);
    }

    public DateCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_datecountdown,this,true);
        dateid = findViewById(R.id.dateid);
        hourid = findViewById(R.id.hourid);
        minuteid = findViewById(R.id.minuteid);
        secondid = findViewById(R.id.secondid);
    }

    public long gettimelong(){
        return time - System.currentTimeMillis();
    }

    /**
     * Stores the target first, so a later reattach uses it even when no timer starts now.
     */
    public void setlongtime(long time) {
        this.time = time;
        if (time - System.currentTimeMillis() > 0){
            // With a timer already running, only the stored target changes. The timer's length
            // stays until it is rebuilt on reattach.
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
        // Whole days left. For example, 90,061,000 ms is 90061 s, which is 1 day, shown as "01". A
        // count of 100 or more shows as three digits.
        int date = (int) (millisUntilFinished / 1000 / 60 / 60 / 24);
        return date<10 ? "0"+date : date+"";
    }
    public String gethourid(long millisUntilFinished){
        // Hours are taken modulo 24 because the days are shown on their own. The same 90061 s is
        // 25 hours, and 25 % 24 = 1, shown as "01".
        int hour = (int) ((millisUntilFinished / 1000 / 60 / 60) % 24);
        return hour<10 ? "0"+hour : hour+"";
    }
    public String getminuteid(long millisUntilFinished){
        // 90061 % 3600 = 61 s, which gives minute 1, shown as "01".
        int minute = (int) ((millisUntilFinished / 1000) % 3600 / 60);
        return minute<10 ? "0"+minute : minute+"";
    }
    public String getsecondid(long millisUntilFinished){
        // 90061 % 60 = 1 second, shown as "01".
        int second = (int) ((millisUntilFinished / 1000) % 60);
        return second<10 ? "0"+second : second+"";
    }
}
