/*
 * Shows the signed-in user's private message threads as a paged list, with pull-to-refresh,
 * loading at the end of the list and a delete mode. Every load goes through get_isloading, which
 * first requests the following page only to set MyPrivateListAdapter.isBoolean, then calls
 * get_private_message for the wanted page. The isFirst flag decides whether that response replaces
 * the adapter or is appended to list, and refresh resets it along with page. The right title text
 * doubles as the delete-mode state: it reads delete normally and wancheng while
 * MyPrivateListAdapter.isDelete is true, and both the right button and the Back key read it.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.MyPrivateListAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.MyPrivateMessage;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.widget.MyList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyPrivateListActivity extends Activity{
	
	private TextView textView,activity_title_right_text;//中间页面标题
	private ImageView imageView;//后退按钮
	private MyList listView;

	/**
	 * list backs the adapter once the first page arrives; list1 is scratch space shared by both
	 * callbacks, holding the probed next page or the newest page to append.
	 */
	private List<MyPrivateMessage> list,list1;
	private MyPrivateListAdapter adapter;
	/**
	 * Last page requested, starting at 1; reaching the end of the list raises it and refresh sets
	 * it back to 1.
	 */
	private int page = 1;
	/**
	 * True until a response builds the adapter; while true, get_private_message replaces the old
	 * list instead of appending to it.
	 */
	private boolean isFirst = true;
	/**
	 * Becomes true once the list has more rows than fit on screen and then stays true; until then,
	 * reaching the bottom loads nothing more.
	 */
	private boolean is = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_private_list);
		
		imageView = (ImageView) findViewById(R.id.activity_title_left_image);
		textView = (TextView) findViewById(R.id.activity_title_center_title);
		activity_title_right_text = (TextView) findViewById(R.id.activity_title_right_text);

		textView.setText(this.getString(R.string.message));
		activity_title_right_text.setText(this.getString(R.string.delete));
		imageView.setImageResource(R.drawable.jiantou_back);
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		activity_title_right_text.setVisibility(View.VISIBLE);
		
		listView = (MyList) findViewById(R.id.message_refview);
		list1 = new ArrayList<MyPrivateMessage>();
		// The adapter is only created when this chain of two requests succeeds, so adapter stays
		// null until then.
		get_isloading(Share.getInstance(MyPrivateListActivity.this).getUser_ID(), page);
		
		listView.setonRefreshListener(new MyList.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// 下拉刷新
				
				new AsyncTask<Void, Void, Void>() {
					// Runs on a worker thread: waits one second, then posts to handler, which was
					// created with the activity on the main thread and so reloads there.
					protected Void doInBackground(Void... params) {
						
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what=1234;
						handler.sendMessage(msg);
						return null;
					}	
					@Override
					protected void onPostExecute(Void result) {
						// get_isloading only starts asynchronous requests, so the refresh
						// indicator closes after the wait, not when the new rows arrive.
						listView.requestLayout();
						listView.onRefreshComplete();
						
						
					}
					
				}.execute();
				
			}
		});
		
		 //监听滚动到最后一行
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//滚动停止时
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE  &&  is){
					
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //加载更多功能的代码
                        //getLastVisiblePosition 能显示最后一个索引
						page++;
						get_isloading(Share.getInstance(MyPrivateListActivity.this).getUser_ID(), page);
						// Called right after the request starts. With page raised from 1 to 2,
						// this selects position (2-1)*10+1 = 11.
						listView.setSelection((page-1)*10+1);
						
					}
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(totalItemCount>visibleItemCount){
					is=true;
				}
			}
		})  ;
		
		//返回按钮
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
				// isDelete is a static field, so it outlives this screen unless reset here.
				MyPrivateListAdapter.isDelete = false;
			}
		});
		//删除按钮
		activity_title_right_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Before the first page loads there is no adapter and the button does nothing; so
				// the label can read wancheng only when adapter is non-null, which onKeyDown
				// relies on.
				if (adapter == null) return;
				// The label is the mode flag: each branch flips isDelete, redraws the rows and
				// swaps the label between delete and wancheng.
				if (activity_title_right_text.getText().equals(MyPrivateListActivity.this.getString(R.string.delete))) {
					MyPrivateListAdapter.isDelete = true;
					listView.requestLayout();
					adapter.notifyDataSetChanged();
					activity_title_right_text.setText(MyPrivateListActivity.this.getString(R.string.wancheng));
				}else {
					MyPrivateListAdapter.isDelete = false;
					listView.requestLayout();
					adapter.notifyDataSetChanged();
					activity_title_right_text.setText(MyPrivateListActivity.this.getString(R.string.delete));
				}
			}
		});
	}
	//判断是否有数据
	private void get_isloading(String userid,final int page){
		// Requests page+1, not page: with page 1 this fetches page 2 only to learn whether more
		// data exists.
		String url=PlayerApi.get_private_message_url(userid, String.valueOf(page+1));
		VolleyHandler<String> volleyHandler = new VolleyHandler<String>(){


			@Override
			public void reqSuccess(String result) {
				list1 =  PlayerApi.get_private_message_list(result);
				// isBoolean becomes true when the next page is empty and false otherwise; the
				// wanted page is requested only after this, so isBoolean is set before its rows
				// are shown.
				if (list1.size()!=0) {
					MyPrivateListAdapter.isBoolean = false;
				}else {
					MyPrivateListAdapter.isBoolean = true;
				}
				get_private_message(Share.getInstance(MyPrivateListActivity.this).getUser_ID(), String.valueOf(page));
			}

			// A failed probe ends the chain, so the wanted page is not requested either.
			@Override
			public void reqError(String error) {

			}
		};
		VolleyHttpRequest.String_request(url, volleyHandler);
	}	
	
	
	//获取数据
	private void get_private_message(String userid,String page){
		String url=PlayerApi.get_private_message_url(userid, page);
		VolleyHandler<String> volleyHandler = new VolleyHandler<String>(){
			

			@Override
			public void reqSuccess(String result) {
				// First load or after refresh: a new list and adapter replace the old ones,
				// dropping rows from earlier pages.
				if (isFirst) {
					list = PlayerApi.get_private_message_list(result);
					adapter = new MyPrivateListAdapter(MyPrivateListActivity.this, list);
					listView.setAdapter(adapter);
					isFirst = false;
				}else {
					list1 = PlayerApi.get_private_message_list(result);
					// An empty page appends nothing, but page keeps its raised value.
					if (list1.size()!=0) {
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
		Log.e("yjy", "bbbb--"+url);
		VolleyHttpRequest.String_request(url, volleyHandler);
	}
	
	//为listView添加下拉刷新功能
				@SuppressLint("HandlerLeak")
				 Handler handler = new Handler() {

					public void handleMessage(android.os.Message msg) {
						if(msg.what==1234){
						//加载数据
							isFirst = true;
							page = 1;
							get_isloading(Share.getInstance(MyPrivateListActivity.this).getUser_ID(), page);
							listView.requestLayout();
						}
					};

				};
				
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					
					boolean consumed = false;
					
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK: {
						
						// Only the first event of a held Back key is checked; in delete mode it
						// leaves delete mode and consumes the key, so the screen stays open.
						if(event.getRepeatCount() == 0){
							//第一次按Back
							if (activity_title_right_text.getText().equals(MyPrivateListActivity.this.getString(R.string.wancheng))) {
								MyPrivateListAdapter.isDelete = false;
								listView.requestLayout();
								adapter.notifyDataSetChanged();
								activity_title_right_text.setText(MyPrivateListActivity.this.getString(R.string.delete));
								consumed = true;
							}else{
								// Outside delete mode the default handling runs, which for Back
								// finishes the activity.
								consumed = super.onKeyDown(keyCode, event);
							}
							
						}else{
							consumed = super.onKeyDown(keyCode, event);
						}
						break;
					    }
						
					default:
						consumed = super.onKeyDown(keyCode, event);
						break;
					}
					
					return consumed;
				}      
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
