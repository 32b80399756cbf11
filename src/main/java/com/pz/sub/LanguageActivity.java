/*
 * Lets the user pick the app language from six rows. Each row click stores a language code through
 * Share and then ends the whole process with System.exit, while the back arrow only closes the
 * screen.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.util.Share;

public class LanguageActivity extends Activity implements View.OnClickListener {
	private ImageView left_image;
	private TextView title;
	/**
	 * One row per language; each row's view ID is matched in onClick.
	 */
	private RelativeLayout zh,en,rtw,ja,ko,th;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		title = (TextView) findViewById(R.id.activity_title_center_title);
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		left_image.setImageResource(R.drawable.jiantou_back);
		zh = (RelativeLayout) findViewById(R.id.zh);
		en = (RelativeLayout) findViewById(R.id.en);
		rtw = (RelativeLayout) findViewById(R.id.rtw);
		ja = (RelativeLayout) findViewById(R.id.ja);
		ko = (RelativeLayout) findViewById(R.id.ko);
		th = (RelativeLayout) findViewById(R.id.th);
		
		title.setVisibility(View.VISIBLE);
		left_image.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.language_change));
		left_image.setOnClickListener(this);
		zh.setOnClickListener(this);
		en.setOnClickListener(this);
		rtw.setOnClickListener(this);
		ja.setOnClickListener(this);
		ko.setOnClickListener(this);
		th.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zh:
			// The code must be saved before System.exit, because nothing after that call runs.
			Share.getInstance(this).putLanguage("zh");
			System.exit(1);
			break;
		case R.id.rtw:
			Share.getInstance(this).putLanguage("rtw");
			System.exit(1);
			break;
		case R.id.en:
			Share.getInstance(this).putLanguage("en");
			System.exit(1);
			break;
		case R.id.ja:
			Share.getInstance(this).putLanguage("ja");
			System.exit(1);
			break;
		case R.id.ko:
			Share.getInstance(this).putLanguage("ko");
			System.exit(1);
			break;
		case R.id.th:
			Share.getInstance(this).putLanguage("th");
			System.exit(1);
			break;
		// The back arrow closes only this screen and leaves the stored language unchanged.
		case R.id.activity_title_left_image:
			finish();
			break;
		// Clicks from any other view ID are ignored.
		default:
			break;
		}
	}
}
