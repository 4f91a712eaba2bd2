/*
 * Checks that ChkPay shows an age-based payment-limit notice only after the SDK is put into BS
 * mode and the player counts as real-named. noticeFor sets the age, calls ChkPay, and returns the
 * message of the latest dialog that is still showing, or null when none shows. Ages 7, 8, 15, 16,
 * 17 and 18 probe each side of every band.
 */
package com.calvonia.up2sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayLimitTest extends SdkTestBase {

    /**
     * The dialog is dismissed after reading. Because of that, a later call that shows no dialog
     * finds the old one not showing and returns null rather than the previous message.
     */
    private String noticeFor(String age) {
        Up2SkySDK.getUserData().setAge(age);
        Up2SkySDK.ChkPay(game);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void payLimitNoticeFollowsTheAgeOnlyForRealNameGames() throws Exception {
        Up2SkySDK.getUserData().setRealname_flag("1");
        assertNull("not BS: no notice", noticeFor("7"));

        PayTest.initAsBs(this);
        Up2SkySDK.ChkPay(game);
        // Right after the BS login, ChkPay starts the real-name screen rather than a notice.
        // realname_flag is then set to "1" again so the age rules apply.
        assertEquals(P15BandAuth.class.getName(), nextStarted().getComponent().getClassName());

        Up2SkySDK.getUserData().setRealname_flag("1");
        assertNull(noticeFor("18"));
        assertTrue(noticeFor("7").contains("不为未满8周岁的用户提供游戏充值服务"));
        assertTrue(noticeFor("8").contains("8周岁以上未满16周岁的用户，每次充值金额不得超过50元"));
        assertTrue(noticeFor("15").contains("8周岁以上未满16周岁"));
        assertTrue(noticeFor("16").contains("16周岁以上未满18周岁的用户，每次充值金额不得超过100元"));
        assertTrue(noticeFor("17").contains("16周岁以上未满18周岁"));
        // None of the age checks started a screen; they only showed dialogs or nothing.
        assertNull(nextStarted());
    }
}
