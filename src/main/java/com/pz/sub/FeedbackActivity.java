/*
 * Lets the logged-in user type feedback and send it, reusing the change-signature layout and its
 * edit field. The title bar's right text sends and its left image closes the screen. The trimmed
 * text goes out with the user id, and the screen closes only when the JSON reply has result
 * "success".
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

public class FeedbackActivity extends Activity implements OnClickListener {

	private ImageView left_image;
	private TextView title, activity_title_right_text;
	private EditText changesign_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changesign);
		title = (TextView) findViewById(R.id.activity_title_center_title);
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		changesign_edit = (EditText) findViewById(R.id.changesign_edit);
		activity_title_right_text = (TextView) findViewById(R.id.activity_title_right_text);
		title.setVisibility(View.VISIBLE);
		left_image.setVisibility(View.VISIBLE);
		activity_title_right_text.setVisibility(View.VISIBLE);
		left_image.setImageResource(R.drawable.jiantou_back);
		title.setText(getString(R.string.shezhi_fankui));
		changesign_edit = (EditText) findViewById(R.id.changesign_edit);
		activity_title_right_text.setText(getString(R.string.send));
		activity_title_right_text.setOnClickListener(this);
		left_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_left_image:
			finish();
			break;
		// A success reply shows a centred toast and finishes; any other result, a JSON parse error
		// or reqError leaves the screen open with no message.
		case R.id.activity_title_right_text:
			String url = PlayerApi.get_user_fankui(Share.getInstance(
					FeedbackActivity.this).getUser_ID(), changesign_edit
					.getText().toString().trim());
			VolleyHandler<String> handler = new VolleyHandler<String>() {

				@Override
				public void reqSuccess(String str) {
					try {
						// optString gives "" when "result" is missing, so the equals call cannot
						// throw on a reply without that key.
						if (new JSONObject(str).optString("result").equals(
								"success")) {
							Toast toast = Toast.makeText(
									FeedbackActivity.this,
									getString(R.string.send_cheng),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							FeedbackActivity.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void reqError(String error) {
				}
			};
			VolleyHttpRequest.String_request(url, handler);
			break;
		default:
			break;
		}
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
