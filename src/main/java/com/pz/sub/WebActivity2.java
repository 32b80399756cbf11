/*
 * Hosts a WebView that loads the page named in the launching intent and turns the page's
 * custom-scheme links into native actions. Before loading, it sets and syncs cookies for the user
 * id, menu, a hashed open id, location and video id. The inner client's shouldOverrideUrlLoading
 * is the hub: it cuts olook-style URLs on '<', '>', '&' and '=' to pull out ids or JSON, then
 * opens profile, playback, camera, translation, share or payment screens, rewrites olooknewweb
 * links to http(s), dials tel links and loads anything else in place. Payment runs through DiaLog,
 * which either fetches WeChat parameters in getWeChatParams or runs an Alipay task on a worker
 * thread that reports to mHandler. A page file input reaches openFileChooserCallBack, which keeps
 * the callback in mUploadMsg until onActivityResult or the cancel listener answers it.
 */
package com.pz.sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.WeChatGoods;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.pay.PayResult;
import com.pz.pay.PayUtils;
import com.pz.util.ImageUtil;
import com.pz.util.ReWebChomeClient;
import com.pz.util.Share;
import com.pz.util.ShareContentCustomizeDemo;
import com.pz.util.SignUtil;
import com.pz.widget.NormalPop;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the chooser callback so that ReWebChomeClient can pass the page's file requests to
 * this activity.
 */
