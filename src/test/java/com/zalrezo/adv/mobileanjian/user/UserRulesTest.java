/*
 * Robolectric tests of the user centre's rules: which taps demand a login and with what target,
 * how a login started from such a gate opens its screen, how event-bus posts drive the counters,
 * how a paid result refreshes the VIP display, and how the floating-window and hot-key switches
 * hold each other on. It relies on UserTabTest's static helpers and its shared controller ctl, so
 * each test first resets the backend replacement through init. Tests that need a session call
 * signIn before tab, so the tab is built with the session already in place.
 */
package com.zalrezo.adv.mobileanjian.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.zalrezo.adv.mobileanjian.*;
import com.zalrezo.adv.mobileanjian.activity.find.*;
import com.zalrezo.adv.mobileanjian.activity.find.event.*;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.*;
import com.zalrezo.adv.mobileanjian.activity.user.LoginActivity;
import com.zalrezo.adv.mobileanjian.db.dao.ScriptListDao;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.UserInfo;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.util.SharepreferenceUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import stubserver.BackendServer;

import static com.zalrezo.adv.mobileanjian.user.UserTabTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {
    /**
     * Resets the backend replacement before each test so that accounts, sessions and call counts
     * from earlier tests never leak in.
     */
    @Before
    public void setUp() throws Exception { init(); }

    /** Taps the view; the target of the login screen it opens. */
    static int gate(View u, int id) {
        // The tap must start LoginActivity from the MainActivity held in ctl, so tab must have
        // been called first.
        click(u, id);
        // next keeps only the last started intent; if the tap started nothing it returns null and
        // the next line fails with a NullPointerException.
        Intent i = next(ctl.get());
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // The default of -1 separates a missing extra from the real target value 0.
        return i.getIntExtra(LoginActivity.KEY_TARGET, -1);
    }

    @Test
    public void loginGates() throws Exception {
        View u = tab();
        // ids and targets pair up by index: the avatar, nickname and open-VIP taps expect target
        // 0, while the collection and script rows carry their own targets.
        int[] ids = {R.id.fuc_user_head_icon, R.id.fuc_head_tv_nick, R.id.fuc_my_collect_include,
                R.id.fuc_my_script_include, R.id.tv_open_vip};
        int[] targets = {0, 0, LoginActivity.TARGET_MY_COLLECT, LoginActivity.TARGET_SCRIPT_RECORD, 0};
        for (int k = 0; k < ids.length; k++) {
            assertEquals(targets[k], gate(u, ids[k]));
        }
        // the app user alone is not enough: the FW session is needed too
        UserInfo user = new UserInfo();
        // 10001 is the UserID the demo account reports after a real sign-in, so only the
        // SyteRexManager session is missing here.
        user.UserID = 10001;
        UserInfoManager.getInstance().saveUserInfo(user);
        assertEquals(LoginActivity.TARGET_MY_COLLECT, gate(u, R.id.fuc_my_collect_include));
        // signed in on both sides, the old-version flag still asks for a login before paying
        signIn();
        // The flag is written after the tab is built and signed in, so the gate can only pass this
        // test if the flag is read when the button is tapped.
        SharepreferenceUtil.putSharePreBoolean(u.getContext(), "share_file_name", "is_old_version_update", true);
        assertEquals(0, gate(u, R.id.tv_open_vip));
    }

    @Test
    public void gatedLoginOpensItsTargetAndWrongPasswordNothing() throws Exception {
        Activity from = plain();
        // Starts a login with the collection target from a bare activity; the intent is kept and
        // reused for the second attempt.
        IntentUtil.toLoginFindMyColectActivity(from);
        Intent i = next(from);
        // login waits until the activity either finishes or shows its error line.
        LoginActivity l = login(i, DEMO, "x");
        assertFalse(l.isFinishing());
        assertEquals("账号或密码错误", text(l, R.id.login_error_tv));
        // A failed attempt must leave both sides signed out and start no activity.
        assertTrue(signedOut() && next(l) == null);
        // A fresh LoginActivity built from the same intent logs in and then starts the screen its
        // target names.
        assertTrue(opens(login(i, DEMO, PW), FindMyColectActivity.class));
        IntentUtil.toLoginMyScriptRecordActivity(from);
        assertTrue(opens(login(next(from), DEMO, PW), FwScriptRecordActivity.class));
        // A game-list login also carries the list info and index 0, and on success it opens the
        // script detail list.
        IntentUtil.toLoginFwScriptListActivity(from, new FwGameListInfo(), 0);
        assertTrue(opens(login(next(from), DEMO, PW), FindFwScriptDetailListActivity.class));
    }

    @Test
    public void countersFollowTheirEvents() throws Exception {
        // The DAO is built on a bare activity's context but writes to the same database the tab
        // reads its download count from.
        ScriptListDao dao = new ScriptListDao(plain());
        ScriptList t = new ScriptList();
        t.setScriptID(7);
        dao.createOrUpdate(t);
        View u = tab();
        // The count is loaded asynchronously, so w polls for up to 10 seconds until one row with
        // ID 7 shows as "1个".
        assertTrue(w(() -> "1个".equals(text(u, R.id.tv_download_tools_count))));
        // Deleting the row alone does not refresh the tab; the DeleteCountEvent posted next makes
        // it recount, giving "0个".
        dao.deleteById(7L);
        EventBus bus = EventBus.getDefault();
        bus.post(new FindToolBoxDownloadEvent.DeleteCountEvent());
        bus.post(new FindMyCollectEventDelete.MyCollectEventDelete(5));
        // The final check of "7个" shows that the later (0, 9) post does not replace the value set
        // by (1, 7).
        bus.post(new Event.FwScriptCountEvent(1, 7));
        bus.post(new Event.FwScriptCountEvent(0, 9));
        // Idles for 100 ms so the main-thread event handlers run before the texts are read.
        Backend.idleFor(100);
        assertEquals("0个", text(u, R.id.tv_download_tools_count));
        assertEquals("5个", text(u, R.id.tv_collect_count));
        assertEquals("7个", text(u, R.id.tv_script_use_count));
    }

    /** The demo account in the backend replacement: test code alone plays the paid side. */
    static void vip(int on, String until) throws Exception {
        // seed is private in BackendServer and holds the accounts the replacement serves, so it is
        // reached through reflection.
        Field f = BackendServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        // Backend.start() returns the running server, and the first entry of Accounts is the demo
        // account; it is changed in place, so the next user-info answer carries the new values.
        JsonObject demo = ((JsonObject) f.get(Backend.start())).getAsJsonArray("Accounts").get(0).getAsJsonObject();
        demo.addProperty("IsVip", on);
        demo.addProperty("VIPExpireTime", until);
    }

    @Test
    public void paidResultRefreshesVip() throws Exception {
        signIn();
        // Creating ScriptService registers the receiver that handles the pay broadcast, so this
        // must come before the broadcast is sent.
        payReceiver();
        View u = tab();
        try {
            vip(1, "2030-01-01");
            // Sends the result the pay SDK would deliver, with the paid code, on the local
            // broadcast manager the receiver listens on.
            LocalBroadcastManager.getInstance(plain()).sendBroadcast(new Intent("PAY_BROADCAST_ACTION")
                    .putExtra("PAY_BROADCAST_RESULT_TYPE_KEY", SyteRexManager.PAY_CODE_PAID));
            Backend.idleFor(100);
            // Pausing and resuming MainActivity makes the tab show the refreshed user info,
            // including the crown.
            ctl.pause().resume();
            assertTrue(w(() -> shown(u, R.id.iv_vip_crown)));
        } finally {
            // Restores the demo account to non-VIP even if a wait fails; the checks after it read
            // views that were already filled in, so they are unaffected.
            vip(0, "");
        }
        assertEquals("VIP到期时间：2030-01-01", text(u, R.id.fuc_head_expire_time));
        assertEquals("续费VIP", text(u, R.id.tv_open_vip));
        // Reading with a default of true means this passes only if pay_success was stored as
        // false.
        assertFalse(SharepreferenceUtil.getSharePreBoolean(u.getContext(), "share_file_name", "pay_success", true));
    }

    @Test
    public void floatAndHotKeyNeverBothOff() throws Exception {
        View u = tab();
        CompoundButton fl = (CompoundButton) v(u, R.id.preference_floating_window);
        CompoundButton hot = (CompoundButton) v(u, R.id.preference_hotkey);
        // With the floating window off, unchecking the hot key must switch it straight back on,
        // both on screen and in the stored preference.
        fl.setChecked(false);
        hot.setChecked(false);
        assertTrue(hot.isChecked() && PreferenceHelp.isHotKey(u.getContext()));
        // Same rule the other way: with the hot key off, turning the floating window off is
        // undone, while the hot key stays off in preferences.
        fl.setChecked(true);
        hot.setChecked(false);
        fl.setChecked(false);
        assertTrue(fl.isChecked() && PreferenceHelp.isOpenFloat(u.getContext()));
        assertFalse(PreferenceHelp.isHotKey(u.getContext()));
    }
}
