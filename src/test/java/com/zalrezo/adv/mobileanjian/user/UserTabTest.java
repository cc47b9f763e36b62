/*
 * Shared harness and tests for the user tab of MainActivity, run under Robolectric against a
 * backend replacement driven through Backend. tab launches MainActivity, switches to the user tab
 * and stores the controller in ctl and the UserCenterFragment nested in UserFragment in uc;
 * helpers such as next, text and login read from these statics, and UserRulesTest imports them.
 * The expected order of calls is init, then signIn if a session is needed, then tab. Login helpers
 * fill the LoginActivity form and wait on the result, and Backend.count checks which backend calls
 * were made.
 */
package com.zalrezo.adv.mobileanjian.user;

import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.zalrezo.adv.mobileanjian.*;
import com.zalrezo.adv.mobileanjian.activity.*;
import com.zalrezo.adv.mobileanjian.activity.find.*;
import com.zalrezo.adv.mobileanjian.activity.user.*;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.fragment.main.*;
import com.zalrezo.adv.mobileanjian.fragment.pcconnect.PcConnectFragment;
import com.zalrezo.adv.mobileanjian.fragment.user.*;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.service.ScriptService;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.floatview.help.PreferenceHelp;
import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;
import com.zalrezo.util.ScreenUtil;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.*;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    static ActivityController<MainActivity> ctl;
    static Fragment uc;
    /**
     * NICK is the nickname the demo account shows, ASK is the text shown in its place while signed
     * out, and DEMO with PW is the account the backend replacement accepts.
     */
    static final String NICK = "小安", DEMO = "demo", PW = "demo123", ASK = "点击登录";

    /**
     * Event recorder: while registered on the default EventBus it keeps, in arrival order, true or
     * false for each login or logout event and "ok" for each user-centre login success.
     */
    public static class Rec {
        final List<Object> got = new ArrayList<>();
        public void onEventMainThread(Event.ExitOrLoginAccountEvent e) { got.add(e.isLogin()); }
        public void onEventMainThread(Event.UserCenterLoginSuccessEvent e) { got.add("ok"); }
    }

    @Before
    public void setUp() throws Exception { init(); }

    static void init() throws Exception {
        // Resets the backend replacement, so every test starts signed out with the demo account's
        // seeded data.
        Backend.reset();
    }

    /** Launches the app and opens the User tab: the user centre's view. */
    static View tab() throws Exception {
        ctl = Backend.launch(MainActivity.class);
        // Tapping the bottom user button switches MainActivity to the user tab.
        ctl.get().findViewById(R.id.am_user_btn).performClick();
        // Idles so the fragment transactions commit before the fragments are looked up by tag.
        Backend.idleFor(100);
        // UserCenterFragment lives in UserFragment's child fragment manager, and both are tagged
        // with their class names.
        uc = ctl.get().getSupportFragmentManager().findFragmentByTag(UserFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag(UserCenterFragment.class.getName());
        return uc.getView();
    }

    static View v(Object in, int id) {
        // Looks under an activity's decor view, or inside a given view; any other object fails the
        // cast.
        return (in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in).findViewById(id);
    }

    static String text(Object in, int id) { return ((TextView) v(in, id)).getText().toString(); }

    static boolean shown(Object in, int id) { return v(in, id).getVisibility() == View.VISIBLE; }

    static void click(Object in, int id) { v(in, id).performClick(); }

    /**
     * Returns whether the condition turned true within 10 seconds; callers decide whether to
     * assert on it.
     */
    static boolean w(Callable<Boolean> c) throws Exception { return Backend.waitFor(c, 10000); }

    /**
     * Number of requests the backend replacement has received for the named API.
     */
    static int count(String api) { return Backend.start().count(api); }

    /** The last activity a started. */
    static Intent next(Activity a) {
        // Drains the queue of started intents so later calls see only newer starts; returns null
        // if nothing was started.
        Intent i, r = null;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) r = i;
        return r;
    }

    /**
     * Fails with a NullPointerException if the activity started nothing.
     */
    static boolean opens(Activity a, Class<?> c) { return next(a).getComponent().getClassName().equals(c.getName()); }

    static Activity plain() { return Robolectric.setupActivity(Activity.class); }

    /**
     * The LoginActivity is built from the given intent, so that intent's target decides what opens
     * after a successful login.
     */
    static LoginActivity login(Intent i, String user, String pw) throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        ((EditText) v(l, R.id.login_account_et)).setText(user);
        ((EditText) v(l, R.id.login_password_et)).setText(pw);
        click(l, R.id.login_btn);
        // The result of the wait is ignored; callers check isFinishing or the error line
        // themselves.
        w(() -> l.isFinishing() || shown(l, R.id.login_error_tv));
        return l;
    }

    static void signIn() throws Exception {
        // An intent with no target: the login counts as successful when the activity finishes.
        assertTrue(login(new Intent(plain(), LoginActivity.class), DEMO, PW).isFinishing());
    }

    static boolean signedOut() {
        // True only when both the SyteRexManager session and the app user are logged out.
        return !SyteRexManager.getInstance().isLogin() && !UserInfoManager.getInstance().isLogin();
    }

    /** The bound ScriptService holds the receiver of the pay result. */
    static void payReceiver() { Robolectric.buildService(ScriptService.class).create(); }

    @Test
    public void userTabShowsAccountAndCounters() throws Exception {
        signIn();
        View u = tab();
        // The demo account is signed in before tab is called, so the tab opens with the nickname
        // already shown.
        assertEquals(NICK, text(u, R.id.fuc_head_tv_nick));
        assertTrue(shown(u, R.id.fuc_exit_account_tv));
        // The seeded demo account is not a VIP, so the crown stays hidden.
        assertFalse(shown(u, R.id.iv_vip_crown));
        // Both counters load asynchronously and come from the backend's seeded counts of 2.
        assertTrue(w(() -> "2个".equals(text(u, R.id.tv_collect_count)) && "2个".equals(text(u, R.id.tv_script_use_count))));
    }

    @Test
    public void avatarTapSignsInAndRefreshesTab() throws Exception {
        View u = tab();
        assertEquals(ASK, text(u, R.id.fuc_head_tv_nick));
        assertFalse(shown(u, R.id.fuc_exit_account_tv));
        Rec rec = new Rec();
        // Registered before the tap so the events of the whole login are recorded.
        EventBus.getDefault().register(rec);
        click(u, R.id.fuc_user_head_icon);
        System.setProperty("http.proxyPort", "1"); // both sign-ins go over HTTPS alone
        try {
            assertTrue(login(next(ctl.get()), DEMO, PW).isFinishing());
        } finally {
            // Runs in finally so the HTTP proxy port is set back, copied from the HTTPS one, even
            // when the login fails.
            System.setProperty("http.proxyPort", System.getProperty("https.proxyPort"));
        }
        EventBus.getDefault().unregister(rec);
        assertEquals(10001, UserInfoManager.getInstance().getUserInfo().UserID);
        assertTrue(SyteRexManager.getInstance().isLogin());
        // The login event arrives first with true, followed by the user-centre success event.
        assertEquals("[true, ok]", rec.got.toString());
        assertEquals(NICK, text(u, R.id.fuc_head_tv_nick));
        // The script count is fetched again after the login, so it is polled for.
        assertTrue(w(() -> "2个".equals(text(u, R.id.tv_script_use_count))));
    }

    @Test
    public void exitLinkAndFromExtraLogOut() throws Exception {
        signIn();
        View u = tab();
        Rec rec = new Rec();
        EventBus.getDefault().register(rec);
        // The exit link posts a single logout event and signs out both sides.
        click(u, R.id.fuc_exit_account_tv);
        EventBus.getDefault().unregister(rec);
        assertEquals("[false]", rec.got.toString());
        assertTrue(signedOut());
        assertEquals(ASK, text(u, R.id.fuc_head_tv_nick));
        // The collection count drops back to "0个" after the logout.
        assertEquals("0个", text(u, R.id.tv_collect_count));
        assertFalse(shown(u, R.id.fuc_exit_account_tv));
        signIn();
        // A UserCenterActivity opened with FROM set to 1 signs the user out when it is created, as
        // the next two checks show.
        Intent i = new Intent(plain(), UserCenterActivity.class).putExtra(UserCenterFragment.FROM, 1);
        Activity c = Robolectric.buildActivity(UserCenterActivity.class, i).setup().get();
        assertTrue(signedOut());
        assertEquals(ASK, text(c, R.id.fuc_head_tv_nick));
    }

    @Test
    public void openVipPaysAndStaysUnpaid() throws Exception {
        signIn();
        payReceiver();
        View u = tab();
        String stat = "SetAnJianAdvancedHoneycombStatistics";
        // Call counts taken before the tap, so the checks below compare against them.
        int n = count(stat), pays = count("RedirectToPay");
        click(u, R.id.tv_open_vip);
        // the pay result reaches ScriptService's receiver: anything but 9000 is a failure
        assertTrue(w(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // One open-VIP tap sends exactly one statistics call and one pay redirect.
        assertEquals(n + 1, count(stat));
        assertEquals(pays + 1, count("RedirectToPay"));
        // Pause and resume reload the user info; the account is still not a VIP after the failed
        // payment.
        ctl.pause().resume();
        Backend.idleFor(100);
        assertFalse(shown(u, R.id.iv_vip_crown));
        assertEquals("开通VIP", text(u, R.id.tv_open_vip));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        signIn();
        View u = tab();
        MainActivity m = ctl.get();
        click(u, R.id.fuc_my_collect_include);
        assertTrue(opens(m, FindMyColectActivity.class));
        click(u, R.id.fuc_downtool_include);
        assertTrue(opens(m, FindToolBoxDownloadActivity.class));
        click(u, R.id.fuc_my_script_include);
        assertTrue(opens(m, FwScriptRecordActivity.class));
        View about = v(u, R.id.fuc_about_include);
        // The about row shows the version name 1.0.13480, and the about page started from it shows
        // the same version.
        assertEquals("1.0.13480", text(about, R.id.iucl_content_tv));
        about.performClick();
        // The about intent is started from MainActivity and is built here so that its page can be
        // read.
        Activity a = Robolectric.buildActivity(LoadOtherFragmentActivity.class, next(m)).setup().get();
        assertTrue(Backend.describe(a).contains("版本号：1.0.13480"));
        View up = v(u, R.id.fuc_check_update_include);
        // The red point appears once the update check answers, so it is polled for.
        assertTrue(w(() -> shown(up, R.id.iucl_red_point)));
        up.performClick();
        Backend.idleFor(100);
        // With a network available, the update tap adds the dialog as a child fragment of the user
        // centre.
        assertNotNull(uc.getChildFragmentManager().findFragmentByTag("UpdateVersionDialogFragment"));
        // With no active network, the same tap shows the connect-network toast instead.
        shadowOf((ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        up.performClick();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSwitchesAreStored() throws Exception {
        View u = tab();
        // Each switch is unchecked and its stored preference must follow.
        for (int id : new int[]{R.id.preference_vibrate, R.id.preference_caller_stop, R.id.preference_floating_window}) {
            ((CompoundButton) v(u, id)).setChecked(false);
        }
        Context c = u.getContext();
        assertFalse(PreferenceHelp.isOpenVibrator(c) || PreferenceHelp.isCallCloseScript(c) || PreferenceHelp.isOpenFloat(c));
    }

    /**
     * Opens LoadOtherFragmentActivity with the named fragment, the way IntentUtil builds that
     * intent, adding arg as the fragment's Parcelable argument.
     */
    static Activity host(String fragment, Script arg) {
        Activity from = plain();
        IntentUtil.toLoadOtherFragmentActivity(from, fragment);
        return Robolectric.buildActivity(LoadOtherFragmentActivity.class,
                next(from).putExtra(IntentUtil.KEY_FRAGMENT_ARG, (android.os.Parcelable) arg)).setup().get();
    }

    /** No line of the code opens VipPrivilegeFragment: opened here through the fragment host. */
    @Test
    public void vipPrivilegeFragmentShowsGridAndRecharges() throws Exception {
        Activity p = host(VipPrivilegeFragment.class.getName(), null);
        // The VIP privilege grid holds six items.
        assertEquals(6, ((RecyclerView) v(p, R.id.recycler_main_vip_view)).getAdapter().getItemCount());
        click(p, R.id.ab_vip_head_iv);
        assertTrue(opens(p, UserCenterActivity.class));
        // The recharge tap while signed out opens the login with the open-VIP target; the default
        // of 0 differs from that target.
        click(p, R.id.tv_main_vip_recharge);
        Intent i = next(p);
        assertEquals(LoginActivity.TARGET_OPEN_VIP, i.getIntExtra(LoginActivity.KEY_TARGET, 0));
        int pays = count("RedirectToPay");
        // Logging in with that target goes on to the payment, which shows up as one more pay
        // redirect call.
        login(i, DEMO, PW);
        assertTrue(w(() -> count("RedirectToPay") == pays + 1));
    }

    /** No line of the code opens PcConnectFragment: opened here through the fragment host. */
    @Test
    public void pcConnectFragmentShowsPanelAndSaves() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("pc").toFile();
        // A UI definition with a single CheckBox; the panel must render its text.
        FileUtils.writeStringToFile(new File(dir, "s.ui"), "[{\"CheckBox\":{\"id\":\"a\",\"text\":\"自动\"}}]", "UTF-8");
        Script s = new Script();
        s.setId("s");
        // The s.prop path is set on the script, and the saved values are then expected as s.uip in
        // the same folder.
        s.setPROPFile(new File(dir, "s.prop"));
        Activity p = host(PcConnectFragment.class.getName(), s);
        // The panel is 90% of the screen width, cut to an int.
        assertEquals((int) (ScreenUtil.getCurrentScreenWidth(p) * 0.9f), v(p, R.id.layout_script_ui).getLayoutParams().width);
        assertTrue(Backend.describe(p).contains("自动"));
        click(p, R.id.button_script_ui_save);
        // Saving writes s.uip and closes the host activity.
        assertTrue(new File(dir, "s.uip").exists() && p.isFinishing());
    }
}
