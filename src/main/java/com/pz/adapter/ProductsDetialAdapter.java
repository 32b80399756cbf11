/*
 * Builds a product-detail list that mixes four row kinds: a header label, product rows, a "related
 * live" label and video rows. getCount and getItemViewType split positions into these ranges from
 * the sizes of the two lists. getView inflates a layout for each row type and hands product and
 * video rows to initProductsContent and initVideoContent, which turn the position back into a list
 * index. Both lists are held by reference and read on every call, so their sizes decide the layout
 * at each redraw. Images load through VolleyHttpRequest.Image_Loader with the loading drawable as
 * placeholder; tapping a product opens a web page, and tapping a video's play icon opens
 * LuBoActivity.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.ProductsDetialEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.LuBoActivity;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;
import com.pz.util.TimeUtil;
import com.pz.widget.RoundImageView;

import java.util.List;

public class ProductsDetialAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Products fill rows 1 to its size, so this size also sets where the label row and the video
     * rows start.
     */
    private List<ProductsDetialEntity.InfoBean.ProductsBean> mProductsList;
    /**
     * Videos fill the last rows; every index into it is derived from the position minus the rows
     * before the videos.
     */
    private List<ProductsDetialEntity.InfoBean.ListBean> mVideosList;
    /**
     * Read only by noHeadView, which fills the shop header from it without a null check.
     */
    private ProductsDetialEntity.InfoBean.ShopBean shopBean;
    public ProductsDetialAdapter(Context context, List<ProductsDetialEntity.InfoBean.ProductsBean> list1,List<ProductsDetialEntity.InfoBean.ListBean> list2,ProductsDetialEntity.InfoBean.ShopBean shopBean){
        mContext=context;
        mProductsList=list1;
        mVideosList=list2;
        this.shopBean=shopBean;
    }
    @Override
    public int getCount() {
        // Position 0 is the header label, and with products a "related live" label follows them.
        // For example, 3 products and 2 videos give 7 rows, 2 videos alone 3. When both lists are
        // empty, no rows are shown at all, not even the header.
        return mProductsList.size()==0&&mVideosList.size()==0 ? 0:mProductsList.size()+mVideosList.size()+(mProductsList.size()==0 ? 1 : 2);
    }

    /**
     * Rows are not backed by item objects, so every position returns null here and 0 as its id.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //设置item的种类
    private static final int DETIAL_TYPE_1=0;
    /**
     * TYPE_1 marks a product row, TYPE_2 the related-live label, TYPE_3 a video row and TYPE_4 the
     * header label at position 0.
     */
    private static final int DETIAL_TYPE_2=1;
    private static final int DETIAL_TYPE_3=2;
    private static final int DETIAL_TYPE_4=3;


    /**
     * Row 0 is always the header label. Rows 1 to the product count are products. The row after
     * them is the "related live" label, and rows after it up to the total are videos. With no
     * products, every row after 0 is a video.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return  DETIAL_TYPE_4;
        }else if(((position!=0)&&position<=mProductsList.size())){
            return DETIAL_TYPE_1;
        }else if((position !=mProductsList.size()+1||mProductsList.size()==0)&&position<getCount()){
            return DETIAL_TYPE_3;
        }else{
            return DETIAL_TYPE_2;
        }

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each case inflates a new layout for its type and binds it at once; the passed-in
        // convertView is overwritten, so a row never keeps views from another type.
        switch(getItemViewType(position)){
            case DETIAL_TYPE_1:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_products, null);
                ProductorHolder proholder=new ProductorHolder();
                proholder.ivProducts= (ImageView) convertView.findViewById(R.id.iv_products);
                proholder.tvProductsName= (TextView) convertView.findViewById(R.id.tv_productsName);
                proholder.tvPrice= (TextView) convertView.findViewById(R.id.tv_productsPrice);
                proholder.tvSale= (TextView) convertView.findViewById(R.id.tv_sale);
                proholder.rlItem= (RelativeLayout) convertView.findViewById(R.id.rl_item);
                initProductsContent(proholder,position);
                break;
            case DETIAL_TYPE_2:
                TextHolder textHolder=new TextHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_textview, null);
                textHolder.text= (TextView) convertView.findViewById(R.id.tv_textview);
                textHolder.text.setText(mContext.getResources().getString(R.string.xiangguanzhibo));
                if(mVideosList.size()==0&&mProductsList.size()==0){
                    textHolder.text.setVisibility(View.GONE);
                }
                break;
            case DETIAL_TYPE_3:
                VideoHolder holder = new VideoHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_zhibo, null);
                holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
                holder.iv_start = (ImageView) convertView.findViewById(R.id.iv_start);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_userPhoto = (RoundImageView) convertView.findViewById(R.id.iv_userPhoto);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_userName);
                holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.tv_qianming = (TextView) convertView.findViewById(R.id.tv_qianming);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                initVideoContent(holder,position);
                break;
            case DETIAL_TYPE_4:

                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_textview, null);
                TextHolder textHolder1=new TextHolder();
                textHolder1.text= (TextView) convertView.findViewById(R.id.tv_textview);
                // With products, the header reads remenchanpin; with none, the first rows are
                // videos and no TYPE_2 label row exists, so the header takes the related-live text
                // itself.
                textHolder1.text.setText(mContext.getResources().getString(R.string.remenchanpin));
                if(mProductsList.size()==0){
                    textHolder1.text.setText(mContext.getResources().getString(R.string.xiangguanzhibo));
                }
                HeaderHolder headerHolder=new HeaderHolder();
                if(mVideosList.size()==0&&mProductsList.size()==0){
                    textHolder1.text.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }
    /**
     * Inflates the shop header layout and fills headerHolder from shopBean: image through Volley,
     * then name, country, info, address and tag text. The inflated view is assigned to the
     * parameter, so the caller's reference does not change; only headerHolder carries the found
     * views back.
     */
    private void noHeadView(View headview, final HeaderHolder headerHolder){
        headview=LayoutInflater.from(mContext).inflate(R.layout.item_products_header,null);
        headerHolder.head_iv_product= (ImageView) headview.findViewById(R.id.iv_products);
        headerHolder.head_tv_name= (TextView) headview.findViewById(R.id.tv_name);
        headerHolder.head_tv_address= (TextView) headview.findViewById(R.id.tv_address);
        headerHolder.head_tv_hangban= (TextView) headview.findViewById(R.id.tv_hangban);
        headerHolder.head_tv_zhankai= (TextView) headview.findViewById(R.id.tv_zhankai);
        headerHolder.head_tv_location= (TextView) headview.findViewById(R.id.tv_location);
        headerHolder.head_tv_tags= (TextView) headview.findViewById(R.id.tv_tags);
        // Calls toString on shopBean, so a null shopBean throws here before any view is filled.
        Log.e("TAG", "setViewsContent: shopbean is "+shopBean.toString() );

        ImageLoader.ImageListener imageListener=ImageLoader.getImageListener(headerHolder.head_iv_product,R.drawable.loading,R.drawable.loading);
        VolleyHttpRequest.Image_Loader(shopBean.getImage(),imageListener);
        headerHolder.head_tv_name.setText(shopBean.getBusiness_name());
        headerHolder.head_tv_address.setText(shopBean.getBusiness_country());
        headerHolder.head_tv_hangban.setText(shopBean.getBusiness_info());
        headerHolder.head_tv_location.setText(shopBean.getAddress());
        headerHolder.head_tv_tags.setText(shopBean.getTag());
        // Tapping the expand text raises the info view's line limit to its current line count, so
        // the whole text shows.
        headerHolder.head_tv_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerHolder.head_tv_hangban.setMaxLines(headerHolder.head_tv_hangban.getLineCount());

            }
        });

    }

    /**
     * Holds the single label TextView used by both the header and the related-live label rows.
     */
    class TextHolder{
        private TextView text;
    }


    /**
     * The header, the product rows and the label row come before the videos, so they are
     * subtracted. For example, with 3 products, position 5 maps to video index 0, and with no
     * products (and no label), position 1 maps to video 0.
     */
    private void initVideoContent(final VideoHolder holder, int position) {
       final int position1=position-mProductsList.size()-(mProductsList.size()==0 ? 1 : 2);

        ImageLoader.ImageListener imageListener=ImageLoader.getImageListener(holder.iv_video, R.drawable.loading, R.drawable.loading);
        // position1 is computed once and captured by the click listener below, so a tap opens the
        // video this row was bound to.
        VolleyHttpRequest.Image_Loader(mVideosList.get(position1).getImage(),imageListener);
        holder.tv_title.setText(mVideosList.get(position1).getTitle());
        ImageLoader.ImageListener imageListener1=ImageLoader.getImageListener(holder.iv_userPhoto,R.drawable.loading,R.drawable.loading);
        VolleyHttpRequest.Image_Loader(mVideosList.get(position1).getUser_image(),imageListener1);
        holder.tv_username.setText(mVideosList.get(position1).getUser_name());
        // getSex is parsed as an integer: 1 shows the nv drawable and any other number the nan
        // drawable; a non-numeric or null string throws NumberFormatException.
        if(1==Integer.parseInt(mVideosList.get(position1).getSex())){
            holder.iv_sex.setImageResource(R.drawable.nv);
        }else{
            holder.iv_sex.setImageResource(R.drawable.nan);
        }
        holder.tv_qianming.setText(mVideosList.get(position1).getPre_sign());
        // The start time is formatted with the pattern yyyy-MM-dd, so only the date part shows.
        holder.tv_time.setText(TimeUtil.TimeStamp2Date(mVideosList.get(position1).getStart_time(),"yyyy-MM-dd"));
        // Only the play icon, not the whole row, starts LuBoActivity, passing the video's user,
        // counts, paths, description and start time.
        holder.iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuBoActivity.startActivity(mContext,mVideosList.get(position1).getUser_id(),mVideosList.get(position1).getViews(),mVideosList.get(position1).getPraise(),
                        mVideosList.get(position1).getUser_image(),mVideosList.get(position1).getVideo_id(),mVideosList.get(position1).getTitle(),
                        mVideosList.get(position1).getShare_replay_path(),mVideosList.get(position1).getPath(),mVideosList.get(position1).getVideo_dec(),
                        mVideosList.get(position1).getStart_time());
            }
        });
    }

    /**
     * Position 0 is the header, so product rows map to index position-1: with 3 products,
     * positions 1 to 3 give indices 0 to 2.
     */
    private void initProductsContent(final ProductorHolder holder, int position) {
        final int position1=position-1;

        ImageLoader.ImageListener imageListener=ImageLoader.getImageListener(holder.ivProducts,R.drawable.loading,R.drawable.loading);
        VolleyHttpRequest.Image_Loader(mProductsList.get(position1).getBanner_image(),imageListener);
        holder.tvProductsName.setText(mProductsList.get(position1).getTag());
        holder.tvPrice.setText(mProductsList.get(position1).getShop_price());
        // The sales text is the localized "sales" string, a colon and the goods_buy count, for
        // example "Sales: 12".
        holder.tvSale.setText(mContext.getResources().getString(R.string.sales)+": "+mProductsList.get(position1).getGoods_buy());
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zb_version is parsed on every tap: above 4 opens WebActivity, anything else
                // WebActivity2, and both get the product URL as "path" and its title as "title". A
                // non-numeric version throws NumberFormatException.
                if(Integer.parseInt(ZhiBoApplication.zb_version)>4){
                    Intent intent = new Intent(mContext.getApplicationContext(),WebActivity.class);
                    intent.putExtra("path", mProductsList.get(position1).getProduct_url());
                    intent.putExtra("title",mProductsList.get(position1).getTitle());
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext.getApplicationContext(),WebActivity2.class);
                    intent.putExtra("path", mProductsList.get(position1).getProduct_url());
                    intent.putExtra("title",mProductsList.get(position1).getTitle());
                    mContext.startActivity(intent);
                }

            }
        });
    }

    /**
     * Views of one video row as found in the listview_zhibo layout, filled by initVideoContent.
     */
    class VideoHolder{
        private ImageView iv_video,iv_start,iv_sex;
        private TextView tv_title,tv_username,tv_time,tv_views,tv_follow,tv_qianming;
        private RoundImageView iv_userPhoto;
    }
    /**
     * Views of the shop header layout, filled by noHeadView.
     */
    class HeaderHolder{
        private ImageView head_iv_product;
        private TextView head_tv_name;
        private TextView head_tv_address;
        private TextView head_tv_qianzheng;
        private TextView head_tv_zhankai;
        private TextView head_tv_location;
        private TextView head_tv_hangban;
        private LinearLayout head_ll_tags;
        private TextView head_tv_tags;
    }

   /**
    * Views of one product row; rlItem is the tap target that opens the product page.
    */
   class ProductorHolder{
        private ImageView ivProducts;
       private TextView tvProductsName;
       private TextView tvPrice;
       private TextView tvSale;
       private RelativeLayout rlItem;
   }
}
