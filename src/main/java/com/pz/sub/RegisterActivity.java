/*
 * Runs account sign-up. The form takes a name, password, phone and code. The code button asks the
 * server for a phone verification code through getPassword and starts a 60-second countdown that
 * locks the button. The submit button sends the whole form to the register API. The social buttons
 * start ShareSDK or WeChat authorization. ShareSDK results arrive in onComplete or onError, are
 * posted to the handler, and handleMessage then registers the third-party account. A successful
 * reply with a user ID is stored through Share and opens TabActivity, while Back and the back
 * arrow return to LoginActivity.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.PasswordEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for most views, as the ShareSDK listener and as the callback of its
 * own handler, so platform results come back through handleMessage.
 */
public class RegisterActivity extends Activity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
	private TextView verify,reg_name,reg_pwd,login_tiaokuan;
	private EditText reg_phone;
	private TextView verify_num,login_btn;
	/**
	 * The countdown is shared: getPassword starts it, a failed code request cuts it short, and
	 * onDestroy cancels it.
	 */
	private TimeCount time;
	private InputMethodManager manager;
	private ImageView login_facebook,login_twitter,login_qq,login_weixin,back,login_weibo;
	/**
	 * This is built while the activity is constructed on the main thread, so messages sent from
	 * the ShareSDK callbacks are handled on that thread's looper in handleMessage.
	 */
	private Handler handler = new Handler(this);
	/**
	 * onCreate sets this to a four-digit number from get_MathRanDom.
	 */
	private int random;
	private PasswordEntity.InfoBean infoBean;
	/**
	 * A new instance is created on each tap of the WeChat button.
	 */
	IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		random = get_MathRanDom();
		// The timer runs 60000 ms in total with a tick every 1000 ms, so the code button counts
		// down from about 60 seconds.
		time = new TimeCount(60000, 1000);
		// initView must run first because it fills the view fields used below. It also gives
		// login_btn the activity as its listener, which the listener set next replaces, since a
		// view keeps only one click listener.
		initView();

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = reg_name.getText().toString();
				final String pwd = reg_pwd.getText().toString();
				String phone = reg_phone.getText().toString();
				String verify_string = verify.getText().toString();
				// Checks run in the order name, password, phone, code; only the first empty field
				// is reported and nothing is sent. The length limits from the text watchers are
				// not checked here.
				if(name.equals("")){
					Toast.makeText(RegisterActivity.this, getString(R.string.input_name), Toast.LENGTH_SHORT).show();
				}else if(pwd.equals("")){
					Toast.makeText(RegisterActivity.this, getString(R.string.input_pwd), Toast.LENGTH_SHORT).show();
				}else if(phone.equals("")){
					Toast.makeText(RegisterActivity.this, getString(R.string.phone_not_null), Toast.LENGTH_SHORT).show();
				}else if(verify_string.equals("")){
					Toast.makeText(RegisterActivity.this, getString(R.string.verify_not_null), Toast.LENGTH_SHORT).show();
				}else{
					VolleyHandler<String> handler = new VolleyHandler<String>() {
						@Override
						public void reqSuccess(String t) {
							try {
								JSONObject jsonObject = new JSONObject(t);
								// Only a result of success with a non-empty user_id moves on;
								// success without a user_id leaves the user on this screen with no
								// message.
								if(jsonObject.optString("result", "").equals("success")){
									JSONObject jsonObject2 = jsonObject.getJSONObject("info");
									String user_id = jsonObject2.optString("user_id", "");
									if(!user_id.equals("")){
										Share.getInstance(RegisterActivity.this).putUser_ID(user_id);
										Intent intent = new Intent(RegisterActivity.this, TabActivity.class);
										startActivity(intent);
										// finish drops the form from the back stack, so Back from
										// the tab screen does not return here.
										finish();
									}
								}else{
									// The server's reason is shown as it is; a missing info field
									// gives an empty toast.
									String info = jsonObject.optString("info", "");
									Toast.makeText(RegisterActivity.this, info,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void reqError(String msg) {
							Toast.makeText(RegisterActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
						}
					};
					final String device_id = UmengRegistrar.getRegistrationId(RegisterActivity.this);
					final String lang;
					// A language saved in Share takes priority; an empty one falls back to
					// Util.isZh().
					if(Share.getInstance(RegisterActivity.this).getLanguage().equals("")){
						lang = Util.isZh();
					}else{
						lang = Share.getInstance(RegisterActivity.this).getLanguage();
					}
			 		// The password is passed in two argument positions, and both the Umeng
			 		// registration ID and the application's DEVICE_ID are sent.
			 		String url = PlayerApi.get_common_register(name, pwd, pwd, lang, device_id, phone, verify_string, ZhiBoApplication.DEVICE_ID);
					VolleyHttpRequest.String_request(url, handler);

				}

			}
		});

	}

	public void initView() {
		login_weibo = (ImageView) findViewById(R.id.login_weibo);
		login_twitter = (ImageView) findViewById(R.id.login_twitter);
		login_facebook = (ImageView) findViewById(R.id.login_facebook);
		login_weixin = (ImageView) findViewById(R.id.login_weixin);
		login_tiaokuan = (TextView) findViewById(R.id.login_tiaokuan2);
		login_qq = (ImageView) findViewById(R.id.login_qq);
		login_tiaokuan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 文字加下划线
		verify_num = (TextView) findViewById(R.id.verify_num);
		verify = (TextView) findViewById(R.id.verify);
		reg_phone = (EditText) findViewById(R.id.reg_phone);
		reg_name = (TextView) findViewById(R.id.reg_name);
		reg_pwd = (TextView) findViewById(R.id.reg_pwd);
		login_btn = (TextView) findViewById(R.id.login_btn);
		back=(ImageView) findViewById(R.id.back);
		// The login_btn listener set here is replaced in onCreate, and onClick has no case for it.
		login_btn.setOnClickListener(this);
		login_weibo.setOnClickListener(this);
		login_twitter.setOnClickListener(this);
		login_facebook.setOnClickListener(this);
		login_qq.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		back.setOnClickListener(this);
		verify_num.setOnClickListener(this);
// 匿名用户名监测
		reg_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher only warns. Each edit that leaves the name under 2 or over 8
				// characters shows a toast; for example, typing the first letter shows the minimum
				// warning. Input is never blocked.
				if (s.toString().length() < 2){
					Toast.makeText(RegisterActivity.this,getResources().getString(R.string.reg_name_min),Toast.LENGTH_LONG).show();
				}
				else if (s.toString().length() > 8){
					Toast.makeText(RegisterActivity.this,getResources().getString(R.string.reg_name_max),Toast.LENGTH_LONG).show();
				}
			}
		});

		// 匿名密码监测
		reg_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The password follows the same rule with bounds of 6 and 14, so a 15-character
				// password shows a warning yet can still be submitted.
				if (s.toString().length() < 6){
					Toast.makeText(RegisterActivity.this,getResources().getString(R.string.reg_pwd_min),Toast.LENGTH_LONG).show();
				}
				else if (s.toString().length() > 14){
					Toast.makeText(RegisterActivity.this,getResources().getString(R.string.reg_pwd_max),Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back key event is handled, so a held key does not start LoginActivity
		// again and again; returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 重写onTouchEvent方法，自动关闭软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity gets only touches that no child view consumed, so tapping empty space hides
		// the keyboard of the focused field.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent1=new Intent(RegisterActivity.this,LoginActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.login_weibo:// 微博登录
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				// Any existing authorization is dropped first, so each tap goes through a fresh
				// sign-in. showUser then fetches the user and reports to onComplete or onError.
				if (weibo.isValid()) {
					weibo.removeAccount();
				}
				weibo.SSOSetting(false);
				weibo.setPlatformActionListener(this);
				weibo.showUser(null);

			break;
		case R.id.login_weixin:// 微信登陆
			// The WeChat request is built and sent through IWXAPI. No listener from this class is
			// attached, so its result does not reach handleMessage.
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
			SendAuth.Req req1 = new SendAuth.Req();
			req1.scope = "snsapi_userinfo";
			req1.state = "wechat_sdk_demo_test";
			api.sendReq(req1);
			break;
		case R.id.login_qq:// QQ登陆
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				if (qq.isValid()) {
					qq.removeAccount();
				}
				qq.SSOSetting(false);
				qq.setPlatformActionListener(this);
				qq.showUser(null);

			break;
		case R.id.login_facebook:// facebook登陆
				Platform facebook = ShareSDK.getPlatform(this, Facebook.NAME);
				if (facebook.isValid()) {
					facebook.removeAccount(true);
				}
				facebook.SSOSetting(false);
				facebook.setPlatformActionListener(this);
				facebook.showUser(null);

			break;
		case R.id.login_twitter:// 推特登陆
				// Twitter calls authorize rather than showUser, but it still reports through this
				// activity's listener.
				Platform twitter = ShareSDK.getPlatform(this, Twitter.NAME);
				if (twitter.isValid()) {
					twitter.removeAccount();
				}
				twitter.SSOSetting(false);
				twitter.setPlatformActionListener(this);
				twitter.authorize();

			break;
		case R.id.verify_num:
			getPassword();
			break;

		default:
			break;
		}
	}

	/**
	 * Only a phone number is required; the name is sent if one is present. The request goes out
	 * and the countdown starts at once, before any reply. A success reply that carries a user_id
	 * only stores it and leaves the user on the form.
	 */
	public void getPassword() {
		final String userName = reg_name.getText().toString();
		String phoneNum = reg_phone.getText().toString();
		if (phoneNum.equals("")) {
			Toast.makeText(RegisterActivity.this, getString(R.string.phone_not_null), Toast.LENGTH_SHORT).show();
		} else {
			VolleyHandler<String> handler2 = new VolleyHandler<String>() {
				@Override
				public void reqSuccess(String t) {
					try {
						JSONObject jsonObject = new JSONObject(t);
						if(jsonObject.optString("result", "").equals("success")){
							JSONObject jsonObject2 = jsonObject.getJSONObject("info");
							String user_id = jsonObject2.optString("user_id", "");
							if(!user_id.equals("")){
								Share.getInstance(RegisterActivity.this).putUser_ID(user_id);
							}
						}else{
							String info = jsonObject.optString("info", "");
							Toast.makeText(RegisterActivity.this, info,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void reqError(String msg) {
					// cancel stops the ticks, and calling onFinish directly resets the button at
					// once, so the user can retry without waiting out the 60 seconds.
					time.cancel();
					time.onFinish();
					Toast.makeText(RegisterActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
				}
			};
			final String deviceId = UmengRegistrar.getRegistrationId(this);
			final String lang;
			if(Share.getInstance(this).getLanguage().equals("")){
				lang = Util.isZh();
			}else{
				lang = Share.getInstance(this).getLanguage();
			}
			String url = PlayerApi.get_tel_verification(userName, phoneNum, 2);
			Log.e("TAG", "getPassword: url "+url );
			VolleyHttpRequest.String_request(url, handler2);
			// The timer starts after the request is queued. The first onTick disables the button,
			// so another tap during the countdown is ignored.
			time.start();
		}

	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			verify_num.setText(getResources().getString(R.string.pwd_new));
			verify_num.setClickable(true);
			verify_num.setBackgroundResource(R.drawable.geren_no_mall);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			verify_num.setBackgroundResource(R.drawable.geren_no_verify);
			verify_num.setClickable(false);
			// The count shows whole seconds left; for example, 45300 ms remaining shows "(45) "
			// before the sent text.
			verify_num.setText("(" + millisUntilFinished / 1000 + ") "+getResources().getString(R.string.pwd_send));
		}
	}

	// 第三方回调函数
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> userInfo) {
		// Only the platform is passed on; userInfo goes unused because handleMessage reads the
		// user from the platform's database.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.obj = platform;
		handler.sendMessage(msg);
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		Message msg = new Message();
		// arg1 2 marks failure. The stack trace is printed here because the message carries only
		// the platform.
		msg.arg1 = 2;
		msg.obj = platform;
		handler.sendMessage(msg);
	}
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		Platform platform = (Platform) msg.obj;
		Log.i("tag", platform.getDb().getPlatformNname());
		switch (msg.arg1) {
		case 1: {
						// 成功

						String type = null;
						// This maps ShareSDK's platform name to the type string the server takes.
						// Any other name leaves type null, and it is passed on that way.
						switch (platform.getDb().getPlatformNname()) {
							case "QQ":
								type = "qq";
								break;
							case "Twitter":
								type = "twitter";
								break;
							case "SinaWeibo":
								type = "weibo";
								break;
							case "Facebook":
								type = "facebook";
								break;
						}
						final String open_id = platform.getDb().getUserId();
						final String nickname = platform.getDb().getUserName();
						final String headimg = platform.getDb().getUserIcon();
						final String device_id = UmengRegistrar.getRegistrationId(this);
						final String sex;
						// A null gender gives "2", "m" gives "0", and anything else gives "1".
						if (platform.getDb().getUserGender() == null) {
							sex = "2";
						} else if (platform.getDb().getUserGender() != null &&platform.getDb().getUserGender().equals("m")) {
							sex = "0";
						} else {
							sex = "1";
						}

						VolleyHandler<String> handler = new VolleyHandler<String>() {
							@Override
							public void reqSuccess(String t) {
								Log.e("TAG", t);
								try {
									JSONObject jsonObject = new JSONObject(t);
									// Both the user ID and the open ID are stored before
									// TabActivity opens. Any other reply, and any network error,
									// is ignored.
									if (jsonObject.optString("result").equals("success")) {
										JSONObject jsonObject2 = jsonObject.getJSONObject("info");
										String user_id = jsonObject2.optString("user_id", "");
										String openid = jsonObject2.optString("openid", "");

										if (!user_id.equals("")) {
											Share.getInstance(RegisterActivity.this).putUser_ID(user_id);
											Share.getInstance(RegisterActivity.this).putOpen_ID(openid);
											Intent intent = new Intent(RegisterActivity.this, TabActivity.class);
											startActivity(intent);
											finish();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void reqError(String msg) {
							}
						};
						String url = PlayerApi.get_register(type, open_id, nickname, headimg, sex, device_id, ZhiBoApplication.DEVICE_ID);
						Log.e("TAG", "Login_http="+url);
						VolleyHttpRequest.String_request(url, handler);

			// The toast appears as soon as the request is sent, before the server answers.
			Toast.makeText(RegisterActivity.this, platform.getName() + getString(R.string.authorize_success), Toast.LENGTH_SHORT).show();

		}
			break;
		case 2:
			Toast.makeText(this, platform.getName() + getString(R.string.authorize_fail), Toast.LENGTH_SHORT).show();// 失败
			break;
		case 3:
			Toast.makeText(this, platform.getName() + getString(R.string.authorize_cancel), Toast.LENGTH_SHORT).show();// 取消
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing
		// here.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the ticks from touching views after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	public int get_MathRanDom() {
		// Math.random is in [0,1), so the result is 1000 to 9999; for example, 0.5 gives 5500.
		return (int) (Math.random() * 9000 + 1000);
	}
}
