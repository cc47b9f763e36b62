/*
 * Serves one paged list endpoint for a Find screen: builds api/<apiName>?page=&pageSize=&<extra
 * params>, parses the answer into FindListResult<T> and passes the page's items to the view. The
 * page field records the last page delivered, and loadNextPage asks for the one after it. Extra
 * parameters set through setParam are added to every later request. A page with fewer than
 * PAGE_SIZE items also tells the view the list has ended.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.adv.mobileanjian.activity.find.inf.BaseView;
import com.zalrezo.adv.mobileanjian.activity.find.inf.FindBasicInf;
import com.zalrezo.adv.mobileanjian.activity.find.model.response.FindListResult;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.loadstate.helper.LoadViewHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one paged list endpoint of the backend (api/<name>?page=&pageSize=&...) for a Find list
 * screen: first load, refresh and next page, each answered with the page's List<T> through the
 * screen's FindBasicInf callbacks.
 */
public class FindPageListPresenter<T> extends FindLoadPresenter {
    /**
     * Page size sent with each request; a shorter page is taken as the last one.
     */
    public static final int PAGE_SIZE = 20;

    private final String apiName;
    private final Type resultType;
    /**
     * Insertion order is kept, so parameters appear in the URL in the order they were first set;
     * setting a name again replaces its value.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Changed only when a non-empty, successful page arrives. A failed or empty next-page load
     * leaves it as it was, so the same page number is asked for again.
     */
    private int page = 1;

    public FindPageListPresenter(Activity activity, FindBasicInf view, String apiName, Class<T> itemClass) {
        super(activity, view);
        this.apiName = apiName;
        // Builds the generic type FindListResult<itemClass> at run time so Gson creates items of
        // the real class instead of maps.
        this.resultType = TypeToken.getParameterized(FindListResult.class, itemClass).getType();
    }

    /** A further query parameter sent with every page (e.g. the search key). */
    public void setParam(String name, String value) {
        // Takes effect from the next load; it does not start one.
        params.put(name, value);
    }

    public void firstLoadData() {
        load(BaseView.FIRST, 1);
    }

    public void repeatLoadData() {
        load(BaseView.REPLACE, 1);
    }

    public void loadNextPage() {
        // Example: after pages 1 to 3 were delivered, page is 3 and this asks for page 4.
        load(BaseView.MORE, page + 1);
    }

    private void load(int type, int toPage) {
        // Query order: page, pageSize, then the extra parameters.
        android.net.Uri.Builder builder = Constants.getBuilder(apiName)
                .appendQueryParameter("page", String.valueOf(toPage))
                .appendQueryParameter("pageSize", String.valueOf(PAGE_SIZE));
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        request(type, toPage, builder.build().toString(), new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                try {
                    // A fresh Gson per answer. Parse failures return null, which onAnswer reports
                    // as a "bad answer" error of the load's type.
                    return new Gson().fromJson(strData, resultType);
                } catch (JsonParseException | IllegalStateException e) {
                    return null;
                }
            }
        });
    }

    @Override
    protected void onNoNetwork(int type) {
        // With no network, a next-page load reports a footer error instead of the whole-screen
        // no-network state, so the items already shown stay.
        if (type == BaseView.MORE) {
            view.moreLoadDataError(new VolleyError("no network"));
        } else {
            view.loadDataButNotNetwork();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onAnswer(int type, int toPage, Object answer) {
        FindListResult<T> result = (FindListResult<T>) answer;
        if (result == null || !"1".equals(result.Code)) {
            onError(type, new VolleyError(result != null ? result.Msg : "bad answer"));
            return;
        }
        List<T> list = result.getData();
        // An empty page goes to LoadViewHelper by load type and leaves page unchanged.
        if (list.isEmpty()) {
            LoadViewHelper.loadSuccessNoData(view, type);
            return;
        }
        page = toPage;
        if (type == BaseView.FIRST) {
            view.firstLoadDataSuccess(list);
        } else if (type == BaseView.REPLACE) {
            view.repeatLoadDataSuccess(list);
        } else {
            view.moreLoadDataSuccess(list);
        }
        // Example: a page of 13 items gives success and then last. A page of exactly 20 does not,
        // so the next load may come back empty.
        if (list.size() < PAGE_SIZE) {
            view.loadDataSuccessAndLast();
        }
    }
}
