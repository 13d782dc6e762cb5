package com.ixnezo.project;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ixnezo.project.bean.QH_CarInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the list screens show, found as a user sees it, and a plain call to the (stub) backend. */
final class Rows {
	private Rows() {
	}

	/** The shown TextView with exactly this text, or null. */
	static TextView text(Activity activity, String text) {
		return text(activity.getWindow().getDecorView(), text);
	}

	static TextView text(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = text(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The nearest parent of the view (or the view) of the given type. */
	static <T extends View> T up(View view, Class<T> type) {
		while (view != null && !type.isInstance(view)) {
			view = (View) view.getParent();
		}
		return type.cast(view);
	}

	/** The app's own adapter of a list (without the pull-to-refresh header wrapper). */
	static Adapter adapter(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The carIds of the QH_CarInfo rows of a list. */
	static List<String> carIds(AdapterView<?> list) {
		Adapter a = adapter(list);
		List<String> ids = new ArrayList<>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			ids.add(((QH_CarInfo) a.getItem(i)).carId);
		}
		return ids;
	}

	/** POSTs a form to host A of the backend (through the proxy setting, so to the stub) and returns the body. */
	static String post(String api, String form) {
		return postTo("http://app.cartrade.example/api/" + api, form);
	}

	/** POSTs an url-encoded form (through the proxy setting, so to the stub) and returns the body. */
	static String postTo(String url, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
