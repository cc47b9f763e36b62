package com.zalrezo.adv.mobileanjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.adv.mobileanjian.inf.FragmentOpera;

/**
 * Base of the app's fragments: initDataBeforView once in onCreate; initView builds the view, then
 * initDataAfterView, initActionbar and initListener run. fragmentOpera is the host activity's
 * toolbar (null when the host has none).
 */
public abstract class BasicFragment extends Fragment {

    protected FragmentOpera fragmentOpera;

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentOpera = context instanceof FragmentOpera ? (FragmentOpera) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataBeforView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        initDataAfterView();
        initActionbar();
        initListener();
        return view;
    }

    public void initDataBeforView() {
    }

    public void initDataAfterView() {
    }

    public void initActionbar() {
    }

    public void initListener() {
    }
}
