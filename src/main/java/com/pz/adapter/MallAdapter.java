/*
 * Lists shops. Each row shows a Volley-loaded logo, a name, a sale badge when a discount is
 * present, star images, a tag and the distance in kilometres. Tapping a row opens the shop URL in
 * one of two web activities, chosen by the app's zb_version. The row's go button hands a geo URI
 * to whatever app handles ACTION_VIEW. getView builds a ViewHolder once per inflated row and calls
 * initViews on every bind, while setData swaps the list contents in place and refreshes the rows.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.MallEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;

import java.util.List;

public class MallAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<MallEntity.InfoBean.ListBean> listBeens;

	private String zhongdian;

	public MallAdapter(Context context, List<MallEntity.InfoBean.ListBean> listBeens) {
		this.mContext = context;
		this.listBeens = listBeens;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows; getItem and getView still
		// dereference listBeens without a null check.
		return listBeens == null ? 0 : listBeens.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Binding runs only when the list has items; with an empty list getCount is 0, so the list
		// does not normally call getView.
		if (listBeens.size() != 0) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_listview_malls, null);
				ViewHolder holder = new ViewHolder();
				holder.tvRecommend = (TextView) convertView
						.findViewById(R.id.tv_recommend);
				// The recommend label and the comment row are hidden once, at inflation, and no
				// code here shows them again.
				holder.tvRecommend.setVisibility(View.GONE);
				holder.tag = (TextView) convertView.findViewById(R.id.bus_tag);
				holder.ivMall = (ImageView) convertView
						.findViewById(R.id.iv_malls);
				holder.tvMallName = (TextView) convertView
						.findViewById(R.id.tv_mallName);
				holder.rating1 = (ImageView) convertView
						.findViewById(R.id.ratingstar1);
				holder.rating2 = (ImageView) convertView
						.findViewById(R.id.ratingstar2);
				holder.rating3 = (ImageView) convertView
						.findViewById(R.id.ratingstar3);
				holder.rating4 = (ImageView) convertView
						.findViewById(R.id.ratingstar4);
				holder.rating5 = (ImageView) convertView
						.findViewById(R.id.ratingstar5);
				holder.tvDistance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				holder.llTag = (LinearLayout) convertView
						.findViewById(R.id.ll_tags);
				holder.btnGo = (TextView) convertView.findViewById(R.id.btn_go);
				holder.rb_commits = (LinearLayout) convertView
						.findViewById(R.id.rb_commits);
				holder.iv_sale = (ImageView) convertView
						.findViewById(R.id.sale);
				holder.rb_commits.setVisibility(View.GONE);

				convertView.setTag(holder);
				initViews(holder, position);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				initViews(holder, position);
			}
		}
		/**
		 * 商城跳转
		 * */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// zb_version must parse as an integer or the tap throws; a value above 4 opens
				// WebActivity and anything else opens WebActivity2, both with the shop URL as
				// "path" and the business name as "title".
				if (Integer.parseInt(ZhiBoApplication.zb_version)>4){
					// The application context only names the target component; the activity is
					// still started from mContext.
					Intent intent = new Intent(mContext.getApplicationContext(), WebActivity.class);
					intent.putExtra("path", listBeens.get(position).getShop_url());
					intent.putExtra("title", listBeens.get(position).getBusiness_name());
					mContext.startActivity(intent);
				}else {
					Intent intent = new Intent(mContext.getApplicationContext(), WebActivity2.class);
					intent.putExtra("path", listBeens.get(position).getShop_url());
					intent.putExtra("title", listBeens.get(position).getBusiness_name());
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	private void initViews(ViewHolder holder, int position) {
		ImageLoader.ImageListener ivMallimage = ImageLoader.getImageListener(holder.ivMall,
				R.drawable.loading, R.drawable.loading);
		VolleyHttpRequest.Image_Loader(listBeens.get(position).getLogo_image_thumb(), ivMallimage);
		holder.tvMallName.setText(listBeens.get(position).getBusiness_name());
		// A null discount hides the sale badge; any non-null value, even empty text, shows it.
		if (listBeens.get(position).getDiscount()==null){
			holder.iv_sale.setVisibility(View.GONE);
		} else {
			holder.iv_sale.setVisibility(View.VISIBLE);
		}
		// Only the stars named by the value change, starting from whatever images the layout or an
		// earlier bind left: 5 sets star 5 to ratingbarclick; n from 0 to 3 sets stars n+1 through
		// 4 to ratingbar, so 1 dims stars 2, 3 and 4; 4 or any other number changes nothing. Null
		// or non-integer text throws NumberFormatException.
		if (Integer.parseInt(listBeens.get(position).getStar_num())==5) {
			holder.rating5.setImageResource(R.drawable.ratingbarclick);
		} else if (Integer.parseInt(listBeens.get(position).getStar_num())==3) {
			holder.rating4.setImageResource(R.drawable.ratingbar);
		} else if (Integer.parseInt(listBeens.get(position).getStar_num())==2) {
			holder.rating4.setImageResource(R.drawable.ratingbar);
			holder.rating3.setImageResource(R.drawable.ratingbar);
		} else if (Integer.parseInt(listBeens.get(position).getStar_num())==1) {
			holder.rating4.setImageResource(R.drawable.ratingbar);
			holder.rating3.setImageResource(R.drawable.ratingbar);
			holder.rating2.setImageResource(R.drawable.ratingbar);
		} else if (Integer.parseInt(listBeens.get(position).getStar_num())==0) {
			holder.rating4.setImageResource(R.drawable.ratingbar);
			holder.rating3.setImageResource(R.drawable.ratingbar);
			holder.rating2.setImageResource(R.drawable.ratingbar);
			holder.rating1.setImageResource(R.drawable.ratingbar);
		}
		holder.tag.setText(listBeens.get(position).getTag());

		// Distance is in metres and is divided by 1000.0: 2500 shows as "2.5km".
		Double distance = listBeens.get(position).getDistance()/1000.0;
		holder.tvDistance.setText(distance+"km");
		// Builds a URI of the form geo:lat,lng?q=address, which map apps read as a point plus a
		// search query: lat 30.5, lng 114.3 and address A give geo:30.5,114.3?q=A.
		zhongdian ="geo:"+listBeens.get(position).getLat()+","+listBeens.get(position).getLng()+"?q="+listBeens.get(position).getAddress();
		// Keep this row's destination; the field is overwritten by every bound row
		final String destination = zhongdian;
		holder.btnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Uri mUri = Uri.parse(destination);
					Intent intent1 = new Intent(Intent.ACTION_VIEW, mUri);
					mContext.startActivity(intent1);
				}catch (Exception e){
					Toast.makeText(mContext,mContext.getResources().getString(R.string.not_map),Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Replaces the contents of the list passed to the constructor rather than swapping in a new
	 * list; a null info throws in addAll after the list has already been cleared.
	 */
	public void setData(final List<MallEntity.InfoBean.ListBean> info){
		listBeens.clear();
		listBeens.addAll(info);
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView tvRecommend;
		private TextView tag;
		private ImageView ivMall;
		private TextView tvMallName;
		private ImageView rating1;
		private ImageView rating2;
		private ImageView rating3;
		private ImageView rating4;
		private ImageView rating5;
		private TextView tvDistance;
		private LinearLayout llTag;
		private TextView btnGo;
		private LinearLayout rb_commits;
		private ImageView iv_sale;
	}
}
