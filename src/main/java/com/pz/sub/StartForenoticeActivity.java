/*
 * Collects a start time, a title and a square cover image for a live-broadcast notice, uploads
 * them, and on success offers to view or share the notice. The day, hour and minute wheels feed
 * index, shi and fen, and each settled scroll rebuilds date through getDate. The cover comes from
 * the camera or gallery, goes through the system crop where needed, and ends in photo with
 * isFaSong set. Publishing checks lead time, title and cover in that order. sendImage then writes
 * photo to a JPEG and posts it with user_id, title and time, storing the returned adv_id for
 * sharing.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.net.MultipartRequest;
import com.pz.picker.ArrayWheelAdapter;
import com.pz.picker.NumericWheelAdapter;
import com.pz.picker.OnWheelScrollListener;
import com.pz.picker.WheelView;
import com.pz.util.Share;
import com.pz.util.ShareContentCustomizeDemo;
import com.pz.util.TimeUtil;
import com.pz.widget.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.可预约的时间是现在到之后的七天 2.秒固定为00
 */
@SuppressLint("SimpleDateFormat")
public class StartForenoticeActivity extends Activity {
    /**
     * Clock reading taken once in onCreate from a Time set to now in the zone named GMT+8. It is
     * used only to choose the wheels' starting position.
     */
    int minute;
    int hour;
    private TextView title;
    private ImageView left_image;
    private TextView right_image;
    private WheelView start_nian;
    private WheelView start_shi;
    private WheelView start_fen;
    private ImageView start_image;
    private EditText start_title;
    private LinearLayout layout;
    private SelectPicPopupWindow picPopupWindow;
    /**
     * Parallel arrays over the same seven days starting today. string holds the "MM-dd" labels the
     * day wheel shows, and string2 holds the "yyyy年MM月dd日" form that getDate puts into date.
     */
    private String[] string = new String[7];
    private String[] string2 = new String[7];
    private RequestQueue queue;
    Bitmap photo;
    private String date = "";
    /**
     * Day wheel item, from 0 for today up to 6. onCreate starts it at 1 when the default hour
     * wraps past midnight.
     */
    private int index = 0;
    private String avd_id = "";
    /**
     * Current hour and minute wheel items. They equal the shown values because both adapters start
     * at 0.
     */
    private int shi;
    private int fen;
    /**
     * Named when the activity object is built, so the name holds that moment. The camera writes
     * its picture here, and the camera result is cropped from this file.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
    /**
     * Set only after a cover bitmap has been stored in photo. The publish button refuses to upload
     * while it is false.
     */
    private boolean isFaSong = false;
    /**
     * Request codes that onActivityResult uses to tell camera, gallery and crop results apart.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_startforenotice);
    start_nian = (WheelView) findViewById(R.id.start_nian);
    start_shi = (WheelView) findViewById(R.id.start_shi);
    start_fen = (WheelView) findViewById(R.id.start_fen);
    title = (TextView) findViewById(R.id.activity_title_center_title);
    left_image = (ImageView) findViewById(R.id.activity_title_left_image);
    right_image = (TextView) findViewById(R.id.activity_title_right_text);
    left_image.setImageResource(R.drawable.jiantou_back);
    right_image.setText("发布");
    title.setText("预告设置");
    left_image.setVisibility(View.VISIBLE);
    right_image.setVisibility(View.VISIBLE);
    title.setVisibility(View.VISIBLE);
    start_title = (EditText) findViewById(R.id.start_title);
    start_image = (ImageView) findViewById(R.id.start_image);
    layout = (LinearLayout) findViewById(R.id.start);
    // The queue must exist before sendImage adds the upload to it.
    queue = Volley.newRequestQueue(this);
    Time time = new Time("GMT+8");
    time.setToNow();
    minute = time.minute;
    hour = time.hour; // 0-23
    // The popup's buttons go to itemsOnClick, which starts the camera or the gallery.
    start_image.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            //实例化SelectPicPopupWindow
            picPopupWindow=new SelectPicPopupWindow(StartForenoticeActivity.this,itemsOnClick);
            //显示窗口
            picPopupWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        }
    });
    left_image.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });

    right_image.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order, and only the first failure is shown. They are: a start less
            // than 15 minutes (900000 ms) from now, which also catches past times, then a blank
            // title, then no cover.
            if (TimeUtil.getTime3(date) - System.currentTimeMillis() < 15 * 60 * 1000) {
                Toast toast = Toast.makeText(StartForenoticeActivity.this, "15分钟内无法预设直播", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (start_title.getText().toString().trim().equals("")) {
                Toast toast = Toast.makeText(StartForenoticeActivity.this, "请填写标题",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (!isFaSong) {
                Toast toast = Toast.makeText(StartForenoticeActivity.this, "请添加封面", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                sendImage(photo);
            }
        }
    });


    // Each pass takes a fresh Calendar and adds i days, so entry 0 is today and month and year
    // ends roll over. Both formats are taken from the same instant.
    for (int i = 0; i < 7; i++) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, i);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String time1 = sdf.format(c.getTime());
        string[i] = time1;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        String time2 = sdf1.format(c.getTime());
        string2[i] = time2;
    }
    // The day wheel shows string, and its item index is used directly as the index into string2.
    ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, string);
    start_nian.setViewAdapter(adapter);
    start_nian.addScrollingListener(scrollListener);
    start_nian.setVisibleItems(5);

    // This wheel shows 0..23, so item k displays k, as read by scrollListener2.
    NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 23);
    numericWheelAdapter4.setLabel("时");
    start_shi.setViewAdapter(numericWheelAdapter4);
    start_shi.setCyclic(false);
    start_shi.addScrollingListener(scrollListener2);
    start_shi.setBackgroundColor(Color.BLUE);
    // Minutes show 0..59, so item k displays k, as read by scrollListener3.
    NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this, 0, 59);
    numericWheelAdapter3.setLabel("分");
    start_fen.setViewAdapter(numericWheelAdapter3);
    start_fen.setCyclic(false);
    start_fen.addScrollingListener(scrollListener3);
    start_fen.setBackgroundColor(Color.BLUE);
    // Each item displays its index. For 10:20, hour item 18 and minute item 34 are chosen. For
    // 10:50, 50 + 14 = 64 rolls over, so hour item 19 and minute item 4. An hour past 23 wraps
    // to the next day.
    if(minute + 14 >= 60){
        shi = hour + 9;
        fen = minute + 14 - 60;
    }else{
        shi = hour + 8;
        fen = minute + 14;
    }
    // For hour 16 and minute 0, shi is 16 + 8 = 24, so it becomes 0 and index 1 selects tomorrow.
    // shi can reach at most 23 + 9 = 32, which wraps to 8.
    if (shi >= 24) {
        shi -= 24;
        index = 1;
    }
    start_nian.setCurrentItem(index);
    start_shi.setCurrentItem(shi);
    start_fen.setCurrentItem(fen);
    // date starts from the same values the wheels show, and follows them after each scroll.
    date = getDate(index, shi, fen);
}

/**
 * 返回选择的时间
 *
 * @param postion
 * @param shi
 * @param fen
 * @return
 */
public String getDate(int postion, int shi, int fen) {
    return string2[postion] + " " + shi + "时" + fen + "分00秒";
}

/**
 * 时间选择器
 */

OnWheelScrollListener scrollListener2 = new OnWheelScrollListener() {
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }
    @Override
    public void onScrollingFinished(WheelView wheel) {
        shi = start_shi.getCurrentItem();
        date = getDate(index, shi, fen);
    }
};

