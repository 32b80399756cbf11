/*
 * Binds a list of product beans to rows that each show a Volley-loaded image, a title, five star
 * images, a sold count, a tag and two prices. getView inflates a row only when none is recycled
 * and caches its views in a LocalSpecialtyHolder stored as the row's tag. It then calls initViews
 * on new and recycled rows alike, so every bind rewrites every field. Tapping any row starts
 * LocalDetialActivity with no extras.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.entity.LocalSpecialtyEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.LocalDetialActivity;

import java.util.List;

public class LocalSpecialtyAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and never copied; a null list makes getCount throw, and later changes show
	 * only after the owner calls notifyDataSetChanged.
	 */
	private List<LocalSpecialtyEntity.InfoBean.ProductsBean> mProList;

	public LocalSpecialtyAdapter(Context context, List<LocalSpecialtyEntity.InfoBean.ProductsBean> proList) {
		this.mContext = context;
		this.mProList = proList;
	}

	@Override
	public int getCount() {
		return mProList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0; rows read mProList directly by
		// position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied; the holder is built only here, once per newly inflated row.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_listview_speciality, null, false);
			LocalSpecialtyHolder holder = new LocalSpecialtyHolder();
			holder.iv_speciality = (ImageView) convertView.findViewById(R.id.image);
			holder.tv_speciality_name = (TextView) convertView
					.findViewById(R.id.tv_title);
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
			holder.tv_speciality_saled = (TextView) convertView
					.findViewById(R.id.tv_speciality_saled);
			holder.tv_speciality_tag = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_speciality_price = (TextView) convertView
					.findViewById(R.id.tv_speciality_price);
			holder.tv_speciality_price_old = (TextView) convertView
					.findViewById(R.id.tv_speciality_price_old);

			initViews(holder, position);
			// The tag is how the else branch gets back the cached views when the list hands this
			// row back for reuse.
			convertView.setTag(holder);
		} else {
			LocalSpecialtyHolder holder = (LocalSpecialtyHolder) convertView
					.getTag();
			initViews(holder, position);
		}
		// A fresh listener is attached on every bind; it does not use position, so every row opens
		// the same detail screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LocalDetialActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * star_num must be an integer string; null or non-numeric text throws NumberFormatException. 5
	 * sets star 5 to ratingbarclick. For n of 0 to 3, stars n+1 through 4 get ratingbar: "2" sets
	 * stars 3 and 4. Every bind first sets stars 1 to 4 to ratingbarclick and star 5 to ratingbar;
	 * 4 and other values change no star after that.
	 */
	private void initViews(LocalSpecialtyHolder holder, int position) {
		// Both the default and the error image are R.drawable.loading, so that drawable stays in
		// place while the request is pending and also if it fails.
		ImageLoader.ImageListener areaImage1 = ImageLoader
				.getImageListener(holder.iv_speciality, R.drawable.loading,
						R.drawable.loading);
		VolleyHttpRequest.Image_Loader(mProList.get(position).getImage(), areaImage1);
		holder.tv_speciality_name.setText(mProList.get(position).getTitle());

		holder.rating1.setImageResource(R.drawable.ratingbarclick);
		holder.rating2.setImageResource(R.drawable.ratingbarclick);
		holder.rating3.setImageResource(R.drawable.ratingbarclick);
		holder.rating4.setImageResource(R.drawable.ratingbarclick);
		holder.rating5.setImageResource(R.drawable.ratingbar);
		if (Integer.parseInt(mProList.get(position).getStar_num())==5) {
			holder.rating5.setImageResource(R.drawable.ratingbarclick);
		} else if (Integer.parseInt(mProList.get(position).getStar_num())==3) {
			holder.rating4.setImageResource(R.drawable.ratingbar);
		} else if (Integer.parseInt(mProList.get(position).getStar_num())==2) {
			holder.rating4.setImageResource(R.drawable.ratingbar);
			holder.rating3.setImageResource(R.drawable.ratingbar);
		}else if (Integer.parseInt(mProList.get(position).getStar_num())==1) {
			holder.rating4.setImageResource(R.drawable.ratingbar);
			holder.rating3.setImageResource(R.drawable.ratingbar);
			holder.rating2.setImageResource(R.drawable.ratingbar);
		}else if (Integer.parseInt(mProList.get(position).getStar_num())==0) {
			holder.rating4.setImageResource(R.drawable.ratingbar);
			holder.rating3.setImageResource(R.drawable.ratingbar);
			holder.rating2.setImageResource(R.drawable.ratingbar);
			holder.rating1.setImageResource(R.drawable.ratingbar);
		}

		// Appends the count in parentheses to the localized label: a label L and a getGoods_buy
		// value of 12 give "L (12)".
		holder.tv_speciality_saled.setText(mContext.getResources().getString(R.string.yishou_local)+" ("+ mProList.get(position).getGoods_buy() +")");
		holder.tv_speciality_tag.setText(mProList.get(position).getTag());
		// Both prices get the currency sign and a space with no formatting; getOri_price fills the
		// main price field and getOori_price the old price field.
		holder.tv_speciality_price.setText("￥ "+mProList.get(position).getOri_price());
		holder.tv_speciality_price_old.setText("￥ "+mProList.get(position).getOori_price());
	}

	class LocalSpecialtyHolder {
		private ImageView iv_speciality;
		private TextView tv_speciality_name;
		private ImageView rating1;
		private ImageView rating2;
		private ImageView rating3;
		private ImageView rating4;
		private ImageView rating5;
		private TextView tv_speciality_saled;
		private TextView tv_speciality_tag;
		private TextView tv_speciality_price;
		private TextView tv_speciality_price_old;
	}
}
