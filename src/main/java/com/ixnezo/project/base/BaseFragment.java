package com.ixnezo.project.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ixnezo.project.dao.ServerDao;

/**
 * Base of the app's support fragments: gives each one a ServerDao once it is attached.
 */
public abstract class BaseFragment extends Fragment {

	protected ServerDao dao;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dao = new ServerDao(activity);
	}
}
