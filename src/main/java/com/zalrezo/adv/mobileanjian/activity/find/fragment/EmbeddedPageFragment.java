/*
 * Shows a web page in a WebView that is built in code and fills its parent, instead of being
 * inflated from a layout. initView creates and configures the view, initDataAfterView loads the
 * url taken from the host activity's intent, and initActionbar titles the toolbar from the same
 * intent. onDestroy releases the WebView.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.AbGamesEmbeddedPageActivity;
import com.zalrezo.adv.mobileanjian.fragment.BasicFragment;

/**
 * A web page inside the app: the url and title come from the host's extras web_content_url and
 * web_title_name.
 */
public class EmbeddedPageFragment extends BasicFragment {

    private WebView webView;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on so pages that use scripts and web storage can
        // run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links stay in this page.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void initDataAfterView() {
        String url = getActivity().getIntent().getStringExtra(AbGamesEmbeddedPageActivity.WEB_CONTENT_URL);
        // A missing or empty url leaves the view blank; nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initActionbar() {
        String title = getActivity().getIntent().getStringExtra(AbGamesEmbeddedPageActivity.WEB_TITLE_NAME);
        // An absent or empty title falls back to the app name.
        fragmentOpera.iToolBarOpera(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers a fragment that is destroyed before initView has assigned the view.
        if (webView != null) {
            webView.destroy();
        }
    }
}
