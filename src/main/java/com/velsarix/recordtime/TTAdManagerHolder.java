package com.velsarix.recordtime;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The ad SDK: started once by AppContext, then get() hands out its ad manager.
 */
public class TTAdManagerHolder {
    //激励视频广告位id
    public static String rewardvid = "YOUR_REWARD_VIDEO_CODE_ID";

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_TT_APP_ID").build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
