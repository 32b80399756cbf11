/*
 * Lists destinations matching a title passed in the launching Intent. onCreate reads the "title"
 * extra, then calls initView, setListener and getData in that order. initView must run first
 * because getData's callbacks use the list view and the no-message text it sets up. Results are
 * parsed by PlayerApi.Analysis_Destination and shown through a DestinationAdapter. A no-message
 * view stands in whenever the list has no rows.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.DestinationAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.DestinaEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;

import java.util.List;

public class DestinationSearchActivity extends Activity {
	private ImageView mBackImage=null;
	private ListView mListView=null;
	private TextView mTitleTextView=null;
	private DestinationAdapter adapter =null;
	private List<DestinaEntity> list=null;
	private View mNoMessageView;
	private TextView mNoMessageTV;
	private String title=null;
	
	public static void StartActivity(Context context,String title)
	{
		Intent intent = new Intent(context, DestinationSearchActivity.class);
		intent.putExtra("title", title);
		// FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	} 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination_serach);
		title=getIntent().getStringExtra("title");
		initView();
		setListener();
		getData(title);
	}

	public void initView(){
		mBackImage=(ImageView) findViewById(R.id.back);
		mTitleTextView=(TextView) findViewById(R.id.title);
		mListView=(ListView) findViewById(R.id.listview);
		mTitleTextView=(TextView) findViewById(R.id.title);
		// setEmptyView only toggles the visibility of the view it receives. That view is therefore
		// inflated here and added to the ListView's parent before it is registered, and the list
		// shows it while the adapter is unset or empty.
		mNoMessageView = LayoutInflater.from(this).inflate(R.layout.no_message, null);
		mNoMessageTV=(TextView) mNoMessageView.findViewById(R.id.follow_no_text);
		mNoMessageTV.setText(getString(R.string.search_jieguo_wu));
		((ViewGroup) mListView.getParent()).addView(mNoMessageView);//这部是动态加入empty view 非常重要
		mTitleTextView.setText(title);
		mListView.setEmptyView(mNoMessageView);
	}
	
	public void setListener(){
		mBackImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
	}
	
	public void getData(String title){
		VolleyHandler<String> volleyHandler=new VolleyHandler<String>() {
		
			@Override
			public void reqSuccess(String result) {
				// An empty parsed list leaves the adapter empty, so the no-message view appears
				// with the no-results text.
				list=PlayerApi.Analysis_Destination(result);
				adapter = new DestinationAdapter(DestinationSearchActivity.this, list);
                mListView.setAdapter(adapter);
			}

			@Override
			public void reqError(String error) {
				Log.e("TAG", "destination search failed: " + error);
				// No adapter is ever set on this path, so the empty view stays visible and now
				// reads the network-failure message instead of the no-results one.
				mNoMessageTV.setText(R.string.net_fail);
			}
		};
		Log.e("TAG", PlayerApi.get_Destination(title));
		VolleyHttpRequest.String_request(PlayerApi.get_Destination(title), volleyHandler);
	}

}
