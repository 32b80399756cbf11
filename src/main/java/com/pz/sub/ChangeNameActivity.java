/*
 * Edits the nickname: the current name arrives as the "user_name" extra and fills the text box,
 * and the right title text submits it. A submission first passes a length check, then set_name
 * sends the new name to the server, and the reply decides whether the screen returns to a fresh
 * ChangeMy or stays open with a message.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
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
 * 个人中心改名字
 */
public class ChangeNameActivity extends Activity implements View.OnClickListener{
	private TextView title;				//标题
	private ImageView left_image;			//返回
	private EditText changename_edit;
	private TextView activity_title_right_text;
	private String user_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changename);
		title = (TextView) findViewById(R.id.activity_title_center_title);
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		activity_title_right_text = (TextView) findViewById(R.id.activity_title_right_text);
		title.setVisibility(View.VISIBLE);
		left_image.setVisibility(View.VISIBLE);
		activity_title_right_text.setVisibility(View.VISIBLE);
		left_image.setImageResource(R.drawable.jiantou_back);
		title.setText(getResources().getString(R.string.change_bianji_name));
		activity_title_right_text.setOnClickListener(this);
		left_image.setOnClickListener(this);
		changename_edit = (EditText) findViewById(R.id.changename_edit);
		// The extra comes from ChangeMy, which passes the name from its last profile fetch.
		user_name=getIntent().getStringExtra("user_name");
		changename_edit.setText(user_name);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_left_image:
			finish();
			break;
		case R.id.activity_title_right_text:
			// The limit counts bytes in the platform default encoding, UTF-8 on Android, not
			// characters: 30 Latin letters pass, ten CJK characters take 30 bytes and pass, eleven
			// take 33 and are rejected. An empty name passes and is sent.
			if (changename_edit.getText().toString().getBytes().length>30) {
				Toast.makeText(ChangeNameActivity.this, getResources().getString(R.string.change_name_long), Toast.LENGTH_LONG).show();
			}else {
				set_name(Share.getInstance(this).getUser_ID(), changename_edit.getText().toString());
			}	
			break;
		default:
			break;
		}
	}
	/**
	 * On success this screen closes and starts a new ChangeMy, because ChangeMy finished itself
	 * when it opened this one. Any other result is reported as the name already existing, and a
	 * failed request as a network error.
	 */
	public void set_name(String user_id, final String user_name) {
		final String url = PlayerApi.set_user_name(user_id, user_name);
		VolleyHandler<String> mHandler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String json) {
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(json);
					// A reply without a result key does nothing, and a parse failure is only
					// logged, so the screen stays open with no message in both cases.
					if (jsonobject.has("result")) {
						String result = jsonobject.optString("result", "");
						if (result.equals("success")) {
							Toast toastRes = Toast.makeText(ChangeNameActivity.this, getString(R.string.update_success),
									Toast.LENGTH_SHORT);
							toastRes.setGravity(Gravity.CENTER, 0, 0);
							toastRes.show();
							ChangeNameActivity.this.finish();
							Intent intent = new Intent(ChangeNameActivity.this,ChangeMy.class);
							startActivity(intent);

						} else {
							Toast toastRes = Toast.makeText(ChangeNameActivity.this, getString(R.string.username_yicunzai),
									Toast.LENGTH_SHORT);
							toastRes.setGravity(Gravity.CENTER, 0, 0);
							toastRes.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void reqError(String s) {
				Toast toastRes = Toast.makeText(ChangeNameActivity.this, getString(R.string.net_fail),
						Toast.LENGTH_SHORT);
				toastRes.setGravity(Gravity.CENTER, 0, 0);
				toastRes.show();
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
