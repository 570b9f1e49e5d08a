/*
 * A LinearLayout that fills itself with the calendarview layout. Every constructor chains down to
 * the three-argument one, which inflates that layout into the view.
 */
package com.velsarix.recordtime.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velsarix.recordtime.R;

public class CalendarView extends LinearLayout {

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflates into this view, so the layout's content is what it shows.
        LayoutInflater.from(context).inflate(R.layout.calendarview, this, true);
    }
}