OnWheelScrollListener scrollListener3 = new OnWheelScrollListener() {
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }
    @Override
    public void onScrollingFinished(WheelView wheel) {
        fen = start_fen.getCurrentItem();
        date = getDate(index, shi, fen);
    }
};

OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }
    @Override
    public void onScrollingFinished(WheelView wheel) {
        index = start_nian.getCurrentItem();
        date = getDate(index, shi, fen);
    }
};

/**
 * 生成拍照图片的文件名
 */
@SuppressLint("SimpleDateFormat")
private String getPhotoFileName() {
    Date date = new Date(System.currentTimeMillis());
    // The quoted 'IMG' is literal text, so the name takes the form IMG_yyyyMMdd_HHmmss.jpg on a
    // 24-hour clock.
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "'IMG'_yyyyMMdd_HHmmss");
    return dateFormat.format(date) + ".jpg";
}


/**
 * Writes a quality-100 JPEG to external storage under a 12-hour-clock name, since hh is used.
 * sendImage uploads it as the "files" part. The file is returned even when writing throws,
 * but it is deleted first.
 */
public File saveBitmapFile(Bitmap bitmap) {
    DateFormat dateFormat = new DateFormat();
    String time = dateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
    File file = new File(Environment.getExternalStorageDirectory(), time);
    try {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
    } catch (IOException e) {
        e.printStackTrace();
        file.delete();
    }
    return file;
}
/**
 * 拍照、相册选择和裁剪的返回处理
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
        case PHOTO_REQUEST_TAKEPHOTO:
            // The camera returns its picture through tempFile, named by EXTRA_OUTPUT, so the
            // intent data is not read. A cancelled capture starts no crop.
            if (resultCode == RESULT_OK) {
                startPhotoZoom(Uri.fromFile(tempFile));
            }
            break;
        case PHOTO_REQUEST_GALLERY:
            if (data != null) {
                // A gallery that honoured the crop extras returns the bitmap in the "data" extra,
                // and it becomes the cover directly. Otherwise the returned Uri goes through
                // startPhotoZoom. With neither, nothing changes.
                Bitmap picked = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
                if (picked != null) {
                    photo = picked;
                    start_image.setImageBitmap(photo);
                    start_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    isFaSong = true;
                } else if (data.getData() != null) {
                    startPhotoZoom(data.getData());
                }
            }
            break;

        case PHOTO_REQUEST_CUT:
            // Only a non-null intent is passed on, and a null one leaves the current cover in
            // place.
            if (data != null) {
                sentPicToNext(data);
            }
            break;
    }
    super.onActivityResult(requestCode, resultCode, data);
}



/**
 * Uploads the cover with user_id, title and the time TimeUtil.getTime2 derives from date. The
 * bitmap is first written to a file, because MultipartRequest sends a File as the "files" part.
 */
