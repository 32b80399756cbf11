/*
 * Feeds a ListView a mixed home screen from a single IndexEntity.InfoBean held for the adapter's
 * life. getCount and getItemViewType derive the row layout only from the product and shop list
 * sizes. getView asks getItemViewType for a type, inflates one of four layouts and fills it from
 * the location, product or shop list by position. Rows and title arrows carry click listeners that
 * open a web page activity (WebActivity or WebActivity2, chosen by parsing
 * ZhiBoApplication.zb_version), click a tab, open PhotoListActivity or call
 * TabActivity.startDestinationDetail. Title arrows also log a MobclickAgent event.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.IndexEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.PhotoListActivity;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;
import com.pz.ui.tab.TabActivity;
import com.pz.widget.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

/**
 * Home list built from one IndexEntity.InfoBean. With P products, positions run: 0 hot-area
 * title, 1–2 area rows (the first four locations), 3 hot-products title, 4 to 4+P−1 products, 4+P
 * merchant title, then merchant rows.
 */
public class IndexAdapter extends BaseAdapter {
    /**
     * Used both to inflate every row and to start activities from the click listeners.
     */
    private Context mContext;
    /**
     * Read on every call, so getCount, getItemViewType and getView all work from the same list
     * sizes. The area rows need at least four locations, because row 2 reads indices 2 and 3.
     */
    private IndexEntity.InfoBean mInfoBean;

    /**
     * View type ids for title, area, product and merchant rows. BaseAdapter requires them to stay
     * within 0..getViewTypeCount()-1.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;
    private static final int TYPE_3 = 2;
    private static final int TYPE_4 = 3;


    /**
     * Stores both references as given with no checks, so a null bean fails later with a
     * NullPointerException in getCount.
     */
    public IndexAdapter(Context context, IndexEntity.InfoBean infoBean) {
        mContext = context;
        mInfoBean = infoBean;
    }

    @Override
    public int getCount() {
        // Example with P=5: two shops give 11 positions (merchant title at 9, one merchant
        // row at 10). Four shops give 12, which adds a second merchant row at 11. Any shop count
        // other than 2 yields size − 1 trailing positions, counting at most four shops (none for no shops).
        if (mInfoBean.getShopBeen().size() == 2) {
            return 4 + mInfoBean.getProducts().size() + mInfoBean.getShopBeen().size();
        } else {
            // Three shops also give 4+P+2 positions, so only shops 0 and 1 appear and shop 2 is
            // not shown. Zero or one shop gives 4+P positions, which leaves out even the merchant
            // title.
            return 4 + mInfoBean.getProducts().size() + Math.max(Math.min(mInfoBean.getShopBeen().size(), 4) - 1, 0);
        }
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed, and every row reads mInfoBean directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used, and every position reports 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows sit at fixed positions 0 and 3 and at the computed 4+P. Every position past
        // 4+P is treated as a merchant row.
        int type = 0;
        // The title check runs first, so with P=0 position 4 is a title and no product row exists.
        if (position == 0 || position == 3 || position == 4 + mInfoBean.getProducts().size()) {
            type = TYPE_1;//标题占0
        } else if (position > 0 && position < 3) {
            type = TYPE_2;//地区占1
        } else if (position > 3 && position < 4 + mInfoBean.getProducts().size()) {
            type = TYPE_3;//产品占2
        } else {
            type = TYPE_4;//商铺占3
        }
        return type;

    }

