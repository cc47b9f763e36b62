/*
 * Switches between two child fragments in one container through the child FragmentManager. A tab's
 * fragment is created and added under its tag the first time it is chosen, and later only shown or
 * hidden, so each tab keeps its state while the other is in front. The starting tab comes from the
 * host's intent, and tab taps also go through selectTab.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.fragment.BasicFragment;
import com.zalrezo.adv.mobileanjian.utils.IntentUtil;

/**
 * The script records: tab 0 the recently run scripts, tab 1 the scan records; the host's intent
 * names the first tab.
 */
public class FwScriptRecordFragment extends BasicFragment implements View.OnClickListener {

    /**
     * Index order matches the tabs array. The tags also let findFragmentByTag find child fragments
     * that were restored after the fragment was recreated.
     */
    private static final String[] TAGS = {"run_record", "sweep_record"};
    private TextView[] tabs;
    /**
     * Starts at -1 so that the first selectTab call always runs.
     */
    private int currentTab = -1;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fw_script_record, container, false);
        tabs = new TextView[]{(TextView) view.findViewById(R.id.ffsr_run_tab_tv),
                (TextView) view.findViewById(R.id.ffsr_sweep_tab_tv)};
        return view;
    }

    @Override
    public void initDataAfterView() {
        int tab = getActivity().getIntent().getIntExtra(IntentUtil.KEY_FW_SCRIPT_RECORD_TAB, 0);
        // Any value other than 1 falls back to tab 0; for example, 5 selects tab 0.
        selectTab(tab == 1 ? 1 : 0);
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(getString(R.string.find_script_record));
    }

    @Override
    public void initListener() {
        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the second tab selects tab 0.
        selectTab(v == tabs[1] ? 1 : 0);
    }

    private void selectTab(int index) {
        // Selecting the tab already shown does nothing.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? 0xFF2196F3 : 0xFF666666);
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment shown = fm.findFragmentByTag(TAGS[index]);
        if (shown == null) {
            shown = index == 0 ? new FwScriptRunRecordFragment() : new FwScriptSweepRecordFragment();
            ft.add(R.id.ffsr_container_fl, shown, TAGS[index]);
        } else {
            ft.show(shown);
        }
        // 1 - index gives the other tab: 0 gives 1 and 1 gives 0.
        Fragment other = fm.findFragmentByTag(TAGS[1 - index]);
        if (other != null) {
            ft.hide(other);
        }
        // Allowed even after the state has been saved, at the cost of losing this switch if the
        // fragment is later restored from that state.
        ft.commitAllowingStateLoss();
    }
}
