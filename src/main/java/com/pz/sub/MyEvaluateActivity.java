/*
 * Shows the evaluations for the user id passed in the intent. The title reads as the viewer's own
 * list when that id equals the stored user id and as another user's list otherwise. The screen
 * requests page "1" once at start and binds the parsed result to a list adapter.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.MyEvaluateAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.MyEvaluateList;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;

public class MyEvaluateActivity extends Activity {
	private MyEvaluateAdapter adpater;
	private String user_id;
	private ListView listView;
	private MyEvaluateList entity;
	private ImageView back;
	private TextView evaluate_title;
	private String page = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_evaluate);
		this.user_id = getIntent().getStringExtra("user_id");
		back = (ImageView)findViewById(R.id.my_evaluate_back);
		evaluate_title = (TextView)findViewById(R.id.evaluate_title);
		
		// A missing user_id extra makes this comparison false, so the other-user title is shown.
		if (Share.getInstance(this).getUser_ID().equals(this.user_id)) {
			evaluate_title.setText(this.getResources().getString(R.string.assess));
		}else {
			evaluate_title.setText(this.getResources().getString(R.string.him_assess));
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView)findViewById(R.id.my_evaluate);
		get_my_evaluate();
	}
	
	
	
	public void get_my_evaluate() {
		VolleyHandler<String> http_handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String t) {
				entity = PlayerApi.analysis_my_evaluate(t);
				// The adapter built with the parsed entity is used only when getInfo returns null;
				// otherwise the adapter is created without data. A request error sets no adapter.
				if (entity.getInfo() == null) {
					adpater = new MyEvaluateAdapter(getApplicationContext(), entity);
					listView.setAdapter(adpater);
				}else {
					adpater = new MyEvaluateAdapter(getApplicationContext());
					listView.setAdapter(adpater);
				}
				
			}

			@Override
			public void reqError(String t) {
				
			}
		};
		
		String url = PlayerApi.get_my_evaluate(user_id,page);
		VolleyHttpRequest.String_request(url, http_handler);
	}
}
