/*
 * Loads one rewarded video ad for the code id passed in the intent, plays it once its media is
 * cached, and closes itself when the ad is closed, finishes playing or fails to load. onCreate
 * builds the ad client, reads the intent extras and starts the request. The load callback attaches
 * the play and download listeners, and the cache callback shows the ad and drops the reference to
 * it. When playback completes, the intent's title decides the reward: one marker posts a coin task
 * to the server through doubleGold, another stores a local flag. doubleGold is public and static,
 * so it needs no instance of this screen.
 */
package com.velsarix.recordtime.view.main.guanggao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.TTAdManagerHolder;
import com.velsarix.recordtime.api.ApiRetrofit;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RewardVideoActivity extends AppCompatActivity {

    /**
     * Tag shared by this screen's ad callbacks and by doubleGold's log lines; download progress
     * logs use the separate "DML" tag.
     */
    private static final String TAG = "print";


    /**
     * Created in onCreate before loadAd runs, since loadAd issues its request through it.
     */
    private TTAdNative mTTAdNative;
    //激励视频广告加载完毕对象
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mIsExpress = false; //是否请求模版广告
    /**
     * Cleared when the ad object arrives and set when its media is cached; the show step checks it
     * together with the ad reference.
     */
    private boolean mIsLoaded = false; //视频是否加载完成
    /**
     * Makes the "downloading" toast appear once per active download; onIdle clears it so a later
     * download shows the toast again.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Read from the "vertical_rit" extra; stays null when the activity starts without an intent.
     */
    private String mVerticalCodeId; //广告id
    /**
     * Read from the "title" extra; onVideoComplete matches it against the reward markers and
     * doubleGold sends it to the server.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);

        //step1:初始化sdk
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //step2:申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        // Extras must be read before initClickEvent, because loadAd uses mVerticalCodeId and the
        // callbacks use mIsExpress and title.
        getExtraInfo();
        initClickEvent();

    }

    /**
     * 获取intent传递的值
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        // Without an intent every extra keeps its default: the code id and title stay null and
        // mIsExpress stays false.
        if (intent == null) {
            return;
        }
        mVerticalCodeId = intent.getStringExtra("vertical_rit");
        mIsExpress = intent.getBooleanExtra("is_express", false);
        title = intent.getStringExtra("title");
    }


    private void initClickEvent() {
        // The request starts as soon as the screen is created, so opening this screen is what
        // triggers the ad; no click handler is involved.
        loadAd(mVerticalCodeId);
    }


    /**
     * 加载广告
     *
     * @param codeId
     */
    private void loadAd(String codeId) {
        //设置广告参数
        //模板和非模板区分
        AdSlot adSlot;
        // Either branch builds a slot holding only the code id, so the request is the same
        // whatever mIsExpress holds.
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }
        //step4:请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // A failed load leaves nothing to show, so the SDK's message is toasted and the screen
            // closes.
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
                Toast.makeText(RewardVideoActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }

            //视频广告的素材加载完毕
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> " + "视频广告的素材加载完毕");
                // The ad object is stored but not shown here; showing waits for
                // onRewardVideoCached, which sets this flag back to true.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> " + "广告显示");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> " + "广告点击了");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> " + "广告关闭");
                        // Closing the ad grants nothing on its own; rewards are decided only in
                        // onVideoComplete.
                        finish();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> " + "广告播放完成");
                        // Titles are matched by substring and both checks run, so a title holding
                        // both markers triggers both rewards.
                        if (title.contains("签到看视频")) {//签到看视频
                            // Posts the fixed amount "1000" with this title; the success callback
                            // is empty, and finish below runs without waiting for the server
                            // reply.
                            doubleGold(RewardVideoActivity.this,title, "1000", new OnClickListeners() {
                                @Override
                                public void onOk() {

                                }
                            });
                        }
                        if (title.contains("大转盘")) {//大转盘
                            // This marker stores only a local flag under the "haveluck" key; no
                            // request is made.
                            SharedUtil.putBoolean("haveluck", true);
                        }

                        // Finishing here, after any reward step has started, ends the screen as
                        // soon as the video completes.
                        finish();
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> " + "广告播放错误");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // The verification result is only logged; nothing is granted from this
                        // callback.
                        Log.d(TAG, getClass().getSimpleName() + ">>>>----验证奖励--------->");
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skipping is only logged; nothing is granted here.
                        Log.d(TAG, getClass().getSimpleName() + ">>>>----发放奖励--------->");
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }
                });
                //给广告设置下载监听器
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // The first progress callback of a download shows the pause hint; later
                        // ones only log until onIdle resets the flag.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Toast.makeText(RewardVideoActivity.this, "下载中，点击下载区域暂停", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        // Each pause, failure, finish and install shows its own hint every time,
                        // unlike progress, which is toasted once.
                        Toast.makeText(RewardVideoActivity.this, "下载暂停，点击下载区域继续", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Toast.makeText(RewardVideoActivity.this, "下载失败，点击下载区域重新下载", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Toast.makeText(RewardVideoActivity.this, "下载完成，点击下载区域重新下载", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                        Toast.makeText(RewardVideoActivity.this, "安装完成，点击下载区域打开", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            // This overload is left empty; caching is handled by the no-argument variant below.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            //视频资源缓存到本地的回调，缓存完成后播放广告
            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> " + "视频资源缓存到本地的回调");
                mIsLoaded = true;
                // mIsLoaded was just set, so only the null check decides. Clearing the reference
                // after showing keeps a repeated cache callback from showing the ad a second time.
                if (mttRewardVideoAd != null && mIsLoaded) {
                    // Shown with the custom scene constant and the fixed scene name "scenes_test".
                    mttRewardVideoAd.showRewardVideoAd(RewardVideoActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mttRewardVideoAd = null;
                }
            }
        });
    }


    /**
     * Maps an ad type to a log label. 0, 1 and 2 each have their own label, and any other value
     * falls to the unknown label, so 5 yields "未知类型+type=5".
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }

    /**
     * 看广告获取金币
     *
     * @param context
     */
    public static void doubleGold(final Context context,String title, String jingbiNum, final OnClickListeners onClickListeners) {
        // Nothing is sent when no user id is stored, and the listener then never fires.
        if (SharedUtil.getString("userID") != null) {
            //看广告获取金币
            ApiRetrofit.getInstance().getApiService().addTask(SharedUtil.getString("userID"), title, jingbiNum, "看激励视频", "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Codeentity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any transport or parse failure lands here and only shows a network
                            // toast; onOk is not called.
                            Toast.makeText(context, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Codeentity s) {
                            Log.d(TAG, getClass().getSimpleName() + ">>>>-----添加任务-------->" + s.toString());
                            // Code 1 is success and is the only case that calls onOk; any other
                            // code shows the server's message.
                            if (s.getCode() == 1) {
                                onClickListeners.onOk();
                            } else {
                                Toast.makeText(context, s.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }


                    });
        }
    }


    /**
     * Callback for a successful coin task; onOk runs on the main thread because results are
     * observed there.
     */
    public interface OnClickListeners {
        void onOk();//金币领取
    }

}