    @Override
    public int getViewTypeCount() {

        // Matches the four TYPE_ constants, and the framework sizes its recycled-view pools from
        // it.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every branch inflates a fresh layout in place of the passed convertView, and the holders
        // are locals that are never stored as tags, so no row view is reused.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_1:
                TitleHolder titleHolder = new TitleHolder();
                // Positions 0 and 4+P use item_listview_headtitle_1, and position 3 uses
                // item_listview_headtitle. Each title wires its own arrow target.
                if (position == 0) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_headtitle_1, null, false);
                    titleHolder.tv_title_zh = (TextView) convertView.findViewById(R.id.tv_headtitle_zh);
                    titleHolder.tv_title_en = (TextView) convertView.findViewById(R.id.tv_headtitle_en);
                    titleHolder.iv_go = (ImageView) convertView.findViewById(R.id.iv_go);
                    titleHolder.tv_title_zh.setText(mContext.getResources().getString(R.string.hot_area));
                    titleHolder.tv_title_en.setText("HOT AREA");
                    titleHolder.iv_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks a static tab view held by TabActivity, then logs an analytics
                            // event.
                            TabActivity.tabBar_dangdiren.performClick();
                            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(),"_63");
                        }
                    });
                }
                if (position == 3) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_headtitle, null, false);
                    titleHolder.tv_title_zh = (TextView) convertView.findViewById(R.id.tv_headtitle_zh);
                    titleHolder.tv_title_en = (TextView) convertView.findViewById(R.id.tv_headtitle_en);
                    titleHolder.iv_go = (ImageView) convertView.findViewById(R.id.iv_go);
                    titleHolder.tv_title_zh.setText(mContext.getResources().getString(R.string.hot_products));
                    titleHolder.tv_title_en.setText("HOT PRODUCT");
                    titleHolder.iv_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // zb_version must parse as an integer, or parseInt throws
                            // NumberFormatException inside the click. Values above 4 open
                            // WebActivity and anything else opens WebActivity2, with the same path
                            // and title extras.
                            if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("path", "http://api.shop.example/myshop/hot_products");
                                intent.putExtra("title", mContext.getResources().getString(R.string.hot_products));
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, WebActivity2.class);
                                intent.putExtra("path", "http://api.shop.example/myshop/hot_products");
                                intent.putExtra("title", mContext.getResources().getString(R.string.hot_products));
                                mContext.startActivity(intent);
                            }
                            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(),"_64");
                        }
                    });
                }
                if (position == 4 + mInfoBean.getProducts().size()) {
                    TitleHolder titleHolder_foot = new TitleHolder();
                    // The two-argument inflate with a null root behaves like the three-argument
                    // form with attachToRoot false used above.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_headtitle_1, null);
                    titleHolder_foot.tv_title_zh = (TextView) convertView.findViewById(R.id.tv_headtitle_zh);
                    titleHolder_foot.tv_title_en = (TextView) convertView.findViewById(R.id.tv_headtitle_en);
                    titleHolder_foot.iv_go = (ImageView) convertView.findViewById(R.id.iv_go);
                    titleHolder_foot.tv_title_zh.setText(mContext.getResources().getString(R.string.recommend));
                    titleHolder_foot.tv_title_en.setText("MERCHANT");
                    titleHolder_foot.iv_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the photo list with PhotoListActivity.PHOTOER_NUM as its
                            // argument, then logs an analytics event.
                            PhotoListActivity.StartActivity(mContext, PhotoListActivity.PHOTOER_NUM);
                            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(),"_65");
                        }
                    });
                }

                // A title position that matched none of the three checks would return the passed
                // convertView. getItemViewType returns TYPE_1 only for these three positions,
                // though.
                break;
            case TYPE_2:
                AreasHolder proHolder = new AreasHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_index_area, null, false);
                proHolder.tv_area_zh_1 = (TextView) convertView.findViewById(R.id.tv_area_zh_1);
                proHolder.tv_area_zh_2 = (TextView) convertView.findViewById(R.id.tv_area_zh_2);
                proHolder.tv_area_en_1 = (TextView) convertView.findViewById(R.id.tv_area_en_1);
                proHolder.tv_area_en_2 = (TextView) convertView.findViewById(R.id.tv_area_en_2);
                proHolder.iv_area_1 = (ImageView) convertView.findViewById(R.id.iv_area_1);
                proHolder.iv_area_2 = (ImageView) convertView.findViewById(R.id.iv_area_2);
                // Row 1 maps to locations 0 and 1, and row 2 maps to locations 2 and 3. pos
                // indexes the left tile and pos+1 the right tile.
                int pos = 0;
                if (position > 0 && position < 2) {
                    pos = position - 1;
                } else if (position == 2) {
                    pos = position;
                }
                proHolder.tv_area_zh_1.setText(mInfoBean.getLocation().get(pos).getName());
                proHolder.tv_area_en_1.setText(mInfoBean.getLocation().get(pos).getName_en());
                // index_loading_area is shown both while loading and on error. The URL and this
                // listener are then handed to VolleyHttpRequest.Image_Loader.
                ImageLoader.ImageListener areaImage1 = ImageLoader.getImageListener(proHolder.iv_area_1, R.drawable.index_loading_area, R.drawable.index_loading_area);

                VolleyHttpRequest.Image_Loader(mInfoBean.getLocation().get(pos).getImage(), areaImage1);
                proHolder.tv_area_zh_2.setText(mInfoBean.getLocation().get(pos + 1).getName());
                proHolder.tv_area_en_2.setText(mInfoBean.getLocation().get(pos + 1).getName_en());
                ImageLoader.ImageListener areaImage2 = ImageLoader.getImageListener(proHolder.iv_area_2, R.drawable.index_loading_area, R.drawable.index_loading_area);
                VolleyHttpRequest.Image_Loader(mInfoBean.getLocation().get(pos + 1).getImage(), areaImage2);

                // Copied into final locals so the anonymous listeners can capture them. Each tile
                // opens its own location's detail.
                final String title_1 = mInfoBean.getLocation().get(pos).getName();
                final String title_2 = mInfoBean.getLocation().get(pos + 1).getName();
                final String title_en_1 = mInfoBean.getLocation().get(pos).getName_en();
                final String title_en_2 = mInfoBean.getLocation().get(pos + 1).getName_en();
                final String range_id_1 = mInfoBean.getLocation().get(pos).getRange_id();
                final String range_id_2 = mInfoBean.getLocation().get(pos + 1).getRange_id();
                proHolder.iv_area_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TabActivity.startDestinationDetail(title_1, title_en_1, range_id_1);

                    }
                });
                proHolder.iv_area_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TabActivity.startDestinationDetail(title_2, title_en_2, range_id_2);
                    }
                });
