package com.velsarix.recordtime.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.api.ApiService;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.entity.FirstEvent;
import com.velsarix.recordtime.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * WeChat's answer to MyFragment's SendAuth request ("绑定微信"). With the user's consent it turns
 * the code into an access token, reads the WeChat profile from WeChat's web API and binds its
 * nickname and avatar to the account with editUserName.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * WeChat's web API. A stored "WX_SERVER_URL" (with its trailing slash) wins, so a run or a
     * test can point it at another server.
     */
    private static final String WX_SERVER_URL = "https://api.weixin.qq.com/";
    private IWXAPI api;
    private boolean bound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The state is the one wxLogin sent, so only that request's answer binds the account.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp
                && "diandi_wx_login".equals(((SendAuth.Resp) baseResp).state)) {
            bindWx(((SendAuth.Resp) baseResp).code);
        } else {
            Toast.makeText(this, baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信授权" : "微信授权失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * code → access token → profile → editUserName. An error answer of WeChat carries no
     * access_token or nickname, so reading it throws and ends in onError like a network failure.
     */
    private void bindWx(String code) {
        String server = SharedUtil.getString("WX_SERVER_URL") != null ? SharedUtil.getString("WX_SERVER_URL") : WX_SERVER_URL;
        final ApiService apiService = ApiRetrofit.getInstance().getApiService();
        apiService.getping(server + "sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code")
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        JsonObject token = JsonParser.parseString(s).getAsJsonObject();
                        return apiService.getping(server + "sns/userinfo?access_token=" + token.get("access_token").getAsString()
                                + "&openid=" + token.get("openid").getAsString());
                    }
                })
                .flatMap(new Func1<String, Observable<Codeentity>>() {
                    @Override
                    public Observable<Codeentity> call(String s) {
                        JsonObject userinfo = JsonParser.parseString(s).getAsJsonObject();
                        return apiService.editUserName(SharedUtil.getString("userID"),
                                userinfo.get("nickname").getAsString(), userinfo.get("headimgurl").getAsString());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(WXEntryActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        Log.d("print", getClass().getSimpleName() + ">>>>-----绑定微信-------->" + codeentity.getMsg());
                        Toast.makeText(WXEntryActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        bound = codeentity.getCode() == 1;
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MyFragment listens for events only while resumed, and it resumes before this screen is
        // destroyed, so the reload request is sent from here.
        if (bound) {
            EventBus.getDefault().post(new FirstEvent("MyFragment"));
        }
    }
}
