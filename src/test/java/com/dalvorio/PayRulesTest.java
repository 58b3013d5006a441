package com.dalvorio;

import static com.dalvorio.example.GameExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalvorio.backend.BackendServer;
import com.dalvorio.sdk.SDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rules a payment rests on: pay codes, pay level, one payment at a time, its timeout. */
public class PayRulesTest extends SdkTestBase {

    private final PendingPay pending = new PendingPay();

    private static String unicomPayCode() {
        return com.unicom.dcLoader.Utils.getInstances().lastPayCode;
    }

    @Test
    public void payCodes_skipMissingKeysAndShortArrays() throws Exception {
        BackendServer.config.put("paycode", "{\"1\":[\"MG1\",\"UN1\",\"EG1\",\"MM1\",\"p1\",\"100\"],"
                + "\"3\":[\"MG3\",\"UN3\",\"EG3\",\"MM3\",\"p3\",\"300\",\"other\"],\"4\":[\"MG4\",\"UN4\",\"EG4\",\"MM4\",\"p4\"]}");
        assertEquals("1|", lua("Config", "get_zhuque_config", null));
        BackendServer.payLevels.put("3", 3);
        BackendServer.payLevels.put("4", 3);
        assertEquals("2|", lua("Pay", "3", null));
        assertEquals("UN3", unicomPayCode());
        assertEquals("2|", lua("Pay", "4", null));
        assertNull(unicomPayCode());
    }

    @Test
    public void payLevel_isChangedByThePTypeListener() throws Exception {
        SDK.instance().setOtherPay(pending).setPTypeListener(pType -> pType == 3 ? 9 : pType);
        BackendServer.payLevels.put("1", 3);
        int id = call("Pay", "1", null);
        waitFor(() -> pending.calls == 1);
        SDK.instance().payCancel(false);
        assertEquals("0|", answer(id));
    }

    @Test
    public void payLevel_followsTheSensitiveParam() throws Exception {
        SDK.instance().setOtherPay(pending);
        BackendServer.payLevels.put("2", 9);
        BackendServer.sensitive = "2";
        assertEquals("2|", lua("Pay", "2", null));
        assertEquals("UN002", unicomPayCode());
        assertEquals(0, pending.calls);
    }

    @Test
    public void payLevel_withoutTheBackEndFollowsTheSimOperator() throws Exception {
        SDK.instance().setIsUseZQBackEnd(false);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        SDK.instance().init(RuntimeEnvironment.getApplication());
        assertEquals("2|", lua("Pay", "2", null));
        assertEquals("UN002", unicomPayCode());
        assertTrue(BackendServer.received("pay/info").isEmpty());
        assertTrue(BackendServer.received("pay/notify").isEmpty());

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("");
        SDK.instance().init(RuntimeEnvironment.getApplication());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("2|", lua("Pay", "1", null));
        assertEquals("请检查SIM卡和网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondPayment_whileOneRunsHearsTwoAndAToast() throws Exception {
        SDK.instance().setOtherPay(pending);
        BackendServer.payLevels.put("1", 9);
        int first = call("Pay", "1", null);
        waitFor(() -> pending.calls == 1);
        assertEquals("2|", lua("Pay", "1", null));
        assertEquals("支付正在进行中，请稍后再试", ShadowToast.getTextOfLatestToast());
        SDK.instance().payCancel(false);
        assertEquals("0|", answer(first));
    }

    @Test
    public void payment_failsAfterSixtySecondsWhenTheNextOneStarts() throws Exception {
        SDK.instance().setOtherPay(pending);
        BackendServer.payLevels.put("1", 9);
        int first = call("Pay", "1", null);
        waitFor(() -> pending.calls == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        int second = call("Pay", "1", null);
        assertEquals("2|", answer(first));
        waitFor(() -> pending.calls == 2);
        SDK.instance().payCancel(false);
        assertEquals("0|", answer(second));
    }

    @Test
    public void payPoint_thatIsNotANumberFails() throws Exception {
        assertEquals("2|", lua("Pay", "gold", null));
        assertTrue(BackendServer.received("pay/info").isEmpty());
    }
}
