/*
 * Wires a text field to a submit button. submit trims the text, rejects an empty value with a
 * toast, and otherwise posts it through dao.feedback. A failed send leaves the text in place for
 * another try.
 */
package com.ixnezo.project.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseFragment;
import com.yjlc.qinghong.R;

/**
 * 意见反馈: sends the typed text with dao.feedback and clears it once the server accepts it.
 */
public class SuggestFragment extends BaseFragment {
	private EditText etContent;

	public static SuggestFragment getInstance() {
		return new SuggestFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_suggest, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		etContent = (EditText) view.findViewById(R.id.etContent);
		view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Because of the trim, input of only spaces counts as empty and is never sent.
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getActivity(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
			// Nothing is sent and the field keeps what was typed.
			return;
		}
		dao.feedback(content, new RequestCallBack<String>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				// The server's message is toasted by the request either way.
				if (result.netMsg.success) {
					// Cleared only after success, so the text is lost only once the server has it.
					etContent.setText("");
				}
			}
		});
	}
}
