/*
 * Shows a horizontal strip of user avatars and, when one is tapped, a profile dialog for that user
 * with follow and gag controls. Each row loads the avatar through Volley and shows a badge unless
 * the user's auth value is "0". A tap requests the user's info, parses it into a UserInfoEntity
 * and builds the dialog, which then asks the check_guanzhu endpoint for the follow and gag state.
 * A successful gag or ungag request also sends a JSON message for the room through
 * SocketThreadManager. The isJinYan field is shared by every dialog this adapter opens.
 */
package com.pz.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.google.gson.Gson;
import com.pz.api.PlayerApi;
import com.pz.entity.PlayListEntity;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.socket.SocketThreadManager;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class HorizontalListViewAdapter extends BaseAdapter {

	/**
	 * Backing data. getCount reads its size and each position indexes into it, so changes to the
	 * caller's list show after notifyDataSetChanged.
	 */
	private List<PlayListEntity> list;
	private Context context;
	/**
	 * Last profile parsed from a user-info reply; replaced on every successful fetch.
	 */
	private UserInfoEntity entity;
	/**
	 * Room id sent to check_guanzhu, jinyan and quxiaojinyan, and used as the socket message's
	 * room.
	 */
	private String video_id;
	/**
	 * True after a successful gag and false after a successful ungag. It is also set from the
	 * gag value in each check_guanzhu reply.
	 */
	private boolean isJinYan=false;
	/**
	 * When 0, the gag button in the dialog is hidden; any other value shows it.
	 */
	private int isPlayer=0;

	/**
	 * Stores the caller's list reference as given, along with the room id and the gag-button flag.
	 */
	public HorizontalListViewAdapter(Context context,
			List<PlayListEntity> list,String video_id,int isPlayer) {
		this.context = context;
		this.list = list;
		this.video_id=video_id;
		this.isPlayer=isPlayer;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Re-binds the avatar and badge on every call, so a recycled row never keeps the previous
	 * user's image or badge state.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = LayoutInflater.from(context);

		// A view is inflated only when none is recycled; its holder goes into the tag so later
		// calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.horizontal_list_item,
					null, false);
			ViewHolder holder = new ViewHolder();
			holder.mImage = (RoundImageView) convertView.findViewById(R.id.img_list_item);
			holder.img_list_vip=(ImageView)convertView.findViewById(R.id.img_list_vip);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();
		
		// head_loading is shown both while the image loads and if it fails.
		ImageLoader.ImageListener listener=ImageLoader.getImageListener(holder.mImage,R.drawable.head_loading, R.drawable.head_loading);
		VolleyHttpRequest.Image_Loader(list.get(position).getImage(),listener);
		
		// Any auth value other than "0" shows the badge; a null value would make equals throw a
		// NullPointerException.
		if(list.get(position).getAuth().equals("0")){
			holder.img_list_vip.setVisibility(View.GONE);
		}else{
			holder.img_list_vip.setVisibility(View.VISIBLE);
		}

		// The listener captures the final position and reads the list only when clicked, so it
		// uses whatever item sits at that index at that moment.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String url = PlayerApi.get_user_info(list.get(position).getUser_id());
				Log.e("yjy","adapter---"+url);
					get_user_info(url);
				
			}
		});

		return convertView;
	}

	/**
	 * Fetches the profile asynchronously and opens the dialog only on success; errors are ignored,
	 * so a failed request shows nothing. Each tap opens a new dialog.
	 */
	public void get_user_info(String url){
		
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String result) {
				
				entity = PlayerApi.get_user(result);
				
				init(entity);
				
			}

			@Override
			public void reqError(String str) {

			}
		};
		VolleyHttpRequest.String_request(url, handler);
		
	}

	/**
	 * Builds and shows the profile dialog, starts the follow/gag state request and wires the
	 * close, follow and gag buttons.
	 */
	private void init(final UserInfoEntity entity){
		
		LayoutInflater in = LayoutInflater.from(context);

		RelativeLayout v = (RelativeLayout) in.inflate(R.layout.zhubo_dialog2, null);

		final Dialog dialog = new AlertDialog.Builder(context).create(); // 得到对话框
		// The content view is set after show() so it replaces the layout AlertDialog installs when
		// it is first shown.
		dialog.show();
		
		dialog.getWindow().setContentView(v);

		// Holds this dialog's views; it is final so the click and network callbacks below can
		// reach them.
		final DiaLog log = new DiaLog();
		
		log.zhubo_image=(RoundImageView)v.findViewById(R.id.zhubo_image);
		log.zhubo_image_close=(ImageView)v.findViewById(R.id.zhubo_image_close);
		log.zhubo_image_jinyan=(TextView)v.findViewById(R.id.zhubo_image_jinyan);
		log.zhubo_text_name=(TextView)v.findViewById(R.id.zhubo_text_name);
		log.zhubo_text_sign=(TextView)v.findViewById(R.id.zhubo_text_sign);
		log.zhubo_text_zan=(TextView)v.findViewById(R.id.zhubo_text_zan);
		log.zhubo_text_follow=(TextView)v.findViewById(R.id.zhubo_text_follow);
		log.zhubo_text_fans=(TextView)v.findViewById(R.id.zhubo_text_fans);
		log.zhubo_text_isFollow=(TextView)v.findViewById(R.id.zhubo_text_isFollow);
		log.zhubo_text_lv=(TextView)v.findViewById(R.id.zhubo_text_lv);
		log.zhubo_text_lv.setText("LV."+entity.getLevel());
		
		log.my_renzheng=(LinearLayout)v.findViewById(R.id.my_renzheng);
		log.my_renzheng_one=(LinearLayout)v.findViewById(R.id.my_renzheng_one);
		log.my_renzheng_two=(LinearLayout)v.findViewById(R.id.my_renzheng_two);
		log.my_renzheng_three=(LinearLayout)v.findViewById(R.id.my_renzheng_three);
		log.my_renzheng_four=(LinearLayout)v.findViewById(R.id.my_renzheng_four);
		log.auth_one=(TextView)v.findViewById(R.id.auth_one);
		log.auth_one_range=(TextView)v.findViewById(R.id.auth_one_range);
		log.auth_two=(TextView)v.findViewById(R.id.auth_two);
		log.auth_two_range=(TextView)v.findViewById(R.id.auth_two_range);
		log.auth_three=(TextView)v.findViewById(R.id.auth_three);
		log.auth_three_range=(TextView)v.findViewById(R.id.auth_three_range);
		log.auth_four=(TextView)v.findViewById(R.id.auth_four);
		log.auth_four_range=(TextView)v.findViewById(R.id.auth_four_range);
		log.zhubo_auth=(ImageView)v.findViewById(R.id.zhubo_auth);
		
		if(entity.getAuth().equals("1")){
			log.zhubo_auth.setVisibility(View.VISIBLE);
		}else{
			log.zhubo_auth.setVisibility(View.GONE);
		}
		// Each certification row is shown only when its flag is exactly "1", with its label,
		// background and range text filled in.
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
			// The merchant row keeps its range text hidden even though it is filled in.
			log.auth_four_range.setVisibility(View.GONE);
		} else {
			log.my_renzheng_four.setVisibility(View.GONE);
		}
		
		// No follow control is shown on the current user's own profile.
		if(entity.getUser_id().equals(Share.getInstance(context).getUser_ID())){
			log.zhubo_text_isFollow.setVisibility(View.GONE);
		}
		if(isPlayer==0){
			log.zhubo_image_jinyan.setVisibility(View.GONE);
		}else{
			log.zhubo_image_jinyan.setVisibility(View.VISIBLE);
		}
		
		
		log.zhubo_text_isFollow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// The current label text serves as the follow state: if it reads jiaguanzhu an add
				// request is sent, otherwise a delete request. The label changes only on a
				// "success" result.
				if(log.zhubo_text_isFollow.getText().toString().trim().equals(context.getResources().getString(R.string.jiaguanzhu))){
					
					VolleyHandler<String> handler = new VolleyHandler<String>() {

						@Override
						public void reqSuccess(String result) {
							
							try {
								JSONObject json=new JSONObject(result);
								String result2=json.optString("result","");
								if(result2.equals("success")){
									
									log.zhubo_text_isFollow.setText(R.string.yiguanzhu);
									
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void reqError(String str) {
						}
						
					};
					// Uses the stored language setting, or Util.isZh() when the setting is an
					// empty string.
					String language2;
					if(Share.getInstance(context).getLanguage().equals("")){
						language2=Util.isZh();
					}else{
						language2=Share.getInstance(context).getLanguage();
					}
					String url=PlayerApi.add_guanzhu(entity.getUser_id(), Share.getInstance(context).getUser_ID(),language2);
					VolleyHttpRequest.String_request(url, handler);
					
				}else{
					
					VolleyHandler<String> handler = new VolleyHandler<String>() {

						@Override
						public void reqSuccess(String result) {
							
							try {
								JSONObject json=new JSONObject(result);
								String result2=json.optString("result","");
								if(result2.equals("success")){
									
									log.zhubo_text_isFollow.setText(R.string.index_list_guanzhu);
									
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void reqError(String str) {
						}
						
					};
					String language2;
					if(Share.getInstance(context).getLanguage().equals("")){
						language2=Util.isZh();
					}else{
						language2=Share.getInstance(context).getLanguage();
					}
					String url=PlayerApi.delete_guanzhu(entity.getUser_id(), Share.getInstance(context).getUser_ID(),language2);
					VolleyHttpRequest.String_request(url, handler);
					
				}
				
			}
		});
		
		// Sets both labels from the reply. For example, info {"follow":"1","gag":"0"} gives the
		// yiguanzhu label, the jinyan label and isJinYan false. A missing field reads as "" and so
		// counts as followed or gagged. A missing info object throws JSONException, which is
		// caught and leaves the labels unchanged.
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String result) {
				
				try {
					JSONObject json=new JSONObject(result);
					JSONObject info=json.getJSONObject("info");
					String follow=info.optString("follow", "");
					String gag=info.optString("gag", "");
					if(follow.equals("0")){
						log.zhubo_text_isFollow.setText(R.string.jiaguanzhu);
					}else{
						log.zhubo_text_isFollow.setText(R.string.yiguanzhu);
					}
					if(gag.equals("0")){
						log.zhubo_image_jinyan.setText(R.string.jinyan);
						isJinYan=false;
					}else{
						log.zhubo_image_jinyan.setText(R.string.quxiaojinyan);
						isJinYan=true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String str) {
			}
			
		};
		// The reply arrives asynchronously, so until it does the labels keep whatever text the
		// layout starts with.
		String url=PlayerApi.check_guanzhu(entity.getUser_id(),Share.getInstance(context).getUser_ID(),video_id);
		VolleyHttpRequest.String_request(url, handler);
		
		if(entity.getUser_id().equals(Share.getInstance(context).getUser_ID())){
			log.zhubo_text_isFollow.setVisibility(View.GONE);
		}
		
		
		// Avatar in the dialog uses the same placeholder for loading and error as the list rows.
		ImageLoader.ImageListener listener=ImageLoader.getImageListener(log.zhubo_image,R.drawable.head_loading, R.drawable.head_loading);
		VolleyHttpRequest.Image_Loader(entity.getImage(),listener);
		
		log.zhubo_text_name.setText(entity.getUser_name());
		log.zhubo_text_zan.setText(entity.getPraise());
		log.zhubo_text_sign.setText(entity.getPre_sign());
		log.zhubo_text_follow.setText(entity.getFollowing());
		log.zhubo_text_fans.setText(entity.getFan());
		
		
		// Closing only dismisses the dialog; requests already sent still run their callbacks.
		log.zhubo_image_close.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		
		log.zhubo_text_isFollow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Same label-driven choice as above: jiaguanzhu leads to add_guanzhu, any other
				// text to delete_guanzhu.
				if(log.zhubo_text_isFollow.getText().equals(context.getResources().getString(R.string.jiaguanzhu))){
					
					VolleyHandler<String> handler = new VolleyHandler<String>() {

						@Override
						public void reqSuccess(String result) {
							
							try {
								JSONObject json=new JSONObject(result);
								String result2=json.optString("result","");
								if(result2.equals("success")){
									
									log.zhubo_text_isFollow.setText(R.string.yiguanzhu);
									
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void reqError(String str) {
						}
						
					};
					String language2;
					if(Share.getInstance(context).getLanguage().equals("")){
						language2=Util.isZh();
					}else{
						language2=Share.getInstance(context).getLanguage();
					}
					String url=PlayerApi.add_guanzhu(entity.getUser_id(), Share.getInstance(context).getUser_ID(),language2);
					VolleyHttpRequest.String_request(url, handler);
					
				}else{
					
					VolleyHandler<String> handler = new VolleyHandler<String>() {

						@Override
						public void reqSuccess(String result) {
							
							try {
								JSONObject json=new JSONObject(result);
								String result2=json.optString("result","");
								if(result2.equals("success")){
									
									log.zhubo_text_isFollow.setText(R.string.jiaguanzhu);
									
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void reqError(String str) {
						}
						
					};
					String language2;
					if(Share.getInstance(context).getLanguage().equals("")){
						language2=Util.isZh();
					}else{
						language2=Share.getInstance(context).getLanguage();
					}
					String url=PlayerApi.delete_guanzhu(entity.getUser_id(), Share.getInstance(context).getUser_ID(),language2);
					VolleyHttpRequest.String_request(url, handler);
					
				}
				
			}
		});
		
		// Gags or ungags the shown user in this room. The action is chosen by isJinYan, not by the
		// button's text.
		log.zhubo_image_jinyan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// isJinYan picks between the jinyan and quxiaojinyan calls. It belongs to the
				// adapter and is set again from each dialog's check_guanzhu reply.
				if(!isJinYan){
					
					// Everything in this callback happens only when the reply's result is
					// "success". The label, the toast, the isJinYan flip and the socket broadcast
					// all follow that order. A failed or unparsable reply leaves the state as it
					// was.
					VolleyHandler<String> handler = new VolleyHandler<String>() {

						@Override
						public void reqSuccess(String result) {
							
							try {
								JSONObject json=new JSONObject(result);
								String result2=json.optString("result","");
								if(result2.equals("success")){
									
									log.zhubo_image_jinyan.setText(R.string.quxiaojinyan);
									Toast.makeText(context, context.getResources().getString(R.string.shutup), Toast.LENGTH_SHORT).show();
									isJinYan=true;
									// content carries the target user's name, while user_name and
									// avatar are the current user's stored values.
									String socket_str=send_socket(video_id, "gag",entity.getUser_name(),Share.getInstance(context).getUser_Name(),Share.getInstance(context).getUser_Image());
									if(!TextUtils.isEmpty(socket_str)){
										 SocketThreadManager.sharedInstance().sendMsg(socket_str.getBytes(),handler2);
									}
									
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void reqError(String str) {
						}
						
					};
					// The gag URL is built from the room id and the target user's id.
					String url=PlayerApi.jinyan(video_id, entity.getUser_id());
					VolleyHttpRequest.String_request(url, handler);
					
				}else{
					
					// Mirrors the gag path: on "success" it restores the jinyan label, clears
					// isJinYan and broadcasts an "ungag" message.
					VolleyHandler<String> handler = new VolleyHandler<String>() {

						@Override
						public void reqSuccess(String result) {
							
							try {
								JSONObject json=new JSONObject(result);
								String result2=json.optString("result","");
								if(result2.equals("success")){
									
									log.zhubo_image_jinyan.setText(R.string.jinyan);
									Toast.makeText(context, context.getResources().getString(R.string.releaseshutup), Toast.LENGTH_SHORT).show();
									isJinYan=false;
									String socket_str=send_socket(video_id, "ungag",entity.getUser_name(),Share.getInstance(context).getUser_Name(),Share.getInstance(context).getUser_Image());
									if(!TextUtils.isEmpty(socket_str)){
										 SocketThreadManager.sharedInstance().sendMsg(socket_str.getBytes(),handler2);
									}
									
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void reqError(String str) {
						}
						
					};
					String url=PlayerApi.quxiaojinyan(video_id, entity.getUser_id());
					VolleyHttpRequest.String_request(url, handler);
					
				}
			}
		});
		
	}
	
	@SuppressLint("HandlerLeak") Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			
			}
		};
	};
	
	/**
	 * Serializes the five fields with Gson and ends the text with a newline. For example, room
	 * "12" and type "gag" give a JSON object holding room "12", type "gag", content, user_name and
	 * avatar, followed by "\n". The map is a HashMap, so key order in the output is not fixed.
	 */
	public String send_socket(String room,String type,String content,String user_name,String avatar){
		
		 Map<String,Object> params =new HashMap<String,Object>();  
		 
		 params.put("room",room);//直播间id，针对房间
	     params.put("type",type); // 消息类型，gag为禁言，ungag为取消禁言
	     params.put("content",content); //发言内容或内容操作
	     params.put("user_name",user_name);//用户名
	     params.put("avatar",avatar);//用户头像
	     
	     Gson gson=new Gson();
	     String gson_str=gson.toJson(params)+"\n";

		return gson_str;
	}

	/**
	 * Views of one list row, cached in the row's tag.
	 */
	private class ViewHolder {
		RoundImageView mImage;
		ImageView img_list_vip;
	}
	
	/**
	 * Views of one open profile dialog; a new instance is made for each dialog.
	 */
	private class DiaLog {
		TextView zhubo_image_jinyan,zhubo_text_zan,zhubo_text_name,zhubo_text_sign,zhubo_text_follow,zhubo_text_fans,zhubo_text_isFollow,zhubo_text_lv;
		RoundImageView zhubo_image;
		ImageView zhubo_image_close,zhubo_auth;
    	private LinearLayout my_renzheng,my_renzheng_one,my_renzheng_two,my_renzheng_three,my_renzheng_four;
    	private TextView auth_one,auth_one_range,auth_two,auth_two_range,auth_three,auth_three_range,auth_four, auth_four_range,my_level,
    	text_dingwei;
	}
	
}
