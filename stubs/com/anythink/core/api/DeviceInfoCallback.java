// Stand-in for the TopOn ad SDK (rewarded video, an ad service): not the real SDK.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String info);
}
