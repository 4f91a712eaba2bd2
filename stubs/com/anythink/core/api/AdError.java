// Stand-in for the TopOn ad SDK (rewarded video, an ad service): not the real SDK.
package com.anythink.core.api;

public class AdError {
    private final String mCode;
    private final String mDesc;

    public AdError(String code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public String getCode() {
        return mCode;
    }

    public String getFullErrorInfo() {
        return "code:" + mCode + ", desc:" + mDesc;
    }
}
