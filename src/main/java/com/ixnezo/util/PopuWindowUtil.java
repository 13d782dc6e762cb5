/*
 * Builds a full-screen popup that shows a list of ItemSelect entries through an ItemSelectAdapter.
 * Tapping an item stores its position in the adapter, closes the popup and reports the item to the
 * onPopuItemClick callback. A touch that reaches the root view also closes the popup. Callers show
 * the popup from getTopPopuSelect and can read the selection state through getSelectAdapter.
 */
package com.ixnezo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnezo.R;
import com.ixnezo.base.ItemSelectAdapter;
import com.ixnezo.bean.ItemSelect;

import java.util.List;

public class PopuWindowUtil {
    private PopupWindow popupWindow;

    private ItemSelectAdapter selectAdapter;
    /**
     * May be null; in that case a click still updates the selection and closes the popup.
     */
    private onPopuItemClick itemClick;

    public PopuWindowUtil(Context mContext, List<? extends ItemSelect> datas,
            onPopuItemClick itemClickListener) {
        this.itemClick = itemClickListener;

        selectAdapter = new ItemSelectAdapter(mContext);
        selectAdapter.setData(datas);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mView = inflater.inflate(R.layout.layout_popuwindow_top_select,
                null);

        ListView mListView = (ListView) mView.findViewById(R.id.listview);

        // Both dimensions are MATCH_PARENT, so the inflated root view fills the window and can
        // catch touches around the list.
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.color.Gray_30));
        // 设置这两个状态才能让外部点击起作用
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        mListView.setAdapter(selectAdapter);
        // Returns false after closing, so the touch event is not consumed here.
        mView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion,
                    long id) {
                // The selection is saved in the adapter before the popup closes and before the
                // callback runs. This means the callback sees the new selected position in the
                // adapter.
                selectAdapter.setSelectPos(postion);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (itemClick != null) {
                    // The item comes from the list's own data at the clicked position and is cast
                    // to ItemSelect. The same position is passed along with it.
                    itemClick.onItemClick((ItemSelect) parent.getItemAtPosition(postion), postion);
                }
            }
        });
    }

    public PopupWindow getTopPopuSelect() {
        return popupWindow;
    }

    public ItemSelectAdapter getSelectAdapter() {
        return selectAdapter;
    }

    public interface onPopuItemClick {
        public void onItemClick(ItemSelect itemSelect, int postion);
    }
}
