/*
 * Robolectric tests for the VIP tab of MainActivity, the game search screen and the per-game
 * script list, run against the Backend test helper, which is reset before and after each test. The
 * static helpers launch screens, read the shown game names from the list adapter, run the
 * swipe-refresh listener directly and take started intents off the application shadow to check
 * which screen a tap opens. Loads finish asynchronously, so a test notes a per-API call count,
 * acts, then polls with Backend.waitFor until the count rises by the expected amount or the view
 * reaches the expected state.
 */
package com.zalrezo.adv.mobileanjian.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.net.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.zalrezo.adv.mobileanjian.Backend;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.find.*;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FwooVipFragment;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.adv.mobileanjian.activity.find.view.ScriptDownloadView;
import com.zalrezo.adv.mobileanjian.activity.user.*;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.service.FwLocalDataMatchService;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.util.SharepreferenceUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.*;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VipStoreTest {
    /** The event bus and the accounts are static: they outlive a test (and this class). */
    @Before
    @After
    public void reset() throws Exception {
        Backend.reset();
    }

    /**
     * Tests read this before and after an action and compare the two, so calls made earlier in the
     * same test don't affect the check.
     */
    static int count(String api) {
        return Backend.start().count(api);
    }

    /**
     * Removes and returns the oldest queued started-activity intent, or null when none is queued;
     * a bare call drops one pending intent so a later assertOpens reads the one the next tap
     * starts.
     */
    static Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the intent so callers can check its extras.
     */
    static Intent assertOpens(Class<?> target) {
        Intent intent = next();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The extra defaults to 0, so a missing "game_id" fails for any non-zero id.
     */
    static void assertOpensScripts(long gameId) {
        assertEquals(gameId, assertOpens(FindFwScriptDetailListActivity.class).getLongExtra("game_id", 0));
    }

    /**
     * Six is the size of the catalogue these tests expect; waiting for it means both header rows
     * and the game rows are in the adapter.
     */
    static MainActivity openVipTab() throws Exception {
        MainActivity main = Backend.launch(MainActivity.class).get();
        main.findViewById(R.id.am_vip_btn).performClick();
        assertTrue(Backend.waitFor(() -> games(main).size() == 6, 15000));
        return main;
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.lv_list);
    }

    /** The catalogue rows, after the two header rows. */
    static List<String> games(Activity a) {
        List<String> names = new ArrayList<>();
        Adapter ad = list(a) == null ? null : list(a).getAdapter();
        // Starts at 2 to skip the tools header (row 0) and the installed-games header (row 1);
        // with no list or adapter yet the result is empty, so waitFor can poll this before the tab
        // is built.
        for (int i = 2; ad != null && i < ad.getCount(); i++) {
            names.add(((FwGameListInfo) ad.getItem(i)).getTopicName());
        }
        return names;
    }

    /** Pulls the list down, as the refresh gesture does. */
    static void refresh(View swipe) throws Exception {
        // A real pull shows the spinner before it calls this listener, but calling onRefresh
        // directly does not, which is why the refresh test sets setRefreshing(true) itself before
        // checking that the spinner is cleared.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    static void touch(View bar, int action, int letter) {
        // The y value is the centre of slot `letter` when the bar is split into 27 equal slots; on
        // a 270 px bar, letter 13 gives 270 * 13.5 / 27 = 135. The tests treat slot 13 as "N" and
        // slot 2 as "C".
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, bar.getHeight() * (letter + .5f) / 27, 0));
    }

    /** Signs demo in through the login screen: the app account, then the FW account. */
    static void login() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_account_et)).setText("demo");
        ((EditText) a.findViewById(R.id.login_password_et)).setText("demo123");
        a.findViewById(R.id.login_btn).performClick();
        // The login screen closes itself once sign-in is done, so a failed login shows up here as
        // a false result after 15 s.
        assertTrue(Backend.waitFor(a::isFinishing, 15000));
    }

    static ActivityController<FindFwScriptDetailListActivity> openScripts(long gameId, String name) {
        // The screen is started the way the app starts it, and next() picks up that intent so the
        // activity gets the same extras; the controller is returned so tests can pause and resume
        // it.
        IntentUtil.toFindFwScriptDetailListActivity(RuntimeEnvironment.getApplication(), gameId, name);
        return Robolectric.buildActivity(FindFwScriptDetailListActivity.class, next()).setup();
    }

    static ListView rows(Activity a) {
        return ((FindSwipeRefreshLayout) a.findViewById(R.id.comm_swipe_refresh_ly)).getListView();
    }

    static FindSearchFWGameActivity openSearch(String... names) {
        ArrayList<FwGameListInfo> games = new ArrayList<>();
        for (String n : names) {
            // Ids follow list position: the first name gets 101 and the second 102, so in the
            // search test "钓鱼大师" is game 102.
            games.add(VipRulesTest.game(101 + games.size(), n));
        }
        IntentUtil.toFindSearchFWGameActivity(RuntimeEnvironment.getApplication(), games);
        return Robolectric.buildActivity(FindSearchFWGameActivity.class, next()).setup().get();
    }

    /** Types the key and presses the search button; returns the result list. */
    static ListView search(Activity a, String key) {
        ((EditText) a.findViewById(R.id.fragment_find_search_et)).setText(key);
        // The right-hand action bar text works as the search button; callers read the result list
        // at once, without waiting.
        a.findViewById(R.id.ab_right_tv).performClick();
        return rows(a);
    }

    @Test
    public void catalogueLoadsInPinyinOrderAfterRetryJumpsByLetterAndRefreshes() throws Exception {
        MainActivity main = Backend.launch(MainActivity.class).get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline step.
        NetworkInfo net = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.am_vip_btn).performClick();
        // Lets the main looper run so the tab can show its network error view.
        Backend.idleFor(100);
        View error = main.findViewById(R.id.ll_network_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        Shadows.shadowOf(cm).setActiveNetworkInfo(net);
        main.findViewById(R.id.vel_error_btn).performClick();
        assertTrue(Backend.waitFor(() -> games(main).size() == 6, 10000));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_content).getVisibility());
        // The Latin name comes first, then the Chinese names in pinyin order: bao, diao, nong,
        // pao, xing.
        assertEquals(Arrays.asList("Alpha Racer", "宝石消消乐", "钓鱼大师", "农场物语", "跑酷精灵", "星际矿工"), games(main));
        View bar = main.findViewById(R.id.quick_index);
        TextView hint = (TextView) main.findViewById(R.id.tv_hint);
        // "N" matches 农场物语, the fourth game (index 3), so with the two header rows the list jumps
        // to position 2 + 3 = 5.
        touch(bar, MotionEvent.ACTION_DOWN, 13);
        assertEquals("N", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        Backend.idleFor(100);
        assertEquals(2 + 3, list(main).getFirstVisiblePosition());
        touch(bar, MotionEvent.ACTION_MOVE, 2); // "C": no game, the list stays
        Backend.idleFor(100);
        assertEquals(2 + 3, list(main).getFirstVisiblePosition());
        // After about 600 ms in total since the touch began, the letter hint is hidden again.
        Backend.idleFor(500);
        assertEquals(View.GONE, hint.getVisibility());
        int asked = count("GetAllTopic");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh);
        refresh(swipe);
        // A pull must cost exactly one more catalogue request and still leave the six games shown.
        assertTrue(Backend.waitFor(() -> count("GetAllTopic") == asked + 1 && games(main).size() == 6, 10000));
        assertFalse(swipe.isRefreshing());
        swipe.setRefreshing(true);   // a pull without a network stops at once
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        refresh(swipe);
        assertFalse(swipe.isRefreshing());
        // a list that comes in joins the shown one on the main thread only
        GameModel g = new GameModel();
        g.TopicName = "Zeta";
        ((FwooVipFragment) main.getSupportFragmentManager().findFragmentByTag(FwooVipFragment.class.getName()))
                .onSuccess(new ArrayList<>(Collections.singletonList(g)));
        // Sleeping does not run the main looper, so the posted update is still pending and the
        // list still has six games; the waitFor below lets it run and the list grows to seven.
        Thread.sleep(300);
        assertEquals(6, games(main).size());
        assertTrue(Backend.waitFor(() -> games(main).size() == 7, 5000));
    }

    @Test
    public void recommendedToolTapIsCountedAndOpensTheLinkedPage() throws Exception {
        ListView lv = list(openVipTab());
        // Row 0 is the recommended-tools header; it is filled asynchronously, so the test waits
        // for it to be visible with six tools.
        View tools = lv.getAdapter().getView(0, null, lv);
        AdapterView<?> grid = (AdapterView<?>) tools.findViewById(R.id.grid_view);
        assertTrue(Backend.waitFor(() -> tools.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 6, 10000));
        int clicks = count("SetAdvancedHoneycombClickStatistics");
        next();
        grid.performItemClick(null, 1, 1); // link type 2, content 101
        assertOpensScripts(101);
        // The click statistic is sent in the background, one call per tap.
        assertTrue(Backend.waitFor(() -> count("SetAdvancedHoneycombClickStatistics") == clicks + 1, 10000));
    }

    @Test
    public void installedGamesHeaderShowsTheMatchAndOpensItsScripts() throws Exception {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.fishmaster";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.nonLocalizedLabel = "钓鱼大师";
        // An installed package labelled 钓鱼大师 is what the installed-games match should pair with
        // game 102.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        ListView lv = list(openVipTab());
        View pairs = lv.getAdapter().getView(1, null, lv);
        // Until the match has run, the installed-games header stays hidden.
        assertEquals(View.GONE, pairs.getVisibility());
        // The launch started the match of the installed games: run it as the system would.
        Intent svc;
        do {
            svc = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!svc.getComponent().getClassName().equals(FwLocalDataMatchService.class.getName()));
        // Creating the service and delivering one start command runs the match in the test, since
        // Robolectric doesn't run started services by itself.
        Robolectric.buildService(FwLocalDataMatchService.class, svc).create().startCommand(0, 1);
        AdapterView<?> grid = (AdapterView<?>) pairs.findViewById(R.id.grid_view);
        assertTrue(Backend.waitFor(() -> {
            Backend.idleFor(100); // MainActivity polls for the match
            return pairs.getVisibility() == View.VISIBLE && grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
        }, 10000));
        next();
        grid.performItemClick(null, 0, 0);
        assertOpensScripts(102);
    }

    @Test
    public void accountBadgeOpensUserCentreSearchScanAndCrownsOnlyVip() throws Exception {
        MainActivity main = openVipTab();
        View crown = main.findViewById(R.id.iv_vip_crown);
        next();
        main.findViewById(R.id.abmsl_head_icon).performClick();
        assertOpens(UserCenterActivity.class);
        main.findViewById(R.id.ffb_search_layout).performClick();
        // The search screen receives the whole catalogue, six games, under a key equal to its own
        // simple class name.
        assertEquals(6, assertOpens(FindSearchFWGameActivity.class).getParcelableArrayListExtra(
                FindSearchFWGameActivity.class.getSimpleName()).size());
        main.findViewById(R.id.iv_right_icon).performClick();
        assertOpens(FindSweepCodeActivity.class);
        login();
        // The demo account is not VIP, so the crown stays hidden after login.
        assertEquals(View.GONE, crown.getVisibility());
        SyteRexManager.getInstance().getUserInfo().IsVip = 1; // as a VIP account's answer
        // EventBus delivers on the posting thread by default, so the crown can be checked straight
        // after post.
        EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(true));
        assertEquals(View.VISIBLE, crown.getVisibility());
        EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(false));
        // The logout event hides the crown even though IsVip is still 1.
        assertEquals(View.GONE, crown.getVisibility());
    }

    @Test
    public void gameSearchPostsTheKeyFiltersAndOpensTheScripts() throws Exception {
        // The key is searched with its spaces removed and matched as part of a name, so only 钓鱼大师
        // (id 102) is left.
        ListView lv = search(openSearch("星际矿工", "钓鱼大师"), " 钓鱼 "); // the button posts the key
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        assertOpensScripts(102);
    }

    @Test
    public void scriptListLoadsWithStatisticAndAdSwitchAndReloadsAfterLoginAndPayment() throws Exception {
        int pages = count("SetAnJianAdvancedHoneycombStatistics"), ads = count("GetAdvertisementSwitch");
        ActivityController<FindFwScriptDetailListActivity> c = openScripts(103, "农场物语");
        Activity a = c.get();
        ListView lv = rows(a);
        // Game 103 has two scripts, and each row carries a download button view.
        assertTrue(Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 10000));
        assertTrue(lv.getAdapter().getView(0, null, lv).findViewById(R.id.ifsu_download_view) instanceof ScriptDownloadView);
        // The text of the shown views, also used as the failure message.
        String shown = Backend.describe(a);
        assertTrue(shown, shown.contains("农场物语") && shown.contains("一键收菜"));
        // Opening the list sends one page statistic and one ad-switch request.
        assertTrue(Backend.waitFor(() -> count("SetAnJianAdvancedHoneycombStatistics") == pages + 1
                && count("GetAdvertisementSwitch") == ads + 1, 10000));
        // waitFor with a condition that is never true acts as a 300 ms wait, so pending posts such
        // as the ad result can run before the ad container is checked.
        Backend.waitFor(() -> false, 300);
        assertEquals(View.GONE, a.findViewById(R.id.rl_find_iflyad_container).getVisibility());
        int loads = count("GetScriptsByTopic");
        login();
        // A login reloads the scripts once.
        assertTrue(Backend.waitFor(() -> count("GetScriptsByTopic") == loads + 1, 10000));
        // The pay_success flag makes the next resume reload the list.
        SharepreferenceUtil.putSharePreBoolean(a, "share_file_name", "pay_success", true);
        c.pause().resume();
        assertTrue(Backend.waitFor(() -> count("GetScriptsByTopic") == loads + 2, 10000));
        c.pause().resume(); // the flag was used up
        Backend.waitFor(() -> false, 300);
        assertEquals(loads + 2, count("GetScriptsByTopic"));
        // The page statistic is sent only when the screen opens, not on reloads.
        assertEquals(pages + 1, count("SetAnJianAdvancedHoneycombStatistics"));
        assertEquals(ads + 3, count("GetAdvertisementSwitch")); // once a load
    }

    @Test
    public void aGameWithoutScriptsShowsNoScriptList() throws Exception {
        // Game 106 has no scripts.
        Activity a = openScripts(106, "宝石消消乐").get();
        String empty = a.getString(R.string.no_script_list);
        assertTrue(Backend.waitFor(() -> Backend.describe(a).contains(empty), 10000));
        // The empty message replaces the list: the swipe layout holding it is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.comm_swipe_refresh_ly).getVisibility());
    }
}
