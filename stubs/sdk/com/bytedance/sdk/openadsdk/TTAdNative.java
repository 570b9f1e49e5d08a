package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's TTAdNative (com.bytedance.sdk.openadsdk), which loads ads from the ad
 * network: here an ad loads at once and is cached at once.
 */
public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        listener.onRewardVideoCached();
    }
}
