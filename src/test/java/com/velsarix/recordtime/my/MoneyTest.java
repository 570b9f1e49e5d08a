/*
 * Exercises the friend list, gold log, withdrawal and withdrawal record screens against the
 * backend. Each test starts the backend and logs in a user. withdrawer also stores in SharedUtil
 * the values that the start screen and the My tab would have saved, which the withdrawal screen
 * then shows. rows waits until a RecyclerView has laid out an exact number of children, and text
 * reads a TextView found from either an activity or a row view.
 */
package com.velsarix.recordtime.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.Support;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.view.sonview.my.task.FriendlistActivity;
import com.velsarix.recordtime.view.sonview.my.task.GoldlistActivity;
import com.velsarix.recordtime.view.sonview.my.task.withdrawal.WithdrawalActivity;
import com.velsarix.recordtime.view.sonview.my.task.withdrawal.WithdrawalrecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Test
    public void friendListShowsTheInvitedUsers() {
        Support.start();
        Support.login("13800000000");
        // The invitee's avatar points at a drawable inside the app package, so the image can load
        // without the network.
        Support.backend.byPhone("13700000001").headTmg = "android.resource://com.velsarix.recordtime/" + R.drawable.icon_gold;
        Activity screen = Robolectric.setupActivity(FriendlistActivity.class);
        // This user has two invitees, and both rows are laid out.
        RecyclerView rl = rows(screen, 2);
        assertEquals("小张", text(rl.getChildAt(0), R.id.name));
        assertEquals("13700000001", text(rl.getChildAt(0), R.id.phonenumber));
        assertEquals("2026-11-02 09:15:00", text(rl.getChildAt(0), R.id.time));
        // An invitee with no nickname is shown as ***.
        assertEquals("***", text(rl.getChildAt(1), R.id.name));
        assertEquals("13700000002", text(rl.getChildAt(1), R.id.phonenumber));

        // The first row's avatar, recycled for the second invitee who has none, loses the picture.
        ImageView avatar = rl.getChildAt(0).findViewById(R.id.imagemyheard);
        Support.waitFor(() -> avatar.getDrawable() != null);
        Drawable first = avatar.getDrawable();
        // Binding the first row's holder to position 1 imitates recycling. The wait needs a
        // non-null drawable that differs from the first picture, so a stale avatar kept on the row
        // would time out.
        rl.getAdapter().bindViewHolder(rl.getChildViewHolder(rl.getChildAt(0)), 1);
        Support.waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable() != first);
    }

    @Test
    public void goldLogListsTheUsersEntriesNewestFirst() {
        Support.start();
        Backend.User user = Support.login("13800000001");
        user.goldLog.add(Map.of("creTime", "2026-12-01 10:00:00", "type", "大转盘"));
        user.goldLog.add(Map.of("creTime", "2026-12-02 10:00:00", "type", "签到看视频"));
        // The entries were added oldest first, but the list shows them newest first.
        RecyclerView rl = rows(Robolectric.setupActivity(GoldlistActivity.class), 2);
        assertEquals("签到看视频", text(rl.getChildAt(0), R.id.type));
        assertEquals("奖励到账时间：2026-12-02 10:00:00", text(rl.getChildAt(0), R.id.time));
        assertEquals("大转盘", text(rl.getChildAt(1), R.id.type));
    }

    @Test
    public void aListShowsItsEmptyAndErrorStates() {
        Support.start();
        Backend.User user = Support.login("13800000002");
        Activity empty = Robolectric.setupActivity(FriendlistActivity.class);
        // This user has no invitees, so the empty text appears and the loading view is gone.
        Support.waitFor(() -> empty.findViewById(R.id.tv_no_date).getVisibility() == View.VISIBLE);
        assertEquals("暂无好友", text(empty, R.id.tv_no_date));
        assertEquals(View.GONE, empty.findViewById(R.id.bufferid).getVisibility());
        // The backend fails while answering this user.
        user.phone = null;
        Activity failed = Robolectric.setupActivity(FriendlistActivity.class);
        Support.waitFor(() -> failed.findViewById(R.id.tv_no_date).getVisibility() == View.VISIBLE);
        assertEquals("网络故障，请检查网络", text(failed, R.id.tv_no_date));
        // On failure the list itself is hidden as well, and the empty view carries the network
        // error text.
        assertEquals(View.GONE, failed.findViewById(R.id.rl).getVisibility());
    }

    @Test
    public void aCoveredWithdrawalTakesTheGoldAndAppearsInTheRecords() {
        Backend.User user = withdrawer(5000);
        WithdrawalActivity screen = Robolectric.setupActivity(WithdrawalActivity.class);
        assertEquals("5000", text(screen, R.id.goldnumber));
        // The first option, labelled 0.3 yuan, is selected by default.
        assertEquals("0.3元", text(screen, R.id.textbt1));
        assertTrue(screen.findViewById(R.id.textbt1).isSelected());
        ((EditText) screen.findViewById(R.id.accountnumber)).setText("zfb13800000003");
        screen.findViewById(R.id.withdrawaltext).performClick();
        Support.waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The 0.3 yuan withdrawal cost 3000 gold: 5000 − 3000 = 2000.
        assertEquals(2000, user.gold);

        screen.findViewById(R.id.withdrawalrecord).performClick();
        Intent next = Support.nextStarted(screen);
        Activity records = Robolectric.buildActivity(WithdrawalrecordActivity.class, next).setup().get();
        // One record, for the withdrawal just made, still waiting for payment.
        RecyclerView rl = rows(records, 1);
        assertEquals("申请提现0.3元", text(rl.getChildAt(0), R.id.texttitle));
        assertEquals("待打款", text(rl.getChildAt(0), R.id.textcontent));
    }

    @Test
    public void aWithdrawalNeedsAccountPhoneAndBalance() {
        Backend.User user = withdrawer(5000);
        WithdrawalActivity screen = Robolectric.setupActivity(WithdrawalActivity.class);
        View submit = screen.findViewById(R.id.withdrawaltext);
        // An empty account is refused first, locally, with a toast.
        submit.performClick();
        assertEquals("请输入提现账号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.accountnumber)).setText("zfb13800000003");
        ((EditText) screen.findViewById(R.id.phonenumber)).setText("");
        submit.performClick();
        assertEquals("请输入联系号码", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.phonenumber)).setText("13800000003");
        screen.findViewById(R.id.textbt2).performClick();
        assertTrue(screen.findViewById(R.id.textbt2).isSelected());
        assertFalse(screen.findViewById(R.id.textbt1).isSelected());
        // The second option costs more than 5000 gold, so the backend refuses it, the gold stays
        // the same and no withdrawal is recorded.
        submit.performClick();
        Support.waitFor(() -> "余额不足，无法提现".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000, user.gold);
        assertTrue(Support.backend.withdrawals.isEmpty());

        // A request that gets no answer says so.
        Support.backend.breakPath("/Dailytool/Work/addTixian");
        // Switching back to the affordable option means the error toast comes from the broken path
        // and not from the balance.
        screen.findViewById(R.id.textbt1).performClick();
        submit.performClick();
        Support.waitFor(() -> "网络故障，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A logged-in user with this much gold and the keys the start and the My tab store. */
    private static Backend.User withdrawer(int gold) {
        Support.start();
        Backend.User user = Support.login("13800000003");
        user.gold = gold;
        for (int i = 1; i <= 3; i++) {
            // The backend amounts are stored under keys with a capital W, the same way the welcome
            // screen stores them.
            SharedUtil.putString("Withdrawalamount" + i, Support.backend.task("withdrawalamount" + i));
        }
        SharedUtil.putString("jingbi", String.valueOf(gold));
        SharedUtil.putString("amount", "0.50");
        SharedUtil.putString("phonenumber", user.phone);
        return user;
    }

    /** Waits until the screen's list has laid out this many rows. */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView rl = screen.findViewById(R.id.rl);
        // Counts attached children, so the count must not be more than the screen can show.
        Support.waitFor(() -> rl.getChildCount() == count);
        return rl;
    }

    private static String text(Object in, int id) {
        // Accepts an activity or a view, so one helper serves both screen fields and row fields.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
