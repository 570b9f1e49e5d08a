package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk): the scene a reward video
 * is shown in.
 */
public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
