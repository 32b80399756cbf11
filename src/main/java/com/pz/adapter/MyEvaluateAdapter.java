/*
 * Builds the rows of a list that shows an overall star rating and the individual reviews held in a
 * MyEvaluateList. With at least one review the list has a header row of stars, a title row
 * carrying the review count, then one row per review. With none it has a single no-data row.
 * getCount and getItemViewType share that layout, and getView switches on the type to inflate or
 * reuse a view and bind it. Both star rows draw n stars by giving the first n of five image views
 * the xingxing background.
 */
package com.pz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.entity.MyEvaluate;
import com.pz.entity.MyEvaluateList;
import com.pz.net.VolleyHttpRequest;
import com.pz.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluateAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so the one-argument constructor yields a list with only the no-data row.
	 */
	private List<MyEvaluate> list = new ArrayList<MyEvaluate>();
	/**
	 * Source of the header's total rating; it stays null with the one-argument constructor, and an
	 * empty list never reaches the header branch that reads it.
	 */
	private MyEvaluateList myEvaluate;
	public MyEvaluateAdapter(Context context){
		this.context=context;
	}
	public MyEvaluateAdapter(Context context,MyEvaluateList myEvaluate){
		this.context=context;
		this.myEvaluate=myEvaluate;
		// Keeps the list reference returned by getList, so no copy is made here.
		list=myEvaluate.getList();
		
		
	}
	/**
	 * Two extra rows sit before the reviews: with 3 reviews the count is 5, and positions 2 to 4
	 * hold reviews 0 to 2. An empty list gives one row for the no-data message.
	 */
	public int getCount() {
		if(list.size()>0){
			return list.size()+2;
		}else{
			return 1;
		}
		
	}
	/**
	 * Returns the position itself, boxed, rather than a review.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		// One recycle pool per type, so a rating header is never handed to an entry row.
		return 4;
	}
	@Override
	public int getItemViewType(int position) {
		// Type 1 is the rating header, 2 the count title, 3 a review row and 0 the no-data row;
		// all stay below the four types declared by getViewTypeCount, as BaseAdapter requires.
		if(list.size()>0){
			if(position==0){
				return 1;
			}else if(position==1){
				return 2;
			}else{
				return 3;
			}
		}else{
			return 0;
		}
			
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);  
		
		switch (getItemViewType(position)) {
		case 1:
			// The header and review rows both tag a ViewHolder, so this class check rejects only a
			// view whose tag is of some other class.
			if(convertView==null || convertView.getTag().getClass()!=ViewHolder.class){
				
				convertView = inflater.inflate(R.layout.evaluate_total, null);
				ViewHolder holder = new ViewHolder();
				holder.img1 = (ImageView) convertView.findViewById(R.id.total1);
				holder.img2 = (ImageView) convertView.findViewById(R.id.total2);
				holder.img3 = (ImageView) convertView.findViewById(R.id.total3);
				holder.img4 = (ImageView) convertView.findViewById(R.id.total4);
				holder.img5 = (ImageView) convertView.findViewById(R.id.total5);
				convertView.setTag(holder);
			}
			
			ViewHolder total = (ViewHolder) convertView.getTag();
			// The total is parsed as a double and truncated by intValue, so "3.7" lights three
			// stars. Values below 1 or above 5 light none, and a non-numeric total throws
			// NumberFormatException.
			Double iDouble=Double.parseDouble(myEvaluate.getTotal());
			
			switch (iDouble.intValue()) {
			case 1:
				total.img1.setBackgroundResource(R.drawable.xingxing);
				break;
			case 2:
				total.img1.setBackgroundResource(R.drawable.xingxing);
				total.img2.setBackgroundResource(R.drawable.xingxing);
				
				break;
			case 3:
				total.img1.setBackgroundResource(R.drawable.xingxing);
				total.img2.setBackgroundResource(R.drawable.xingxing);
				total.img3.setBackgroundResource(R.drawable.xingxing);
				
				break;
			case 4:
				total.img1.setBackgroundResource(R.drawable.xingxing);
				total.img2.setBackgroundResource(R.drawable.xingxing);
				total.img3.setBackgroundResource(R.drawable.xingxing);
				total.img4.setBackgroundResource(R.drawable.xingxing);
				
				break;
			case 5:
				total.img1.setBackgroundResource(R.drawable.xingxing);
				total.img2.setBackgroundResource(R.drawable.xingxing);
				total.img3.setBackgroundResource(R.drawable.xingxing);
				total.img4.setBackgroundResource(R.drawable.xingxing);
				total.img5.setBackgroundResource(R.drawable.xingxing);
				break;
			default:
				break;
			}
			
			
			break;
		case 2:
			// This row tags the title TextView itself rather than a holder.
			if(convertView==null || convertView.getTag().getClass()!=TextView.class){
				
				convertView = inflater.inflate(R.layout.user_evaluate, null);
				
				TextView user_evaluate=(TextView) convertView.findViewById(R.id.user_evaluate);
				convertView.setTag(user_evaluate);
			}
			TextView user_evaluate=(TextView) convertView.getTag();
			
			
			
			// Appends the review count in parentheses, so 3 reviews give the title string followed
			// by "(3)".
			user_evaluate.setText(context.getResources().getString(R.string.user_evaluate)+"("+list.size()+")");
			
			break;
		case 0:
			// Inflated fresh on every call; the passed view is never reused for the no-data row.
			convertView=inflater.inflate(R.layout.no_message, null);
			TextView follow_no_text = (TextView) convertView
					.findViewById(R.id.follow_no_text);
			/* 显示无数据信息下面的文字 */
			follow_no_text.setText(context.getResources().getString(R.string.no_more));
			/* 设置文字字体颜色 */
			follow_no_text.setTextColor(context.getResources().getColor(
					R.color.textColor_sign));
			break;
		case 3:
			if(convertView==null || convertView.getTag().getClass()!=ViewHolder.class){
				
				convertView = inflater.inflate(R.layout.my_evaluate_item, null);
				ViewHolder holder = new ViewHolder();
				holder.img = (RoundImageView) convertView.findViewById(R.id.my_evaluate_img);
				  
				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
				holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
				holder.img5 = (ImageView) convertView.findViewById(R.id.img5);
				// Keeps the star backgrounds as inflated so each bind can restore them before
				// lighting stars. Without this, a recycled row that showed five stars would keep
				// them for a two-star review.
				holder.blank = new Drawable[]{holder.img1.getBackground(), holder.img2.getBackground(),
						holder.img3.getBackground(), holder.img4.getBackground(), holder.img5.getBackground()};
				holder.name = (TextView) convertView.findViewById(R.id.my_evaluate_name);
				
				
				holder.evaluate = (TextView) convertView.findViewById(R.id.my_evaluate_text);
				convertView.setTag(holder);
			}
			
			// Review rows are offset by the two header rows, so position 2 reads list index 0.
			Log.i("tag",list.get(position-2).getUser_name());
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// The loading drawable serves as both placeholder and error image for the avatar, and
			// Volley fills the view when the download completes.
			ImageLoader.ImageListener image_img = ImageLoader.getImageListener(holder.img,
					R.drawable.head_loading, R.drawable.head_loading);
			VolleyHttpRequest.Image_Loader(list.get(position-2).getImage(), image_img);
			//用户名
			holder.name.setText(list.get(position-2).getUser_name());
			//评价内容
			holder.evaluate.setText(list.get(position-2).getEvaluate());
			//评价星数
			holder.img1.setBackgroundDrawable(holder.blank[0]);
			holder.img2.setBackgroundDrawable(holder.blank[1]);
			holder.img3.setBackgroundDrawable(holder.blank[2]);
			holder.img4.setBackgroundDrawable(holder.blank[3]);
			holder.img5.setBackgroundDrawable(holder.blank[4]);
			// The star count is an integer string, so "4" lights img1 to img4. Anything outside 1
			// to 5 leaves all five blank, and a non-integer string throws NumberFormatException.
			switch (Integer.parseInt(list.get(position-2).getStar_num())) {
			case 1:
				holder.img1.setBackgroundResource(R.drawable.xingxing);
				break;
			case 2:
				holder.img1.setBackgroundResource(R.drawable.xingxing);
				holder.img2.setBackgroundResource(R.drawable.xingxing);
				
				break;
			case 3:
				holder.img1.setBackgroundResource(R.drawable.xingxing);
				holder.img2.setBackgroundResource(R.drawable.xingxing);
				holder.img3.setBackgroundResource(R.drawable.xingxing);
				
				break;
			case 4:
				holder.img1.setBackgroundResource(R.drawable.xingxing);
				holder.img2.setBackgroundResource(R.drawable.xingxing);
				holder.img3.setBackgroundResource(R.drawable.xingxing);
				holder.img4.setBackgroundResource(R.drawable.xingxing);
				
				break;
			case 5:
				holder.img1.setBackgroundResource(R.drawable.xingxing);
				holder.img2.setBackgroundResource(R.drawable.xingxing);
				holder.img3.setBackgroundResource(R.drawable.xingxing);
				holder.img4.setBackgroundResource(R.drawable.xingxing);
				holder.img5.setBackgroundResource(R.drawable.xingxing);
			break;
			default:
				break;
			}		
			break;
		default:
			break;
		}
		
		return convertView;
	}
	/**
	 * Shared by header and review rows: the header fills only img1 to img5, while review rows fill
	 * every field.
	 */
	private class ViewHolder{
		RoundImageView img;
		ImageView img1,img2,img3,img4,img5;
		TextView name,evaluate;
		Drawable[] blank;
	}

}
