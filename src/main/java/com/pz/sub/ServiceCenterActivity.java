/*
 * Contact screen built from the callcenter_activity layout, whose only behavior is a back image
 * that closes it.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.zxqc.R;

public class ServiceCenterActivity extends Activity {
	
	private TextView about_phone;
	private TextView about_qq;
	private ImageView backImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callcenter_activity);
		about_phone = (TextView) findViewById(R.id.about_phone);
		about_qq = (TextView) findViewById(R.id.about_qq);
		backImageView = (ImageView) findViewById(R.id.service_center_back);
		
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing returns to the activity that started this one.
				ServiceCenterActivity.this.finish();
			}
		});

	}

}
