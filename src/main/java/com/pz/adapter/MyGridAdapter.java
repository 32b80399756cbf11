/*
 * Backs a grid of profile menu entries. Each getView call rebuilds the labels and icons from the
 * user entity's check-in flag, builds a fresh auth popup, binds one row and attaches a click
 * listener. A click dispatches on the row's label text through initListener. That either opens an
 * activity or web page, choosing WebActivity or WebActivity2 by the app's numeric version, shows
 * the auth popup, or sends a sign-in request. The sign-in path reports to the host's Handler and
 * fades a "+N" credit badge. The add_jifen, rl and popWindow fields are shared by all rows and
 * rewritten on every bind, so the click code re-points add_jifen before using it.
 */
package com.pz.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.LuboEntity;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.MyAddressActivity;
import com.pz.sub.MyAuthActivity;
import com.pz.sub.MyCollectionActivity;
import com.pz.sub.MyEvaluateActivity;
import com.pz.sub.ServiceCenterActivity;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;
import com.pz.sub.ZhiBoActivity;
import com.pz.util.Share;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class MyGridAdapter extends BaseAdapter {

    /**
     * Labels and icons at the same index describe one cell; both arrays hold 11 entries in either
     * check-in state, so positions 0 to 10 are valid.
     */
    public String[] img_text;
    public int[] imgs;
    private int[] string_img;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * add_jifen is the credit badge of whichever row was bound or clicked last; sign-in code must
     * point it at the clicked row before calling showjifennum.
     */
    private TextView add_jifen, renzheng, quxiao;
    /**
     * True when the entity's check-in value is "0", meaning sign-in is still available; it selects
     * the last cell's label and icon and gates the sign-in request.
     */
    private Boolean is_sign;
    private UserInfoEntity entity;
    private VolleyHandler<String> volleyHandler;
    private View view_xian, popView;
    private String info, user_id;
    /**
     * Receives the new credit total as arg1 after a sign-in, plus an empty message with what = 10
     * as soon as the request is queued.
     */
    private Handler handler1;
    private Message message;

    private List<LuboEntity> lubolist;

    private PopupWindow popWindow;

    /**
     * The entity must not be null, and its check-in and user id are read on every bind, so a
     * changed entity shows up on the next getView.
     */
    public MyGridAdapter(Context mContext, Handler handler, UserInfoEntity entity) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.entity = entity;
        this.handler1 = handler;
    }

    private RelativeLayout rl;

    @Override
    public int getCount() {
        // Before the first getView, img_text is still null and the count falls back to 11; after
        // that it is the length of imgs, which initDatas also sets to 11.
        return img_text == null ? 11 : imgs.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Runs on every bind so the labels follow the current check-in value; it also recreates
        // the popup, leaving popWindow as the one from the latest bind.
        initDatas();
        initPopWindow();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        }
        view_xian = BaseViewHolder.get(convertView, R.id.view_xian);
        rl = BaseViewHolder.get(convertView, R.id.rl_item);
        final TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
        final ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
        final TextView jifen = BaseViewHolder.get(convertView, R.id.add_jifen);
        // Overwritten for each bound row, so after a list pass it refers to the last row's badge,
        // not to this one.
        add_jifen = jifen;
        iv.setImageResource(imgs[position]);
        tv.setText(img_text[position]);
        // Positions 8 and 9 hide view_xian; every other cell shows it.
        if (position == 8 || position == 9) {
            view_xian.setVisibility(View.GONE);
        } else {
            view_xian.setVisibility(View.VISIBLE);
        }
        // Once signed in, every cell hides its badge and marks its icon selected; when sign-in is
        // still open nothing here resets those states on a recycled view.
        if (!is_sign) {
            add_jifen.setVisibility(View.GONE);
            iv.setSelected(true);
        }
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores this row's own badge, because later getView calls may have replaced the
                // shared field since this row was bound.
                add_jifen = jifen;
                initListener(tv, iv);
            }
        });
        return convertView;
    }

    //认证提示的popWindow
    private void initPopWindow() {
        // Inflated with a null parent, so the popup layout's root layout params are ignored and
        // the window size comes from the MATCH_PARENT values below.
        popView = mInflater.inflate(R.layout.item_pop_renzheng, null);
        popWindow = new PopupWindow(popView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent3));// 背景灰色
        popWindow.setOutsideTouchable(true);

        quxiao = popView.findViewById(R.id.btn_quxiao);
        renzheng = popView.findViewById(R.id.renzheng);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        //我要认证
        renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // parseInt throws NumberFormatException if zb_version is not a plain integer;
                // values above 4 choose WebActivity.
                if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                    //5.0以上（包括5.0）
                    Intent intent2 = new Intent(mContext, WebActivity.class);
                    intent2.putExtra("path", "http://api.tourapp.example/user/guide_auth");
                    intent2.putExtra("title", mContext.getString(R.string.woyaorenzhen));
                    mContext.startActivity(intent2);
                } else {
                    //4.4以下（包括4.4）
                    Intent intent2 = new Intent(mContext, WebActivity2.class);
                    intent2.putExtra("path", "http://api.tourapp.example/user/guide_auth");
                    intent2.putExtra("title", mContext.getString(R.string.woyaorenzhen));
                    mContext.startActivity(intent2);
                }
            }
        });
    }

    private void initDatas() {
        // Also used as the query value of the photo page and as the extra for the auth screen,
        // while the evaluate and address screens take the id stored in Share instead.
        user_id = entity.getUser_id();
        if (entity.getCheckin().equals("0")) {
            is_sign = true;
        } else {
            is_sign = false;
        }

        // Both branches differ only in the last cell: "sign in" with the qiandao icon, or "signed"
        // with yiqiandao1.
        if (is_sign) {
            img_text = new String[]{
                    mContext.getResources().getString(R.string.my_zhibo),
                    mContext.getResources().getString(R.string.my_collection),
                    mContext.getResources().getString(R.string.my_order),
                    mContext.getResources().getString(R.string.my_address),
                    mContext.getResources().getString(R.string.assess),
                    mContext.getResources().getString(R.string.account),
                    mContext.getResources().getString(R.string.my_auth),
                    mContext.getResources().getString(R.string.my_toor),
                    mContext.getResources().getString(R.string.service),
                    mContext.getResources().getString(R.string.my_sheying),
                    mContext.getResources().getString(R.string.my_qiandao)};
            //有签到的时候
            imgs = new int[]{
                    R.drawable.myzhibo,
                    R.drawable.mycollection,
                    R.drawable.myorder,
                    R.drawable.myaddress,
                    R.drawable.mycommits,
                    R.drawable.myacount,
                    R.drawable.myrenzheng,
                    R.drawable.tours,
                    R.drawable.kefu,
                    R.drawable.my_sheying,
                    R.drawable.qiandao};
        } else {
            img_text = new String[]{
                    mContext.getResources().getString(R.string.my_zhibo),
                    mContext.getResources().getString(R.string.my_collection),
                    mContext.getResources().getString(R.string.my_order),
                    mContext.getResources().getString(R.string.my_address),
                    mContext.getResources().getString(R.string.assess),
                    mContext.getResources().getString(R.string.account),
                    mContext.getResources().getString(R.string.my_auth),
                    mContext.getResources().getString(R.string.my_toor),
                    mContext.getResources().getString(R.string.service),
                    mContext.getResources().getString(R.string.my_sheying),
                    mContext.getResources().getString(R.string.my_yiqian)};

            //无签到的时候,显示已签到
            imgs = new int[]{
                    R.drawable.myzhibo,
                    R.drawable.mycollection,
                    R.drawable.myorder,
                    R.drawable.myaddress,
                    R.drawable.mycommits,
                    R.drawable.myacount,
                    R.drawable.myrenzheng,
                    R.drawable.tours,
                    R.drawable.kefu,
                    R.drawable.my_sheying,
                    R.drawable.yiqiandao1};
        }
    }

    /**
     * Branches are chosen by comparing the clicked label with string resources, so a label must
     * equal its resource text exactly. After a sign-in the cell shows my_yiqian, which matches no
     * branch, so later taps on it do nothing.
     */
    public void initListener(final TextView tv, final ImageView iv) {

        if (mContext.getResources().getString(R.string.my_auth).equals(tv.getText())) {//我要认证
            // Any of the merchant, driver, attendant or guide flags equal to "1" lets the user
            // open the auth screen; otherwise the popup offers the guide-auth web page.
            boolean isRenzheng = initRenzheng();
            if (isRenzheng) {
                Intent intent = new Intent(mContext, MyAuthActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("title", mContext.getResources().getString(R.string.my_auth));
                mContext.startActivity(intent);
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_41");
            } else {
                // The popup is full-screen and centred; rl is the last bound row's layout and
                // serves only to reach the window it is attached to.
                popWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
            }
        } else if (mContext.getResources().getString(R.string.assess).equals(tv.getText())) {
            //评价/已预约次数
            Intent intent = new Intent(mContext, MyEvaluateActivity.class);
            // Uses the id held by Share, not the entity's user_id.
            intent.putExtra("user_id", Share.getInstance(mContext).getUser_ID());
            mContext.startActivity(intent);
            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_42");
        } else if (mContext.getResources().getString(R.string.my_order).equals(tv.getText())) {//我购买的订单
            if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                //5.0以上（包括5.0）
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("path", "http://api.tourapp.example/ordernew/order_list_unpaybuy");
                intent.putExtra("title", mContext.getString(R.string.my_order));
                mContext.startActivity(intent);
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_38");
            } else {
                //4.4以下（包括4.4）
                Intent intent = new Intent(mContext, WebActivity2.class);
                intent.putExtra("path", "http://api.tourapp.example/ordernew/order_list_unpaybuy");
                intent.putExtra("title", mContext.getString(R.string.my_order));
                mContext.startActivity(intent);
            }
        } else if (mContext.getResources().getString(R.string.my_address).equals(tv.getText())) {//我的地址
            Intent intent = new Intent(mContext, MyAddressActivity.class);
            intent.putExtra("user_id", Share.getInstance(mContext).getUser_ID());
            mContext.startActivity(intent);
            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_40");
        } else if (mContext.getResources().getString(R.string.account).equals(tv.getText())) {//我的账户
            if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                //5.0以上（包括5.0）
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("path", "http://api.tourapp.example/user/user_pay_adv");
                intent.putExtra("title", mContext.getString(R.string.account));
                mContext.startActivity(intent);
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_39");
            } else {
                //4.4以下（包括4.4）
                Intent intent = new Intent(mContext, WebActivity2.class);
                intent.putExtra("path", "http://api.tourapp.example/user/user_pay_adv");
                intent.putExtra("title", mContext.getString(R.string.account));
                mContext.startActivity(intent);
            }
        } else if (mContext.getResources().getString(R.string.service).equals(tv.getText())) {//客户中心
            Intent intent = new Intent(mContext, ServiceCenterActivity.class);
            mContext.startActivity(intent);
            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_44");
        } else if (mContext.getResources().getString(R.string.my_zhibo).equals(tv.getText())) {//录播/直播
            Intent intent = new Intent(mContext, ZhiBoActivity.class);
            intent.putExtra("title", mContext.getResources().getString(R.string.my_zhibo));

            // The list goes into the Bundle by the cast below, which requires the list object to
            // implement Serializable, as ArrayList does; otherwise the cast throws
            // ClassCastException.
            lubolist = entity.getLuboList();
            Log.e("TAG", "onCreate: lubo adapter" + lubolist);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", entity);
            bundle.putSerializable("lubo", (Serializable) lubolist);

            intent.putExtras(bundle);
            mContext.startActivity(intent);
            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_36");
        } else if (mContext.getResources().getString(R.string.my_collection).equals(tv.getText())) {//我的收藏
            Intent intent = new Intent(mContext, MyCollectionActivity.class);
            mContext.startActivity(intent);
            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_37");
        } else if (mContext.getResources().getString(R.string.my_sheying).equals(tv.getText())) {
            if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                //5.0以上（包括5.0）
                Intent intent2 = new Intent(mContext, WebActivity.class);
                // The entity's user_id is concatenated straight into the query string.
                intent2.putExtra("path", "http://api.tourapp.example/Lxgj/photoes_detail?user_id=" + user_id);
                mContext.startActivity(intent2);
            } else {
                //4.4以下（包括4.4）
                Intent intent2 = new Intent(mContext, WebActivity2.class);
                intent2.putExtra("path", "http://api.tourapp.example/Lxgj/photoes_detail?user_id=" + user_id);
                mContext.startActivity(intent2);
            }
            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_45");
        } else if (mContext.getResources().getString(R.string.my_toor).equals(tv.getText())) {//旅游攻略
            if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                //5.0以上（包括5.0）
                Intent intent2 = new Intent(mContext.getApplicationContext(), WebActivity.class);
                intent2.putExtra("path", "http://api.tourapp.example/Lxgj/lxgj");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent2);
            } else {
                //4.4以下（包括4.4）
                Intent intent2 = new Intent(mContext.getApplicationContext(), WebActivity2.class);
                intent2.putExtra("path", "http://api.tourapp.example/Lxgj/lxgj");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent2);
            }
            MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_43");
        } else if (mContext.getResources().getString(R.string.my_qiandao).equals(tv.getText()) && is_sign) { //签到

            // Captures the clicked row's badge now, because the response arrives later and other
            // binds or clicks may repoint add_jifen meanwhile.
            final TextView jifenView = add_jifen;
            volleyHandler = new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    // The parsed reply is either the "already signed today" text or a number that
                    // is treated as the new credit total.
                    info = PlayerApi.analysis_my_sign_in(response);
                    // In both branches the cell switches to the "signed" label and icon; only a
                    // numeric reply also updates credits.
                    if (mContext.getResources().getString(R.string.jintianyiqiandao).equals(info)) {
                        tv.setText(mContext.getResources().getString(R.string.my_yiqian));
                        iv.setImageResource(R.drawable.yiqiandao1);
                    } else {
                        tv.setText(mContext.getResources().getString(R.string.my_yiqian));
                        iv.setImageResource(R.drawable.yiqiandao1);
                        message = new Message();
                        // Integer.valueOf throws NumberFormatException if the reply is neither the
                        // "already signed" text nor an integer.
                        message.arg1 = Integer.valueOf(info);
                        handler1.sendMessage(message);

                        // The gain is the new total minus the credits held in the entity; for
                        // example, a reply of "120" with credits "100" shows "+20".
                        int addjifen = Integer.valueOf(info) - Integer.valueOf(entity.getCredits());
                        add_jifen = jifenView;
                        showjifennum(addjifen);
                        // Fades the badge from fully opaque to invisible over 3000 ms;
                        // setFillAfter keeps it invisible once the animation ends, though its
                        // visibility stays VISIBLE.
                        Animation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(3000);
                        alphaAnimation.setFillAfter(true);
                        add_jifen.startAnimation(alphaAnimation);

                        MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_35");
                    }
                }

                @Override
                public void reqError(String error) {
                }
            };

            // The request runs asynchronously, so the message with what = 10 below reaches the
            // handler before reqSuccess runs.
            VolleyHttpRequest.String_request(PlayerApi.get_sign_in(Share.getInstance(mContext).getUser_ID()), volleyHandler);
            handler1.sendEmptyMessage(10);
        }
    }

    /**
     * Writes to whatever add_jifen points at, so callers set it to the target row's badge first; a
     * value of 0 shows "+0".
     */
    public void showjifennum(int num) {
        add_jifen.setText("+" + String.valueOf(num));
        add_jifen.setVisibility(View.VISIBLE);
    }


    //判断是否认证
    public boolean initRenzheng() {
        // Any role flag equal to "1" counts as authenticated; a null flag throws
        // NullPointerException because equals is called on it.
        if (entity.getIs_merchant().equals("1") || entity.getIs_driver().equals("1") || entity.getIs_attendant()
                .equals("1") || entity.getIs_guide().equals("1")) {
            return true;
        }
        return false;
    }
}
