/*
 * Shows car-finding posts in swipeable rows whose surface opens the post's detail screen. Behind
 * the swipe sit a delete button and, unless optType is 2, an edit button that opens the publish
 * screen with the post. When isMine is false, all menu controls are hidden. A delete is sent to
 * the server with optType and takes the item off the list only after success.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.project.ui.FindCarDetailActivity;
import com.ixnezo.project.ui.PublishFindCarActivity;
import com.ixnezo.util.TimeUtil;
import com.yjlc.qinghong.R;

public class MyCarFindAdapter extends BaseSimplerSwipeAdapter<QH_CarInfo> {

    private ServerDao dao;
    /**
     * Passed on to the delete request; the value 2 also hides the edit button and its divider.
     */
    private int optType;
    //默认是自己的
    private boolean isMine=true;

    public MyCarFindAdapter(Context context, int optType) {
        super(context);
        dao=new ServerDao(context);
        this.optType = optType;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_car_find, null);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final QH_CarInfo item = getItem(position);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvColor = (TextView) convertView.findViewById(R.id.tvColor);
        TextView tvSeller = (TextView) convertView.findViewById(R.id.tvSeller);

        // Only the exact string "Y" shows the icon; null or anything else clears it, which also
        // resets a reused row.
        if("Y".equals(item.isSelfPickup)){
            tvName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.my_t,0);
        }else{
            tvName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        // With model "A" and city "B" the line reads "A,卖B".
        tvName.setText(item.carModelName + ",卖" + item.city);
        tvTime.setText(TimeUtil.getHourMini(item.createTime));
        tvColor.setText(item.outsideColor + "/" + item.insideColor);

        // The user's city is added in parentheses only when it is not empty, giving "name(city)"
        // or just "name".
        StringBuilder sb = new StringBuilder();
        sb.append(item.userName);
        if (!TextUtils.isEmpty(item.userCity)) {
            sb.append("(").append(item.userCity).append(")");
        }
        tvSeller.setText(sb.toString());

        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindCarDetailActivity.startActivity(context, item.carId);
            }
        });

        View btnDelete = convertView.findViewById(R.id.btnDelete);
        // Made visible again on each bind because a reused row may have been hidden by the isMine
        // branch.
        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position, item);
            }
        });
        View btnEdit = convertView.findViewById(R.id.btnEdit);
        View tvLine = convertView.findViewById(R.id.tvLine);

        if (optType == 2) {
            btnEdit.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
        } else {
            // The edit controls are shown again here for the same reason, since a reused row may
            // carry hidden views.
            btnEdit.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.VISIBLE);
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublishFindCarActivity.startActivity(context, item);
                }
            });
        }
        // Runs last so it overrides the visibility set above for delete, edit and divider.
        if (!isMine) {
            //不是自己看，不显示滑动菜单
            btnDelete.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
        }
    }

    private void delete(final int position, final QH_CarInfo item) {
        // The deleted item itself (not the position it had when bound, which an earlier delete may
        // have shifted) is removed only after the server reports success.
        dao.deletecarinfo(item.carId, 2, optType, new RequestCallBack<String>() {
            @Override
            public void finish(NetResponse<String> result) {
                if (result.netMsg.success) {
                    remove(item);
                }
            }

            @Override
            public void start() {

            }
        });
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
        // Rebinds the rows so the menus appear or hide at once.
        notifyDatasetChanged();
    }
}
