/*
 * Pre-stream setup screen: the user enters a title, picks at most one share platform, and starts a
 * live stream. onCreate reads ids and location from the launching intent and requests the publish
 * address from the server, while init binds the views and click handlers. The seven platform
 * booleans are the shared selection state: true means unselected, and onClick keeps at most one of
 * them false. The start button first requires an enabled location provider, then either shares to
 * the chosen platform or, with none chosen and a publish address loaded, opens CameraActivity and
 * finishes. onRestart and onResume reset the selection and icons.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torletra.zxqc.R;
import com.ralviria.recordlib.service.core.KSYStreamerConfig;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.stream.CameraActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.NormalPop;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the seven platform icons; the close and start buttons get
 * their own anonymous listeners in init.
 */
public class BeforeCameraActivity extends Activity implements OnClickListener {
	/**
	 * before_guanbi's click finishes the screen, before_kaishi's click runs the location check,
	 * share and start logic, and the other seven toggle a platform selection.
	 */
	private ImageView before_sina, before_weixin, before_pengyouquan, before_qq, before_qqkongjian, before_twtter,
			before_facebook, before_guanbi, before_kaishi;
	private EditText before_title;
	/**
	 * act_id and act_shop_id become "0" in onCreate when the intent lacks them, while adv_id is
	 * passed on to CameraActivity exactly as received, null included.
	 */
	private String act_id = "", act_shop_id = "", adv_id;
	/**
	 * Filled only by the server response in onCreate, and read by the start button both as the
	 * stream target and as the gate that keeps the stream from starting while empty.
	 */
	private String video_url = "";
	private String video_name = "";
	/**
	 * A platform flag set to false marks that platform as chosen; isCheck picks city (true) or
	 * country (false) as the place named in every share text.
	 */
	private boolean sina = true, weixin = true, pengyouquan = true, qq = true, qqkongjian = true, twtter = true,
			facebook = true, isCheck = true;
	/**
	 * Both come straight from intent extras and are used only inside share text.
	 */
	private String country;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init, because init looks up every view with findViewById on this layout.
		setContentView(R.layout.before_camera);
		
		init();
		Intent intent = getIntent();
		// Writes a built request address to the log only; nothing here reads or stores it.
		Log.e("TAG", PlayerApi.get_sendComment("720", "1")
				+ "&content=hahaha");
		act_id = intent.getStringExtra("act_id");
		act_shop_id = intent.getStringExtra("act_shop_id");
		adv_id = intent.getStringExtra("adv_id");
		country = intent.getStringExtra("country");
		city = intent.getStringExtra("city");
		// Replacing null with "0" means CameraActivity always receives a non-null activity id; an
		// intent without "act_id" therefore starts the stream with "0".
		if (act_id == null) {
			act_id = "0";
		}

		if (act_shop_id == null) {
			act_shop_id = "0";
		}
		// An absent (a forenotice's start), empty or "no" city means there is no usable city, so
		// the share text names the country instead.
		if (city == null || city.equals("") || city.equals("no")) {
			isCheck = false;
		} else {
			isCheck = true;
		}

