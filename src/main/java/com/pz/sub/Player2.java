/*
 * Plays a live video stream from the URL passed in the launch intent through a PLMediaPlayer on a
 * SurfaceView, and lays chat, likes, follow controls and a share menu over it. onCreate reads the
 * intent extras, sets the player options and wires the views. It then starts three repeating
 * daemon timers that post to main-thread handlers: chat drain every 100 ms, viewer list and stream
 * status every 10 s, and a socket check every 3 s. It also starts a thread that builds the TCP
 * socket singletons. Incoming socket messages arrive as "BC" broadcasts and are parsed into
 * SocketEntity objects: chat lines are queued into list and chatList, and likes draw hearts. Likes
 * and follow notices go out as newline-terminated JSON over the socket, typed comments go to an
 * HTTP endpoint, and onDestroy tears all of this down.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.torletra.zxqc.R;
import com.google.gson.Gson;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pz.adapter.HorizontalListViewAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.SocketEntity;
import com.pz.entity.UserInfoEntity;
import com.pz.entity.ZhuBo_guankan;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.socket.Const;
import com.pz.socket.NetManager;
import com.pz.socket.SocketThreadManager;
import com.pz.socket.TCPClient;
import com.pz.ui.tab.TabActivity;
import com.pz.util.PopuItem;
import com.pz.util.PopuJar;
import com.pz.util.PopuJar.OnPopuItemClickListener;
import com.pz.util.Share;
import com.pz.util.TimeUtil;
import com.pz.util.Util;
import com.pz.widget.HeartLayout;
import com.pz.widget.HorizontalListView;
import com.pz.widget.NormalPop;
import com.pz.widget.RoundImageView;
import com.pz.widget.popu;
import com.pz.widget.popu1;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity that is also the click listener for the send button; every other view gets its
 * own anonymous listener.
 */
public class Player2 extends Activity implements OnClickListener {
	private static final String TAG = Player2.class.getSimpleName();
	/**
	 * Action ids handed to PopuJar with each share item; onItemClick compares the actionId it gets
	 * back against these to pick a platform, so each value must stay distinct.
	 */
	private static final int ID_WECHAT = 1;
	private static final int ID_PENG = 2;
	private static final int ID_QQ = 3;
	private static final int ID_QZONE = 4;
	private static final int ID_SINA = 5;
	private static final int ID_FACEBOOK = 6;
	private static final int ID_TWITTER = 7;

	/**
	 * Static, so whichever instance ran onCreate last decides what every reader sees. user_id is
	 * the streamer whose profile, follow state and share link this screen shows, and the share
	 * listener reads title back through Player2.title.
	 */
	public static String user_id = null, title = null, location = null;
	private LinearLayout chatlayout;
	private EditText editText;
	private TextView send_btn;
	private RelativeLayout zhibo_youke;
	private RoundImageView zhibo_youke_image;
	private HorizontalListView horizontalListView;
	private HorizontalListViewAdapter adapter;
	private ImageView player_fanyi, player_fenxiang, player_guanbi, player_pinglun, zhibo_youke_image_vip;
	private RelativeLayout player_message, player_icon, video_root;
	private UserInfoEntity entity;
	private TextView zhibo_youke_guanzhu, timestamp;
	private popu1 picPopupWindow;
	private BroadcastReceiver bcReceiver;

	private SurfaceView mSurfaceView;
	private PLMediaPlayer mMediaPlayer;
	/**
	 * Filled by surfaceChanged and read by onVideoSizeChanged to scale the video; both stay 0
	 * until the surface first reports its size.
	 */
	private int mSurfaceWidth = 0, mSurfaceHeight = 0;
	private boolean mIsStopped = false;
	/**
	 * Starts true so that showToastTips stays silent until onResume has run; onPause sets it back.
	 */
	private boolean mIsActivityPaused = true;
	private AVOptions mAVOptions;
	/**
	 * isPopu becomes true once a swipe has opened the chat panel, and from then on incoming
	 * messages refresh that panel. isIs is flipped by the translate button: true keeps the
	 * original text, false routes chat through translate. isre stops regBroadcast from running
	 * twice. first_in lets the first like from another user pass without a heart.
	 */
	private boolean isPopu = false, isIs = true, isre = true, first_in = true;
	/**
	 * socket_ip and socket_port come from splitting socket_info. socket_name, socket_image,
	 * socket_auth and socket_user_id are the viewer's own profile values from Share, stamped on
	 * every outgoing socket message.
	 */
	private String path = null, video_id = null, address = null, image = null, user_name = null, user_image = null,
			start_time = null,
			socket_info = null, socket_ip = null, socket_port = null, socket_name = null, socket_image = null,
			socket_auth = null,
			socket_user_id = null;
	/**
	 * Assigned on the network thread, and also by restartSocket; send_content reads it to reach
	 * Share.
	 */
	public static Context s_context;
	/**
	 * Blocked-word list from resources; onClick refuses any message that contains one of these as
	 * a substring.
	 */
	private String[] array = null;
	private ZhuBo_guankan guankan;
	/**
	 * Holds the like count taken from the content of the latest like message, written only by
	 * handler3.
	 */
	private int zanNum = 0;
	private HeartLayout mHeartLayout;
	/**
	 * Five heart images; callers pick one with nextInt(5), which yields an index from 0 to 4 and
	 * so always stays in range.
	 */
	int[] zan_image = {R.drawable.zan_aixin, R.drawable.zan_bang, R.drawable.zan_daxiang, R.drawable.zan_reqiqiu,
			R.drawable.zan_zhuanshi};
	private Random mRandom = new Random();
	/**
	 * Full chat history shared with the popu and popu1 panels through their static adapters, and
	 * reset by each onCreate. list, below, is only the queue of lines still waiting to be drawn on
	 * the overlay.
	 */
	public static List<SocketEntity> chatList;
	private List<SocketEntity> list = new ArrayList<>();

	/**
	 * Daemon timers. Their tasks only post messages, so all real work runs on the main thread
	 * inside the handlers.
	 */
	private Timer timer = new Timer(true);
	private Timer timer1 = new Timer(true);
	private Timer timer4 = new Timer(true);

	/**
	 * Main-looper handler passed to every SocketThreadManager.sendMsg call; when it receives what
	 * 1 it puts a single space into the edit box.
	 */
	Handler handler = null;
	private Thread netThread = null;