//              这是地区
                break;
            case TYPE_3:
                ProductsHolder productsHolder = new ProductsHolder();
                // Error-level debug logs of the incoming convertView, a layout id and the context.
                // They do not change the row.
                Log.e("TAG", "getView: convertView " + convertView);
                Log.e("TAG", "getView: item_listview_index_merchant " + R.layout.item_listview_index_merchant);
                Log.e("TAG", "getView: mContext " + mContext);
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_index_products, null, false);
                productsHolder.iv_products = (ImageView) convertView.findViewById(R.id.iv_products);

                productsHolder.tv_productsName = (TextView) convertView.findViewById(R.id.tv_productsName);

                productsHolder.tv_productsPrice = (TextView) convertView.findViewById(R.id.tv_productsPrice);

                productsHolder.tv_productsPrice_old = (TextView) convertView.findViewById(R.id.tv_productsPrice_old);

                productsHolder.tv_dingwei = (TextView) convertView.findViewById(R.id.tv_dingwei);

                productsHolder.iv_yufu = (ImageView) convertView.findViewById(R.id.iv_yufu);

                ImageLoader.ImageListener proImage = ImageLoader.getImageListener(productsHolder.iv_products, R.drawable.index_loading_pro, R.drawable.index_loading_pro);
                // Products are indexed by position−4, so with P=5 positions 4..8 read products
                // 0..4.
                VolleyHttpRequest.Image_Loader(mInfoBean.getProducts().get(position - 4).getImage(), proImage);
                // ts_id must be numeric, or parseInt throws. A value of 0 hides the iv_yufu badge
                // and any other value shows it.
                if (Integer.parseInt(mInfoBean.getProducts().get(position - 4).getTs_id()) == 0) {
                    productsHolder.iv_yufu.setVisibility(View.GONE);
                } else {
                    productsHolder.iv_yufu.setVisibility(View.VISIBLE);
                }
                productsHolder.tv_dingwei.setText(mInfoBean.getProducts().get(position - 4).getRange_name());
                productsHolder.tv_productsName.setText(mInfoBean.getProducts().get(position - 4).getTitle());
                // Ori_price fills the main price and Oori_price fills the second price field. Both
                // are prefixed with the yuan sign and a space.
                productsHolder.tv_productsPrice.setText("￥ " + mInfoBean.getProducts().get(position - 4).getOri_price());
                productsHolder.tv_productsPrice_old.setText("￥ " + mInfoBean.getProducts().get(position - 4).getOori_price());
                // The whole row is clickable and opens the product's URL with no title extra. The
                // captured position picks the product when the click happens.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("path", mInfoBean.getProducts().get(position - 4).getUrl());
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, WebActivity2.class);
                            intent.putExtra("path", mInfoBean.getProducts().get(position - 4).getUrl());
                            mContext.startActivity(intent);

                        }
                    }
                });
