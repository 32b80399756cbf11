/*
 * Shows one scrolling list that mixes two kinds of rows: trip entries and business profiles. Each
 * item's runtime class picks its row type. getView then fills that type's layout through a cached
 * holder of child views and attaches a click handler. The handler opens the item's URL in one of
 * two web screens, depending on the numeric app version held in ZhiBoApplication.zb_version.
 * setStars turns a trip's star count string into five filled or empty star images.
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
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.JourneyEntity;
import com.pz.entity.PhotoEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;
import com.umeng.message.proguard.T;

import java.util.List;

public class PhotoListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Mixed item list shared with the caller: JourneyEntity items become trip rows, and every
     * other item is cast to PhotoEntity when bound.
     */
    private List<T> mData;

    public PhotoListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // Compares the exact class rather than using instanceof, so only items whose class is
        // exactly JourneyEntity get type 1; any other object, including a JourneyEntity subclass,
        // gets type 2 and is later cast to PhotoEntity.
        return mData.get(position).getClass() == JourneyEntity.class ? 1 : 2;

    }

    @Override
    public int getViewTypeCount() {
        // Types are 1 and 2, so the count must be larger than the highest type.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles a row only into a position of the same view type, so the holder class
        // read from the tag always matches the layout this branch expects.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                final JourneyEntity entity = (JourneyEntity) mData.get(position);
                JourneyHolder holder1 = null;
                // Child views are looked up only when a row is first inflated and are then kept on
                // the view's tag, so recycled rows skip the findViewById calls.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_journey, null);
                    holder1 = new JourneyHolder();
                    holder1.image = (ImageView) convertView
                            .findViewById(R.id.image);
                    holder1.star1 = (ImageView) convertView.findViewById(R.id.star1);
                    holder1.star2 = (ImageView) convertView.findViewById(R.id.star2);
                    holder1.star3 = (ImageView) convertView.findViewById(R.id.star3);
                    holder1.star4 = (ImageView) convertView.findViewById(R.id.star4);
                    holder1.star5 = (ImageView) convertView.findViewById(R.id.star5);

                    holder1.tv_title = (TextView) convertView
                            .findViewById(R.id.tv_title);
                    holder1.tv_location = (TextView) convertView
                            .findViewById(R.id.tv_location);
                    holder1.tv_saled = (TextView) convertView
                            .findViewById(R.id.tv_saled);
                    holder1.old_price = (TextView) convertView
                            .findViewById(R.id.old_price);
                    holder1.new_price = (TextView) convertView
                            .findViewById(R.id.new_price);
                    holder1.front_price = (TextView) convertView.findViewById(R.id.front_price);
                    convertView.setTag(holder1);
                }
                // Reads the holder back from the tag on both paths, covering both a freshly
                // inflated row and a recycled one.
                holder1 = (JourneyHolder) convertView.getTag();


                // Applied on every bind, so the old price is drawn struck through whether the row
                // is new or recycled.
                holder1.old_price.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                holder1.tv_title.setText(entity.getTitle());
                holder1.tv_location.setText(entity.getRange_name());
                // Prices are shown with a yuan sign prepended to the raw string, e.g. an ori_price
                // of "199" becomes "￥199".
                holder1.new_price.setText("￥" + entity.getOri_price());
                holder1.old_price.setText("￥" + entity.getOori_price());
                // Wraps the sold count in a label and parentheses, e.g. an order_sell of "12"
                // shows as 已售(12).
                holder1.tv_saled.setText("已售(" + entity.getOrder_sell() + ")");
                holder1.front_price.setText("￥" + entity.getFront_price());
                // The loading drawable serves as both the placeholder and the error image, so a
                // row never keeps a previous item's picture while its own is fetched.
                ImageLoader.ImageListener listener = ImageLoader
                        .getImageListener(holder1.image, R.drawable.loading,
                                R.drawable.loading);

                VolleyHttpRequest.Image_Loader(entity.getImage(), listener);

                // Runs on every bind so that a recycled row's stars are redrawn for this entity,
                // as long as the count is one of "1" to "5".
                setStars(entity.getStar_num(), holder1);

                // A new listener is set on each bind and captures the final entity, so a recycled
                // row opens the item it now shows, not the one it was created for.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // zb_version must hold a decimal integer string, otherwise parseInt throws
                        // NumberFormatException on click; versions above 4, e.g. "5", open
                        // WebActivity, and 4 or lower open WebActivity2.
                        if (Integer.parseInt(ZhiBoApplication.zb_version)>4) {
                            Intent intent = new Intent(mContext
                                    .getApplicationContext(),
                                    WebActivity.class);
                            // Both target screens receive the same two extras, "path" for the URL
                            // and "title" for the heading.
                            intent.putExtra("path", entity.getUrl());
                            intent.putExtra("title", entity.getTitle());
                            mContext.startActivity(intent);
                        }else {
                            Intent intent = new Intent(mContext
                                    .getApplicationContext(),
                                    WebActivity2.class);
                            intent.putExtra("path", entity.getUrl());
                            intent.putExtra("title", entity.getTitle());
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case 2:
                PhotoHolder holder2 = null;
                // Relies on getItemViewType having sent every non-JourneyEntity item here;
                // anything other than a PhotoEntity would throw ClassCastException.
                final PhotoEntity photoEntity = (PhotoEntity) mData.get(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_photoer, null);

                    holder2 = new PhotoHolder();
                    holder2.image = (ImageView) convertView
                            .findViewById(R.id.photoman_image);
                    holder2.name = (TextView) convertView
                    .findViewById(R.id.photoman_name);
                    holder2.sign = (TextView) convertView
                            .findViewById(R.id.photoman_content);
                    holder2.address = (TextView) convertView.findViewById(R.id.address);

                    convertView.setTag(holder2);
                }
                holder2 = (PhotoHolder) convertView.getTag();

                // Profile rows use the head_loading drawable as both placeholder and error image,
                // separate from the trip rows' loading image.
                ImageLoader.ImageListener listener2 = ImageLoader
                        .getImageListener(holder2.image, R.drawable.head_loading,
                                R.drawable.head_loading);

                VolleyHttpRequest.Image_Loader(photoEntity.getImage(), listener2);


                holder2.name.setText(photoEntity.getBusiness_name());
                holder2.sign.setText(photoEntity.getBusiness_info());
                holder2.address.setText(photoEntity.getBusiness_address());


                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Integer.parseInt(ZhiBoApplication.zb_version) > 4){
                            Intent intent2 = new Intent(mContext
                                    .getApplicationContext(),
                                    WebActivity.class);
                            intent2.putExtra("path", photoEntity.getUrl());
                            // The business name doubles as the web screen's title for profile
                            // rows.
                            intent2.putExtra("title",
                                    photoEntity.getBusiness_name());
                            mContext.startActivity(intent2);
                        }else {
                            Intent intent2 = new Intent(mContext
                                    .getApplicationContext(),
                                    WebActivity2.class);
                            intent2.putExtra("path", photoEntity.getUrl());
                            intent2.putExtra("title",
                                    photoEntity.getBusiness_name());
                            mContext.startActivity(intent2);
                        }
                    }

                });

                break;
        }
        return convertView;
    }

    /**
     * Caches the image, five star images and price and label texts of one trip row, so each row
     * looks them up once.
     */
    private class JourneyHolder {
        ImageView image, star1, star2, star3, star4, star5;
        TextView tv_title, tv_location, old_price, new_price, tv_saled, front_price;
    }

    /**
     * Caches the avatar and the three text views of one profile row.
     */
    private class PhotoHolder {
        ImageView image;
        TextView name, sign, address;
    }

    /**
     * Lights the first N stars with ratingbarclick and sets the rest to ratingbar, e.g. "3" fills
     * star1 to star3 and empties star4 and star5. Any other value, such as "0" or "4.5", matches
     * no branch and leaves the images as the row last showed them.
     */
    public void setStars(String string, JourneyHolder holder) {
        // Calling equals on the argument means a null star count throws NullPointerException.
        if (string.equals("1")) {
            holder.star1.setImageResource(R.drawable.ratingbarclick);
            holder.star2.setImageResource(R.drawable.ratingbar);
            holder.star3.setImageResource(R.drawable.ratingbar);
            holder.star4.setImageResource(R.drawable.ratingbar);
            holder.star5.setImageResource(R.drawable.ratingbar);

        } else if (string.equals("2")) {
            holder.star1.setImageResource(R.drawable.ratingbarclick);
            holder.star2.setImageResource(R.drawable.ratingbarclick);
            holder.star3.setImageResource(R.drawable.ratingbar);
            holder.star4.setImageResource(R.drawable.ratingbar);
            holder.star5.setImageResource(R.drawable.ratingbar);
        } else if (string.equals("3")) {
            holder.star1.setImageResource(R.drawable.ratingbarclick);
            holder.star2.setImageResource(R.drawable.ratingbarclick);
            holder.star3.setImageResource(R.drawable.ratingbarclick);
            holder.star4.setImageResource(R.drawable.ratingbar);
            holder.star5.setImageResource(R.drawable.ratingbar);
        } else if (string.equals("4")) {
            holder.star1.setImageResource(R.drawable.ratingbarclick);
            holder.star2.setImageResource(R.drawable.ratingbarclick);
            holder.star3.setImageResource(R.drawable.ratingbarclick);
            holder.star4.setImageResource(R.drawable.ratingbarclick);
            holder.star5.setImageResource(R.drawable.ratingbar);
        } else if (string.equals("5")) {
            holder.star1.setImageResource(R.drawable.ratingbarclick);
            holder.star2.setImageResource(R.drawable.ratingbarclick);
            holder.star3.setImageResource(R.drawable.ratingbarclick);
            holder.star4.setImageResource(R.drawable.ratingbarclick);
            holder.star5.setImageResource(R.drawable.ratingbarclick);
        }

    }

}
