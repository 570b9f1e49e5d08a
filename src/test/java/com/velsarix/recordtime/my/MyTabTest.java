/*
 * Tests the My tab as the launcher opens it. openMyTab starts WelcomeActivity, builds MainActivity
 * from the Intent it started, taps the tab, and keeps the MyFragment's root view in tab, which
 * every helper reads from. The controller kept in main lets tests pause and resume MainActivity,
 * which triggers a reload of the tab. opens taps a view and returns the class name of the activity
 * the tap started. signedDays counts the selected days in the fourteen-day sign-in list.
 */
package com.velsarix.recordtime.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.Support;
import com.velsarix.recordtime.TTAdManagerHolder;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.view.main.activity.MainActivity;
import com.velsarix.recordtime.view.main.activity.WebviewActivity;
import com.velsarix.recordtime.view.main.activity.WelcomeActivity;
import com.velsarix.recordtime.view.main.fragment.MyFragment;
import com.velsarix.recordtime.view.main.guanggao.DrawNativeExpressVideoActivity;
import com.velsarix.recordtime.view.main.guanggao.RewardVideoActivity;
import com.velsarix.recordtime.view.sonview.my.login.OneKeyLoginActivity;
import com.velsarix.recordtime.view.sonview.my.task.FriendlistActivity;
import com.velsarix.recordtime.view.sonview.my.task.GoldlistActivity;
import com.velsarix.recordtime.view.sonview.my.task.withdrawal.WithdrawalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The My tab itself, from the launcher: profile, sign-out, deletion, its rows and the sign-in area. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Kept as a controller rather than an activity so that tests can pause and resume it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set by openMyTab; text, opens and signedDays fail if they run before it.
     */
    private View tab;

    /** Starts the app and taps 我的; with a user, waits until the profile has loaded. */
    private MainActivity openMyTab(Backend.User user) {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, Support.nextStarted(welcome)).setup();
        main.get().findViewById(R.id.tab_my).performClick();
        // The manager also holds other fragments, so the tab is picked out by its type.
        for (androidx.fragment.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                tab = f.getView();
            }
        }
        if (user != null) {
            // The sign-out label appears only once the profile has loaded, so it serves as the
            // ready signal.
            Support.waitFor(() -> text(R.id.signoutid).equals("退出登录"));
        }
        return main.get();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private String opens(int id) {
        tab.findViewById(id).performClick();
        return Support.nextStarted(main.get()).getComponent().getClassName();
    }

    /** How many of the sign-in list's days show as signed. */
    private int signedDays() {
        RecyclerView list = tab.findViewById(R.id.rllist);
        // The list always lays out fourteen days before it is counted.
        Support.waitFor(() -> list.getChildCount() == 14);
        int signed = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // A signed day is marked by its date text being selected.
            signed += list.getChildAt(i).findViewById(R.id.datetext).isSelected() ? 1 : 0;
        }
        return signed;
    }

    @Test
    public void theProfileShowsAndSignOutClearsIt() {
        Support.start();
        openMyTab(Support.login("13700000003"));
        assertEquals("昵称：老王", text(R.id.mynametext));
        assertEquals("账号：9003", text(R.id.mynumber));
        assertEquals("13700000003", text(R.id.myphone));
        assertEquals(View.GONE, tab.findViewById(R.id.nologin).getVisibility());

        tab.findViewById(R.id.signoutid).performClick();
        assertEquals("立即登录", text(R.id.signoutid));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.nologin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.myphonely).getVisibility());
        // Signing out removes all four stored user keys.
        for (String key : new String[]{"userID", "userIDS", "username", "phonenumber"}) {
            assertNull(key, SharedUtil.getString(key));
        }
    }

    @Test
    public void deletionMakesTheBackendRefuseTheTokenAndAStaleTokenSendsToLogin() {
        Support.start();
        Backend.User user = Support.login("13700000001");
        MainActivity activity = openMyTab(user);
        // A session the backend no longer knows is refused: the account stays, and so does the login.
        String token = user.token;
        // Giving the backend a different token makes the stored one stale without removing the
        // account.
        user.token = "elsewhere";
        tab.findViewById(R.id.rl4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Support.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refused deletion leaves the account in place and the tab still logged in.
        assertEquals(user, Support.backend.byPhone("13700000001"));
        assertEquals("退出登录", text(R.id.signoutid));
        // The real token is restored so that the second deletion is accepted.
        user.token = token;

        tab.findViewById(R.id.rl4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Support.waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Support.backend.byPhone("13700000001"));
        assertNull(SharedUtil.getString("userID"));
        assertEquals("立即登录", text(R.id.signoutid));

        // The old token is refused on the next load: the stored user is cleared, login opens.
        SharedUtil.putString("userID", user.token);
        // Pause then resume makes the tab reload with the old token; the backend no longer knows
        // it, so the stored user is cleared and one-key login opens.
        main.pause().resume();
        assertEquals(OneKeyLoginActivity.class.getName(), Support.nextStarted(activity).getComponent().getClassName());
        assertNull(SharedUtil.getString("userID"));
    }

    @Test
    public void loggedOutTheAccountRowsOpenLogin() {
        Support.start();
        openMyTab(null);
        // Each of these three rows, when tapped while logged out, opens login and shows the same
        // toast.
        for (int row : new int[]{R.id.rl1, R.id.rl2, R.id.rl4}) {
            assertEquals(OneKeyLoginActivity.class.getName(), opens(row));
            assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareCarriesTheUserIdAvatarAsksForWeChatAndTheEggRowOpensItsPage() {
        Support.start();
        Backend.User user = Support.login("13800000005");
        MainActivity activity = openMyTab(user);
        tab.findViewById(R.id.rl1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        Intent chooser = Support.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the user's id as a uid query parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?uid=" + user.id));

        // A "普通用户" nickname reads 绑定微信; the avatar tap asks WeChat, which is not installed.
        assertEquals("绑定微信", text(R.id.mynametext));
        tab.findViewById(R.id.imagemyheard).performClick();
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());

        tab.findViewById(R.id.hot4ly).performClick();
        Intent web = Support.nextStarted(activity);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("扭蛋兑奖", web.getStringExtra("title"));
        // The web page URL carries the ad slot parameter for this row.
        assertTrue(web.getStringExtra("url").contains("adslotId=404871"));
    }

    @Test
    public void theSignInAreaShowsGoldAndDaysAndItsVideoSignsIn() {
        Support.start();
        Backend.User user = Support.login("13800000006");
        user.gold = 12345;
        user.signDays = 4;
        MainActivity activity = openMyTab(user);
        Support.waitFor(() -> text(R.id.goldnumber).equals("12345"));
        // At 10000 gold per yuan, 12345 gold is 1.2345, shown to two decimals as 1.23.
        assertEquals("1.23元", text(R.id.amountnumber));
        assertEquals(4, signedDays());

        tab.findViewById(R.id.signinly).performClick();
        Intent video = Support.nextStarted(activity);
        assertEquals(RewardVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("签到看视频", video.getStringExtra("title"));
        assertEquals(TTAdManagerHolder.rewardvid, video.getStringExtra("vertical_rit"));
        assertFalse(video.getBooleanExtra("is_express", true));
        // The pause lets the later resume reload the tab. The video screen finishes at once here,
        // and the backend records the sign-in.
        main.pause();
        assertTrue(Robolectric.buildActivity(RewardVideoActivity.class, video).setup().get().isFinishing());
        // Signing in adds one day, from 4 to 5, and 1000 gold, from 12345 to 13345, which shows as
        // 1.33.
        Support.waitFor(() -> user.signDays == 5);

        // Back on the tab, the next load shows the new day and the 1000 gold.
        main.resume();
        Support.waitFor(() -> text(R.id.goldnumber).equals("13345"));
        assertEquals("1.33元", text(R.id.amountnumber));
        assertEquals(5, signedDays());
    }

    @Test
    public void theMoneyButtonsAndTheDrawAdsRowOpenTheirScreens() {
        Support.start();
        Backend.User user = Support.login("13800000007");
        user.gold = 12345;
        MainActivity activity = openMyTab(user);
        Support.waitFor(() -> text(R.id.goldnumber).equals("12345"));
        assertEquals(GoldlistActivity.class.getName(), opens(R.id.goldlist));
        assertEquals(FriendlistActivity.class.getName(), opens(R.id.friendlist));

        // The withdrawal screen shows what the tab stored: gold, balance and phone.
        tab.findViewById(R.id.withdrawalbutton).performClick();
        Activity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class, Support.nextStarted(activity)).setup().get();
        assertEquals("12345", ((TextView) withdrawal.findViewById(R.id.goldnumber)).getText().toString());
        // The withdrawal screen shows the balance as 1.23, without the unit the tab adds.
        assertEquals("1.23", ((TextView) withdrawal.findViewById(R.id.amountnumber)).getText().toString());
        assertEquals("13800000007", ((TextView) withdrawal.findViewById(R.id.phonenumber)).getText().toString());

        tab.findViewById(R.id.hot2ly).performClick();
        Activity ads = Robolectric.buildActivity(DrawNativeExpressVideoActivity.class, Support.nextStarted(activity)).setup().get();
        // The first child of the container is the ad view, shown with the ad label text.
        View ad = ((ViewGroup) ads.findViewById(R.id.container)).getChildAt(0);
        assertTrue(ad.isShown());
        assertEquals("广告", ((TextView) ad).getText().toString());
    }
}
