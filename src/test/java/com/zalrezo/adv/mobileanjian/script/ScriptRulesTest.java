/*
 * Robolectric tests of the rules under running a store script: what each heartbeat refusal does,
 * the sign-in gate on the run button, and how a cut download is cleaned up. They run on
 * StoreScriptTest's App, which binds ScriptService, and use its helpers: fake() answers requests
 * through a local proxy server, signIn() performs both sign-ins, and until() polls while idling
 * the main looper.
 */
package com.zalrezo.adv.mobileanjian.script;

import android.app.*;
import android.widget.*;

import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.zalrezo.adv.mobileanjian.*;
import com.zalrezo.adv.mobileanjian.activity.find.view.ScriptDownloadView;
import com.zalrezo.adv.mobileanjian.activity.user.LoginActivity;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.*;
import com.zalrezo.mobileanjian.ipc.MqRunner;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import static com.zalrezo.adv.mobileanjian.script.StoreScriptTest.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The rules the store-script jobs rest on: heartbeat answers, the login gate, a failed download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoreScriptTest.App.class)
public class ScriptRulesTest {
    /**
     * before() starts the backend, allows overlays and empties the download registry; after()
     * restores the proxy and tears down the script, camera, service and screens.
     */
    @Before public void setUp() { before(); }
    @After public void tearDown() throws Exception { after(); }

    @Test
    public void eachHeartbeatRefusalStopsTheScriptAndTellsWhyThenOpenVipPaysUnpaid() throws Exception {
        signIn(10001, "小安");
        // A one-element array, so the server lambda reads the status the loop sets for each case.
        int[] status = {0};
        // Each row holds the heartbeat status, the expected toast, the dialog view showing the
        // reason and its expected text; a null text means no new dialog. For status 3 the text is
        // the Msg the answer sends.
        Object[][] cases = {{2, "试用到期", R.id.tv_ad_text_hint, text(R.string.trial_time_expires)},
                {3, "账号在其他地方登录", R.id.fo_msg_tv, "elsewhere"}, {4, "账号冻结", 0, null},
                {5, "禁止运行", 0, null}, {6, "VIP到期", R.id.tv_ad_text_hint, text(R.string.vip_time_expires)}};
        // Every heartbeat is answered with Code 1, the current status and the Msg elsewhere.
        fake((url, out) -> json(out, "{\"Code\":1,\"Data\":{\"Status\":" + status[0] + ",\"Msg\":\"elsewhere\"}}"));
        service().setScript(script());
        for (Object[] c : cases) {
            status[0] = (Integer) c[0];
            // The latest dialog before the start, to tell whether the refusal opened a new one.
            Dialog before = getLatestDialog();
            MqRunner.getInstance().start();
            assertTrue(c[1].toString(), until(() -> c[1].equals(getTextOfLatestToast())));
            assertFalse(MqRunner.getInstance().isScriptStarted());
            // Cases with a text must open a new dialog; those without must leave the latest dialog
            // unchanged.
            assertEquals(c[3] == null, before == getLatestDialog());
            if (c[3] != null) {
                assertEquals(c[3], ((TextView) getLatestDialog().findViewById((Integer) c[2])).getText().toString());
            }
        }
        assertFalse(SyteRexManager.getInstance().isLogin()); // status 4 signed the account out

        // "open VIP" of the VIP-expired dialog: pay (the stub again) answers unpaid, the script's UI comes back
        unfake();
        int pays = count("RedirectToPay");
        // The latest dialog is the VIP-expired one from the last case, which has the open-VIP
        // button.
        getLatestDialog().findViewById(R.id.tv_open_vip).performClick();
        assertTrue(until(() -> getLatestDialog() instanceof FwScriptUIDialog));
        assertEquals(text(R.string.pay_on_failure), getTextOfLatestToast());
        assertEquals(pays + 1, count("RedirectToPay"));
    }

    @Test
    public void losingTheNetworkPausesTheScriptOnTheFourthMiss() throws Exception {
        offline();
        service().setScript(script());
        MqRunner.getInstance().start();
        Backend.idleFor(31_000); // misses at 0, 10 and 30 s
        assertFalse(paused());
        // The fourth miss falls between 31 and 61 seconds and pauses the script.
        Backend.idleFor(30_000);
        assertTrue(paused());
    }

    @Test
    public void runButtonNeedsBothSignInsAndWorksAgainAfterLogin() throws Exception {
        // Both the app user and the FW account are signed out, so the run button must ask for a
        // login.
        UserInfoManager.getInstance().clearShareUserInfo();
        SyteRexManager.getInstance().loginOut();
        Activity list = gameList(101);
        ScriptDownloadView old = firstRow(list);
        int lists = count("GetScriptsByTopic");
        click(old);
        Activity login = open(shadowOf(list).getNextStartedActivity());
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.login_account_et)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("demo123");
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishes after a successful sign-in.
        assertTrue(until(login::isFinishing));
        // the list reloads after the login, so its run buttons answer again
        int perms = count("GetRunPerm");
        ScriptDownloadView[] now = {null};
        // A row that is a different view object than before shows the list was rebuilt.
        assertTrue(until(() -> (now[0] = find(list.getWindow().getDecorView())) != null && now[0] != old));
        assertEquals(lists + 1, count("GetScriptsByTopic"));
        click(now[0]);
        assertTrue(until(() -> count("GetRunPerm") == perms + 1));
    }

    @Test
    public void failedDownloadShowsItsProgressThenDeletesThePart() throws Exception {
        signIn(10001, "小安");
        ScriptDownloadView run = firstRow(gameList(102));
        // The latch holds the connection open mid-body until the test releases it.
        CountDownLatch cut = new CountDownLatch(1);
        fake((url, out) -> {
            // The header promises 100000 bytes but only 20000 are sent, so progress stops at 20
            // percent: 20000 of 100000.
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes(UTF_8));
            out.write(new byte[20000]);
            out.flush();
            cut.await();
        });
        // Granting the run starts the download, which goes through the proxy set just above.
        run.acquireSuccessAuthority(grant());
        File zip = zipOf(run);
        assertTrue(until(() -> ((ProgressBar) run.findViewById(R.id.vgdl_progress_pb)).getProgress() == 20));
        // The partial file holds exactly the bytes sent so far.
        assertEquals(20000, zip.length());
        // Releasing the latch lets serve return and the socket close 80000 bytes short, which
        // fails the download.
        cut.countDown();
        assertTrue(until(() -> text(R.string.loading_fail).equals(getTextOfLatestToast())));
        assertFalse(zip.exists());
    }
}
