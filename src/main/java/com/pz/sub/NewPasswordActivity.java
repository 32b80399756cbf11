/*
 * Sets a new password at the end of a reset flow, using the verification code, phone number and
 * user ID passed in the intent. Pressing finish checks that both fields are filled, then getFinish
 * sends them to the server. Success shows a confirmation popup and stores the returned user and
 * open IDs, while failure shows the server's info text.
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
import com.pz.util.Util;
import com.pz.widget.NormalPop;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：设置新密码界面
 *
 */
public class NewPasswordActivity extends Activity implements View.OnClickListener {
	private TextView tv_finish;//完成
	private ImageView back;//返回按钮
	private EditText et_pwd,et_newpassword;
	/**
	 * Read from intent extras in onCreate and sent unchanged with the new password; a missing
	 * extra reaches PlayerApi.password_modify as null.
	 */
	private String verification, tel, user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpassword);
		verification=getIntent().getStringExtra("verification");
		tel = getIntent().getStringExtra("tel");
		user_id = getIntent().getStringExtra("user_id");
		initViews();
	}
	
	//初始化组件
	private void initViews() {
		tv_finish=(TextView) findViewById(R.id.tv_finish);
		back=(ImageView) findViewById(R.id.back);
		et_pwd=(EditText) findViewById(R.id.et_pwd);
		et_newpassword=(EditText) findViewById(R.id.et_newpassword);
		
		back.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			// Back opens LoginActivity and finishes this screen, instead of returning to the
			// previous one.
			Intent intent1 = new Intent(this, LoginActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.tv_finish://完成
			// Each empty field stops at its own toast; both values are then passed to getFinish as
			// typed.
			if(et_pwd.getText().toString().equals("")){
				Toast.makeText(this, getString(R.string.input_new_pwd), Toast.LENGTH_SHORT).show();
				break;
			}
			if(et_newpassword.getText().toString().equals("")){
				Toast.makeText(this, getString(R.string.input_conmit_pwd), Toast.LENGTH_SHORT).show();
				break;
			}
			// The confirmation popup is shown only after the server reports success.
			
			getFinish();
			break;
		}
		
	}
	private void getFinish() {
		String pwd = et_pwd.getText().toString();
		String con_pwd = et_newpassword.getText().toString();
		// getFinish checks for empty fields again, with its own messages, before sending anything.
		if (pwd.equals("")) {
			Toast.makeText(NewPasswordActivity.this,
					getString(R.string.input_pwd), Toast.LENGTH_SHORT).show();
		} else if (con_pwd.equals("")) {
			Toast.makeText(NewPasswordActivity.this,
					getString(R.string.phone_not_null), Toast.LENGTH_SHORT)
					.show();
		} else {

			VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
				@Override
				public void reqSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String msg = jsonObject.optString("result", "");

						if (msg.equals("success")) {
							// The confirmation popup's button opens LoginActivity without
							// finishing this screen.
							final NormalPop normalPop = new NormalPop(NewPasswordActivity.this, null, getString(R.string.forgetmima),getString(R.string.sure));
							normalPop.setfootonclick(new View.OnClickListener() {
								public void onClick(View v){
									normalPop.dismiss();
									Intent intent = new Intent( NewPasswordActivity.this,LoginActivity.class);
									startActivity(intent);
								}
							});
							normalPop.showAtLocation(tv_finish, Gravity.CENTER_VERTICAL, 0, 0);
							// Runs after the popup is shown: if the response has no info object,
							// getJSONObject throws, nothing is stored, but the popup stays up.
							JSONObject jsonObject2 = jsonObject
									.getJSONObject("info");
							String userid = jsonObject2.optString("user_id", "");
							String openid = jsonObject2.optString("openid", "");
							// An empty user_id leaves the stored IDs as they were; otherwise both
							// are overwritten, the open ID even when it is empty.
							if (!userid.equals("")) {
								Share.getInstance(NewPasswordActivity.this)
										.putUser_ID(userid);
								Share.getInstance(NewPasswordActivity.this)
										.putOpen_ID(openid);
							}

						} else {
							// On failure the server's info text is shown as is; a missing info
							// gives an empty toast.
							String info = jsonObject.optString("info", "");
							Toast.makeText(NewPasswordActivity.this, info,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {

						// A response that is not JSON is only logged, so the user sees nothing.
						e.printStackTrace();
					}
				}

				@Override
				public void reqError(String error) {
					Toast.makeText(NewPasswordActivity.this, getString(R.string.net_fail),
							Toast.LENGTH_SHORT).show();
				}
			};
			UmengRegistrar.getRegistrationId(NewPasswordActivity.this);
			if (Share.getInstance(this).getLanguage().equals("")) {
				Util.isZh();
			} else {
				Share.getInstance(this).getLanguage();
			}

			// Sent only when both fields are non-empty; the reply arrives in volleyHandler above.
			VolleyHttpRequest.String_request(
					PlayerApi.password_modify(pwd, con_pwd, verification, tel,
							user_id), volleyHandler);

		}
	}
}