public void sendImage(final Bitmap bitmap) {
    String url = PlayerApi.get_yugao();
    Map<String, String> mapParams = new HashMap<String, String>();
    mapParams.put("user_id", Share.getInstance(this).getUser_ID());
    mapParams.put("title", start_title.getText().toString().trim());
    mapParams.put("time",  TimeUtil.getTime2(date));
    File file = saveBitmapFile(bitmap);
    // saveBitmapFile deletes the file when writing throws, so a missing file means the cover could
    // not be saved and nothing is sent.
    if (!file.exists()) {
        Toast.makeText(StartForenoticeActivity.this, "封面保存失败", Toast.LENGTH_SHORT).show();
        return;
    }

    MultipartRequest multipartRequest = new MultipartRequest(
            url, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(StartForenoticeActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }, new Response.Listener<String>() {

        @Override
        public void onResponse(String arg0) {
            try {
                JSONObject jsonObject = new JSONObject(arg0);
                // optString defaults to "", so a missing result key takes the error branch and
                // shows the "info" text.
                if (jsonObject.optString("result", "").equals("success")) {
                    start_image.setImageBitmap(bitmap);
                    start_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // getJSONObject throws when "info" is missing or not an object. The catch
                    // below then swallows it and no dialog appears.
                    JSONObject jsonObject2 =jsonObject.getJSONObject("info");
                    avd_id =jsonObject2.optString("adv_id", "");
                    init();
                } else {
                    String info = jsonObject.optString("info");
                    Toast.makeText(StartForenoticeActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }, "files", file, mapParams);

    queue.add(multipartRequest);

}

/**
 * 预告成功对话框
 */
private class DiaLog{
    /**
     * These hold the three clickable views of the success dialog and are filled in init.
     */
    ImageView yugao_image_close;
    TextView yugao_chakan;
    TextView yugao_share;
}
/**
 * Shows the success dialog. It cannot be cancelled, so only its close button dismisses it.
 */
private void init() {
    LayoutInflater inflater = LayoutInflater.from(this);
    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.yugao_dialog, null);

    final AlertDialog.Builder builder =new AlertDialog.Builder(this);

    final Dialog dia = builder.create();
    dia.setCancelable(false);
    dia.show();
    // Set after show(), since an AlertDialog installs its own content when first shown and would
    // replace a layout set earlier.
    dia.getWindow().setContentView(layout);

    DiaLog log = new DiaLog();
    log.yugao_image_close = (ImageView) layout.findViewById(R.id.yugao_image_close);
    log.yugao_chakan = (TextView) layout.findViewById(R.id.yugao_chakan);
    log.yugao_share = (TextView) layout.findViewById(R.id.yugao_share);

    log.yugao_image_close.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            dia.dismiss();
        }
    });

    log.yugao_share.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shares using the adv_id from the latest success response and the date still
            // selected.
            showShare(avd_id);
        }
    });

    log.yugao_chakan.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent =new Intent(StartForenoticeActivity.this,MyForenotice.class);
            startActivity(intent);
            // finish() drops this screen, so going back from MyForenotice does not return to the
            // form.
            finish();
        }
    });
}


