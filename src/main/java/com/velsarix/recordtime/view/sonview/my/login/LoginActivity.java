/*
 * Handles SMS-code login in two steps. getcode asks the server to send a code to the typed phone
 * number, and login sends the phone, the code and device details. On a code of 1 the returned
 * token is saved under userID and the screen closes; loggedIn then makes onDestroy post a
 * FirstEvent naming AddtimeFragment over EventBus. The static logout posts the same event without
 * touching stored data.
 */
package com.velsarix.recordtime.view.sonview.my.login;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.entity.FirstEvent;
import com.velsarix.recordtime.entity.Loginentity;
import com.velsarix.recordtime.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Phone and SMS-code login. The returned token is stored as "userID", which every screen reads
 * as "logged in".
 */
public class LoginActivity extends AppCompatActivity {
    private EditText phoneedit;
    private EditText codeedit;
    /**
     * Set only by a successful login and read in onDestroy, so closing the screen without logging
     * in posts no event.
     */
    private boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneedit = findViewById(R.id.phoneedit);
        codeedit = findViewById(R.id.codeedit);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.getcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number's format is left to the server, whose
                // msg is then shown.
                String phone = phoneedit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    getcode(phone);
                }
            }
        });
        findViewById(R.id.loginbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneedit.getText().toString();
                String code = codeedit.getText().toString();
                // The phone is checked before the code, so with both fields empty only the phone
                // prompt appears.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    login(phone, code);
                }
            }
        });
    }

    private void getcode(String phone) {
        ApiRetrofit.getInstance().getApiService().getcode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Shown whatever the code, since both success and rejection arrive through
                        // msg.
                        Toast.makeText(LoginActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void login(String phone, String code) {
        // Looked up again on each login attempt; it is empty when the package lookup fails.
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        // ANDROID_ID, brand and model come from the device. The two official values and the empty
        // string are fixed in the call.
        ApiRetrofit.getInstance().getApiService().login(phone, code, "official",
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), "official",
                getPackageName(), version, Build.BRAND, Build.MODEL, "", getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Loginentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity loginentity) {
                        Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                        if (loginentity.getCode() == 1) {
                            // The token is stored before finish(), so the new userID can already
                            // be read by the time onDestroy posts the event.
                            SharedUtil.putString("userID", loginentity.getUserToken());
                            loggedIn = true;
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The calendar registers for events only while resumed, and it resumes before this screen
        // is destroyed, so the reload request is sent from here.
        if (loggedIn) {
            EventBus.getDefault().post(new FirstEvent("AddtimeFragment"));
        }
    }

    /**
     * Called after the stored user has been cleared: the calendar reloads and so empties.
     */
    public static void logout() {
        // Posts the same event as a completed login and does not change userID itself.
        EventBus.getDefault().post(new FirstEvent("AddtimeFragment"));
    }
}
