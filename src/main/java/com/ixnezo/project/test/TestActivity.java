/*
 * Bare activity that only shows the item_link_phone layout, with no views wired or data loaded.
 */
package com.ixnezo.project.test;

import android.app.Activity;
import android.os.Bundle;

import com.yjlc.qinghong.R;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_link_phone);
    }
}
