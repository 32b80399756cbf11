/*
 * Publishes the camera as a live stream through KSYStreamer, configured from launch extras; when
 * the streamer reports init done (status 1000) and startAuto is set, it starts publishing and asks
 * the backend for the video id and chat socket address. Streamer status codes go from
 * mOnErrorListener to mHandler on the main thread. Timers post to handlers: each 100 ms one queued
 * chat line is shown, each 10 s the viewer list is polled, and each 3 s the chat socket is rebuilt
 * if it is disconnected. Chat arrives as "BC" broadcasts that feed list, chatList and the like
 * count.
 */
package com.pz.stream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torletra.zxqc.R;
import com.google.gson.Gson;
import com.ralviria.recordlib.service.core.KSYStreamer;
import com.ralviria.recordlib.service.core.KSYStreamerConfig;
import com.ralviria.recordlib.service.streamer.OnPreviewFrameListener;
import com.ralviria.recordlib.service.streamer.OnStatusListener;
import com.ralviria.recordlib.service.util.audio.OnProgressListener;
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
import com.pz.sub.OutZhiBoActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.HeartLayout;
import com.pz.widget.HorizontalListView;
import com.pz.widget.NormalPop;
import com.pz.widget.RoundImageView;
import com.pz.widget.popu;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecation warnings are suppressed because the class uses android.hardware.Camera and
 * Display.getWidth/getHeight, which are deprecated platform APIs.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity {
    
    private static final String TAG = "CameraActivity";

    /**
     * Intent extra keys: startActivity writes them and onCreate reads them back. Both sides must
     * use the same constant, or the reading side falls back to its default (0 or false) for that
     * setting.
     */
    public static final String URL = "url";
    public static final String AUDIO_MIX = "audio_mix";
    public static final String FRAME_RATE = "framerate";
    public static final String VIDEO_RESOLUTION = "video_resolution";
    public static final String AUDIO_BITRATE = "audio_bitrate";
    public static final String VIDEO_BITRATE = "video_bitrate";
    public static final String EncodeWithHEVC = "encode_with_hevc";
    public static final String FRONT_CAMERA_MIRROR = "front_camera_mirror";
    public static final String LANDSCAPE = "landscape";
    public static final String SHOW_DEBUGINFO = "SHOW_DEBUGINFO";
    public static final String MUTE_AUDIO = "mute_audio";
    public static final String ENCDODE_METHOD = "ENCDODE_METHOD";
    public static final String START_ATUO = "start_auto";

    public static final String TEST_SW_FILTER = "testSWFilterInterface";
    public static final String MANUAL_FOCUS = "manual_focus";

    /**
     * Set in mHandler's 1000 branch from mStreamer.getCameraProxy() and used by the pinch-zoom
     * code to write zoom parameters, so it stays null until the streamer reports init done.
     */
    private Camera mCamera;
    //缩放
    private int mZoomLeve = 0;

    private GLSurfaceView mCameraPreview;
    private KSYStreamer mStreamer;
    /**
     * Main-thread handler that turns streamer status codes into toasts, dialogs or stream start.
     * onDestroy clears and nulls it, which is why some listener branches check it for null before
     * posting.
     */
    private Handler mHandler;
    /**
     * Set true after each successful startStream, whether from the auto start or from the
     * reconnect loop, and set false on code -1002 and when the user confirms leaving.
     */
    private boolean recording = false;
    private boolean isFlashOpened = false;
    private boolean startAuto = false;
    /**
     * From the AUDIO_MIX extra. When true, every successful stream start, including a reconnect,
     * also starts mixing mBgmPath into the audio.
     */
    private boolean audio_mix = false;
    private String  mDebugInfo="";
    /**
     * Music file handed to startMixMusic; it is used only when audio_mix is true.
     */
    private  String  mBgmPath = "/sdcard/test.mp3";
    /**
     * Watermark image that onCreate passes to showWaterMarkLogo in both orientations.
     */
    private  String  mLogoPath = Environment.getExternalStorageDirectory() + "/shuiyin.png";

    /**
     * Written on the main thread by onResume and onPause and read by the reconnect loop on the
     * executor thread; volatile makes each write visible to that loop. The loop calls startStream
     * only while this is true.
     */
    private volatile boolean mAcitivityResumed = false;
    /**
     * Default value only; onCreate overwrites it with whatever the ENCDODE_METHOD extra holds.
     */
    private KSYStreamerConfig.ENCODE_METHOD encode_method = KSYStreamerConfig.ENCODE_METHOD.SOFTWARE;

    private boolean testSWFilterInterface;
    private int frameCount;
    String socket_ip = "";
    String socket_port = "";
    /**
     * Single worker thread, so reconnect loops queued by several error callbacks run one after
     * another, never side by side. onDestroy calls shutdownNow, which interrupts a sleeping loop
     * and makes it exit.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    private boolean IsResume = true;
    private boolean isBack = true;
    /**
     * Static handle to the activity running the chat connection. It is set when get_socket's
     * response arrives, and onDestroy clears it only if it still points to this instance, so a
     * newer instance keeps its value.
     */
    public static Context s_context;
    /**
     * Each Timer runs its tasks on its own background thread; true makes that thread a daemon. The
     * tasks only post messages, so the real work happens in handler1, handler2 and handler5 on the
     * main thread.
     */
    private Timer timer = new Timer(true);
    private Timer timer2 = new Timer(true);
    private Timer timer3 = new Timer(true);
    private Timer timer4 = new Timer(true);
    private Timer timer5 = new Timer(true);
    /**
     * Source of the random heart colors in randomColor.
     */
    private Random mRandom = new Random();
    private ImageView zhibo_meiyan;
    private ImageView zhibo_jingyin;
    private ImageView zhibo_fanyi;
    private ImageView zhibo_qiehuan;
    private ImageView zhibo_guanbi;
    private RelativeLayout zhibo_zhubo;
    private RoundImageView zhibo_zhubo_image;
    private ImageView zhibo_zhubo_image_vip;
    private TextView zhibo_views;
    private RelativeLayout layout1;


    private TextView zhibo_zanNum;
    private HorizontalListView horizontalListView;
    private HorizontalListViewAdapter adapter;
    private HeartLayout mHeartLayout;
    /**
     * Per-activity Volley queue used by stop() for the stop request. stopQueue halts it after that
     * request ends, whether it succeeds or fails.
     */
    private RequestQueue queue;
    /**
     * Chat receiver built in regBroadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver bcReceiver;
    private popu picPopupWindow;
    /**
     * In the isIs branch of the receiver, the first "like" message adds to the count but shows no
     * heart; this flag is then cleared so every later like shows one.
     */
    private boolean first_in = true;
    int screenWidth = 0;
    int screenHeight = 0;
    private long exitTime = 0;

    private LinearLayout layout;
    /**
     * Queue of chat lines waiting to be shown as bubbles. Producers append at the end and handler1
     * removes from index 0, one entry per 100 ms tick.
     */
    private List<SocketEntity> list;
    /**
     * Static history of every chat line received by this instance, read by the popu window's
     * adapter. onCreate resets it to an empty list, so each broadcast starts empty.
     */
    public static List<SocketEntity> chatList;
    /**
     * Set when a fling opens the chat popup. While it is true, each newly added chat line
     * refreshes popu.adapter and moves popu.listView's selection.
     */
    private boolean isPopu = false;
    /**
     * Static broadcast title: set from the launch extras in onCreate and overwritten by the
     * "title" field of get_socket's response.
     */
    public static String title = "";
    public static String dizhi = "";
    /**
     * True until the first viewer-list response. That first response only fills the list; later
     * ones also check video_type and may end the broadcast.
     */
    private boolean isFirst = true;


    /**
     * Like counter; handler3 increments it once per like message, and OutZhiBo passes it on as
     * "praise".
     */
    private int zanNum = 0;



    /**
     * Taken from the "count" field of get_socket's response and passed to OutZhiBoActivity; it
     * stays "" if that response never arrives.
     */
    private String guanzhuNum = "";
    public String adv_id = "";

    public String location;

    public String act_id = "";

    public String act_shop_id;
    /**
     * True shows incoming chat as received; false sends each non-like message through translate
     * before it is queued. The zhibo_fanyi button flips it, and the receiver reads it on every
     * broadcast.
     */
    private boolean isIs = true;

    private ZhuBo_guankan guankan;

    /**
     * Main-looper handler whose handleMessage does nothing with any message; it is passed to
     * sendMsg for the "trans" message.
     */
    Handler handler = null;
    Handler handler4 = new Handler();
    private boolean is_socket = true;

    /**
     * Broadcast id from get_socket's response. It is null until then, yet stop(), send_socket's
     * room, the viewer poll and the gag calls all use it.
     */
    private String video_id;

    /**
     * Latest user record parsed by set_image or get_user_info; set_image reads its auth flag for
     * the VIP badge.
     */
    private UserInfoEntity entity;
    public String video_url;
    public String video_name;

    private TextView timestamp;
    private float MarkLogoY;
    /**
     * Five heart drawables; every like picks one with nextInt(5), an index from 0 to 4.
     */
    int[] zan_image = { R.drawable.zan_aixin, R.drawable.zan_bang, R.drawable.zan_daxiang, R.drawable.zan_reqiqiu, R.drawable.zan_zhuanshi };
    private boolean isRe = true;
    private boolean isJingyin = false;
    private boolean isMeiyan = false;

    /**
     * Streamer status callback. Codes -1008, 3002 and 3003 are ignored; -1001 and -1003 are only
     * logged; 0, -1002, 1000 and 3001 are passed to mHandler with fixed text. Any other code with
     * a non-null msg starts a reconnect and then passes msg on.
     */
    public OnStatusListener mOnErrorListener = new OnStatusListener() {
        @Override
        public void onStatus(int what, int arg1, int arg2, String msg) {
            Log.e("TAG","OnStatusListener code"+what);
            switch (what) {
                case -1008:
                case 3002:
                case 3003:
                   break;
                // The text sent with -1002 is what mHandler shows in its long toast for this code.
                case -1002:
                    Log.d(TAG, "KSYVIDEO_ENCODED_FRAME_THRESHOLD");
                    mHandler.obtainMessage(what, "KSYVIDEO_ENCODED_FRAME_THRESHOLD").sendToTarget();
                    break;
                // Status 0 is logged as a successful stream open; mHandler's 0 branch does nothing
                // with it.
                case 0:
                    Log.d("TAG", "KSYVIDEO_OPEN_STREAM_SUCC");
                    mHandler.obtainMessage(what, "start stream succ").sendToTarget();
                    break;
                case -1001:
                    Log.d(TAG, "KSYVIDEO_AUTH_ERROR");
                    break;
                case -1003:
                    Log.e(TAG, "---------KSYVIDEO_ENCODED_FRAMES_FAILED");
                    break;
                // Status 1000 is the only code that leads to mCamera being set and the auto start;
                // see mHandler.
                case 1000:
                    mHandler.obtainMessage(what, "init done").sendToTarget();
                    break;

                // Only this branch and the default one check mHandler for null before posting, so
                // they are safe to reach after onDestroy has nulled it.
                case 3001:

                   if (mHandler != null) {
                        mHandler.obtainMessage(what, "network not good").sendToTarget();
                    }
                    break;

                // Every code not listed above ends here. If msg is null, nothing is done and the
                // code is dropped.
                default:
                    // The publish URL is reset first: mUrl when a URL extra was given, else
                    // video_url from the launch extras. TextUtils.isEmpty treats a null mUrl as
                    // empty.
                    if (msg != null) {
                        if (TextUtils.isEmpty(mUrl)) {
                            mStreamer.updateUrl(video_url);
                        } else {
                            mStreamer.updateUrl(mUrl);
                        }
                        // After onDestroy's shutdownNow, isShutdown is true and no task is
                        // submitted; submitting then would throw RejectedExecutionException.
                        if (!executorService.isShutdown()) {
                            executorService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    // Retries until startStream returns true. Each attempt waits 3
                                    // s first, and while the activity is paused it just keeps
                                    // sleeping; for example, a 10 s pause means about three idle
                                    // wake-ups before the first real attempt after onResume.
                                    boolean needReconnect = true;
                                    while (needReconnect) {
                                        try {
                                            Thread.sleep(3000);
                                            // mAcitivityResumed is checked first, so startStream
                                            // is never called while the activity is paused.
                                            if (mAcitivityResumed && mStreamer.startStream()) {
                                                recording = true;
                                                needReconnect = false;
                                                // Music mixing stops with the stream, so it is
                                                // restarted after a reconnect; the auto start in
                                                // mHandler also enables reverb, but this path does
                                                // not.
                                                if(audio_mix){
                                                    mStreamer.startMixMusic(mBgmPath, mListener, true);
                                                    mStreamer.setHeadsetPlugged(true);
                                                }
                                            }
                                        } catch (InterruptedException e) {
                                            // An interrupt, as from shutdownNow in onDestroy, ends
                                            // the loop instead of retrying.
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                            });
                        }

                    }
                // some error happen. error info is in msg parameter
                    if (mHandler != null) {
                        // The error text is always forwarded, even when a reconnect was queued
                        // above, so the user sees a toast or the network dialog.
                        mHandler.obtainMessage(what, msg).sendToTarget();
                    }
                    break;
            }
        }
    };

    /**
     * Callback Listener to be notified when pushing music process changes.
     */
    private OnProgressListener mListener = new OnProgressListener(){
        /**
         * callback onMusicProgress
         * @param currTimeMsec the progress of the currently playing music.
         * @param durationMsec the whole duration of the currently playing music.
         */

        @Override
        public void onMusicProgress(long currTimeMsec, long durationMsec) {
            // Music progress is only logged; no state or UI depends on these callbacks.
            Log.d(TAG, "The progress of the currently playing music:" + currTimeMsec + " duration:" + durationMsec);
        }

        /**
         * callback onMusicStopped
         */
        @Override
        public void onMusicStopped() {
            Log.d(TAG, "End of the currently playing music");
        }
        /**
         * callback onMusicError
         */
        @Override
        public void onMusicError(int err){
            Log.e(TAG, "onMusicError: " + err);
        }
    };


    /**
     * Publish URL from the URL extra; it stays null when that extra is empty, and reconnects then
     * use video_url instead.
     */
    private String mUrl;
    protected int mStopTime=0;

    /**
     * start-up CameraActivity
     * @param context context to launch CameraActivity
     * @param type    launch type
     * @param rtmpUrl rtmp publish URL
     * @param frameRate  encode framerate
     * @param videoBitrate video encode bitrate
     * @param audioBitrate audio encode bitrate
     * @param videoResolution  video resolution
     * @param encodeWithHEVC encode with H.265
     * @param landscape  landscape mode
     * @param muteAudio  mute the mic
     * @param audioMix  mix background music
     * @param isFrontCameraMirror mirror the front camera
     * @param encodeMethod encode method
     * @param startAuto Whether to start push stream automatically
     * @param testSWFilterInterface test the preview frame interface
     * @param manualFocus manual focus
     * @param showDebugInfo  show debug info
     */
    public static void startActivity(Context context,
                                     int type, String rtmpUrl, int frameRate,
                                     int videoBitrate, int audioBitrate, int videoResolution,
                                     boolean encodeWithHEVC, boolean landscape, boolean muteAudio,
                                     boolean audioMix, boolean isFrontCameraMirror,
                                     KSYStreamerConfig.ENCODE_METHOD encodeMethod, boolean startAuto,
                                     boolean testSWFilterInterface,boolean manualFocus,
                                     boolean showDebugInfo, String title, String act_id
            , String act_shop_id, String location, String video_name, String video_url, String adv_id){

        Intent intent = new Intent(context, CameraActivity.class);
        // NEW_TASK lets this launcher be called with a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("type", type);
        intent.putExtra(URL, rtmpUrl);

        intent.putExtra(FRAME_RATE, frameRate);
        intent.putExtra(VIDEO_BITRATE, videoBitrate);
        intent.putExtra(AUDIO_BITRATE, audioBitrate);
        intent.putExtra(VIDEO_RESOLUTION, videoResolution);

        intent.putExtra(EncodeWithHEVC, encodeWithHEVC);
        intent.putExtra(LANDSCAPE, landscape);
        // The enum is stored as a Serializable extra; onCreate reads it back with bundle.get and
        // casts it, so it must stay a KSYStreamerConfig.ENCODE_METHOD.
        intent.putExtra(ENCDODE_METHOD,encodeMethod);

        intent.putExtra(MUTE_AUDIO, muteAudio);

        intent.putExtra(START_ATUO, startAuto);
        intent.putExtra(AUDIO_MIX, audioMix);

        intent.putExtra(FRONT_CAMERA_MIRROR, isFrontCameraMirror);
        intent.putExtra(TEST_SW_FILTER, testSWFilterInterface);
        intent.putExtra(MANUAL_FOCUS, manualFocus);
        intent.putExtra(SHOW_DEBUGINFO, showDebugInfo);

        intent.putExtra("title", title);
        intent.putExtra("act_id", act_id);
        intent.putExtra("act_shop_id", act_shop_id);

        // The location extra is built from ZhiBoApplication's latitude and longitude joined as
        // "lat,lng", not from the location argument.
        intent.putExtra("location", ZhiBoApplication.getlat()+","+ZhiBoApplication.getlng());

        intent.putExtra("video_name", video_name);
        intent.putExtra("video_url", video_url);
        intent.putExtra("adv_id", adv_id);

        context.startActivity(intent);
    }

    /**
     * A single object is both the view's touch listener and the GestureDetector's listener.
     * onTouch tracks pinch zoom itself and passes the other events to the detector, which reports
     * flings back here.
     */
    public class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        // We can be in one of these 3 states
        static final int NONE = 0;
        static final int DRAG = 1;
        static final int ZOOM = 2;

        /**
         * Built with this listener, so the detector's callbacks arrive at the overrides below.
         */
        private GestureDetector gDetector;
        
        public MyOnGestureListener(Context con) {
            gDetector = new GestureDetector(con, this);
        }
        
        
        /**
         * Accessor for the detector; onTouch uses the field directly.
         */
        public GestureDetector getDector() {
            return gDetector;
        }

        /**
         * Returns false so a single tap is not handled here.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }

        /**
         * Returning true reports scrolls as handled without any action.
         */
        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {

            return super.onSingleTapConfirmed(arg0);
        }

        /**
         * Returning true for the down event makes the detector's onTouchEvent return true, which
         * keeps the view receiving the rest of the gesture; without that, onFling would never be
         * reached.
         */
        @Override
        public boolean onDown(MotionEvent arg0) {
            down = arg0.getX(); // 记录按下时的坐标
            return true;
        }


        private float down;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts when the finger travels more than 150 px horizontally in either
            // direction; for example, from raw x 100 to 300 is 200 and opens the chat popup, while
            // 100 to 200 falls through to the default handling.
            if (Math.abs(e1.getRawX() - e2.getRawX()) > 150) {
                Log.e("log","move") ;
                // A new popu is built for each fling with the current video_id, which is null if
                // get_socket has not answered yet.
                picPopupWindow = new popu(CameraActivity.this, video_id);
                // 显示窗口
                picPopupWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                // layout1's background changes while the popup is open, and isPopu makes new chat
                // lines refresh the popup's list.
                layout1.setBackgroundResource(R.color.baise);
                isPopu = true;

                return true;
            }else{
                return super.onFling(e1, e2, velocityX, velocityY);

            }

        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking drops the pointer index bits, so a second finger's down and up match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                // The first finger puts the listener in DRAG; nothing else in the code acts on
                // DRAG.
                case MotionEvent.ACTION_DOWN:
                    Log.e("tag", "ACTION_DOWN");
                    mode = DRAG;
                    break;

                // Lifting any finger leaves zoom mode, so zooming needs two fingers down again.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    Log.e("tag", "ACTION_POINTER_UP");
                    break;

                // oldDist is captured once, when the second finger lands, and is not updated
                // during the move. Zoom mode is entered only if the fingers start more than 10 px
                // apart.
                case MotionEvent.ACTION_POINTER_DOWN:
                    Log.e("tag", "ACTION_POINTER_DOWN");
                    oldDist = Util.spacing(event);
                    if (oldDist > 10f) {
                        mode = ZOOM;
                    }
                    break;

                // Only moves in ZOOM mode with the fingers more than 10 px apart change the zoom;
                // all other moves go to the detector.
                case MotionEvent.ACTION_MOVE:

                    if (mode == ZOOM) {
                        // pinch zooming
                        float newDist = Util.spacing(event);
                        Log.e("tag", "newDist" + String.valueOf(newDist));
                        if (newDist > 10f) {
                            // scale is twice the spread ratio, truncated. For oldDist 100: newDist
                            // 160 gives 1.6, so scale 3 and zoom rises by 3; newDist 100 gives
                            // scale 2, so zoom still rises by 2; newDist 90 gives scale 1 and zoom
                            // falls by 2.
                            float tt = newDist / oldDist;
                            int scale = (int) (tt * 2);
                            Log.e("tag", "scale" + String.valueOf(scale));
                            // Zoom-in is skipped when it would pass level 28. Because oldDist is
                            // fixed, every move event while spread adds again, so the level climbs
                            // quickly toward that cap.
                            if (scale > 1) {
                                if (mZoomLeve + scale <= 28) {
                                    mZoomLeve = mZoomLeve + scale;
                                }
                            } else {
                                // Zoom-out is applied only when the result stays above 0; for
                                // example, level 2 stays 2, and level 3 becomes 1.
                                if (mZoomLeve - 2 > 0) {
                                    mZoomLeve = mZoomLeve - 2;
                                }

                            }

                            // The level is written straight to the camera handle taken at init
                            // done; the streamer is not involved.
                            Camera.Parameters params = mCamera.getParameters();
                            params.setZoom(mZoomLeve);
                            mCamera.setParameters(params);
                            // Returning true here skips the detector for this move event.
                            return true;
                        }
                    }
                    break;
            }
            // Every event that was not used by a zoom step reaches the detector, so onDown and
            // onFling still see the gesture.
            return gDetector.onTouchEvent(event);
        }

        /**
         * Pinch state shared across touch events: oldDist is the finger spacing at the
         * second-finger down, and mode is NONE, DRAG or ZOOM.
         */
        float oldDist = 1f;
        int mode = NONE;
    }

    /**
     * Builds the UI, the streamer and its status handler, reads the launch extras into the
     * streamer config, starts the three timers and the chat receiver, and wires the buttons; the
     * stream itself starts later in mHandler's 1000 branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Used later only to read and log the display size.
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE); 
        setContentView(R.layout.camera_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        list = new ArrayList<>();
        // chatList is static, so it is replaced here so that each broadcast starts with an empty
        // history.
        chatList = new ArrayList<>();
        // This queue serves only the stop request sent in onDestroy; other requests go through
        // VolleyHttpRequest.
        queue = Volley.newRequestQueue(this);

        mCameraPreview = (GLSurfaceView) findViewById(R.id.camera);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        layout = (LinearLayout) findViewById(R.id.linear1);

        mHeartLayout = (HeartLayout) findViewById(R.id.heart_layout_camera);

        zhibo_meiyan = (ImageView)findViewById(R.id.zhibo_meiyan);
        zhibo_jingyin = (ImageView)findViewById(R.id.zhibo_jingyin);
        zhibo_fanyi = (ImageView)findViewById(R.id.zhibo_fanyi);
        zhibo_qiehuan = (ImageView)findViewById(R.id.zhibo_qiehuan);
        zhibo_guanbi = (ImageView)findViewById(R.id.zhibo_guanbi);
        zhibo_zhubo = (RelativeLayout)findViewById(R.id.zhibo_zhubo);
        zhibo_zhubo_image = (RoundImageView)findViewById(R.id.zhibo_zhubo_image);
        zhibo_views = (TextView)findViewById(R.id.zhibo_views);

        layout1 = (RelativeLayout)findViewById(R.id.camera_layout);
        zhibo_zanNum= (TextView)findViewById(R.id.zhibo_zanNum);
        zhibo_zhubo_image_vip = (ImageView)findViewById(R.id.zhibo_zhubo_image_vip);

        timestamp = (TextView)findViewById(R.id.timestamp);

        // With only one camera, switching has nothing to switch to, so the button is hidden.
        if (Camera.getNumberOfCameras() == 1) {

            zhibo_qiehuan.setVisibility(View.GONE);

        } else {

            zhibo_qiehuan.setVisibility(View.VISIBLE);

        }

        // One listener is attached to both the outer layout and the preview, so pinch and fling
        // work wherever the finger lands.
        final MyOnGestureListener gestureListener = new MyOnGestureListener(this);
        layout1.setOnTouchListener(gestureListener);
        mCameraPreview.setOnTouchListener(gestureListener);

        // Filled from the launch extras below and built into the streamer config once the bundle
        // has been read.
        KSYStreamerConfig.Builder builder = new KSYStreamerConfig.Builder();
        // Created on the main thread, so status messages posted from the streamer's callback are
        // handled on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages without text are dropped; every post from mOnErrorListener carries a
                // string.
                if (msg == null || msg.obj == null) {
                    return;
                }
                String info = msg.obj.toString();
                switch (msg.what) {
                    case 0:
                        break;
                    case 1000:
                        Log.e(TAG, "---------KSYVIDEO_INIT_DONE");
                        // The camera handle is taken here because it is only available once the
                        // streamer reports init done.
                        mCamera = mStreamer.getCameraProxy().j();
                        // Without the start_auto extra, init done only records the camera handle.
                        if(startAuto) {
                            if (mStreamer.startStream()) {

                                recording = true;
                                // get_socket is called only after startStream succeeds, so the
                                // backend is told about the broadcast only once publishing has
                                // begun.
                                get_socket();
                                // This start path also enables reverb at level 4, unlike the
                                // reconnect loop.
                                if(audio_mix) {
                                    mStreamer.startMixMusic(mBgmPath, mListener, true);
                                    mStreamer.setHeadsetPlugged(true);
                                    mStreamer.setEnableReverb(true);
                                    mStreamer.setReverbLevel(4);
                                }


                            }
                            }
                        break;
                    // -1002 marks the stream as stopped and shows the listener's text in a long
                    // toast.
                    case -1002:
                        recording = false;
                        Toast.makeText(CameraActivity.this,info,Toast.LENGTH_LONG).show();
                        break;
                    // These codes show a single-button network dialog; confirming it stops the
                    // stream, finishes the activity and stops the viewer poll.
                    case -1007:
                    case -1006:
                    case -1003: {
                        NormalPop normal = new NormalPop(CameraActivity.this,
                                getString(R.string.reminder), getString(R.string.camera_wangluo), getString(R.string.sure));
                        normal.setfootonclick(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                normal.dismiss();
                                // The stream is stopped before finish(), so publishing ends even
                                // before onDestroy runs.
                                mStreamer.stopStream(true);
                                finish();
                                // Pending handler2 ticks are removed and timer2 is cancelled so
                                // that no viewer poll runs against a closing activity.
                                handler2.removeMessages(1);
                                timer2.cancel();
                            }
                        });
                        normal.showAtLocation(mCameraPreview, Gravity.CENTER_VERTICAL, 0, 0);
                        break;
                    }
                    
                    // Any other code, including 3001, shows the message text in a short toast.
                    default:
                        Toast.makeText(CameraActivity.this,info,Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        // Stays false unless the extras say otherwise; it picks both the screen orientation and
        // the watermark placement.
        boolean landscape = false;
        // getExtras returns null for an intent without extras; startActivity always adds them.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        location  = bundle.getString("location");
        video_url = bundle.getString("video_url");
        video_name = bundle.getString("video_name");
        act_id = bundle.getString("act_id");
        act_shop_id = bundle.getString("act_shop_id");
        // adv_id defaults to "" when the extra is absent; the other text extras may be null.
        adv_id = bundle.getString("adv_id", "");


        if (bundle != null) {
            String url = bundle.getString(URL);
            // A null or empty URL leaves the builder's default and keeps mUrl null, so reconnects
            // use video_url.
            if (!TextUtils.isEmpty(url)) {
                builder.setmUrl(url);
                mUrl = url;
            }

            // Absent or zero numeric extras keep the builder's defaults.
            int frameRate = bundle.getInt(FRAME_RATE, 0);
            if (frameRate > 0) {
                builder.setFrameRate(frameRate);
            }

            // The given bitrate becomes the maximum, with the minimum at 2/8 and the start at 5/8
            // of it, using integer division; for example, 1000 gives 250 and 625, and 900 gives
            // 225 and 562.
            int videoBitrate = bundle.getInt(VIDEO_BITRATE, 0);
            if (videoBitrate > 0) {
                builder.setMaxAverageVideoBitrate(videoBitrate);
                builder.setMinAverageVideoBitrate(videoBitrate * 2 / 8);
                builder.setInitAverageVideoBitrate(videoBitrate * 5 / 8);
            }

            int audioBitrate = bundle.getInt(AUDIO_BITRATE, 0);
            if (audioBitrate > 0) {
                builder.setAudioBitrate(audioBitrate);
            }

            // The resolution is always set, even as 0 when the extra is missing.
            int video_resolution = bundle.getInt(VIDEO_RESOLUTION,0);

            builder.setVideoResolution(video_resolution );

            // If the extra is missing, the cast yields null and null is given to the builder.
            encode_method = (KSYStreamerConfig.ENCODE_METHOD) bundle.get(ENCDODE_METHOD);

            builder.setEncodeMethod(encode_method);


            builder.setAppId("INVALID_APP_ID");
            builder.setAccessKey("IVALID_AK");
            // Audio is sampled at 44100 Hz.
            builder.setSampleAudioRateInHz(44100);
            builder.setEnableStreamStatModule(true);
            // The same flag sets the streamer's default orientation and locks the screen
            // orientation, so they always match.
            landscape = bundle.getBoolean(LANDSCAPE, false);
            builder.setDefaultLandscape(landscape);
            if(landscape){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Mute set here is only the starting state; the zhibo_jingyin button toggles it at
            // runtime.
            boolean mute_audio = bundle.getBoolean(MUTE_AUDIO, false);
            builder.setMuteAudio(mute_audio);

            // Kept in fields because mHandler and the reconnect loop read them after onCreate
            // returns.
            startAuto = bundle.getBoolean(START_ATUO, false);

            audio_mix = bundle.getBoolean(AUDIO_MIX,false);

            boolean isFrontCameraMirror = bundle.getBoolean(FRONT_CAMERA_MIRROR, false);
            builder.setFrontCameraMirror(isFrontCameraMirror);

            // Enables the preview-frame hook set up after the streamer is created.
            testSWFilterInterface = bundle.getBoolean(TEST_SW_FILTER, false);

            // Manual focus is passed straight to the builder.
            boolean focus_manual = bundle.getBoolean(MANUAL_FOCUS, false);
            builder.setManualFocus(focus_manual);


        }

        //初始化 Streamer 实例
        mStreamer = new KSYStreamer(this);

        //设置参数
        mStreamer.setConfig(builder.build());
        //设置本地预览显示view
        mStreamer.setDisplayPreview(mCameraPreview);
        //设置状态监听
        mStreamer.setOnStatusListener(mOnErrorListener);

        // 设置滤镜
        mStreamer.setBeautyFilter(16);

        // Width and height are read from the default display only to be logged.
        int width = wm.getDefaultDisplay().getWidth();


        int height = wm.getDefaultDisplay().getHeight();

        Log.e("tag","width"+width);
        Log.e("tag","height"+height);

        // Portrait uses fractional watermark arguments and writes today's date into timestamp;
        // landscape uses fixed 200-valued arguments and leaves timestamp unchanged.
        if(!landscape){

            mStreamer.showWaterMarkLogo(mLogoPath,0.03f,0.02f,0.12f,0.08f,0.6f);

            Calendar c = Calendar.getInstance();
            // Calendar months count from 0, so 1 is added; the date is built without zero padding,
            // so month 3 and day 7 show as ".3.7" after the year.
            int month = c.get(Calendar.MONTH) + 1;//月
            int year = c.get(Calendar.YEAR);//年
            int day = c.get(Calendar.DATE);//日

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(year).append(".").append(month).append(".").append(day);

            timestamp.setText(stringBuffer.toString());

        }else{

            mStreamer.showWaterMarkLogo(mLogoPath,200, 200, 200, 200, 0.8f);
        }

        // Test hook: it logs preview frames and changes their colors while recording.
        if(testSWFilterInterface){
            mStreamer.setOnPreviewFrameListener(new OnPreviewFrameListener() {
                @Override
                public void onPreviewFrame(byte[] data, int width, int height, boolean isRecording) {
                    frameCount++;
                    if(isRecording) { //set the chroma components to 0x80
                        // Frames are treated as width*height luma bytes followed by chroma;
                        // filling everything after the luma with 0x80 sets the chroma to neutral,
                        // which gives a grey picture. For 640x480, bytes from 307200 to the end
                        // are filled.
                        Arrays.fill(data, width * height, data.length, (byte) 0x80);
                    }
                    // Logs only every 60th frame to keep the log small.
                    if(frameCount % 60 == 0)
                        Log.e(TAG,"setOnPreviewFrameListener" + isRecording );
                }
            });

        }
        // Starts the avatar fetch and adds the warning bubble before any chat arrives.
        set_image();
        get_warn();
        // Each tick only posts what=1; handler1 does the work on the main thread.
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler1.sendMessage(message);
            }
        };
        // No first delay, then every 100 ms: at most ten chat lines per second leave list.
        timer.schedule(task, 0, 100);

        TimerTask task2 = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler2.sendMessage(message);
            }
        };
        // The viewer list is polled right away and then every 10 s; the first poll can run before
        // get_socket has set video_id.
        timer2.schedule(task2, 0, 10000);

        // handler5 ignores the message content; any message starts a socket check.
        TimerTask task5 = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler5.sendEmptyMessage(0);
            }
        };
        // Socket check right away and then every 3 s.
        timer5.schedule(task5, 0, 3000);

        // The close button and the back key share the same confirmation dialog.
        zhibo_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutZhiBo();
            }
        });


        // Beauty toggle: isMeiyan starts false, so the first tap switches from the filter 16 set
        // in onCreate to 19, and the next tap switches to 0.
        zhibo_meiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isMeiyan) {
                    isMeiyan = true;
                    zhibo_meiyan.setImageResource(R.drawable.meiyan2);
                    mStreamer.setBeautyFilter(19);
                } else {
                    isMeiyan = false;
                    zhibo_meiyan.setImageResource(R.drawable.meiyan);
                    mStreamer.setBeautyFilter(0);

                }


            }
        });

        // Mute toggle; isJingyin tracks the current state because the streamer is only told, never
        // asked.
        zhibo_jingyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isJingyin) {
                    isJingyin = true;
                    zhibo_jingyin.setImageResource(R.drawable.jingyin2);
                    mStreamer.setMuteAudio(true);

                } else {
                    isJingyin = false;
                    zhibo_jingyin.setImageResource(R.drawable.jingyin);
                    mStreamer.setMuteAudio(false);

                }


            }
        });

        // Translation toggle: isIs flips, so the receiver changes mode for the next broadcast, and
        // a "trans" message is sent to the chat room.
        zhibo_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIs) {
                    isIs = false;
                    zhibo_fanyi.setImageResource(R.drawable.fanyi2);

                } else {
                    isIs = true;
                    zhibo_fanyi.setImageResource(R.drawable.fanyi);
                }

                // The content is the app language code from Util.isZh(); room is video_id, which
                // is null before get_socket answers.
                String socket = send_socket(video_id, "trans", Util.isZh(), Share.getInstance(CameraActivity.this).getUser_Name(), Share.getInstance(CameraActivity.this).getUser_Image());
                if (!TextUtils.isEmpty(socket)) {
                    SocketThreadManager.sharedInstance().sendMsg(socket.getBytes(), handler);

                }
            }
        });

        // Goes through onSwitchCamClick, so taps less than a second apart are ignored.
        zhibo_qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchCamClick();
            }
        });

        // Tapping the host area opens the profile dialog for the current user, built by
        // get_user_info then init.
        zhibo_zhubo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = PlayerApi.get_user_info(Share.getInstance(CameraActivity.this).getUser_ID());
                get_user_info(url);
            }
        });
        zhibo_zanNum.setText("0");

        // Bound to the main looper; it takes no action for any message.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        };

        // The chat receiver is registered last, after list and chatList exist.
        regBroadcast();



    }


    /**
     * Each what=2 message adds one like, whatever its obj holds; for example, three like
     * broadcasts show "3".
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {

                zanNum++;
                zhibo_zanNum.setText(String.valueOf(zanNum));
            }

        }
    };

    /**
     * Builds a one-string summary of the streamer's stats into mDebugInfo; nothing is done when
     * mStreamer is null.
     */
    private void updateDebugInfo() {
        if (mStreamer != null) {
            mDebugInfo =   String.format("RtmpHostIP()=%s DroppedFrameCount()=%d \n ConnectTime()=%d DnsParseTime()=%d \n UploadedKB()=%d EncodedFrames()=%d \nCurrentBitrate=%f Version()=%s",
                    mStreamer.getRtmpHostIP(),        mStreamer.getDroppedFrameCount(),
                    mStreamer.getConnectTime(),       mStreamer.getDnsParseTime(),
                    mStreamer.getUploadedKBytes(),     mStreamer.getEncodedFrames(),
                    mStreamer.getCurrentBitrate(),    mStreamer.getVersion());
        }

    }


    /**
     * nextInt(255) yields 0 to 254 for each channel.
     */
    private int randomColor() {
        return Color.rgb(mRandom.nextInt(255), mRandom.nextInt(255), mRandom.nextInt(255));
    }

    /**
     * The flag is set after mStreamer.onResume so that the reconnect loop waits until the streamer
     * has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        mStreamer.onResume();
        mAcitivityResumed = true;
    }

    /**
     * Clearing the flag makes the reconnect loop keep sleeping instead of calling startStream
     * while paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        mStreamer.onPause();
        MobclickAgent.onPause(this);
        mAcitivityResumed = false;
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * Tells the backend this broadcast stopped, keyed by video_id. Success and failure both end in
     * stopQueue, so the queue's threads stop either way.
     */
    public void stop(){
        StringRequest stringRequest = new StringRequest("http://push.example/video.php?act=stop&video_id=" + video_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                stopQueue();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopQueue();
            }
        });
        queue.add(stringRequest);

    }

    /**
     * Stops the request queue once the stop request has finished, so its dispatcher threads end.
     */
    private void stopQueue() {
        if (queue != null) {
            queue.stop();
        }
    }


    /**
     * Teardown order: streamer first, then the reconnect worker, then mHandler, so late status
     * callbacks find no handler to post to; then the stop request, timers, receiver, chat socket
     * and goods settings.
     */
    @Override
    public void onDestroy(){
        //释放streamer资源
        mStreamer.onDestroy();

        // shutdownNow interrupts a sleeping reconnect loop, which then exits through its
        // InterruptedException branch.
        executorService.shutdownNow();
        // Removing everything and nulling the field drops queued status messages; listener
        // branches that check for null then post nothing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // The stop request is queued on queue, which stays running until the request ends.
        stop();

        // Cancelling stops further ticks, and messages already queued on handler1, handler2 and
        // handler5 are then removed.
        timer.cancel();
        timer2.cancel();
        timer3.cancel();
        timer4.cancel();
        timer5.cancel();
        handler1.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        handler5.removeCallbacksAndMessages(null);
        // A newer instance may already have set s_context in its own get_socket response; only
        // this instance's own value is cleared.
        if (s_context == this) {
            s_context = null;
        }

        // Registered in onCreate, so this holds for any instance that finished onCreate.
        if (bcReceiver != null) {

            unregisterReceiver(bcReceiver);
        }

        // The shared chat socket singletons are torn down so that the next broadcast builds a
        // fresh connection.
        SocketThreadManager.releaseInstance();
        TCPClient.instance().closeTCPSocket();
        TCPClient.s_Tcp = null;

        // Clears the goods settings, as OutZhiBo does, and here also the goods number.
        Share.getInstance(this).putIsGoods(false);
        Share.getInstance(this).putGoodsName("");
        Share.getInstance(this).putGoodsPrice("");
        Share.getInstance(this).putGoodsNum("");
        super.onDestroy();
    }

    /**
     * Time of the last accepted camera switch; it starts at 0, so the first tap always passes.
     */
    private long lastClickTime = 0;

    /**
     * Debounced camera switch: for example, taps at 0 ms and 1000 ms both switch, and a tap at 600
     * ms in between is ignored and does not move lastClickTime.
     */
    private void onSwitchCamClick(){
        long curTime = System.currentTimeMillis();
        if ((curTime - lastClickTime) < 1 * 1000)
            return;
        lastClickTime = curTime;
        mStreamer.switchCamera();

    }


    /**
     * Torch toggle; isFlashOpened holds the state last sent, since the streamer is not asked for
     * it.
     */
    private void onFlashClick(){
        if (isFlashOpened) {
            mStreamer.toggleTorch(false);
            isFlashOpened = false;
        } else {
            mStreamer.toggleTorch(true);
            isFlashOpened = true;
        }

    }
    /**
     * Maps the switch_cam and flash view ids to their actions; other ids are ignored.
     */
    private class ButtonObserver implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.switch_cam:
                    onSwitchCamClick();
                    break;
                case R.id.flash:
                    onFlashClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the MD5 of string as 32 lowercase hex characters; the bytes come from the platform
     * default charset.
     */
    private String md5(String string) {
        byte[] hash;
        try {
            // Every Java platform must provide MD5, so the catch only wraps an impossible case.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero, so each byte takes two characters; 0x0a becomes
            // "0a" rather than "a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Returns entity at once, still untranslated. The translated text replaces its content only
     * when the request succeeds, and only then is it queued in list and chatList; a failed request
     * adds nothing.
     */
    public SocketEntity translate(String form, String to, final SocketEntity entity) {

        VolleyHandler<String> voHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                // The message is shown in translated form only; its original content is
                // overwritten.
                String tran_result = PlayerApi.analysis_translate(result);
                entity.setContent(tran_result);
                list.add(entity);
                chatList.add(entity);
                if (isPopu) {
                    popu.adapter.notifyDataSetChanged();
                    popu.listView.setSelection(chatList.size());
                }
            }

            @Override
            public void reqError(String error) {

            }
        };
        VolleyHttpRequest.String_request(PlayerApi.get_translate(form, to, entity.getContent()), voHandler);
        return entity;
    }


    /**
     * Loads the current user's record to set the host avatar and the VIP badge.
     */
    public void set_image() {
        String url = PlayerApi.get_user_info(Share.getInstance(this).getUser_ID());
        VolleyHandler<String> voHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                entity = PlayerApi.get_user(result);

                // Only auth "0" hides the badge; any other value shows it.
                if (entity.getAuth().equals("0")) {

                    zhibo_zhubo_image_vip.setVisibility(View.GONE);
                } else {
                    zhibo_zhubo_image_vip.setVisibility(View.VISIBLE);
                }
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(zhibo_zhubo_image, R.drawable.head_loading, R.drawable.head_loading);
                VolleyHttpRequest.Image_Loader(entity.getImage(), imageListener);

            }

            @Override
            public void reqError(String error) {

            }
        };
        VolleyHttpRequest.String_request(url, voHandler);

    }

    /**
     * Builds one chat frame: a JSON object with room, type, content, user_name and avatar, ended
     * by "\n". The result is never empty, so the callers' isEmpty checks always pass.
     */
    public String send_socket(String room, String type, String content, String user_name, String avater) {
        Map<String, Object> map = new HashMap<>();
        map.put("room", room);
        map.put("type", type);
        map.put("content", content);
        map.put("user_name", user_name);
        map.put("avatar", avater);
        Gson jsonObject = new Gson();
        // The trailing newline ends the frame; keys come from a HashMap, so their order in the
        // JSON is not fixed.
        String string = jsonObject.toJson(map) + "\n";
        return string;
    }

    /**
     * Fetches a user record from url and opens the profile dialog for it.
     */
    public void get_user_info(String url) {
        VolleyHandler<String> voHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                entity = PlayerApi.get_user(result);

                init(entity);


            }

            @Override
            public void reqError(String error) {

            }
        };
        VolleyHttpRequest.String_request(url, voHandler);

    }


    /**
     * Two-button confirmation: the left button only closes the dialog; the right one ends the
     * broadcast, opens the summary screen with video_id, praise and guanzhuNum, and finishes,
     * after which onDestroy does the remaining cleanup.
     */
    public void OutZhiBo() {

        NormalPop normal = new NormalPop(CameraActivity.this,
                getString(R.string.reminder), getString(R.string.camera_out), getString(R.string.quxiao),
                getString(R.string.sure));
        normal.setFootLeftOnclick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                normal.dismiss();

            }
        });
        // Confirming clears the goods settings here, and onDestroy clears them again along with
        // the goods number.
        normal.setFootRightOnclick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Share.getInstance(CameraActivity.this).putIsGoods(false);
                Share.getInstance(CameraActivity.this).putGoodsName("");
                Share.getInstance(CameraActivity.this).putGoodsPrice("");


                // The stream is stopped before the summary screen starts, so publishing never
                // outlives the confirmation.
                mStreamer.stopStream(true);
                recording = false;
                if(audio_mix)
                   mStreamer.stopMixMusic();
                // zanNum is sent as a string under "praise"; guanzhuNum is "" if get_socket never
                // answered.
                Intent intent = new Intent(CameraActivity.this, OutZhiBoActivity.class);
                intent.putExtra("video_id", video_id);
                intent.putExtra("praise", String.valueOf(zanNum));
                intent.putExtra("guanzhuNum", guanzhuNum);
                startActivity(intent);
                finish();

            }
        });

        normal.showAtLocation(mCameraPreview, Gravity.CENTER_VERTICAL, 0, 0);

    }

    /**
     * The first back press opens the leave dialog and returns true, so default back handling does
     * not run for it; repeats and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            OutZhiBo();
        }else{
            ret =  super.onKeyDown(keyCode, event);
        }
        return  ret;
    }

    /**
     * Shows a profile dialog for entity. Static fields are filled at once; follow and gag labels
     * come from check_guanzhu, and their buttons call the server and then update their own labels.
     */
    private void init(UserInfoEntity entity) {
        RelativeLayout l = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.zhubo_dialog2, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(l);

        // Holder for this dialog's views; it is final so the click listeners below can reach the
        // same views.
        final DiaLog log = new DiaLog();

        log.zhubo_image = (RoundImageView) l.findViewById(R.id.zhubo_image);
        log.zhubo_image_close = (ImageView) l.findViewById(R.id.zhubo_image_close);
        log.zhubo_image_jinyan = (TextView) l.findViewById(R.id.zhubo_image_jinyan);
        log.zhubo_text_name = (TextView) l.findViewById(R.id.zhubo_text_name);
        log.zhubo_text_sign = (TextView) l.findViewById(R.id.zhubo_text_sign);
        log.zhubo_text_zan = (TextView) l.findViewById(R.id.zhubo_text_zan);
        log.zhubo_text_follow = (TextView) l.findViewById(R.id.zhubo_text_follow);
        log.zhubo_text_fans = (TextView) l.findViewById(R.id.zhubo_text_fans);
        log.zhubo_text_lv = (TextView) l.findViewById(R.id.zhubo_text_lv);
        log.zhubo_text_dingwei = (TextView) l.findViewById(R.id.zhubo_text_dingwei);
        log.zhubo_text_isFollow = (TextView) l.findViewById(R.id.zhubo_text_isFollow);
        log.my_renzheng = (LinearLayout) l.findViewById(R.id.my_renzheng);
        log.my_renzheng_one = (LinearLayout) l.findViewById(R.id.my_renzheng_one);
        log.my_renzheng_two = (LinearLayout) l.findViewById(R.id.my_renzheng_two);
        log.my_renzheng_three = (LinearLayout) l.findViewById(R.id.my_renzheng_three);
        log.my_renzheng_four = (LinearLayout) l.findViewById(R.id.my_renzheng_four);
        log.auth_one = (TextView) l.findViewById(R.id.auth_one);
        log.auth_one_range = (TextView) l.findViewById(R.id.auth_one_range);
        log.auth_two = (TextView) l.findViewById(R.id.auth_two);
        log.auth_two_range = (TextView) l.findViewById(R.id.auth_two_range);
        log.auth_three = (TextView) l.findViewById(R.id.auth_three);
        log.auth_three_range = (TextView) l.findViewById(R.id.auth_three_range);
        log.auth_four = (TextView) l.findViewById(R.id.auth_four);
        log.auth_four_range = (TextView) l.findViewById(R.id.auth_four_range);
        log.zhubo_image_auth = (ImageView) l.findViewById(R.id.zhubo_auth);


        // Each badge and role row shows only when its flag is exactly "1".
        if (entity.getAuth().equals("1")) {
            log.zhubo_image_auth.setVisibility(View.VISIBLE);
        } else {
            log.zhubo_image_auth.setVisibility(View.GONE);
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
            log.auth_four_range.setVisibility(View.GONE);
        } else {
            log.my_renzheng_four.setVisibility(View.GONE);
        }

        // Follow and gag are hidden when the profile is the current user's own.
        if (Share.getInstance(this).getUser_ID().equals(entity.getUser_id())) {
            log.zhubo_text_isFollow.setVisibility(View.GONE);
        } else {
            log.zhubo_text_isFollow.setVisibility(View.VISIBLE);
        }

        if (entity.getUser_id().equals(Share.getInstance(this).getUser_ID())) {
            log.zhubo_image_jinyan.setVisibility(View.GONE);
        } else {
            log.zhubo_image_jinyan.setVisibility(View.VISIBLE);
        }

        // An empty address shows the huoxing string instead.
        if (entity.getAddress().equals("")) {
            log.zhubo_text_dingwei.setText(R.string.huoxing);
        } else {
            log.zhubo_text_dingwei.setText(entity.getAddress());
        }

        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(log.zhubo_image, R.drawable.head_loading, R.drawable.head_loading);
        VolleyHttpRequest.Image_Loader(entity.getImage(), imageListener);
        log.zhubo_text_name.setText(entity.getUser_name());
        log.zhubo_text_zan.setText(entity.getPraise());
        log.zhubo_text_sign.setText(entity.getPre_sign());
        log.zhubo_text_follow.setText(entity.getFollowing());
        log.zhubo_text_fans.setText(entity.getFan());
        log.zhubo_image_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        log.zhubo_text_isFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action: while it reads jiaguanzhu the tap follows,
                // otherwise it unfollows; each success rewrites the label, so the next tap does
                // the opposite.
                if (log.zhubo_text_isFollow.getText().equals(CameraActivity.this.getResources().getString(R.string.jiaguanzhu))) {
                    VolleyHandler<String> voHandler = new VolleyHandler<String>() {
                        @Override
                        public void reqSuccess(String result) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                String res = obj.optString("result", "");
                                if (res.equals("success")) {
                                    log.zhubo_text_isFollow.setText(R.string.yiguanzhu);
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
                    // A saved language wins; when none is saved, Util.isZh() supplies it.
                    if (Share.getInstance(CameraActivity.this).getLanguage().equals("")) {
                        language = Util.isZh();
                    } else {
                        language = Share.getInstance(CameraActivity.this).getLanguage();
                    }
                    String url = PlayerApi.add_guanzhu(entity.getUser_id(), Share.getInstance(CameraActivity.this).getUser_ID(), language);
                    VolleyHttpRequest.String_request(url, voHandler);
                } else {

                    VolleyHandler<String> voHandler = new VolleyHandler<String>() {
                        @Override
                        public void reqSuccess(String result) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                String res = obj.optString("result", "");
                                if (res.equals("success")) {
                                    log.zhubo_text_isFollow.setText(R.string.index_list_guanzhu);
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
                    if (Share.getInstance(CameraActivity.this).getLanguage().equals("")) {
                        language = Util.isZh();
                    } else {
                        language = Share.getInstance(CameraActivity.this).getLanguage();
                    }
                    String url = PlayerApi.delete_guanzhu(entity.getUser_id(), Share.getInstance(CameraActivity.this).getUser_ID(), language);
                    VolleyHttpRequest.String_request(url, voHandler);
                }
            }
        });


        // Reads this viewer's follow and gag state in this broadcast: follow "0" shows jiaguanzhu
        // and anything else yiguanzhu; gag "0" shows jinyan and anything else quxiaojinyan.
        VolleyHandler<String> voHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject json = obj.getJSONObject("info");
                    String follow = json.optString("follow", "");
                    String gag = json.optString("gag", "");

                    if (follow.equals("0")) {
                        log.zhubo_text_isFollow.setText(R.string.jiaguanzhu);
                    } else {
                        log.zhubo_text_isFollow.setText(R.string.yiguanzhu);
                    }
                    if (gag.equals("0")) {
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
        // Keyed by the profile's user, the current user and video_id.
        String url = PlayerApi.check_guanzhu(entity.getUser_id(), Share.getInstance(this).getUser_ID(), video_id);
        VolleyHttpRequest.String_request(url, voHandler);
        log.zhubo_text_lv.setText("LV." + entity.getLevel());

        // The gag button calls jinyan or quxiaojinyan on the server and, only after a "success"
        // result, updates the label, shows a toast and tells the room.
        log.zhubo_image_jinyan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gag label of this dialog, set by check_guanzhu and by these success
                // handlers, holds this viewer's gag state.
                if (!log.zhubo_image_jinyan.getText().toString().equals(getString(R.string.quxiaojinyan))) {
                    VolleyHandler<String> voHandler = new VolleyHandler<String>() {
                        @Override
                        public void reqSuccess(String result) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                String res = obj.optString("result", "");
                                if (res.equals("success")) {
                                    log.zhubo_image_jinyan.setText(R.string.quxiaojinyan);
                                    Toast.makeText(CameraActivity.this, CameraActivity.this.getResources().getString(R.string.shutup), Toast.LENGTH_SHORT).show();
                                    // The room message carries the gagged user's name as content,
                                    // typed "gag" here and "ungag" in the other branch.
                                    String socket = send_socket(video_id, "gag", entity.getUser_name(), Share.getInstance(CameraActivity.this).getUser_Name(), Share.getInstance(CameraActivity.this).getUser_Image());
                                    if (!TextUtils.isEmpty(socket)) {
                                        SocketThreadManager.sharedInstance().sendMsg(socket.getBytes(), handler2);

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

                    String url = PlayerApi.jinyan(video_id, entity.getUser_id());
                    VolleyHttpRequest.String_request(url, voHandler);
                } else {
                    VolleyHandler<String> voHandler = new VolleyHandler<String>() {
                        @Override
                        public void reqSuccess(String result) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                String res = obj.optString("result", "");
                                if (res.equals("success")) {
                                    log.zhubo_image_jinyan.setText(R.string.jinyan);
                                    Toast.makeText(CameraActivity.this, CameraActivity.this.getResources().getString(R.string.releaseshutup), Toast.LENGTH_SHORT).show();
                                    String socket = send_socket(video_id, "ungag", entity.getUser_name(), Share.getInstance(CameraActivity.this).getUser_Name(), Share.getInstance(CameraActivity.this).getUser_Image());
                                    if (!TextUtils.isEmpty(socket)) {
                                        SocketThreadManager.sharedInstance().sendMsg(socket.getBytes(), handler2);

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

                    String url = PlayerApi.quxiaojinyan(video_id, entity.getUser_id());
                    VolleyHttpRequest.String_request(url, voHandler);
                }

            }
        });
    }

    /**
     * Polls the viewer list: every response rebuilds the adapter and the watch count. After the
     * first response, video_type "1", "2" or "3" shows the server's message in a dialog whose
     * button ends the broadcast; other values do nothing more.
     */
    public void setGuanKanImage() {
        VolleyHandler<String> voHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                guankan = PlayerApi.get_zhibo_zhubo_list(result);
                Log.e("tag", "setGuanKanImage" + result);
                // isFirst is cleared by whichever response comes first, whether from get_socket or
                // from timer2, and that response never shows the dialog.
                if (isFirst) {

                    adapter = new HorizontalListViewAdapter(CameraActivity.this, guankan.getList(), video_id, 1);
                    horizontalListView.setAdapter(adapter);
                    zhibo_views.setText(guankan.getNow_watch());
                    isFirst = false;
                } else {
                    adapter = new HorizontalListViewAdapter(CameraActivity.this, guankan.getList(), video_id, 1);
                    horizontalListView.setAdapter(adapter);
                    zhibo_views.setText(guankan.getNow_watch());
                    // The three types differ only in the message text the server sends; each
                    // button stops the stream, finishes and stops timer2.
                    if (guankan.getVideo_type().equals("1")) {
                        NormalPop normal = new NormalPop(CameraActivity.this,
                                getString(R.string.reminder), guankan.getMsg_info(), getString(R.string.sure));
                        normal.setfootonclick(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mStreamer.stopStream(true);
                                finish();
                                handler2.removeMessages(1);
                                timer2.cancel();
                            }
                        });

                        normal.showAtLocation(mCameraPreview,
                                Gravity.CENTER_VERTICAL, 0, 0);
                    } else if (guankan.getVideo_type().equals("2")) {
                        NormalPop normal = new NormalPop(CameraActivity.this,
                                getString(R.string.reminder), guankan.getMsg_info(), getString(R.string.sure));
                        normal.setfootonclick(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mStreamer.stopStream(true);
                                finish();
                                handler2.removeMessages(1);
                                timer2.cancel();

                            }
                        });

                        normal.showAtLocation(mCameraPreview,
                                Gravity.CENTER_VERTICAL, 0, 0);
                    } else if (guankan.getVideo_type().equals("3")) {
                        NormalPop normal = new NormalPop(CameraActivity.this,
                                getString(R.string.reminder), guankan.getMsg_info(), getString(R.string.sure));
                        normal.setfootonclick(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mStreamer.stopStream(true);
                                finish();
                                handler2.removeMessages(1);
                                timer2.cancel();

                            }
                        });

                        normal.showAtLocation(mCameraPreview,
                                Gravity.CENTER_VERTICAL, 0, 0);
                    }
                }
            }

            @Override
            public void reqError(String error) {

            }
        };
        // Keyed by video_id and the current user; before get_socket answers, video_id is null.
        String url = PlayerApi.get_zhibo_zhubo_image(video_id, Share.getInstance(this).getUser_ID());
        Log.e("yjy", "guankaniamge---" + url);
        VolleyHttpRequest.String_request(url, voHandler);
    }

    /**
     * View holder for one profile dialog, filled in init; a new one is made for each dialog.
     */
    private class DiaLog {
        RoundImageView zhubo_image;
        ImageView zhubo_image_close;
        TextView zhubo_image_jinyan;
        TextView zhubo_text_name;
        TextView zhubo_text_sign;
        TextView zhubo_text_zan;
        TextView zhubo_text_follow;
        TextView zhubo_text_fans;
        TextView zhubo_text_lv;
        TextView zhubo_text_dingwei;
        TextView zhubo_text_isFollow;
        private TextView my_level;
        ImageView zhubo_image_auth;
        private TextView text_dingwei;
        private LinearLayout my_renzheng;
        private LinearLayout my_renzheng_one;
        private TextView auth_one;
        private TextView auth_one_range;
        private LinearLayout my_renzheng_two;
        private TextView auth_two;
        private TextView auth_two_range;
        private LinearLayout my_renzheng_three;
        private TextView auth_three;
        private TextView auth_three_range;
        private LinearLayout my_renzheng_four;
        private TextView auth_four;
        private TextView auth_four_range;

    }

    /**
     * Listens for "BC" broadcasts whose "response" extra holds one chat frame as JSON. Likes add
     * to the count and float a heart; other types go to list and chatList, directly or after
     * translation, depending on isIs.
     */
    public void regBroadcast() {
        isRe = false;
        bcReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The mode is read when the broadcast arrives, so a toggle only affects broadcasts
                // after it.
                if (isIs) {

                    final String s = intent.getStringExtra("response");
                    Log.e("yjy", "socket++++++" + s);

                    // The receiver is registered without a handler, so onReceive already runs on
                    // the main thread and runOnUiThread runs the parsing right away.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject2 = new JSONObject(s);
                                SocketEntity entity2 = new SocketEntity();
                                entity2.setRoom(jsonObject2.optString("room", ""));
                                // Missing fields become "", and content is trimmed before it is
                                // shown or translated.
                                entity2.setContent(jsonObject2.optString("content", "").trim());
                                entity2.setType(jsonObject2.optString("type", ""));
                                entity2.setUser_name(jsonObject2.optString("user_name", ""));
                                entity2.setAvatar(jsonObject2.optString("avatar", ""));
                                entity2.setAuth(jsonObject2.optString("auth", ""));
                                entity2.setUser_id(jsonObject2.optString("user_id", ""));
                                // Like frames are never queued as chat; they only float a heart
                                // and add one to the count.
                                if (entity2.getType().equals("like")) {
                                    if (first_in) {
                                        first_in = false;
                                    } else {
                                        // Each like picks one of the five drawables by index 0 to
                                        // 4 and a random color.
                                        Random image = new Random();
                                        int a = image.nextInt(5);

                                        mHeartLayout.addHeart(randomColor(), zan_image[a], zan_image[a]);

                                    }
                                    Message message = new Message();
                                    message.what = 2;
                                    message.obj = entity2.getContent();
                                    handler3.sendMessage(message);

                                } else {


                                    // isIs is read again here; it is true in this branch, so the
                                    // message is queued directly.
                                    if (isIs) {
                                        list.add(entity2);
                                        chatList.add(entity2);
                                        if (isPopu) {
                                            popu.adapter.notifyDataSetChanged();
                                            // Moves the open popup's list to the position
                                            // chatList.size().
                                            popu.listView.setSelection(chatList.size());
                                        }


                                    } else {
                                        // Untranslated messages are handed to translate, which
                                        // queues them only if translation succeeds.
                                        translate("auto", Util.isZh(), entity2);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {

                    // In translation mode, likes are handled first and return early, without the
                    // first_in skip; every other type goes through translate from "auto" to the
                    // app language.
                    final String s = intent.getStringExtra("response");


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject2 = new JSONObject(s);
                                String type = jsonObject2.optString("type", "");
                                if (type.equals("like")) {
                                    Random image = new Random();
                                    int a = image.nextInt(5);

                                    mHeartLayout.addHeart(randomColor(), zan_image[a], zan_image[a]);


                                    Message message = new Message();
                                    message.what = 2;
                                    message.obj = jsonObject2.optString("content", "");
                                    handler3.sendMessage(message);
                                    // Returning here means a like frame never reaches the
                                    // translation path below.
                                    return;

                                }
                                SocketEntity entity2 = new SocketEntity();
                                entity2.setRoom(jsonObject2.optString("room", ""));
                                entity2.setContent(jsonObject2.optString("content", "").trim());
                                entity2.setType(jsonObject2.optString("type", ""));
                                entity2.setUser_name(jsonObject2.optString("user_name", ""));
                                entity2.setAvatar(jsonObject2.optString("avatar", ""));
                                entity2.setAuth(jsonObject2.optString("auth", ""));
                                entity2.setUser_id(jsonObject2.optString("user_id", ""));

                                if (entity2.getType().equals("like")) {
                                    Random image = new Random();
                                    int a = image.nextInt(5);

                                    mHeartLayout.addHeart(randomColor(), zan_image[a], zan_image[a]);


                                    Message message = new Message();
                                    message.what = 2;
                                    message.obj = jsonObject2.optString("content", "");
                                    handler3.sendMessage(message);

                                } else {

                                    // A message whose translation fails is dropped, since
                                    // translate queues only on success.
                                    translate("auto", Util.isZh(), entity2);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


                }

            }
        };
        // Only broadcasts with action "BC" reach this receiver.
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("BC");
        // From Android 13 a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. Older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bcReceiver, intentToReceiveFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bcReceiver, intentToReceiveFilter);
        }
    }


    /**
     * Each timer2 tick (what=1) starts one viewer poll; the leave dialogs remove pending ticks.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                setGuanKanImage();
            }
        }
    };


    /**
     * Adds a fixed warning bubble to the chat column: app icon, no name, no VIP badge, warn text
     * with clickable links. It fades out over 1 s after 5 s and is then hidden.
     */
    public void get_warn() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alert_message, null, false);
        TextView alert_message_name = (TextView) linearLayout.findViewById(R.id.alert_message_name);
        TextView alert_message_content = (TextView) linearLayout.findViewById(R.id.alert_message_content);
        RoundImageView alert_message_image = (RoundImageView) linearLayout.findViewById(R.id.alert_message_image);
        LinearLayout alert_message_lin = (LinearLayout) linearLayout.findViewById(R.id.alert_message_lin);
        ImageView alert_message_vip = (ImageView) linearLayout.findViewById(R.id.alert_message_vip);


        alert_message_lin.setBackgroundResource(R.drawable.liaotian);
        alert_message_name.setVisibility(View.GONE);
        alert_message_image.setImageResource(R.drawable.ic_launcher);
        alert_message_vip.setVisibility(View.GONE);
        alert_message_content.setText(R.string.warn);
        alert_message_content.setTextColor(getResources().getColor(R.color.chat_name));

        alert_message_content.setMovementMethod(LinkMovementMethod.getInstance());

        // Fading from alpha 1 to 0 starts 5000 ms after the animation starts and lasts 1000 ms, so
        // the bubble disappears about 6 s after it is added.
        AnimationSet set = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(5000);
        set.addAnimation(alphaAnimation);

        linearLayout.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The bubble is hidden, not removed, so it still counts toward handler1's limit of
            // four children.
            @Override
            public void onAnimationEnd(Animation animation) {
                linearLayout.setVisibility(View.GONE);

            }
        });
        // The bubble sits in the same layout as chat bubbles and is the first to be pushed out
        // once four are present.
        layout.addView(linearLayout);
    }

    /**
     * On each 100 ms tick, shows at most one queued chat line; for example, three queued lines
     * appear over three ticks, about 300 ms, in arrival order.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                // With an empty queue the tick does nothing.
                if (list.size() > 0) {

                    // Hidden bubbles stay children, so once the column reaches four children it
                    // stays at four and each new line removes the oldest first.
                    if (layout.getChildCount() == 4) {
                        layout.removeViewAt(0);
                    }


                    final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(CameraActivity.this).inflate(R.layout.alert_message, null, false);
                    TextView alert_message_name = (TextView) linearLayout.findViewById(R.id.alert_message_name);
                    TextView alert_message_content = (TextView) linearLayout.findViewById(R.id.alert_message_content);
                    RoundImageView alert_message_image = (RoundImageView) linearLayout.findViewById(R.id.alert_message_image);
                    LinearLayout alert_message_lin = (LinearLayout) linearLayout.findViewById(R.id.alert_message_lin);
                    ImageView alert_message_vip = (ImageView) linearLayout.findViewById(R.id.alert_message_vip);

                    // The sender's user id is kept as the avatar's tag; tapping it opens that
                    // user's profile through get_youke_info.
                    alert_message_image.setTag(list.get(0).getUser_id());
                    alert_message_image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            get_youke_info(alert_message_image.getTag().toString());

                        }
                    });
                    alert_message_lin.setBackgroundResource(R.drawable.liaotian);
                    // The avatar loads asynchronously, with head_loading shown while loading and
                    // on error.
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(alert_message_image, R.drawable.head_loading, R.drawable.head_loading);
                    VolleyHttpRequest.Image_Loader(list.get(0).getAvatar(), listener);
                    // Only auth "0" hides the VIP mark.
                    if (list.get(0).getAuth().equals("0")) {
                        alert_message_vip.setVisibility(View.GONE);
                    } else {
                        alert_message_vip.setVisibility(View.VISIBLE);
                    }
                    Log.e("yjy", "image---" + list.get(0).getAvatar());
                    alert_message_content.setText(list.get(0).getContent());
                    alert_message_name.setText(list.get(0).getUser_name() + ":");
                    alert_message_content.setTextColor(ZhiBoApplication.getAppContext().getResources().getColor(R.color.baise));
                    alert_message_name.setMovementMethod(LinkMovementMethod.getInstance());

                    AnimationSet set = new AnimationSet(true);

                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(1000);
                    alphaAnimation.setStartOffset(5000);
                    set.addAnimation(alphaAnimation);

                    // Same fade as the warning bubble: it starts after 5 s, lasts 1 s, and then
                    // the bubble is hidden.
                    linearLayout.startAnimation(set);

                    set.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            linearLayout.setVisibility(View.GONE);

                        }
                    });
                    layout.addView(linearLayout);
                    // The entry is removed only after its bubble has been built, so the next tick
                    // shows the next line.
                    list.remove(0);


                }
            }
        }
    };

    /**
     * Fetches the tapped sender's record and opens the same profile dialog used for the host.
     */
    public void get_youke_info(String user_id) {

        VolleyHandler<String> voHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                UserInfoEntity infoEntity = PlayerApi.get_user(result);
                init(infoEntity);

            }

            @Override
            public void reqError(String error) {

            }
        };
        String url = PlayerApi.get_user_info(user_id);
        VolleyHttpRequest.String_request(url, voHandler);
    }

    /**
     * Runs on a new thread from handler5. When the client reports it is not connected, the old
     * manager and socket are torn down and rebuilt with this activity, using the server and port
     * that get_socket stored in Const.
     */
    Runnable socket_run = new Runnable() {
        @Override
        public void run() {
            Log.e("yjy", "tcp--cam1-" + Const.SOCKET_SERVER + "---" + Const.SOCKET_PORT);
            Log.e("yjy", "tcp-cam--" + TCPClient.instance().isConnect());
            // A connected client is left alone, so this costs one check every 3 s.
            if (!TCPClient.instance().isConnect()) {


                Log.e("yjy", "hander55555");
                // Teardown order: release the thread manager, close the socket and clear s_Tcp, so
                // instance() below builds a new client instead of returning the closed one.
                SocketThreadManager.releaseInstance();
                TCPClient.instance().closeTCPSocket();
                TCPClient.s_Tcp = null;
                TCPClient.instance();
                // NetManager is set up before sharedInstance creates the new thread manager.
                NetManager.instance().init(CameraActivity.this);
                SocketThreadManager.sharedInstance();

            }
        }
    };
    /**
     * Each message starts a new thread so that the connection check and any reconnect run off the
     * main thread.
     */
    private Handler handler5 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Thread thread = new Thread(socket_run);
            thread.start();

        }
    };


    /**
     * Registers the broadcast with the backend and stores the reply: video_id, location text,
     * follower count, title and chat socket address; it then polls the viewer list once. Nothing
     * happens when the request fails.
     */
    public void get_socket() {

        VolleyHandler<String> voHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    Log.e("Socket", "socket info--" + result);
                    JSONObject obj = new JSONObject(result);
                    JSONObject json = obj.getJSONObject("info");
                    // Missing fields become "", so a reply without info throws JSONException and
                    // leaves every field unchanged.
                    video_id = json.optString("video_id","");
                    dizhi = json.optString("ipinfo", "");
                    guanzhuNum = json.optString("count", "");
                    // Overwrites the static title taken from the launch extras.
                    title = json.optString("title", "");
                    socket_ip = json.optString("socket_ip", "");
                    socket_port = json.optString("socket_port", "");

                    s_context = CameraActivity.this;
                    // Publishes the chat server address in Const for socket_run's next rebuild.
                    Const.SOCKET_SERVER = socket_ip;
                    try {
                        // A non-numeric port such as "" throws NumberFormatException, which leaves
                        // the previous Const.SOCKET_PORT in place.
                        Const.SOCKET_PORT = Integer.valueOf(socket_port);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Polls the viewer list right away now that video_id is known, rather than
                    // waiting for the next 10 s tick.
                    setGuanKanImage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        };
        // title, video_name, location, act_id, act_shop_id and adv_id (a forenotice's, else "")
        // come from the launch extras.
        String url = PlayerApi.start_video(Share.getInstance(this).getUser_ID(), title, video_name, adv_id, location, act_id, act_shop_id);
        Log.e("yjy", "start----" + url);
        VolleyHttpRequest.String_request(url, voHandler);
    }

}
