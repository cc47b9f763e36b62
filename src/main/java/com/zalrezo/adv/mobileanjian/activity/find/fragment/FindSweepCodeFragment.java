/*
 * Shows a camera preview for code scanning and hands every preview frame to a presenter, together
 * with the scan area's root view. initView looks up the views. initDataAfterView then creates the
 * presenter and only after that installs the frame callback on the shared camera singleton,
 * because the callback dereferences the presenter. A tap on the key text opens a dialog.
 */
package com.zalrezo.adv.mobileanjian.activity.find.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.adv.mobileanjian.R;
import com.zalrezo.adv.mobileanjian.activity.find.presenter.fw.SweepCodePresenter;
import com.zalrezo.adv.mobileanjian.activity.find.tools.sweepcode.CameraInterface;
import com.zalrezo.adv.mobileanjian.activity.find.tools.sweepcode.CameraSurfaceView;
import com.zalrezo.adv.mobileanjian.activity.find.view.SweepCodeView;
import com.zalrezo.adv.mobileanjian.fragment.BasicFragment;
import com.zalrezo.adv.mobileanjian.view.floatview.fw.FwSweepCodeDialog;

public class FindSweepCodeFragment extends BasicFragment implements View.OnClickListener
{

    private TextView mKeyTv;
    private CameraSurfaceView surfaceView = null;
    private View mScanCodeRootView;
    private SweepCodeView mSweepCodeView;
    private SweepCodePresenter sweepCodePresenter;

    /**
     * Kept in a field so that initDataAfterView can install it. Each raw frame goes to the
     * presenter with mScanCodeRootView, which initView must already have set.
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback()
    {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera)
        {
            sweepCodePresenter.onPreviewFrame(data, camera, mScanCodeRootView);
        }
    };

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_find_scan_code, container, false);
        mKeyTv = (TextView) view.findViewById(R.id.weep_code_key_tv);
        surfaceView = (CameraSurfaceView) view.findViewById(R.id.camera_surfaceview);
        mScanCodeRootView = view.findViewById(R.id.sweep_code_ry);
        mSweepCodeView = (SweepCodeView) view.findViewById(R.id.sweep_code_view);
        return view;
    }

    @Override
    public void initDataAfterView()
    {
        sweepCodePresenter = new SweepCodePresenter();
        // The presenter is created on the line above, so frames arriving after this call never
        // meet a null presenter.
        CameraInterface.getInstance().setCallBack(previewCb);
    }

    @Override
    public void initListener()
    {
        mKeyTv.setOnClickListener(this);
    }

    @Override
    public void initActionbar()
    {
        // The first string goes to the action bar as its title text and the second as its record
        // button text.
        fragmentOpera.iToolBarOpera(getString(R.string.fw_sweep_one_sweep), getString(R.string.fw_sweep_record));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.weep_code_key_tv:
                // The key text opens a dialog on the activity instead of taking any input inside
                // this fragment.
                FwSweepCodeDialog.showDialog(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
