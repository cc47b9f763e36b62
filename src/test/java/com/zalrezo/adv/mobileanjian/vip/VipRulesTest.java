/*
 * Robolectric tests of game-list rules: how names turn into pinyin initials and sort, how search
 * filters a list and shows the empty state, and how the ad slot is loaded only for accounts
 * without VIP. openSearch, search, refresh, openScripts, login and count are static helpers
 * imported from VipStoreTest. Backend is reset before and after each test so seeded changes and
 * sessions stay inside one test.
 */
package com.zalrezo.adv.mobileanjian.vip;

import android.app.Activity;
import android.view.View;

import com.iflytek.voiceads.IFLYNativeAd;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.zalrezo.adv.mobileanjian.Backend;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.fragment.FindFwScriptDetailListFragment;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.adv.mobileanjian.event.Event;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.*;

import de.greenrobot.event.EventBus;

import static com.zalrezo.adv.mobileanjian.vip.VipStoreTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VipRulesTest {
    @Before
    @After
    public void reset() throws Exception {
        Backend.reset();
    }

    /**
     * Builds a bare game with only the ID and topic name that sorting and pinyin use.
     */
    static FwGameListInfo game(long id, String name) {
        FwGameListInfo g = new FwGameListInfo();
        g.setGameID(id);
        g.setTopicName(name);
        return g;
    }

    @Test
    public void pinyinInitialsOrderTheGamesAndTheRestGoesLast() {
        // Each Chinese character becomes its upper-case pinyin initial.
        assertEquals("DYDS", game(1, "钓鱼大师").getPinyin());
        // Latin letters are kept and upper-cased, and a space becomes '#'.
        assertEquals("ALPHA#RACER", game(1, "Alpha Racer").getPinyin());
        assertEquals("#", game(1, "龍").getPinyin()); // outside GB2312: no index letter
        List<FwGameListInfo> l = new ArrayList<>();
        for (String n : new String[]{"星际矿工", "3D赛车", "eggs", "跑酷精灵", "宝石消消乐"}) {
            l.add(game(1, n));
        }
        // Uses FwGameListInfo's own ordering: the keys starting with B, E, P and X come in letter
        // order, and the name starting with a digit comes after all of them.
        Collections.sort(l);
        String order = "";
        for (FwGameListInfo g : l) {
            order += g.getTopicName() + ",";
        }
        assertEquals("宝石消消乐,eggs,跑酷精灵,星际矿工,3D赛车,", order);
    }

    @Test
    public void searchMatchesPartOfTheNameAndShowsTheEmptyStateWhenNothingDoes() throws Exception {
        // Opens search over a list of three games.
        Activity a = openSearch("星际矿工", "钓鱼大师", "Alpha Racer");
        View results = a.findViewById(R.id.comm_swipe_refresh_ly);
        String empty = a.getString(R.string.load_empty_find_search);
        refresh(results);   // a pull before any search lists nothing
        assertTrue(Backend.describe(a).contains(empty));
        // An empty query matches all three games.
        assertEquals(3, search(a, "").getAdapter().getCount());
        assertEquals(1, search(a, "Racer").getAdapter().getCount());
        search(a, "魔法");
        assertTrue(Backend.describe(a).contains(empty));
        // When nothing matches, the result list is hidden and the empty-state text is shown.
        assertEquals(View.GONE, results.getVisibility());
        // A single character of a name is enough to match it.
        assertEquals(1, search(a, "矿").getAdapter().getCount());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertFalse(Backend.describe(a).contains(empty));
    }

    /** Waits for the ad switch to be asked once more and its answer (site 3 is on) to be handled. */
    static void switchAnswered(int before) throws Exception {
        // Waits for exactly one more ad-switch request than before.
        assertTrue(Backend.waitFor(() -> count("GetAdvertisementSwitch") == before + 1, 10000));
        // The condition is never true, so this is a fixed 500 ms pause that lets the answer be
        // handled.
        Backend.waitFor(() -> false, 500);
    }

    @Test
    public void adSlotAsksTheAdSdkOnlyForAccountsWithoutVip() throws Exception {
        int ads = count("GetAdvertisementSwitch");
        // Opening the script list requests the ad switch once.
        Activity a = openScripts(103, "农场物语").get();
        switchAnswered(ads);
        final int[] asked = {0};
        // The fragment's private ad object is replaced with one that only counts its loadAd calls.
        Field f = FindFwScriptDetailListFragment.class.getDeclaredField("mIFLYAd");
        f.setAccessible(true);
        f.set(((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(0),
                new IFLYNativeAd(a, "", null) {
                    @Override
                    public void loadAd(int n) {
                        asked[0]++;
                    }
                });
        // A refresh event asks for the switch again and, for an account without VIP, loads one ad.
        EventBus.getDefault().post(new Event.RefreshAdEvent(true));
        switchAnswered(ads + 1);
        assertEquals(1, asked[0]);
        login(); // reloads too
        switchAnswered(ads + 2);
        assertEquals(2, asked[0]);
        SyteRexManager.getInstance().getUserInfo().IsVip = 1; // as a VIP account's answer
        EventBus.getDefault().post(new Event.RefreshAdEvent(true));
        switchAnswered(ads + 3);
        // With IsVip set to 1 the switch is still requested, but no ad is loaded and the ad
        // container is hidden.
        assertEquals(2, asked[0]);
        assertEquals(View.GONE, a.findViewById(R.id.rl_find_iflyad_container).getVisibility());
    }
}
