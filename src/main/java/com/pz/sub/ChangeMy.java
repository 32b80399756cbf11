/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname, sex and signature.
 * get_user_info fetches the profile from the server, first from init during onCreate and again on
 * every later onResume. The reply fills the name, account and sex views and the static entity.
 * Nickname and signature edits happen in ChangeNameActivity and ChangeSignActivity, which receive
 * the current value as an extra, while sex is sent straight to the server from a popup. A new
 * avatar comes from the camera (through a crop activity) or from the gallery and reaches
 * onActivityResult as a Bitmap. saveBitmapFile then writes it to external storage, and it is
 * uploaded as a multipart request on this activity's own Volley queue while the round image view
 * shows it.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.entity.UserInfoEntity;
import com.pz.net.MultipartRequest;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.widget.RoundImageView;
import com.pz.widget.SelectPicPopupWindow;
import com.pz.widget.SelectSexPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 从"我"进入 
 * 1.跳转到ChangeNameActivity.java 改名字
 * 2.跳转到ChangeSignActivity.java  改个性签名
 * 改性别
 * 改头像
 */
public class ChangeMy extends Activity implements View.OnClickListener{
	private TextView title;				//标题
	private ImageView left_image;							//返回
	private LinearLayout layout;
	private LinearLayout layout_top;
	/**
	 * Public and static, so it can be reached without an instance; it is null until the first
	 * successful fetch and is replaced on every later one.
	 */
	public static UserInfoEntity entity;
	private RoundImageView change_my_image;
	private TextView change_my_name;
	private TextView change_my_sex;
	private TextView user_id;
	private RelativeLayout change_image;       //改头像
	private RelativeLayout change_name;		   //改呢称
	private RelativeLayout change_sex;         //改性别
	private RelativeLayout change_sign;        //改个性签名
	private SelectPicPopupWindow picPopupWindow;		//选择照相和相册的窗口
	private SelectSexPopupWindow picPopupWindow2;		//选择性别的窗口
	/**
	 * Nickname and signature from the last fetch, handed to the edit screens as extras; a click
	 * before the first reply arrives opens them with empty text.
	 */
	private String user_name = "";
	private String sign = "";
	private String account;//账号
	/**
	 * Lets onResume skip its fetch on the very first resume, because init already issued one
	 * during onCreate.
	 */
	public boolean isFirst = true;
	private RequestQueue queue;  //上传头像的队列
	/**
	 * True until the first successful fetch loads the avatar from its URL; later fetches skip the
	 * image, so a bitmap just picked and shown locally is not replaced by the server copy.
	 */
	private boolean isIs = true;
	
