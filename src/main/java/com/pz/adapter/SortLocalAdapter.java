/*
 * Shows the names from one of two lists in a sort info object: the tctype list when the tag is 1,
 * and the order list otherwise. It keeps one row marked as selected. Tapping a row sends that
 * list's item to the supplied Handler as the message object, records the row as selected and
 * refreshes. Every visible row is then repainted by comparing its position with the selection.
 */
package com.pz.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.entity.SortBean;

public class SortLocalAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    int mSelect = 0;   //选中项
    private Context mContext;
    private SortBean.InfoBean mInfoBean;
    private int mTag;
    private Handler mHandler;
    private View vClicked;

    public SortLocalAdapter(Context context, SortBean.InfoBean infoBean,
                            int tag, Handler mHandler) {
        this.mContext = context;
        this.mInfoBean = infoBean;
        this.mTag = tag;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        // The tag is set only in the constructor, so the count, the names and the tap payload
        // always come from the same list.
        return (mTag == 1) ? mInfoBean.getTctype().size()
                : mInfoBean.getOrder().size();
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
        final SortHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_sort, null);

            holder = new SortHolder();
            holder.tv_sort= (TextView) convertView.findViewById(R.id.tv_sort);
            holder.iv_sort= (ImageView) convertView.findViewById(R.id.iv_sort);
            holder.rl_item= (RelativeLayout) convertView.findViewById(R.id.rl_item);
            // Names are set on both the new and the recycled path, because a recycled view still
            // shows another position's name.
            initViews(holder, position);
            convertView.setTag(holder);
        } else {
            //将存储在view的tag里面的holder取出来
            holder = (SortHolder) convertView.getTag();
            initViews(holder, position);
        }
        // A new listener is attached on every bind so that the captured position matches the row
        // currently shown.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only obj is set, so the receiving Handler gets the item itself rather than its
                // index.
                Message msg = new Message();
                if(mTag == 1){
                    msg.obj = mInfoBean.getTctype().get(position);
                }else{
                    msg.obj = mInfoBean.getOrder().get(position);
                }
                mHandler.sendMessage(msg);
                mSelect = position;//将点击项设为当前项

                if (vClicked != null) {
                    holder.tv_sort.
                            setTextColor(mContext.getResources().getColor(R.color.font_color_3));
                    holder.iv_sort.setVisibility(View.GONE);
                }
                vClicked = v;
                Log.e("TAG","onclicked: sortadapter position "+mSelect);
                holder.tv_sort.
                        setTextColor(mContext.getResources().getColor(R.color.down_tableBar));
                holder.iv_sort.setVisibility(View.VISIBLE);
                //点击之后，刷新该ListView
                notifyDataSetChanged();
            }
        });
        //判断当前项是否是选中项
        if(position == mSelect) {
            // Both branches set the color and icon visibility, so a recycled row cannot keep the
            // highlight of the row it showed before.
            holder.tv_sort.setTextColor(mContext.getResources().getColor(R.color.down_tableBar));
            holder.iv_sort.setVisibility(View.VISIBLE);
        }else
        {
            holder.tv_sort.setTextColor(mContext.getResources().getColor(R.color.font_color_3));
            holder.iv_sort.setVisibility(View.GONE);
        }

        return convertView;
    }

    //初始化控件
    private void initViews(SortHolder holder, int position) {

        // This uses the same tag test as getCount, so the position always indexes the list that
        // was counted.
        if(mTag == 1){
            holder.tv_sort.setText(mInfoBean.getTctype().get(position).getName());
        }else{
            holder.tv_sort.setText(mInfoBean.getOrder().get(position).getName());
        }

        Log.e("TAG","initViews: sortadapter position"+position);
        Log.e("TAG","initViews: sortadapter mSelect"+mSelect);
    }

    /**
     * Holds the row's text, check icon and clickable container, and is stored as the view's tag.
     */
    class SortHolder{
        private TextView tv_sort;
        private ImageView iv_sort;
        private RelativeLayout rl_item;
    }
}
