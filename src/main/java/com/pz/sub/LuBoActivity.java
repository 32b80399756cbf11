/*
 * Plays one recorded video from a stream path in a PLDroid video view, and shows the owner's
 * avatar, view count, date and a follow button around it. startActivity packs the video's fields
 * into intent extras. onCreate reads them back, builds the views and player in initVideoView, then
 * asks the server whether the logged-in user follows the owner. When playback ends, the completion
 * listener shows an end overlay whose replay, previous and next buttons restart the current path
 * or fetch a neighbouring recording through againPlay; each success hides the overlay again. The
 * isfollow flag is shared by the follow query, the click handler and the add/remove follow
 * replies.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.pz.api.PlayerApi;
import com.pz.entity.PlayListEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.util.ShareContentCustomizeDemo;
import com.pz.util.TimeUtil;
import com.pz.widget.MediaController;
import com.pz.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class LuBoActivity  extends Activity implements  View.OnClickListener {
    private static final String TAG = LuBoActivity.class.getSimpleName();
    private PLVideoView mVideoView;
    private MediaController mMediaController;
   /**
    * Video fields copied from the launch intent in onCreate. Any extra that was not supplied reads
    * back as null, except user_image, which then falls back to the stored user image.
    */
   private String share_url,user_image="",title,user_id,video_dec,start_time,video_id,praise,views;
    /**
     * Whether the logged-in user follows this video's owner. It is set by isFollow and by the
     * follow replies, and onClick reads it to choose between removing and adding the follow.
     */
    boolean isfollow = false;
    private TextView lubo_follow;
    private Toast mToast = null;
    private String mVideoPath = null;
    private int mDisplayAspectRatio = 2;
    /**
     * Starts true, so showToastTips drops error tips raised before the first onResume. onResume
     * clears it and onPause sets it again.
     */
    private boolean mIsActivityPaused = true;
    private RoundImageView lubo_image;
    private TextView lubo_views,timestamp;
    RelativeLayout bg,top,windows;
    ImageView again,close,share;
    TextView previous,next;
    /**
     * Stream URL currently loaded. It is set from the intent, then overwritten by each successful
     * previous/next fetch, so the replay button restarts whatever was played last.
     */
    String path;
    /**
     * Parsed reply of the last successful previous/next request; only its rtmp address is used
     * here.
     */
    private PlayListEntity entity;

    /**
     * Builds the launch intent; the parise argument is stored under the "praise" key that onCreate
     * reads. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the
     * application.
     */
    public static void startActivity(Context context, String user_id, String views, String parise,
                                     String user_image, String video_id, String title, String share_url, String path, String video_dec,
                                     String start_time) {
        Intent intent = new Intent(context, LuBoActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("views", views);
        intent.putExtra("praise", parise);
        intent.putExtra("user_image", user_image);
        intent.putExtra("video_id", video_id);
        intent.putExtra("title", title);
        intent.putExtra("share_url", share_url);
        intent.putExtra("path", path);
        intent.putExtra("video_dec", video_dec);
        intent.putExtra("start_time", start_time);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window manager from the application context, used further down to read the display size.
        WindowManager wm = (WindowManager) this
                .getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        setContentView(R.layout.activity_lubo);
        Intent intent=getIntent();
        path=intent.getStringExtra("path");
        views = intent.getStringExtra("views");
        praise = intent.getStringExtra("praise");
        user_image=intent.getStringExtra("user_image");
        video_id=intent.getStringExtra("video_id");
        title=intent.getStringExtra("title");
        share_url=intent.getStringExtra("share_url");
        user_id=intent.getStringExtra("user_id");
        video_dec=intent.getStringExtra("video_dec");
        start_time=intent.getStringExtra("start_time");
        // getStringExtra returns null when the extra is absent. An empty string passed by the
        // caller is kept and is not replaced by the stored image.
        if(user_image==null){
            user_image= Share.getInstance(this).getUser_Image();
        }
        // Must run before the following steps, because isFollow's reply and the image and text
        // calls write into views that initVideoView looks up.
        initVideoView();
        isFollow();
        // The placeholder drawable shows while the avatar downloads and stays if the download
        // fails.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(lubo_image, R.drawable.head_loading, R.drawable.head_loading);
        VolleyHttpRequest.Image_Loader(user_image, imageListener);
        lubo_views.setText(views + "\t");
        int width=wm.getDefaultDisplay().getWidth();
        int height=wm.getDefaultDisplay().getHeight();
        // start_time is handed to TimeUtil as a timestamp string and shown as year.month.day. A
        // null or empty value leaves the label as laid out.
        if(!TextUtils.isEmpty(start_time)) {
            timestamp.setText(TimeUtil.TimeStamp2Date(start_time, "yyyy.MM.dd"));
        }
    }

    /**
     * Looks up every view, wires them all to this activity's onClick, and configures the player
     * with the current path. It runs from onCreate and again from the replay button, so each call
     * re-registers the listeners, builds a new MediaController and reloads path.
     */
    public void initVideoView(){
        lubo_image= (RoundImageView) this.findViewById(R.id.lubo_image);
        lubo_views= (TextView) this.findViewById(R.id.lubo_views);
        lubo_follow= (TextView) this.findViewById(R.id.lubo_follow);
        bg = (RelativeLayout)this.findViewById(R.id.bg);
        windows = (RelativeLayout)this.findViewById(R.id.windows);
        close = (ImageView)this.findViewById(R.id.lubo_close);
        share = (ImageView)this.findViewById(R.id.lubo_share);
        again = (ImageView)this.findViewById(R.id.play_again_img);
        previous = (TextView)this.findViewById(R.id.play_previous);
        next = (TextView)this.findViewById(R.id.play_next);
        top = (RelativeLayout)this.findViewById(R.id.lubo_top);
        timestamp = (TextView)this.findViewById(R.id.timestamp);
        lubo_follow.setOnClickListener(this);
        close.setOnClickListener(this);
        share.setOnClickListener(this);
        again.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        bg.setOnClickListener(this);
        lubo_image.setOnClickListener(this);
        mVideoView = (PLVideoView) findViewById(R.id.VideoView);

        // Set the loading view
        View loadingView = findViewById(R.id.LoadingView);
        // The player shows this view while it buffers.
        mVideoView.setBufferingIndicator(loadingView);

        mVideoPath = path;

        // Set some optional parameters
        boolean isLiveStreaming = false;
        AVOptions options = new AVOptions();
        // Both timeouts are 10 * 1000 = 10000.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        // The local flag is false here, so the player and the media controller below are set up
        // for on-demand playback rather than live streaming.
        options.setInteger("live-streaming", isLiveStreaming ? 1 : 0);
        if (isLiveStreaming) {
            options.setInteger("delay-optimization", 1);
        }
        // Decoder choice passed in by the caller, software decoding by default
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        // startActivity never adds a mediaCodec extra, so launches through it get the default 0.
        options.setInteger("mediacodec", codec);
        // With start-on-prepared at 0, playback begins through the explicit start() calls in
        // onResume, againPlay and the replay click.
        options.setInteger("start-on-prepared", 0);
        mVideoView.setAVOptions(options);

        // Set some listeners
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        // The error listener finishes the activity, so any reported playback error closes this
        // screen.
        mVideoView.setOnErrorListener(mOnErrorListener);

        mVideoView.setVideoPath(mVideoPath);
        mMediaController = new MediaController(this, false, isLiveStreaming);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }
    /**
     * Builds a ShareSDK one-key share that uses the same URL as the title link, page and site
     * link; the body is the description, a space and the URL (text "Fun ride" with url "u" gives
     * "Fun ride u"). The SDK is initialized on every call, before the share panel is shown.
     */
    private void showShare(String url,String title,String text,String image) {
        ShareSDK.initSDK(LuBoActivity.this);
        OnekeyShare oks = new OnekeyShare();

        // Single sign-on is turned off for authorization.
        oks.disableSSOWhenAuthorize();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text+" "+url);
        oks.setImageUrl(image);
        oks.setUrl(url);
        oks.setSiteUrl(url);

        oks.show(this);
    }

    /**
     * Asks the server for the recording before or after video_id, where type is "pre" or "next".
     * On a "success" result the parsed rtmp address replaces path and plays at once, and the end
     * overlay is hidden; any other result shows a no-next-or-previous toast. video_id itself is
     * never updated, so repeated presses are relative to the video this activity was opened with.
     */
    public void againPlay(String video_id,String type){

        VolleyHandler<String> handler = new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String sdd) {

                try {
                    JSONObject jsonObject=new JSONObject(sdd);
                    if(jsonObject.optString("result").equals("success")){
                        entity= PlayerApi.Analysis_Lubo(sdd);
                        path=entity.getRtmp();
                        mVideoView.setVideoPath(path);
                        mVideoView.start();
                        isHide();
                    }else{
                        Toast.makeText(LuBoActivity.this,getString(R.string.no_hava_next_or_previous),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON is only logged, and the overlay stays as it was.
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, leaving the overlay visible.
            @Override
            public void reqError(String arg0) {
            }
        };
        String url= PlayerApi.get_recode(video_id,type);
        VolleyHttpRequest.String_request(url, handler);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before starting means error tips from this point on are shown.
        mIsActivityPaused = false;
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mToast != null) {
            mToast = null;
        }
        // The flag is set before pausing, so error tips raised while the activity is in the
        // background are suppressed.
        mIsActivityPaused = true;
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is destroyed.
        mVideoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.lubo_follow:
                // isfollow chooses the action. Both branches send the logged-in user's ID, the
                // owner's user_id and the app language, and the label and flag change only when
                // the reply arrives.
                if(isfollow){
                    deleteFollow(Share.getInstance(LuBoActivity.this).getUser_ID(),user_id,Share.getInstance(LuBoActivity.this).getLanguage());
                }else{
                    addFollow(Share.getInstance(LuBoActivity.this).getUser_ID(),user_id,Share.getInstance(LuBoActivity.this).getLanguage());
                }
                break;
            case R.id.lubo_image:
                // Opens the owner's page, keyed by the owner's user_id.
                Intent intent=new Intent(LuBoActivity.this, ZhuYeActivity.class);
                intent.putExtra("user_id",user_id);
                startActivity(intent);
                break;
            case R.id.lubo_share:
                // The owner's avatar URL doubles as the share image.
                showShare(share_url,title,video_dec,user_image);
                break;
            case R.id.lubo_close:
                this.finish();
                break;
            case R.id.play_again_img:
                // Rebuilds the player setup with the current path, which after a previous/next
                // fetch is that recording rather than the launch one, then plays and hides the
                // overlay.
                initVideoView();
                mVideoView.start();
                isHide();
                break;
            case R.id.play_previous:
                againPlay(video_id, "pre");
                break;
            case R.id.play_next:
                againPlay(video_id, "next");
                break;
            default:
                break;
        }
    }
    /**
     * Shows the end-of-playback overlay: background, window, replay, previous, next and top bar.
     * isHide hides the same six views.
     */
    public void isVisibility(){
        bg.setVisibility(View.VISIBLE);
        windows.setVisibility(View.VISIBLE);
        again.setVisibility(View.VISIBLE);
        previous.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
        top.setVisibility(View.VISIBLE);
    }

    public void isHide(){
        bg.setVisibility(View.GONE);
        windows.setVisibility(View.GONE);
        again.setVisibility(View.GONE);
        previous.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
    }
    /**
     * Queries whether the logged-in user follows the owner, for this video. On a "success" reply
     * the follow field inside info decides: only "0" means not following, and any other value,
     * including a missing field read as "", sets isfollow and the followed label. A non-success
     * result or a network error leaves the flag and the label untouched.
     */
    public void isFollow(){
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String stat=jsonObject.optString("result");
                    if(stat.equals("success")){

                        // getJSONObject throws if info is absent, which lands in the catch below.
                        JSONObject temp=jsonObject.getJSONObject("info");
                        String istrue=temp.optString("follow","");
                        if(istrue.equals("0")){
                            isfollow=false;
                            lubo_follow.setText(getString(R.string.jiaguanzhu));
                          }else{
                            isfollow=true;
                            lubo_follow.setText(getString(R.string.yiguanzhu));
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
        String url= PlayerApi.check_guanzhu(user_id,Share.getInstance(LuBoActivity.this).getUser_ID(),video_id);
        VolleyHttpRequest.String_request(url, handler);
    }
    /**
     * Info events are only logged, and false is returned for each one.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "onInfo: " + what + ", " + extra);
            return false;
        }
    };

    /**
     * Shows a tip for each listed error code, or the generic tip for any other code, then always
     * closes the activity and returns true to report the error as handled. If the activity is
     * paused the tip is dropped, but finish still runs.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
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
            LuBoActivity.this.finish();
            return true;
        }
    };

    /**
     * End of playback only reveals the overlay; nothing plays again until the user picks replay,
     * previous or next.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {

               isVisibility();
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
            Log.d(TAG, "onBufferingUpdate: " + percent);
        }
    };

    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer mp) {
            Log.d(TAG, "onSeekComplete !");
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height) {
            Log.d(TAG, "onVideoSizeChanged: " + width + "," + height);
        }
    };

    /**
     * Returns without a tip while the activity is paused. Otherwise it posts the toast to the UI
     * thread, so player callbacks on other threads can call it.
     */
    private void showToastTips(final String tips) {
        if (mIsActivityPaused) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LuBoActivity.this, tips, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Removes the follow. onClick passes the logged-in user's ID as user_id and the owner's ID as
     * fans_id, and delete_guanzhu receives them in the order fans_id, user_id, language. On
     * success the flag and label switch to not following and a confirmation tip shows; otherwise
     * the flag stays true and the server's info text is shown as the tip.
     */
    public void deleteFollow(String user_id,String fans_id,String language){
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String stat=jsonObject.optString("result");
                    if(stat.equals("success")){
                            isfollow=false;
                        lubo_follow.setText(getString(R.string.jiaguanzhu));
                        showToastTips(getString(R.string.yiquxiaoguanzhu));
                    }else{
                        isfollow=true;
                         String info=jsonObject.optString("info");
                        showToastTips(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void reqError(String error) {


            }
        };
        String url= PlayerApi.delete_guanzhu(fans_id,user_id,language);
        VolleyHttpRequest.String_request(url, handler);
    }
    /**
     * Adds the follow, with the same argument order into add_guanzhu as deleteFollow. Success sets
     * the followed flag, label and tip; any other result resets the flag to false and shows the
     * server's info text.
     */
    public void addFollow(String user_id,String fans_id,String language){
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String stat=jsonObject.optString("result");
                    if(stat.equals("success")){
                        isfollow=true;
                        lubo_follow.setText(getString(R.string.yiguanzhu));
                        showToastTips(getString(R.string.guanzhuzhubo));
                    }else{
                        isfollow=false;
                        String info=jsonObject.optString("info");
                        showToastTips(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void reqError(String error) {


            }
        };
        String url= PlayerApi.add_guanzhu(fans_id,user_id,language);
        VolleyHttpRequest.String_request(url, handler);
    }


}
