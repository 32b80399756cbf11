/*
 * Feeds a list of Forenotice entries to a list view, one row per entry plus a trailing footer row,
 * or a single no-data row when the list is empty. getCount and getItemViewType agree on that
 * layout, and getView binds each row by its type. Each entry row wires three actions. Starting
 * either shows a toast or opens BeforeCameraActivity. Sharing goes through ShareSDK's OnekeyShare.
 * Deleting sends a Volley request and removes the row once the server confirms.
 */
package com.pz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.entity.Forenotice;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.BeforeCameraActivity;
import com.pz.util.Share;
import com.pz.util.ShareContentCustomizeDemo;
import com.pz.util.TimeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MyForenoticeAdapter extends BaseAdapter{
	private List<Forenotice> list;
	private Context context;
	/**
	 * Holds the text view of the last inflated no-data row; a recycled no-data view is bound
	 * through this field rather than through its own lookup.
	 */
	private TextView follow_no_text;
	public static boolean isLoading = false;
	public MyForenoticeAdapter(Context context,List<Forenotice> listt){
		this.context=context;
		// Keeps the caller's list reference, so removals made on delete change that list as well.
		this.list=listt;
	}
	


	@Override
	public int getCount() {
		// One row more than the entries: with 2 entries the count is 3, the last row being the
		// footer. An empty list gives 1, the no-data row.
		return list.size()+1;
	}



	@Override
	public Object getItem(int position) {
		return null;
	}



	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	

	public int getItemViewType(int position) {
		// Entries are type 0 and the row just past them is the footer, type 1; with an empty list,
		// position 0 is type 2.
		if(list.size()!=0){
			if(position<list.size()){
				return 0;
			}else{
				return 1;
			}
		}else{
			return 2;
		}
	}

	public int getViewTypeCount() {
		/* 三种布局：预告项、列表结尾、无数据 */
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);  
		switch (getItemViewType(position)) {
		case 0:
			// A recycled view of type 0 already carries a ForenoticeHolder, since each type has
			// its own recycle pool.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.item_list_forenotice, null,false);
				ForenoticeHolder holder=new ForenoticeHolder();
				holder.forenotice_image=(ImageView) convertView.findViewById(R.id.forenotice_image);
				holder.forenotice_delete=(TextView) convertView.findViewById(R.id.forenotice_delete);
				holder.forenotice_kaishi=(TextView) convertView.findViewById(R.id.forenotice_kaishi);
				holder.forenotice_over=(TextView) convertView.findViewById(R.id.forenotice_over);
				holder.forenotice_share=(TextView) convertView.findViewById(R.id.forenotice_share);
				holder.forenotice_time=(TextView) convertView.findViewById(R.id.forenotice_time);
				holder.forenotice_title=(TextView) convertView.findViewById(R.id.forenotice_title);
				holder.forenotice_wei=(LinearLayout) convertView.findViewById(R.id.forenotice_wei);
				convertView.setTag(holder);
			}
			ForenoticeHolder holder=(ForenoticeHolder) convertView.getTag();
			
			holder.forenotice_title.setText(list.get(position).getTitle());
			ImageLoader.ImageListener image_img = ImageLoader.getImageListener(holder.forenotice_image,
						R.drawable.head_loading, R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(list.get(position).getImage(),image_img);
			
			// A stop value of "0" shows the time, the share button and the forenotice_wei block
			// and hides forenotice_over; any other value does the reverse.
			if(list.get(position).getStop().equals("0")){
				holder.forenotice_over.setVisibility(View.GONE);
				holder.forenotice_share.setVisibility(View.VISIBLE);
				holder.forenotice_wei.setVisibility(View.VISIBLE);
				holder.forenotice_time.setText(list.get(position).getAdv_time());
				
			}else{
				holder.forenotice_over.setVisibility(View.VISIBLE);
				holder.forenotice_share.setVisibility(View.GONE);
				holder.forenotice_wei.setVisibility(View.GONE);
			}
			
			// Listeners are set on every bind, so a recycled row drops the previous row's handlers
			// and captures the current position.
			holder.forenotice_kaishi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A click value of "1" only shows the entry's adv_time in a centred toast; any
					// other value opens BeforeCameraActivity with the adv_id extra.
					if(list.get(position).getClick().equals("1")){
						Toast toast01;
						toast01=Toast.makeText(context, list.get(position).getAdv_time(), Toast.LENGTH_SHORT);        		
						toast01.setGravity(Gravity.CENTER, 0, 0);
						toast01.show();
					}else{
						Intent cameraIntent=new Intent(context,BeforeCameraActivity.class);//开始直播界面
						cameraIntent.putExtra("adv_id", list.get(position).getAdv_id());
						context.startActivity(cameraIntent);
					}
				}
			});
			
			holder.forenotice_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showShare(list.get(position).getAdv_id(),list.get(position).getTime());
				}
			});
			holder.forenotice_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The entry is captured at click time, so the success callback removes that
					// object even if positions have shifted by then.
					final Forenotice item = list.get(position);
					VolleyHandler<String> handle = new VolleyHandler<String>() {
						@Override
						public void reqError(String data) {
						}
						@Override
						public void reqSuccess(String data) {
							try {
								JSONObject json = new JSONObject(data);
								if (json.has("result")) {
									String result = json.optString("result", "");
									// The row is removed only after the server answers
									// "result":"success". It removes the entry that was shown when
									// delete was clicked.
									if (result.equals("success")) {
										list.remove(item);
										notifyDataSetChanged();
									}
								}
							} catch (JSONException e) {
								// A response that is not valid JSON is logged and the row stays.
								e.printStackTrace();
							}
						}

					};
					VolleyHttpRequest.String_request(
							PlayerApi.get_delete_forenotice(list.get(position).getAdv_id()), handle);
				
				}
			});
			break;

		case 1:
			// The footer row has no data to bind, so a recycled one is returned as it is.
			if(convertView==null)
				convertView = inflater.inflate(R.layout.play_list_wu, null,false);
			break;
		case 2:
			if(convertView==null ){
				convertView = inflater.inflate(R.layout.no_message, null,false);
				follow_no_text = (TextView) convertView.findViewById(R.id.follow_no_text);
			}
			// Uses the field set when a no-data row was inflated, since this row keeps no tag of
			// its own.
			follow_no_text.setText(context.getResources().getString(R.string.no_setting_yugao));
			break;
		default:
			break;
		}
		
		return convertView;
	}
	/**
	 * Caches a row's views so that rebinding skips findViewById.
	 */
	public class ForenoticeHolder{
		ImageView forenotice_image;
		TextView forenotice_title,forenotice_time,forenotice_share;
		TextView forenotice_over,forenotice_kaishi,forenotice_delete;
		LinearLayout forenotice_wei;
	}

	/**
	 * Initialises ShareSDK on each call, then builds one link from the entry id and the user id
	 * held by the Share singleton. That link serves as both title link and content link. The text
	 * joins the user name, string resources and the time formatted by TimeUtil.getTime0, and the
	 * image is the user's image URL.
	 */
	private void showShare(String adv_id,String adv_time) {
		ShareSDK.initSDK(context);
		String url="http://api.shareapp.example/index.php/index/share?type=advance&adv_id="+adv_id+"&user_id="+Share.getInstance(context).getUser_ID();
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权 
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// title标题
		oks.setTitle(context.getResources().getString(R.string.share_title)); 
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url); 
		// text是分享文本
		oks.setText(Share.getInstance(context).getUser_Name()+
				context.getResources().getString(R.string.be_about_to)+TimeUtil.getTime0(adv_time)+
				context.getResources().getString(R.string.share_start_zhibo)+
				context.getResources().getString(R.string.onlookers));
		oks.setImageUrl(Share.getInstance(context).getUser_Image());
		// url是分享链接
		oks.setUrl(url);   
		// site是分享此内容的网站名称
		oks.setSite("OLOOK");
		// 启动分享GUI
		oks.show(context);
		}
	
}
