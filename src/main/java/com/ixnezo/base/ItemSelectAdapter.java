package com.ixnezo.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.bean.ItemSelect;
import com.yjlc.qinghong.R;

/**
 * One-line rows of ItemSelect names; the selected position is shown in red.
 */
public class ItemSelectAdapter extends BaseSimpleAdapter<ItemSelect> {

	/**
	 * -1 matches no position, so no row is red until setSelectPos is called.
	 */
	private int selectPos = -1;

	public ItemSelectAdapter(Context context) {
		super(context);
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
		// Rebinding every visible row is what turns the previously red row black again.
		notifyDataSetChanged();
	}

	@Override
	protected BaseHolder<ItemSelect> getHolder() {
		return new BaseHolder<ItemSelect>() {
			TextView tvSelectName;

			@Override
			public void bindViews(View parentView) {
				tvSelectName = (TextView) parentView.findViewById(R.id.tvSelectName);
			}

			@Override
			public void bindData(ItemSelect item, int position) {
				tvSelectName.setText(item.getDisplayName());
				// The colour compares positions, not items, so after setData the red highlight
				// stays on the same index until setSelectPos changes it.
				tvSelectName.setTextColor(context.getResources().getColor(
						position == selectPos ? R.color.Red : R.color.black));
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_select;
	}
}
