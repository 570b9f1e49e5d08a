package com.velsarix.recordtime.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.recordtime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.LongConsumer;

/** The app's own views: the countdowns and the calendar view. */
@RunWith(RobolectricTestRunner.class)
public class WeightTest {
    /** 26 hours and a minute from now. */
    private static final long AHEAD = 26 * 3600 * 1000L + 60000;

    @Test
    public void countdownsShowTheTimeLeftAndStopOffScreen() {
        ViewGroup screen = Robolectric.setupActivity(Activity.class).findViewById(android.R.id.content);
        CountdowngoldenView golden = new CountdowngoldenView(screen.getContext());
        CountdownView plain = new CountdownView(screen.getContext());
        DateCountdownView date = new DateCountdownView(screen.getContext());
        DateCountdownsView dates = new DateCountdownsView(screen.getContext());
        // Without a day field the hours hold the whole days; with one, they wrap.
        assertEquals("26", hours(screen, golden, golden::setlongtime));
        assertEquals("26", hours(screen, plain, plain::setlongtime));
        assertEquals("02", hours(screen, date, date::setlongtime));
        assertEquals("01", ((TextView) date.findViewById(R.id.dateid)).getText().toString());
        assertEquals("02", hours(screen, dates, dates::setlongtime));
    }

    @Test
    public void theCalendarViewShowsItsLayout() {
        assertEquals(1, new CalendarView(Robolectric.setupActivity(Activity.class)).getChildCount());
    }

    /**
     * Shows the view counting down to AHEAD, checks that it stops while off screen and goes on
     * when back, and returns the hours it showed.
     */
    private static String hours(ViewGroup screen, View view, LongConsumer target) {
        screen.addView(view);
        target.accept(System.currentTimeMillis() + AHEAD);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView hours = view.findViewById(R.id.hourid);
        TextView seconds = view.findViewById(R.id.secondid);
        String shown = hours.getText().toString();
        screen.removeView(view);
        seconds.setText("--");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("--", seconds.getText().toString());
        screen.addView(view);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotEquals("--", seconds.getText().toString());
        return shown;
    }
}
