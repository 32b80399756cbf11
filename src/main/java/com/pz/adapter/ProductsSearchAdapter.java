/*
 * Shows search results as rows with an image, title, current and struck-through former price,
 * sales count and a five-star rating, and opens a web page for a tapped row. getView recycles rows
 * through a ViewHolder stored as the view's tag, rebinds every field from the element at that
 * position, and calls setStars for the rating. Elements are cast to JourneyEntity when bound.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.JourneyEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;
import com.umeng.message.proguard.T;

import java.util.List;

public class ProductsSearchAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Held by reference, so getCount reflects its size on each call; getView casts each element to
	 * JourneyEntity, throwing ClassCastException for any other object.
	 */
	private List<T> list;

	public ProductsSearchAdapter(Context context, List<T> list){
		this.mContext=context;
		this.list=list;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JourneyEntity entity=(JourneyEntity) list.get(position);
		// The holder is created only for a newly inflated row and stored as its tag; a recycled
		// row brings its holder back through getTag below.
		if(null==convertView){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_products_serach, null);
			ViewHolder holder=new ViewHolder();
			holder.image= (ImageView) convertView.findViewById(R.id.image);
			holder.star1= (ImageView) convertView.findViewById(R.id.star1);
			holder.star2= (ImageView) convertView.findViewById(R.id.star2);
			holder.star3= (ImageView) convertView.findViewById(R.id.star3);
			holder.star4= (ImageView) convertView.findViewById(R.id.star4);
			holder.star5= (ImageView) convertView.findViewById(R.id.star5);
			holder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_saled= (TextView) convertView.findViewById(R.id.tv_saled);
			holder.old_price= (TextView) convertView.findViewById(R.id.old_price);
			holder.new_price= (TextView) convertView.findViewById(R.id.new_price);
			holder.ll_items= (LinearLayout) convertView.findViewById(R.id.ll_items);
			convertView.setTag(holder);
		}
		ViewHolder holder= (ViewHolder) convertView.getTag();
		// Every field is set on each call, because a recycled row still shows the previous row's
		// data.
		holder.tv_title.setText(entity.getTitle());
		// new_price shows getOri_price and old_price shows getOori_price, each after a currency
		// sign; old_price is then drawn struck through.
		holder.new_price.setText("￥"+entity.getOri_price());
		holder.old_price.setText("￥"+entity.getOori_price());
		holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The sold count appears in parentheses after the 已售 text, for example 已售(12).
		holder.tv_saled.setText("已售"+"("+entity.getOrder_sell()+")");
		VolleyHttpRequest.Image_Loader(entity.getImage(), holder.image, R.drawable.loading, R.drawable.loading);
		setStars(entity.getStar_num(),holder);
		// A new listener is set on every bind so the captured entity matches this row. zb_version
		// above 4 opens WebActivity, otherwise WebActivity2, each with the entity's URL as "path"
		// and its title as "title"; a non-numeric version throws NumberFormatException.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Integer.parseInt(ZhiBoApplication.zb_version)>4){
					Intent intent = new Intent(mContext.getApplicationContext(),WebActivity.class);
					intent.putExtra("path", entity.getUrl());
					intent.putExtra("title",entity.getTitle());
					mContext.startActivity(intent);
				}else{
					Intent intent = new Intent(mContext.getApplicationContext(),WebActivity2.class);
					intent.putExtra("path", entity.getUrl());
					intent.putExtra("title",entity.getTitle());
					mContext.startActivity(intent);
				}

			}
		});
		return convertView;
	}
	/**
	 * Lookups done once per inflated row; star1 to star5 are set by setStars.
	 */
	private class ViewHolder {
		ImageView image;
		ImageView star1;ImageView star2;ImageView star3;ImageView star4;ImageView star5;
		TextView tv_title;
		TextView old_price;
		TextView new_price;
		TextView tv_saled;
		LinearLayout ll_items;
	}
	/**
	 * Only the strings "1" to "5" change the stars; the first num stars are lit and the rest
	 * dimmed. Any other value dims all stars, and a null value
	 * throws NullPointerException.
	 */
	public void setStars(String num, ViewHolder holder) {
		// Strings are compared with equals, so " 3" or "3.0" fall to the last branch and dim all
		// stars. Every branch sets all five images, which matters because a recycled row would
		// otherwise keep the previous row's stars.
		if (num.equals("1")) {
			holder.star1.setImageResource(R.drawable.ratingbarclick);
			holder.star2.setImageResource(R.drawable.ratingbar);
			holder.star3.setImageResource(R.drawable.ratingbar);
			holder.star4.setImageResource(R.drawable.ratingbar);
			holder.star5.setImageResource(R.drawable.ratingbar);
		} else if (num.equals("2")) {
			holder.star1.setImageResource(R.drawable.ratingbarclick);
			holder.star2.setImageResource(R.drawable.ratingbarclick);
			holder.star3.setImageResource(R.drawable.ratingbar);
			holder.star4.setImageResource(R.drawable.ratingbar);
			holder.star5.setImageResource(R.drawable.ratingbar);
		} else if (num.equals("3")) {
			holder.star1.setImageResource(R.drawable.ratingbarclick);
			holder.star2.setImageResource(R.drawable.ratingbarclick);
			holder.star3.setImageResource(R.drawable.ratingbarclick);
			holder.star4.setImageResource(R.drawable.ratingbar);
			holder.star5.setImageResource(R.drawable.ratingbar);
		} else if (num.equals("4")) {
			holder.star1.setImageResource(R.drawable.ratingbarclick);
			holder.star2.setImageResource(R.drawable.ratingbarclick);
			holder.star3.setImageResource(R.drawable.ratingbarclick);
			holder.star4.setImageResource(R.drawable.ratingbarclick);
			holder.star5.setImageResource(R.drawable.ratingbar);
		} else if (num.equals("5")) {
			holder.star1.setImageResource(R.drawable.ratingbarclick);
			holder.star2.setImageResource(R.drawable.ratingbarclick);
			holder.star3.setImageResource(R.drawable.ratingbarclick);
			holder.star4.setImageResource(R.drawable.ratingbarclick);
			holder.star5.setImageResource(R.drawable.ratingbarclick);
		} else {
			holder.star1.setImageResource(R.drawable.ratingbar);
			holder.star2.setImageResource(R.drawable.ratingbar);
			holder.star3.setImageResource(R.drawable.ratingbar);
			holder.star4.setImageResource(R.drawable.ratingbar);
			holder.star5.setImageResource(R.drawable.ratingbar);
		}
	}
}