    /* 头像文件 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());  		
    /* 请求识别码 */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * Request codes tell onActivityResult which launched activity replied; a camera reply (1) is
     * chained into a crop request whose reply comes back as 3.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changemy);
		init();
	}
	private void init(){
		change_image = (RelativeLayout) findViewById(R.id.change_image);
		change_name = (RelativeLayout) findViewById(R.id.change_name);
		change_sex = (RelativeLayout) findViewById(R.id.change_sex);
		change_sign = (RelativeLayout) findViewById(R.id.change_sign);
		change_my_image = (RoundImageView) findViewById(R.id.change_my_image);
		change_my_name=(TextView) findViewById(R.id.change_my_name);
		change_my_sex = (TextView) findViewById(R.id.change_my_sex);
		layout = (LinearLayout) findViewById(R.id.change);
		
		title = (TextView) findViewById(R.id.activity_title_center_title);
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		layout_top = (LinearLayout) findViewById(R.id.layout_top);
		user_id = (TextView) findViewById(R.id.user_id);
		title.setText(getResources().getString(R.string.change_bianji));
		left_image.setImageResource(R.drawable.jiantou_back);
		layout_top.setBackgroundColor(Color.parseColor("#F0F0F0"));
		title.setVisibility(View.VISIBLE);
		left_image.setVisibility(View.VISIBLE);
		// Created here and used by sendImage, so uploads depend on init having run.
		queue =  Volley.newRequestQueue(this);
		change_image.setOnClickListener(this);
		change_name.setOnClickListener(this);
		change_sex.setOnClickListener(this);
		change_sign.setOnClickListener(this);
		left_image.setOnClickListener(this);
		// Runs after every view is bound, because reqSuccess writes straight into them.
		get_user_info();
	}
	
	
	/**
	 * 获取用户信息
	 */
	private void get_user_info(){
		final String url =PlayerApi.get_user_info(Share.getInstance(this).getUser_ID());
		VolleyHandler<String> mHandler=new VolleyHandler<String>() {
			
			@Override
			public void reqSuccess(String json) {
						// The shared entity is replaced before any view is updated.
						entity=PlayerApi.get_user(json);
						if(isIs ){
							// Placeholder and error image are the same drawable, so a failed
							// avatar download looks like one still loading.
							ImageLoader.ImageListener lister=ImageLoader.getImageListener(change_my_image, R.drawable.head_loading,R.drawable.head_loading);
							VolleyHttpRequest.Image_Loader(entity.getImage(), lister);
							isIs =false;
						}
						change_my_name.setText(entity.getUser_name());
						user_name=entity.getUser_name();  
						sign=entity.getPre_sign();
						account = entity.getAccount(); 
						user_id.setText(account);      
						// Only the string "0" selects the nan label; any other value, including an
						// empty one, shows nv.
						if(entity.getSex().equals("0"))
						{
							change_my_sex.setText(R.string.nan);
						}  
						else
						{
							change_my_sex.setText(R.string.nv);
						} 
			}

			@Override
			public void reqError(String s) {
				
			}
		};
		Log.e("yjy", "change--my---" + url);
		VolleyHttpRequest.String_request(url, mHandler);
	}

    @Override  
    public void onClick(View v) {  
        switch (v.getId()) {  
            case R.id.change_image:    //改头像
            	// A new popup is built on every click, wired to itemsOnClick and anchored at the
            	// bottom centre of the root layout.
            	picPopupWindow = new SelectPicPopupWindow(ChangeMy.this, itemsOnClick);
            	picPopupWindow.showAtLocation(layout, Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.change_name:
            	Intent intent=new Intent(ChangeMy.this,ChangeNameActivity.class);
            	intent.putExtra("user_name",user_name);
            	startActivity(intent);
            	// This screen closes here; after a successful rename ChangeNameActivity starts a
            	// fresh ChangeMy, which fetches the profile again in onCreate.
            	finish();
                break;
            case R.id.change_sex:   //改性别
            	picPopupWindow2 = new SelectSexPopupWindow(ChangeMy.this, itemsOnClick2);
            	//显示窗口  
            	picPopupWindow2.showAtLocation(layout, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
                break;  
            case R.id.change_sign:   //改签名
            	// Unlike the name case this screen stays open, so when ChangeSignActivity
            	// finishes, onResume runs with isFirst already false and refetches, picking up the
            	// new signature.
            	Intent intent2=new Intent(ChangeMy.this,ChangeSignActivity.class);
            	intent2.putExtra("sign",sign);
            	startActivity(intent2);
                break;
            case R.id.activity_title_left_image:
            	finish();
            	break;
			default:
				break;
        }  
    }
    /**
     * Writes the bitmap as a JPEG at quality 100 to the root of external storage and returns that
     * File for upload; the name is built from the current time to the second, so two saves within
     * one second share a path and the later overwrites the earlier.
     */
    public File saveBitmapFile(Bitmap b) {//保存图片
	    DateFormat dateFormat = new DateFormat();  
	    String file = dateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+ ".jpg";  
	    File file1 = new File(Environment.getExternalStorageDirectory(), file);
	    try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1));
			try {
				b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    return file1;
	}
	/**
     * 用当前时间给取得的图片命名
     * 
     */
    @SuppressLint("SimpleDateFormat") 
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal and HH is the 24-hour clock; this runs once, when the tempFile
        // field is initialised, so every camera shot in one instance reuses the same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 改性别
     * @param user_id
     * @param sex
     */
	public void set_sex(String user_id,final String sex,final boolean isNan)
	{
		// The sex value goes into the URL, while isNan only picks which label is shown on success,
		// so callers pass the two as a matching pair.
		final String url=PlayerApi.set_user_sex(user_id, sex);
		VolleyHandler<String> handle=new VolleyHandler<String>() {
			
			@Override
			public void reqSuccess(String json) {
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(json);
					// The label changes only when result is exactly "success"; a missing key, any
					// other value, unparsable JSON or a network error leaves the old label with no
					// message.
					if(jsonobject.has("result"))
					{
						String result =jsonobject.optString("result", "");
						if(result.equals("success"))
						{
							Toast toastRes=Toast.makeText(ChangeMy.this, getString(R.string.update_success), Toast.LENGTH_SHORT);
							toastRes.setGravity(Gravity.CENTER, 0, 0);
							toastRes.show();
														
							if(isNan){
								change_my_sex.setText(R.string.nan);
							}else {
								change_my_sex.setText(R.string.nv);
							}
							
						}
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void reqError(String s) {
									
			}
		};
		Log.e("yjy", "url----sex--" + url);
		VolleyHttpRequest.String_request(url, handle);
	}
	
	
	
	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismissed first, so the popup closes whichever button was hit.
			picPopupWindow2.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_nan:
				set_sex(Share.getInstance(ChangeMy.this).getUser_ID(),"男",true);
				break;
			case R.id.btn_pick_nv:
				set_sex(Share.getInstance(ChangeMy.this).getUser_ID(),"女",false);
				break;
			default:
				break;	
			}			
		}
	};
	
	
	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			picPopupWindow.dismiss();
			switch (v.getId()) {
				case R.id.btn_take_photo:
					/**
					 * 描述：拍照上传头像
					 */
					Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);     
					// The camera writes its full-size shot to tempFile instead of returning it, so
					// onActivityResult reads that file back by URI for cropping.
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));     
				    //根据用户点击的相机标识相应的请求值     
				    startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);  
					
					break;
				case R.id.btn_pick_photo:
					/**
					 * 描述：选择照片上传
					 */
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				    intent.addCategory(Intent.CATEGORY_OPENABLE);
				    // These crop extras ask for a square 180 by 180 image returned inline as
				    // "data"; onActivityResult handles both that inline bitmap and a content URI
				    // in the reply.
				    intent.setType("image/*");
				    intent.putExtra("crop", "true");     
				    intent.putExtra("aspectX", 1); 
				    intent.putExtra("aspectY", 1); 
				    intent.putExtra("outputX", 180);// 输入图片的宽度     
				    intent.putExtra("outputY", 180);// 输入图片的高度     
				    intent.putExtra("return-data", true); 
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY); 
					break;
				default:
					break;	
			}			
		}
	};
	
	
	/**
	 * 处理拍照、相册和裁剪返回的结果
	 */
	@Override  
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	 
	    // Camera replies go through a second, crop request; gallery and crop replies both end in
	    // sendImage plus showing the bitmap locally.
	    switch (requestCode) {   
		    case PHOTO_REQUEST_TAKEPHOTO:    
		    	
		    	//若为照相            	
		    	 if (resultCode == RESULT_OK) {
		    	 Uri uri = Uri.fromFile(tempFile);
		    	 startPhotoZoom(uri);
		    	 }
		         
		        break;   
		        
			case PHOTO_REQUEST_GALLERY: 
				
				//若为相册            	
				if(resultCode==-1){
					Uri selectedImageUri2 = data.getData();
					// Without a URI the reply carries the cropped bitmap inline under "data", as
					// asked for by return-data.
					if(selectedImageUri2 == null)
					{
						Bundle extras = data.getExtras();
						Bitmap photo = (Bitmap) extras.get("data");
						sendImage(photo);
						change_my_image.setImageBitmap(photo);
					}
					else
					{	
						ContentResolver cr = ChangeMy.this.getContentResolver();
						Bitmap bmp = null;
						try {
							// With a URI the whole image is decoded at full size, and the stream
							// is closed in finally whatever decoding returns.
							InputStream in = cr.openInputStream(selectedImageUri2);
							try {
								bmp = BitmapFactory.decodeStream(in);
							} finally {
								if (in != null) in.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}							
						// A null bitmap means the stream could not be opened or decoded; nothing
						// is uploaded or shown then.
						if (bmp != null) {
							sendImage(bmp);
							change_my_image.setImageBitmap(bmp);
						}
				    }
				}
				break;
			case PHOTO_REQUEST_CUT:    
		    	// 从剪切图片返回的数据            	   
			    if (data != null) { 
			    	sentPicToNext(data);            	        
			    }            	  
			    break;
	    	}    
	    super.onActivityResult(requestCode, resultCode, data);    
	}
	/**
	 * Saves the bitmap, then queues a multipart POST with the file under the field "files" and
	 * user_id as a form parameter. Only a reply whose result is not "success" gives feedback, a
	 * toast of its info text; transport errors are ignored, and the locally shown avatar is not
	 * reverted either way.
	 */
	public void sendImage(Bitmap bitmap) {
		String url = PlayerApi.get_post_image_url();
		Response.Listener<String> lister = new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					String result = jsonObject.optString("result", "");
					if (!result.equals("success")) {
						String info = jsonObject.optString("info");
						Toast.makeText(ChangeMy.this, info, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorLister = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		};
		Map<String, String> param = new HashMap<String, String>();
		param.put("user_id", Share.getInstance(ChangeMy.this).getUser_ID());
		
		File file = saveBitmapFile(bitmap);
		MultipartRequest multipart = new MultipartRequest(url, errorLister, lister, "files", file, param);
		queue.add(multipart);
	}

	/**
	 * Description：
	 * 1将获取到的URI裁剪成固定大小
	 * 2跳转到下一个处理结果的方法
	 * 发起调剪图片的请求
	 * @param uri
	 */
    private void startPhotoZoom(Uri uri) {    
        // The 1:1 aspect and 180 by 180 output with return-data make the reply carry a small
        // square bitmap in the "data" extra, which sentPicToNext reads.
        Intent intent = new Intent("com.android.camera.action.CROP");    
        intent.setDataAndType(uri, "image/*");    
        // 设置裁剪     
        intent.putExtra("crop", "true");     
        /*aspectX aspectY 是宽高的比例*/   
        intent.putExtra("aspectX", 1);     
        intent.putExtra("aspectY", 1); 
        intent.putExtra("outputX", 180);// 输入图片的宽度     
        intent.putExtra("outputY", 180);// 输入图片的高度     
        intent.putExtra("return-data", true); 

        startActivityForResult(intent, PHOTO_REQUEST_CUT);    
    } 
    
	/**
	 * Description：
	 * 获取裁剪后的图片的bundle，并获取bitmap
	 * 1显示到ImageView上
	 * 2上传到服务器，完成头像编辑
	 * 
	 * @param picdata
	 */
    private void sentPicToNext(Intent picdata) {    
        // Missing extras or a missing "data" bitmap end the flow silently, with no upload and no
        // change to the image.
        Bundle bundle = picdata.getExtras();   
        if (bundle != null) {   
            Bitmap photo = bundle.getParcelable("data");   
            if (photo != null) {
                sendImage(photo);
                change_my_image.setImageBitmap(photo); 
            }
        }  
    }
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		 if(isFirst){
	            //首次进入时已在init中请求过接口
	            isFirst = false;
	        }else {
	            //回到页面请求接口
	        	get_user_info();
	        }
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
