/*
 * Hosts one web page in a WebView and turns the page's custom olook links into native actions.
 * onCreate reads the page path and context from the launching Intent, sets user, location, menu
 * and video cookies for the API host, and then loads the page. The inner webViewClient intercepts
 * navigation and dispatches on the URL text to open profiles, players, sharing, the dialer, a pay
 * dialog or a plain reload. File uploads go through a chooser, and the pending WebView callback
 * stays in a field until onActivityResult or a dialog cancel answers it. Payments go either to
 * Alipay on a worker thread that posts its result to mHandler, or to WeChat after a server request
 * returns the signed order parameters.
 */
package com.pz.sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ReWebChomeClient.OpenFileChooserCallBack so a chooser client can hand over a
 * single-Uri upload callback; the multi-Uri upload path is handled by the anonymous
 * WebChromeClient set in onCreate.
 */
public class WebActivity extends Activity implements ReWebChomeClient.OpenFileChooserCallBack {

	private TextView activity_title_center_title;
	private ImageView activity_title_left_image;
	private WebView webView;
	private String path;
	private CookieManager cookieManager;
	private String title;
	/**
	 * Single-Uri upload callback from openFileChooserCallBack; it is answered with null and
	 * cleared when the options dialog is cancelled.
	 */
	private ValueCallback<Uri> mUploadMsg;
	private static final int REQUEST_CODE_PICK_IMAGE = 0;
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
	private Intent mSourceIntent;
	/**
	 * Latitude and longitude are read when the Activity object is built; onCreate replaces an
	 * empty value with "no" before both go into the location cookie.
	 */
	private String wei = ZhiBoApplication.getlat();
	private String jing = ZhiBoApplication.getlng();
	private String video_id = "";
	private String menu = "";
	/**
	 * Request code for the chooser started by onShowFileChooser; onActivityResult only consumes
	 * results with this code while mFilePathCallback is pending.
	 */
	public final static int INPUT_FILE_REQUEST_CODE = 1;
	/**
	 * Pending multi-Uri callback from onShowFileChooser; it is answered once and then set to null.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * file: URI of the temp file the camera was told to write to, used when the camera result
	 * carries no data URI.
	 */
	private String mCameraPhotoPath;
	public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";
	/**
	 * WeChat API handle created in onCreate and used by getWeChatParams to send the pay request.
	 */
	IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Intent inten = getIntent();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		path = inten.getStringExtra("path");
		title = inten.getStringExtra("title");
		video_id = inten.getStringExtra("video_id");
		menu = inten.getStringExtra("menu");
		// Missing extras are normalized so the cookies never carry the text null: a missing menu
		// becomes empty and a missing video_id becomes "no".
		if (menu == null) {
			menu = "";
		}
		// An empty application coordinate is sent as "no", so when neither is known the location
		// cookie reads "no,no".
		if(ZhiBoApplication.getlat().equals("")){
			wei="no";
		}
		if(ZhiBoApplication.getlng().equals("")){
			jing="no";
		}
		if (video_id== null) {
			video_id = "no";
		}

		webView = (WebView) findViewById(R.id.webview);

		final WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		// JavaScript, DOM storage and geolocation are on for the page; the geolocation database
		// lives in the app's private files directory.
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
		webView.getSettings().setBuiltInZoomControls(false);
		// The cookies are set before loadUrl and synced just below, so the first page request
		// already carries them.
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Each setCookie adds one name=value pair for the same host; the openid value is the
		// SignUtil.toMD5 result of "ET" plus the stored open id, upper-cased.
		cookieManager.setCookie("api.app.example", "menu=" + menu);
		cookieManager.setCookie("api.app.example", "user_id=" + Share.getInstance(WebActivity.this).getUser_ID());
		cookieManager.setCookie("api.app.example", "openid=" + SignUtil.toMD5("ET" + Share.getInstance(WebActivity.this).getOpen_ID()).toUpperCase());
		cookieManager.setCookie("api.app.example", "location=" + wei + "," + jing);
		cookieManager.setCookie("api.app.example", "video_id=" + video_id);
		// Replaces the whole default user agent with a fixed app string.
		webView.getSettings().setUserAgentString("app.example_android");
		CookieSyncManager.getInstance().sync();
		// The client is installed before loadUrl, so link clicks and redirects from the first page
		// already go through the olook dispatch.
		webView.setWebViewClient(new webViewClient());
		webView.loadUrl(path);
		Log.e("TAG","path="+path);
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back steps back through WebView history while there is any; returning false
				// otherwise lets the Activity handle back and close.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants geolocation to every origin that asks and, with retain set to true, keeps
				// the grant, so the page never shows a prompt.
				callback.invoke(origin, true, true);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
 