//              这是产品


                break;
            case TYPE_4:
                MerchantHolder merchantHolder = new MerchantHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_index_merchant, null, false);
                merchantHolder.iv_product_1 = (ImageView) convertView.findViewById(R.id.iv_product_1);
                merchantHolder.tv_productsName_1 = (TextView) convertView.findViewById(R.id.tv_productsName_1);
                merchantHolder.tv_type_1 = (TextView) convertView.findViewById(R.id.tv_type_1);
                merchantHolder.tv_address_1 = (TextView) convertView.findViewById(R.id.tv_address_1);
                merchantHolder.tv_inductor_1 = (TextView) convertView.findViewById(R.id.tv_inductor_1);
                merchantHolder.tv_inductor_2 = (TextView) convertView.findViewById(R.id.tv_inductor_2);
                merchantHolder.tv_address_2 = (TextView) convertView.findViewById(R.id.tv_address_2);
                merchantHolder.tv_type_2 = (TextView) convertView.findViewById(R.id.tv_type_2);
                merchantHolder.tv_productsName_2 = (TextView) convertView.findViewById(R.id.tv_productsName_2);
                merchantHolder.iv_product_2 = (ImageView) convertView.findViewById(R.id.iv_product_2);
                merchantHolder.rl_mer_1 = (RelativeLayout) convertView.findViewById(R.id.rl_mer_1);
                merchantHolder.rl_mer_2 = (RelativeLayout) convertView.findViewById(R.id.rl_mer_2);
                int merpro = 4 + mInfoBean.getProducts().size();
                Log.e("TAG", "getView: merpro " + merpro);
                Log.e("TAG", "getView: position " + position);
                int merpostion=0;
                // Shops are read in pairs. Position 4+P+1 gives merpostion 1 (shops 0 and 1), and
                // 4+P+2 gives merpostion 3 (shops 2 and 3). Only these two positions are mapped,
                // so at most two merchant rows, covering four shops, can be shown.
                if (position == 4 + mInfoBean.getProducts().size()+1) {
                    merpostion=1;
                } else if (position == 4 + mInfoBean.getProducts().size()+2) {
                    merpostion=3;
                }
                // merpostion−1 feeds the left card (the _1 views) and merpostion feeds the right
                // card (the _2 views). The URLs are captured as finals for the listeners.
                final String merUrl_1 = mInfoBean.getShopBeen().get(merpostion-1).getUrl();
                final String merUrl_2 = mInfoBean.getShopBeen().get(merpostion).getUrl();
                // Both shop images use the generic loading drawable as placeholder and error
                // image.
                ImageLoader.ImageListener merImage1 = ImageLoader.getImageListener(merchantHolder.iv_product_1, R.drawable.loading, R.drawable.loading);
                VolleyHttpRequest.Image_Loader(mInfoBean.getShopBeen().get(merpostion-1).getImage(), merImage1);
                merchantHolder.tv_productsName_1.setText(mInfoBean.getShopBeen().get(merpostion-1).getBusiness_name());
                merchantHolder.tv_type_1.setText(mInfoBean.getShopBeen().get(merpostion-1).getTs_type());
                merchantHolder.tv_address_1.setText(mInfoBean.getShopBeen().get(merpostion-1).getBusiness_address());
                merchantHolder.tv_inductor_1.setText(mInfoBean.getShopBeen().get(merpostion-1).getBusiness_info());
                merchantHolder.tv_inductor_2.setText(mInfoBean.getShopBeen().get(merpostion).getBusiness_info());
                merchantHolder.tv_address_2.setText(mInfoBean.getShopBeen().get(merpostion).getBusiness_address());
                merchantHolder.tv_type_2.setText(mInfoBean.getShopBeen().get(merpostion).getTs_type());
                merchantHolder.tv_productsName_2.setText(mInfoBean.getShopBeen().get(merpostion).getBusiness_name());
                ImageLoader.ImageListener merImage2 = ImageLoader.getImageListener(merchantHolder.iv_product_2, R.drawable.loading, R.drawable.loading);
                VolleyHttpRequest.Image_Loader(mInfoBean.getShopBeen().get(merpostion).getImage(), merImage2);

                merchantHolder.rl_mer_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("path", merUrl_1);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is
                            // not an Activity. The product row and title arrows start their
                            // activities without it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, WebActivity2.class);
                            intent.putExtra("path", merUrl_1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);

                        }
                    }
                });
                merchantHolder.rl_mer_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("path", merUrl_2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, WebActivity2.class);
                            intent.putExtra("path", merUrl_2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);

                        }
                    }
                });
