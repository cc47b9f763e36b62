/*
 * Robolectric tests for the find screens, run against a stub server seeded from
 * stubs/server/seed.json plus 21 extra posts and 21 extra tools, so the lists need a second page.
 * up starts Backend, builds and starts the seeded server once per JVM and points Backend's proxy
 * at it; down restores the earlier proxy, destroys each activity opened through open and clears
 * the saved user. The helpers turn data rows into list positions by skipping headers, wait for
 * screen text, and read back the intent each tap started. Got is an EventBus subscriber the delete
 * tests register.
 */
package com.zalrezo.adv.mobileanjian.find;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Parcel;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.*;
import com.zalrezo.adv.mobileanjian.*;
import com.zalrezo.adv.mobileanjian.activity.MainActivity;
import com.zalrezo.adv.mobileanjian.activity.find.*;
import com.zalrezo.adv.mobileanjian.activity.find.event.*;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.*;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.opera.PageJumpOpera;
import com.zalrezo.adv.mobileanjian.activity.find.swiperefresh.*;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.UserInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import de.greenrobot.event.EventBus;
import stubserver.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Find screens, against an own backend whose seed has 21 more posts and tools (paging). */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    /**
     * Static, so the seeded server is built once and shared by every test in the JVM, ToolBoxTest
     * included, since it runs this class's up and down.
     */
    static BackendServer srv;
    /**
     * The proxy value returned when up changed it, handed back to Backend.proxy in down.
     */
    static String port;
    /**
     * Controllers of every activity started through open, torn down and cleared in down.
     */
    static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /**
     * left starts at -1, so a value of 0 proves a collection delete event arrived with nothing
     * left; counts tallies the tool delete events received.
     */
    public static class Got {
        public int left = -1, counts;

        /**
         * EventBus 2 finds onEventMainThread methods by name and calls them on the main thread for
         * each posted event of the parameter's type.
         */
        public void onEventMainThread(FindMyCollectEventDelete.MyCollectEventDelete e) {
            left = e.getCollectCount();
        }

        public void onEventMainThread(FindToolBoxDownloadEvent.DeleteCountEvent e) {
            counts++;
        }
    }

    @Before
    public void up() throws Exception {
        Backend.start();
        // Only the first test builds the seed and starts the server; later tests reuse srv.
        if (srv == null) {
            String t = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), "UTF-8");
            // Any text before the first brace is dropped so the rest parses as one JSON object.
            JsonObject o = JsonParser.parseString(t.substring(t.indexOf('{'))).getAsJsonObject();
            // Adds posts 6001 to 6021 and tools 4101 to 4121, all tools under recommend id 301;
            // with the seed's own entries the tests expect 25 community rows and 23 rows for 301,
            // each over one 20-row page.
            for (int i = 1; i <= 21; i++) {
                o.getAsJsonArray("Posts").add(JsonParser.parseString("{BBSID:" + (6000 + i) + "}"));
                o.getAsJsonArray("Tools").add(JsonParser.parseString("{ScriptID:" + (4100 + i) + ",ScriptName:'t',ScriptPackage:'t',DownPath:'',_recommendId:301}"));
            }
            File f = File.createTempFile("seed", ".json");
            Files.write(f.toPath(), o.toString().getBytes("UTF-8"));
            // The proxy below is given srv.port(), read back from the running server rather than a
            // fixed number.
            srv = BackendServer.start(0, f.getPath());
        }
        // The value returned here is what down passes back to Backend.proxy.
        port = Backend.proxy("" + srv.port());
    }

    @After
    public void down() {
        Backend.proxy(port);
        // Each activity goes through pause, stop and destroy so none outlives its test.
        for (ActivityController<?> c : OPEN) {
            c.pause().stop().destroy();
        }
        OPEN.clear();
        // Clears any user stored by login so the next test starts signed out.
        UserInfoManager.getInstance().clearShareUserInfo();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup takes the activity through create, start and resume; its controller is kept so
        // down can destroy it.
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        OPEN.add(ac);
        return ac.get();
    }

    static boolean shows(Activity a, String text) throws Exception {
        // Polls the description Backend gives of the activity until it holds the text, giving up
        // after 10000.
        return Backend.waitFor(() -> Backend.describe(a).contains(text), 10000);
    }

    static FindLoadListView list(Activity a) {
        return ((FindSwipeRefreshLayout) a.findViewById(R.id.comm_swipe_refresh_ly)).getListView();
    }

    static int rows(Activity a) {
        FindLoadListView l = list(a);
        // Counts data rows only: with one header, 20 rows and one footer, getCount gives 22 and
        // this gives 20.
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    static void end(Activity a) {
        FindLoadListView l = list(a);
        // Reports a scroll whose visible range ends at the last item, as if the user reached the
        // bottom, so the list can ask for its next page.
        l.onScroll(l, 0, l.getCount(), l.getCount());
    }

    /** Taps data row n (after the headers); answers the screen it opens. */
    static Intent tap(Activity a, int n) {
        // Position n is shifted by the header count, so row 0 is the first data row whether or not
        // the screen has a header; getNextStartedActivity also removes the intent it returns, so
        // each tap reads only its own.
        list(a).performItemClick(null, list(a).getHeaderViewsCount() + n, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    static Object item(Activity a, int n) {
        // Uses the same header shift as tap but returns the adapter item instead of clicking.
        return list(a).getItemAtPosition(list(a).getHeaderViewsCount() + n);
    }

    /** Long-presses the first row and confirms the delete dialog. */
    static void delete(Activity a) {
        // Position 0 is passed unshifted, unlike tap; the two idles let the dialog show and then
        // let the confirmed delete start.
        list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, 0, 0);
        Backend.idleFor(100);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleFor(100);
    }

    static void login() {
        UserInfo u = new UserInfo();
        // Stores a user with id 10002 in UserInfoManager; down clears it again.
        u.UserID = 10002;
        UserInfoManager.getInstance().saveUserInfo(u);
    }

    static String opened(Activity a) {
        // Consumes the next started intent and gives its target class name; it fails if nothing
        // was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void findTabListsEntriesCountsAndFollowsPush() throws Exception {
        MainActivity main = Backend.launch(MainActivity.class).get();
        // Waiting for the seeded text confirms the home page has loaded before its sections are
        // checked.
        assertTrue(shows(main, "星际矿工工具箱"));
        for (int s : new int[]{R.string.find_community, R.string.find_auxiliary_library, R.string.find_abnormal_games}) {
            assertTrue(Backend.describe(main).contains(main.getString(s)));
        }
        // srv.count gives how many requests of an action the server received, here the home-page
        // statistics call.
        assertTrue(srv.count("SetAnJianAdvancedFindHomePageShowStatistics") > 0);
        // Row 2 of the home list carries recommend 303, and tapping it must also send the click
        // statistics call.
        assertEquals(303, ((RecommendList) tap(main, 2).getParcelableExtra(RecommendList.class.getName())).getID());
        assertTrue(Backend.waitFor(() -> srv.count("SetAnJianAdvancedFindHomePageClickStatistics") > 0, 5000));
        // A push of type 2 naming a post opens the post.
        Parcel p = Parcel.obtain();
        // Fields are written in the order UMBean's CREATOR reads them, and setDataPosition(0)
        // rewinds the parcel so reading starts at the first int.
        p.writeInt(2);
        p.writeString("");
        p.writeInt(PageJumpOpera.LINK_COMMUNITY_POST);
        p.writeString("5002");
        p.setDataPosition(0);
        main.getIntent().putExtra(UMBean.class.getName(), UMBean.CREATOR.createFromParcel(p));
        // The event makes the main screen act on the UMBean in its intent, so the extra must be
        // set before posting.
        EventBus.getDefault().post(new FintEvent.UMEvent());
        assertEquals(FindCommunitySubjectActivity.class.getName(), opened(main));
    }

    @Test
    public void h5TabShowsTheGamePage() throws Exception {
        MainActivity main = Backend.launch(MainActivity.class).get();
        main.findViewById(R.id.am_h5game_btn).performClick();
        // Waits both for the fragment's web view to exist and for it to have loaded the game page.
        assertTrue(Backend.waitFor(() -> main.findViewById(R.id.fmh_web_view) != null && "http://files.scripthub.example/page/h5game.html"
                .equals(shadowOf((WebView) main.findViewById(R.id.fmh_web_view)).getLastLoadedUrl()), 10000));
    }

    @Test
    public void auxiliaryLibraryListsGamesAndATapOpensTheirScripts() throws Exception {
        Activity a = open(FindFWAuxiliaryLibraryActivity.class, null);
        assertTrue(shows(a, "Alpha Racer"));
        // getView builds the row view and it is clicked directly, so this exercises the row's own
        // click handler rather than the list's item click.
        list(a).getAdapter().getView(0, null, list(a)).performClick();
        assertEquals(FindFwScriptDetailListActivity.class.getName(), opened(a));
    }

    @Test
    public void abnormalGamesShowDetailsAndJumpsOpenTheEmbeddedPage() throws Exception {
        Activity a = open(AbnormalGamesActivity.class, null);
        assertTrue(shows(a, "跑酷精灵修复版"));
        // Row 1 opens a dialog whose message is checked next against the seeded game details.
        tap(a, 1);
        assertEquals("跑酷精灵修复版：修复了闪退与黑屏问题。", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        String url = "http://files.scripthub.example/page/help.html";
        // Robolectric only records the start, so the started intent is handed to open to build the
        // embedded page from it.
        PageJumpOpera.pageJump(a, PageJumpOpera.LINK_WEB, "说明", url);
        Activity page = open(AbGamesEmbeddedPageActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(Backend.describe(page).contains("说明"));
        assertEquals(url, shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.ajjl_fragment_container)).getChildAt(0)).getLastLoadedUrl());
    }

    static Intent post(long id) {
        BBSList b = new BBSList();
        b.setBBSID(id);
        return new Intent().putExtra(BBSList.class.getName(), b);
    }

    static long bbs(Intent i) {
        return ((BBSList) i.getParcelableExtra(BBSList.class.getName())).getBBSID();
    }

    static void search(Activity a, String key) {
        ((EditText) a.findViewById(R.id.fragment_find_search_et)).setText(key);
        // The search is sent from the action bar's right-hand text button.
        a.findViewById(R.id.ab_right_tv).performClick();
    }

    @Test
    public void communityListsPostsAndSearchFindsThem() throws Exception {
        Activity a = open(FindCommunityActivity.class, null);
        assertTrue(shows(a, "新手必读"));
        // Row 0 is seeded post 5001; the right-hand icon then starts the search screen, which is
        // opened here from that intent.
        assertEquals(5001, bbs(tap(a, 0)));
        a.findViewById(R.id.ab_right_iv).performClick();
        Activity s = open(FindSearch4CommunityActivity.class, shadowOf(a).getNextStartedActivity());
        search(s, "钓鱼");
        assertTrue(shows(s, "钓鱼大师自动钓鱼脚本反馈"));
        // Exactly one seeded post matches the keyword: 5003.
        assertEquals(1, rows(s));
        assertEquals(5003, bbs(tap(s, 0)));
    }

    @Test
    public void communityPagesUntilTheLastPage() throws Exception {
        Activity a = open(FindCommunityActivity.class, null);
        // A full first page of 20 rows, then 5 more after end, 25 in all, with post 6021 as the
        // last row.
        assertTrue(Backend.waitFor(() -> rows(a) == 20, 10000));
        end(a);
        assertTrue(Backend.waitFor(() -> rows(a) == 25, 10000));
        assertEquals(6021, bbs(tap(a, 24)));
        // After the short second page another end must send no further GetBBSList request; the 500
        // wait on a condition that never holds gives any such request time to arrive.
        int asked = srv.count("GetBBSList");
        end(a);
        Backend.waitFor(() -> false, 500);
        assertEquals(asked, srv.count("GetBBSList"));
    }

    @Test
    public void emptyAndNoNetworkStates() throws Exception {
        Activity s = open(FindSearch4CommunityActivity.class, null);
        search(s, "没有这个词");
        assertTrue(shows(s, s.getString(R.string.find_no_data)));
        // The active network is saved so it can be restored; with none, the community screen must
        // show the no-network state.
        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = open(FindCommunityActivity.class, null);
        assertTrue(shows(a, a.getString(R.string.no_net_text)));
        // The network is restored before retry so the reload can reach the server.
        shadowOf(cm).setActiveNetworkInfo(net);
        a.findViewById(R.id.find_state_retry).performClick();
        assertTrue(shows(a, "新手必读"));
    }

    @Test
    public void postShowsCommentsAndTakesOneFromASignedInUser() throws Exception {
        // Signed out, post 5001 shows its text and two comments, and the login prompt stays
        // visible.
        Activity out = open(FindCommunitySubjectActivity.class, post(5001));
        assertTrue(shows(out, "第一步"));
        assertTrue(Backend.waitFor(() -> rows(out) == 2, 10000));
        assertEquals("悬浮窗权限在哪里开？", ((CommentList) item(out, 0)).getContent());
        assertEquals(View.VISIBLE, out.findViewById(R.id.ffcl_login_ll).getVisibility());
        login();
        // After login, the comment sent on post 5004 must come back as the list's only row with
        // the text sent.
        Activity a = open(FindCommunitySubjectActivity.class, post(5004));
        assertTrue(shows(a, "小麦4小时"));
        ((EditText) a.findViewById(R.id.ffcl_reply_et)).setText("收到");
        a.findViewById(R.id.ffcl_send_tv).performClick();
        assertTrue(Backend.waitFor(() -> rows(a) == 1, 10000));
        assertEquals("收到", ((CommentList) item(a, 0)).getContent());
    }

    @Test
    public void collectedPostIsListedOpenedAndDeletedFromMyCollections() throws Exception {
        login();
        View collect = open(FindCommunitySubjectActivity.class, post(5004)).findViewById(R.id.afcsl_collect);
        assertTrue(Backend.waitFor(() -> collect.getVisibility() == View.VISIBLE, 10000));
        collect.performClick();
        // The collect button hides once the collect succeeds, and a success toast follows.
        assertTrue(Backend.waitFor(() -> collect.getVisibility() != View.VISIBLE, 10000));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        Activity a = open(FindMyColectActivity.class, null);
        assertTrue(shows(a, "农场物语收菜时间表"));
        assertEquals(5004, bbs(tap(a, 0)));
        Got got = new Got();
        EventBus.getDefault().register(got);
        // With the proxy pointed away from the stub server the first delete fails with a toast;
        // the single DeleteFavorite the server counts at the end shows that attempt never reached
        // it.
        Backend.proxy("1");
        delete(a);
        assertTrue(Backend.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Backend.proxy("" + srv.port());
        // With the proxy restored the delete succeeds and the screen posts a collection count of
        // 0.
        delete(a);
        assertTrue(Backend.waitFor(() -> got.left == 0, 10000));
        EventBus.getDefault().unregister(got);
        assertTrue(shows(a, a.getString(R.string.find_no_data)));
        assertEquals(1, srv.count("DeleteFavorite"));
    }
}
