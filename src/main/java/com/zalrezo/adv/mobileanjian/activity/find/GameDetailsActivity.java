package com.zalrezo.adv.mobileanjian.activity.find;

/**
 * 游戏详情页
 */
public class GameDetailsActivity {
}
