package com.velsarix.recordtime.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fendasz.moku.planet.ui.MokuActivity;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.Support;
import com.velsarix.recordtime.TTAdManagerHolder;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.view.main.activity.MainActivity;
import com.velsarix.recordtime.view.main.activity.WelcomeActivity;
import com.velsarix.recordtime.view.main.guanggao.RewardVideoActivity;
import com.velsarix.recordtime.view.sonview.my.login.LoginActivity;
import com.velsarix.recordtime.weight.luckpan.NewLuckView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    /** From the launcher (which stores the wheel's slot labels) to the task tab. */
    private MainActivity openTaskTab() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // MainActivity is built from the very intent WelcomeActivity started, so it gets whatever
        // that launch put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Support.nextStarted(welcome)).setup().get();
        main.findViewById(R.id.tab_task).performClick();
        return main;
    }

    private static String started(Activity activity) {
        return Support.nextStarted(activity).getComponent().getClassName();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answers "" when no dialog is up or it was dismissed, so the waitFor polls can compare
        // strings without null checks.
        return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Taps the wheel, lets it roll 4 s and stop, and checks the gold, the dialog and the slot under the pointer. */
    private void spin(NewLuckView wheel, Backend.User user, int gold, int slot) {
        int before = user.gold;
        wheel.performClick();
        // Four seconds of main-looper time let the roll animation run to its end before the payout
        // dialog is looked for.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The gold dialog may appear only after the backend answers, so this polls instead of
        // asserting at once.
        Support.waitFor(() -> dialogText().equals("恭喜获得" + gold + "金币"));
        assertEquals(before + gold, user.gold);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // More than 360 degrees shows the wheel made at least one full turn rather than jumping to
        // the slot.
        assertTrue(wheel.getRotation() > 360);
        // Slots are 60 degrees apart, so rotation plus slot times 60 must be a whole number of
        // turns. For slot 2 that means 240 degrees modulo 360, since 240 + 120 = 360.
        assertEquals(0, (wheel.getRotation() + slot * 60) % 360, 0.01);
    }

    @Test
    public void theWheelAsksForLoginThenAVideoThenSpinsAndPays() {
        Support.start();
        MainActivity main = openTaskTab();
        NewLuckView wheel = main.findViewById(R.id.luck_view);
        TextView label = main.findViewById(R.id.numberluck);
        assertEquals("幸运大转盘 0/15", label.getText().toString());

        // Tapping while logged out opens LoginActivity instead of spinning.
        wheel.performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        Backend.User user = Support.login("13800000001");
        wheel.performClick();
        Intent video = Support.nextStarted(main);
        assertEquals(RewardVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(RewardVideoActivity.class, video).setup().get().isFinishing());
        assertTrue(SharedUtil.getBoolean("haveluck"));

        // Spin 1 stops on slot 2 (lucknumber2, 100); it uses up the video.
        spin(wheel, user, 100, 2);
        assertEquals("大转盘", user.goldLog.get(0).get("type"));
        assertEquals("幸运大转盘 1/15", label.getText().toString());
        // The spin consumed the granted video, so the next tap needs another one.
        assertFalse(SharedUtil.getBoolean("haveluck"));

        // A tap during the roll asks for the next video; the spin pays once.
        SharedUtil.putBoolean("haveluck", true);
        wheel.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // This second tap comes while the first roll is still turning. It starts a video instead
        // of a second spin.
        wheel.performClick();
        assertEquals(RewardVideoActivity.class.getName(), started(main));
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        // Waits for the in-flight roll's payout to reach the backend's log before the counter is
        // read.
        Support.waitFor(() -> user.goldLog.size() == 2);
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals("幸运大转盘 2/15", label.getText().toString());
        assertEquals(1100, user.gold);

        // The 15th spin of the day (counter 14) stops on slot 4 (lucknumber3, 200); then no more.
        SharedUtil.putInt("lucknumber", 14);
        SharedUtil.putBoolean("haveluck", true);
        spin(wheel, user, 200, 4);
        assertEquals("幸运大转盘 15/15", label.getText().toString());
        SharedUtil.putBoolean("haveluck", true);
        float rotation = wheel.getRotation();
        wheel.performClick();
        // With 15 spins done, a tap only shows the limit toast, even though a video is granted.
        assertEquals("每天只能玩15次", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        // An unchanged rotation after eight idle seconds proves no new roll started.
        assertEquals(rotation, wheel.getRotation(), 0);
        assertEquals(1300, user.gold);
    }

    @Test
    public void aMoguButtonOpensTheTaskWallForTheUser() {
        Support.start();
        MainActivity main = openTaskTab();
        main.findViewById(R.id.mogutext1).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        Backend.User user = Support.login("13800000002");
        // What the My tab stores from getUserInfo.
        SharedUtil.putString("userIDS", user.id);
        main.findViewById(R.id.mogubutton2).performClick();
        Intent wall = Support.nextStarted(main);
        assertEquals(MokuActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(user.id, wall.getStringExtra("userId"));
        assertNull(wall.getStringExtra("oaid"));
    }

    @Test
    public void theSignInVideoPaysEachTimeAndCountsOneDayADay() {
        Support.start();
        Backend.User user = Support.login("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardVideoActivity.class)
                .putExtra("vertical_rit", TTAdManagerHolder.rewardvid).putExtra("title", "签到看视频");
        for (int i = 1; i <= 2; i++) {
            Robolectric.buildActivity(RewardVideoActivity.class, intent).setup();
            // A per-iteration copy lets the lambda capture the expected log size.
            int entries = i;
            Support.waitFor(() -> user.goldLog.size() == entries);
        }
        assertEquals(2000, user.gold);
        // Both videos paid, but the same date counts only once, so one day.
        assertEquals(1, user.signDays);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), user.signDate);
        assertEquals("签到看视频", user.goldLog.get(1).get("type"));

        // An unknown token earns nothing and is told to log in again.
        SharedUtil.putString("userID", "stale");
        Robolectric.buildActivity(RewardVideoActivity.class, intent).setup();
        Support.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The stale-token video credited nothing.
        assertEquals(2000, user.gold);
    }
}
