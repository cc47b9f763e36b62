/*
 * Robolectric tests of the rules under the main screen: what survives recreation, how often the
 * update prompt appears, how the Find red dot reacts to connectivity, how FW sign-in failures and
 * kicks are handled, and launches that meet an empty game list, a left splash or no network. Every
 * test shares MainScreenTest's setup: begin() resets the backend and registers the REC recorder,
 * screens opened through open() or keep() are destroyed by end(), and until() polls, idling the
 * main looper in 100 ms steps, until background work is seen to finish. One test runs its own
 * BackendServer and switches the proxy to it, restoring it afterwards.
 */
package com.zalrezo.adv.mobileanjian.main;

import android.content.*;
import android.net.*;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.google.gson.Gson;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.zalrezo.adv.mobileanjian.Backend;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.GuiActivity;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.FwObtainAllGamePresenter;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.event.*;
import com.zalrezo.adv.mobileanjian.fragment.main.UserFragment;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.response.UpdateResult;
import com.zalrezo.adv.mobileanjian.service.FwLocalDataMatchService;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwVipKickAccountDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import stubserver.BackendServer;

import static android.net.ConnectivityManager.*;
import static com.zalrezo.adv.mobileanjian.main.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules and branches the main screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

    /**
     * Every test starts from begin(): the backend reset and the shared recorder emptied and
     * registered.
     */
    @Before
    public void setUp() throws Exception { begin(); }

    /**
     * end() destroys every screen opened through open() or keep(), so none of them receives the
     * next test's events.
     */
    @After
    public void tearDown() { end(); }

    /**
     * Sets the network info the shadow connectivity manager reports for one network type; a null
     * state removes that type's info instead of building one. The shadow is returned so a caller
     * can also clear the active network, as the offline launch test does.
     */
    static ShadowConnectivityManager net(int type, NetworkInfo.State state) {
        ShadowConnectivityManager n = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        n.setNetworkInfo(type, state == null ? null : ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        return n;
    }

    /**
     * The update prompt, found by its fragment tag; null while it is not shown, so callers can
     * poll for it or let dismiss() throw when it is missing.
     */
    static DialogFragment update(MainActivity m) {
        return (DialogFragment) m.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment");
    }

    @Test
    public void theTabIsRememberedAcrossRecreateAndRestart() throws Exception {
        // The request count before this test, so later checks compare against an offset rather
        // than an absolute number.
        int n = asks();
        ActivityController<MainActivity> c = open(null);
        tap(c.get(), R.id.am_user_btn);
        // Two recreations, idling after each, check that the tab survives more than one state save
        // and restore.
        for (int i = 0; i < 2; i++) {
            c.recreate();
            Backend.idleFor(100);
        }
        // The recreated screen and a brand-new one with no saved state must both come back on the
        // user tab.
        for (MainActivity m : new MainActivity[]{c.get(), open(null).get()}) {
            assertTrue(shown(m, UserFragment.class));
            assertTrue(m.findViewById(R.id.am_user_btn).isSelected());
        }
        // Waiting for the count to settle at n + 5 first means the one extra request checked next
        // can only come from the tap.
        until(() -> asks() == n + 5);
        tap(c.get(), R.id.am_record_btn);   // after a restore the next tab still asks for its logo
        until(() -> asks() == n + 6);
    }

    @Test
    public void updateTypeOneShowsOnceADayTypeTwoEveryTime() throws Exception {
        final MainActivity m = open(null).get();
        until(() -> update(m) != null);
        // The prompt stores its next allowed time about a day ahead: 86400000 ms is 24 hours, and
        // the 86300000 bound leaves 100 seconds for time spent before the check.
        assertTrue(sp().getLong("version_update_isvalid", 0) - System.currentTimeMillis() > 86300000);
        update(m).dismiss();
        MainActivity again = open(null).get();
        // Two CheckVersionEvents mean the second screen's version check has answered, so the
        // missing prompt is checked after that answer and not before it.
        until(() -> REC.count(Event.CheckVersionEvent.class) == 2);
        assertNull(update(again));
        // Gson parses this lenient JSON with its unquoted name and single quotes; Type '2' is the
        // kind that prompts every time.
        UpdateResult.Data two = new Gson().fromJson("{Type:'2'}", UpdateResult.Data.class);
        two.setSource(MainActivity.class.getCanonicalName());
        // If either post failed to show the prompt, update(again) would be null and dismiss()
        // would throw, failing the test.
        for (int i = 0; i < 2; i++) {
            EventBus.getDefault().post(new Event.CheckVersionEvent(two));
            Backend.idleFor(100);
            update(again).dismiss();
            Backend.idleFor(100);
        }
    }

    @Test
    public void redDotHidesOfflineAndComesBackOnline() {
        // Starting on Record keeps Find closed, so opening it does not clear the dot.
        sp().edit().putInt("key_maim_label;", MainActivity.TYPE_RECORD).commit();
        MainActivity m = open(null).get();
        View dot = m.findViewById(R.id.am_find_new_red_iv);
        // No mobile info and a disconnected Wi-Fi make the broadcast report no connection.
        net(TYPE_MOBILE, null);
        net(TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        m.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
        Backend.idleFor(100);
        assertEquals(View.GONE, dot.getVisibility());
        // Hiding the dot offline keeps the stored flag true, so the dot can return once the
        // network is back.
        assertTrue(sp().getBoolean("find_ked_point", false));
        net(TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        m.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
        Backend.idleFor(100);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // On Find the event's RED_POSITION broadcast clears the flag at once.
        tap(m, R.id.am_find_btn);
        EventBus.getDefault().post(new MainActivityEvent.ShowRedPointEvent());
        Backend.idleFor(100);
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(sp().getBoolean("find_ked_point", true));
    }

    @Test
    public void fwLoginFailureClearsTheUserAndAKickSignsInOnAnotherDevice() throws Exception {
        user(99999);
        ActivityController<MainActivity> c = open(null);
        until(() -> !UserInfoManager.getInstance().isLogin());
        assertEquals(app().getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // A fresh backend, so both seed devices of "busy" are in use.
        BackendServer own = BackendServer.start(0);
        // Requests now go to the new server; the value returned is handed back in finally so later
        // tests reach the usual backend again.
        String port = Backend.proxy(String.valueOf(own.port()));
        try {
            user(10003);
            // Pausing and resuming repeats the FW sign-in, now for user 10003, which this backend
            // answers with the kick dialog.
            c.pause().resume();
            until(() -> ShadowDialog.getLatestDialog() instanceof FwVipKickAccountDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_login_msg1).performClick();
            // A true in REC comes from an ExitOrLoginAccountEvent whose isLogin() was true.
            until(() -> SyteRexManager.getInstance().isLogin() && REC.got.contains(true));
            assertEquals(1, own.count("MutualKick"));
        } finally {
            // Signs out and clears the app user whatever happened, so the next test starts signed
            // out.
            SyteRexManager.getInstance().loginOut();
            UserInfoManager.getInstance().clearShareUserInfo();
            Backend.proxy(port);
            own.stop();
        }
    }

    @Test
    public void anEmptyGameListStillEndsThePairsPoll() throws Exception {
        final MainActivity m = open(null).get();
        // The list travels as a parcelable extra keyed by the service's class name;
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(FwLocalDataMatchService.class, new Intent().putParcelableArrayListExtra(
                FwLocalDataMatchService.class.getName(), new ArrayList<GameModel>())).create().startCommand(0, 1);
        until(() -> m.isLoadPairs);
        // An empty list is stored as the empty JSON array, and the completion event still fires.
        assertEquals("[]", BaseApplication.getInstance().fwLocalData);
        assertTrue(REC.count(Event.LoadFWooDataComplete.class) > 0);
    }

    @Test
    public void aSplashLeftBeforeTheGameListStillOpensMainOnceBack() throws Exception {
        // Only create() for now; the later lifecycle steps are driven by hand below.
        ActivityController<GuiActivity> g = keep(Robolectric.buildActivity(GuiActivity.class).create());
        // Cancelling the game-list request keeps the list from arriving, so the screen is left
        // while it is still outstanding.
        ReflectionHelpers.<FwObtainAllGamePresenter>getField(g.get(), "obtainAllGamePresenter").cancelRequest(); // slow
        // The screen goes through its visible lifecycle and is stopped, as when the user leaves
        // it.
        g.start().resume().pause().stop();
        // the ad switch and the presets answer, and their jumps pass while the list is still out
        until(() -> ReflectionHelpers.getField(g.get(), "status") != null);
        // The condition never holds, so this only idles in 500 ms steps until the 2000 ms limit;
        // the result is ignored.
        Backend.waitFor(() -> { Backend.idleFor(500); return false; }, 2000);
        g.restart().resume();
        // The list is delivered only after the return, and the screen must still go on to start
        // its next activity.
        g.get().onSuccess(new ArrayList<>());   // the list comes after the return
        until(() -> opened(g.get()) != null);
    }

    @Test
    public void anOfflineLaunchStillReachesMain() throws Exception {
        // Neither mobile info nor an active network is reported, so the launch runs fully offline.
        net(TYPE_MOBILE, null).setActiveNetworkInfo(null);
        final MainActivity m = keep(Backend.launch(MainActivity.class)).get();
        until(() -> m.isLoadPairs);
        // The match-time key reads 0, unlike the value about an hour ahead that an online launch
        // stores.
        assertEquals(0, sp().getLong("fwoo_data_match_cache", 0));
    }
}
