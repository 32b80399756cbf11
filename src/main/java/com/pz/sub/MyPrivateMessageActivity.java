/*
 * Shows one conversation, chosen by the intent extras name and id, keeps it current by polling,
 * and lets the user send a message, block the other side or report it. A daemon Timer fires every
 * 100 ms and posts to handler1, which calls get_private_message_list on the main thread. Each call
 * starts a request, and its response rebuilds the adapter only on first load or when the message
 * count has grown. Polling runs from onCreate until onDestroy cancels the timer and clears the
 * static listView, which load responses check before touching views.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.adapter.MyPrivateMessageAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.MyPrivateMessageInfo;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.widget.SelectPrivatePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPrivateMessageActivity extends Activity{
	private TextView title,send,right;
	/**
	 * Static, so it can outlive this activity; onDestroy clears it only while it still belongs to
	 * this instance, and load responses return early while it is null.
	 */
	public static ListView listView;
	private MyPrivateMessageAdapter adapter;
	private ImageView leftImage;
	private EditText editText;
	/**
	 * id goes into every request URL and must not be null, because onCreate calls id.equals on it.
	 */
	private String Stitle,id;
	/**
	 * Daemon timer, so its thread does not keep the process alive; once onDestroy cancels it, no
	 * task can be scheduled on it again.
	 */
	private Timer timer=new Timer(true);
	private List<MyPrivateMessageInfo> list;
	/**
	 * The list currently shown; a later response replaces the adapter only when it holds more
	 * messages than this.
	 */
	private List<MyPrivateMessageInfo> before_list;
	private LinearLayout layout;
	private boolean isFirst = true;//判断是不是第一次加载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		Stitle=intent.getStringExtra("name");
		id=intent.getStringExtra("id");
		
		setContentView(R.layout.fragment_private_message);
		
		listView=(ListView) findViewById(R.id.private_message_list);
		editText= (EditText) findViewById(R.id.private_message_edit);
		send= (TextView) findViewById(R.id.private_message_send);
		title= (TextView) findViewById(R.id.activity_title_center_title);
		leftImage= (ImageView) findViewById(R.id.activity_title_left_image);
		right = (TextView) findViewById(R.id.activity_title_right_text);
		layout = (LinearLayout) findViewById(R.id.private_message);

		//设置屏蔽
		right.setVisibility(View.VISIBLE);
		right.setText(this.getString(R.string.shezhi_pingbi));
		//话题不能屏蔽
		if(id.equals("0")){
			right.setVisibility(View.GONE);
		}
		
		
		leftImage.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		leftImage.setImageResource(R.drawable.jiantou_back);
		title.setText(Stitle);
		
		get_private_message_list();
		leftImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		//发送消息
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text shows a toast and sends nothing; otherwise the raw text goes into the
				// request URL with id and the user ID.
				if(editText.getText()==null || editText.getText().toString().equals("")){
					Toast.makeText(MyPrivateMessageActivity.this,getString(R.string.edit_text), Toast.LENGTH_SHORT).show();
				}else{
					VolleyHandler<String> volleyHandler = new VolleyHandler<String>(){

						@Override
						public void reqSuccess(String result) {
							try {
								JSONObject jsonObject=new JSONObject(result);
								String back=jsonObject.optString("result", "");
								// Only a "success" result reloads the messages and clears the
								// input. Other results and request errors show net_fail.
								if(back.equals("success")){
									get_private_message_list();
									editText.setText("");
									
								}else{
									Toast.makeText(MyPrivateMessageActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// A response that is not JSON is only logged: no toast, and the
								// input keeps its text.
								e.printStackTrace();
							}
						
						}

						@Override
						public void reqError(String error) {
							Toast.makeText(MyPrivateMessageActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
						}
						
					};
					String url=PlayerApi.get_send_privare_url(id, Share.getInstance(MyPrivateMessageActivity.this).getUser_ID(), editText.getText().toString());
					VolleyHttpRequest.String_request(url, volleyHandler);
				}
				
			}
		});
		
		
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on each press; itemsOnClick2 receives its item clicks and
				// dismisses it.
				picPopupWindow= new SelectPrivatePopupWindow(MyPrivateMessageActivity.this, itemsOnClick2);
				picPopupWindow.showAtLocation(layout, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
			}
		});
		
		//定时自动更新消息
		 TimerTask task= new TimerTask() {
		
			
			@Override
			public void run() {

                // Runs on the timer's thread, so it only posts a message; the loading runs in
                // handler1 on the main thread, where handler1 was created.
                Message msg = new Message();
                msg.what=1;
                handler1.sendMessage(msg);
				
			}
		};
		// With delay 0 the first tick repeats the load started above; each tick starts a new
		// request whether or not the previous one has answered.
		timer.schedule(task, 0,100);//立即启动，每100毫秒一次
		 
	}
	
	//获取该话题个人聊天信息的数据
	private void get_private_message_list(){
		String url=PlayerApi.get_private_message_info_url(id, Share.getInstance(this).getUser_ID());
		VolleyHandler<String> volleyHandler = new VolleyHandler<String>(){

			@Override
			public void reqSuccess(String result) {
				// The activity was destroyed after this request started, so the response is
				// dropped instead of building an adapter for a gone screen.
				if (listView == null) {
					return;
				}
				list=PlayerApi.get_private_message_info(result);
				if (isFirst) {
					adapter=new MyPrivateMessageAdapter(MyPrivateMessageActivity.this, list);
					listView.setAdapter(adapter);
					before_list=list;
					isFirst = false;
					// Scrolls near the end: with 10 messages it selects position 8.
					listView.setSelection(list.size()-2);
				}else if (list.size()>before_list.size()) {
					adapter=new MyPrivateMessageAdapter(MyPrivateMessageActivity.this, list);
					listView.setAdapter(adapter);
					before_list=list;
					listView.setSelection(list.size()-2);
				}
				
				
				
			}

			// Failures are ignored; the next tick tries again.
			@Override
			public void reqError(String error) {
				
			}
			
		};
		VolleyHttpRequest.String_request(url, volleyHandler);
	}
	
	@Override
	protected void onDestroy() {
		// Ticks already queued to handler1 can still start loads after this; their responses then
		// find listView null and return.
		timer.cancel();
		// Another instance may already have put its own ListView in the static field; the context
		// check leaves that one in place.
		if (listView != null && listView.getContext() == this) {
			listView = null;
		}
		super.onDestroy();
	}
	
	private Handler handler1 = new Handler() {
        @SuppressLint("InflateParams")
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           // 1 is the only code the timer task sends.
           if(msg.what==1){
        	   //更新消息
        	    get_private_message_list();
           }

        	
        }
	};
	/*
	 * SelectPrivatePopupWindow  屏蔽与举报的弹出窗口
	 **/
	private SelectPrivatePopupWindow picPopupWindow;  
	// 为弹出窗口实现监听类
			private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {
				public void onClick(View v) {
					
					// The popup closes on any item click, before the chosen request starts.
					picPopupWindow.dismiss();
					switch (v.getId()) {
					
						case R.id.private_lahei:
							VolleyHandler<String> volleyHandler = new VolleyHandler<String>(){

								@Override
								public void reqSuccess(String result) {
									try {
										JSONObject jsonObject=new JSONObject(result);
										String back=jsonObject.optString("result");
										// Only success gives feedback: a centered toast, then
										// MyPrivateListActivity opens and this screen finishes.
										// Other results and request errors leave the screen as it
										// is, with no message.
										if(back.equals("success")){
											Toast toast = Toast.makeText(MyPrivateMessageActivity.this, MyPrivateMessageActivity.this.getString(R.string.shit_success), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
											Intent intent =new Intent(MyPrivateMessageActivity.this,MyPrivateListActivity.class);
											MyPrivateMessageActivity.this.startActivity(intent);
											MyPrivateMessageActivity.this.finish();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								}

								@Override
								public void reqError(String error) {
								
								}
							
							};
							// The block request carries the current user ID and id.
							String url= PlayerApi.get_shit_url(Share.getInstance(MyPrivateMessageActivity.this).getUser_ID(), id);
							VolleyHttpRequest.String_request(url, volleyHandler);
							break;
					
						case R.id.private_jubao:
							
							//举报
							VolleyHandler<String> volleyHandler2 = new VolleyHandler<String>(){

								@Override
								public void reqSuccess(String result) {
									JSONObject jsonObject=null;
									try {
										jsonObject = new JSONObject(result);
										String back=jsonObject.optString("result","");
										// Unlike blocking, a non-success report shows error_chuli;
										// request errors still show nothing.
										if(back.equals("success")){
											Toast toast = Toast.makeText(MyPrivateMessageActivity.this, MyPrivateMessageActivity.this.getString(R.string.report), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}else{
											Toast toast = Toast.makeText(MyPrivateMessageActivity.this, MyPrivateMessageActivity.this.getString(R.string.error_chuli), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								}

								@Override
								public void reqError(String error) {
									
								}
							
							};
							// The report URL carries only id, not the user ID.
							String url2 = PlayerApi.get_report_url(id);
							VolleyHttpRequest.String_request(url2, volleyHandler2);
							break;
					}
					
				}};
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
