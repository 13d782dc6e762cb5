/*
 * Splash screen that shows a full-screen image, fades it in over three seconds and picks the next
 * screen when the fade ends. Before the fade, it compares an encoded form of the fixed host with
 * the stored host, clears the account id if they differ, and then stores the host. startAct sends
 * a user whose stored version is below the installed version code to the guide screen. Otherwise
 * it opens the main screen or the login screen, depending on whether an account id is stored.
 */
package com.ixnezo.project.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.dao.LocalDao;
import com.ixnezo.util.DeviceUtil;
import com.yjlc.qinghong.R;

public class LauncherActivity extends BaseActivity {
    private ImageView imageView;
    private Handler handler;

    private void loadAnimation(View v) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(3000);
        // setAnimation only schedules the fade for the view's next draw. Navigation happens only
        // in onAnimationEnd, so if the image is never drawn, no next screen opens.
        v.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAct();
            }
        });
    }

    private void startAct() {
        PackageInfo mPackageInfo = DeviceUtil.getMPackageInfo(this);
        int versionCode = mPackageInfo.versionCode;
        int saveVersion = new LocalDao(this).getSaveVersion();
        // For example, a stored version of 3 and an installed version code of 4 opens the guide;
        // equal values fall through to main or login.
        if (saveVersion < versionCode) {
            startActivity(new Intent(this, LauncherGuiderActivity.class));
            // Finishing takes the splash off the back stack, so back does not return to it.
            finish();
            return;
        }
        if (!TextUtils.isEmpty(dao.getAccountid())) {
            openMain();
        } else {
            openLogin();
        }
    }

    @Override
    protected View setContentLayoutView() {
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.start_0);
        return imageView;
    }

    @Override
    protected void initViews() {
        handler = new Handler();
        // a changed server host invalidates the stored account
        String passwordEncode = dao.getPasswordEncode("http://service.example/api/");
        if (!passwordEncode.equals(dao.getHost())) {
            dao.clearAccountId();
        }
        // The host is saved after the comparison, so the next launch compares against this value.
        dao.saveHost("http://service.example/api/");
        loadAnimation(imageView);
    }

    @Override
    protected void onResume() {
        // JPush's resume and pause hooks are called before the matching super calls.
        JPushInterface.onResume(context);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(context);
        super.onPause();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setActionBarDetail() {
        actionBarView.setVisibility(View.GONE);
    }
}