/**
 * Asks the system crop activity for a 1:1, 180 x 180 crop of uri. return-data makes it send the
 * bitmap back in the "data" extra, which sentPicToNext reads under PHOTO_REQUEST_CUT.
 */
private void startPhotoZoom(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    // crop为true是设置在开启的intent中设置显示的view可以剪裁
    intent.putExtra("crop", "true");

    // aspectX aspectY 是宽高的比例
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);

    // outputX outputY 是裁剪图片宽高
    intent.putExtra("outputX", 180);
    intent.putExtra("outputY", 180);
    intent.putExtra("return-data", true);
    startActivityForResult(intent, PHOTO_REQUEST_CUT);
}

/**
 * Takes the bitmap from the "data" extra, shows it as the cover and marks the cover present. An
 * intent without extras changes nothing.
 */
private void sentPicToNext(Intent picdata) {
    Bundle bundle = picdata.getExtras();
    if (bundle != null) {
        photo = bundle.getParcelable("data");
        start_image.setImageBitmap(photo);
        start_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        isFaSong = true;
    }
}

/**
 * 分享
 */
@SuppressWarnings("deprecation")
private void showShare(String adv_id) {
    // The share text below slices date from just after 年 through 分, so "yyyy年MM月dd日 9时5分00秒"
    // yields "MM月dd日 9时5分", dropping the year and seconds.
    ShareSDK.initSDK(this);
    // Built from adv_id and the stored user id, and used as both the title link and the content
    // link.
    String url =   "http://service.example/index.php/index/share?type=advance&adv_id=" + adv_id + "&user_id=" + Share.getInstance(this).getUser_ID();
    OnekeyShare oks = new OnekeyShare();
    //关闭sso授权
    oks.disableSSOWhenAuthorize();
    oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
    // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
    oks.setTitle("OLOOK—放眼看世界");
    oks.setTitleUrl(url);
    // text是分享文本，所有平台都需要这个字段
    oks.setText(Share.getInstance(this).getUser_Name() + "即将在" + date.substring(date.indexOf("年") + 1,  date.indexOf("分") + 1)+ "开始直播，小伙伴们快来围观吧。");
    oks.setImageUrl(Share.getInstance(this).getUser_Image());
    oks.setUrl(url);
    // site是分享此内容的网站名称，仅在QQ空间使用
    oks.setSite("OLOOK");
    oks.show(this);
}

/**
 * onResume and onPause report to MobclickAgent in pairs, each after the matching super call.
 */
@Override
public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
}

@Override
public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
}

/**
 * The popup is dismissed first. Take photo sends the camera output to tempFile, pick photo opens
 * an image chooser, and any other id only closes the popup.
 */
private OnClickListener itemsOnClick = new OnClickListener() {
    @Override
    public void onClick(View v) {
        picPopupWindow.dismiss();
        switch (v.getId()) {
            case R.id.btn_take_photo:
                Intent cameraintent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(tempFile));
                startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case R.id.btn_pick_photo:
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // The gallery picker is asked to crop to 180 x 180 itself, so its result only goes
                // through startPhotoZoom when it returns no bitmap.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1); // 裁剪框比例 您需要将其值设为相等才能使裁剪框锁定为正方形。
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 180);
                intent.putExtra("outputY", 180);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                break;
        }
    }
};

}
