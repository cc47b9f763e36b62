/*
 * The H5 game tab shows its game page in a WebView. loadGame asks H5GameInfoManager for the game
 * info; when it is not known yet, the manager starts a fetch and later posts
 * H5GameGetDataInfoEvent, which calls loadGame again. mLoaded stops a second load into the same
 * view. onDestroyView destroys the WebView and clears the flag, so a rebuilt view loads again. The
 * bus registration spans onCreate to onDestroy.
 */
package com.zalrezo.adv.mobileanjian.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.event.MainActivityEvent;
import com.zalrezo.adv.mobileanjian.manager.H5GameInfoManager;
import com.zalrezo.adv.mobileanjian.model.bean.H5GameInfo;

import de.greenrobot.event.EventBus;

/** The H5 game tab: the game page of H5GameInfoManager in a WebView, loaded once it is known. */
public class H5GamePageFragment extends Fragment {
    private WebView mWebView;
    private TextView mTitleTv, mEmptyTv;
    private boolean mLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists; loadGame returns while mWebView is null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_h5game, container, false);
        mTitleTv = (TextView) view.findViewById(R.id.fmh_title_tv);
        mEmptyTv = (TextView) view.findViewById(R.id.fmh_empty_tv);
        mWebView = (WebView) view.findViewById(R.id.fmh_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this WebView instead of leaving the app.
                view.loadUrl(url);
                return true;
            }
        });
        loadGame();
        return view;
    }

    private void loadGame() {
        H5GameInfo info = H5GameInfoManager.getInstance().getH5GameInfo();
        // Returns if the page is already loaded, the view is gone, or the info or its URL is
        // missing. A later event retries.
        if (mLoaded || mWebView == null || info == null || TextUtils.isEmpty(info.GameUrl)) {
            return;
        }
        mLoaded = true;
        if (!TextUtils.isEmpty(info.Title)) {
            mTitleTv.setText(info.Title);
        }
        mEmptyTv.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(info.GameUrl);
    }

    public void onEventMainThread(MainActivityEvent.H5GameGetDataInfoEvent event) {
        loadGame();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        // Cleared together with the WebView so the next view loads the game afresh.
        mLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
