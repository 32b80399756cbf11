/*
 * Receives WeChat callbacks and, for a successful authorization login, runs a chain of three HTTP
 * requests. First the authorization code is exchanged for an access token and openid. Those two
 * values then fetch the WeChat user profile, and the profile is sent to the app's register call.
 * Each request is started from the success callback of the one before, so the steps run in that
 * order, and an empty reqError ends the chain silently. On a successful registration the user id
 * and openid are saved through Share, the tab screen opens, and both this activity and the login
 * activity finish.
 */
package com.torletra.zxqc.wxapi;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.LoginActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.UmengRegistrar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
	IWXAPI api;
	/**
	 * Written by the innermost register callback from the reply's info object and then saved
	 * through Share.
	 */
	String userid;
	String open_id;
	/**
	 * Full user-info URL, built once the token reply arrives and then requested by the next step.
	 */
	String GetUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object must exist before handleIntent, which dispatches the launch intent to
		// onReq or onResp on this instance.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A redelivered intent is dispatched the same way, reusing the api created in onCreate.
		api.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp)

	{
		Log.e("tag", resp.toString());
		if (Share.getInstance(this).getDevice_id().equals("")) {
			UmengRegistrar.getRegistrationId(this);
		} else {
			Share.getInstance(this).getDevice_id();
		}
		// Handles the token exchange reply; it is only sent when the response is a SendAuth.Resp
		// with ERR_OK, as the branch below shows.
		VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String json) {
				try {
					JSONObject o = new JSONObject(json);
					String access_token = o.optString("access_token", "");// 微信拿TOKEN
																			// 后面访问用户INFO
					String openid = o.optString("openid", "");
					List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
					list.add(new BasicNameValuePair("access_token",
							access_token));
					list.add(new BasicNameValuePair("openid", openid));
					// format URL-encodes each pair as UTF-8 and joins them with &, for example
					// access_token=abc&openid=xyz.
					GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?"
							+ URLEncodedUtils.format(list, "UTF-8");

					VolleyHandler<String> handler = new VolleyHandler<String>() {
						@Override
						public void reqSuccess(String user) {
							try {
								// The body's chars are turned back into bytes with ISO-8859-1 and
								// read again as UTF-8, which recovers UTF-8 text such as Chinese
								// nicknames when the body was decoded as Latin-1.
								user = new String(user.getBytes("ISO-8859-1"),
										"UTF-8");
								user = user.trim();
								JSONObject object = new JSONObject(user);
								String openid = object.optString("openid",
										"");// 用户
																				// 的唯一标识
								String nickname = object
										.optString("nickname", "");// 用户昵称
								String sex = object.optString("sex", "");
								// Only "2" becomes "1"; every other value, including "1", "0" or a
								// missing field, becomes "0".
								if (sex.equals("2")) {
									sex = "1";
								} else {
									sex = "0";
								}
								String device_id = UmengRegistrar
										.getRegistrationId(WXEntryActivity.this);
								String headimgurl = object.optString(
										"headimgurl", "");// 用户
																					// 头像链接
								String type = "weixin";
								List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
								list.add(new BasicNameValuePair("openid", openid));
								list.add(new BasicNameValuePair("nickname",
										nickname));
								list.add(new BasicNameValuePair("sex", sex));
								list.add(new BasicNameValuePair("headimgurl",
										headimgurl));
								list.add(new BasicNameValuePair("type", type));
								list.add(new BasicNameValuePair("device_id",
										UmengRegistrar
												.getRegistrationId(WXEntryActivity.this)));
								VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
									@TargetApi(Build.VERSION_CODES.KITKAT)
									@Override
									public void reqSuccess(String json) {
										try {
											JSONObject o = new JSONObject(json);
											// Only a result equal to the string "success" counts
											// as registered; otherwise the server's info text is
											// shown in the login popup.
											if (o.opt("result").equals(
													"success")) {
												JSONObject o1 = o
														.getJSONObject("info");
												userid = o1.optString(
														"user_id", "");
												open_id = o1.optString(
														"openid", "");
												// An empty user_id saves nothing and leaves this
												// activity open.
												if (!userid.equals("")) {
													Share.getInstance(
															WXEntryActivity.this)
															.putUser_ID(userid);
													Share.getInstance(
															WXEntryActivity.this)
															.putOpen_ID(open_id);
													Intent intent = new Intent(
															WXEntryActivity.this,
															TabActivity.class);
													startActivity(intent);
													finish();
													// The login screen is closed as well, so pressing
													// back from the tab screen does not return to it.
													LoginActivity.instance
															.finish();
												}
											} else {
												String info = o.optString(
														"info", "");
												LoginActivity.showPop(
														WXEntryActivity.this,
														info);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void reqError(String error) {
									}
								};
								// The register request carries the profile values plus both device
								// ids; its reply goes to the handler defined just above.
								VolleyHttpRequest
										.String_request(
												PlayerApi
														.get_register(type,
																openid,
																nickname,
																headimgurl,
																sex,
																device_id,
																ZhiBoApplication.DEVICE_ID),
												volleyHandler);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void reqError(String error) {
						}
					};
					VolleyHttpRequest.String_request(GetUserInfo, handler);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String error) {
			}
		};
		// Exact class comparison, so only SendAuth.Resp itself is treated as a login reply; any
		// other response, such as a share result, takes the else branch.
		if (resp.getClass().equals(SendAuth.Resp.class)) {
			// 代表是授权登录的请求
			Log.e("tag", "SendAuth");
			// A cancelled or denied authorization, meaning any errCode other than ERR_OK, closes
			// the activity without any network request.
			if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
				finish();
				return;
			}
			// The one-time code from the auth response is exchanged here for the access token and
			// openid, and the reply goes to volleyHandler above.
			String GetToken = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
					+ ((SendAuth.Resp) resp).code
					+ "&grant_type=authorization_code";

			VolleyHttpRequest.String_request(GetToken, volleyHandler);

		} else {
			// 代表是分享的请求
			Log.e("tag", "SendAuth");
			finish();

		}
	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// A message request from WeChat relaunches the app through its launcher intent.
		Intent iLaunchMyself = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// The media object is cast only after the null checks and the WXAppExtendObject type
		// check.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
		}
	}
}
