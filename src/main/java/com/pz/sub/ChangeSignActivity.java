/*
 * Edits the personal signature. The current value arrives as the "sign" extra and fills the text
 * box. The right title text sends the box's text to the server unchanged, with no length check. On
 * a reply whose result is "success" the screen shows a toast and finishes, returning to the
 * ChangeMy that opened it, which refetches the profile on resume.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心改个性签名
 */
public class ChangeSignActivity extends Activity implements View.OnClickListener{
	private TextView title;				//标题
	private ImageView left_image;							//返回
	private EditText changesign_edit;
	private TextView activity_title_right_text;
	String sign = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changesign);
		
		title = (TextView) findViewById(R.id.activity_title_center_title);
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		activity_title_right_text = (TextView) findViewById(R.id.activity_title_right_text);
		title.setVisibility(View.VISIBLE);
		left_image.setVisibility(View.VISIBLE);
		activity_title_right_text.setVisibility(View.VISIBLE);
		left_image.setImageResource(R.drawable.jiantou_back);
		title.setText(getResources().getString(R.string.change_bianji_sign));
		changesign_edit = (EditText) findViewById(R.id.changesign_edit);
		// The empty default is replaced by the extra, which is null when the extra is missing.
		sign=getIntent().getStringExtra("sign");
		activity_title_right_text.setOnClickListener(this);
		left_image.setOnClickListener(this);
		changesign_edit.setText(sign);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_left_image:
		finish();
			break;
		case R.id.activity_title_right_text:
			set_sign(Share.getInstance(this).getUser_ID(), changesign_edit.getText().toString());
			break;
		default:
			break;
		}
	}
	public void set_sign(String user_id, final String sign) {
		final String url = PlayerApi.set_user_sign(user_id, sign);
		VolleyHandler<String> mHandler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String json) {
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(json);
					// Any other result, a missing key, a parse failure or a network error
					// (reqError is empty) leaves the screen open with no message, so the user only
					// notices that it did not close.
					if (jsonobject.has("result")) {
						String result = jsonobject.optString("result", "");
						if (result.equals("success")) {
							Toast toastRes = Toast.makeText(ChangeSignActivity.this, getString(R.string.update_success),
									Toast.LENGTH_SHORT);
							toastRes.setGravity(Gravity.CENTER, 0, 0);
							toastRes.show();
							ChangeSignActivity.this.finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void reqError(String s) {

			}
		};
		VolleyHttpRequest.String_request(url, mHandler);
	}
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
}
