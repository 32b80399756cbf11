/*
 * Lists the users followed by the "user_id" from the intent, one page per request, and asks for
 * the next page whenever the list comes to rest on its last row. The first reply creates a
 * FollowListAdapter with that page's list and a flag saying whether the shown user is the
 * signed-in one. Later replies add to that same list. The loading dialog shown in onCreate is
 * closed by both the success and the error callback.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.FollowListAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;
import com.pz.util.Share;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The users "user_id" follows (follow_list), paged on reaching the bottom. FollowListAdapter casts
 * its context to this screen.
 */
public class FollowActivity extends Activity {
	private String user_id;
	/**
	 * Counts from 1 and is raised before each further request. It is never lowered, even after an
	 * error or an empty page.
	 */
	private int page = 1;
	private List<UserInfoEntity> list;
	private FollowListAdapter adapter;
	private ListView listView;
	private MyDialog md;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		TextView title = (TextView) findViewById(R.id.activity_title_center_title);
		ImageView left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		title.setText(getString(R.string.lbl_activity_zhuye_1));
		left_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		user_id = getIntent().getStringExtra("user_id");
		listView = (ListView) findViewById(R.id.follow_list);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Requires the adapter, so no further page is asked for before the first reply has
				// arrived. It fires each time scrolling stops on the last row.
				if (scrollState == SCROLL_STATE_IDLE && adapter != null
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					page++;
					getData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		md = new MyDialog(this);
		md.show();
		getData();
	}

	public void getData() {
		final String my_id = Share.getInstance(this).getUser_ID();
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String str) {
				List<UserInfoEntity> more = PlayerApi.get_Follow_list(str);
				// A null adapter means this is the first reply. Its list becomes the one the
				// adapter shows, and later pages are appended to it.
				if (adapter == null) {
					list = more;
					// TextUtils.equals also accepts nulls, so a missing "user_id" is compared
					// without an exception.
					adapter = new FollowListAdapter(FollowActivity.this, list, TextUtils.equals(user_id, my_id));
					listView.setAdapter(adapter);
				} else if (more.size() != 0) {
					list.addAll(more);
					adapter.notifyDataSetChanged();
				}
				md.closeMyDialog();
			}

			@Override
			public void reqError(String error) {
				md.closeMyDialog();
			}
		};
		// As FansActivity: my own list is (me, page, ""); someone else's is (me, page, them).
		String url = TextUtils.equals(user_id, my_id)
				? PlayerApi.get_Follow_url(user_id, String.valueOf(page), "")
				: PlayerApi.get_Follow_url(my_id, String.valueOf(page), user_id);
		VolleyHttpRequest.String_request(url, handler);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
