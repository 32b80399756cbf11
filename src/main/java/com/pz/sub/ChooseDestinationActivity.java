/*
 * Shows the list of destinations in a grid: getData requests it with an empty argument and, on
 * success, parses the reply into DestinaEntity items and binds a new GridAdapter to the grid.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.GridAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.DestinaEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.widget.MyGridView;

import java.util.List;

/**
 * 选择目的地：请求目的地列表，用 MyGridView 和 GridAdapter 显示
 */
public class ChooseDestinationActivity extends Activity {
	
	private TextView cancel;
	private MyGridView gridView;
	private GridAdapter gridAdapter;
	
	/**
	 * Null until the first successful reply; a failed request does nothing, so the grid then has
	 * no adapter and shows nothing.
	 */
	private List<DestinaEntity> mDatas = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosedestination);
		gridView = (MyGridView) findViewById(R.id.gridView);
		cancel = (TextView) findViewById(R.id.cancel);
	
		getData();
		
    	cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ChooseDestinationActivity.this.finish();
			}
		});
    	
	}
	
	public void getData() {
		VolleyHandler<String> mHandle = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String json) {

				mDatas = PlayerApi.Analysis_Destination(json);
				gridAdapter = new GridAdapter(ChooseDestinationActivity.this,
						mDatas);
				gridView.setAdapter(gridAdapter);

			}

			@Override
			public void reqError(String s) {

			}
		};
		String url = PlayerApi.get_Destination("");
		Log.e("TAG", url);
		VolleyHttpRequest.String_request(url, mHandle);
	}
}
