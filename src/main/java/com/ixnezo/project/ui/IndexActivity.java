/*
 * Hosts the three main tabs and a red unread marker. Checking a radio button goes through
 * changeTab, which swaps the matching fragment into the shared container, while initData shows the
 * first tab directly. Each resume asks the dao for a message count, and
 * finish(NetResponse<Integer>) shows or hides the marker from it. A launch intent carrying a JPush
 * alert of content type "2" is shown in a dialog, and a second back press within two seconds
 * closes the activity.
 */
package com.ixnezo.project.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_PersonInfo;
import com.ixnezo.project.ui.fragment.FindCarFragment;
import com.ixnezo.project.ui.fragment.IndexFragment;
import com.ixnezo.project.ui.fragment.MeFragment;
import com.ixnezo.project.util.UIUtil;
import com.ixnezo.util.DimenUtils;
import com.umeng.update.UmengUpdateAgent;
import com.yjlc.qinghong.R;

public class IndexActivity extends BaseActivity implements RequestCallBack<Integer> {
    private RadioGroup radioGroup;
    private RadioButton radioBtnTa;
    private View pointRed;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    Runnable newCountRunnable = new Runnable() {

        @Override
        public void run() {
            getNewCount();
        }
    };

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_index, null);
    }

    @Override
    protected void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Only the three known button ids change tabs; any other checked id is ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtn0:
                        changeTab(0);
                        break;
                    case R.id.radioBtn1:
                        changeTab(1);
                        break;
                    case R.id.radioBtn2:
                        changeTab(2);
                        break;
                    default:
                        break;
                }
            }
        });
        radioBtnTa = (RadioButton) findViewById(R.id.radioBtn1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String contentType = extras.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            if ("2".equals(contentType)) {
                String content = extras.getString(JPushInterface.EXTRA_ALERT);
                // The dialog's button does nothing beyond closing it, so the alert text is only
                // displayed.
                UIUtil.showAlertDialog(context, null, content, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }
        pointRed = findViewById(R.id.pointRed);
        int[] screenSize = DimenUtils.getScreenSize(context);
        int width = screenSize[0];
        // The marker's right margin is a third more than a quarter of the screen width. For
        // example, a 1080-pixel-wide screen gives i = 270 and margin = 90 + 270 = 360.
        int i = width / 4;
        int margin = i / 3 + i;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointRed.getLayoutParams();
        layoutParams.rightMargin = margin;
        UmengUpdateAgent.update(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the marker is refreshed whenever the user comes back here.
        getNewCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Checking the first button fires the listener and so calls changeTab(0). RadioGroup.check
        // does nothing if that button is already checked, so in that case the current fragment
        // stays.
        radioGroup.check(R.id.radioBtn0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getNewCount() {
        // The activity itself is the callback, so the count arrives in
        // finish(NetResponse<Integer>) below.
        dao.messagecount(this);
    }

    private void changeTab(int index) {
        // replace removes whatever fragment is in the container before adding the new one, so only
        // one tab fragment is attached at a time. An index outside 0..2 builds a transaction that
        // is never committed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                ft.replace(R.id.layout_contain, IndexFragment.getInstance()).commit();
                break;
            case 1:
                ft.replace(R.id.layout_contain, FindCarFragment.getInstance()).commit();
                break;
            case 2:
                ft.replace(R.id.layout_contain, MeFragment.getInstance()).commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // This shows the first tab without touching the radio buttons.
        changeTab(0);
        // The profile response is not used here.
        dao.personalinfo(new RequestCallBack<QH_PersonInfo>() {

            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<QH_PersonInfo> result) {

            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void finish(NetResponse<Integer> result) {
        // A count above zero shows the marker and zero hides it. The isFinishing check stops
        // marker updates once the activity is closing.
        if (result.netMsg.success && result.content != null && !isFinishing()) {
            if (result.content > 0) {
                pointRed.setVisibility(View.VISIBLE);
            } else {
                pointRed.setVisibility(View.GONE);
            }
        } else if (result.netMsg.isConnetError || result.netMsg.success) {
        } else {
            // This is reached only on a failed response that is not a connection error. A
            // connection error, or a success with a null count, leaves the marker as it was.
            pointRed.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setActionBarDetail() {
        actionBarView.setVisibility(View.GONE);
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. For example, a
            // press at 10000 ms stores 10000; another press at 11500 ms is 1500 ms later, which is
            // not over 2000, so the activity finishes.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming both back presses keeps the default back handling from closing the
            // activity on the first one.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
