/*
 * View hooks to render a ScriptList list, show an empty state, or report a deletion at a position.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;

import java.util.List;

public interface FindToolBoxDownloadViewInf {

    void successDataUI(List<ScriptList> data);

    void emptyDataUI();

    void deleteSuccess(int position);

}
