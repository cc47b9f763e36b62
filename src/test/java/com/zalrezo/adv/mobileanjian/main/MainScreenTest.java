/*
 * Robolectric tests of the app's launch and main screen, one job per test, plus the helpers
 * MainRulesTest shares. Each test calls begin(), which resets the backend and registers the REC
 * recorder on EventBus, and end(), which unregisters it and destroys every screen kept in OPEN.
 * Screens are opened through open() or keep(), interactions go through tap(), and waits go through
 * until(), which idles the main looper and polls a condition. Services the app starts are not run
 * for it, so tests take the intent with started() and run the service by hand. Backend request
 * counts read before and after an action show which requests the action made.
 */
package com.zalrezo.adv.mobileanjian.main;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.zalrezo.adv.mobileanjian.*;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.find.AbnormalGamesActivity;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.*;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.UMBean;
import com.zalrezo.adv.mobileanjian.application.BaseApplication;
import com.zalrezo.adv.mobileanjian.db.DatabaseHelper;
import com.zalrezo.adv.mobileanjian.event.*;
import com.zalrezo.adv.mobileanjian.fragment.main.*;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.UserInfo;
import com.zalrezo.adv.mobileanjian.service.*;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.*;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static com.zalrezo.adv.mobileanjian.activity.find.AbGamesEmbeddedPageActivity.WEB_CONTENT_URL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Launch and the main screen, one test per job. Helpers are shared with MainRulesTest. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Base of every file and page URL the backend returns; push() and the assertions build their
     * URLs on it.
     */
    static final String FILES = "http://files.scripthub.example/";
    /**
     * TABS and PAGES are parallel: tapping TABS[i] must show PAGES[i] and store i + 1 as the saved
     * tab, so tapping the Find button at index 2 stores 3.
     */
    static final int[] TABS = {R.id.am_click_btn, R.id.am_record_btn, R.id.am_find_btn,
            R.id.am_h5game_btn, R.id.am_user_btn, R.id.am_vip_btn};
    static final Class<?>[] PAGES = {ClickFragment.class, RecordFragment.class, FindFragment.class,
            H5GamePageFragment.class, UserFragment.class, FwooVipFragment.class};
    /**
     * Controllers kept by keep() and open(); end() destroys them so no screen outlives its test.
     */
    static final List<ActivityController<?>> OPEN = new ArrayList<>();
    /**
     * A single recorder for all tests, emptied and registered in begin().
     */
    static final Rec REC = new Rec();

    /** Records what the main screen posts. */
    public static class Rec {
        final List<Object> got = new ArrayList<>();

        /**
         * EventBus delivers onEventMainThread handlers on the main thread, so the recorder sees
         * events in the order the main looper runs them.
         */
        public void onEventMainThread(Event.LoadFWooDataComplete e) { got.add(e); }
        /**
         * Stored as its Boolean, so got.contains(true) means a sign-in event arrived.
         */
        public void onEventMainThread(Event.ExitOrLoginAccountEvent e) { got.add(e.isLogin()); }
        public void onEventMainThread(Event.RefreshVipBtn e) { got.add(e); }
        public void onEventMainThread(Event.CheckVersionEvent e) { got.add(e); }
        /**
         * Counts entries of one class; the Booleans from sign-in events never match an event
         * class.
         */
        long count(Class<?> type) { return got.stream().filter(type::isInstance).count(); }
    }

    @Before
    public void setUp() throws Exception { begin(); }

    @After
    public void tearDown() { end(); }

    static void begin() throws Exception {
        // Screens earlier tests left open would take this test's events first; an app has one.
        Backend.reset();
        // Cleared before registering, so counts cover only this test.
        REC.got.clear();
        EventBus.getDefault().register(REC);
    }

    static void end() {
        EventBus.getDefault().unregister(REC);
        // Each screen is paused, stopped and destroyed in that lifecycle order.
        for (ActivityController<?> c : OPEN) {
            c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    static Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Records the controller for end() and returns it unchanged, so it can wrap any builder call.
     */
    static <T extends Activity> ActivityController<T> keep(ActivityController<T> c) {
        OPEN.add(c);
        return c;
    }

    static ActivityController<MainActivity> open(Intent intent) {
        // setup() takes the screen to resumed and visible; a null intent gives a plain launch.
        return keep(Robolectric.buildActivity(MainActivity.class, intent).setup());
    }

    /**
     * The app's preferences file; mode 0 is MODE_PRIVATE.
     */
    static SharedPreferences sp() { return app().getSharedPreferences("share_file_name", 0); }

    /**
     * Polls through Backend.waitFor for up to 15000 ms, idling 100 ms before each check so posted
     * work can run, and fails the test if waitFor reports false.
     */
    static void until(Callable<Boolean> c) throws Exception {
        assertTrue(Backend.waitFor(() -> {
            Backend.idleFor(100);
            return c.call();
        }, 15000));
    }

    static void tap(Activity a, int id) {
        // A 100 ms idle follows the click so handlers it posted have run before the caller checks.
        a.findViewById(id).performClick();
        Backend.idleFor(100);
    }

    static boolean shown(MainActivity m, Class<?> page) {
        // Pages are tagged with their class name; a page that was added but is hidden counts as
        // not shown.
        Fragment f = m.getSupportFragmentManager().findFragmentByTag(page.getName());
        return f != null && f.isVisible();
    }

    static Intent started(Class<?> service) {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null && !i.getComponent().getClassName().equals(service.getName())) ;
        return i;
    }

    /**
     * Saves an app user with the given ID and the name u plus the ID, so 10001 gives u10001.
     */
    static void user(long id) {
        UserInfo u = new UserInfo();
        u.UserID = id;
        u.UserName = "u" + id;
        UserInfoManager.getInstance().saveUserInfo(u);
    }

    /**
     * Takes the next started activity off the shadow's queue, so a second call returns the one
     * after it, or null.
     */
    static Intent opened(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    /** The promo-logo switch requests the tabs have made. */
    static int asks() { return Backend.start().count("GetGamePopularize"); }

    static Intent push(String page) {
        // A push message whose link is FILES plus page; Gson's lenient parsing accepts the
        // unquoted names and single quotes.
        return new Intent().putExtra(UMBean.class.getName(), new Gson().fromJson(
                "{Type:2,LinkType:1,LinkContent:'" + FILES + page + "'}", UMBean.class));
    }

    @Test
    public void launchCopiesPresetsMatchesInstalledGamesAndOpensMain() throws Exception {
        // An installed package for the launch's match against the device's games.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.fishmaster";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "钓鱼大师";
        shadowOf(app().getPackageManager()).installPackage(game);
        // Ad-switch requests before the launch, so the launch's own request shows as an increase.
        int ads = Backend.start().count("GetAdvertisementSwitch");
        final MainActivity m = keep(Backend.launch(MainActivity.class)).get();
        assertTrue(new File(PathUtil.getMobileAnjianPluginPath(), "README.txt").isFile());
        assertTrue(new File(PathUtil.getMobileAnjianCommandLibPath(), "README.txt").isFile());
        assertTrue(new File(DatabaseHelper.DATABASE_NAME).isFile());
        long next = sp().getLong("fwoo_data_match_cache", 0) - System.currentTimeMillis();
        // The next match is due about an hour ahead: 3600000 ms is one hour, and the lower bound
        // allows 100 seconds of test time.
        assertTrue(next > 3500000 && next <= 3600000);
        assertTrue(Backend.start().count("GetAdvertisementSwitch") > ads);
        final Intent[] match = new Intent[1];
        until(() -> (match[0] = started(FwLocalDataMatchService.class)) != null);
        // Started services are only recorded, so the match service is run by hand with the intent
        // the app sent.
        Robolectric.buildService(FwLocalDataMatchService.class, match[0]).create().startCommand(0, 1);
        until(() -> BaseApplication.getInstance().isCompletePairsData && m.isLoadPairs);
        // The pairs result is kept as JSON on the application, here with an entry whose GameID is
        // 102.
        assertTrue(BaseApplication.getInstance().fwLocalData.contains("\"GameID\":102"));
        assertTrue(REC.count(Event.LoadFWooDataComplete.class) > 0);
    }

    @Test
    public void eachTabShowsItsPageHighlightsAndIsRemembered() {
        MainActivity m = open(null).get();
        for (int i = 0; i < TABS.length; i++) {
            tap(m, TABS[i]);
            assertTrue(PAGES[i].getSimpleName(), shown(m, PAGES[i]));
            // Only the tapped button is selected; every other one must not be.
            for (int j = 0; j < TABS.length; j++) {
                assertEquals(i == j, m.findViewById(TABS[j]).isSelected());
            }
            assertEquals(i + 1, sp().getInt("key_maim_label;", 0));
        }
    }

    @Test
    public void pushOpensFindAndIsHandedOnWhileFindIsShown() throws Exception {
        // Starting on the user tab shows that the push switches to Find rather than finding it
        // already open.
        sp().edit().putInt("key_maim_label;", MainActivity.TYPE_USER).commit();
        int n = asks();
        ActivityController<MainActivity> c = open(push("page/a.html"));
        Backend.idleFor(100);
        assertTrue(shown(c.get(), FindFragment.class));
        // Opening the pushed page hands its URL to the started activity through WEB_CONTENT_URL.
        assertEquals(FILES + "page/a.html", opened(c.get()).getStringExtra(WEB_CONTENT_URL));
        // A second push to the running screen arrives through onNewIntent and is handed on the
        // same way while Find is shown.
        c.newIntent(push("page/b.html"));
        Backend.idleFor(100);
        assertEquals(FILES + "page/b.html", opened(c.get()).getStringExtra(WEB_CONTENT_URL));
        // Waiting for the count to settle at n + 2 means the next increase can only come from the
        // tap.
        until(() -> asks() == n + 2);
        tap(c.get(), R.id.am_record_btn);   // the next tab still asks for its logo
        until(() -> asks() == n + 3);
    }

    @Test
    public void promoLogoFollowsTheTabAndOpensItsPage() throws Exception {
        final MainActivity m = open(null).get();
        // The logo's visibility follows each tab's answer from the backend, so every check waits
        // for it.
        final View logo = m.findViewById(R.id.iv_main_abnormal_game);
        until(() -> logo.getVisibility() == View.VISIBLE);   // Find
        tap(m, R.id.am_click_btn);
        until(() -> logo.getVisibility() == View.GONE);      // Click: IsShow 0
        tap(m, R.id.am_record_btn);
        until(() -> logo.getVisibility() == View.VISIBLE);   // Record: no page of its own
        // Click-count reports before the tap, to check that the tap sends exactly one.
        final int clicks = Backend.start().count("SetAdvancedGamePopularizeClickCount");
        logo.performClick();
        assertEquals(AbnormalGamesActivity.class.getName(), opened(m).getComponent().getClassName());
        until(() -> Backend.start().count("SetAdvancedGamePopularizeClickCount") == clicks + 1);
        tap(m, R.id.am_click_btn);
        until(() -> logo.getVisibility() == View.GONE);
        tap(m, R.id.am_vip_btn);
        until(() -> logo.getVisibility() == View.VISIBLE);   // VIP: a web page
        logo.performClick();
        assertEquals(FILES + "page/guide.html", opened(m).getStringExtra(WEB_CONTENT_URL));
    }

    @Test
    public void findRedDotShowsUntilFindIsOpened() {
        // Starting on Record means Find is not open at launch, so the first-run dot is still
        // showing.
        sp().edit().putInt("key_maim_label;", MainActivity.TYPE_RECORD).commit();
        MainActivity m = open(null).get();
        View dot = m.findViewById(R.id.am_find_new_red_iv);
        assertEquals(View.VISIBLE, dot.getVisibility());   // first run
        tap(m, R.id.am_find_btn);
        assertEquals(View.GONE, dot.getVisibility());
        tap(m, R.id.am_record_btn);
        // The event brings the dot back while another tab is open and sets the stored flag.
        EventBus.getDefault().post(new MainActivityEvent.ShowRedPointEvent());
        Backend.idleFor(100);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(sp().getBoolean("find_ked_point", false));
    }

    @Test
    public void resumeSignsTheAppUserIntoFwThenRefreshesVip() throws Exception {
        user(10001);
        ActivityController<MainActivity> c = open(null);
        // Resuming with an app user saved signs FW in; the true in REC is the sign-in event.
        until(() -> SyteRexManager.getInstance().isLogin() && REC.got.contains(true));
        // A second resume must post RefreshVipBtn.
        c.pause().resume();
        until(() -> REC.count(Event.RefreshVipBtn.class) > 0);
        assertEquals(10001, SyteRexManager.getInstance().getUserInfo().UserId);
    }

    @Test
    public void updatePromptDownloadsTheApkAndOpensTheInstaller() throws Exception {
        final MainActivity m = open(null).get();
        final DialogFragment[] d = new DialogFragment[1];
        until(() -> (d[0] = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialogFragment")) != null);
        ((AlertDialog) d[0].getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleFor(100);
        Intent download = started(DownloadApkService.class);
        assertEquals(FILES + "apk/mobileanjian-3.0.0.apk", download.getStringExtra(DownloadApkService.GAMES_APK_URL));
        // The download runs by hand with the intent the app started.
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        final Intent[] installer = new Intent[1];
        until(() -> (installer[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The installer intent carries the APK MIME type and points at the downloaded, non-empty
        // file.
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertTrue(new File(installer[0].getData().getPath()).length() > 0);
        // a failed download stops the service; a restart after a kill gets the intent again
        DownloadApkService failed = Robolectric.buildService(DownloadApkService.class).create().get();
        // START_REDELIVER_INTENT makes the system restart the service with the same intent after
        // it is killed.
        assertEquals(Service.START_REDELIVER_INTENT, failed.onStartCommand(
                new Intent().putExtra(DownloadApkService.GAMES_APK_URL, FILES + "none.bin"), 0, 1));
        // The download from this URL fails, after which the service must stop itself.
        until(() -> shadowOf(failed).isStoppedBySelf());
    }

    @Test
    public void doubleBackWithinTheWindowEndsTheApp() {
        MainActivity m = open(null).get();
        // The first back press only warns with a toast.
        m.onBackPressed();
        assertEquals(m.getString(R.string.common_message_exit_app), ShadowToast.getTextOfLatestToast());
        // Idling 2100 ms lets the exit window lapse, so the next press warns again instead of
        // exiting.
        Backend.idleFor(2100);   // the window closes
        m.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(m.isFinishing());
        // The third press comes within the window opened by the second and finishes the screen.
        m.onBackPressed();
        assertTrue(m.isFinishing());
        // Exiting this way records a normal exit, saves the tab, and stops a service.
        assertTrue(sp().getBoolean("key_is_nomal_exit", false));
        assertEquals(MainActivity.TYPE_FIND, sp().getInt("key_maim_label;", 0));
        assertNotNull(shadowOf(app()).getNextStoppedService());
    }
}
