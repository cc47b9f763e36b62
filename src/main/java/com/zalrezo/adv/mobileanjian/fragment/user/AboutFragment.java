/*
 * The about screen shows the version as versionName + "." + SVN_VERSION. For example, "2.1" and
 * 305 give "2.1.305". The toolbar title goes through the host's FragmentOpera.
 */
package com.zalrezo.adv.mobileanjian.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.fragment.BasicFragment;
import com.zalrezo.util.TelephoneUtil;

/** About: the app name and its version, the version name followed by "." and the SVN version. */
public class AboutFragment extends BasicFragment {

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ((TextView) view.findViewById(R.id.fa_version_tv)).setText(getString(R.string.about_version,
                TelephoneUtil.getVersionName(getActivity()) + "." + UserCenterFragment.SVN_VERSION));
        return view;
    }

    @Override
    public void initActionbar() {
        // The title is set only when a host callback is attached.
        if (fragmentOpera != null) {
            fragmentOpera.iToolBarOpera(R.string.about);
        }
    }
}
