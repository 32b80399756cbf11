/*
 * Shows the about screen, titled with lbl_activity_shezhi_7. The two rows open About_gongyue and
 * About_tiaokuan, and the title's left image closes the screen. Resume and pause are reported to
 * MobclickAgent.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于: the app's name and the rows that open the community rules (About_gongyue) and the terms
 * (About_tiaokuan).
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.activity_title_center_title)).setText(getString(R.string.lbl_activity_shezhi_7));
		findViewById(R.id.activity_title_left_image).setOnClickListener(this);
		findViewById(R.id.about_gongyue).setOnClickListener(this);
		findViewById(R.id.about_tiaokuan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_gongyue:
			startActivity(new Intent(this, About_gongyue.class));
			break;
		case R.id.about_tiaokuan:
			startActivity(new Intent(this, About_tiaokuan.class));
			break;
		// Besides the two rows, the title's left image is the only view given this listener, so
		// this branch closes the screen.
		default:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
		// methods.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
