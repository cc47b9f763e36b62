/*
 * Declares no members, so every behavior comes unchanged from AJJLBasicActivity.
 */
package com.zalrezo.adv.mobileanjian.activity.find;

import com.zalrezo.adv.mobileanjian.activity.AJJLBasicActivity;

public class FindActivity extends AJJLBasicActivity {
}
