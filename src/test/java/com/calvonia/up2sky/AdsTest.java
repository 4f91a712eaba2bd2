/*
 * Checks the ads flow: a play is ignored until the SDK is initialised, the platform is chosen by
 * the weights set on AdsManager, a second request while one is in progress only toasts, and a
 * failed load cancels with a code. Each test registers the three platforms with a callback that
 * records every event as "kind key platform" or "cancel code message". The SDK is initialised
 * through a scripted login reply. From the events, tt is platform 1, gdt 2 and topon 3.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvonia.ads.AdsCallBack;
import com.calvonia.ads.AdsManager;
import com.calvonia.ads.AdsPlatData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class AdsTest extends SdkTestBase {
    private final List<String> events = new ArrayList<>();

    /**
     * The last failed platform is set through a static method, so it is reset before every test to
     * keep tests from affecting each other.
     */
    @Before
    public void resetFailedPlat() {
        AdsManager.SetLastFailedPlat(0);
    }

    /** Registers all three platforms; an empty ad code makes that platform's stand-in fail its load. */
    private void initAds(String ttCode, String gdtCode, String topOnCode) {
        HashMap<Integer, AdsPlatData> plats = new HashMap<>();
        plats.put(AdsManager.tt, new AdsPlatData("tt-app", ttCode, ""));
        plats.put(AdsManager.gdt, new AdsPlatData("gdt-app", gdtCode, ""));
        plats.put(AdsManager.topon, new AdsPlatData("topon-app", topOnCode, "topon-key"));
        Up2SkySDK.InitAds(game, plats, new AdsCallBack() {
            public void onPlay(String key, int platid) { events.add("play " + key + " " + platid); }
            public void onCancel(String key, String ban) { events.add("cancel " + key + " " + ban); }
            public void onReward(String key, int platid) { events.add("reward " + key + " " + platid); }
            public void OnClick(String key, int platid) { events.add("click " + key + " " + platid); }
        });
    }

    /** The SDK is marked initialised by the init reply of a login (the demo screen's login button). */
    private void initSdkByLogin() {
        // ext_info is itself a JSON string, which is why the escaping is doubled.
        reply("{\"err_code\":\"0\",\"realname_flag\":\"0\",\"ext_info\":\"{\\\"app_id\\\":1,\\\"qq\\\":\\\"1\\\",\\\"qq_url\\\":\\\"u\\\"}\"}");
        click(game, "button");
        idleAfterRequests(1);
        assertTrue(Up2SkySDK.mIsInit);
    }

    private void play(String key) {
        Up2SkySDK.PlayAds(key, false);
        // Done once the last recorded event is a reward.
        idleUntil(() -> !events.isEmpty() && events.get(events.size() - 1).startsWith("reward"));
    }

    @Test
    public void playAfterInitClicksPlaysAndRewardsThroughTheChosenPlatform() {
        initAds("tt-code", "gdt-code", "topon-code");
        Up2SkySDK.mAdsManager.SetPlatProb(AdsManager.topon, "100");
        Up2SkySDK.PlayAds("coins", false);
        // Gives pending work a chance to run, so a play that had wrongly started would show up in
        // the events.
        idleUntil(() -> true);
        assertEquals("no play before the SDK is initialised", List.of(), events);

        initSdkByLogin();
        play("coins");
        assertEquals(Arrays.asList("click coins 3", "play coins 3", "reward coins 3"), events);
    }

    @Test
    public void weightedChoiceTopOnFirstAndASecondPlayWithin15sOnlyToasts() {
        initAds("tt-code", "gdt-code", "topon-code");
        initSdkByLogin();
        Up2SkySDK.mAdsManager.SetPlatProb(AdsManager.gdt, "100");
        Up2SkySDK.PlayAds("a", false);
        // The second call comes while the first is still in progress, so it only toasts and
        // records no event.
        Up2SkySDK.PlayAds("b", false);
        assertEquals("已有视讯在播放队列,请稍后再试", toast());
        assertEquals(List.of("click a 2"), events);
        play("a");
        assertEquals(Arrays.asList("click a 2", "play a 2", "reward a 2"), events);

        events.clear();
        // Even with GDT still at 100, a TopOn weight of only 1 sends this play to platform 3.
        Up2SkySDK.mAdsManager.SetPlatProb(AdsManager.topon, "1");
        play("c");
        assertEquals(Arrays.asList("click c 3", "play c 3", "reward c 3"), events);
    }

    @Test
    public void aFailedTtLoadCancelsAndTtIsSkippedNextTime() {
        initAds("", "gdt-code", "topon-code");
        initSdkByLogin();
        Up2SkySDK.mAdsManager.SetPlatProb(AdsManager.tt, "100");
        Up2SkySDK.PlayAds("", true); // caching: TT's first load only initialises its SDK
        Up2SkySDK.PlayAds("gold", false);
        idleUntil(() -> events.size() >= 2);
        // The cancel carries code 4000 and the message, not the key.
        assertEquals(Arrays.asList("click gold 1", "cancel 4000 code id is empty"), events);
        assertEquals("code id is empty", toast());

        events.clear();
        // Moving the weight to GDT sends the retry to platform 2.
        Up2SkySDK.mAdsManager.SetPlatProb(AdsManager.gdt, "100");
        play("gold");
        assertEquals(Arrays.asList("click gold 2", "play gold 2", "reward gold 2"), events);
    }
}
