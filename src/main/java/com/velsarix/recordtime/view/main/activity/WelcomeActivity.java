/*
 * Runs the startup sequence before the main screen. It resets the daily wheel counter when the
 * date changes, sends an app-open report, then chains two server reads whose results are cached in
 * SharedUtil for other screens. The open report runs on its own. The vest-status call must end
 * before the task call starts, and the task call must end before MainActivity opens. Each chained
 * step moves on from both onCompleted and onError, so a failed call does not keep the main screen
 * from opening. The two static helpers report a proxy or a VPN.
 */
package com.velsarix.recordtime.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.api.ApiService;
import com.velsarix.recordtime.entity.AbStatusVestentity;
import com.velsarix.recordtime.entity.Taskentity;
import com.velsarix.recordtime.util.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Launcher: logs the open, reads the vest status and the task settings, then opens MainActivity.
 * A failed call only leaves its stored keys as they were.
 */
public class WelcomeActivity extends AppCompatActivity {
    /**
     * Shared by all three calls and assigned in onCreate before the first of them is made.
     */
    private ApiService api;
    /**
     * Holds the installed versionName, or an empty string when the package lookup fails; it is
     * sent with the open report and the vest-status request.
     */
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The wheel allows 15 spins a day, so the counter starts again on a new date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The stored luckdate is compared as a yyyy-MM-dd string in the device's time zone, so the
        // reset happens on the first launch after local midnight; later launches that day keep the
        // counter.
        if (!today.equals(SharedUtil.getString("luckdate"))) {
            SharedUtil.putString("luckdate", today);
            SharedUtil.putInt("lucknumber", 0);
        }
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        api = ApiRetrofit.getInstance().getApiService();
        String equipmentNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // There is no observeOn, so these callbacks run on the io thread, which works because they
        // touch no views. The result is ignored, and abStatusVest starts right after without
        // waiting.
        api.addOpenAPP(SharedUtil.getString("userID"), "official", "1", getString(R.string.app_name), "android",
                version, "", Build.MODEL, equipmentNo)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
        abStatusVest();
    }

    /**
     * First link of the chain. getTaskInfo is called from whichever terminal callback fires, and
     * RxJava calls exactly one of them, so the task request is made once.
     */
    private void abStatusVest() {
        api.abStatusVest(getString(R.string.joinType), version, "official")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AbStatusVestentity>() {
                    @Override
                    public void onCompleted() {
                        getTaskInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        getTaskInfo();
                    }

                    @Override
                    public void onNext(AbStatusVestentity entity) {
                        // Only a code of 1 writes showadnew: true for status 1, false for any
                        // other status. Other codes keep the previously stored value.
                        if (entity.getCode() == 1) {
                            SharedUtil.putBoolean("showadnew", entity.getStatus() == 1);
                        }
                    }
                });
    }

    /**
     * Second link. MainActivity is opened from either terminal callback, so it starts once whether
     * this request succeeds or fails.
     */
    private void getTaskInfo() {
        api.getTaskInfo(getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Taskentity>() {
                    @Override
                    public void onCompleted() {
                        openMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        openMain();
                    }

                    @Override
                    public void onNext(Taskentity entity) {
                        // On a code of 1 all nine values are stored as strings under their own
                        // keys; any other code keeps what an earlier launch cached.
                        if (entity.getCode() == 1) {
                            Taskentity.InfoBean info = entity.getInfo();
                            SharedUtil.putString("lucknumber1", info.getLucknumber1());
                            SharedUtil.putString("lucknumber2", info.getLucknumber2());
                            SharedUtil.putString("lucknumber3", info.getLucknumber3());
                            SharedUtil.putString("Withdrawalamount1", info.getWithdrawalamount1());
                            SharedUtil.putString("Withdrawalamount2", info.getWithdrawalamount2());
                            SharedUtil.putString("Withdrawalamount3", info.getWithdrawalamount3());
                            SharedUtil.putString("thirdday", info.getThirdday());
                            SharedUtil.putString("sevenday", info.getSevenday());
                            SharedUtil.putString("fourteenday", info.getFourteenday());
                        }
                    }
                });
    }

    /**
     * finish() drops this screen from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * True while the system routes HTTP through a proxy.
     */
    public static boolean isWifiProxy(Context context) {
        // Reads the JVM http.proxyHost property; a null or empty value counts as no proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /**
     * True while the active network runs over a VPN.
     */
    public static boolean checkVPN(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // With no active network the capabilities are null, and the result is false.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
