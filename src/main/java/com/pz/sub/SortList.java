/*
 * Lists the sixteen languages by their localized names and returns the tapped one. The back image
 * finishes without setting a result, so the caller receives a cancel.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.zxqc.R;

/**
 * Language picker of FanYiActivity (requests 1 and 2): a tap answers result code 1 with the
 * language's name in "result", which FanYiActivity.languageinto turns into its code.
 */
public class SortList extends Activity {
	private static final int[] LANGUAGES = {R.string.zh, R.string.en, R.string.jp, R.string.kor,
			R.string.yue, R.string.wyw, R.string.fra, R.string.de, R.string.spa, R.string.it,
			R.string.pt, R.string.ru, R.string.nl, R.string.el, R.string.th, R.string.ara};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sortlist);
		((TextView) findViewById(R.id.activity_title_center_title)).setText(getString(R.string.scr_choose_language));
		findViewById(R.id.activity_title_left_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Names are resolved once here, in the current locale, and the same array serves both the
		// list and the reply.
		final String[] names = new String[LANGUAGES.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = getString(LANGUAGES[i]);
		}
		ListView listView = (ListView) findViewById(R.id.sortlist_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes names directly, since the list has no header.
				setResult(1, new Intent().putExtra("result", names[position]));
				finish();
			}
		});
	}
}
