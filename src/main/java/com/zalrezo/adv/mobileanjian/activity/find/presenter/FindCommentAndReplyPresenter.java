/*
 * Drives the comment screen of a post or script. It shows the reply or login bar, loads the item's
 * detail, posts new comments and collects posts. Every network call goes through send, which
 * parses the body with Gson into a FindDataResult of the given type. Answers with Code "1" go to
 * the Callback's onFinish and everything else goes to onError. Each helper stays in helpers until
 * stopRequest cancels them all, and the releasing flag allows only one comment upload at a time.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.syterex.gundam.constants.HttpConstants;
import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindCommentAndReplyEvent;
import com.zalrezo.adv.mobileanjian.activity.find.event.FindCommunitySubjectRealseCommentEvent;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindCommentAndReplyViewInf;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindCommunitySubjectViewInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.bean.CommentList;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FindDataResult;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.inf.Callback;
import com.zalrezo.adv.mobileanjian.manager.UserInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.UserInfo;
import com.zalrezo.adv.mobileanjian.utils.NetworkUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail of a post or tool script, releasing a comment on it, and collecting a post.
 * idName is the query parameter naming the commented item: BBSID (post) or ScriptID (script).
 */
public class FindCommentAndReplyPresenter {
    public static final String ID_BBS = "BBSID";
    public static final String ID_SCRIPT = "ScriptID";

    private final Activity activity;
    private final FindCommentAndReplyViewInf replyView;
    private final FindCommunitySubjectViewInf subjectView;
    /**
     * Holds every request sent since the last stopRequest; only stopRequest empties it.
     */
    private final List<ActivityHttpHelper> helpers = new ArrayList<ActivityHttpHelper>();
    /**
     * True from the moment a comment request is sent until it finishes, fails or is cancelled.
     */
    private boolean releasing;

    public FindCommentAndReplyPresenter(Activity activity, FindCommentAndReplyViewInf replyView,
                                        FindCommunitySubjectViewInf subjectView) {
        this.activity = activity;
        this.replyView = replyView;
        this.subjectView = subjectView;
    }

    /** The reply bar for a signed-in user, the login bar otherwise. */
    public void checkLoginLayout() {
        if (UserInfoManager.getInstance().isLogin()) {
            subjectView.hideLoginLayout();
            subjectView.showReplyLayout();
        } else {
            subjectView.hideReplyLayout();
            subjectView.showLoginLayout();
        }
    }

