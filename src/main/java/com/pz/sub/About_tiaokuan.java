/*
 * Activity that shows a static terms layout with a title bar whose title comes from a string
 * resource. The back arrow is made visible and finishes the activity when tapped. Umeng analytics
 * is notified on each resume and pause.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 条款
 *
 */
public class About_tiaokuan extends Activity{
	private TextView title;
	private ImageView left_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiaokun);
		
		title = (TextView) findViewById(R.id.activity_title_center_title);
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		
		// The header text and icon are set before the views are shown.
		title.setText(getResources().getString(R.string.about_service));
		left_image.setImageResource(R.drawable.jiantou_back);
		
		//设置标题栏为可见
		title.setVisibility(View.VISIBLE);
		left_image.setVisibility(View.VISIBLE);
		
		left_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the arrow just closes this screen, with no result passed back.
				finish();
			}
		});
	}
	
	@Override
	public void onResume() {
	       super.onResume();
	       // MobclickAgent needs onResume and onPause to be called in pairs to measure page
	       // sessions.
	       MobclickAgent.onResume(this);
	}
	 
	@Override
	public void onPause() {
	       super.onPause();
	       MobclickAgent.onPause(this);
	}
}
