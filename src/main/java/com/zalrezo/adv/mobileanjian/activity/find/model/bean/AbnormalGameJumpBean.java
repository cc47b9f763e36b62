package com.zalrezo.adv.mobileanjian.activity.find.model.bean;

/**
 * 跳转信息对象
 */
public class AbnormalGameJumpBean {

    //ab界面的地址或者是H5页面的Url
    public String pageIdOrUrl;
    //跳转类型
    public int jumpType;
    //来源地址的ＩＤ或者是来源界面的页面名
    public String sourceRequest;
    //来源界面的名称
    public String pageName;
    //来源界面的跳转，是否为来自特殊游戏的界面
    public boolean isAbNormalGamePage;
}
