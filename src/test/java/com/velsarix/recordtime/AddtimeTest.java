/*
 * Robolectric tests of the overtime calendar tab in MainActivity and the helpers behind it. They
 * cover the day dialog that records, edits and deletes hours and pay, the login detour when no
 * user is stored, default hours and rate, and month stepping by buttons and swipes. They also
 * check Calendar1Adapter grid positions across year ends and leap years, and AddtimeFragment's
 * input filter and rounding. Each UI test calls open first, which resets the static month offset
 * and sets controller and tab. The helpers reach the current GridView through the ViewFlipper and
 * address days by grid position.
 */
package com.velsarix.recordtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velsarix.recordtime.adapter.Calendar1Adapter;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.view.main.activity.MainActivity;
import com.velsarix.recordtime.view.main.activity.WelcomeActivity;
import com.velsarix.recordtime.view.main.fragment.AddtimeFragment;
import com.velsarix.recordtime.view.sonview.my.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddtimeTest {
    /**
     * Formatted as year, dash, two-digit month. substring(5) yields the month digits, and parseInt
     * drops a leading zero, for example "03" → 3.
     */
    private final String month = new SimpleDateFormat("yyyy-MM").format(new Date());
    private ActivityController<MainActivity> controller;
    private View tab;

    @Test
    public void recordEditAndDeleteDaysOfTheShownMonth() {
        Support.start();
        Support.login("13800000001");
        open(Support.nextStarted(Robolectric.setupActivity(WelcomeActivity.class)));
        int m = Integer.parseInt(month.substring(5));
        assertEquals(month.substring(0, 4) + "年" + m + "月\t", text(R.id.currentMonth));
        assertEquals("加油," + m + "月", text(R.id.monthtext));
        tab.findViewById(R.id.nextMonth).performClick();
        // m % 12 + 1 wraps December to January: with m = 12 this gives 1.
        assertEquals("加油," + (m % 12 + 1) + "月", text(R.id.monthtext));
        fling(150);
        tab.findViewById(R.id.prevMonth).performClick();
        // A right swipe of 150 went back to m, and prevMonth goes one further. (m + 10) % 12 + 1
        // is m − 1 with wrap: m = 1 gives 12.
        assertEquals("加油," + ((m + 10) % 12 + 1) + "月", text(R.id.monthtext));
        // A left swipe moves one month forward, back to the current month.
        fling(-150);
        assertEquals("加油," + m + "月", text(R.id.monthtext));
        int today = Integer.parseInt(new SimpleDateFormat("d").format(new Date()));
        // Only the cell for today's date carries this background colour.
        assertEquals(0xFF25C16A, ((ColorDrawable) cell(today).getBackground()).getColor());

        // An empty day opens with 0.5 h at 5 and no delete button.
        Dialog dialog = tap(1);
        assertEquals(View.GONE, dialog.findViewById(R.id.deletetime).getVisibility());
        assertEquals("工作日期：" + month + "-01", text(dialog, R.id.textdate));
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.addtime).performClick();
        }
        dialog.findViewById(R.id.addmoney).performClick();
        assertEquals("20.00", text(dialog, R.id.textedimoney));
        dialog.findViewById(R.id.confirm).performClick();
        // The cell text changes only after the Backend answers, so the test polls it.
        Support.waitFor(() -> "加班2.0h".equals(timetext(1)));

        dialog = tap(2);
        ((EditText) dialog.findViewById(R.id.edittime)).setText("1.5");
        ((EditText) dialog.findViewById(R.id.editmoney)).setText("20");
        ((EditText) dialog.findViewById(R.id.editext)).setText("周末");
        dialog.findViewById(R.id.confirm).performClick();
        Support.waitFor(() -> "加班1.5h".equals(timetext(2)));
        // The month total is 20.00 for day 1 plus 1.5 × 20 = 30.00 for day 2.
        assertEquals("50.00元", text(R.id.totaltxte));
        // Backend records are kept in the order they were saved, so index 1 is day 2.
        Backend.Record second = Support.backend.records.get(1);
        assertEquals(month + "-02 30.00 周末", second.workingDate + " " + second.dayIncome + " " + second.remark);

        // Editing opens the day's values and replaces its record.
        dialog = tap(1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.deletetime).getVisibility());
        assertEquals("2.0", text(dialog, R.id.edittime));
        assertEquals("10", text(dialog, R.id.editmoney));
        dialog.findViewById(R.id.addtime).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        // One more step takes 2.0 h to 2.5 h, and the saved record is replaced, not duplicated;
        // the later check finds a single record of 25.00.
        Support.waitFor(() -> "加班2.5h".equals(timetext(1)));

        tap(2).findViewById(R.id.deletetime).performClick();
        // A deleted day's cell text goes back to a single space.
        Support.waitFor(() -> " ".equals(timetext(2)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("25.00元", text(R.id.totaltxte));
        assertEquals("2.5小时", text(R.id.timenumber));
        assertEquals(1, Support.backend.records.size());
        assertEquals("25.00", Support.backend.records.get(0).dayIncome);

        // A day the backend doesn't answer for is not silently lost.
        Support.backend.breakPath("/Dailytool/Work/addWorkhours");
        tap(3).findViewById(R.id.confirm).performClick();
        Support.waitFor(() -> "网络故障，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutConfirmOpensLoginWhichLoadsTheUsersRecords() {
        Support.start();
        String phone = "13800000002";
        Backend.User user = Support.login(phone);
        // The user's record from an earlier session.
        ApiRetrofit.getInstance().getApiService().addWorkhours(user.token, month + "-03", "3", "60.00", "20", "")
                .toBlocking().first();
        // Clearing "userID" leaves no user, so confirming a day starts LoginActivity instead of
        // saving.
        SharedUtil.putString("userID", null);
        open(new Intent());
        tap(3).findViewById(R.id.confirm).performClick();
        Intent next = Support.nextStarted(controller.get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Pausing the main screen mimics it going behind the login screen, so the later resume can
        // trigger a reload.
        controller.pause();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        LoginActivity activity = login.get();
        ((EditText) activity.findViewById(R.id.phoneedit)).setText(phone);
        activity.findViewById(R.id.loginbutton).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.getcode).performClick();
        Support.waitFor(() -> Support.backend.codes.containsKey(phone));
        String code = Support.backend.codes.get(phone);
        ((EditText) activity.findViewById(R.id.codeedit)).setText(code.equals("000000") ? "000001" : "000000");
        activity.findViewById(R.id.loginbutton).performClick();
        Support.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code stores no user and keeps the login screen open.
        assertNull(SharedUtil.getString("userID"));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.codeedit)).setText(code);
        activity.findViewById(R.id.loginbutton).performClick();
        Support.waitFor(activity::isFinishing);
        // After login the stored "userID" holds the user's token.
        assertEquals(user.token, SharedUtil.getString("userID"));
        // The main screen resumes before the login screen is destroyed. Day 3 then shows the
        // earlier session's record, and the total is its 60.00.
        controller.resume();
        login.pause().stop().destroy();
        Support.waitFor(() -> "加班3h".equals(timetext(3)));
        assertEquals("60.00元", text(R.id.totaltxte));
    }

    @Test
    public void setDefaultGivesEmptyDaysItsHoursAndRate() {
        Support.start();
        Support.login("13800000003");
        open(new Intent());
        Dialog dialog = tap(5);
        dialog.findViewById(R.id.addmoney).performClick();
        // One step each from the defaults 0.5 h at 5 gives 1.0 h at 10. setdefault saves these as
        // the values that empty days open with.
        dialog.findViewById(R.id.addtime).performClick();
        dialog.findViewById(R.id.setdefault).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.cancel).performClick();
        dialog = tap(6);
        // Day 6 has no record, so it opens on the saved defaults.
        assertEquals("1.0 10", text(dialog, R.id.edittime) + " " + text(dialog, R.id.editmoney));
    }

    @Test
    public void aRefusedTokenLeavesTheCalendarWorking() {
        Support.start();
        SharedUtil.putString("userID", "stale");
        open(new Intent());
        // Waits one second of wall time so the load with the refused token can come back before
        // the month changes.
        long until = System.currentTimeMillis() + 1000;
        Support.waitFor(() -> System.currentTimeMillis() > until);
        tab.findViewById(R.id.nextMonth).performClick();
        // Moving to the next month with a refused token still renders, with a total of "0元".
        assertEquals("0元", text(R.id.totaltxte));
    }

    @Test
    public void monthArithmeticAcrossYearEnds() {
        Support.start();
        // Cached records under "Recordentity1" supply the 2 h entry on 2021-12-31 that the January
        // grid draws.
        SharedUtil.putString("Recordentity1", "{code:1,data:[{workingDate:'2021-12-31',dayDuration:'2'}]}");
        // A step past December and one before January.
        Calendar1Adapter january = adapter(1, 2021, 12);
        assertEquals("2022-1", show(january));
        Calendar1Adapter december = adapter(-1, 2022, 1);
        assertEquals("2021-12", show(december));
        // Stepping −13 from January 2021 crosses two year ends and lands on December 2019.
        assertEquals("2019-12", show(adapter(-13, 2021, 1)));
        assertEquals("2021-12", show(adapter(0, 2021, 12)));
        // January 2022 starts on Saturday: its first row leads with 26 to 31 December 2021.
        assertEquals(6, january.getStartPositon() - 7);
        assertEquals("26.廿三.2021-12-26", january.getDateByClickItem(0));
        // Position 5 is 31 December 2021, the cached day, shown as "加班2h".
        assertEquals("加班2h", ((TextView) january.getView(5, null, null).findViewById(R.id.timetext)).getText());
        // December 2021 starts at column 3 (Wednesday), so position 3 + 31 is the first cell after
        // 31 December, 1 January 2022.
        assertEquals("1.廿九.2022-01-01", december.getDateByClickItem(3 + 31));
        // Leap February, and the first day's column, 0 = Sunday.
        int[][] months = {{2024, 2, 4, 29}, {2000, 2, 2, 29}, {2100, 2, 1, 28}, {2021, 8, 0, 31}};
        for (int[] m : months) {
            Calendar1Adapter a = adapter(0, m[0], m[1]);
            assertEquals(m[2], a.getStartPositon() - 7);
            // End minus start position plus one counts the month's days.
            assertEquals(m[3], a.getEndPosition() - a.getStartPositon() + 1);
        }
        // March 2024 starts on Friday, column 5, so position 4 is the last leading day, 29
        // February.
        assertTrue(adapter(0, 2024, 3).getDateByClickItem(4).endsWith(".2024-02-29"));
    }

    @Test
    public void pricePointIstowAndMul() {
        Support.start();
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        AddtimeFragment.setPricePoint(edit, "0.1");
        // Each pair is typed text and what the filter leaves: one decimal kept, a leading dot gets
        // a 0, "05" becomes "0", and a second dot is dropped.
        String[][] typed = {{"1.25", "1.2"}, {".", "0."}, {"05", "0"}, {"1..", "1."}};
        for (String[] t : typed) {
            edit.setText(t[0]);
            assertEquals(t[1], edit.getText().toString());
        }
        // Exactly two dots.
        assertTrue(AddtimeFragment.istow("1.2.3") && !AddtimeFragment.istow("1.2.3.4") && !AddtimeFragment.istow(""));
        assertEquals("37.50", AddtimeFragment.mul("1.5", "25", 2));
        // An empty factor gives "0.00" rather than an error.
        assertEquals("0.00", AddtimeFragment.mul("", "5", 2));
        // 0.125 rounds to 0.13, so an exact half rounds up at two places.
        assertEquals("0.13", AddtimeFragment.mul("0.125", "1", 2));
    }

    /** Opens MainActivity on today's month (the offset is static). */
    private void open(Intent intent) {
        try {
            // jumpMonth is static and outlives each test in the same JVM; without this reset a
            // test would open on a month shifted by the one before.
            Field jump = AddtimeFragment.class.getDeclaredField("jumpMonth");
            jump.setAccessible(true);
            jump.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The first fragment is the calendar tab; every helper looks up views inside it.
        tab = controller.get().getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** A horizontal swipe of dx pixels across the grid. */
    private void fling(float dx) {
        long t = SystemClock.uptimeMillis();
        // Down at x = 200, a move halfway, then up at 200 + dx within 20 ms; y stays at 100, so
        // the gesture is purely horizontal.
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 100, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
    }

    private Calendar1Adapter adapter(int jump, int year, int month) {
        return new Calendar1Adapter(RuntimeEnvironment.getApplication(), jump, year, month, 1);
    }

    private static String show(Calendar1Adapter a) {
        return a.getShowYear() + "-" + a.getShowMonth();
    }

    private GridView grid() {
        // The flipper's current child is the grid of the month on screen, so the helpers follow
        // button and swipe changes.
        return (GridView) ((ViewFlipper) tab.findViewById(R.id.flipper)).getCurrentView();
    }

    /** The grid position of a day of the shown month. */
    private int position(int day) {
        // Day 1 sits at getStartPositon() − 7, and later days follow on; for January 2022, day 3
        // is at 6 + 2 = 8.
        return ((Calendar1Adapter) grid().getAdapter()).getStartPositon() - 7 + day - 1;
    }

    /** The cell of a day of the shown month, as the grid draws it. */
    private View cell(int day) {
        // Asks the adapter for a fresh view, so the result reflects the data the grid would draw
        // now.
        return grid().getAdapter().getView(position(day), null, grid());
    }

    private String timetext(int day) {
        return ((TextView) cell(day).findViewById(R.id.timetext)).getText().toString();
    }

    /** Taps a day of the shown month and returns the dialog it opens. */
    private Dialog tap(int day) {
        // The item click opens the day's dialog, which the next line fetches as the latest one
        // shown.
        grid().performItemClick(null, position(day), position(day));
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
