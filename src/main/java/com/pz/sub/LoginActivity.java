/*
 * Shows a login screen that signs a user in with a name and password or through a third-party
 * account. Password login checks both fields, then sends them with a language code and device ids
 * to a login request. The third-party buttons go through ShareSDK, whose callbacks post a Message
 * to this activity's Handler; handleMessage then maps the platform to a type string and sends the
 * profile to a register request. Both server paths parse a JSON reply: on "success" with a
 * non-empty user_id they store the user and open ids via Share and open TabActivity, and otherwise
 * show the reply's info text in a popup.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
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
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.NormalPop;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	/**
	 * Set in onCreate to the most recently created LoginActivity; nothing here clears it.
	 */
	public static LoginActivity instance = null;
	private EditText login_name;
	private EditText login_pwd;
	private InputMethodManager manager;
	private TextView reg_user, tv_mima, login_tiaokuan;
	/**
	 * Static so the static showPop can anchor its popup to it; it holds the button of the last
	 * activity that ran initViews.
	 */
	private static TextView login_btn;


	/** 新浪微博 */
	private ImageView login_weibo;
	/** twitter */
	private ImageView login_twitter;
	/** faceBook */
	private ImageView login_facebook;
	/** 微信 */
	private ImageView login_weixin;
	/** QQ */
	private ImageView login_qq;

	IWXAPI api;
	/**
	 * Created while the activity is constructed, so it uses that thread's looper with this as
	 * callback; ShareSDK results posted from onComplete and onError are handled in handleMessage
	 * on that thread.
	 */
	private Handler handler = new Handler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must run before the listeners below, because login_tiaokuan and login_weixin are only
		// assigned inside initViews.
		initViews();
		instance = this;
		login_tiaokuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						About_tiaokuan.class);
				startActivity(intent);
			}
		});
		login_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The WeChat API object is created and registered on every tap, then an OAuth
				// request with the user-info scope is sent.
				api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
				api.registerApp("YOUR_WECHAT_APP_ID");
				// send oauth request
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);

			}
		});
	}

	private void initViews() {
		// ShareSDK is initialised before any platform lookup in onClick, and onDestroy stops it.
		ShareSDK.initSDK(getApplicationContext());

		login_weibo = (ImageView) this.findViewById(R.id.login_weibo);
		login_twitter = (ImageView) this.findViewById(R.id.login_twitter);
		login_facebook = (ImageView) this.findViewById(R.id.login_facebook);
		login_weixin = (ImageView) this.findViewById(R.id.login_weixin);
		login_tiaokuan = (TextView) this.findViewById(R.id.login_tiaokuan2);
		login_qq = (ImageView) this.findViewById(R.id.login_qq);

		login_tiaokuan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		login_name = (EditText) this.findViewById(R.id.login_name);
		login_pwd = (EditText) this.findViewById(R.id.login_pwd);
		reg_user = (TextView) this.findViewById(R.id.reg_user);
		tv_mima = (TextView) this.findViewById(R.id.tv_mima);
		login_btn = (TextView) this.findViewById(R.id.login_btn);
		reg_user.setOnClickListener(this);
		tv_mima.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		login_weibo.setOnClickListener(this);
		login_twitter.setOnClickListener(this);
		login_facebook.setOnClickListener(this);
		login_qq.setOnClickListener(this);
		// Kept for onTouchEvent, which hides the keyboard.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

	}

	/**
	 * A touch-down that reaches the activity, meaning no child view consumed it, hides the soft
	 * keyboard of the focused window; the event is still passed on.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reg_user:
				Intent intent = new Intent(this, RegisterActivity.class);
				// The register screen gets the typed name prefilled, and this activity finishes so
				// going back does not return here.
				intent.putExtra("user_name", login_name.getText().toString()); //注册
				startActivity(intent);
				finish();
				break;
			case R.id.tv_mima:
				// Only an exactly empty name is rejected; a name of spaces passes.
				if (login_name.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, getString(R.string.input_name), Toast.LENGTH_SHORT).show();
				} else {
					Intent intent2 = new Intent(this, PasswordActivity.class);
					intent2.putExtra("user_name", login_name.getText().toString());
					startActivity(intent2);
					finish();
				}
				break;
			case R.id.login_btn:
				if (login_name.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, getString(R.string.input_name), Toast.LENGTH_SHORT).show();
				} else if (login_pwd.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, getString(R.string.input_pwd), Toast.LENGTH_SHORT).show();
				} else {

					// This local handler shadows the handler field for the rest of this branch.
					VolleyHandler<String> handler = new VolleyHandler<String>() {

						@Override
						public void reqSuccess(String data) {

							try {
								JSONObject jsonObject = new JSONObject(data);
								// A missing "result" reads as "" and takes the popup branch; a
								// "success" reply without an "info" object throws JSONException,
								// which is only printed, so nothing is shown.
								if (jsonObject.optString("result", "").equals("success")) {
									JSONObject jsonObject2 = jsonObject.getJSONObject("info");
									String uid = jsonObject2.optString("user_id", "");
									String openid = jsonObject2.optString("openid", "");
									// A success reply with an empty user_id leaves the user on
									// this screen with no message.
									if (!uid.equals("")) {
										Share.getInstance(LoginActivity.this).putUser_ID(uid);
										Share.getInstance(LoginActivity.this).putOpen_ID(openid);
										Intent intent_ = new Intent(LoginActivity.this, TabActivity.class);
										startActivity(intent_);
										finish();
									}
								} else {
									String info = jsonObject.optString("info", "");
									LoginActivity.showPop(LoginActivity.this, info);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}


						}

						@Override
						public void reqError(String error) {
							Toast.makeText(LoginActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
						}
					};
					String device_id = "";
					String language;
					// A stored device id wins; only when Share returns "" is the Umeng
					// registration id used instead.
					if (Share.getInstance(LoginActivity.this).getDevice_id().equals("")) {
						device_id = UmengRegistrar.getRegistrationId(this);
					} else {
						device_id = Share.getInstance(LoginActivity.this).getDevice_id();
					}
					// The language follows the same rule: a stored value first, otherwise
					// Util.isZh().
					if (Share.getInstance(LoginActivity.this).getLanguage().equals("")) {
						language = Util.isZh();
					} else {
						language = Share.getInstance(LoginActivity.this).getLanguage();
					}
					VolleyHttpRequest.String_request(PlayerApi.get_common_login(
							login_name.getText().toString(), login_pwd.getText().toString(), language, device_id, ZhiBoApplication.DEVICE_ID), handler);
				}

				break;
			case R.id.login_weibo:// 新浪微博登录
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				// Any stored authorization is removed first, so each tap asks for a fresh login
				// instead of reusing the previous account.
				if (weibo.isValid()) {
					weibo.removeAccount();
				}
				weibo.SSOSetting(false);
				weibo.setPlatformActionListener(this);
				// showUser(null) requests the authorizing user's own profile; the result arrives
				// through onComplete or onError.
				weibo.showUser(null);
				break;
			case R.id.login_qq:// qq登录
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				if (qq.isValid()) {
					qq.removeAccount();
				}
				qq.SSOSetting(false);
				qq.setPlatformActionListener(this);
				qq.showUser(null);
				break;
			case R.id.login_facebook:// facebook登录
				Platform facebook = ShareSDK.getPlatform(this, Facebook.NAME);
				if (facebook.isValid()) {
					facebook.removeAccount(true);
				}
				facebook.SSOSetting(false);
				facebook.setPlatformActionListener(this);
				facebook.showUser(null);
				break;
			case R.id.login_twitter:// Twitter登录
				Platform twitter = ShareSDK.getPlatform(this, Twitter.NAME);
				if (twitter.isValid()) {
					twitter.removeAccount();
				}
				twitter.SSOSetting(false);
				twitter.setPlatformActionListener(this);
				// Twitter calls authorize rather than showUser, but success still arrives through
				// onComplete and takes the same path in handleMessage.
				twitter.authorize();

				break;
		}

	}

	/**
	 * Builds a NormalPop with a reminder title, the given text and a cancel label, which dismisses
	 * it. It is anchored on the static login_btn, so initViews must have run in some LoginActivity
	 * first.
	 */
	public static void showPop(Context context, String str) {
		final NormalPop normalPop = new NormalPop(context, context.getString(R.string.reminder), str, context.getString(R.string.quxiao));
		normalPop.setfootonclick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				normalPop.dismiss();
			}
		});

		normalPop.showAtLocation(login_btn, Gravity.CENTER_VERTICAL, 0, 0);
	}

	public void onCancel(Platform arg0, int arg1) {
	}

	/**
	 * This may run on a thread other than the UI thread, so the platform and code 1 are packed
	 * into a Message and the UI work is left to handleMessage.
	 */
	public void onComplete(Platform plat, int arg1, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	/**
	 * Failures are posted with code 2 so handleMessage shows the failure toast.
	 */
	public void onError(Platform plat, int arg1, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The only senders shown are onComplete and onError, and both put a Platform in obj.
		Platform plat = (Platform) msg.obj;
		Log.i("tag", plat.getDb().getPlatformNname());
		switch (msg.arg1) {
			case 1:// 成功, 跳转到主页面

				String thirdtype = null;
				// Maps the ShareSDK platform name to the server's type string; a name not listed
				// leaves thirdtype null and it is sent that way.
				switch (plat.getDb().getPlatformNname()) {
					case "SinaWeibo":
						thirdtype = "weibo";
						break;
					case "Twitter":
						thirdtype = "twitter";
						break;
					case "Facebook":
						thirdtype = "facebook";
						break;
					case "QQ":
						thirdtype = "qq";
						break;
					default:
						break;
				}
				final String openid = plat.getDb().getUserId();
				String nickname = plat.getDb().getUserName();
				String headimg = plat.getDb().getUserIcon();
				// Unlike password login, this path always takes the Umeng registration id and does
				// not read the stored device id.
				String device_id = UmengRegistrar.getRegistrationId(this);
				String sex = null;
				// Gender is encoded as null to "2", "m" to "0", and any other value to "1"; for
				// example "f" becomes "1".
				if (plat.getDb().getUserGender() == null) {
					sex = "2";
				} else if (plat.getDb().getUserGender().equals("m")) {
					sex = "0";
				} else {
					sex = "1";
				}

				VolleyHandler<String> handler = new VolleyHandler<String>() {
					@Override
					public void reqSuccess(String data) {
						Log.e("TAG", data);
						try {
							JSONObject jsonObject = new JSONObject(data);
							if (jsonObject.optString("result").equals("success")) {
								JSONObject jsonObject1 = jsonObject
										.getJSONObject("info");
								String uid = jsonObject1.optString("user_id", "");
								String openid = jsonObject1.optString("openid", "");
								if (!uid.equals("")) {
									Share.getInstance(LoginActivity.this).putUser_ID(uid);
									Share.getInstance(LoginActivity.this).putOpen_ID(openid);
									Intent intent_ = new Intent(LoginActivity.this, TabActivity.class);
									startActivity(intent_);
									finish();
								}
							} else {
								String info = jsonObject.optString("info", "");
								LoginActivity.showPop(LoginActivity.this, info);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void reqError(String error) {
						Toast.makeText(LoginActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
					}
				};
				Log.e("TAG", "Login_http=" + PlayerApi.get_register(
						thirdtype, openid, nickname, headimg, sex, device_id, ZhiBoApplication.DEVICE_ID));
				// The register request also serves as login, and its reply is handled the same way
				// as the password login reply.
				VolleyHttpRequest.String_request(PlayerApi.get_register(
						thirdtype, openid, nickname, headimg, sex, device_id, ZhiBoApplication.DEVICE_ID), handler);
				// This toast appears as soon as the request is queued, before the server reply
				// arrives.
				Toast.makeText(this, plat.getName() + getString(R.string.authorize_success), Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:// 失败
				Toast.makeText(this, plat.getName() + getString(R.string.authorize_fail), Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:// 取消
				Toast.makeText(this, plat.getName() + getString(R.string.authorize_cancel), Toast.LENGTH_SHORT)
						.show();
				break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
