/*
 * Callback pair for parsing a script list: success hands over MyFavoriteInfo items, and failure
 * passes back an int named maType.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf.fw;

import com.syterex.gundam.model.MyFavoriteInfo;

import java.util.List;

public interface FwScriptListtInf {

    /**
     * 解析脚本列表成功
     *
     * @param list 脚本数据列表信息
     */
    void parseScriptListData(List<MyFavoriteInfo> list);

    /**
     * 解析脚本列表失败
     *
     * @param maType
     */
    void parseScriptListFails(int maType);

}
