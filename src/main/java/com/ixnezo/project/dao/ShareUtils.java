/*
 * Builds a bottom dialog holding a three-column grid of share targets once, in the constructor,
 * and reuses it. showShareMenu stores the title and content, then shows the dialog. A tap
 * dismisses the dialog and passes the tapped grid position to share, which picks the chooser, SMS
 * or the clipboard.
 */
package com.ixnezo.project.dao;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ixnezo.project.adapter.ShareAdapter;
import com.ixnezo.project.bean.ShareItem;
import com.ixnezo.util.PopuDialogUtil;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share menu: sends the text through the system share sheet, SMS, or the clipboard.
 */
public class ShareUtils {

	/**
	 * These values are grid positions, so they must follow the order in which the constructor adds
	 * the items.
	 */
	private static final int SHARE_MORE = 0, SHARE_SMS = 1, SHARE_COPY = 2;

	private Context context;
	private PopuDialogUtil dialog;
	private String title;
	private String content;

	public ShareUtils(Context context) {
		this.context = context;
		GridView gridView = new GridView(context);
		gridView.setNumColumns(3);
		gridView.setBackgroundColor(Color.WHITE);
		// 16dp in pixels, e.g. 32 at density 2.0, used for the padding and the row spacing.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		gridView.setPadding(pad, pad, pad, pad);
		gridView.setVerticalSpacing(pad);

		List<ShareItem> items = new ArrayList<ShareItem>();
		items.add(new ShareItem(R.drawable.share_more, "分享到"));
		items.add(new ShareItem(R.drawable.share_sms, "短信"));
		items.add(new ShareItem(R.drawable.share_copy, "复制"));
		ShareAdapter adapter = new ShareAdapter(context);
		adapter.setData(items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// dialog is assigned at the end of the constructor, before any tap can reach this
				// listener.
				dialog.dismiss();
				share(position);
			}
		});
		dialog = new PopuDialogUtil(context, PopuDialogUtil.TYPE_SHOW.BOTTOM, gridView);
	}

	/**
	 * share reads these fields, so they must be set before the menu is shown.
	 */
	public void showShareMenu(String title, String content) {
		this.title = title;
		this.content = content;
		dialog.show();
	}

	private void share(int which) {
		switch (which) {
		case SHARE_MORE:
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TEXT, content);
			// The chooser lists every app that takes plain text, and the title heads it.
			context.startActivity(Intent.createChooser(send, title));
			break;
		case SHARE_SMS:
			// smsto: with no number opens a message with only the body filled in.
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sms.putExtra("sms_body", content);
			context.startActivity(sms);
			break;
		case SHARE_COPY:
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// The title becomes the clip's label and the content the copied text.
			cm.setPrimaryClip(ClipData.newPlainText(title, content));
			Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
