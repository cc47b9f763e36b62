/*
 * Fills the header of a script post from a ScriptInfo: title, description, author, release time,
 * comment count, a strip of demo images, the avatar, and one of two download buttons.
 * setContentToUpdateView must run before any install or remove event arrives, because both event
 * handlers read mScriptInfo. The view registers with EventBus when it is attached and unregisters
 * when it is detached, so package events update the app button only while the header is on screen.
 * addReplyCount raises a local counter seeded from the post's comment count.
 */
package com.zalrezo.adv.mobileanjian.activity.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindToolBoxAppInfoEvent;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptInfo;
import com.zalrezo.adv.mobileanjian.manager.ImageLoaderManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能作用：脚本的帖子的head
 */

public class FindToolBoxScriptInfoHeadView extends FindCommentAndReplyHeadView {

    /**
     * Set only by setContentToUpdateView; the two onEventMainThread handlers dereference it, so it
     * must be set before they can run.
     */
    private ScriptInfo mScriptInfo;

    /**
     * Local copy of the comment count, so addReplyCount can increment without touching ScriptInfo;
     * every setContentToUpdateView call resets it.
     */
    private int repluCount = 0;

    public FindToolBoxScriptInfoHeadView(Context context) {
        this(context,null);
    }

    public FindToolBoxScriptInfoHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FindToolBoxScriptInfoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentToUpdateView(final ScriptInfo scriptInfo){
        this.mScriptInfo=scriptInfo;
        vfcshvBBSTitle.setText(mScriptInfo.getScriptName());
        vfcshvBBSContent.setText(mScriptInfo.getScriptDesc());
        vfcshvReaseUser.setText(mScriptInfo.getScriptAuthor());
        vfcshvRelaseTime.setText(mScriptInfo.getRealseTime());
        // Shows the count as text; a count of 12 is shown as "12".
        vfcshvReplayCount.setText(mScriptInfo.getCommentCount()==0?"0":(""+mScriptInfo.getCommentCount()));
        repluCount = mScriptInfo.getCommentCount();
        // The image array is copied into a list because the adapter's setData takes a List.
        List<String> imgUrlList = new ArrayList<>();
        // 演示 图片列表
        if(mScriptInfo.getImgList()!=null && mScriptInfo.getImgList().length>0){
            // The strip is shown only when the array is non-null and has at least one entry;
            // otherwise it is GONE and takes no space.
            for (String img : mScriptInfo.getImgList()) {
                imgUrlList.add(img);
            }
            toolBoxInfoRecyclerView.setVisibility(View.VISIBLE);
            recyclerImageAdapter.setData(imgUrlList);
        }else{
            toolBoxInfoRecyclerView.setVisibility(View.GONE);
        }
        // A package equal to the script name marks a script entry and uses the script button; any
        // other value marks an app entry and uses the app button. getScriptPackage must not return
        // null here.
        if (mScriptInfo.getScriptPackage().equals(mScriptInfo.getScriptName())){
            //脚本
            vfcshvScriptDownloadBtn.setVisibility(View.VISIBLE);
            // setInfo gets 0 as its second argument, and the canDownload check below then sets the
            // final visibility.
            vfcshvScriptDownloadBtn.setInfo(mScriptInfo,0);
            // In the script branch, canDownload 0 hides both buttons; any other value shows the
            // script button.
            if(mScriptInfo.getCanDownload()==0){
                vfcshvScriptDownloadBtn.setVisibility(View.GONE);
                vfcshvAppDownloadBtn.setVisibility(View.GONE);
            }else{
                vfcshvScriptDownloadBtn.setVisibility(View.VISIBLE);
            }
        }else{
            vfcshvAppDownloadBtn.setVisibility(View.VISIBLE);
            vfcshvAppDownloadBtn.setInfo(mScriptInfo);
            // In the app branch, canDownload 0 hides the app button; any other value keeps it
            // visible.
            if(mScriptInfo.getCanDownload()==0){
                vfcshvAppDownloadBtn.setVisibility(View.GONE);
            }else{
                vfcshvAppDownloadBtn.setVisibility(View.VISIBLE);
            }
        }
        // 设置头像
        ImageLoader.getInstance().displayImage(mScriptInfo.getImgUrl(),vfcshvAvatarUrl, ImageLoaderManager.getDisplayImageOptions(R.drawable.icon_user_on));

    }

    /**
     * true shows the no-reply tip; false sets it to GONE, so it takes no layout space.
     */
    public void isShowNoReplyTip(boolean isShow){
         if(isShow){
             noReplayTip.setVisibility(View.VISIBLE);
         }else{
             noReplayTip.setVisibility(View.GONE);

         }
    }
    /**
     * 增加评论数 +1
     */
    public void addReplyCount(){
        // Pre-increment, so the new count is displayed: starting from 12, one call shows "13".
        vfcshvReplayCount.setText(""+(++repluCount));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow, so there is one registration for
        // each attach cycle.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The onEventMainThread methods receive events only while the view is registered.
        EventBus.getDefault().register(this);
    }
    /**
     * 有应用安装完毕，状态切换为打开
     *
     * @param installAppSuccess
     */
    public void onEventMainThread(FindToolBoxAppInfoEvent.InstallAppSuccessEvent installAppSuccess) {
        // The event's package name carries a "package:" prefix, so the script package is prefixed
        // before comparing: "com.x" matches "package:com.x". On a match, the app button switches
        // to the open_app label.
        if (("package:" + mScriptInfo.getScriptPackage()).equals(installAppSuccess.getPackageName()))
             vfcshvAppDownloadBtn.showUnDownload(R.string.open_app);
    }

    /**
     * 有应用卸载完毕
     *
     * @param removeAppSuccess
     */
    public void onEventMainThread(FindToolBoxAppInfoEvent.RemoveAppSuccessEvent removeAppSuccess) {
        // Uses the same prefixed match; on removal, the app button is asked to drop its update
        // view for this package.
        if (("package:" + mScriptInfo.getScriptPackage()).equals(removeAppSuccess.getPackageName()))
            vfcshvAppDownloadBtn.removeAppUpdateView( mScriptInfo.getScriptPackage());
    }
}
