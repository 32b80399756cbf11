/*
 * Shows a paged list of a user's fans and, when the Intent asks for it, a second list of new fans
 * under a banner that fades out. onCreate reads the user id, new-fan count and isAddNews flag from
 * the Intent, requests page 1 of each list it shows, and attaches scroll listeners that request
 * the next page when a list stops on its last row. Each request's callback builds the adapter on
 * the first response and appends to the same backing list afterwards, as chosen by isFirst or
 * isNewFirst. The pull-to-refresh callbacks only change the header view.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.FansListAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.FansEntity;
import com.pz.header.HeadView;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;
import com.pz.util.Share;
import com.pz.widget.MyList;
import com.pz.widget.SuperSwipeRefreshLayout;
import com.pz.widget.SuperSwipeRefreshLayout.OnPullRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FansActivity extends Activity implements
		OnPullRefreshListener {
	/**
	 * adapter backs listView over list, and newadapter backs newListView over newlist; each is
	 * created by the first successful response of its list.
	 */
	private FansListAdapter adapter, newadapter;
	/**
	 * Page counter for the main list; the new-fans list keeps its own in newPage.
	 */
	private int page = 1;
	private int newPage = 1;
	private MyDialog md;
	/**
	 * Static, so every instance shares it and the latest onCreate overwrites it; getData and
	 * getNewData are still handed it as a parameter.
	 */
	public static String user_id;
	public static ProgressDialog pd;
	private TextView title,tv_newfans_count;
	private ImageView left_image;
	/**
	 * list holds every loaded fan and is the adapter's backing list; list1 holds only the latest
	 * page until it is appended.
	 */
	private List<FansEntity> list, list1;
	/**
	 * Same roles as list and list1, for the new-fans list.
	 */
	private List<FansEntity> newlist, newlist1;
	private MyList listView,newListView;
	private LinearLayout ll_fansnew;
	/**
	 * True until the first successful main-list response; while true, a response replaces the
	 * adapter instead of appending. Message 12 sets it back together with page.
	 */
	private boolean isFirst = true;
	private boolean isNewFirst = true;
	private SuperSwipeRefreshLayout swipeRefreshLayout;
	private HeadView head;
	/**
	 * Taken from the "isAddNews" extra, false when absent; decides whether the new-fans banner and
	 * list are loaded.
	 */
	private boolean isAddNews;
	private String newfans_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		 listView = (MyList) findViewById(R.id.follow_refview);
		title = (TextView) findViewById(R.id.activity_title_center_title);
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		tv_newfans_count = (TextView) findViewById(R.id.tv_newfans_count);
		newListView = (MyList) findViewById(R.id.new_follow_refview);
		ll_fansnew = (LinearLayout) findViewById(R.id.ll_fansnew);
		listView = (MyList) findViewById(R.id.follow_refview);
		 
		md = new MyDialog(this);
		head = new HeadView(this);
		swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefreshLayout.setHeaderView(head
				.createHeaderView(swipeRefreshLayout));
		swipeRefreshLayout.setOnPullRefreshListener(this);
		// Closed by the first getData or getNewData callback, whether it succeeds or fails.
		md.show();
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.fensi));
		left_image.setImageResource(R.drawable.jiantou_back);
		left_image.setVisibility(View.VISIBLE);
		left_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		newfans_count = intent.getStringExtra("newfans_count");
		isAddNews = intent.getBooleanExtra("isAddNews", false);
		if(!isAddNews){
			ll_fansnew.setVisibility(View.GONE);
			getData(user_id, page);
			initListView();
		}else{
			ll_fansnew.setVisibility(View.VISIBLE);
			tv_newfans_count.setText(getResources().getString(R.string.xinzengfensi)+newfans_count+getResources().getString(R.string.ngefensi));
			// page is still 1 here, the same value as newPage, so this asks for the first page of
			// new fans.
			getNewData(user_id, page);
			initNewsListView();
			// Fades the banner from opaque to transparent over 5000 ms; setFillAfter keeps it
			// transparent, but it still takes up its space until handler1 sets it GONE.
			Animation alphaAnimation = new AlphaAnimation(1.0f, 0.f);
			alphaAnimation.setDuration(5000);
			alphaAnimation.setFillAfter(true);
			ll_fansnew.startAnimation(alphaAnimation);
			getData(user_id, page);
			initListView();
			// Arrives at handler1 after the same 5000 ms, when the fade has ended, and removes the
			// banner from the layout.
			Message msg = new Message();
			msg.what = 1;
			handler1.sendMessageDelayed(msg, 5000);
		}
		
		
		
	}
	
	Handler handler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				ll_fansnew.setVisibility(View.GONE);
			}
		}
	};
	
	
	
	/**
	 * what 12 reloads the main list from page 1 and 123 reloads the new-fans list from newPage 1;
	 * resetting the flag makes the callback replace the adapter instead of appending the first
	 * page again. Other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

	    @Override
	    public void handleMessage(android.os.Message msg) {
	        switch (msg.what) {
	        
	            case 12: 
	            	isFirst = true;
	                page = 1;
	                getData(user_id, page);
	                
	                break;
	            case 123://新增粉丝
	            	isNewFirst = true;
	                newPage = 1;
	                getNewData(user_id, newPage);
	                break;
	            default:
	                break;
	        }
	    }
	};
	
	/**
	 * Load more: when scrolling stops with the last row visible, page goes up by one and that page
	 * is requested. page rises even when the previous page came back empty, so each later stop at
	 * the bottom asks for a higher page.
	 */
	public void initListView() {
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
				) { // 比较listview中的最后一个索引和listview数据适配器的最后一个索引
					
					page++;
					getData(user_id, page);
					// Runs just after the request is sent, before its rows arrive. Example: page
					// going from 1 to 2 selects position (2 - 1) * 10 + 1 = 11.
					listView.setSelection((page - 1) * 10 + 1);

					
					
				}

				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
			});
	}
	
	/**
	 * Same load-more rule as initListView, using newPage and getNewData for newListView.
	 */
	public void initNewsListView() {
		newListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
				) { // 比较listview中的最后一个索引和listview数据适配器的最后一个索引
					
					newPage++;
					getNewData(user_id, newPage);
					newListView.setSelection((newPage - 1) * 10 + 1);

				}

				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
			});
	}

	public void getData(String user_id, int page) {
		
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String str) {

				// An empty later page leaves list and the adapter untouched; non-empty pages are
				// added to list itself, so the existing adapter shows them after
				// notifyDataSetChanged.
				if (isFirst) {
					list = PlayerApi.get_fans_list(str);
					adapter = new FansListAdapter(FansActivity.this, list);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					isFirst = false;
				} else {
					list1 = PlayerApi.get_fans_list(str);
					if (list1.size() == 0) {

					} else {
						list.addAll(list1);
						listView.requestLayout();
						adapter.notifyDataSetChanged();
					}

				}
				md.closeMyDialog();
			}

			@Override
			public void reqError(String error) {
				md.closeMyDialog();
			}
		};

		String url;

		// TextUtils.equals also counts two nulls as equal. For the logged-in user's own fans the
		// first argument is their id and the second "0"; otherwise the logged-in id comes first
		// and the viewed user's id second.
		if (TextUtils.equals(user_id, Share.getInstance(this).getUser_ID())) {
			url = PlayerApi.fans_list_new(user_id,"0", String.valueOf(page));
			// Logs the URL built by get_Fans_url, while the request below uses the one from
			// fans_list_new.
			Log.e("TAG", "adadadada "+PlayerApi.get_Fans_url(user_id, "0", String.valueOf(page)));

		} else {
			url = PlayerApi.fans_list_new(Share.getInstance(this).getUser_ID(),
					user_id, String.valueOf(page));
		}

		Log.e("tag", "dev----fans " + url);
		VolleyHttpRequest.String_request(url, handler);

	}
	
	
	/**
	 * Mirrors getData, but parses with get_fans_new_list and fills newlist, newadapter and
	 * isNewFirst.
	 */
	public void getNewData(String user_id, int page) {
		
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String str) {

				if (isNewFirst) {
					newlist = PlayerApi.get_fans_new_list(str);
					newadapter = new FansListAdapter(FansActivity.this, newlist);
					newadapter.notifyDataSetChanged();
					newListView.setAdapter(newadapter);
					isNewFirst = false;
				} else {
					newlist1 = PlayerApi.get_fans_new_list(str);
					if (newlist1.size() == 0) {

					} else {
						newlist.addAll(newlist1);
						newListView.requestLayout();
						newadapter.notifyDataSetChanged();
					}

				}
				md.closeMyDialog();
			}

			@Override
			public void reqError(String error) {
				md.closeMyDialog();
			}
		};

		String url;

		// Both branches pass "0" as the second argument; they differ only in the first, the viewed
		// user_id when it is the logged-in user and the logged-in id otherwise.
		if (TextUtils.equals(user_id, Share.getInstance(this).getUser_ID())) {
			url = PlayerApi.fans_list_new(user_id,"0", String.valueOf(page));
		} else {
			url = PlayerApi.fans_list_new(Share.getInstance(this).getUser_ID(),
					"0", String.valueOf(page));
		}

		Log.e("tag", "dev----fans111:" + url);
		VolleyHttpRequest.String_request(url, handler);

	}

	/**
	 * Reports resume and pause to the Umeng analytics agent; the two calls are paired across the
	 * lifecycle.
	 */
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


	/**
	 * Switches the header to its refreshing state, then after 3000 ms ends the refresh and hides
	 * the progress bar; the lists are not reloaded here.
	 */
	@Override
	public void onRefresh() {
		
		head.textView.setText(getString(R.string.refreshing));
		head.imageView.setVisibility(View.GONE);
		head.progressBar.setVisibility(View.VISIBLE);
		
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);
				head.progressBar.setVisibility(View.GONE);
			}
		}, 3000);
	}

	@Override
	public void onPullDistance(int distance) {
		
	}

	/**
	 * enable reports whether the pull has gone far enough to refresh on release; the arrow is
	 * turned 180 degrees and the label changed when it has.
	 */
	@Override
	public void onPullEnable(boolean enable) {
		head.textView.setText(enable ? getString(R.string.loosen_refresh)
				: getString(R.string.pull_to_refresh_pull_label));
		head.imageView.setVisibility(View.VISIBLE);
		head.imageView.setRotation(enable ? 180 : 0);
	}

}
