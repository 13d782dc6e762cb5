/*
 * Shows a MyCarResFragment configured by two intent extras. setActionBarDetail reads carType and
 * optType, picks the title, and then calls initData itself, which adds the fragment to the frame
 * layout. The fragment is built from the values just read, so those reads must come before
 * initData.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.ui.fragment.MyCarResFragment;
import com.yjlc.qinghong.R;

public class MyCarResActivity extends BaseActivity {
    private int carType;
    /**
     * startActivity passes only carType, so optType stays 1 unless a caller puts an "optType"
     * extra itself.
     */
    private int optType = 1;

    @Override
    protected View setContentLayoutView() {
        return null;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        MyCarResFragment fragment = MyCarResFragment.getInstance(carType, optType);
        // The fragment is added rather than replaced into frame_layout, with the carType and
        // optType read earlier in setActionBarDetail.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();
    }

    public static void startActivity(Context context, int carType) {
        Intent intent = new Intent(context, MyCarResActivity.class);
        intent.putExtra("carType", carType);
        context.startActivity(intent);
    }

    @Override
    protected void setActionBarDetail() {
        // optType 2 is the collection. Otherwise carType defaults to 1, which selects the first
        // title; any other value selects the second.
        carType = getIntent().getIntExtra("carType", 1);
        optType = getIntent().getIntExtra("optType", 1);
        if (optType == 2) {
            tvTitle.setText("我的收藏");
        } else if (carType == 1) {
            tvTitle.setText("我的车源");
        } else {
            tvTitle.setText("我的寻车");
        }
        initData();
    }
}
