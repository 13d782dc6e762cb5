/*
 * Lists the user's phone numbers and lets the user add new ones. initData builds the rows from
 * cached personal info: the registration phone first, then each contact number labelled with a
 * 1-based index. The action button opens CustomerInputActivity. A number that comes back under
 * request code 1 is sent to the server by addTel; on success it is appended to the list and
 * personal info is requested again.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.LinkTelAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.ItemDisplay;
import com.ixnezo.project.bean.QH_LinkTel;
import com.ixnezo.project.bean.QH_PersonInfo;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

public class LinkTelListActivity extends BaseActivity {
    private PullToRefreshListView refreshListView;
    private LinkTelAdapter adapter;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.include_listview_refresh, null);
    }

    @Override
    protected void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
        // Pulling is disabled, because the list is filled once from the cache and afterwards grows
        // only through addTel.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new LinkTelAdapter(context);
        refreshListView.setAdapter(adapter);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LinkTelListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        QH_PersonInfo personInfoCache = dao.personalinfoCache();
        // Without cached personal info, the list stays empty.
        if (personInfoCache != null) {
            List<QH_LinkTel> datas = new ArrayList<QH_LinkTel>();
            datas.add(new QH_LinkTel("默认注册号", personInfoCache.phone));
            if (personInfoCache.contactTel != null) {
                int contactTelSize = personInfoCache.contactTel.size();
                // For example, two contact numbers give three rows: the default label, then index
                // 1 and index 2. A null contactTel list leaves only the registration row.
                for (int i = 0; i < contactTelSize; i++) {
                    datas.add(new QH_LinkTel("联系电话" + (i + 1), personInfoCache.contactTel.get(i)));
                }
            }
            adapter.setData(datas);
        }
    }

    @Override
    protected void setActionBarDetail() {
        btnRightText.setText("添加号码");
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomerInputActivity.startActivityForSaveCustomer(context, 4, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input, or any request code other than 1, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    ItemDisplay dataForResult = CustomerInputActivity.getDataForResult(data);
                    // The typed number is taken from the returned item's display name.
                    if (dataForResult != null) {
                        addTel(dataForResult.getDisplayName());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addTel(final String telNum) {
        dao.modifytelnum(telNum, 1, new RequestCallBack<String>() {

            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<String> result) {
                if (result.netMsg.success) {
                    // The label index is the row count before adding. It equals the next 1-based
                    // contact number because row 0 is the registration phone, so with three rows
                    // the new row gets index 3.
                    int count = adapter.getCount();
                    adapter.add(new QH_LinkTel("联系电话" + count, telNum));
                    // Personal info is requested again with a null callback; the list itself is
                    // updated only by the add above.
                    dao.personalinfo(null);
                }
            }
        });
    }
}
