/*
 * Drives the demo screen (the base's game activity) end to end. Its own init has already stored
 * appid "1" and the platform fields. The first button posts the game-info init and opens phone
 * login. The second opens the pay dialog with fee "1" and ext_info "1-1-1". The third posts
 * logout.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class DemoScreenTest extends SdkTestBase {

    @Test
    public void demoScreenInitsTheSdkAndItsButtonsReachLoginPayAndLogout() throws Exception {
        assertEquals("支付", text(game, "button2"));
        assertEquals("1", Up2SkySDK.getUserData().getAppid());
        assertEquals("android", Up2SkySDK.getUserData().getPlatform());
        assertFalse(Up2SkySDK.getUserData().getOs_version().isEmpty());
        // The reply is queued before the click that sends the request; ext_info is a JSON object
        // written as a string, hence the double escaping.
        reply("{\"err_code\":\"0\",\"realname_flag\":\"0\",\"ext_info\":\"{\\\"app_id\\\":1,\\\"qq\\\":\\\"10000\\\",\\\"qq_url\\\":\\\"u\\\"}\"}");
        click(game, "button");
        assertEquals("/sdk/sdkv2/p01initgameinfo.do", request().getPath());
        idleAfterRequests(1);
        assertEquals(P04CheckByPhone.class.getName(), nextStarted().getComponent().getClassName());

        click(game, "button2");
        assertEquals(P90PayDialog.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", Up2SkySDK.getUserPayData().getTotal_fee());
        assertEquals("1-1-1", Up2SkySDK.getUserPayData().getExt_info());

        reply("{\"err_code\":0}");
        click(game, "button3");
        assertEquals("/sdk/sdkv2/logout.do", request().getPath());
    }
}
