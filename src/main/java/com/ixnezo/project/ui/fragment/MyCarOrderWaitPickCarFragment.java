package com.ixnezo.project.ui.fragment;

/**
 * Order list limited to contractState "daiTiChe" (待提车).
 */
public class MyCarOrderWaitPickCarFragment extends MyCarOrderBackingFragment {

	public static MyCarOrderWaitPickCarFragment newInstance() {
		return new MyCarOrderWaitPickCarFragment();
	}

	@Override
	protected String getContractState() {
		return "daiTiChe";
	}
}