//              这是商铺
                break;
        }

        return convertView;
    }

    /**
     * Views of one area row: the _1 fields show location pos and the _2 fields show location
     * pos+1. The zh fields take getName and the en fields take getName_en.
     */
    class AreasHolder {
        ImageView iv_area_1;
        ImageView iv_area_2;
        TextView tv_area_zh_1;
        TextView tv_area_zh_2;
        TextView tv_area_en_1;
        TextView tv_area_en_2;
    }

    /**
     * Views of one product row. tv_dingwei shows the range name, and iv_yufu is the badge toggled
     * by ts_id.
     */
    class ProductsHolder {
        ImageView iv_products;
        TextView tv_productsName;
        TextView tv_productsPrice;
        TextView tv_productsPrice_old;
        TextView tv_dingwei;
        ImageView iv_yufu;
    }

    /**
     * Views of one merchant row with two shop cards. The _1 views show shop merpostion−1 and the
     * _2 views show shop merpostion, and rl_mer_1 and rl_mer_2 are the click targets.
     */
    class MerchantHolder {
        ImageView iv_product_1;
        TextView tv_productsName_1;
        TextView tv_type_1;
        TextView tv_address_1;
        TextView tv_inductor_1;
        TextView tv_inductor_2;
        TextView tv_address_2;
        TextView tv_type_2;
        TextView tv_productsName_2;
        ImageView iv_product_2;
        RelativeLayout rl_mer_1;
        RelativeLayout rl_mer_2;
    }

    /**
     * Views of a title row. getView fills tv_title_zh, tv_title_en and iv_go.
     */
    class TitleHolder {
        TextView tv_title_zh;
        TextView tv_title_en;
        HorizontalListView hlv_foot;
        ImageView iv_go;
    }
}