public class WebActivity2 extends Activity implements
		ReWebChomeClient.OpenFileChooserCallBack {
	private CookieManager cookieManager;
	private WebView webView;
	private TextView activity_title_center_title;
	private ImageView activity_title_left_image;
	private String path;
	private String title;
	// 支付
	IWXAPI api;
	// cookie 定位
	private String wei = ZhiBoApplication.getlat();
	/**
	 * Read once when the activity is built; onCreate swaps an empty latitude or longitude for "no"
	 * before it goes into the location cookie.
	 */
	private String jing = ZhiBoApplication.getlng();
	/**
	 * Overwritten by the intent extras in onCreate, which may be null and are then reset.
	 */
	private String video_id = "";
	private String menu = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Intent intent = getIntent();
		// Used later by getWeChatParams to send the PayReq, so it must exist before any payment is
		// chosen.
		api = WXAPIFactory.createWXAPI(WebActivity2.this,
				"YOUR_WECHAT_APP_ID");
		path = intent.getStringExtra("path");
		title = intent.getStringExtra("title");
		video_id = intent.getStringExtra("video_id");
		menu = intent.getStringExtra("menu");
		
		// Empty coordinates become "no", so an empty latitude with longitude 12.3 gives the cookie
		// "location=no,12.3".
		if(ZhiBoApplication.getlat().equals(""))
			wei = "no";
		if (ZhiBoApplication.getlng().equals("")) 
			jing = "no";
		// A missing video_id extra becomes "no" and a missing menu becomes empty, so neither
		// cookie carries the text "null".
		if (video_id == null)
			video_id = "no";
		if (menu == null)
			menu = "";
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		// Page scripts, DOM storage and geolocation are switched on, and the geolocation database
		// lives in the app's private files directory.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
		webView.getSettings().setBuiltInZoomControls(false);
		
		// Cookies are set and synced before loadUrl, so the first request already carries them;
		// CookieSyncManager has to be created before getInstance().sync() is called.
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie("api.sample-host.example",
				"user_id=" + Share.getInstance(this).getUser_ID());
		cookieManager.setCookie("api.sample-host.example",
				"menu=" + menu);
		// Carries the upper-cased MD5 of a fixed prefix joined to the stored open id, not the open
		// id itself.
		cookieManager.setCookie(
				"api.sample-host.example",
				"openid="
						+ SignUtil.toMD5("ET"
								+ Share.getInstance(this).getOpen_ID())
								.toUpperCase());
		cookieManager.setCookie("api.sample-host.example", "location=" + wei + ","//lat
				+ jing);//lng
		cookieManager.setCookie("api.sample-host.example", "video_id=" + video_id);
		webView.getSettings().setUserAgentString("sample-host.example_android");
		CookieSyncManager.getInstance().sync();
		
		// Both clients are attached before loadUrl so that the first page's links and file inputs
		// go through this activity.
		webView.setWebViewClient(new webViewClient());
		webView.setWebChromeClient(new ReWebChomeClient(this));

		webView.loadUrl(path);
		Log.e("TAG", "path="+path);
		// Back goes back through page history first; with no history it returns false and the
		// activity handles back as usual.
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (webView.canGoBack()) { // 表示按返回键 时的操作
							webView.goBack(); // 后退
							return true; // 已处理
						}
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so it is released together with the
		// activity.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Codes for the two ways to get an image; onActivityResult treats them alike.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 0;
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
	/**
	 * The page's pending upload callback; each path answers it once and then clears it.
	 */
	private ValueCallback<Uri> mUploadMsg;
	/**
	 * The intent last started by showOptions, passed on to ImageUtil.retrievePath together with
	 * the returned data.
	 */
	private Intent mSourceIntent;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For a successful image request, only a non-empty path to an existing file is delivered,
		// as a file Uri.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_IMAGE_CAPTURE:
			case REQUEST_CODE_PICK_IMAGE:
				try {
					if (null == mUploadMsg) {
						return;
					}
					String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
					if (!TextUtils.isEmpty(sourcePath) &&new File(sourcePath).exists()) {
						Uri uri = Uri.fromFile(new File(sourcePath));
						mUploadMsg.onReceiveValue(uri);
						mUploadMsg = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		// Every case that did not deliver a file (cancelled result, another request code, missing
		// file or exception) ends here and sends null, so a pending upload is never left
		// unanswered.
		if (mUploadMsg != null) {
			mUploadMsg.onReceiveValue(null);
			mUploadMsg = null;
		}
	}
	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
		// acceptType is not used; every request gets the same picker.
		mUploadMsg = uploadMsg;
		showOptions();
	}
	/**
	 * Cancelling the picker dialog answers the upload with null, the same as a failed pick.
	 */
	private class ReOnCancelListener implements DialogInterface.OnCancelListener{
		@Override
		public void onCancel(DialogInterface dialogInterface) {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
		}
	}

	/**
	 * shouldOverrideUrlLoading always returns true, so the WebView never navigates by itself; a
	 * page loads only through the explicit view.loadUrl calls below.
	 */
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			if (url.contains("olook://touser")) {
				String []seeUser = url.split("<");
				String user_id = seeUser[1];
				String _user_id = user_id;
				Log.e("TAG", "seeUser id="+user_id);
				Intent intent = new Intent(WebActivity2.this, ZhuYeActivity.class);
				intent.putExtra("user_id", _user_id);
				startActivity(intent);
			} else {

				if (url.contains("olook://tolink.toapp>?wx")) {			
						Log.e("TAG", "wx");	
						final String[] qqwx = url.split("=");
						final NormalPop wxpop = new NormalPop(WebActivity2.this, "微信",
								"详情请咨询微信:" + qqwx[1].toString(), "取消",
								"复制");
						wxpop.setFootLeftOnclick(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								wxpop.dismiss();
							}
						});
						wxpop.setFootRightOnclick(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); //得到ClipboardManager对象
								clip.setText(qqwx[1].toString()); 
								wxpop.dismiss();
							}
						});
						wxpop.showAtLocation(webView, Gravity.CENTER, 0, 0);

				}
				// Same popup and copy behaviour as the WeChat case, with a QQ label.
				if (url.contains("olook://tolink.toapp>?qq")) {
					Log.e("TAG", "qq");	
						final String[] qqwx = url.split("=");
						final NormalPop qqpop = new NormalPop(WebActivity2.this,"QQ",
								"详情请咨询QQ:"+qqwx[1].toString(), "取消", "复制");
						qqpop.setFootLeftOnclick(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								qqpop.dismiss();
							}
						});
						qqpop.setFootRightOnclick(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); //得到ClipboardManager对象
								clip.setText(qqwx[1].toString()); 
								qqpop.dismiss();
							}
						});
						qqpop.showAtLocation(webView, Gravity.CENTER, 0, 0);
						
				}

				// Checked before the share and playback cases, so a URL holding this marker only
				// closes the activity.
				if (url.contains("olook://identify.toapp")) {
					finish();
				} else {
					if (url.contains("olook://shareinfo")) {
						// The JSON is the text between the first and second '<', so it must not
						// contain '<'; parse errors are only logged.
						final String[] shareinfo = url.split("<");
						try {
							Log.e("TAG", "Showshare");
							JSONObject jsono = new JSONObject(shareinfo[1]);
							String share_url = jsono.optString("share_url","");
							String share_title = jsono.optString("title","");
							String share_image = jsono.optString("image","");
							showShare(share_url, share_title, share_image);
						} catch (Exception e) {
							Log.e("TAG", e.toString());
						}
						
					} else if (url.contains("olook://videoinfo_lb")) {
						// Replay fields are passed one by one to LuBoActivity, with
						// share_replay_path sent as the share URL; absent keys come out as empty
						// strings from optString.
						String[] lb = url.split("<");
						try {
							JSONObject jsonob = new JSONObject(lb[1]);
							String path = jsonob.optString("path");
							String views = jsonob.optString("views");
							String praise = jsonob.optString("praise");
							String user_image = jsonob.optString("user_image");
							String user_id = jsonob.optString("user_id");
							String video_id = jsonob.optString("video_id");
							String title = jsonob.optString("title");
							String share_url = jsonob.optString("share_replay_path");
							String video_dec = jsonob.optString("video_dec");
							String start_time = jsonob.optString("start_time");
							LuBoActivity.startActivity(WebActivity2.this, user_id, views, praise, user_image, 
									video_id, title, share_url, path, video_dec, start_time);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("TAG", e.toString());
						}
					} else {
						String prefix = url.length() >= 12 ? url.substring(0, 12) : url;
						Log.e("web", prefix);
						if (prefix.equals("olooknewweb:")) {
							// replace rewrites every occurrence in the URL, not only the scheme.
							String http = url.replace("olooknewweb", "http");
							Log.e("web", "http:" + http);
							view.loadUrl(http);
						} else if (prefix.equals("olooknewwebs")) {
							String https = url.replace("olooknewwebs", "https");
							view.loadUrl(https);
							Log.e("web", "http:" + https);
						} else if (url.contains("tel:")) {
							Intent intent = new Intent();
							intent.setData(Uri.parse(url));
							intent.setAction(Intent.ACTION_DIAL);
							startActivity(intent);
						} else {
							Log.e("tag", "sbsbsbs2222++" + url);
							String sb = url.length() >= 5 ? url.substring(0, 5) : url;
							// 以olook开头的地址按应用内协议处理，其余地址直接在WebView中加载
							if (sb.equals("olook")) {
								String[] ur = url.split(">");
								// "fanhui" and "menu" both just close this screen.
								if (ur[1].equals("fanhui")) {
									finish();
								} else if (ur[1].equals("menu")) {
									finish();
								} else {
									String[] ur1 = ur[1].split("&");
									// A separate if from the chain below, but "zb" matches none of
									// the later names, so only the camera screen opens.
									if (ur1[0].equals("zb")) {
										String[] share_data = ur1[1]
												.split("<");
										try {
											JSONObject jsono = new JSONObject(
													share_data[1]);
											String country = jsono.optString("country", "");
											String city = jsono.optString("city", "");
											String act_id = jsono.optString("act_id", "");
											String act_shop_id = jsono
													.optString("act_shop_id", "");								
											Intent intent = new Intent(
													WebActivity2.this,
													BeforeCameraActivity.class);
											intent.putExtra("act_id", act_id);
											intent.putExtra("act_shop_id",
													act_shop_id);
											intent.putExtra("country", country);
											intent.putExtra("city", city);
											startActivity(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// Same fields as the videoinfo_lb case, but this screen also
									// closes after the replay starts.
									if (ur1[0].equals("guankan_lb")) {
										String[] lb = ur1[1].split("<");
										try {
											JSONObject jsonob = new JSONObject(
													lb[1]);
											String path = jsonob
													.optString("path");
											String views = jsonob
													.optString("views");
											String praise = jsonob
													.optString("praise");
											String user_image = jsonob
													.optString("user_image");
											String user_id = jsonob
													.optString("user_id");
											String video_id = jsonob
													.optString("video_id");
											String title = jsonob
													.optString("title");
											String share_url = jsonob.optString("share_replay_path");
											String video_dec = jsonob.optString("video_dec");
											String start_time = jsonob.optString("start_time");
											LuBoActivity.startActivity(WebActivity2.this, user_id, views, praise, user_image, 
													video_id, title, share_url, path, video_dec, start_time);
											finish();
										} catch (Exception e) {
											e.printStackTrace();
											Log.e("TAG", e.toString());
										}
									} else if (ur1[0].equals("guankan_zb")) {
										// Live-stream JSON goes to Player2.StartActivity; each
										// absent key is passed as an empty string.
										String[] share_data = ur1[1]
												.split("<");
										Log.e("web", "web----wwww-----" + share_data[1]);
										String tttt = share_data[1];
										try {
											JSONObject jsono = new JSONObject(
													share_data[1]);
											String path = jsono.optString(
													"path", "");
											String user_name = jsono
													.optString("user_name", "");
											String user_id = jsono
													.optString("user_id", "");
											String user_image = jsono
													.optString("user_image", "");
											String video_id = jsono
													.optString("video_id", "");
											String title = jsono.optString(
													"title", "");
											String location = jsono
													.optString("location", "");
											String image = jsono.optString(
													"image", "");
											String socket_info = jsono
													.optString("socket_info",
															"");
											String address = jsono.optString(
													"address", "");
											String start_time = jsono.optString("start_time", "");
											Player2.StartActivity(
													WebActivity2.this, user_id,
													video_id, title, location,
													address, image, user_name,
													user_image, socket_info ,start_time, path);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else if (ur1[0].equals("yonghu")) {
										// The id is the text after the first '<' in the payload.
										String user_id = ur1[1].split("<")[1];
										Intent intent = new Intent(
												WebActivity2.this,
												ZhuYeActivity.class);
										intent.putExtra("user_id", user_id);
										startActivity(intent);
									} else if (ur1[0].equals("fanyi")) {
										// Needs no payload; opens the translation screen directly.
										Intent intent = new Intent(
												WebActivity2.this,
												FanYiActivity.class);
										startActivity(intent);
									} else if (ur1[0].equals("fukuan")) {
										// Payment: order_id, productName and amount from the JSON
										// become the id, name and price shown in DiaLog.
										String[] share_data = ur1[1]
												.split("<");
										try {
											JSONObject jsono = new JSONObject(
													share_data[1]);
											String order_id = jsono.optString(
													"order_id", "");
											String amount = jsono.optString(
													"amount", "");
											String productName = jsono
													.optString("productName",
															"");
											DiaLog(order_id, productName, amount);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else if (ur1[0].equals("toshare")) {

										// Same share handling as the shareinfo case, reached
										// through the '>' action form.
										final String[] shareinfo = ur1[1]
												.split("<");
										try {
											Log.e("TAG", "Showshare");
											JSONObject jsono = new JSONObject(shareinfo[1]);
											String share_url = jsono.optString("share_url","");
											String share_title = jsono.optString("title","");
											String share_image = jsono.optString("image","");
											showShare(share_url, share_title, share_image);
										} catch (Exception e) {
											Log.e("TAG", e.toString());
										}
									}
								}
							} else {
								// Any URL not starting with "olook" is loaded into the same
								// WebView.
								view.loadUrl(url);
							}
						}
					}
				}
			}
			return true;
		}
	}

	private void showShare(String share_url, String share_title, String share_image) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();  
		// 关闭sso授权  
		oks.disableSSOWhenAuthorize();  	             
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.setTitle(share_title);
		oks.setTitleUrl(share_url);  
		oks.setText(share_title+" "+share_url);  
		oks.setImageUrl(share_image);
		oks.setUrl(share_url);  
		oks.setSiteUrl(share_url);  
     
		// 启动分享GUI  
		oks.show(this); 
	}
	
	/**
	 * Item 0 opens the gallery and any other item opens the camera; the stored intent lets
	 * onActivityResult resolve the image path.
	 */
	public void showOptions() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setOnCancelListener(new ReOnCancelListener());
		alertDialog.setTitle(R.string.options);
		alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					mSourceIntent = ImageUtil.choosePicture();
					startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
				} else {
					mSourceIntent = ImageUtil.takeBigPicture();
					startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
				}
			}
		});
		alertDialog.show();
	}
	/**
	 * The WeChat button requests server parameters and leaves the dialog open; the Alipay button
	 * signs and submits the order, then dismisses; cancel only dismisses.
	 */
	public void DiaLog(final String id, final String name, final String price) {
		RelativeLayout inflate = (RelativeLayout) LayoutInflater
				.from(WebActivity2.this).inflate(R.layout.pay_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(WebActivity2.this)
				.create();
		TextView weixin = (TextView) inflate.findViewById(R.id.pay_weixin);
		TextView zhifubao = (TextView) inflate.findViewById(R.id.pay_zhifubao);
		TextView quxiao = (TextView) inflate.findViewById(R.id.pay_quxiao);
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getWeChatParams(id);

			}
		});
		zhifubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// The name serves as both subject and body of the order. The URL-encoded
					// signature is then added in quotes, followed by the sign type:
					// orderInfo&sign="…"&signType.
					String orderInfo = PayUtils.getOrderInfo(name, name, price
							+ "", id);
					String sign = PayUtils.sign(orderInfo);
					sign = URLEncoder.encode(sign, "UTF-8");
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
							+ PayUtils.getSignType();

					// PayTask.pay blocks until the payment ends, so it runs on a new thread. Its
					// result reaches the UI thread as a message to mHandler, and the dialog is
					// closed as soon as the thread starts.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(WebActivity2.this);
							Log.i("tag", "payInfo" + payInfo);
							String result = alipay.pay(payInfo);
							Message msg = new Message();
							msg.what = 2;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
					dialog.dismiss();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// show comes before setContentView because AlertDialog installs its own layout when first
		// shown, which would replace content set earlier.
		dialog.show();
		dialog.getWindow().setContentView(inflate);
	}

	/**
	 * Created with the activity on the UI thread, so the toasts run there; every message is read
	 * as an Alipay result whatever its what value, and success shows nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(WebActivity2.this, getString(R.string.pay_querenzhong), Toast.LENGTH_SHORT)
								.show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(WebActivity2.this, getString(R.string.pay_shibai), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			}
		};
	};
	/**
	 * Asks the server for WeChat pay parameters for this user and order. On success it copies the
	 * parsed WeChatGoods fields into a PayReq and sends it through api; a failed request does
	 * nothing.
	 */
	public void getWeChatParams(String order_id) {
		VolleyHandler<String> volley = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String result) {
				WeChatGoods entity = PlayerApi.analysis_WeChatGoods(result);
				PayReq req = new PayReq();
				req.appId = entity.getAppid();
				req.partnerId = entity.getPartnerid();
				req.prepayId = entity.getPrepayid();
				req.nonceStr = entity.getNoncestr();
				req.timeStamp = entity.getTimestamp();
				req.packageValue = entity.getPackagename();
				req.sign = entity.getSign();
				api.sendReq(req);
			}

			@Override
			public void reqError(String result) {
			}
		};
		// The request URL is built again for the log line, from the same user id and order id.
		VolleyHttpRequest.String_request(PlayerApi.get_WeChatParams(Share
				.getInstance(WebActivity2.this).getUser_ID(), order_id), volley);
		Log.e("WeChat",
				"WeChat==="
						+ PlayerApi.get_WeChatParams(Share.getInstance(
								WebActivity2.this).getUser_ID(), order_id));
	}
}
