/*
 * Drives the jobs tab of MainActivity under Robolectric against the backend that Support.start
 * launches, covering paging, search, sign-up and cancel, resume saving and the logged-out path.
 * Each test starts a fresh backend, may log a user in, and then opens the tab through jobTab,
 * which waits until the first page of ten rows has arrived. The row helpers read the RecyclerView
 * only after idling the main looper. Follow-on screens are built from the Intent the main activity
 * recorded as started. Pulls drive the SmartRefreshLayout until its state returns to None, so each
 * assertion runs after the answer has been applied.
 */
package com.velsarix.recordtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velsarix.recordtime.view.main.activity.MainActivity;
import com.velsarix.recordtime.view.sonview.job.JobdetailsActivity;
import com.velsarix.recordtime.view.sonview.job.RewardActivity;
import com.velsarix.recordtime.view.sonview.job.SignupActivity;
import com.velsarix.recordtime.view.sonview.my.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The class has no fields, so tests share nothing except Support.backend, which each test replaces
 * by calling Support.start first.
 */
@RunWith(RobolectricTestRunner.class)
public class JobTest {

    /** Opens the jobs tab on a touch screen and waits for its rows. */
    private static MainActivity jobTab() {
        // Touch mode is set before the activity is built, so its views are created the way they
        // would be on a touch screen.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The wait for ten rows is the size of page one; the paging test shows page two adds three
        // more, for thirteen.
        main.findViewById(R.id.tab_job).performClick();
        Support.waitFor(() -> count(main) == 10);
        return main;
    }

    private static int count(Activity activity) {
        // This is the adapter's item count, which includes rows not laid out on screen, unlike
        // rows(), which reads only attached children.
        return ((RecyclerView) activity.findViewById(R.id.rl)).getAdapter().getItemCount();
    }

