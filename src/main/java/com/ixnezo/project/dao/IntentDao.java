/*
 * Gathers the app's navigation into static methods that either delegate to a target screen's own
 * static starter or build a plain Intent and start it from the given Context. Pickers take an
 * Activity and pass the caller's request code through unchanged; the others accept any Context.
 */
package com.ixnezo.project.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnezo.project.ui.BrandSelectActivity;
import com.ixnezo.project.ui.CarModeSelectActivity;
import com.ixnezo.project.ui.CarSourceTypeSelectActivity;
import com.ixnezo.project.ui.CarTypeListActivity;
import com.ixnezo.project.ui.MyCarOrderActivity;
import com.ixnezo.project.ui.MyCarResActivity;
import com.ixnezo.project.ui.MyFindCarDealActivity;
import com.ixnezo.project.ui.MyFollowListActivity;
import com.ixnezo.project.ui.MyMessageActivity;
import com.ixnezo.project.ui.PersonInfoActivity;
import com.ixnezo.project.ui.SettingsActivity;

/**
 * Navigation helpers: one place that opens each screen.
 */
public class IntentDao {

	public static void openSelectCarSourceType(Activity activity, int requestCode) {
		// requestCode is passed unchanged to the picker's starter so the caller can tell its
		// results apart.
		CarSourceTypeSelectActivity.startActivityForCarSourceTypeSelect(activity, requestCode);
	}

	public static void openSelectBrand(Activity activity, int requestCode, int qryType) {
		// qryType is forwarded as is to BrandSelectActivity.
		BrandSelectActivity.startActivityForBrandSelect(activity, requestCode, qryType);
	}

	public static void openSelectCarLine(Activity activity, String brandId, int requestCode) {
		CarTypeListActivity.startActivityForCarLineSelect(activity, brandId, requestCode);
	}

	public static void openSelectCarMode(Activity activity, String carLineId, int requestCode) {
		CarModeSelectActivity.startActivityForCarModeSelect(activity, carLineId, requestCode);
	}

	public static void openPersonInfo(Context context) {
		PersonInfoActivity.startActivity(context);
	}

	public static void openMyCarResource(Context context) {
		// openMyCarResource and openMyCarFind open the same screen and differ only in the second
		// argument, 1 versus 2.
		MyCarResActivity.startActivity(context, 1);
	}

	public static void openMyCarFind(Context context) {
		MyCarResActivity.startActivity(context, 2);
	}

	public static void openMyCarOrder(Context context) {
		MyCarOrderActivity.startActivity(context);
	}

	/** Collected car sources: MyCarResActivity with optType 2. */
	public static void openMyCollection(Context context) {
		// Builds the intent directly instead of going through MyCarResActivity.startActivity,
		// because it sets two extras, carType 1 and optType 2.
		Intent intent = new Intent(context, MyCarResActivity.class);
		intent.putExtra("carType", 1);
		intent.putExtra("optType", 2);
		context.startActivity(intent);
	}

	public static void openMyFollow(Context context) {
		context.startActivity(new Intent(context, MyFollowListActivity.class));
	}

	public static void openMyMessages(Context context) {
		context.startActivity(new Intent(context, MyMessageActivity.class));
	}

	public static void openCarDeal(Context context) {
		context.startActivity(new Intent(context, MyFindCarDealActivity.class));
	}

	public static void openSettings(Context context) {
		context.startActivity(new Intent(context, SettingsActivity.class));
	}
}
