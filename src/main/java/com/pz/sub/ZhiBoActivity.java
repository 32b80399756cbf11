/*
 * Builds the screen entirely from intent extras, with no request of its own. MyZhiboAdapter fills
 * the list; the more button, when shown, replaces that list with a LuboAdapter grid over the same
 * replays. Resume and pause are reported to the analytics agent.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.LuboAdapter;
import com.pz.adapter.MyZhiboAdapter;
import com.pz.entity.LuboEntity;
import com.pz.entity.UserInfoEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的直播 / TA的直播: a user's lives and replays ("lubo" of "info"), titled by "title". MyZhiboAdapter
 * lists the six newest; on my own page "all replays" swaps in LuboAdapter's grid of every one.
 */
public class ZhiBoActivity extends Activity {
	private ListView listView;
	private GridView gridView;
	private List<LuboEntity> lubo;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhibo);
		String title = getIntent().getStringExtra("title");
		UserInfoEntity info = (UserInfoEntity) getIntent().getSerializableExtra("info");
		// The "lubo" extra must be present, because its size is read below.
		lubo = (List<LuboEntity>) getIntent().getSerializableExtra("lubo");
		((TextView) findViewById(R.id.activity_title_center_title)).setText(title);
		findViewById(R.id.activity_title_left_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.zhibo_list);
		gridView = (GridView) findViewById(R.id.zhibo_grid);
		listView.setEmptyView(findViewById(R.id.zhibo_empty));
		listView.setAdapter(new MyZhiboAdapter(this, lubo, title, info));
		final TextView more = (TextView) findViewById(R.id.zhibo_more);
		// Shown only when the title differs from the others' lives string and there are over six
		// entries: 7 replays show it, 6 do not.
		if (!getString(R.string.otherszhibo).equals(title) && lubo.size() > 6) {
			more.setVisibility(View.VISIBLE);
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list and button go away, and the grid, empty until now, gets every
					// replay; nothing here switches back.
					listView.setVisibility(View.GONE);
					more.setVisibility(View.GONE);
					gridView.setAdapter(new LuboAdapter(ZhiBoActivity.this, lubo));
					gridView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
