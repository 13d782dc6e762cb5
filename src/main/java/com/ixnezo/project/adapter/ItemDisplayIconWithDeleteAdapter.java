/*
 * Shows swipeable icon entries, each with a name, an icon and a delete button behind the swipe.
 * Binding a row sets its text and image, then hooks both the row surface and the delete button to
 * one listener. The listener gets a type code telling which of the two was tapped.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ixnezo.project.bean.ItemDisplayIcon;
import com.ixnezo.project.config.CacheManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yjlc.qinghong.R;

public class ItemDisplayIconWithDeleteAdapter extends BaseSimplerSwipeAdapter<ItemDisplayIcon> {

    public ItemDisplayIconWithDeleteAdapter(Context context) {
        super(context);
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_display_icon_with_delete, null);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Views are looked up again on each bind, since this adapter keeps no holder.
        final ItemDisplayIcon item = getItem(position);

        TextView name = (TextView) convertView.findViewById(R.id.tvName);
        name.setText(item.getDisplayName());
        ImageView imageView = (ImageView) convertView.findViewById(R.id.ivIconHeader);
        ImageLoader.getInstance().displayImage(item.getIcon(), imageView, CacheManager.getUserHeaderDisplay());

        // 设置子项菜单删除事件
        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        //item
        swipeLayout.getSurfaceView().setOnClickListener(new MyViewClick(position, item, 1));
        //删除
        convertView.findViewById(R.id.btnDelete).setOnClickListener(new MyViewClick(position, item, 2));
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the position and item from bind time, so a row reused later gets a new handler with
     * its own values.
     */
    class MyViewClick implements View.OnClickListener {
        private int position;
        private ItemDisplayIcon item;
        //1:item 2:删除
        private int type;

        public MyViewClick(int position, ItemDisplayIcon item, int type) {
            this.type = type;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (listener != null) {
                listener.onClick(position, item, type);
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, ItemDisplayIcon item, int type);
    }
}
