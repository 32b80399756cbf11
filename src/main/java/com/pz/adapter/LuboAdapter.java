/*
 * Shows recorded videos as cells and adds one trailing cell after them. getCount reports one more
 * than the list size, and getView treats position == list.size() as the trailing cell, which shows
 * a language-specific prompt image and takes no taps. Every other position loads the video
 * thumbnail and opens LuBoActivity on tap when the video exists. A long press offers deletion
 * through a dialog and a request sent with VolleyHttpRequest; a "success" result removes the
 * entity from the shared list and refreshes the adapter. Both kinds of cell size their container
 * from 100dp.
 */
package com.pz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.entity.LuboEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.LuBoActivity;
import com.pz.util.Share;
import com.pz.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuboAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null; its size decides where the trailing prompt cell sits.
     */
    private List<LuboEntity> list;

    public LuboAdapter(Context context, List<LuboEntity> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The extra count is the trailing prompt cell: with 3 videos, positions 0 to 2 are videos
        // and position 3 is the prompt.
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Position serves as both item and id; cells read from list directly rather than through
        // getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if(convertView==null){
            // The holder is built only for a freshly inflated view; the getTag call below reads it
            // back for new and recycled views alike.
            convertView = inflater.inflate(R.layout.lubo_item,null);
            ViewHolder holder = new ViewHolder();
            holder.mImage = (ImageView) convertView.findViewById(R.id.lubo_img);
            holder.lubo_rela = (RelativeLayout) convertView.findViewById(R.id.lubo_rela);
            holder.lubo_image_img = (ImageView) convertView.findViewById(R.id.lubo_image_img);
            holder.lubo_tishi = (ImageView) convertView.findViewById(R.id.lubo_tishi);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (position==list.size()){
            // A recycled view may come from a video cell, so this branch undoes that state: it
            // hides the thumbnail and the second image, shows the prompt, and drops both listeners
            // so taps do nothing.
            holder.mImage.setVisibility(View.INVISIBLE);
            holder.lubo_image_img.setVisibility(View.GONE);
            holder.lubo_tishi.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
            // The English drawable is used when either the saved language setting or Util.isZh()
            // returns "en"; otherwise baocun is used.
            if(Share.getInstance(context).getLanguage().equals("en")||Util.isZh().equals("en")) {
                holder.lubo_tishi.setBackgroundResource(R.drawable.baocun_en);
            }else {
                holder.lubo_tishi.setBackgroundResource(R.drawable.baocun);
            }
            holder.mImage.setImageResource(R.drawable.play_list1);

            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 100dp to pixels with rounding: at density 2.0 this is (int) 200.5 = 200, so
            // the cell is 200 wide and 210 tall, the extra 10 being raw pixels, not dp.
            int width=(int)(100 * scale + 0.5f);
            ViewGroup.LayoutParams params = holder.lubo_rela.getLayoutParams();
            params.height = width+10;
            params.width = width;
            holder.lubo_rela.setLayoutParams(params);
        }else{
            // Restores the visibility that a recycled prompt cell may have changed.
            holder.mImage.setVisibility(View.VISIBLE);
            holder.lubo_image_img.setVisibility(View.VISIBLE);
            holder.lubo_tishi.setVisibility(View.GONE);

            ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.mImage,R.drawable.loading,R.drawable.loading);
            VolleyHttpRequest.Image_Loader(list.get(position).getImage(),imageListener);

            float scale = context.getResources().getDisplayMetrics().density;
            int width = (int) (100 * scale + 0.5f);
            ViewGroup.LayoutParams params = holder.lubo_rela.getLayoutParams();
            params.height = width+10;
            params.width = width;
            holder.lubo_rela.setLayoutParams(params);
            // A video_exist of "0" leaves the cell with no click listener, clearing any left by a
            // recycled view; any other text makes the cell playable, and a null value throws here.
            if(!list.get(position).getVideo_exist().equals("0")){
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MobclickAgent.onEvent(context, "statistics_lubo");
                        LuboEntity item=list.get(position);
                        // Passes the signed-in user's image from Share, not a field of the entity,
                        // together with the entity's own fields.
                        LuBoActivity.startActivity(context, item.getUser_id(), item.getViews(), item.getPraise(), Share.getInstance(context).getUser_Image(), item.getVideo_id(), item.getTitle(), item.getShare_url(), item.getVideo_url(), item.getVideo_dec(),item.getStart_time());
                    }
                });
            }else{
                convertView.setOnClickListener(null);
            }

            /**删除**/
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the positive button sends the delete request. Returning true consumes
                    // the long press, so lifting the finger does not run the row's click listener.
                    AlertDialog.Builder builer=new AlertDialog.Builder(context);
                    builer.setTitle(R.string.delete_lubo);
                    builer.setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int arg1) {
                            final LuboEntity item=list.get(position);
                            VolleyHandler<String> delLuboHandler = new VolleyHandler<String>() {

                                @Override
                                public void reqSuccess(String response) {
                                    JSONObject js;
                                    try {
                                        js = new JSONObject(response);
                                        // Only a "result" of exactly "success" changes anything;
                                        // any other value, a missing key (optString then gives
                                        // empty text) or unparsable JSON leaves the list as is and
                                        // shows no message.
                                        String resault = js.optString("result");
                                        if(resault.equals("success")){
                                            // This removes from the caller's list itself, since
                                            // the adapter holds it by reference. It removes the
                                            // video that was long-pressed, wherever it now sits.
                                            list.remove(item);
                                            notifyDataSetChanged();
                                            Toast.makeText(context, R.string.delete_chenggong, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void reqError(String error) {
                                }
                            };
                            Log.e("yjy","asasasa---"+ PlayerApi.delete_lubo(list.get(position).getVideo_id(), Share.getInstance(context).getUser_ID()));

                            // Sends the delete request with the user ID as the first argument and
                            // the video id as the second; the response goes to delLuboHandler.
                            VolleyHttpRequest.String_request(PlayerApi.delete_lubo(Share.getInstance(context).getUser_ID(),list.get(position).getVideo_id()), delLuboHandler);
                        }
                    });
                    builer.show();
                    return true;
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView mImage;
        RelativeLayout lubo_rela;
        ImageView lubo_image_img;
        ImageView lubo_tishi;
    }
}
