/*
 * Shows the current user's block list in a pull-to-refresh list, loading pages from the server.
 * getLoading queries the page after the requested one to set the static ShitListAdapter.isLoading
 * flag, then getData fetches the requested page. While isFirst is true, getData creates the
 * adapter; after that, later pages are appended to list. Pull-to-refresh waits one second in the
 * background and posts message 1234 to handler, which resets isFirst and page and reloads page 1.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.ShitListAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.widget.MyList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽管理
 *
 */

public class ShitListActivity extends Activity {
	/**
	 * list backs the adapter and grows as pages are appended; list1 holds only the most recently
	 * parsed page.
	 */
	private List<UserInfoEntity> list;
	private List<UserInfoEntity> list1;
	private MyList listView;
	private ImageView activity_title_left_image;
	private TextView activity_title_center_title;
	private ShitListAdapter adapter;
	private int page = 1;
	/**
	 * When true, the next getData reply replaces list and the adapter; when false, it is appended.
	 */
	private boolean isFirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shitlist);
		activity_title_left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		activity_title_center_title = (TextView) findViewById(R.id.activity_title_center_title);
		listView = (MyList) findViewById(R.id.shit_refview);
		
		activity_title_left_image.setImageResource(R.drawable.jiantou_back);
		activity_title_center_title.setText(getString(R.string.heimingdan));
		
		activity_title_center_title.setVisibility(View.VISIBLE);
		activity_title_left_image.setVisibility(View.VISIBLE);
		
		list1 = new ArrayList<UserInfoEntity>();
		
		getLoading(Share.getInstance(this).getUser_ID(), page);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() -1 ) {
					// Every idle stop on the last row asks for the next page; isLoading is not
					// checked here.
					page++;
					getLoading(Share.getInstance(ShitListActivity.this).getUser_ID(), page);
					// Moving to page 2 selects position 11, and page 3 selects 21. This runs
					// before the reply arrives.
					listView.setSelection((page - 1) * 10 + 1);
					
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		activity_title_left_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShitListActivity.this.finish();
			}
		});
	
		listView.setonRefreshListener(new MyList.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				
				new AsyncTask<Void, Void, Void>() {
					
					@Override
					protected Void doInBackground(Void... params) {
						
						try {
							// The one-second sleep runs off the main thread. The message is
							// handled on the main thread because the handler was created there.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						// This what value must match the case in handleMessage.
						msg.what = 1234;
						handler.sendMessage(msg);
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {

						// onPostExecute runs on the main thread when doInBackground returns, which
						// can be before the reload reply arrives. It refreshes whatever adapter
						// exists and ends the refresh indicator.
						listView.requestLayout();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						listView.onRefreshComplete();
						
					}
				}.execute();
				
			}
		});
		
		
	}
	// 当下拉刷新的时候
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1234:
					// Resets the state so the reply builds a new adapter from page 1 instead of
					// appending to the old list.
					isFirst = true;
					page = 1;
					getLoading(Share.getInstance(ShitListActivity.this)
							.getUser_ID(), page);
					break;
				}
			}
		};
	
	public void getLoading(final String user_id, final int page) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String data) {
				
				list1 = PlayerApi.Analysis_shitList(data);
				if (list1.size() != 0) {
					ShitListAdapter.isLoading = false;
				} else {
					ShitListAdapter.isLoading = true;
				}
				getData(user_id, page);
			}

			@Override
			public void reqError(String error) {

			}
		};
		// Asks for page + 1 (page 1 sends "2") only to set isLoading: an empty result sets it
		// true.
		String url = PlayerApi.get_shitList_url(user_id, String.valueOf(page+1));
		VolleyHttpRequest.String_request(url, handler);
	}
	
	
	public void getData(String user_id,int page) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String data) {
				
				// The first load replaces the list. Later pages are appended only when non-empty,
				// so an empty page changes nothing.
				if (isFirst) {
					Log.i("tag", data);
					list = PlayerApi.Analysis_shitList(data);
					adapter = new ShitListAdapter(ShitListActivity.this, list);
					listView.setAdapter(adapter);
					isFirst = false;
				}else {
					list1 = PlayerApi.Analysis_shitList(data);
					if (list1.size() != 0) {
						list.addAll(list1);
						listView.requestLayout();
						adapter.notifyDataSetChanged();
					}
				}

			}

			@Override
			public void reqError(String error) {

			}
		};
		// The requested page itself, fetched after the next-page query has answered.
		String url = PlayerApi.get_shitList_url(user_id, String.valueOf(page));
		Log.i("tag", url);
		VolleyHttpRequest.String_request(url, handler);
	}
	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Forwards the resume to the analytics agent; onPause sends the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