		// The stream address and name arrive asynchronously. Until the response is parsed, and
		// after any error, both stay "". A start tap in that window does not start the stream.
		VolleyHandler<String> handle = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String res) {
				try {
					// A response without an "info" object throws JSONException, which is caught
					// and leaves both fields "". optString supplies "" for a missing key, so a
					// response with publish_url but no video_name still sets video_url and allows
					// the stream to start.
					JSONObject json = new JSONObject(res).getJSONObject("info");
					video_url = json.optString("publish_url", "");
					Log.e("TAG", video_url);
					video_name = json.optString("video_name", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Nothing in this class repeats the request, so after a failure the start button stays
			// unable to start the stream for the life of this screen.
			@Override
			public void reqError(String error) {

			}

		};
		// The request is keyed by the user id stored in Share; the response is handled on the
		// callback above, not here.
		VolleyHttpRequest.String_request(PlayerApi.get_zhubo_url(Share.getInstance(this).getUser_ID()), handle);

	}
	/**
	 * 初始化
	 */

	public void init() {
		before_sina = (ImageView) findViewById(R.id.before_sina);
		before_weixin = (ImageView) findViewById(R.id.before_weixin);
		before_pengyouquan = (ImageView) findViewById(R.id.before_pengyouquan);
		before_qq = (ImageView) findViewById(R.id.before_qq);
		before_qqkongjian = (ImageView) findViewById(R.id.before_qqkongjian);
		before_twtter = (ImageView) findViewById(R.id.before_twtter);
		before_facebook = (ImageView) findViewById(R.id.before_facebook);
		before_guanbi = (ImageView) findViewById(R.id.before_guanbi);
		before_kaishi = (ImageView) findViewById(R.id.before_kaishi);
		before_title = (EditText) findViewById(R.id.before_title);

		before_sina.setOnClickListener(this);
		before_weixin.setOnClickListener(this);
		before_pengyouquan.setOnClickListener(this);
		before_qq.setOnClickListener(this);
		before_qqkongjian.setOnClickListener(this);
		before_twtter.setOnClickListener(this);
		before_facebook.setOnClickListener(this);

		// The cast assumes the resource decodes to a bitmap; any other drawable type would throw
		// ClassCastException here.
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
				R.drawable.shuiyin);
		// create watermark
		try {
			// A failed write is only logged, so the screen still opens and streaming is not
			// blocked by a missing watermark file.
			Util.saveFile(drawable.getBitmap(), "/shuiyin.png");
		} catch (IOException e1) {
			e1.printStackTrace();
			Log.e("tag", e1.toString());
		}

		// close button
		before_guanbi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// start live button
		before_kaishi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// With neither provider enabled, only the dialog appears; no share is sent and the
				// stream is not started on this tap.
				if (!isOPen(BeforeCameraActivity.this)) {
					final NormalPop normal = new NormalPop(BeforeCameraActivity.this, getString(R.string.reminder),
							getString(R.string.please_start_location), getString(R.string.sure));
					normal.setfootonclick(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The screen is finished before the settings page opens, so after
							// enabling location the user does not come back to this screen with
							// its entered title.
							normal.dismiss();
							finish();
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					});
					normal.showAtLocation(before_kaishi, Gravity.CENTER_VERTICAL, 0, 0);
				} else {
					// ShareSDK is initialised on every tap before any getPlatform call below.
					ShareSDK.initSDK(BeforeCameraActivity.this);
					// One parameter object serves whichever of the Weibo, WeChat, Moments, QQ or
					// QZone branches runs; the Twitter and Facebook branches build an OnekeyShare
					// instead.
					QQ.ShareParams sp = new QQ.ShareParams();
					// The shared link carries a fixed video id of "0" plus the current user id.
					String playbackUrl = "http://api.livetrip.example/index.php/index/share?type=video&video_id="
													+ "0"
													+ "&user_id="
													+ Share.getInstance(BeforeCameraActivity.this).getUser_ID();

					// onClick keeps at most one flag false, so at most one branch of this chain
					// runs per tap and the order of the checks does not change which platform is
					// used.
					if (!sina) {
						MobclickAgent.onEvent(getApplicationContext(), "zhibo_share_weibo");
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setTitle(getResources().getString(R.string.fenxiang_title));
						// The text is user name, fenxiang_ing, place, btn_zhibo and onlookers
						// joined with no separators; with isCheck true the place is city,
						// otherwise country.
						if (isCheck) {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ city
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						} else {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ country
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						}

						sp.setImageUrl(Share.getInstance(BeforeCameraActivity.this).getUser_Image());
						sp.setUrl(playbackUrl);
						// The listener's callbacks are all empty, so success, cancel and failure
						// of the share have no effect on this screen.
						Platform platform = ShareSDK
								.getPlatform(SinaWeibo.NAME);
						platform.setPlatformActionListener(new PlatformActionListener() {
							public void onError(Platform arg0, int arg1,
									Throwable arg2) {
							}

							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
							}

							public void onCancel(Platform arg0, int arg1) {
							}
						});
						platform.share(sp);

					} else if (!weixin) {
						// Same webpage share as the Weibo branch, sent through the WeChat friends
						// platform.
						MobclickAgent.onEvent(getApplicationContext(), "zhibo_share_weixin");
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setTitle(getResources().getString(R.string.fenxiang_title));
						if (isCheck) {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ city
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						} else {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ country
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						}
						sp.setImageUrl(Share.getInstance(BeforeCameraActivity.this).getUser_Image());
						sp.setUrl(playbackUrl);
						Platform platform = ShareSDK.getPlatform(Wechat.NAME);
						platform.setPlatformActionListener(new PlatformActionListener() {
							public void onError(Platform arg0, int arg1,
									Throwable arg2) {
							}

							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
							}

							public void onCancel(Platform arg0, int arg1) {
							}
						});
						platform.share(sp);

					} else if (!pengyouquan) {
						// Same webpage share again, sent through the WeChat Moments platform.
						MobclickAgent.onEvent(getApplicationContext(), "zhibo_share_pengyouquan");
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setTitle(getResources().getString(R.string.fenxiang_title));
						if (isCheck) {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ city
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						} else {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ country
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						}
						sp.setImageUrl(Share.getInstance(BeforeCameraActivity.this).getUser_Image());
						sp.setUrl(playbackUrl);
						Platform platform = ShareSDK
								.getPlatform(WechatMoments.NAME);
						platform.setPlatformActionListener(new PlatformActionListener() {
							public void onError(Platform arg0, int arg1,
									Throwable arg2) {
							}

							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
							}

							public void onCancel(Platform arg0, int arg1) {
							}
						});
						platform.share(sp);

					} else if (!qq) {
						// Unlike the three branches above, no share type is set; the link goes
						// through setTitleUrl and the app name is set as the site.
						MobclickAgent.onEvent(getApplicationContext(), "zhibo_share_qq");
						sp.setTitle(getResources().getString(R.string.fenxiang_title));
						sp.setTitleUrl(playbackUrl);
						if (isCheck) {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ city
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						} else {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ country
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						}
						sp.setImageUrl(Share.getInstance(BeforeCameraActivity.this).getUser_Image());
						sp.setSite(getResources().getString(R.string.app_name));
						Platform platform = ShareSDK.getPlatform(QQ.NAME);
						platform.setPlatformActionListener(new PlatformActionListener() {
							public void onError(Platform arg0, int arg1,
									Throwable arg2) {
							}

							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
							}

							public void onCancel(Platform arg0, int arg1) {
							}
						});
						platform.share(sp);

					} else if (!qqkongjian) {
						// Same parameters as the QQ branch, sent through the QZone platform.
						MobclickAgent.onEvent(getApplicationContext(), "zhibo_share_qqkongjian");
						sp.setTitle(getResources().getString(R.string.fenxiang_title));
						sp.setTitleUrl(playbackUrl);
						if (isCheck) {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ city
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						} else {
							sp.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
													+ getResources().getString(R.string.fenxiang_ing)
													+ country
													+ getResources().getString(R.string.btn_zhibo)
													+ getResources()
															.getString(R.string.onlookers));
						}
						sp.setImageUrl(Share.getInstance(BeforeCameraActivity.this).getUser_Image());
						sp.setSite(getResources().getString(R.string.app_name));
						Platform platform = ShareSDK.getPlatform(QZone.NAME);
						platform.setPlatformActionListener(new PlatformActionListener() {
							public void onError(Platform arg0, int arg1,
									Throwable arg2) {
							}

							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
							}

							public void onCancel(Platform arg0, int arg1) {
							}
						});
						platform.share(sp);

					} else if (!twtter) {
						// This platform is authorised first, and the share itself is built only in
						// the onComplete callback; that share sets text and image but no link.
						MobclickAgent.onEvent(getApplicationContext(), "zhibo_share_twitter");
						final Platform twtterplat = ShareSDK.getPlatform(BeforeCameraActivity.this, Twitter.NAME);
						twtterplat.setPlatformActionListener(new PlatformActionListener() {

							// 授权失败的回调
							public void onError(Platform platform, int action,
									Throwable t) {
								t.printStackTrace();
							}

							// 授权成功的回调
							public void onComplete(Platform platform,
									int action, HashMap<String, Object> res) {
								// 启动OnekeyShare进行分享
								OnekeyShare oks = new OnekeyShare();
								// The text is composed exactly as in the other branches, choosing
								// city or country by isCheck.
								if (isCheck) {
									oks.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
															+ getResources().getString(R.string.fenxiang_ing)
															+ city
															+ getResources().getString(R.string.btn_zhibo)
															+ getResources()
																	.getString(R.string.onlookers));
								} else {
									oks.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
															+ getResources().getString(R.string.fenxiang_ing)
															+ country
															+ getResources().getString(R.string.btn_zhibo)
															+ getResources()
																	.getString(R.string.onlookers));
								}

								oks.setImageUrl(Share.getInstance(BeforeCameraActivity.this).getUser_Image());
								oks.setPlatform(Twitter.NAME);
								// The share UI is shown with the application context rather than
								// this activity.
								oks.show(getApplicationContext());
							}

							public void onCancel(Platform platform, int action) {
							}
						});
						// authorize returns before its callbacks run, so the start check below
						// runs at once; since twtter is false it does not start the stream.
						twtterplat.authorize();

					} else if (!facebook) {
						// Mirrors the Twitter branch: authorise, then share through OnekeyShare
						// with text and image only, once onComplete fires.
						MobclickAgent.onEvent(getApplicationContext(), "zhibo_share_facebook");
						final Platform facebookplat = ShareSDK.getPlatform(BeforeCameraActivity.this, Facebook.NAME);
						facebookplat.setPlatformActionListener(new PlatformActionListener() {

							// 授权失败的回调
							public void onError(Platform platform, int action,
									Throwable t) {
								t.printStackTrace();
							}

							// 授权成功的回调
							public void onComplete(Platform platform,
									int action, HashMap<String, Object> res) {
								// 启动OnekeyShare进行分享
								OnekeyShare oks = new OnekeyShare();
								if (isCheck) {
									oks.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
															+ getResources().getString(R.string.fenxiang_ing)
															+ city
															+ getResources().getString(R.string.btn_zhibo)
															+ getResources()
																	.getString(R.string.onlookers));
								} else {
									oks.setText(Share.getInstance(BeforeCameraActivity.this).getUser_Name()
															+ getResources().getString(R.string.fenxiang_ing)
															+ country
															+ getResources().getString(R.string.btn_zhibo)
															+ getResources()
																	.getString(R.string.onlookers));
								}

								oks.setImageUrl(Share.getInstance(BeforeCameraActivity.this).getUser_Image());
								oks.setPlatform(Facebook.NAME);
								oks.show(getApplicationContext());
							}

							public void onCancel(Platform platform, int action) {
							}
						});
						facebookplat.authorize();

					}

					// The stream starts only when no platform is chosen and video_url is set. With
					// one chosen, a tap only shares and stays on this screen. onResume then clears
					// the choice, so the next tap after returning starts the stream. The single &
					// evaluates every operand but gives the same result as && here.
					if (sina & weixin & pengyouquan & qq & qqkongjian & twtter
							& facebook && !video_url.equals("")) {
						MobclickAgent.onEvent(getApplicationContext(), "statistics_zhibo");
						MobclickAgent.onEvent(getApplicationContext(), "zhibo_title");
						// The title comes from the edit text and the location is sent as one
						// "lat,lng" string, for example latitude 31.2 and longitude 121.5 give
						// "31.2,121.5"; video_url is passed in two positions.
						CameraActivity.startActivity(BeforeCameraActivity.this, 0, video_url, 15, 450, 32, 0,
								false, false, false, false, true,
								KSYStreamerConfig.ENCODE_METHOD.SOFTWARE, true, false, false, false,
								before_title.getText().toString(), act_id, act_shop_id, ZhiBoApplication.getlat()
										+ "," + ZhiBoApplication.getlng(), video_name,
								video_url, adv_id);
						// Finishing here removes this screen from the back stack, so leaving
						// CameraActivity does not return to it.
						finish();
					}
				}
			}
		});
	}

	/**
	 * 点击效果
	 */

	@Override
	public void onClick(View v) {
		// Each platform case flips its own flag and icon (the drawable ending in 1 shows the
		// chosen state), then forces the other six to unselected. For example, tapping WeChat then
		// Weibo leaves only sina false, and tapping Weibo again leaves every flag true.
		switch (v.getId()) {
			case R.id.before_sina:
				if (sina) {
					sina = false;
					before_sina.setImageResource(R.drawable.weibo1);
				} else {
					sina = true;
					before_sina.setImageResource(R.drawable.weibo);
				}
				weixin = true;
				pengyouquan = true;
				qq = true;
				qqkongjian = true;
				twtter = true;
				facebook = true;
				before_weixin.setImageResource(R.drawable.weixin);
				before_pengyouquan.setImageResource(R.drawable.pengyouquan);
				before_qq.setImageResource(R.drawable.qq);
				before_qqkongjian.setImageResource(R.drawable.qqkongjian);
				before_facebook.setImageResource(R.drawable.facebook);
				before_twtter.setImageResource(R.drawable.twtter);
				break;

			case R.id.before_weixin:
				if (weixin) {
					weixin = false;
					before_weixin.setImageResource(R.drawable.weixin1);
				} else {
					weixin = true;
					before_weixin.setImageResource(R.drawable.weixin);
				}
				sina = true;
				pengyouquan = true;
				qq = true;
				qqkongjian = true;
				twtter = true;
				facebook = true;
				before_sina.setImageResource(R.drawable.weibo);
				before_pengyouquan.setImageResource(R.drawable.pengyouquan);
				before_qq.setImageResource(R.drawable.qq);
				before_qqkongjian.setImageResource(R.drawable.qqkongjian);
				before_facebook.setImageResource(R.drawable.facebook);
				before_twtter.setImageResource(R.drawable.twtter);
				break;

			case R.id.before_pengyouquan:
				if (pengyouquan) {
					pengyouquan = false;
					before_pengyouquan.setImageResource(R.drawable.pengyouquan1);
				} else {
					pengyouquan = true;
					before_pengyouquan.setImageResource(R.drawable.pengyouquan);
				}
				sina = true;
				weixin = true;
				qq = true;
				qqkongjian = true;
				twtter = true;
				facebook = true;
				before_sina.setImageResource(R.drawable.weibo);
				before_weixin.setImageResource(R.drawable.weixin);
				before_qq.setImageResource(R.drawable.qq);
				before_qqkongjian.setImageResource(R.drawable.qqkongjian);
				before_facebook.setImageResource(R.drawable.facebook);
				before_twtter.setImageResource(R.drawable.twtter);
				break;

			case R.id.before_qq:
				if (qq) {
					qq = false;
					before_qq.setImageResource(R.drawable.qq1);
				} else {
					qq = true;
					before_qq.setImageResource(R.drawable.qq);
				}
				sina = true;
				weixin = true;
				pengyouquan = true;
				qqkongjian = true;
				twtter = true;
				facebook = true;
				before_sina.setImageResource(R.drawable.weibo);
				before_weixin.setImageResource(R.drawable.weixin);
				before_pengyouquan.setImageResource(R.drawable.pengyouquan);
				before_qqkongjian.setImageResource(R.drawable.qqkongjian);
				before_facebook.setImageResource(R.drawable.facebook);
				before_twtter.setImageResource(R.drawable.twtter);
				break;

			case R.id.before_qqkongjian:
				if (qqkongjian) {
					qqkongjian = false;
					before_qqkongjian.setImageResource(R.drawable.qqkongjian1);
				} else {
					qqkongjian = true;
					before_qqkongjian.setImageResource(R.drawable.qqkongjian);
				}
				sina = true;
				weixin = true;
				pengyouquan = true;
				qq = true;
				twtter = true;
				facebook = true;
				before_sina.setImageResource(R.drawable.weibo);
				before_weixin.setImageResource(R.drawable.weixin);
				before_pengyouquan.setImageResource(R.drawable.pengyouquan);
				before_qq.setImageResource(R.drawable.qq);
				before_facebook.setImageResource(R.drawable.facebook);
				before_twtter.setImageResource(R.drawable.twtter);
				break;

			case R.id.before_twtter:
				if (twtter) {
					twtter = false;
					before_twtter.setImageResource(R.drawable.twtter1);
				} else {
					twtter = true;
					before_twtter.setImageResource(R.drawable.twtter);
				}
				sina = true;
				weixin = true;
				pengyouquan = true;
				qq = true;
				qqkongjian = true;
				facebook = true;
				before_sina.setImageResource(R.drawable.weibo);
				before_weixin.setImageResource(R.drawable.weixin);
				before_pengyouquan.setImageResource(R.drawable.pengyouquan);
				before_qqkongjian.setImageResource(R.drawable.qqkongjian);
				before_qq.setImageResource(R.drawable.qq);
				before_facebook.setImageResource(R.drawable.facebook);
				break;
			case R.id.before_facebook:
				if (facebook) {
					facebook = false;
					before_facebook.setImageResource(R.drawable.facebook1);
				} else {
					facebook = true;
					before_facebook.setImageResource(R.drawable.facebook);
				}
				sina = true;
				weixin = true;
				pengyouquan = true;
				qq = true;
				qqkongjian = true;
				twtter = true;
				before_sina.setImageResource(R.drawable.weibo);
				before_weixin.setImageResource(R.drawable.weixin);
				before_pengyouquan.setImageResource(R.drawable.pengyouquan);
				before_qq.setImageResource(R.drawable.qq);
				before_qqkongjian.setImageResource(R.drawable.qqkongjian);
				before_twtter.setImageResource(R.drawable.twtter);
				break;

			// Only the seven platform icons have this listener, so their ids are all handled
			// above.
			default:
				break;
		}
	}

	/**
	 * The same reset also happens in onResume, which runs after onRestart; both keep each flag
	 * matched to its icon.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		sina = true;
		weixin = true;
		pengyouquan = true;
		qq = true;
		qqkongjian = true;
		twtter = true;
		facebook = true;
		before_sina.setImageResource(R.drawable.weibo);
		before_weixin.setImageResource(R.drawable.weixin);
		before_pengyouquan.setImageResource(R.drawable.pengyouquan);
		before_qq.setImageResource(R.drawable.qq);
		before_qqkongjian.setImageResource(R.drawable.qqkongjian);
		before_twtter.setImageResource(R.drawable.twtter);
		before_facebook.setImageResource(R.drawable.facebook);
	}

	/**
	 * Returns true when either the GPS or the network provider is enabled; for example GPS off and
	 * network on still gives true.
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// gps
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// network
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * This also runs right after onCreate, so the screen always first appears with all seven
	 * platforms unselected and their normal icons.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		sina = true;
		weixin = true;
		pengyouquan = true;
		qq = true;
		qqkongjian = true;
		twtter = true;
		facebook = true;
		before_sina.setImageResource(R.drawable.weibo);
		before_weixin.setImageResource(R.drawable.weixin);
		before_pengyouquan.setImageResource(R.drawable.pengyouquan);
		before_qq.setImageResource(R.drawable.qq);
		before_qqkongjian.setImageResource(R.drawable.qqkongjian);
		before_twtter.setImageResource(R.drawable.twtter);
		before_facebook.setImageResource(R.drawable.facebook);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call in onResume so the analytics session
		// brackets the time this screen is in the foreground.
		MobclickAgent.onPause(this);
	}
}
