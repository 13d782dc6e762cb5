package com.ixnezo.project.ui.fragment;

/**
 * Order list limited to contractState "daiFuKuan" (待付款).
 */
public class MyCarOrderWaitPayMoneyFragment extends MyCarOrderBackingFragment {

	public static MyCarOrderWaitPayMoneyFragment newInstance() {
		return new MyCarOrderWaitPayMoneyFragment();
	}

	@Override
	protected String getContractState() {
		return "daiFuKuan";
	}
}
