/*
 * Shows a fixed layout for a local specialty's details, with no data loading or view logic.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;

import com.torletra.zxqc.R;

/**
 * 本地特产详细界面
 */
public class LocalDetialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localdetials);
    }
}
