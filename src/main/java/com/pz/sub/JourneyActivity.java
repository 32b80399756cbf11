/*
 * Shows a list of trips for the range chosen in TabActivity. onCreate inflates the layout.
 * initHead then wires the views, the pull-to-refresh header and the click handlers, and calls
 * getData, which sends a request through VolleyHttpRequest and fills the ListView from the parsed
 * reply. As the user drags, SuperSwipeRefreshLayout calls back into onPullEnable, onRefresh and
 * onPullDistance; these only change the HeadView indicator and end the refresh after a fixed
 * delay.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.adapter.JourneyAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.header.HeadView;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.ui.tab.TabActivity;
import com.pz.widget.SuperSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class JourneyActivity extends Activity implements SuperSwipeRefreshLayout.OnPullRefreshListener {
	private TextView title;
	/**
	 * Parsed trip items, replaced as a whole on each successful reply to getData.
	 */
	private List<com.umeng.message.proguard.T> data;
	/**
	 * Page number sent with the request; nothing in this class changes it from "1".
	 */
	private String page = "1";
	private int mImages[] = new int[] { R.drawable.play_list1,
			R.drawable.play_list2, R.drawable.my_background };
	private ListView listView;
	private ImageView back;
	private RelativeLayout photoset, photoman;
	private ImageView search;
	private SuperSwipeRefreshLayout swipeRefreshLayout;
	private HeadView head;

	@Override
	public void onPullDistance(int distance) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey);
		initHead();
	}

	public void initHead() {
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.listview);
		back = (ImageView) findViewById(R.id.back);
		photoset = (RelativeLayout) findViewById(R.id.photoset);
		photoman = (RelativeLayout) findViewById(R.id.photoman);
		search = (ImageView) findViewById(R.id.search);
		// 上拉下滑刷新
		head = new HeadView(this);
		swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_container);
		// The header comes from HeadView and is attached before the listener is set, so the
		// callbacks below can update head's text, arrow and progress bar.
		swipeRefreshLayout.setHeaderView(head.createHeaderView(
				swipeRefreshLayout));
		swipeRefreshLayout.setOnPullRefreshListener(this);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		photoset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens PhotoListActivity in photo-set mode and logs an analytics event through
				// MobclickAgent; the next row does the same with its own mode and event ID.
				PhotoListActivity.StartActivity(JourneyActivity.this, PhotoListActivity.PHOTOSET_NUM);
				MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_59");
			}

		});

		photoman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PhotoListActivity.StartActivity(JourneyActivity.this, PhotoListActivity.PHOTOER_NUM);
				MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_60");
			}

		});

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(JourneyActivity.this,
						ProductsSearchActivity.class);
				// ProductsSearchActivity receives "journey" under the "type" key.
				it.putExtra("type", "journey");
				startActivity(it);
			}

		});

		// The title and the range ID used in getData are read from static fields on TabActivity,
		// so those fields must be set before this screen opens.
		title.setText(TabActivity.mDtTitle);
		getData();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				// Checked on every state change, including idle. Pull-to-refresh is enabled only
				// while the first row is visible, so a downward swipe in mid-list scrolls the list
				// instead of starting a refresh.
				if (absListView.getFirstVisiblePosition() == 0) {
					swipeRefreshLayout.setEnabled(true);
				} else {
					swipeRefreshLayout.setEnabled(false);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});
	}

	public void getData() {
		VolleyHandler<String> vh_journey = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String result) {

				// Each reply replaces data and sets a new adapter, so the list shows only the
				// latest result rather than adding to it.
				data = PlayerApi.analysis_journey(result);

				JourneyAdapter ja = new JourneyAdapter(JourneyActivity.this,
						(List) data);

				listView.setAdapter(ja);

			}

			@Override
			public void reqError(String error) {
				// On failure the list keeps whatever it showed before, and only a short toast
				// appears.
				Toast.makeText(JourneyActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
			}

		};
		// Requests with the current range ID, the page and the location held by ZhiBoApplication;
		// the last three arguments are passed as null.
		VolleyHttpRequest.String_request(
				PlayerApi.get_trip_detail(TabActivity.mRange_id, page,
						ZhiBoApplication.getlat(),
						ZhiBoApplication.getlng(), null, null, null), vh_journey);
	}

	@Override
	public void onRefresh() {
		// Switches the header to its refreshing state: arrow hidden, spinner shown.
		head.textView.setText(getString(R.string.refreshing));
		head.imageView.setVisibility(View.GONE);
		head.progressBar.setVisibility(View.VISIBLE);
		// 延时3秒后结束刷新
		Handler handler = new Handler();
		// After 3000 ms the refresh indicator is turned off and the spinner hidden; the Handler is
		// created on the UI thread, so the Runnable runs there and may touch views.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);
				head.progressBar.setVisibility(View.GONE);
			}
		}, 3000);
	}

	@Override
	public void onPullEnable(boolean enable) {
		// When enable is true the label switches to the release prompt and the arrow turns 180
		// degrees; otherwise it shows the pull prompt with the arrow at 0.
		head.textView.setText(enable ? getString(R.string.loosen_refresh) : getString(R.string.pull_to_refresh_pull_label));
		head.imageView.setVisibility(View.VISIBLE);
		head.imageView.setRotation(enable ? 180 : 0);
	}

}
