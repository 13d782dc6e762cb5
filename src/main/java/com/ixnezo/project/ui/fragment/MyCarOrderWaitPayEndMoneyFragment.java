/*
 * Narrows the inherited order list to a single state by returning its key from getContractState;
 * newInstance is the factory.
 */
package com.ixnezo.project.ui.fragment;

/**
 * Order list limited to contractState "daiFuWeiKuan" (待付尾款).
 */
public class MyCarOrderWaitPayEndMoneyFragment extends MyCarOrderBackingFragment {

	public static MyCarOrderWaitPayEndMoneyFragment newInstance() {
		return new MyCarOrderWaitPayEndMoneyFragment();
	}

	@Override
	protected String getContractState() {
		return "daiFuWeiKuan";
	}
}
