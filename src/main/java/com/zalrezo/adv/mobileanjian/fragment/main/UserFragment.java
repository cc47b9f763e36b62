/*
 * The "me" tab hosts UserCenterFragment as a child. It stores an edit flag in shared preferences
 * and forces that flag to false in onCreate, on CancleUserFragmentEditStateEvent and in onDestroy.
 * Nothing in this class sets it to true.
 */
package com.zalrezo.adv.mobileanjian.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.fragment.user.UserCenterFragment;
import com.zalrezo.util.SharepreferenceUtil;

import de.greenrobot.event.EventBus;

/**
 * The "me" tab: hosts UserCenterFragment. Its edit state lives in key_userfragment_edit, which
 * MainActivity's back key reads; the tab opens outside edit state and leaves it on
 * CancleUserFragmentEditStateEvent.
 */
public class UserFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEditState(false);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_user, container, false);
        // After recreation the child manager may already hold the restored child. The tag check
        // avoids adding a second copy.
        if (getChildFragmentManager().findFragmentByTag(UserCenterFragment.class.getName()) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fmu_container, new UserCenterFragment(), UserCenterFragment.class.getName())
                    .commitAllowingStateLoss();
        }
        return view;
    }

    private void setEditState(boolean edit) {
        SharepreferenceUtil.putSharePreBoolean(getActivity(), Constants.SHARE_FILE_NAME,
                Constants.KEY_USERFRAGMENT_EDIT, edit);
    }

    public void onEventMainThread(Event.CancleUserFragmentEditStateEvent event) {
        setEditState(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Leaving the tab clears edit state, so the back key does not act on a stale flag.
        setEditState(false);
    }
}
