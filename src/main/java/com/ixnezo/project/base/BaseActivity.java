/*
 * Base screen that places each subclass's content inside a shared action-bar layout and runs a
 * fixed start-up order. First setActionBarDetail runs, then setContentLayoutView, then initViews
 * and initData, but only when a content view is returned. Every instance registers itself in the
 * static activitys map on create and removes itself on destroy. This lets clearAllActivitys, exit,
 * openMain and openLogin finish every registered screen before opening a new one. The class also
 * supplies a reusable progress dialog, toasts, simple list dialogs, page analytics on resume and
 * pause, and hiding the keyboard when a tap lands outside the focused text field.
 */
package com.ixnezo.project.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.project.ui.IndexActivity;
import com.ixnezo.project.ui.LoginActivity;
import com.ixnezo.util.InputTools;
import com.ixnezo.util.LogOut;
import com.umeng.analytics.MobclickAgent;
import com.yjlc.qinghong.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class BaseActivity extends FragmentActivity implements
		OnClickListener {
	/**
	 * Holds the concrete subclass's simple name, used as the log tag.
	 */
	protected String TAG = getClass().getSimpleName();

	/**
	 * Static registry of live screens, one entry per instance, in creation order. Destroying an
	 * instance removes its own entry.
	 */
	public static Map<String, Activity> activitys = new LinkedHashMap<String, Activity>();
	protected Activity context;
	protected ServerDao dao;
	protected View actionBarView;
	protected ImageView btnLeft;
	protected Button btnLeftText;
	protected ImageView btnRight;
	protected Button btnRightText;
	protected EditText etSearch;
	/**
	 * Reset on a down event and set by any move. An up event hides the keyboard only when no move
	 * came in between, so scrolling does not close it.
	 */
	protected boolean hasMove;
	private AlertDialog progressDialog;
	/**custom progress view*/
	private View progressView;
	/**显示加载类容*/
	protected TextView tvProgress;
	/**加载进度条*/
	protected ProgressBar progressBar;
	/**search*/
	protected EditText searchInput;
	/**
	 * The frame in the action-bar layout that receives the subclass content. It is also passed to
	 * HideKeyboard.
	 */
	private ViewGroup contentLayout;
	protected TextView tvTitle;

	/**
	 * Returns the screen's own content, or null to keep only the action bar and skip initViews and
	 * initData.
	 */
	protected abstract View setContentLayoutView();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void setActionBarDetail();

	/**
	 * Declared final, so subclasses shape start-up only through the four abstract hooks.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.action_bar);
		context = this;
		dao=new ServerDao(this);
		progressDialog=new AlertDialog.Builder(this).create();
		dao = new ServerDao(this);
		progressView = getLayoutInflater().inflate(
				R.layout.loading_process_dialog_anim, null);
		tvProgress = (TextView) progressView.findViewById(R.id.tvProgress);
		progressBar = (ProgressBar) progressView
				.findViewById(R.id.progressBar);
		// The dialog is shown once so its window exists, then that window's content is replaced
		// with the custom progress view, then it is dismissed. Later calls to show reuse that
		// view.
		progressDialog.show();
		progressDialog.getWindow().setContentView(progressView);
		progressDialog.dismiss();
		// Fills the action-bar fields and contentLayout so they are set before setActionBarDetail
		// runs and before content is added.
		setActionBarLayout();
		setActionBarDetail();

		View contentView = setContentLayoutView();
		if (contentView != null) {
			contentLayout.addView(contentView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			initViews();
			initData();
		}
		// Uses the same toString() key that onDestroy removes.
		activitys.put(toString(), BaseActivity.this);
	}

	@Override
	protected void onDestroy() {
		activitys.remove(toString());
		// Closes a progress dialog that is still showing, together with the screen.
		cancelProgressDialog();
		super.onDestroy();
	}

	private void setActionBarLayout() {
		tvTitle = (TextView) this.findViewById(R.id.action_bar_title);
		tvTitle.setText(getTitle());
		actionBarView = this.findViewById(R.id.action_bar);
		btnLeft = (ImageView) this.findViewById(R.id.action_bar_left_btn);
		btnLeft.setOnClickListener(this);
		btnLeftText = (Button) this.findViewById(R.id.action_bar_left_btn_text);
		btnRight = (ImageView) this.findViewById(R.id.action_bar_right_btn);
		btnRightText = (Button) this.findViewById(R.id.action_bar_right_btn_text);
		etSearch = (EditText) this.findViewById(R.id.action_bar_et_search);
		contentLayout = (ViewGroup) this.findViewById(R.id.frame_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The page name is the title, a colon and the full class name. onPause sends the same
		// string, so start and end pair up.
		MobclickAgent.onPageStart(this.getTitle() + ":" + this.getClass().getName());
		LogOut.d(TAG, this.getTitle() + ":" + this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getTitle() + ":" + this.getClass().getName());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			hasMove=false;
			break;
		case MotionEvent.ACTION_MOVE:
			hasMove=true;
			break;
		// An up event after a move is ignored here.
		case MotionEvent.ACTION_UP:
			if (!hasMove)
			{
				View v = getCurrentFocus();
				if (isShouldHideInput(v, ev)) {
					InputTools.HideKeyboard(contentLayout);
					// Broadcasts this action so other components can react when the keyboard is
					// hidden.
					Intent intent = new Intent("action_qinghong_key_board_hidden");
					sendBroadcast(intent);
				}
			}
			break;
		}
		// The event is always passed on, so views still receive the touch.
		return super.dispatchTouchEvent(ev);
	}

	// 判断当前触屏点的Event是否有效(click事件后自动调用)
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch falls outside its
		// bounds in the window. A null or non-text focus returns false.
		boolean shouldHide=false;
		if (v != null && (v instanceof EditText)) {
			int[] location = new int[2];
			v.getLocationInWindow(location);// 获取当前位置
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on an edge counts as outside.
			// Example: for a field with left 10 and width 100, x=50 keeps the keyboard and x=110
			// hides it.
			if (event.getX() > left && event.getX() < right	&& event.getY() > top && event.getY() < bottom) {
				shouldHide=false;
			} else {
				shouldHide=true;
			}
		}
		return shouldHide;
	}

	@Override
	public void onClick(View v) {
		// Only the left action-bar button is handled here, and it closes the screen. Other ids do
		// nothing unless a subclass overrides this method.
		switch (v.getId()) {
		case R.id.action_bar_left_btn:
			finish();
			break;
		}
	}

	public void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks to hide the keyboard only while the input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int msgRes) {
		Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show();
	}



	protected void showMDialog(String title, String msg, String[] items,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// An empty title or message and null items are each left out of the dialog.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (items != null) {
			builder.setItems(items, listener);
		}
		builder.show();
	}

	/**
	 * clear all running activitys
	 */
	protected void clearAllActivitys() {
		Set<Entry<String, Activity>> entrySet = activitys.entrySet();
		// Screens are finished in creation order, skipping any already finishing. Their onDestroy
		// runs later, so the map is not changed during this loop and is cleared afterwards.
		for (Entry<String, Activity> entry : entrySet) {
			Activity value = entry.getValue();
			if (!value.isFinishing()) {
				value.finish();
			}
		}
		activitys.clear();
	}

	/**
	 * call this method when finish all running activity
	 */
	protected void exit() {
		clearAllActivitys();
	}
	
	public void openMain() {
		// The calling screen is in the map too, so it also finishes before the new screen starts.
		exit();
		Intent intent = new Intent(context, IndexActivity.class);
		startActivity(intent);
	}

	public void openLogin() {
		exit();
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * show progress dialog without message show
	 */
	public void showProgressDialog() {
		// The text is hidden and emptied so an earlier message does not linger.
		tvProgress.setVisibility(View.GONE);
		tvProgress.setText("");
		// Shown only if not already showing, so a repeat call just updates the text.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * show progress dialog with a specify text
	 */
	public void showProgressDialog(String progressText) {
		tvProgress.setVisibility(View.VISIBLE);
		tvProgress.setText(progressText);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * cancel progress dialog
	 */
	public void cancelProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

}
