/*
 * Lists the user's favorited forum posts and lets them delete one at a time. initView registers
 * with EventBus, and initDataAfterView creates the presenter and starts the first load, whose
 * result arrives in firstLoadDataSuccess. That method fills or refreshes the adapter, opens a post
 * on click and asks for delete confirmation on long press. Confirmation comes back through
 * rightBtnOpera(DELETE), which sends the request with a helper whose success path removes the
 * remembered item locally and broadcasts the remaining count. onDestroy stops the presenter's
 * requests and unregisters from EventBus.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.adapter.FindCommunityAdapter;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindCommentAndReplyEvent;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindMyCollectEventDelete;
import com.zalrezo.adv.mobileanjian.activity.find.inf.BaseView;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FavoriteListResult;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.FindMyCollectPresenter;
import com.zalrezo.adv.mobileanjian.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.adv.mobileanjian.inf.RightBtnOpera;
import com.zalrezo.adv.mobileanjian.model.ActionBarOperaEnum;
import com.zalrezo.adv.mobileanjian.model.bean.FloatEditBean;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;
import com.zalrezo.adv.mobileanjian.view.DialogFactory;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发现模块---》我的---》我的收藏的界面
 */
public class FindMyCollectFragment extends FindBasicFragment implements RightBtnOpera {


    protected FindCommunityAdapter adapter;
    /**
     * Set on long press and read when deletion is confirmed, so both always refer to the last
     * long-pressed post.
     */
    private Long invitationId;
    private List<BBSList> dataList;
    private FindMyCollectPresenter findMyCollectPresenter;
    private BBSList mBbslist;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; the event handler at the end of the class
        // depends on this registration.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_find_mycollect, container, false);
        //初始化SwipeRefreshLayout
        findSwipeRefreshLayout = (FindSwipeRefreshLayout) view.findViewById(R.id.comm_swipe_refresh_ly);
        findSwipeRefreshLayout.init();
        findSwipeRefreshLayout.getListView().removeFooterView();
        return view;
    }

    @Override
    public void initListener() {

        // Pull-to-refresh reloads the whole list in REPLACE mode rather than appending.
        findSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRepeatRefresh();
            }
        });
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(R.string.my_collect);
    }


    @Override
    public void initDataAfterView() {
        findMyCollectPresenter = new FindMyCollectPresenter(getActivity(), this, this);
        // The first request starts as soon as the presenter exists; its result is handled in
        // firstLoadDataSuccess.
        findMyCollectPresenter.firstLoadData(BaseView.FIRST);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void firstLoadDataSuccess(Object object) {
        // Expects the presenter to deliver a FavoriteListResult with a non-null post list; size()
        // is called on it directly.
        FavoriteListResult bbsListResult = (FavoriteListResult) object;
        dataList = bbsListResult.getData().getBBSList();//获得服务器返回的对象的list
        if (dataList.size() == 0) {
            onLoadEmpty();
        } else {
            onLoadSuccess();
            //初始化adapter
            if (adapter == null) {
                adapter = new FindCommunityAdapter(getActivity(), dataList);
                findSwipeRefreshLayout.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged(dataList);
            }
            // Both listeners are set again on every non-empty load, replacing the previous ones.
            findSwipeRefreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    IntentUtil.toFindCommunitySubjectActivity(getActivity(), adapter.getItem(position));
                }
            });
            findSwipeRefreshLayout.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                               long id) {
                    // The confirmation text always names one favorite, since a long press selects
                    // a single post; the fields below are filled before the user can confirm.
                    DialogFactory.showDeleteDialog(getActivity().getSupportFragmentManager(),
                            FindMyCollectFragment.this,
                            FloatEditBean.getDeleteFloatBean(getActivity(), "确定要删除这" + "1" + "个收藏吗？"));
                    invitationId = adapter.getItem(position).getBBSID();
                    mBbslist = adapter.getItem(position);
                    // Returning true consumes the long press so no ordinary click follows it.
                    return true;
                }
            });

        }

    }

    /**
     * Left empty, so no further page is ever requested.
     */
    @Override
    protected void loadDataNextPage() {

    }


    @Override
    protected void onRepeatRefresh() {
        findMyCollectPresenter.repeatLoadData(BaseView.REPLACE);
    }

    @Override
    protected void firstLoadData() {
        findMyCollectPresenter.firstLoadData(BaseView.FIRST);
    }
    @Override
    public void rightBtnOpera(ActionBarOperaEnum type, Object param) {
        switch (type) {
            // DELETE is the only handled type; it deletes the post stored by the last long press.
            case DELETE:
                findMyCollectPresenter.deleteData(findMyCollectDeleteMa(), getActivity(), invitationId);
                break;
        }
    }


    @NonNull
    private ActivityHttpHelper findMyCollectDeleteMa() {
        return new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                dataList.remove(mBbslist);
                if (dataList.size() == 0) {
                    onLoadEmpty();
                } else {
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                }
                EventBus.getDefault().post(new FindMyCollectEventDelete.MyCollectEventDelete(dataList.size()));
            }

            @Override
            public void uiDataError(VolleyError error) {
                ToastUtil.showToast(getActivity(), "删除失败");
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strResult) {
                onLoadSuccess();
                System.out.print(strResult);
                return null;
            }
        });
    }

    public void onEventMainThread(FindCommentAndReplyEvent.UpdateCollectBtnEvent event) {
        // A change to a favorite elsewhere triggers a full reload from the first page.
        findMyCollectPresenter.firstLoadData(BaseView.FIRST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and stops the presenter's network callbacks before the
        // EventBus subscription is removed.
        findMyCollectPresenter.StopNetCallBack();//停止所有的网络请求
        EventBus.getDefault().unregister(this);//反注册Eventbus
    }

}
