// Stand-in for the bytedance ad SDK (rewarded video, an ad service): not the real SDK.
package com.bytedance.sdk.openadsdk;

/**
 * One ad request; the stand-in keeps only the code id.
 */
public class AdSlot {
    private String mCodeId;

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {
        private String mCodeId;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public Builder setOrientation(int orientation) { return this; }

        public AdSlot build() {
            AdSlot slot = new AdSlot();
            slot.mCodeId = mCodeId;
            return slot;
        }
    }
}
