/*
 * Draws a wheel of equal slices from a LuckBean and a bitmap list indexed like its details, and
 * spins by animating the view's own rotation. loadData must come before the first draw.
 * setLuckViewListener must come before startRolling, which calls onStart and loops full turns.
 * setStop needs both the running loop and the data: it cancels the loop, decelerates to an angle
 * that puts the chosen slice at the top, and then reports it through onStop.
 */
package com.velsarix.recordtime.weight.luckpan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

/**
 * Lucky wheel: equal slices, each with its text and its icon, slot 0 at the top. The whole view
 * turns (its rotation); the pointer above it stays. startRolling turns until setStop brings the
 * given slot to the top, then the listener hears onStop(index).
 */
public class NewLuckView extends View {
    /**
     * Holds the slice texts. Its size sets the slice angle both in onDraw and in setStop.
     */
    private LuckBean mData;
    /**
     * Read by the same index as mData.details, so it needs at least as many bitmaps as there are
     * slices.
     */
    private List<Bitmap> mBitmaps;
    private LuckViewListener mListener;
    /**
     * Holds either the endless loop or the slow-down, whichever started last. setStop cancels the
     * loop through this field.
     */
    private ObjectAnimator mAnimator;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every slice: first as the arc bounds, then as the icon bounds. It is reset before
     * each use.
     */
    private final RectF mRect = new RectF();

    public interface LuckViewListener {
        void onStart();//开始转动

        void onStop(int index);//停在第index格
    }

    public NewLuckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void loadData(LuckBean data, List<Bitmap> bitmaps) {
        mData = data;
        mBitmaps = bitmaps;
        invalidate();
    }

    //转盘是否可以点击
    public void setEnable(boolean enable) {
        // Wraps the View enabled flag, so callers can block clicks on the wheel while it spins.
        setEnabled(enable);
    }

    public void setLuckViewListener(LuckViewListener listener) {
        mListener = listener;
    }

    //匀速转动，直到setStop
    public void startRolling() {
        // Calls onStart before the animator is built. With no listener set, this line throws.
        mListener.onStart();
        // Taking the rotation mod 360 keeps the start below one turn, even after setStop left it
        // near 990, so the angle does not grow from spin to spin and the wheel does not jump.
        float from = getRotation() % 360;
        mAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, from, from + 360);
        mAnimator.setDuration(500);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Each 500 ms cycle runs from `from` to `from` + 360, so every repeat restarts at the same
        // visible angle and the turning looks seamless.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    //减速转两圈以上，停在第index格
    public void setStop(final int index) {
        // Cancelling leaves the rotation where the loop was, and the next line reads that angle,
        // so the slow-down starts without a jump.
        mAnimator.cancel();
        // Three full turns minus the slice offset. With 8 slices and index 2: to = 1080 − 2 × 45 =
        // 990, which is 270 mod 360, a net 90° counter-clockwise. That brings slot 2, drawn 90°
        // clockwise of the top, under the pointer.
        float to = 360 * 3 - index * 360f / mData.details.size();
        // The end angle is more than 720 and the start is below 360 for a non-negative rotation,
        // so the slow-down always covers more than one full turn.
        mAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, getRotation() % 360, to);
        mAnimator.setDuration(3000);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports the index given to setStop, read from the final variable captured when
                // the animation was built.
                mListener.onStop(index);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mData.details.size();
        // Each slice covers 360 / count degrees, for example 45° for 8 slices. An empty details
        // list makes this infinite.
        float sweep = 360f / count;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        mPaint.setTextSize(r * 0.12f);
        for (int i = 0; i < count; i++) {
            canvas.save();
            // Rotating the canvas about the centre lets every slice be drawn as if it sat at the
            // top. restore undoes the turn before the next slice.
            canvas.rotate(i * sweep, cx, cy);
            mPaint.setColor(i % 2 == 0 ? 0xFFFFE7A3 : 0xFFFF9E80);
            mRect.set(cx - r, cy - r, cx + r, cy + r);
            // −90° is 12 o'clock in canvas angles, so starting at −90 − sweep/2 centres the slice
            // on the top. For 8 slices it runs from −112.5° to −67.5°.
            canvas.drawArc(mRect, -90 - sweep / 2, sweep, true, mPaint);
            mPaint.setColor(0xFF8A3B00);
            // The text is centred horizontally by the Align.CENTER set in the constructor and
            // placed 0.72 r above the centre, near the rim.
            canvas.drawText(mData.details.get(i).prize_name, cx, cy - r * 0.72f, mPaint);
            float size = r * 0.24f;
            // The icon is a square of side 0.24 r whose top edge is 0.62 r above the centre, so it
            // sits just below the text.
            mRect.set(cx - size / 2, cy - r * 0.62f, cx + size / 2, cy - r * 0.62f + size);
            canvas.drawBitmap(mBitmaps.get(i), null, mRect, null);
            canvas.restore();
        }
    }
}