			// For Android 5.0+
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// Double check that we don't have any existing callbacks
				if (mFilePathCallback != null) {
					// The WebView waits on a callback until it is answered, so any older one is
					// answered with null before it is replaced.
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = filePathCallback;

				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera option is added only when some app resolves ACTION_IMAGE_CAPTURE and
				// the output file could be created; otherwise the chooser offers just the gallery.
				if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
					// Create the File where the photo should go
					File photoFile = null;
					try {
						photoFile = createImageFile();
						takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
					} catch (IOException ex) {
						// Error occurred while creating the File

					}

					// Continue only if the File was successfully created
					if (photoFile != null) {
						// Remembered so onActivityResult can return this file when the camera
						// gives back no data.
						mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
					} else {
						takePictureIntent = null;
					}
				}

				Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
				contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
				contentSelectionIntent.setType("image/*");

				Intent[] extraIntents;
				if (takePictureIntent != null) {
					extraIntents = new Intent[]{takePictureIntent};
				} else {
					extraIntents = new Intent[0];
				}

				// The chooser wraps the gallery request and lists the camera intent, if there is
				// one, as an extra initial option.
				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
				startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
				// Returning true tells the WebView that this activity will answer
				// mFilePathCallback.
				return true;
			}
		});

	}
	/**
	 * create file image
	 */
	private File createImageFile() throws IOException {
		// The name is JPEG_ plus a yyyyMMdd_HHmmss stamp and an underscore; createTempFile adds
		// its own unique part and .jpg, and throws IOException if the public Pictures directory
		// cannot take the file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		File imageFile = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);
		return imageFile;
	}

	/**
	 * Method call back onActivityResult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results with other request codes, or with no pending multi-Uri callback, go to the
		// default handling.
		if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		// Stays null for a cancelled or failed pick, which tells the page that nothing was chosen.
		Uri[] results = null;

		// Check that the response is a good one
		if (resultCode == Activity.RESULT_OK) {
			// A camera that wrote to EXTRA_OUTPUT may return no Intent or no data string, so the
			// saved photo path is used; a gallery pick returns its content URI as the data string.
			if (data == null) {
				// If there is not data, then we may have taken a photo
				if (mCameraPhotoPath != null) {
					results = new Uri[]{Uri.parse(mCameraPhotoPath)};
				}
			} else {
				String dataString = data.getDataString();
				if (dataString != null) {
					results = new Uri[]{Uri.parse(dataString)};
				} else if (mCameraPhotoPath != null) {
					results = new Uri[]{Uri.parse(mCameraPhotoPath)};
				}
			}
		}

		// Answer once and clear, so the next onShowFileChooser starts fresh.
		mFilePathCallback.onReceiveValue(results);
		mFilePathCallback = null;
	}

	@Override
	protected void onDestroy() {
		// Destroying the WebView releases its resources before the Activity goes away.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
	/**
	 * Shares a link through OnekeyShare with SSO disabled; the text is the title, a space and the
	 * URL, and the same URL serves as title link, page URL and site URL. ShareSDK is initialized
	 * on each call.
	 */
	private void showShare(String url,String title,String image) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(title+" "+url);
		oks.setUrl(url);
		oks.setSiteUrl(url);

	// 启动分享GUI
		oks.show(this);
	}
	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
		// Stores the single-Uri callback and asks the user to choose gallery or camera; cancelling
		// the dialog answers it with null through ReOnCancelListener.
		mUploadMsg = uploadMsg;
		showOptions();

	}

	public void showOptions() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setOnCancelListener(new ReOnCancelListener());
		alertDialog.setTitle(R.string.options);
		alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Item 0 picks an existing picture and any other item takes a new one; each starts
				// with its own request code.
				if (i == 0) {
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
	 * Intercepts navigation; shouldOverrideUrlLoading returns true on every path, so the WebView
	 * never follows a URL by itself and only the explicit loadUrl calls below change the page.
	 */
	class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("olook://touser")) {
				String no[] = url.split("<");
				String user_id = no[1];
				Log.e("TAG", "seeUser id=" + user_id);

				Intent intent = new Intent(WebActivity.this, ZhuYeActivity.class);

				intent.putExtra("user_id", user_id);
				startActivity(intent);

			} else {
				if(url.contains("olook://tolink.toapp>?wx")){
					Log.e("TAG","wx");
					final String qqwx[]=url.split("=");
					// The left button only dismisses the popup; the right one copies the id to the
					// clipboard and leaves the popup open.
					final NormalPop wxpop = new NormalPop(WebActivity.this, "微信", "详情请咨询微信:"+qqwx[1].toString(), "取消", "复制");
					wxpop.setFootLeftOnclick(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							wxpop.dismiss();
						}
					});
					wxpop.setFootRightOnclick(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
							clip.setText(qqwx[1].toString()); // 复制

						}
					});

					wxpop.showAtLocation(webView, Gravity.CENTER, 0, 0);
				}
				// Same handling as the wx case, with the id shown as a QQ number.
				if(url.contains("olook://tolink.toapp>?qq")){
					Log.e("TAG","qq");
					final String qqwx[]=url.split("=");
					final NormalPop qqpop = new NormalPop(WebActivity.this, "QQ", "详情请咨询QQ:"+qqwx[1].toString(), "取消", "复制");
					qqpop.setFootLeftOnclick(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							qqpop.dismiss();
						}
					});
					qqpop.setFootRightOnclick(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
							clip.setText(qqwx[1].toString()); // 复制

						}
					});

					qqpop.showAtLocation(webView, Gravity.CENTER, 0, 0);
				}
				// An identify link closes this page.
				if (url.contains("olook://identify.toapp")) {
					WebActivity.this.finish();

				} else if (url.contains("olook://seeuser")) {
					String no[] = url.split("!");
					String user_id = no[1];
					Log.e("TAG", "seeUser id=" + user_id);

					Intent intent = new Intent(WebActivity.this, ZhuYeActivity.class);

					intent.putExtra("user_id", user_id);
					startActivity(intent);

				}else if(url.contains("olook://shareinfo")){
					// The text after the first '<' must be a JSON object with share_url, title and
					// image; parse errors are only logged.
					String JsonURL[] = url.split("<");
					try {
						Log.e("TAG","Showshare");
						JSONObject info=new JSONObject(JsonURL[1]);
						String share_url =info.optString("share_url","");
						String title =info.optString("title","");
						String image =info.optString("image","");
						showShare(share_url,title,image);
					}catch (Exception e){
						Log.e("TAG",e+"");
					}
				}else if (url.contains("olook://videoinfo_lb")) {//回看web
					// Replay data is the JSON after the first '<'; share_replay_path becomes the
					// share URL, and missing keys become empty strings through optString.
					String JsonURL[] = url.split("<");
					String path = "";
					String views = "";
					String praise = "";
					String user_image = "";
					String user_id = "";
					String video_id = "";
					String title = "";
					String share_url = "";
					String video_dec = "";
					String start_time = "";
					try {
						JSONObject json = new JSONObject(JsonURL[1]);
						path = json.optString("path");
						views = json.optString("views");
						praise = json.optString("praise");
						user_image = json.optString("user_image");
						user_id = json.optString("user_id");
						video_id = json.optString("video_id");
						title = json.optString("title");
						share_url = json.optString("share_replay_path");
						video_dec = json.optString("video_dec");
						start_time = json.optString("start_time");
						LuBoActivity.startActivity(WebActivity.this, user_id, views, praise, user_image, video_id, title, share_url, path, video_dec, start_time);

					} catch (Exception e) {
						e.printStackTrace();
						Log.e("TAG", "" + e);
					}
				} else if (url.contains("guankan_lb")) {//回看web
					String JsonURL[] = url.split("<");
					String path = "";
					String views = "";
					String praise = "";
					String user_image = "";
					String user_id = "";
					String video_id = "";
					String title = "";
					String share_url = "";
					String video_dec = "";
					String start_time = "";
					try {
						JSONObject json = new JSONObject(JsonURL[1]);
						path = json.optString("path");
						views = json.optString("views");
						praise = json.optString("praise");
						user_image = json.optString("user_image");
						user_id = json.optString("user_id");
						video_id = json.optString("video_id");
						title = json.optString("title");
						share_url = json.optString("share_replay_path");
						video_dec = json.optString("video_dec");
						start_time = json.optString("start_time");
						LuBoActivity.startActivity(WebActivity.this, user_id, views, praise, user_image, video_id, title, share_url, path, video_dec, start_time);

					} catch (Exception e) {
						e.printStackTrace();
						Log.e("TAG", "" + e);
					}
				}else if (url.contains("tel:")) {
					Intent intent = new Intent();
					intent.setData(Uri.parse(url));
					intent.setAction(Intent.ACTION_DIAL);
					startActivity(intent);
				}else {
					String prefix = url.length() >= 12 ? url.substring(0, 12) : url;
					int qingqiu = url.indexOf("olook://identify.toapp");
					if (prefix.equals("olooknewweb:")) {
						String webUrl = url.replace("olooknewweb", "http");
						Log.e("yjy", "http:" + webUrl);
						view.loadUrl(webUrl);
					} else if (prefix.equals("olooknewwebs")) {
						String webUrl = url.replace("olooknewwebs", "https");
						view.loadUrl(webUrl);
						Log.e("yjy", "http:" + webUrl);
					} else {
						Log.e("yjy", "webview1---" + url);
						// Any other URL starting with olook is an app command. For
						// olook:x>zb&a<{json}, the part after the first '>' is zb&a<{json}; the
						// command is zb, before '&', and the JSON follows the first '<', so the
						// JSON itself cannot hold '>', '&' or '<' without being cut.
						String str = url.length() >= 5 ? url.substring(0, 5) : url;
						if (str.equals("olook")) {
							Log.e("yjy", "webview222---" + url);
							String sss[] = url.split(">");
							// fanhui and menu both close the page.
							if (sss[1].equals("fanhui")) {
								WebActivity.this.finish();
							} else if (sss[1].equals("menu")) {
								WebActivity.this.finish();
							} else {
								String s[] = sss[1].split("&");
								// zb opens the camera setup screen with the activity, shop,
								// country and city values from the JSON.
								if (s[0].equals("zb")) {

									String s1[] = s[1].split("<");

									try {
										JSONObject json = new JSONObject(s1[1]);
										String country = json.optString("country", "");
										String city = json.optString("city", "");
										String act_id = json.optString("act_id", "");
										String act_shop_id = json.optString("act_shop_id", "");

										Intent intent = new Intent(WebActivity.this, BeforeCameraActivity.class);
										intent.putExtra("act_id", act_id);
										intent.putExtra("act_shop_id", act_shop_id);
										intent.putExtra("country", country);
										intent.putExtra("city", city);
										startActivity(intent);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								if (s[0].equals("guankan_lb")) {
									String JsonURL[] = s[1].split("<");
									String path = "";
									String views = "";
									String praise = "";
									String user_image = "";
									String user_id = "";
									String video_id = "";
									String title = "";
									String share_url = "";
									String video_dec = "";
									String start_time = "";
									try {
										JSONObject json = new JSONObject(JsonURL[1]);
										path = json.optString("path");
										views = json.optString("views");
										praise = json.optString("praise");
										user_image = json.optString("user_image");
										user_id = json.optString("user_id");
										video_id = json.optString("video_id");
										title = json.optString("title");
										share_url = json.optString("share_replay_path");
										video_dec = json.optString("video_dec");
										start_time = json.optString("start_time");
										LuBoActivity.startActivity(WebActivity.this, user_id, views, praise, user_image, video_id, title, share_url, path, video_dec, start_time);
										WebActivity.this.finish();
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("TAG", "" + e);
									}
								} else if (s[0].equals("guankan_zb")) {

									// guankan_zb opens the live player; the JSON's path key is
									// passed on as servive_ip.
									String s1[] = s[1].split("<");
									Log.e("yjy", "web----wwww-----" + s1[1]);
									String ss = s1[1];
									try {
										JSONObject json2 = new JSONObject(s1[1]);
										String servive_ip = json2.optString("path", "");
										String user_name = json2.optString("user_name", "");
										String user_id = json2.optString("user_id", "");
										String user_image = json2.optString("user_image", "");
										String video_id = json2.optString("video_id", "");
										String title = json2.optString("title", "");
										String location = json2.optString("location", "");
										String image = json2.optString("image", "");
										String socket_info = json2.optString("socket_info", "");
										String address = json2.optString("address", "");
										String start_time = json2.optString("start_time", "");


										Player2.StartActivity(WebActivity.this, user_id, video_id, title, location, address,image, user_name, user_image, socket_info, start_time, servive_ip);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								} else if (s[0].equals("yonghu")) {
									// yonghu takes the user id after the first '!' in the part
									// that follows '&'.
									String no[] = s[1].split("!");
									String user_id = no[1];
									Intent intent = new Intent(WebActivity.this, ZhuYeActivity.class);
									intent.putExtra("user_id", user_id);
									startActivity(intent);
								} else if (s[0].equals("fanyi")) {
									Intent intent = new Intent(WebActivity.this, FanYiActivity.class);
									startActivity(intent);
								} else if (s[0].equals("fukuan")) {
									// fukuan opens the pay dialog; DiaLog takes id, name and
									// price, so the order id, product name and amount are passed
									// in that order.
									String url1[] = s[1].split("<");
									JSONObject json;
									try {
										json = new JSONObject(url1[1]);
										String order_id = json.optString("order_id", "");
										String amount = json.optString("amount","");
										String productName = json.optString("productName", "");
										DiaLog(order_id,productName,amount);

									} catch (JSONException e) {
										e.printStackTrace();
									}


								}else if(s[0].equals("toshare")){
									String JsonURL[] = s[1].split("<");
									try {
										Log.e("TAG","Showshare");
										JSONObject info=new JSONObject(JsonURL[1]);
										String share_url =info.optString("share_url","");
										String title =info.optString("title","");
										String image =info.optString("image","");
										showShare(share_url,title,image);
									}catch (Exception e){
										Log.e("TAG",e+"");
									}

								}


							}

						} else {
							// Ordinary URLs load in this same WebView, not in an external browser.
							view.loadUrl(url);
						}
					}
				}
			}
			return true;
		}
	}
	/**
	 * Answers the single-Uri upload callback with null when the options dialog is cancelled, so
	 * the page is not left waiting.
	 */
	private class ReOnCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialogInterface) {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
		}

	}
	/**
	 * Shows the custom pay layout with WeChat, Alipay and cancel choices. The layout is set after
	 * show() because an AlertDialog builds its own content when shown, which would replace content
	 * set earlier.
	 */
	public void DiaLog(final String id, final String name,final String price) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pay_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		TextView weixin = (TextView) layout.findViewById(R.id.pay_weixin);
		TextView zhifubao = (TextView) layout.findViewById(R.id.pay_zhifubao);
		TextView quxiao = (TextView) layout.findViewById(R.id.pay_quxiao);
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// WeChat first fetches signed parameters for this order from the server.
				getWeChatParams(id);
			}
		});
		zhifubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The Alipay order string uses name as both subject and body, plus price and
					// id; PayUtils signs it, and the signature is URL-encoded as UTF-8 before it
					// is appended in quotes with the sign type.
					String orderInfo = PayUtils.getOrderInfo(name, name,""+price,id);
					String sign = URLEncoder.encode(PayUtils.sign(orderInfo),"UTF-8");
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtils.getSignType();

					// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread
					// and passes the raw result to mHandler as message 2.
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(WebActivity.this);
							Log.i("tag", "payInfo" + payInfo);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(payInfo);

							Message msg = new Message();
							msg.what = 2;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
					// The dialog closes as soon as the payment thread starts.
					dialog.dismiss();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.getWindow().setContentView(layout);
	}
	/**
	 * Created as a field on the main thread, so handleMessage runs there and can show toasts; it
	 * parses every message as an Alipay result, whatever its what value.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			int what = msg.what;
			PayResult payResult = new PayResult((String) msg.obj);
			// Status 9000 shows nothing, 8000 shows the pending-confirmation toast, and any other
			// status shows the failure toast.
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {

			} else {
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(WebActivity.this, getString(R.string.pay_querenzhong), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WebActivity.this, getString(R.string.pay_shibai), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * Requests WeChat prepay parameters for the current user and the order; on success, each field
	 * of the parsed WeChatGoods is copied into a PayReq and sent through api, which hands over to
	 * the WeChat app.
	 */
	public void getWeChatParams(String order_id) {
		VolleyHandler<String> xiaoxishoucan = new VolleyHandler<String>() {
			@Override
			public void reqError(String paramString) {

			}

			@Override
			public void reqSuccess(String paramRequesttype) {
				WeChatGoods wechatgoods = PlayerApi.analysis_WeChatGoods(paramRequesttype);
				PayReq reqq = new PayReq();
				reqq.appId = wechatgoods.getAppid();
				reqq.partnerId = wechatgoods.getPartnerid();
				reqq.prepayId = wechatgoods.getPrepayid();
				reqq.nonceStr = wechatgoods.getNoncestr();
				reqq.timeStamp = wechatgoods.getTimestamp();
				reqq.packageValue = wechatgoods.getPackagename();
				reqq.sign = wechatgoods.getSign();
				api.sendReq(reqq);
			}
		};
		VolleyHttpRequest.String_request(PlayerApi.get_WeChatParams(Share.getInstance(WebActivity.this).getUser_ID(), order_id), xiaoxishoucan);
		// The request URL is built a second time for this log line.
		Log.e("WeChat", "WeChat===" + PlayerApi.get_WeChatParams(Share.getInstance(WebActivity.this).getUser_ID(), order_id));
	}

}
