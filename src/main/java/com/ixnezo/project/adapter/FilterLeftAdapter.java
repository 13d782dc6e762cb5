package com.ixnezo.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.project.bean.FilterLeftBean;
import com.yjlc.qinghong.R;

/**
 * Left column of a filter panel: each row shows a FilterLeftBean title and its chosen value. The
 * row at currentPos is painted white and every other row light gray (#e8e8e8).
 */
public class FilterLeftAdapter extends BaseSimpleAdapter<FilterLeftBean>{
	/**
	 * The field is public, but writing it directly skips the refresh that setCurrentPos triggers,
	 * so the highlight does not move until the next rebind.
	 */
	public int currentPos;
	public FilterLeftAdapter(Context context) {
		super(context);
	}
	
	public void setCurrentPos(int currentPos){
		this.currentPos=currentPos;
		// Rebinds the visible rows so that the row highlighted before turns gray and the new one
		// turns white.
		notifyDataSetChanged();
	}

	@Override
	protected BaseHolder<FilterLeftBean> getHolder() {
		return new BaseHolder<FilterLeftBean>() {
			private TextView tvFilterLeftTitle,tvFilterLeftChoose;
			private View parentView;
			@Override
			public void bindViews(View parentView) {
				this.parentView=parentView;
				tvFilterLeftTitle=(TextView)parentView.findViewById(R.id.tvFilterLeftTitle);
				tvFilterLeftChoose=(TextView)parentView.findViewById(R.id.tvFilterLeftChoose);

			}

			@Override
			public void bindData(FilterLeftBean item, int position) {
				tvFilterLeftTitle.setText(item.title);
				tvFilterLeftChoose.setText(item.value);
				// Both branches set a background, so a recycled row that was highlighted does not
				// stay white.
				if(currentPos==position){
					parentView.setBackgroundColor(Color.WHITE);
				}else{
					parentView.setBackgroundColor(Color.parseColor("#e8e8e8"));
				}
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_filter_left;
	}

}
