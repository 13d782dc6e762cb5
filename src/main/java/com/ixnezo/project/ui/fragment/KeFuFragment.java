/*
 * Inflates the service layout, shows the hotline number from MyTelDialog's constant and dials it
 * on a tap, with no dialog in between.
 */
package com.ixnezo.project.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnezo.project.base.BaseFragment;
import com.ixnezo.project.ui.MyTelDialog;
import com.ixnezo.util.SystemAction;
import com.yjlc.qinghong.R;

/**
 * 客服: the service hotline and a button that dials it.
 */
public class KeFuFragment extends BaseFragment {

	public static KeFuFragment getInstance() {
		return new KeFuFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ke_fu, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.tvPhone)).setText(MyTelDialog.SERVICE_TEL);
		view.findViewById(R.id.btnCall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same number and call arguments as MyTelDialog, so both ways of calling
				// follow the one constant.
				SystemAction.callTel(getActivity(), MyTelDialog.SERVICE_TEL, false, "");
			}
		});
	}
}
