/*
 * Binds product list beans to rows that show a banner image, title, price and sales count. Each
 * row's RelativeLayout opens the product URL in one of two web screens, chosen by the numeric app
 * version. setData refills the list given to the constructor in place and asks the list to redraw,
 * so that list object stays shared with the caller.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.ProductsEntity;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;

import java.util.List;

public class ProductsAdapter extends BaseAdapter {

    private List<ProductsEntity.InfoBean.ListBean> listbean;
    private Context mContext;
    private LayoutInflater mInflater;

    public ProductsAdapter(Context context, List<ProductsEntity.InfoBean.ListBean> listbean) {
        this.listbean = listbean;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows instead of failing.
        return listbean == null ? 0 : listbean.size();
    }

    @Override
    public Object getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // With an empty list no views are created and convertView is returned as given.
        if (listbean.size() != 0){

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_listview_products, null);
                ViewHolder vh = new ViewHolder();

                vh.ivProducts = (ImageView) convertView.findViewById(R.id.iv_products);
                vh.tvProductsName = (TextView) convertView.findViewById(R.id.tv_productsName);
                vh.tvPrice = (TextView) convertView.findViewById(R.id.tv_productsPrice);
                vh.tvSale = (TextView) convertView.findViewById(R.id.tv_sale);
                vh.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);

                convertView.setTag(vh);

                // Both the new-row and recycled-row paths end in initViews, so every bind rewrites
                // all fields and the click listener for this position.
                initViews(vh,position);
            } else {
                ViewHolder vh = (ViewHolder) convertView.getTag();
                initViews(vh,position);
            }
        }


        return convertView;
    }

    /**
     * Reads listbean.get(position) again for each field instead of caching the bean.
     */
    private void initViews(ViewHolder vh, final int position) {

        VolleyHttpRequest.Image_Loader(listbean.get(position).getBanner_image(), vh.ivProducts, R.drawable.loading, R.drawable.loading);
        vh.tvProductsName.setText(listbean.get(position).getTitle());
        vh.tvPrice.setText(listbean.get(position).getShop_price());
        // Joins the localized sales label, a full-width colon and the buy count, e.g. a goods_buy
        // of "35" shows as label：35.
        vh.tvSale.setText(mContext.getResources().getString(R.string.sales)+"："+listbean.get(position).getGoods_buy());

        vh.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads listbean at click time, so after setData it opens whatever item
                // is now at that index; zb_version must parse as an integer, and values above 4
                // choose WebActivity.
                if (Integer.parseInt(ZhiBoApplication.zb_version)>4){
                    Intent intent = new Intent(mContext
                            .getApplicationContext(),
                            WebActivity.class);
                    intent.putExtra("path", listbean.get(position).getProduct_url());
                    intent.putExtra("title", listbean.get(position).getTitle());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext
                            .getApplicationContext(),
                            WebActivity2.class);
                    intent.putExtra("path", listbean.get(position).getProduct_url());
                    intent.putExtra("title", listbean.get(position).getTitle());
                    mContext.startActivity(intent);
                }

            }
        });

    }

    public void setData(List<ProductsEntity.InfoBean.ListBean> info) {
        // Empties and refills the same list object rather than replacing it, so this needs a
        // non-null list from the constructor and changes the caller's list too.
        this.listbean.clear();
        this.listbean.addAll(info);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView ivProducts;
        private TextView tvProductsName;
        private TextView tvPrice;
        private TextView tvSale;
        private RelativeLayout rlItem;
    }
}