	/**
	 * Packs every argument into intent extras, and FLAG_ACTIVITY_NEW_TASK lets it be started from
	 * a non-activity context. socket_info must be "host:port", because onCreate splits it on ':'.
	 * The "liveStreaming" and "mediaCodec" extras are not set here, so onCreate falls back to its
	 * defaults of 1 and 0.
	 */
	public static void StartActivity(Context context, String user_id, String video_id, String title, String location,
			String address, String image, String user_name, String user_image, String socket_info, String start_time, String path) {
		Intent intent = new Intent(context, Player2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("user_id", user_id);
		intent.putExtra("video_id", video_id);
		intent.putExtra("title", title);
		intent.putExtra("location", location);
		intent.putExtra("address", address);
		intent.putExtra("image", image);
		intent.putExtra("user_name", user_name);
		intent.putExtra("user_image", user_image);
		intent.putExtra("socket_info", socket_info);
		intent.putExtra("start_time", start_time);
		intent.putExtra("path", path);
		context.startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		setContentView(R.layout.activity_player2);
		mSurfaceView = (SurfaceView) findViewById(R.id.SurfaceView);
		timestamp = (TextView) findViewById(R.id.timestamp);
		// Surface callbacks fire only after the window is laid out, which comes after onCreate
		// returns, so path, set below, is already filled when surfaceCreated calls prepare.
		mSurfaceView.getHolder().addCallback(mCallback);

		chatList = new ArrayList<>();
		Intent intent = getIntent();
		path = intent.getStringExtra("path");
		user_id = intent.getStringExtra("user_id");
		video_id = intent.getStringExtra("video_id");
		title = intent.getStringExtra("title");
		location = intent.getStringExtra("location");
		address = intent.getStringExtra("address");
		image = intent.getStringExtra("image");
		user_name = intent.getStringExtra("user_name");
		user_image = intent.getStringExtra("user_image");
		socket_info = intent.getStringExtra("socket_info");
		start_time = intent.getStringExtra("start_time");
		// A null socket_info throws here, and so does one with no colon. For example "abc:9000"
		// gives ip "abc" and port "9000"; with more colons, only the first two pieces are kept.
		String[] string = socket_info.split(":");
		socket_ip = string[0];
		socket_port = string[1];
		// Saves the stream path to Share and sets its push flag to "1".
		Share.getInstance(this).putPath(path);
		Share.getInstance(this).putIsPush("1");
		socket_name = Share.getInstance(this).getUser_Name();
		socket_image = Share.getInstance(this).getUser_Image();
		socket_auth = Share.getInstance(this).getAuth();
		socket_user_id = Share.getInstance(this).getUser_ID();

		mAVOptions = new AVOptions();
		// Defaults to 1 when the extra is missing, as it is when launched through StartActivity,
		// which turns on live-streaming mode and the delay optimisation below.
		int isLiveStreaming = getIntent().getIntExtra("liveStreaming", 1);

		// the unit of timeout is ms
		mAVOptions.setInteger("timeout", 10000);
		// Both player timeouts are 10 s; when they trip, the error listener receives them as error
		// codes and ends the activity.
		mAVOptions.setInteger("get-av-frame-timeout", 10000);
		// Some optimization with buffering mechanism when set to 1
		mAVOptions.setInteger("live-streaming", isLiveStreaming);
		if (isLiveStreaming == 1) {
			mAVOptions.setInteger("delay-optimization", 1);
		}
		// 1 -> hw codec enable, 0 -> disable
		int codec = getIntent().getIntExtra("mediaCodec", 0);
		// Defaults to 0, so software decoding is used unless a caller passes "mediaCodec" = 1.
		mAVOptions.setInteger("mediacodec", codec);
		// whether start play automatically after prepared
		mAVOptions.setInteger("start-on-prepared", 0);
		// Focus is requested with a null listener, and onDestroy abandons it with the same null.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (start_time != null) {
			// start_time is handed to TimeUtil with the pattern "yyyy.MM.dd"; when it is null, the
			// timestamp view keeps its layout text.
			timestamp.setText(TimeUtil.TimeStamp2Date(start_time, "yyyy.MM.dd"));
		}
		//初始化分享
		ShareSDK.initSDK(this);
		// One params object is shared by the WeChat, Moments, Weibo, QQ and QZone branches, so
		// fields set by one share, such as share type 4 or the title, are still set when a later
		// share reuses it.
		final QQ.ShareParams params0 = new QQ.ShareParams();
		// The share link is built once, from the video and streamer ids as they stand when
		// onCreate runs.
		final String share = "http://api.sharehost.example/index.php/index/share?type=video&video_id=" + video_id
				+ "&user_id=" + user_id;
		chatlayout = (LinearLayout) findViewById(R.id.linear);
		editText = (EditText) findViewById(R.id.edit);
		send_btn = (TextView) findViewById(R.id.send);
		send_btn.setOnClickListener(this);
		zhibo_youke = (RelativeLayout) findViewById(R.id.zhibo_youke);
		zhibo_youke_image = (RoundImageView) findViewById(R.id.zhibo_youke_image);
		horizontalListView = (HorizontalListView) findViewById(R.id.horzio_list2);
		player_fanyi = (ImageView) findViewById(R.id.player_fanyi);
		player_fenxiang = (ImageView) findViewById(R.id.player_fenxiang);
		player_guanbi = (ImageView) findViewById(R.id.player_guanbi);
		player_pinglun = (ImageView) findViewById(R.id.player_pinglun);
		player_message = (RelativeLayout) findViewById(R.id.player_message);
		player_icon = (RelativeLayout) findViewById(R.id.player_icon);
		video_root = (RelativeLayout) findViewById(R.id.video_root);
		zhibo_youke_guanzhu = (TextView) findViewById(R.id.zhibo_youke_guanzhu);
		zhibo_youke_image_vip = (ImageView) findViewById(R.id.zhibo_youke_image_vip);
		array = getResources().getStringArray(R.array.minganci);

		// Both calls start asynchronous requests; the viewer strip and the streamer avatar fill in
		// when the responses arrive.
		setGuanKanImage();
		String url = PlayerApi.get_user_info(user_id);
		get_user_info(url);

		player_guanbi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends the analytics kill notification before finishing, so the session is closed
				// even though the process may live on.
				MobclickAgent.onKillProcess(Player2.this);
				finish();
			}
		});
		//展示分享渠道
		final PopuItem item = new PopuItem(ID_WECHAT, getResources().getString(R.string.weixin),
				getResources().getDrawable(R.drawable.share_weixin));
		final PopuItem item1 = new PopuItem(ID_PENG, getResources().getString(R.string.pengyouquan),
				getResources().getDrawable(R.drawable.share_pengyouquan));
		final PopuItem item2 = new PopuItem(ID_SINA, getResources().getString(R.string.weibo),
				getResources().getDrawable(R.drawable.share_weibo));
		final PopuItem item3 = new PopuItem(ID_QQ, getResources().getString(R.string.qq),
				getResources().getDrawable(R.drawable.share_qq));
		final PopuItem item4 = new PopuItem(ID_QZONE, getResources().getString(R.string.qqzone),
				getResources().getDrawable(R.drawable.share_qzone));
		final PopuItem item5 = new PopuItem(ID_FACEBOOK, "Facebook",
				getResources().getDrawable(R.drawable.share_facebook));
		final PopuItem item6 = new PopuItem(ID_TWITTER, "Twitter",
				getResources().getDrawable(R.drawable.share_twitter));

		// Items are shown in the order they are added, but the click callback routes on each
		// item's action id, not on its position.
		final PopuJar mPopu = new PopuJar(this, 1);
		mPopu.addPopuItem(item);
		mPopu.addPopuItem(item1);
		mPopu.addPopuItem(item2);
		mPopu.addPopuItem(item3);
		mPopu.addPopuItem(item4);
		mPopu.addPopuItem(item5);
		mPopu.addPopuItem(item6);

		mPopu.setOnPopuItemClickListener(new OnPopuItemClickListener() {
			@Override
			public void onItemClick(PopuJar source, int pos, int actionId) {
				// The log uses both the instance address field and the static title.
				Log.i("tag", "address" + address);
				Log.i("tag", "title" + Player2.title);
				mPopu.getPopuItem(pos);
				/**
				 * 微信好友
				 *
				 */
				if (actionId == ID_WECHAT) {
					MobclickAgent.onEvent(getApplicationContext(), "zhibo_in_weixin");
					// 4: web page share
					params0.setShareType(4);
					params0.setText(user_name + getResources().getString(R.string.fenxiang_ing) + address
							+ getResources().getString(R.string.btn_zhibo) + "," + getResources().getString(R.string.onlookers));
					params0.setImageUrl(user_image);
					params0.setUrl(share);

					Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
					weixin.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {

						}

						@Override
						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

						}

						@Override
						public void onCancel(Platform arg0, int arg1) {

						}
					});
					weixin.share(params0);
				}
				/**
				 * 微信朋友圈
				 */
				else if (actionId == ID_PENG) {
					MobclickAgent.onEvent(getApplicationContext(), "zhibo_in_pengyouquan");
					params0.setShareType(4);
					// Moments sets the title rather than the text; since params0 is shared, any
					// text left by an earlier WeChat share is still set.
					params0.setTitle(user_name + getResources().getString(R.string.fenxiang_ing) + address
							+ getResources().getString(R.string.btn_zhibo) + "," + getResources().getString(R.string.onlookers));
					params0.setImageUrl(user_image);
					params0.setUrl(share);

					Platform pengyouquan = ShareSDK.getPlatform(WechatMoments.NAME);
					pengyouquan.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {

						}

						@Override
						public void onCancel(Platform arg0, int arg1) {

						}

						@Override
						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

						}
					});
					pengyouquan.share(params0);
				}
				/**
				 * 新浪
				 */
				else if (actionId == ID_SINA) {
					MobclickAgent.onEvent(getApplicationContext(), "zhibo_in_sina");
					params0.setText(user_name + getResources().getString(R.string.fenxiang_ing) + address
							+ getResources().getString(R.string.btn_zhibo) + "," + getResources().getString(R.string.onlookers));
					params0.setTitleUrl(share);
					params0.setImageUrl(user_image);
					params0.setSite(getResources().getString(R.string.app_name));
					Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
					sina.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {

						}

						@Override
						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

						}

						@Override
						public void onCancel(Platform arg0, int arg1) {

						}
					});
					sina.share(params0);
				}
				/**
				 * QQ好友
				 */
				else if (actionId == ID_QQ) {
					MobclickAgent.onEvent(getApplicationContext(), "zhibo_in_qq");
					params0.setText(user_name + getResources().getString(R.string.fenxiang_ing) + address
							+ getResources().getString(R.string.btn_zhibo) + "," + getResources().getString(R.string.onlookers));
					params0.setTitleUrl(share);
					params0.setImageUrl(user_image);
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					qq.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {

						}

						@Override
						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

						}

						@Override
						public void onCancel(Platform arg0, int arg1) {

						}
					});
					qq.share(params0);
				}
				/**
				 * QQ空间
				 */
				else if (actionId == ID_QZONE) {
					MobclickAgent.onEvent(getApplicationContext(), "zhibo_in_qqkongjian");
					params0.setText(user_name + getResources().getString(R.string.fenxiang_ing) + address
							+ getResources().getString(R.string.btn_zhibo) + "," + getResources().getString(R.string.onlookers));
					params0.setTitleUrl(share);
					params0.setImageUrl(user_image);
					params0.setSite(getResources().getString(R.string.app_name));
					Platform qqKongjian = ShareSDK.getPlatform(QZone.NAME);
					qqKongjian.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {

						}

						@Override
						public void onCancel(Platform arg0, int arg1) {

						}

						@Override
						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

						}

					});
					qqKongjian.share(params0);
				} else if (actionId == ID_FACEBOOK) {
					// Facebook and Twitter work differently from the other branches: authorize()
					// is called first, and the share dialog is built and shown only in onComplete,
					// after authorisation succeeds. Errors are printed and cancels are ignored.
					Platform facebookplat = ShareSDK.getPlatform(Player2.this, Facebook.NAME);
					facebookplat.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform plat, int action, Throwable t) {
							t.printStackTrace();
						}

						@Override
						public void onCancel(Platform plat, int action) {
						}

						@Override
						public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
							OnekeyShare oks = new OnekeyShare();
							oks.setText(user_name + getResources().getString(R.string.fenxiang_ing) + address
									+ getResources().getString(R.string.btn_zhibo) + "," + getResources().getString(R.string.onlookers));
							oks.setImageUrl(user_image);
							oks.setPlatform(Facebook.NAME);
							oks.show(getApplicationContext());
						}
					});
					facebookplat.authorize();
				} else if (actionId == ID_TWITTER) {
					MobclickAgent.onEvent(getApplicationContext(), "zhibo_in_twitter");
					Platform twtterplat = ShareSDK.getPlatform(Player2.this, Twitter.NAME);
					twtterplat.setPlatformActionListener(new PlatformActionListener() {
						@Override
						public void onError(Platform plat, int action, Throwable t) {
							t.printStackTrace();
						}

						@Override
						public void onCancel(Platform plat, int action) {
						}

						@Override
						public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
							OnekeyShare oks = new OnekeyShare();
							oks.setText(user_name + getResources().getString(R.string.fenxiang_ing) + address
									+ getResources().getString(R.string.btn_zhibo) + "," + getResources().getString(R.string.onlookers));
							oks.setImageUrl(user_image);
							oks.setPlatform(Twitter.NAME);
							oks.show(getApplicationContext());
						}
					});
					twtterplat.authorize();
				}
			}
		});

		player_fenxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pop-up is shown first and its animation style is set to 5 afterwards.
				mPopu.show(v);
				mPopu.setAnimStyle(5);
			}
		});

		player_fanyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps between original and translated chat. regBroadcast reads isIs on each
				// incoming message, so the switch applies only to messages that arrive after the
				// tap.
				if (isIs) {
					isIs = false;
					player_fanyi.setImageResource(R.drawable.fanyi2);
				} else {
					isIs = true;
					player_fanyi.setImageResource(R.drawable.fanyi);
				}
			}
		});

		player_pinglun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				player_message.setVisibility(View.VISIBLE);
				player_icon.setVisibility(View.GONE);
				// Opens the message bar, then after 500 ms handler3 gets what 1, focuses the edit
				// box and toggles the keyboard, by which time the bar's visibility change has been
				// laid out.
				handler3.sendEmptyMessageDelayed(1, 500);

			}
		});

		zhibo_youke_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the profile dialog for the streamer entity that get_user_info stored.
				init(entity);
			}
		});
		zhibo_youke_guanzhu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's label stands for the follow state: only the "follow" label starts a
				// request, and tapping the "followed" label does nothing here. The socket notice
				// below is sent right away, without waiting for the HTTP result.
				if (zhibo_youke_guanzhu.getText().equals(getResources().getString(R.string.jiaguanzhu))) {
					VolleyHandler<String> handler1 = new VolleyHandler<String>() {
						@Override
						public void reqSuccess(String response) {
							try {
								JSONObject object = new JSONObject(response);
								String data = object.optString("result");
								if (data.equals("success")) {
									zhibo_youke_guanzhu.setText(R.string.yiguanzhu);
									zhibo_youke_guanzhu.setTextColor(getResources().getColor(R.color.text_geren_color));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void reqError(String error) {

						}
					};
					String language;
					// The saved language wins; Util.isZh() supplies it only when the stored value
					// is the empty string.
					if (Share.getInstance(Player2.this).getLanguage().equals("")) {
						language = Util.isZh();
					} else {
						language = Share.getInstance(Player2.this).getLanguage();
					}
					String url = PlayerApi.add_guanzhu(user_id, Share.getInstance(Player2.this).getUser_ID(),
							language);
					VolleyHttpRequest.String_request(url, handler1);
					String string = send_socket(video_id, "comment", getResources().getString(R.string.guanzhuzhubo), socket_name, socket_image, socket_auth, socket_user_id);
					SocketThreadManager.sharedInstance().sendMsg(string.getBytes(), handler);
				}
			}
		});

		editText.setOnKeyListener(onKeyListener);
		// The screen height is read once; the layout listener compares it against the visible
		// frame on every layout pass.
		final int height = wm.getDefaultDisplay().getHeight();

		video_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

				// A difference of more than a third of the screen counts as the keyboard being
				// open. With height 1920 and a visible frame of 1100, the difference is 820, which
				// is above 640, so it is showing; a frame of 1800 gives 120, so it is hidden.
				int heightDifference = height - (r.bottom - r.top);
				boolean isKeyboardShowing = heightDifference > height / 3;

				if (isKeyboardShowing) {
					player_message.setVisibility(View.VISIBLE);
					player_icon.setVisibility(View.INVISIBLE);
				} else {
					player_message.setVisibility(View.GONE);
					player_icon.setVisibility(View.VISIBLE);
				}

			}
		});

		// TimerTask runs on the timer's own thread, so each task only posts what 1 to a handler,
		// which then touches views on the main thread.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler1.sendMessage(message);
			}
		};
		// 聊天消息
		timer.schedule(task, 0, 100);
		// At a 100 ms period the overlay can take at most ten queued chat lines a second, because
		// handler1 removes one entry per tick.
		TimerTask task2 = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler2.sendMessage(message);
			}
		};
		//关看人图像
		timer1.schedule(task2, 0, 10000);

		// Every 10 s handler2 reloads the viewer strip and checks the stream status.
		TimerTask task4 = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler5.sendMessage(message);
			}
		};
		// 检测socket
		timer4.schedule(task4, 0, 3000);

		// Every 3 s handler5 starts a thread that reconnects the socket if it has dropped.
		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						editText.setText(" ");
						break;
				}
			}

		};

		mHeartLayout = (HeartLayout) findViewById(R.id.heart_layout);



		// The gesture detector's result is returned from onTouch. Taps come back unhandled, so the
		// view's own click handling still fires the listener below; a fling that is recognised
		// returns true and consumes the release.
		MyOnGestureListener myListener = new MyOnGestureListener(this);
		video_root.setOnTouchListener(myListener);
		video_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The icons are INVISIBLE only while the layout listener sees the keyboard, so a
				// tap then closes the bar and keyboard; otherwise the tap counts as a like.
				if (player_icon.getVisibility() == View.INVISIBLE) {
					player_message.setVisibility(View.GONE);
					player_icon.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					imm.hideSoftInputFromWindow(player_message.getWindowToken(), 0); // 强制隐藏键盘
				} else {
					// A like goes out with content "1". The heart is drawn locally right away,
					// because the receiver skips likes whose user name matches the viewer's own.
					String str1 = send_socket(video_id, "like", "1", socket_name, socket_image, socket_auth, socket_user_id);
					if (!str1.equals("")) {
						Random mRandom = new Random();
						int a = mRandom.nextInt(5);
						mHeartLayout.addHeart(randomColor(), zan_image[a], zan_image[a]);
						SocketThreadManager.sharedInstance().sendMsg(str1.getBytes(), handler);
					}
				}

			}
		});
		isGuanzhu();
		// Integer.valueOf throws NumberFormatException when the part after the colon is not a
		// number. Both values are assigned before netThread starts below.
		Const.SOCKET_SERVER = socket_ip;
		Const.SOCKET_PORT = Integer.valueOf(socket_port);

		// Builds the TCP client, network manager and socket thread singletons off the main thread,
		// in the same order restartSocket uses when it rebuilds them.
		netThread = new Thread(new Runnable() {
			@Override
			public void run() {
				TCPClient.instance();
				NetManager.instance().init(Player2.this);
				s_context = Player2.this;
				SocketThreadManager.sharedInstance();
			}
		});

		netThread.start();
		// isre is true on the first pass; regBroadcast clears it, so the receiver is registered at
		// most once per instance.
		if (isre) {
			regBroadcast();
		}
		// Adds the fixed warning bubble to the chat overlay, which then fades like any chat line.
		get_warn();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timers are cancelled first, so no new ticks post to the handlers while the player
		// and socket are being torn down.
		timer.cancel();
		timer1.cancel();
		timer4.cancel();

		// Unregister receiver
		if (bcReceiver != null) {
			// bcReceiver is null only if regBroadcast never ran; unregistering a receiver that was
			// never registered would throw.
			unregisterReceiver(bcReceiver);
		}
		release();
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.abandonAudioFocus(null);
		// The socket manager is released, the TCP socket closed and the static client cleared, so
		// the next TCPClient.instance() call builds a fresh one.
		SocketThreadManager.releaseInstance();
		TCPClient.instance().closeTCPSocket();
		TCPClient.s_Tcp = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// showToastTips reads this flag, so error and completion toasts appear only while the
		// activity is in the foreground.
		mIsActivityPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsActivityPaused = true;
	}

	/**
	 * Called when the surface is destroyed: it only detaches the display and leaves the player
	 * running, and the next surfaceCreated reattaches the new holder through prepare.
	 */
	public void releaseWithoutStop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(null);
		}
	}

	/**
	 * Stops, frees and clears the player, so any later prepare call would build a new one.
	 */
	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * With an existing player this only points it at the current surface holder. Otherwise it
	 * builds the player, registers every listener, takes a partial wake lock, sets the data source
	 * and display, and starts preparing in the background; onPrepared then starts playback. Any
	 * exception thrown during setup is printed, and no retry follows.
	 */
	private void prepare() {
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(mSurfaceView.getHolder());

		} else {
			try {
				mMediaPlayer = new PLMediaPlayer(mAVOptions);
				mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
				mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
				mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
				mMediaPlayer.setOnErrorListener(mOnErrorListener);
				mMediaPlayer.setOnInfoListener(mOnInfoListener);
				mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

				mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
				mMediaPlayer.setDataSource(path);
				mMediaPlayer.setDisplay(mSurfaceView.getHolder());
				mMediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void showToastTips(final String tips) {
		if (!mIsActivityPaused) {
			// Posting to the UI thread lets player callbacks call this from any thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Player2.this, tips, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder surfaceHolder) {
			prepare();

		}

		@Override
		public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			// Saved for onVideoSizeChanged; the format argument is ignored.
			mSurfaceWidth = width;
			mSurfaceHeight = height;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
			releaseWithoutStop();
		}
	};

	private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height) {
			Log.i(TAG, "onVideoSizeChanged, width = " + width + ",height = " + height);
			// Scales by the larger of the two ratios so the video fits inside the surface with its
			// aspect ratio kept. For example, 1280x720 on a 1080x1920 surface gives ratios of
			// about 1.185 and 0.375, so it is divided by 1.185 to about 1080x608 and then centred.
			if (width != 0 && height != 0) {
				float ratioW = (float) width / mSurfaceWidth;
				float ratioH = (float) height / mSurfaceHeight;
				float ratio = Math.max(ratioW, ratioH);
				width = (int) Math.ceil(width / ratio);
				height = (int) Math.ceil(height / ratio);
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
				layout.addRule(RelativeLayout.CENTER_IN_PARENT);
				mSurfaceView.setLayoutParams(layout);
			}
		}
	};

	private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(PLMediaPlayer mp) {
			Log.i(TAG, "On Prepared !");
			// Playback has to be started here, because "start-on-prepared" is set to 0.
			mMediaPlayer.start();
			mIsStopped = false;
		}
	};

	private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
			Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
			switch (what) {

				default:
					break;
			}
			// Returns true for every info event; each one is only logged.
			return true;

		}
	};

	private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
			Log.d(TAG, "onBufferingUpdate: " + percent + "%");
		}
	};

	private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(PLMediaPlayer mp) {
			Log.d(TAG, "Play Completed !");
			showToastTips("Play Completed !");
			// Completion ends the activity; on a live stream this runs when the stream ends.
			finish();
		}
	};

	private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(PLMediaPlayer mp, int errorCode) {
			Log.e(TAG, "Error happened, errorCode = " + errorCode);
			// Each known error code is mapped to a toast message and anything else shows "unknown
			// error". Every branch then falls through to finish, so any playback error closes the
			// screen.
			switch (errorCode) {
				case -2:
					showToastTips("Invalid URL !");
					break;
				case -875574520:
					showToastTips("404 resource not found !");
					break;
				case -111:
					showToastTips("Connection refused !");
					break;
				case -110:
					showToastTips("Connection timeout !");
					break;
				case -541478725:
					showToastTips("Empty playlist !");
					break;
				case -11:
					showToastTips("Stream disconnected !");
					break;
				case -5:
					showToastTips("Network IO Error !");
					break;
				case -825242872:
					showToastTips("Unauthorized Error !");
					break;
				case -2001:
					showToastTips("Prepare timeout !");
					break;
				case -2002:
					showToastTips("Read frame timeout !");
					break;
				default:
					showToastTips("unknown error !");
					break;
			}
			finish();
			// Return true means the error has been handled
			return true;
		}
	};

	/**
	 * Runs every 100 ms and draws at most one queued line per tick, taking it from the front of
	 * list. With four bubbles already present the oldest is removed first, so at most four stay
	 * attached. Each bubble waits 5 s, fades out over 1 s and is then set GONE, but stays a child
	 * until it is evicted.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				if (list.size() > 0) {
					if (chatlayout.getChildCount() >= 4) {
						chatlayout.removeViewAt(0);
					}
					final LinearLayout layout1 = (LinearLayout) LayoutInflater.from(Player2.this).inflate(
							R.layout.alert_message, null, false);
					TextView textView = (TextView) layout1.findViewById(R.id.alert_message_name);
					TextView textView2 = (TextView) layout1.findViewById(R.id.alert_message_content);
					final RoundImageView image = (RoundImageView) layout1.findViewById(R.id.alert_message_image);
					LinearLayout alert_message_lin = (LinearLayout) layout1.findViewById(R.id.alert_message_lin);
					final ImageView vip = (ImageView) layout1.findViewById(R.id.alert_message_vip);

					alert_message_lin.setBackgroundResource(R.drawable.liaotian);

					ImageListener listener = ImageLoader
							.getImageListener(image, R.drawable.head_loading, R.drawable.head_loading);
					VolleyHttpRequest.Image_Loader(list.get(0).getAvatar(), listener);

					// The sender's id is stored in the avatar's tag, so tapping an older bubble
					// still opens the right profile through get_youke_info.
					image.setTag(list.get(0).getUser_id());
					image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							get_youke_info(image.getTag().toString());
						}
					});
					// An auth value of "0" hides the VIP badge; any other value, including "",
					// shows it.
					if (list.get(0).getAuth().equals("0")) {
						vip.setVisibility(View.GONE);
						Log.e("yjy", "socket---auth--" + list.get(0).getUser_name() + "--" + list.get(0).getAuth());
					} else {
						vip.setVisibility(View.VISIBLE);
						Log.e("yjy", "socket---auth22--" + list.get(0).getUser_name() + "--" + list.get(0).getAuth());
					}
					textView2.setText(list.get(0).getContent());
					textView.setText(list.get(0).getUser_name() + ":");
					textView2.setTextColor(ZhiBoApplication.getAppContext().getResources().getColor(R.color.baise));
					textView.setMovementMethod(LinkMovementMethod.getInstance());
					AnimationSet animationSet = new AnimationSet(true);
					AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
					alphaAnimation.setDuration(1000);
					alphaAnimation.setStartOffset(5000);

					animationSet.addAnimation(alphaAnimation);
					layout1.startAnimation(animationSet);
					animationSet.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							layout1.setVisibility(View.GONE);
						}
					});
					chatlayout.addView(layout1);
					list.remove(0);
				}
			}
		}
	};


	/**
	 * Called once from onCreate and then on every handler2 tick; each response replaces the
	 * adapter with a fresh one built from the latest viewer list.
	 */
	public void setGuanKanImage() {
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String response) {
				guankan = PlayerApi.get_zhibo_zhubo_list(response);
				adapter = new HorizontalListViewAdapter(Player2.this, guankan.getList(), video_id, 0);
				horizontalListView.setAdapter(adapter);
			}

			@Override
			public void reqError(String error) {
			}
		};
		String url = PlayerApi.get_zhibo_zhubo_image(video_id, Share.getInstance(this).getUser_ID());
		Log.e("yjy", "guankan000---" + url);
		VolleyHttpRequest.String_request(url, handler);
	}

	/**
	 * Stores the streamer's profile in entity, which the avatar click later passes to init, then
	 * sets the VIP badge and loads the avatar.
	 */
	public void get_user_info(String url) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String response) {
				entity = PlayerApi.get_user(response);
				if (entity.getAuth().equals("0")) {
					zhibo_youke_image_vip.setVisibility(View.GONE);
				} else {
					zhibo_youke_image_vip.setVisibility(View.VISIBLE);
				}
				ImageListener listener = ImageLoader.getImageListener(zhibo_youke_image, R.drawable.head_loading,
						R.drawable.head_loading);
				VolleyHttpRequest.Image_Loader(entity.getImage(), listener);
			}

			@Override
			public void reqError(String error) {
			}
		};
		VolleyHttpRequest.String_request(url, handler);
	}

	/**
	 * On each 10 s tick this reloads the viewers, then asks whether the stream is live. An info
	 * value of "0" pops a dialog whose confirm button goes back to TabActivity.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				setGuanKanImage();
				VolleyHandler<String> handler = new VolleyHandler<String>() {
					@Override
					public void reqSuccess(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String gag = object.optString("info", "");
							if (gag.equals("0")) {
								NormalPop normal = new NormalPop(Player2.this, getString(R.string.reminder),
										getString(R.string.close_zhibo), getString(R.string.sure));
								normal.setfootonclick(new OnClickListener() {
									@Override
									public void onClick(View v) {
										MobclickAgent.onKillProcess(Player2.this);
										Intent intent2 = new Intent(Player2.this, TabActivity.class);
										startActivity(intent2);
										// Clears any queued tick and cancels the 10 s timer before
										// finishing, so no further status checks run.
										handler2.removeMessages(1);
										timer1.cancel();
										finish();
									}
								});
								normal.showAtLocation(mSurfaceView, Gravity.CENTER_VERTICAL, 0, 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void reqError(String error) {

					}
				};
				VolleyHttpRequest.String_request(PlayerApi.get_isRTMP_url(video_id), handler);
			}
		}
	};

	//聊天发言
	private Handler handler3 = new Handler() {
		// what 2 carries a like count as a String; null stands for 0, and a non-numeric value
		// makes parseInt throw. what 1 focuses the edit box and toggles the soft keyboard.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				if (msg.obj == null) {
					zanNum = 0;
				} else {
					zanNum = Integer.parseInt((String) msg.obj);
				}
			}
			if (msg.what == 1) {
				editText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}
	};

	private Handler handler5 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Log.e("yjy", "handler5");
				// Each 3 s tick starts a new thread, so the connection check and any reconnect
				// never block the main thread.
				new Thread(restartSocket).start();
			}
		}
	};


	//定时器检测状态
	Runnable restartSocket = new Runnable() {
		// Does nothing while the client reports a connection. Otherwise it tears down and rebuilds
		// the socket stack in the same order as onDestroy followed by the startup thread in
		// onCreate, and clears the static client in between so instance() builds a new one.
		@Override
		public void run() {
			if (!TCPClient.instance().isConnect()) {
				Log.e("yjy", "handler55555");
				SocketThreadManager.releaseInstance();
				//断开连接
				TCPClient.instance().closeTCPSocket();
				TCPClient.s_Tcp = null;
				TCPClient.instance();
				NetManager.instance().init(Player2.this);
				s_context = Player2.this;
				SocketThreadManager.sharedInstance();
			}
		}
	};

	/**
	 * Used as video_root's touch listener: every event is fed to the GestureDetector, and the
	 * fling callback acts on horizontal swipes.
	 */
	public class MyOnGestureListener extends SimpleOnGestureListener implements View.OnTouchListener {

		private GestureDetector gDetector;
		private float down;

		public MyOnGestureListener(Context con) {
			gDetector = new GestureDetector(con, this);
		}

		public GestureDetector getDector() {
			return gDetector;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Records the x coordinate where each touch begins; returning false lets the view's
			// own handling, including the click listener, see the press.
			down = e.getX();
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Only the horizontal distance counts. Starting at 300 and ending at 200 gives 100,
			// above 20, so the leftward swipe is consumed and nothing happens. Starting at 200 and
			// ending at 300 gives -100, so the chat panel opens, after the message bar and
			// keyboard are closed if they were open.
			if (e1.getX() - e2.getX() > 20) {
				return true;
			} else if (e1.getX() - e2.getX() < -20) {
				if (player_message.getVisibility() == View.GONE) {
					picPopupWindow = new popu1(Player2.this, video_id, chatlayout);
					picPopupWindow.showAtLocation(chatlayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					isPopu = true;
				} else {
					player_message.setVisibility(View.GONE);
					player_icon.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					imm.hideSoftInputFromWindow(player_message.getWindowToken(), 0); // 强制隐藏键盘

					picPopupWindow = new popu1(Player2.this, video_id, chatlayout);
					picPopupWindow.showAtLocation(chatlayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					isPopu = true;
				}
				return true;
			}
			return false;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getX() > down) {

			} else if (event.getX() < down) {

			}

			return gDetector.onTouchEvent(event);
		}

	}

	/**
	 * Loads the profile of the user whose chat avatar was tapped and shows it in the same dialog
	 * as the streamer's.
	 */
	public void get_youke_info(String user_id) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String response) {
				UserInfoEntity youkeEntity;
				youkeEntity = PlayerApi.get_user(response);
				init(youkeEntity);
			}

			@Override
			public void reqError(String error) {

			}
		};
		VolleyHttpRequest.String_request(PlayerApi.get_user_info(user_id), handler);
	}

	/**
	 * nextInt(255) gives 0 to 254 for each channel, so a full 255 never appears.
	 */
	private int randomColor() {
		return Color.rgb(mRandom.nextInt(255), mRandom.nextInt(255), mRandom.nextInt(255));
	}

	/**
	 * Plain holder for the profile dialog's views, filled by init with findViewById.
	 */
	private class DiaLog {
		ImageView zhubo_auth;
		RoundImageView zhubo_image;
		ImageView zhubo_image_close;
		TextView zhubo_image_jinyan;
		TextView zhubo_text_name;
		TextView zhubo_text_sign;
		TextView zhubo_text_zan;
		TextView zhubo_text_follow;
		TextView zhubo_text_fans;
		TextView zhubo_text_isFollow;
		TextView zhubo_text_lv;
		private LinearLayout my_renzheng;
		private LinearLayout my_renzheng_one;
		private LinearLayout my_renzheng_two;
		private LinearLayout my_renzheng_three;
		private LinearLayout my_renzheng_four;
		private TextView auth_one;
		private TextView auth_one_range;
		private TextView auth_two;
		private TextView auth_two_range;
		private TextView auth_three;
		private TextView auth_three_range;
		private TextView auth_four;
		private TextView auth_four_range;
		private TextView text_dingwei;
		private TextView my_level;
	}

	/**
	 * A follow value of "0" shows the "follow" label; any other value, including a missing one
	 * defaulting to "", shows the followed label in the highlight colour. A response with no
	 * "info" object throws and leaves the label unchanged.
	 */
	private void isGuanzhu() {
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String response) {
				try {
					JSONObject object = new JSONObject(response);
					JSONObject json = object.getJSONObject("info");
					String fan = json.optString("follow", "");
					if (fan.equals("0")) {
						zhibo_youke_guanzhu.setText(R.string.jiaguanzhu);
					} else {
						zhibo_youke_guanzhu.setText(R.string.yiguanzhu);
						zhibo_youke_guanzhu.setTextColor(getResources().getColor(R.color.text_geren_color));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String error) {

			}
		};
		String url3 = PlayerApi.check_guanzhu(user_id, Share.getInstance(this).getUser_ID(), video_id);
		VolleyHttpRequest.String_request(url3, handler);
	}

	/**
	 * Back and Enter both close the message bar and bring back the icons. Returning true consumes
	 * them, so Back does not leave the activity while the edit box has focus; the listener fires
	 * on both key down and key up.
	 */
	private OnKeyListener onKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean isHandled = false;
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					player_message.setVisibility(View.GONE);
					player_icon.setVisibility(View.VISIBLE);

					isHandled = true;
					break;
				case KeyEvent.KEYCODE_ENTER:
					player_message.setVisibility(View.GONE);
					player_icon.setVisibility(View.VISIBLE);

					isHandled = true;
					break;
				default:
					isHandled = false;
					break;
			}
			return isHandled;
		}
	};

	/**
	 * Listens for the "BC" action, which carries the raw socket JSON in the "response" extra. From
	 * API 33 on, the receiver is registered as not exported.
	 */
	public void regBroadcast() {
		isre = false;
		// Register receiver
		bcReceiver = new BroadcastReceiver() {
			// The path is chosen by isIs at the moment each message arrives. Likes from other
			// users draw hearts and pass their content to handler3 as the count; all other types
			// become chat lines.
			@Override
			public void onReceive(Context context, Intent intent) {
				if (isIs) {
					final String value = intent.getStringExtra("response");
					Log.e("TAG", "Socket=" + value);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject(value);
								SocketEntity entity = new SocketEntity();
								entity.setRoom(jsonObject.optString("room", ""));
								entity.setContent(jsonObject.optString("content", "").trim());
								entity.setType(jsonObject.optString("type", ""));
								entity.setUser_name(jsonObject.optString("user_name", ""));
								entity.setAvatar(jsonObject.optString("avatar", ""));
								entity.setAuth(jsonObject.optString("auth", ""));
								entity.setUser_id(jsonObject.optString("user_id", ""));

								if (entity.getType().equals("like")) {
									// Likes whose user name matches the viewer's own name are
									// skipped, because the video tap already drew a heart for them
									// locally.
									if (!entity.getUser_name().equals(Share.getInstance(Player2.this).getUser_Name())) {
										// Only in the original-text path is the first like from
										// another user received after onCreate left without a
										// heart; the count is still passed on.
										if (first_in) {
											first_in = false;
										}else {
											Random mRandom = new Random();
											int a = mRandom.nextInt(5);
											mHeartLayout.addHeart(randomColor(), zan_image[a], zan_image[a]);
										}
										Message message = new Message();
										message.what = 2;
										message.obj = entity.getContent();
										handler3.sendMessage(message);
									}
								} else {
									if (isIs) {
										// Each line goes into both list, which handler1 drains for
										// the overlay, and chatList, the history shown in the
										// panel. When the panel is open, it is refreshed and
										// scrolled to the end.
										list.add(entity);
										chatList.add(entity);
										if (isPopu) {
											popu1.adapter.notifyDataSetChanged();
											popu1.listView.setSelection(chatList.size());
										}
									} else {
										entity = translate("auto", Util.isZh(), entity);
										list.add(entity);
										chatList.add(entity);
										if (isPopu) {
											popu.adapter.notifyDataSetChanged();
											popu.listView.setSelection(chatList.size());
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} else {
					final String value = intent.getStringExtra("response");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject(value);
								// In this branch every like from another user draws a heart and
								// updates the count.
								SocketEntity entity = new SocketEntity();
								entity.setRoom(jsonObject.optString("room", ""));
								entity.setContent(jsonObject.optString("content", "").trim());
								entity.setType(jsonObject.optString("type", ""));
								entity.setUser_name(jsonObject.optString("user_name", ""));
								entity.setAvatar(jsonObject.optString("avatar", ""));
								entity.setAuth(jsonObject.optString("auth", ""));
								entity.setUser_id(jsonObject.optString("user_id", ""));
								if (entity.getType().equals("like")) {
									if (!entity.getUser_name().equals(Share.getInstance(Player2.this).getUser_Name())) {
										Random mRandom = new Random();
										int a = mRandom.nextInt(5);
										mHeartLayout.addHeart(randomColor(), zan_image[a], zan_image[a]);
										Message message = new Message();
										message.what = 2;
										message.obj = jsonObject.optString("content", "");
										handler3.sendMessage(message);
									}
								} else {
									// In this path a chat line is queued only once translate
									// succeeds; if the request fails, the line is never added to
									// list or chatList.
									translate("auto", Util.isZh(), entity);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}

			}
		};

		IntentFilter intentToReceiveFilter = new IntentFilter();
		intentToReceiveFilter.addAction("BC");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(bcReceiver, intentToReceiveFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(bcReceiver, intentToReceiveFilter);
		}
	}

	/**
	 * Builds one socket message as JSON through Gson. Because it comes from a HashMap, the key
	 * order is not fixed. The appended "\n" ends the line, so the result is never empty; for
	 * example a like produces the JSON with type "like" and content "1", followed by a newline.
	 */
	public String send_socket(String room, String type, String content, String user_name, String avatar, String auth, String user_id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("room", room);
		map.put("type", type);
		map.put("content", content);
		map.put("user_name", user_name);
		map.put("avatar", avatar);
		map.put("auth", auth);
		map.put("user_id", user_id);
		Gson jsonObject = new Gson();
		String string = jsonObject.toJson(map) + "\n";
		return string;
	}

	/**
	 * Runs asynchronously: it returns the same entity at once with its content untranslated. Only
	 * when the request succeeds is the content replaced, the entity queued into list and chatList,
	 * and the popu1 panel refreshed.
	 */
	public SocketEntity translate(String from, String to, final SocketEntity entity) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String response) {
				Log.w("tag", response);
				String tran_result = PlayerApi.analysis_translate(response);
				entity.setContent(tran_result);
				list.add(entity);
				chatList.add(entity);
				if (isPopu) {
					popu1.adapter.notifyDataSetChanged();
					popu1.listView.setSelection(chatList.size());
				}
			}

			@Override
			public void reqError(String error) {
			}
		};
		VolleyHttpRequest.String_request(PlayerApi.get_translate(from, to, entity.getContent()), handler);
		return entity;
	}

	/**
	 * Builds and shows a profile dialog for any user. It shows a badge for each of the four roles
	 * whose flag is "1" and hides the follow button on the viewer's own profile. It then fetches
	 * the follow and gag state, and wires the follow button to follow or unfollow according to its
	 * current label.
	 */
	private void init(final UserInfoEntity entity) {
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(Player2.this).inflate(R.layout.zhubo_dialog2,
				null);
		final Dialog dialog = new AlertDialog.Builder(Player2.this).create();
		dialog.show();
		dialog.getWindow().setContentView(root);
		final DiaLog log = new DiaLog();

		log.zhubo_auth = (ImageView) root.findViewById(R.id.zhubo_auth);
		log.zhubo_image = (RoundImageView) root.findViewById(R.id.zhubo_image);
		log.zhubo_image_close = (ImageView) root.findViewById(R.id.zhubo_image_close);
		log.zhubo_image_jinyan = (TextView) root.findViewById(R.id.zhubo_image_jinyan);
		log.zhubo_text_name = (TextView) root.findViewById(R.id.zhubo_text_name);
		log.zhubo_text_sign = (TextView) root.findViewById(R.id.zhubo_text_sign);
		log.zhubo_text_zan = (TextView) root.findViewById(R.id.zhubo_text_zan);
		log.zhubo_text_follow = (TextView) root.findViewById(R.id.zhubo_text_follow);
		log.zhubo_text_fans = (TextView) root.findViewById(R.id.zhubo_text_fans);
		log.zhubo_text_isFollow = (TextView) root.findViewById(R.id.zhubo_text_isFollow);
		log.zhubo_text_lv = (TextView) root.findViewById(R.id.zhubo_text_lv);
		// The level text is set as soon as its view is found; the rest of the dialog fills in
		// below.
		log.zhubo_text_lv.setText("LV." + entity.getLevel());
		log.my_renzheng = (LinearLayout) root.findViewById(R.id.my_renzheng);
		log.my_renzheng_one = (LinearLayout) root.findViewById(R.id.my_renzheng_one);
		log.my_renzheng_two = (LinearLayout) root.findViewById(R.id.my_renzheng_two);
		log.my_renzheng_three = (LinearLayout) root.findViewById(R.id.my_renzheng_three);
		log.my_renzheng_four = (LinearLayout) root.findViewById(R.id.my_renzheng_four);
		log.auth_one = (TextView) root.findViewById(R.id.auth_one);
		log.auth_one_range = (TextView) root.findViewById(R.id.auth_one_range);
		log.auth_two = (TextView) root.findViewById(R.id.auth_two);
		log.auth_two_range = (TextView) root.findViewById(R.id.auth_two_range);
		log.auth_three = (TextView) root.findViewById(R.id.auth_three);
		log.auth_three_range = (TextView) root.findViewById(R.id.auth_three_range);
		log.auth_four = (TextView) root.findViewById(R.id.auth_four);
		log.auth_four_range = (TextView) root.findViewById(R.id.auth_four_range);

		if (entity.getAuth().equals("0")) {
			log.zhubo_auth.setVisibility(View.GONE);
		} else {
			log.zhubo_auth.setVisibility(View.VISIBLE);
		}

		if (entity.getIs_guide().equals("1")) {
			log.my_renzheng_one.setVisibility(View.VISIBLE);
			log.auth_one.setText(R.string.guide_auth);
			log.auth_one.setBackgroundResource(R.drawable.auth_guide);
			log.auth_one_range.setText(entity.getRange_guide());

		} else {
			log.my_renzheng_one.setVisibility(View.GONE);
		}
		if (entity.getIs_attendant().equals("1")) {
			log.my_renzheng_two.setVisibility(View.VISIBLE);
			log.auth_two.setText(R.string.dipei_auth);
			log.auth_two.setBackgroundResource(R.drawable.auth_attendant);
			log.auth_two_range.setText(entity.getRange_attendant());

		} else {
			log.my_renzheng_two.setVisibility(View.GONE);
		}
		if (entity.getIs_driver().equals("1")) {
			log.my_renzheng_three.setVisibility(View.VISIBLE);
			log.auth_three.setText(R.string.siji_auth);
			log.auth_three.setBackgroundResource(R.drawable.auth_driver);
			log.auth_three_range.setText(entity.getRange_driver());
		} else {
			log.my_renzheng_three.setVisibility(View.GONE);
		}
		if (entity.getIs_merchant().equals("1")) {
			log.my_renzheng_four.setVisibility(View.VISIBLE);
			log.auth_four.setText(R.string.shanghu_auth);
			log.auth_four.setBackgroundResource(R.drawable.auth_merchant);
			log.auth_four_range.setText(entity.getRange_merchant());
			// The merchant row is shown, but its range text is hidden again right after being set.
			log.auth_four_range.setVisibility(View.GONE);
		} else {
			log.my_renzheng_four.setVisibility(View.GONE);
		}

		if (Share.getInstance(Player2.this).getUser_ID().equals(entity.getUser_id())) {
			log.zhubo_text_isFollow.setVisibility(View.GONE);
		} else {
			log.zhubo_text_isFollow.setVisibility(View.VISIBLE);
		}

		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String response) {
				JSONObject json;
				try {
					json = new JSONObject(response);
					JSONObject jsonObject = json.getJSONObject("info");
					String isFollow = jsonObject.optString("follow", "");
					String is_gag = jsonObject.optString("gag", "");
					if (isFollow.equals("0")) {
						log.zhubo_text_isFollow.setText(R.string.jiaguanzhu);
					} else {
						log.zhubo_text_isFollow.setText(R.string.yiguanzhu);
					}
					if (is_gag.equals("0")) {
						log.zhubo_image_jinyan.setText(R.string.jinyan);
					} else {
						log.zhubo_image_jinyan.setText(R.string.quxiaojinyan);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void reqError(String error) {
			}
		};

		String url2 = PlayerApi.check_guanzhu(entity.getUser_id(), Share.getInstance(Player2.this).getUser_ID(), video_id);
		VolleyHttpRequest.String_request(url2, handler);

		// The mute label is hidden at once, so the gag state the request writes into it is never
		// visible.
		log.zhubo_image_jinyan.setVisibility(View.GONE);

		ImageListener listener = ImageLoader.getImageListener(log.zhubo_image, R.drawable.head_loading,
				R.drawable.head_loading);
		VolleyHttpRequest.Image_Loader(entity.getImage(), listener);
		log.zhubo_text_name.setText(entity.getUser_name());
		log.zhubo_text_zan.setText(entity.getPraise());
		log.zhubo_text_sign.setText(entity.getPre_sign());
		log.zhubo_text_follow.setText(entity.getFollowing());
		log.zhubo_text_fans.setText(entity.getFan());
		log.zhubo_image_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		log.zhubo_text_isFollow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (entity.getUser_id().equals(Share.getInstance(Player2.this).getUser_ID())) {
					Toast.makeText(Player2.this, getResources().getString(R.string.cannot_in_myself), Toast.LENGTH_SHORT)
							.show();
				} else {
					if (log.zhubo_text_isFollow.getText().equals(getResources().getString(R.string.jiaguanzhu))) {
						VolleyHandler<String> handler1 = new VolleyHandler<String>() {
							@Override
							public void reqSuccess(String response) {
								try {
									JSONObject object = new JSONObject(response);
									String data = object.optString("result", "");
									if (data.equals("success")) {
										log.zhubo_text_isFollow.setText(R.string.yiguanzhu);
										// When the profile belongs to the streamer, the main
										// follow label is kept in step and a follow notice is sent
										// over the socket. Follows of other users change only the
										// dialog.
										if (entity.getUser_id().equals(user_id)) {
											zhibo_youke_guanzhu.setText(R.string.yiguanzhu);
											zhibo_youke_guanzhu.setTextColor(getResources().getColor(R.color.text_geren_color));
										}
										if (entity.getUser_id().equals(user_id)) {
											String string = send_socket(video_id, "comment", getResources().getString(R.string.guanzhuzhubo), socket_name, socket_image, socket_auth, socket_user_id);
											SocketThreadManager.sharedInstance().sendMsg(string.getBytes(), Player2.this.handler);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void reqError(String error) {

							}
						};
						String language;
						if (Share.getInstance(Player2.this).getLanguage().equals("")) {
							language = Util.isZh();
						} else {
							language = Share.getInstance(Player2.this).getLanguage();
						}
						String url = PlayerApi.add_guanzhu(entity.getUser_id(), Share.getInstance(Player2.this).getUser_ID(), language);
						VolleyHttpRequest.String_request(url, handler1);
					} else {
						VolleyHandler<String> handler = new VolleyHandler<String>() {
							@Override
							public void reqSuccess(String response) {
								try {
									JSONObject object = new JSONObject(response);
									String data = object.optString("result", "");
									if (data.equals("success")) {
										log.zhubo_text_isFollow.setText(R.string.jiaguanzhu);
										if (entity.getUser_id().equals(user_id)) {
											zhibo_youke_guanzhu.setText(R.string.jiaguanzhu);
											zhibo_youke_guanzhu.setTextColor(getResources().getColor(R.color.baise));
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void reqError(String error) {

							}
						};
						String language;
						if (Share.getInstance(Player2.this).getLanguage().equals("")) {
							language = Util.isZh();
						} else {
							language = Share.getInstance(Player2.this).getLanguage();
						}
						String url = PlayerApi.delete_guanzhu(entity.getUser_id(), Share.getInstance(Player2.this).getUser_ID(), language);
						VolleyHttpRequest.String_request(url, handler);
					}
				}
			}
		});
	}

	/**
	 * Adds one system-style bubble with the app icon and the warning string, fading on the same 5
	 * s plus 1 s schedule as chat lines. It does not come from list, but it still counts toward
	 * handler1's limit of four bubbles.
	 */
	public void get_warn() {
		final LinearLayout layout1 = (LinearLayout) LayoutInflater.from(Player2.this).inflate(
				R.layout.alert_message, null, false);
		TextView textView = (TextView) layout1.findViewById(R.id.alert_message_name);
		TextView textView2 = (TextView) layout1.findViewById(R.id.alert_message_content);
		RoundImageView image = (RoundImageView) layout1.findViewById(R.id.alert_message_image);
		LinearLayout alert_message_lin = (LinearLayout) layout1.findViewById(R.id.alert_message_lin);
		final ImageView vip = (ImageView) layout1.findViewById(R.id.alert_message_vip);

		alert_message_lin.setBackgroundResource(R.drawable.liaotian);
		textView.setVisibility(View.GONE);
		image.setImageResource(R.drawable.ic_launcher);
		vip.setVisibility(View.GONE);
		textView2.setText(R.string.warn);
		textView2.setTextColor(getResources().getColor(R.color.chat_name));
		textView2.setMovementMethod(LinkMovementMethod.getInstance());
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setStartOffset(5000);

		animationSet.addAnimation(alphaAnimation);
		layout1.startAnimation(animationSet);
		animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout1.setVisibility(View.GONE);
			}
		});
		chatlayout.addView(layout1);
	}


	@Override
	public void onClick(View v) {
		// The text is trimmed first, so input made only of spaces counts as empty and is not sent.
		String str = editText.getText().toString().trim();
		boolean IsCheck = true;

		for (int i = 0; i < array.length; i++) {
			// Plain substring matching, so a blocked word stops the message even when it appears
			// inside a longer word.
			if (str.indexOf(array[i]) != -1) {
				IsCheck = false;
				break;
			}
		}

		if (IsCheck && !str.equals("")) {
			// A newline is appended before sending. For example "hello" becomes "hello\n", which
			// send_content encodes as "hello%0A". The box is cleared only when a message is
			// actually sent.
			str = str + "\n";
			if (!TextUtils.isEmpty(str)) {
				send_content(str);
				editText.setText("");
			}
		}
	}

	/**
	 * Posts a typed comment to the comment endpoint as a URL parameter rather than over the
	 * socket, and ignores the response.
	 */
	public void send_content(String content) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String response) {

			}

			@Override
			public void reqError(String error) {

			}
		};

		try {
			// UTF-8 form encoding turns spaces into '+' and the newline added by onClick into %0A;
			// if encoding fails, the raw text is used as it is.
			content = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// s_context is set by the network thread started in onCreate, so this lookup needs that
		// thread to have run.
		String url = PlayerApi.get_sendComment(Share.getInstance(s_context).getUser_ID(),
				video_id) + "&content=" + content;
		Log.e("TAG", "Send" + url);
		VolleyHttpRequest.String_request(url, handler);
	}
}
