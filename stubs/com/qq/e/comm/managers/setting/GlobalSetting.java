// Stand-in for the GDT ad SDK (rewarded video, an ad service): not the real SDK.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    /**
     * Ignores the channel, which the real SDK records.
     */
    public static void setChannel(int channel) {
    }
}
