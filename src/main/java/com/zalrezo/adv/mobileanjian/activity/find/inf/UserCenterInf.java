package com.zalrezo.adv.mobileanjian.activity.find.inf;

/**
 * 个人中心需要更新数量的回调
 */
public interface UserCenterInf {

    /**
     * 更新收藏数量
     *
     * @param size
     */
    void updateFavoriteCount(int size);

    /**
     * 更新本地下载的数量
     *
     * @param size
     */
    void updateLoacalDownloadToolCount(int size);

    /**
     * 更新最近使用列表数量
     *
     * @param size
     */
    void updateScriptUseCount(int size);


}
