/*
 * Shows a list fetched for the user id passed in the intent, under a title also passed in the
 * intent. onCreate reads both extras, sets the title and the back button, then requests the list
 * together with the stored language setting. The response is parsed and bound to an adapter that
 * also receives the title.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.MyAuthAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.MyAuth;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyAuthActivity extends Activity{
	private ImageView back;
	private ListView listView;
	private String user_id,title;
	private TextView tv_auth;
	private MyAuthAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_auth_activity);
		this.user_id = getIntent().getStringExtra("user_id");
		this.title = getIntent().getStringExtra("title");
		tv_auth = (TextView)findViewById(R.id.tv_auth);		
		tv_auth.setText(this.title);
		
		this.back = (ImageView)findViewById(R.id.back);
		this.listView = (ListView)findViewById(R.id.my_auth_list);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		get_my_auth();
	}
	
	/**
	 * When parsing yields null, the adapter gets a new empty list, so the screen shows no rows. A
	 * request error sets no adapter at all.
	 */
	public void get_my_auth() {
		VolleyHandler<String> http_handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String t) {
				
				List<MyAuth> list = PlayerApi.analysis_my_auth(t);
				if (list == null) {
					List<MyAuth> list2 = new ArrayList<MyAuth>();
					adapter = new MyAuthAdapter(MyAuthActivity.this, list2,title);
					listView.setAdapter(adapter);
				}else {
					adapter = new MyAuthAdapter(MyAuthActivity.this, list,title);
					listView.setAdapter(adapter);
				}
				
				
			}

			@Override
			public void reqError(String t) {
				
			}
		};
		String url = PlayerApi.get_my_auth(user_id,Util.getLanguage(Share.getInstance(this).getLanguage()));
		VolleyHttpRequest.String_request(url, http_handler);
	}
}