    /** GET api/<apiName>?<idName>=id&UserID=..., answered {Code, Msg, Data: D}. */
    public <D> void loadDetail(String apiName, String idName, long id, Class<D> cls, final Callback<D> callback) {
        // Without network the callback fails at once and no helper is created.
        if (!NetworkUtil.isAvailable(activity)) {
            callback.onError();
            return;
        }
        // userId() gives 0 when nobody is signed in, so the request is still sent for a signed-out
        // user.
        String url = Constants.getBuilder(apiName)
                .appendQueryParameter(idName, String.valueOf(id))
                .appendQueryParameter("UserID", String.valueOf(userId()))
                .build().toString();
        // D is erased at run time, so the full FindDataResult<D> type is built from cls for Gson.
        // For example, cls = ScriptInfo.class gives FindDataResult<ScriptInfo>.
        send(url, TypeToken.getParameterized(FindDataResult.class, cls).getType(), new Callback<FindDataResult<D>>() {
            @Override
            public void onFinish(FindDataResult<D> result) {
                // A successful answer without Data is reported as an error, because the caller
                // expects an item.
                if (result.Data != null) {
                    callback.onFinish(result.Data);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    /** Releases the reply text as a comment on the item; the new comment goes to the list. */
    public void releaseComment(String idName, long id) {
        // A signed-out user only gets the login bar switched in, and nothing is sent.
        if (!UserInfoManager.getInstance().isLogin()) {
            checkLoginLayout();
            return;
        }
        // The text is trimmed, so a reply of only spaces counts as empty and is rejected with a
        // toast.
        String content = replyView.getReplyContent() == null ? "" : replyView.getReplyContent().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(activity, activity.getString(R.string.find_comment_empty));
            return;
        }
        // Ignores a second tap while the first upload is in flight.
        if (releasing) {
            return;
        }
        if (!NetworkUtil.isAvailable(activity)) {
            ToastUtil.showToast(activity, activity.getString(R.string.no_net_text));
            return;
        }
        // The flag is set only after every early return above, so a rejected attempt never leaves
        // it stuck at true.
        releasing = true;
        UserInfo user = UserInfoManager.getInstance().getUserInfo();
        String url = Constants.getBuilder("AddComment")
                .appendQueryParameter(idName, String.valueOf(id))
                .appendQueryParameter("UserID", String.valueOf(user.UserID))
                .appendQueryParameter("Content", content)
                .build().toString();
        // The answer's Data is the created comment, which is added to the list without reloading
        // it.
        send(url, new TypeToken<FindDataResult<CommentList>>() {
        }.getType(), new Callback<FindDataResult<CommentList>>() {
            @Override
            public void onFinish(FindDataResult<CommentList> result) {
                releasing = false;
                // On success the text box is emptied, and the event tells other screens that a
                // comment was released.
                replyView.clearReplyEtContent();
                if (result.Data != null) {
                    replyView.insert2Adapter(result.Data);
                }
                ToastUtil.showToast(activity, activity.getString(R.string.find_comment_success));
                EventBus.getDefault().post(new FindCommunitySubjectRealseCommentEvent.FindCommunitySubjectRealseCommentEventTip(true));
            }

            @Override
            public void onError() {
                // On failure the reply text stays in the box, so the user can send it again.
                releasing = false;
                ToastUtil.showToast(activity, activity.getString(R.string.find_comment_fail));
            }
        });
    }

    /** Adds the post to the user's collection (HttpConstants.API_ADD_COLLECT). */
    public void collect(long bbsId, final Callback<Boolean> callback) {
        if (!NetworkUtil.isAvailable(activity)) {
            callback.onError();
            return;
        }
        // The parameters are appended straight to the API constant rather than through the
        // builder. Both values are numbers, so they need no escaping.
        String url = HttpConstants.API_ADD_COLLECT + "UserID=" + userId() + "&BBSID=" + bbsId;
        send(url, new TypeToken<FindDataResult<Object>>() {
        }.getType(), new Callback<FindDataResult<Object>>() {
            @Override
            public void onFinish(FindDataResult<Object> result) {
                // Any answer with Code "1" counts as collected. The event lets the collect button
                // refresh before the caller is told.
                EventBus.getDefault().post(new FindCommentAndReplyEvent.UpdateCollectBtnEvent());
                callback.onFinish(true);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    private long userId() {
        // Returns 0 when nobody is signed in; loadDetail and collect both use it.
        return UserInfoManager.getInstance().isLogin() ? UserInfoManager.getInstance().getUserInfo().UserID : 0;
    }

    /** Sends the GET; a parsed answer with Code "1" goes to onFinish, everything else to onError. */
    private <R extends FindDataResult<?>> void send(String url, final Type type, final Callback<R> callback) {
        final ActivityHttpHelper helper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void uiDataSuccess(Object object) {
                // The object is what getData below returned: the parsed answer, or null when the
                // body did not parse.
                R result = (R) object;
                if (result != null && "1".equals(result.Code)) {
                    callback.onFinish(result);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                callback.onError();
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                try {
                    // Malformed or mismatched JSON yields null instead of an exception, and
                    // uiDataSuccess then reports that through onError.
                    return new Gson().fromJson(strData, type);
                } catch (JsonParseException | IllegalStateException e) {
                    return null;
                }
            }
        });
        helpers.add(helper);
        helper.sendGetRequest(activity, url);
    }

    public void stopRequest() {
        for (ActivityHttpHelper helper : helpers) {
            helper.stopRequest();
        }
        helpers.clear();
        // Reset here as well, so a comment upload cancelled before its callback does not block the
        // next one.
        releasing = false;
    }
}
