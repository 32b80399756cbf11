/*
 * Fills a grid of icon-and-label cells from two parallel arrays and routes each tap by comparing
 * the tapped label's text with string resources. Matching labels open the other user's recorded
 * videos, their evaluations, their verification screen or a web page of their photos. The video
 * screen receives the UserInfoEntity and its video list as serializable extras. A label that
 * matches none of these does nothing. initRenzheng separately reports whether any of the entity's
 * four role flags is "1".
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.LuboEntity;
import com.pz.entity.UserInfoEntity;
import com.pz.sub.MyAuthActivity;
import com.pz.sub.MyEvaluateActivity;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;
import com.pz.sub.ZhiBoActivity;

import java.io.Serializable;
import java.util.List;

public class OthersCenterAdapter extends BaseAdapter {
	/**
	 * Parallel to imgs: index i gives the label and icon of cell i. The count comes from this
	 * array, so imgs must be at least as long.
	 */
	public  String[] img_text;
	public  int[] imgs;
	private Context mContext;
	private String userid;


	public void initListener(TextView tv) {

		// Dispatch goes by the displayed text, so the entries of img_text must equal these
		// resource strings exactly.
		if (mContext.getResources().getString(R.string.otherszhibo).equals(tv.getText())) {
			Intent intent = new Intent(mContext, ZhiBoActivity.class);
			intent.putExtra("title", mContext.getResources().getString(R.string.otherszhibo));
			// The list is read from entity at click time and kept in lubolist. The cast to
			// Serializable throws if the list's runtime type is not serializable.
			lubolist=entity.getLuboList();
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", entity);
			bundle.putSerializable("lubo", (Serializable) lubolist);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

		}else if(mContext.getResources().getString(R.string.othersassess).equals(tv.getText())){
			Intent intent = new Intent(mContext, MyEvaluateActivity.class);
			intent.putExtra("user_id", userid);
			mContext.startActivity(intent);

		}else if(mContext.getResources().getString(R.string.renzheng).equals(tv.getText())){
			Intent intent = new Intent(mContext, MyAuthActivity.class);
			intent.putExtra("user_id", userid);
			intent.putExtra("title",mContext.getResources().getString(R.string.other_ayth));
			mContext.startActivity(intent);
		}else if(mContext.getResources().getString(R.string.otherssheying).equals(tv.getText())){

			// zb_version is parsed as an int, so a non-numeric value throws NumberFormatException.
			// Values above 4 open WebActivity and all others open WebActivity2, both with the same
			// page address.
			if(Integer.parseInt(ZhiBoApplication.zb_version)>4){
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("path", "http://api.travelapp.example/Lxgj/photoes_detail?user_id="+userid);
				mContext.startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, WebActivity2.class);
				intent.putExtra("path", "http://api.travelapp.example/Lxgj/photoes_detail?user_id="+userid);
				mContext.startActivity(intent);
			}
		}
	}


	public OthersCenterAdapter(Context mContext, int[] imgs,
                               String[] img_text,  String userid2, UserInfoEntity entity) {

        this.entity=entity;
		this.mContext = mContext;
		this.img_text = img_text;
		this.imgs = imgs;
		this.userid = userid2;

	}

	@Override
	public int getCount() {
		return img_text.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("123", "getView: " + position);
		// Recycled cells are reused as they are. BaseViewHolder.get fetches the children for fresh
		// and recycled cells alike.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid_item, parent, false);
		}


		final RelativeLayout rl = BaseViewHolder.get(convertView,R.id.rl_item);
		final TextView tv = BaseViewHolder.get(convertView,
				R.id.tv_item);
		ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
		// The icon is set as the background resource, not as the image source.
		iv.setBackgroundResource(imgs[position]);
		tv.setText(img_text[position]);
		// Reads tv's text when tapped; that is the label just set for this cell.
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initListener(tv);

			}
		});

		return convertView;
	}

	private UserInfoEntity entity;
	private List<LuboEntity> lubolist;
	/**
	 * Returns true as soon as one flag equals "1". The flags are called with equals, so a null
	 * merchant flag throws before the others are checked.
	 */
	public boolean initRenzheng() {
		return entity.getIs_merchant().equals("1") || entity.getIs_driver().equals("1") || entity.getIs_attendant().equals("1") || entity.getIs_guide().equals("1");
	}

}
