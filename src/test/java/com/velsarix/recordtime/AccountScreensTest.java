/*
 * Robolectric tests that drive the account screens reached from the My tab against the test
 * Backend. Where a user is needed, a test logs in a phone number, clicks the real views, and
 * checks toasts, view texts and what the Backend stored. Answers that arrive later are polled with
 * Support.waitFor rather than read at once. The WeChat test routes WXEntryActivity to the Backend
 * through the stored "WX_SERVER_URL" and listens on EventBus for the reload event that the screen
 * posts when it is destroyed.
 */
package com.velsarix.recordtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;


import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velsarix.recordtime.entity.FirstEvent;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.view.main.activity.WebviewActivity;
import com.velsarix.recordtime.view.sonview.my.ContactmeActivity;
import com.velsarix.recordtime.view.sonview.my.FeedbackActivity;
import com.velsarix.recordtime.view.sonview.my.SetcentreActivity;
import com.velsarix.recordtime.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The account screens the My tab opens: feedback, contact us, settings, web page, WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void feedbackReachesTheBackendAndEmptyTextIsRefused() {
        Support.start();
        Backend.User user = Support.login("13700000001");
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        feedback.findViewById(R.id.send).performClick();
        // With the edit box still empty, the first click is refused with a toast and the screen
        // stays open.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedbackedit)).setText("加班费算错了");
        feedback.findViewById(R.id.send).performClick();
        // A successful send finishes the screen, so isFinishing marks that the Backend has
        // answered.
        Support.waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The Backend keeps suggestions per user id; its entry for this user renders as exactly
        // the one text that was sent.
        assertEquals("[加班费算错了]", String.valueOf(Support.backend.suggestions.get(user.id)));
    }

    @Test
    public void contactUsShowsTheServiceIdAndCopiesIt() {
        Support.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactmeActivity.class).putExtra("title", "联系我们");
        ContactmeActivity contact = Robolectric.buildActivity(ContactmeActivity.class, intent).setup().get();
        assertEquals("联系我们", text(contact.findViewById(R.id.title)));
        // The service id arrives after setup, so the test polls the view instead of asserting at
        // once.
        Support.waitFor(() -> text(contact.findViewById(R.id.wxcode)).equals("jiaban_kefu01"));
        contact.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the shown id into the clipboard as the first clip item.
        assertEquals("jiaban_kefu01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Offline, with no answer from the backend, the last answer comes from the cache.
        Context app = RuntimeEnvironment.getApplication();
        // With no active network and the id path broken, the second screen cannot reach the
        // Backend, so any id it shows must come from the earlier answer.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Support.backend.breakPath("/Weituyun/Salewxcode/getkefuWx");
        ContactmeActivity offline = Robolectric.buildActivity(ContactmeActivity.class, intent).setup().get();
        Support.waitFor(() -> text(offline.findViewById(R.id.wxcode)).equals("jiaban_kefu01"));
    }

    @Test
    public void settingsCentreShowsTheVersionAndTheNewerOne() {
        Support.start();
        SetcentreActivity settings = Robolectric.setupActivity(SetcentreActivity.class);
        assertEquals("V1.0", text(settings.findViewById(R.id.versiontext)));
        settings.findViewById(R.id.checkversion).performClick();
        // The version check answers later by opening a dialog, so the test waits for any dialog
        // before reading its message.
        Support.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题，优化使用体验", text(dialog.findViewById(android.R.id.message)));
    }

    @Test
    public void webPageShowsItsTitleAndLoadsTheUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("title", "扭蛋兑奖").putExtra("url", "https://page.example/activity");
        // This test skips Support.start: the title and the url come only from the intent extras.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("扭蛋兑奖", text(web.findViewById(R.id.title)));
        assertEquals("https://page.example/activity", Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void weChatAnswerBindsTheProfileAndACancelOnlyToasts() {
        Support.start();
        Backend.User user = Support.login("13700000002");
        // bindWx prefers this stored server over WeChat's, so the token, profile and bind calls
        // all reach the Backend.
        SharedUtil.putString("WX_SERVER_URL", Support.backend.url());
        Events events = new Events();
        // Registered before the activity exists, so the FirstEvent posted from onDestroy is
        // caught.
        EventBus.getDefault().register(events);
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // "c1" is a code the Backend accepts the first time. answer supplies the state that onResp
        // checks.
        controller.get().onResp(answer(BaseResp.ErrCode.ERR_OK, "c1"));
        // Both onNext and onError finish the screen, so finishing only says the chain ended; the
        // nickname shows that it bound.
        Support.waitFor(controller.get()::isFinishing);
        assertEquals("阿明", user.nickname);
        // Destroying the screen runs onDestroy, which posts FirstEvent("MyFragment") only when the
        // bind succeeded.
        controller.pause().stop().destroy();
        assertEquals("MyFragment", events.msg);
        EventBus.getDefault().unregister(events);

        // A code WeChat no longer accepts, and a cancelled consent: a toast, nothing bound.
        user.nickname = "普通用户0002";
        WXEntryActivity again = Robolectric.setupActivity(WXEntryActivity.class);
        // The same code is sent a second time. Its refusal ends in onError, which toasts "微信授权失败"
        // and finishes.
        again.onResp(answer(BaseResp.ErrCode.ERR_OK, "c1"));
        Support.waitFor(again::isFinishing);
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        WXEntryActivity cancelled = Robolectric.setupActivity(WXEntryActivity.class);
        // A cancel is handled within onResp: it toasts and finishes at once, with no request, so
        // no wait is needed.
        cancelled.onResp(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("已取消微信授权", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertEquals("普通用户0002", user.nickname);
    }

    private static SendAuth.Resp answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Always the state that onResp requires, so only errCode and code decide which branch
        // runs.
        resp.state = "diandi_wx_login";
        resp.code = code;
        return resp;
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    public static class Events {
        String msg;

        @Subscribe
        public void on(FirstEvent event) {
            msg = event.getMsg();
        }
    }
}
