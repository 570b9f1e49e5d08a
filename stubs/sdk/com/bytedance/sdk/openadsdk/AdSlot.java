package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's AdSlot (com.bytedance.sdk.openadsdk): the ad request, here only its
 * code id.
 */
public class AdSlot {
    private String codeId;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
