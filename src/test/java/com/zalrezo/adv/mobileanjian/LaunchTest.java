/*
 * Robolectric check that the app's launch path ends at MainActivity, with all six tab buttons
 * visible and the Find fragment attached.
 */
package com.zalrezo.adv.mobileanjian;

import android.view.View;

import com.zalrezo.adv.mobileanjian.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void guiActivityReachesMainActivityWithSixTabs() throws Exception {
        // Starts the local stub backend before launching, so the app's HTTP calls during startup
        // reach it.
        Backend.start();
        MainActivity main = Backend.launch(MainActivity.class).get();
        // The six tab buttons by id; a hidden one fails the assertion and reports its visibility
        // value.
        int[] tabs = {R.id.am_click_btn, R.id.am_record_btn, R.id.am_find_btn,
                R.id.am_h5game_btn, R.id.am_user_btn, R.id.am_vip_btn};
        for (int id : tabs) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // The first start opens the Find tab.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(
                "com.zalrezo.adv.mobileanjian.activity.find.fragment.FindFragment"));
    }
}
