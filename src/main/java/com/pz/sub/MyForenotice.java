/*
 * Lists the signed-in user's forenotices page by page, with pull-to-refresh, loading more on
 * scroll, and a button that opens StartForenoticeActivity and closes this screen. Each load first
 * requests the following page to learn whether more items exist, storing the answer in the static
 * MyForenoticeAdapter.isLoading flag, and then requests the wanted page itself. The isFirst flag
 * decides whether that page replaces the adapter or is appended to the shared list.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.MyForenoticeAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.Forenotice;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.widget.MyList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyForenotice extends Activity{
	private TextView activity_title_center_title;
	private ImageView activity_title_left_image;
	private TextView forenotice;
	private MyForenoticeAdapter adapter;
	private List<Forenotice> list;
	private List<Forenotice> list2;																			
	private MyList listview;
	/**
	 * True until the first page is bound, and set back to true by a refresh so that the next
	 * response rebuilds the adapter.
	 */
	private boolean isFirst = true;
	/**
	 * Current page number, starting at 1; scrolling raises it and a refresh resets it to 1.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myforentice);
		activity_title_center_title = (TextView)findViewById(R.id.activity_title_center_title);
		activity_title_left_image = (ImageView)findViewById(R.id.activity_title_left_image);
		activity_title_center_title.setVisibility(View.VISIBLE);
		activity_title_left_image.setVisibility(View.VISIBLE);
		activity_title_center_title.setText("我的预告");
		activity_title_left_image.setImageResource(R.drawable.jiantou_back);
		listview = (MyList)findViewById(R.id.forenotice_refview);
		getLoading(Share.getInstance(this).getUser_ID(), page);
		forenotice = (TextView)findViewById(R.id.forenotice);
		forenotice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyForenotice.this,StartForenoticeActivity.class);
				startActivity(intent);
				MyForenotice.this.finish();
			}
		});
		
		activity_title_left_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyForenotice.this.finish();
			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView v, int s) {
				// load the next page once scrolling stops on the last item
				if (s == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& v.getLastVisiblePosition() == (v.getCount() - 1)
						&& !MyForenoticeAdapter.isLoading) {
					// isLoading is true when the page after the current one came back empty, and
					// that blocks further paging.
					page++;
					getLoading(Share.getInstance(MyForenotice.this).getUser_ID(), page);
					// With page now 2, this selects position (2-1)*10+1 = 11.
					listview.setSelection((page-1)*10+ 1);
				}
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				
			}
		});
	
		listview.setonRefreshListener(new MyList.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				
				// Waits one second off the main thread, then posts message 1234 so the reload runs
				// on the handler's thread. onPostExecute then notifies the adapter and ends the
				// refresh indicator.
				new AsyncTask<Void, Void, Void>() {
					
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 1234;
						handler.sendMessage(msg);
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						listview.onRefreshComplete();
					}
					}.execute();
			}
		});
	}
	/**
	 * Handles only message 1234: it restores the first-load state at page 1 and reloads.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1234) {
				isFirst = true;
				page=1;
				getLoading(Share.getInstance(MyForenotice.this).getUser_ID(), page);
			}
		};
	};
	/**
	 * Called with page n, it fetches page n+1 first; for example, page 3 checks page 4. getData
	 * for page n runs only after that check succeeds, so a failed check loads nothing.
	 */
	public void getLoading(final String user_id,final int page){
		VolleyHandler<String>http_handler = new VolleyHandler<String>() {
			
			@Override
			public void reqSuccess(String t) {
				list2 = PlayerApi.Analysis_forenotice_list(t);
				if (list2.size()!=0) {
					MyForenoticeAdapter.isLoading = false;
				}else{
					MyForenoticeAdapter.isLoading = true;
				}
				getData(user_id, page);
			}
			
			@Override
			public void reqError(String t) {
				
				
			}
		};
		// request the following page to find out whether more items exist
		String url = PlayerApi.get_forenotice_url(user_id, String.valueOf(page+1));
		VolleyHttpRequest.String_request(url, http_handler);
	}
	
	public void getData(String user_id,int page){
		VolleyHandler<String>http_handler = new VolleyHandler<String>() {
			
			@Override
			public void reqSuccess(String t) {
				// The first response creates the adapter over list. Later responses append
				// non-empty pages to that same list and notify the adapter, so an empty page
				// changes nothing.
				if (isFirst) {
					list = PlayerApi.Analysis_forenotice_list(t);
					adapter = new MyForenoticeAdapter(MyForenotice.this,list);
					listview.setAdapter(adapter);
					isFirst = false;
				}else{
					list2 = PlayerApi.Analysis_forenotice_list(t);
					if (list2.size()!=0) {
						list.addAll(list2);
						adapter.notifyDataSetChanged();
					}
				}
			
			}
			
			@Override
			public void reqError(String t) {
				
				
			}
		};
		String url = PlayerApi.get_forenotice_url(user_id, String.valueOf(page));
		VolleyHttpRequest.String_request(url, http_handler);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to the Umeng analytics agent, and onPause below reports the matching
		// pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