    /** The rows on screen: the title, with " 已报名" when the user signed up for the job. */
    private static List<String> rows(Activity activity) {
        RecyclerView rl = activity.findViewById(R.id.rl);
        // Two seconds of looper time let pending layout finish before children are read.
        // Off-screen rows are not children, which is why the paging test scrolls before reading
        // the last row.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rl.getChildCount(); i++) {
            TextView signed = rl.getChildAt(i).findViewById(R.id.signuptext);
            // The badge view may be missing from a row, hence the null check; the suffix is added
            // only when the badge is actually shown.
            rows.add(text(rl.getChildAt(i), R.id.nemetext) + (signed != null && signed.isShown() ? " 已报名" : ""));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the first row on screen and opens the screen it starts. */
    private static Activity openFirstRow(MainActivity main) {
        // Called only to idle the looper, so that the first child exists before it is clicked.
        rows(main);
        ((RecyclerView) main.findViewById(R.id.rl)).getChildAt(0).performClick();
        // Robolectric records the started Intent instead of launching it; building the activity
        // from it runs the details screen with the extras the row put in.
        Intent intent = Support.nextStarted(main);
        return Robolectric.buildActivity(JobdetailsActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T open(MainActivity main, int button, Class<T> type) {
        main.findViewById(button).performClick();
        Intent intent = Support.nextStarted(main);
        // Checks the target class, so a tap that goes somewhere else fails here; the logged-out
        // test passes LoginActivity as the type to check the redirect.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void pull(MainActivity main, boolean down) {
        SmartRefreshLayout refreshLayout = main.findViewById(R.id.refreshLayout);
        if (down) {
            // A pull-down that reloads from page one, while autoLoadMore asks for the next page.
            refreshLayout.autoRefresh();
        } else {
            refreshLayout.autoLoadMore();
        }
        // The pull ends when its answer has come and the header or footer is back.
        Support.waitFor(() -> {
            // Each round adds a second of looper time so the header or footer animation can end;
            // waitFor also sleeps 20 ms between rounds and gives up after ten seconds.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return refreshLayout.getState() == RefreshState.None;
        });
    }

    @Test
    public void listLoadsPageOneAndLoadMoreBringsPageTwo() {
        Support.start();
        MainActivity main = jobTab();
        assertEquals(Arrays.asList("普工", "包装工"), rows(main).subList(0, 2));
        pull(main, false);
        // Page two appends three rows: 10 + 3 = 13.
        Support.waitFor(() -> count(main) == 13);
        ((RecyclerView) main.findViewById(R.id.rl)).scrollToPosition(12);
        List<String> rows = rows(main);
        // After scrolling to position 12, the last attached child is the thirteenth item.
        assertEquals("电工", rows.get(rows.size() - 1));
        // The empty third page keeps the rows.
        pull(main, false);
        // An empty page leaves the count at 13, and the list stays visible rather than giving way
        // to the empty view.
        assertEquals(13, count(main));
        assertTrue(main.findViewById(R.id.rl).isShown());
        // A pull-down starts again at page 1, and load-more then brings page 2 again.
        pull(main, true);
        // A pull-down replaces the rows instead of appending to them, so the count drops back to
        // 10.
        Support.waitFor(() -> count(main) == 10);
        pull(main, false);
        Support.waitFor(() -> count(main) == 13);
    }

    @Test
    public void searchShowsOnlyMatchingJobs() {
        Support.start();
        MainActivity main = jobTab();
        EditText souedit = main.findViewById(R.id.souedit);
        // Tapping the field focuses it, which reloads the list.
        souedit.requestFocus();
        // Typing waits until the loading view hides, so the reload started by focusing cannot
        // overwrite the search results.
        Support.waitFor(() -> !main.findViewById(R.id.bufferid).isShown());
        souedit.setText("持证上岗");
        // The keyboard's search action submits the term the same way the search button does.
        souedit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Support.waitFor(() -> count(main) == 2);
        assertEquals(Arrays.asList("叉车司机", "电工"), rows(main));
        // The search answers at once: load-more adds nothing to it.
        pull(main, false);
        assertEquals(Arrays.asList("叉车司机", "电工"), rows(main));
        souedit.setText("");
        main.findViewById(R.id.sousuobtton).performClick();
        // An empty term is refused at once with a toast, so no wait is needed here.
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
        souedit.setText("火星");
        main.findViewById(R.id.sousuobtton).performClick();
        // A term with no matches shows the empty view instead of rows.
        Support.waitFor(() -> main.findViewById(R.id.tv_no_date).isShown());
        assertEquals("暂无数据", text(main, R.id.tv_no_date));
        // Back in the field, the full list loads and pages again.
        souedit.requestFocus();
        // Focusing the field again brings back the full first page of ten.
        Support.waitFor(() -> count(main) == 10);
        pull(main, false);
        Support.waitFor(() -> count(main) == 13);
    }

    @Test
    public void theJobsLoadWhenTheSignUpsDoNot() {
        Support.start();
        Support.login("13800000006");
        // With a user logged in, the tab also asks for that user's sign-ups; breaking this path
        // makes that one request fail.
        Support.backend.breakPath("/Dailytool/Workfcc/getBaomingZhiwei");
        MainActivity main = jobTab();
        assertEquals("普工", rows(main).get(0));
        // The loading view is hidden even though the sign-up request failed.
        assertTrue(!main.findViewById(R.id.bufferid).isShown());
    }

    @Test
    public void signUpAndCancelFromTheDetailsScreen() {
        Support.start();
        Backend.User user = Support.login("13800000004");
        MainActivity main = jobTab();
        Activity details = openFirstRow(main);
        assertEquals("普工", text(details, R.id.nemetext));
        assertEquals("4500-6000元/月", text(details, R.id.wagestext));
        assertEquals("包吃住", text(details, R.id.typetext1));
        // This job has one tag, so the second tag view is gone.
        assertEquals(View.GONE, details.findViewById(R.id.typetext2).getVisibility());
        details.findViewById(R.id.signuptext).performClick();
        Support.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("报名成功，请保持电话畅通", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        // The backend now holds one sign-up for this user, for job id "1", which is the first row.
        assertEquals("1", Support.backend.signups.get(user.id).get(0).get("zhiwei_id").getAsString());

        SignupActivity signups = open(main, R.id.mysignup, SignupActivity.class);
        Support.waitFor(() -> count(signups) == 1);
        assertEquals(Arrays.asList("普工"), rows(signups));

        // A pull-down reloads the list, after which the first row carries the signed-up suffix.
        pull(main, true);
        Support.waitFor(() -> rows(main).get(0).equals("普工 已报名"));
        assertEquals("包装工", rows(main).get(1));
        details = openFirstRow(main);
        // For a job the user has signed up for, the same button offers cancellation.
        assertEquals("取消报名", text(details, R.id.signuptext));
        details.findViewById(R.id.signuptext).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消报名吗？", text(confirm.getWindow().getDecorView(), R.id.message));
        // The button with id cancel goes on with the cancellation, as the toast and the emptied
        // backend list that follow show.
        confirm.findViewById(R.id.cancel).performClick();
        Support.waitFor(() -> "已取消报名".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Support.backend.signups.get(user.id).isEmpty());

        SignupActivity none = open(main, R.id.mysignup, SignupActivity.class);
        Support.waitFor(() -> none.findViewById(R.id.tv_no_date).isShown());
        assertEquals("暂无报名", text(none, R.id.tv_no_date));
        pull(main, true);
        // After another reload, the badge is gone from the first row.
        Support.waitFor(() -> rows(main).get(0).equals("普工"));
    }

    @Test
    public void resumeIsCreatedThenReloadedAndModified() {
        Support.start();
        Backend.User user = Support.login("13800000005");
        MainActivity main = jobTab();
        RewardActivity reward = open(main, R.id.myresume, RewardActivity.class);
        // One second of looper time lets the screen finish loading; this user has no resume yet,
        // so the screen stays in create mode.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The three arrays run in step. Each click is refused with the toast for the first field
        // that is still empty, and only then is that field filled, so the order of fields must
        // match the order in which the screen checks them.
        int[] fields = {R.id.ediname, R.id.ediage, R.id.ediphone, R.id.editcity, R.id.editwork};
        String[] values = {"张三", "30", "13800000005", "苏州", "电焊"};
        String[] toasts = {"请输入您的姓名", "请输入您的年龄", "请输入您的手机号码", "请输入您的期望城市", "请输入您的擅长工作"};
        for (int i = 0; i < fields.length; i++) {
            reward.findViewById(R.id.addreward).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) reward.findViewById(fields[i])).setText(values[i]);
        }
        // The second radio button is stored as sex "2", as the assertion below shows.
        reward.findViewById(R.id.gb2).performClick();
        reward.findViewById(R.id.addreward).performClick();
        // After a successful save the screen finishes itself.
        Support.waitFor(reward::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> resume = Support.backend.resumes.get(user.id);
        assertEquals("张三 2 30 13800000005 苏州 电焊", String.join(" ", resume.get("name"), resume.get("sex"),
                resume.get("age"), resume.get("phone"), resume.get("qiwang_city"), resume.get("shanchang")));

        RewardActivity again = open(main, R.id.myresume, RewardActivity.class);
        // On reopening, the button text changes to the modify label once the saved resume has
        // loaded into the form.
        Support.waitFor(() -> text(again, R.id.addreward).equals("修改个人简历"));
        assertEquals("张三", text(again, R.id.ediname));
        assertEquals("苏州", text(again, R.id.editcity));
        assertTrue(((RadioButton) again.findViewById(R.id.gb2)).isChecked());
        ((EditText) again.findViewById(R.id.editcity)).setText("昆山");
        again.findViewById(R.id.gb1).performClick();
        again.findViewById(R.id.addreward).performClick();
        Support.waitFor(again::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("昆山", Support.backend.resumes.get(user.id).get("qiwang_city"));
        assertEquals("1", Support.backend.resumes.get(user.id).get("sex"));
        // Modifying updated the existing entry, so the backend still holds one resume.
        assertEquals(1, Support.backend.resumes.size());
    }

    @Test
    public void loggedOutTapsOpenLogin() {
        Support.start();
        MainActivity main = jobTab();
        rows(main);
        ((RecyclerView) main.findViewById(R.id.rl)).getChildAt(0).performClick();
        // When no user is logged in, tapping a row opens login instead of the details screen.
        assertEquals(LoginActivity.class.getName(), Support.nextStarted(main).getComponent().getClassName());
        open(main, R.id.myresume, LoginActivity.class);
        open(main, R.id.mysignup, LoginActivity.class);
    }
}
