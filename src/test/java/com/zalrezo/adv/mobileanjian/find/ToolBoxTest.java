/*
 * Robolectric tests for the tool box screens: a game's app info page with its scripts, a script's
 * info page and download, the downloaded tools list, and tool search. They share FindTest's seeded
 * server, proxy and opened activities by running its up and down, and use its row helpers, so row
 * numbers skip headers here too. Downloads are checked on disk under a name built from the MD5 of
 * the URL plus its extension.
 */
package com.zalrezo.adv.mobileanjian.find;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrezo.adv.mobileanjian.*;
import com.zalrezo.adv.mobileanjian.activity.find.*;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.*;
import com.zalrezo.adv.mobileanjian.activity.find.view.ScriptDownloadView;
import com.zalrezo.adv.mobileanjian.db.dao.ScriptListDao;
import com.zalrezo.adv.mobileanjian.utils.PathUtil;
import com.zalrezo.util.MD5Util;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

import static com.zalrezo.adv.mobileanjian.find.FindTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ToolBoxTest {
    @Before
    public void up() throws Exception {
        // FindTest keeps its state in static fields, so this instance reaches the same shared
        // server and controller list.
        new FindTest().up();
    }

    @After
    public void down() {
        new FindTest().down();
    }

    static Activity appInfo(long id) throws Exception {
        // Opens the app info page for a recommend id and waits for rows to appear; the wait's
        // result is not checked, so callers assert on rows themselves.
        RecommendList r = new RecommendList();
        r.setID(id);
        Activity a = open(FindToolBoxAppInfoActivity.class, new Intent().putExtra(RecommendList.class.getName(), r));
        Backend.waitFor(() -> rows(a) > 0, 10000);
        return a;
    }

    static long id(Intent i) {
        return ((ScriptList) i.getParcelableExtra(ScriptList.class.getName())).getScriptID();
    }

    static File saved(String dir, String url) {
        // The file name is the MD5 of the whole URL plus the text from its last dot, so a URL
        // ending in .apk gives an MD5 name ending in .apk.
        return new File(dir, MD5Util.MD5(url) + url.substring(url.lastIndexOf('.')));
    }

    @Test
    public void appInfoShowsGamePagesScriptsCountsCommentsAndDownloads() throws Exception {
        Activity a = appInfo(301);
        assertTrue(shows(a, "在星球间开采矿石的经营游戏"));
        // Recommend 301 has 2 seeded scripts and 21 added ones: 20 rows on the first page, then 23
        // after end.
        assertEquals(20, rows(a));
        end(a);
        assertTrue(Backend.waitFor(() -> rows(a) == 23, 10000));
        // Rows 2 to 22 hold 4101 to 4121, so row 21 is 4120.
        Intent i = tap(a, 21);
        assertEquals(4120, id(i));
        login();
        Activity info = open(FindToolBoxScriptInfoActivity.class, i);
        ((EditText) info.findViewById(R.id.ffcl_reply_et)).setText("好用");
        info.findViewById(R.id.ffcl_send_tv).performClick();
        // The comment sent from the script page must raise that script's comment count in the app
        // info list the script came from.
        assertTrue(Backend.waitFor(() -> ((ScriptList) item(a, 21)).getCommentCount() == 1, 10000));
        // The header's action button downloads the game's apk into the find app folder.
        a.findViewById(R.id.vftah_action_tv).performClick();
        File apk = saved(PathUtil.getMobileanjianFindApp(), "http://files.scripthub.example/apk/starminer.apk");
        assertTrue(Backend.waitFor(apk::exists, 10000));
    }

    @Test
    public void rowNOpensScriptNWithOrWithoutTheHeader() throws Exception {
        Activity head = appInfo(301);
        // Recommend 301 has a header and 302 has none, and row n still opens the nth script in
        // both because tap adds the header count.
        assertEquals(1, list(head).getHeaderViewsCount());
        assertEquals(4001, id(tap(head, 0)));
        assertEquals(4102, id(tap(head, 3)));
        Activity none = appInfo(302);
        assertEquals(0, list(none).getHeaderViewsCount());
        assertEquals(4003, id(tap(none, 0)));
        assertEquals(4004, id(tap(none, 1)));
    }

    @Test
    public void scriptInfoDownloadsTheToolThatDownloadedToolsListAndDelete() throws Exception {
        ScriptList s = new ScriptList();
        s.setScriptID(4001);
        Activity a = open(FindToolBoxScriptInfoActivity.class, new Intent().putExtra(ScriptList.class.getName(), s));
        assertTrue(shows(a, "统计每轮开采的矿石数量"));
        ScriptDownloadView none = new ScriptDownloadView(a);   // a tool without a download path, shown too
        none.setInfo(new ScriptList(), 0);
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(none);
        // The update button inside the page's own download view starts the tool download; the DAO
        // must then hold one row pointing at the saved file.
        a.findViewById(R.id.vfcshv_script_download).findViewById(R.id.vgdl_update_btn).performClick();
        File f = saved(PathUtil.getMobileanjianFindScript(), "http://files.scripthub.example/tool/4001.lua");
        ScriptListDao dao = new ScriptListDao(a);
        assertTrue(Backend.waitFor(() -> dao.queryForAll().size() == 1, 10000));
        assertEquals(f.getPath(), dao.queryForAll().get(0).getLocalPath());
        assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("print('count')"));
        // The downloaded tools list it; a delete removes the row and the file.
        Activity d = open(FindToolBoxDownloadActivity.class, null);
        assertTrue(shows(d, "矿石计数器"));
        // Got is registered only around the delete, so it counts just that delete's events and
        // stays out of later tests.
        FindTest.Got got = new FindTest.Got();
        EventBus.getDefault().register(got);
        delete(d);
        EventBus.getDefault().unregister(got);
        // One delete posts one count event, removes the DAO row and the file, and leaves the
        // empty-state text.
        assertEquals(1, got.counts);
        assertTrue(dao.queryForAll().isEmpty());
        assertFalse(f.exists());
        assertTrue(shows(d, d.getString(R.string.find_no_data)));
    }

    @Test
    public void toolSearchListsMatchingTools() throws Exception {
        Activity a = open(FindSearch4ToolActivity.class, null);
        search(a, "连点");
        assertTrue(shows(a, "通用连点器"));
        // Only tool 4003 matches the search term.
        assertEquals(1, rows(a));
        assertEquals(4003, id(tap(a, 0)));
    }
}
