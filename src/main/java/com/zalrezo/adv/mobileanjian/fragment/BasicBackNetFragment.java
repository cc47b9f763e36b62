package com.zalrezo.adv.mobileanjian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrezo.adv.mobileanjian.inf.FragmentOpera;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

/**
 * Fragment whose content is set into a root container: setContentView(root), then
 * setActionBarTitle, initDataAfterView and initListener.
 */
public abstract class BasicBackNetFragment extends Fragment implements IAnalysisJson, IUIDataListener {

    private FrameLayout mRoot;

    public abstract void setContentView(View root);

    public abstract void setActionBarTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new FrameLayout(getActivity());
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRoot);
        setActionBarTitle();
        initDataAfterView();
        initListener();
        return mRoot;
    }

    /** Inflates the layout into the root container. */
    public void setContentViewById(int layoutRes) {
        LayoutInflater.from(getActivity()).inflate(layoutRes, mRoot, true);
    }

    /** Gives the title to a host toolbar, if the host has one. */
    public void setTitleId(int stringRes) {
        if (getActivity() instanceof FragmentOpera) {
            ((FragmentOpera) getActivity()).iToolBarOpera(stringRes);
        }
    }

    public void initDataAfterView() {
    }

    public void initListener() {
    }
}
