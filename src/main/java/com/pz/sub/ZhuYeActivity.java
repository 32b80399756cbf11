/*
 * Displays another user's profile page and lets the viewer follow or unfollow them, message them,
 * open their follow and fan lists, share the profile and open their shop. onCreate binds the
 * views, reads the "user_id" and "isguanzhu" extras, and then fires the user-info request and the
 * follow-status request together. Their callbacks fill the views and set the shared fields entity,
 * isGuanZhu, shareBean and shopBean that the click listeners later read. The header background is
 * built on a worker thread and posted back through mHandler, which is the only code that changes
 * zhuye_user's background.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.adapter.OthersCenterAdapter;
import com.pz.adapter.himLuboAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.util.ShareContentCustomizeDemo;
import com.pz.util.Util;
import com.pz.widget.MyGridView;
import com.pz.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 */
public class ZhuYeActivity extends Activity {
    private RoundImageView zhuye_image;
    private ImageView my_share;
    private TextView zhuye_name, zhuye_zan, zhuye_gexing, zhuye_guanzhu_btn_text, zhuye_fensi_num, zhuye_guanzhu_num;
    private ImageView zhuye_back;
    private LinearLayout zhuye_guanzhu, zhuye_fensi, zhuye_sixin_btn, zhuye_guanzhu_btn;
    private TextView text_dingwei, zhuye_unread_count;
    private String userid;
    private RelativeLayout zhuye_user;
    /**
     * Stays null until the user-info reply is parsed in getUserInfo, so listeners that need the
     * user's name or id must either check it or be attached only after that reply.
     */
    private UserInfoEntity entity;
    private TextView zhuye_level;
    private ImageView zhuye_vip;
    private MyGridView gridview;
    private LinearLayout my_renzheng_one, my_renzheng_two, my_renzheng_three, my_renzheng_four,my_renzheng;
    private TextView auth_one, auth_one_range, auth_two, auth_two_range, auth_three, auth_three_range, auth_four, auth_four_range;
    /**
     * The true initial value is overwritten in onCreate by the intent extra, then by the
     * follow-status reply, and finally by each successful follow or unfollow; the follow button
     * reads it to choose which request to send.
     */
    private boolean isGuanZhu=true;//是否关注了
    private ImageView zhuye_sex;
    private himLuboAdapter adapter;
    private RelativeLayout rl_mall;
    private UserInfoEntity.ShopBean shopBean;
    private ImageView iv_malls,ratingstar5,ratingstar4,ratingstar3,ratingstar2,ratingstar1,iv_go;
    private TextView tv_mallname,tv_country,tv_tag,tv_discount,tv_en_dis,my_jifen_num;
    /**
     * img_text and imgs are parallel arrays filled by initDatas, so the label at index i belongs
     * with the icon at the same index.
     */
    public String[] img_text = null;
    public int[] imgs = null;
    /**
     * Set from the user-info reply; the share click listener is attached in the same callback, so
     * the share button does nothing until the profile has loaded.
     */
    private  UserInfoEntity.ShareBean shareBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuye);
        zhuye_image = (RoundImageView) findViewById(R.id.zhuye_image);
        my_share= (ImageView) findViewById(R.id.my_share);
        zhuye_name = (TextView) findViewById(R.id.zhuye_name);
        zhuye_zan = (TextView) findViewById(R.id.zhuye_zan);
        zhuye_gexing = (TextView) findViewById(R.id.zhuye_gexing);
        zhuye_guanzhu_btn_text = (TextView) findViewById(R.id.zhuye_guanzhu_btn_text);
        zhuye_guanzhu = (LinearLayout) findViewById(R.id.my_guanzhu_btn);
        zhuye_fensi = (LinearLayout) findViewById(R.id.my_fensi_btn);
        zhuye_guanzhu_btn = (LinearLayout) findViewById(R.id.zhuye_guanzhu_btn);
        zhuye_fensi_num = (TextView) findViewById(R.id.zhuye_fensi_num);
        zhuye_guanzhu_num = (TextView) findViewById(R.id.zhuye_guanzhu_num);
        zhuye_sixin_btn = (LinearLayout) findViewById(R.id.zhuye_sixin_btn);
        zhuye_back = (ImageView) findViewById(R.id.zhuye_back);
        text_dingwei = (TextView) findViewById(R.id.text_dingwei);
        zhuye_unread_count = (TextView) findViewById(R.id.zhuye_unread_count);
        zhuye_user = (RelativeLayout) findViewById(R.id.zhuye_user);
        zhuye_level = (TextView) findViewById(R.id.zhuye_level);
        zhuye_vip = (ImageView) findViewById(R.id.zhuye_vip);
        my_renzheng= (LinearLayout) findViewById(R.id.my_renzheng);
        my_renzheng_one = (LinearLayout) findViewById(R.id.my_renzheng_one);
        my_renzheng_two = (LinearLayout) findViewById(R.id.my_renzheng_two);
        my_renzheng_three = (LinearLayout) findViewById(R.id.my_renzheng_three);
        my_renzheng_four = (LinearLayout) findViewById(R.id.my_renzheng_four);
        auth_one = (TextView) findViewById(R.id.auth_one);
        auth_one_range = (TextView) findViewById(R.id.auth_one_range);
        auth_two = (TextView) findViewById(R.id.auth_two);
        auth_two_range = (TextView) findViewById(R.id.auth_two_range);
        auth_three = (TextView) findViewById(R.id.auth_three);
        auth_three_range = (TextView) findViewById(R.id.auth_three_range);
        auth_four = (TextView) findViewById(R.id.auth_four);
        auth_four_range = (TextView) findViewById(R.id.auth_four_range);
        auth_one = (TextView) findViewById(R.id.auth_one);
        auth_one_range = (TextView) findViewById(R.id.auth_one_range);
        auth_two = (TextView) findViewById(R.id.auth_two);
        auth_two_range = (TextView) findViewById(R.id.auth_two_range);
        auth_three = (TextView) findViewById(R.id.auth_three);
        auth_three_range = (TextView) findViewById(R.id.auth_three_range);
        auth_four = (TextView) findViewById(R.id.auth_four);
        auth_four_range = (TextView) findViewById(R.id.auth_four_range);
        zhuye_sex = (ImageView) findViewById(R.id.my_sex_image);
        my_jifen_num= (TextView) findViewById(R.id.my_jifen_num);

        rl_mall = (RelativeLayout) findViewById(R.id.rl_mall);
        iv_malls = (ImageView) findViewById(R.id.iv_malls);
        tv_mallname = (TextView) findViewById(R.id.tv_mallName);
        tv_country = (TextView) findViewById(R.id.tv_country);
        ratingstar1 = (ImageView) findViewById(R.id.ratingstar1);
        ratingstar2 = (ImageView) findViewById(R.id.ratingstar2);
        ratingstar3 = (ImageView) findViewById(R.id.ratingstar3);
        ratingstar4 = (ImageView) findViewById(R.id.ratingstar4);
        ratingstar5 = (ImageView) findViewById(R.id.ratingstar5);
        tv_tag= (TextView) findViewById(R.id.tv_tag);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_en_dis = (TextView) findViewById(R.id.tv_en_dis);
        iv_go= (ImageView) findViewById(R.id.iv_go);


        gridview = (MyGridView) findViewById(R.id.gridview);
        zhuye_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The viewed user's id, which every request and list-opening click uses; it is null when
        // the extra is absent.
        userid = intent.getStringExtra("user_id");
        // Defaults to false when the caller passes no extra; the follow-status reply from
        // getIsGuanZhu replaces it once it arrives.
        isGuanZhu=intent.getBooleanExtra("isguanzhu",false);

        // Both requests start here without waiting for each other, so their replies can arrive in
        // either order; they update separate views and fields, so the order does not matter.
        getUserInfo();
        getIsGuanZhu();//获取当前用户是否被关注了


        zhuye_guanzhu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the viewed id with the logged-in id from Share, so a user cannot follow
                // their own profile and sees a toast instead.
                if (userid.equals(Share.getInstance(ZhuYeActivity.this).getUser_ID())) {
                    Toast.makeText(ZhuYeActivity.this, getString(R.string.cannot_in_myself), Toast.LENGTH_SHORT).show();
                }else {
                    // isGuanZhu changes only in the success callbacks, so the button's action
                    // switches only after the server confirms the previous request.
                    if (isGuanZhu){
                        deleteGuanZhu();//取消关注
                    }else {
                        addGuanZhu();//加关注
                    }
                }
            }
        });
        zhuye_sixin_btn.setOnClickListener(new View.OnClickListener() {//点击发私信
            @Override
            public void onClick(View v) {
                if (Share.getInstance(ZhuYeActivity.this).getUser_ID().equals(userid)) {
                    Toast.makeText(ZhuYeActivity.this, getString(R.string.cannot_in_myself), Toast.LENGTH_SHORT).show();
                } else if (entity != null) {
                    Intent intent = new Intent(ZhuYeActivity.this, MyPrivateMessageActivity.class);
                    intent.putExtra("name", entity.getUser_name());
                    intent.putExtra("id", userid);
                    startActivity(intent);
                }
            }
        });
        zhuye_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the viewed user's id, not the viewer's, so the list shows whom this
                // profile follows.
                Intent intent = new Intent(ZhuYeActivity.this, FollowActivity.class);
                intent.putExtra("user_id",userid);
                startActivity(intent);
            }
        });
        zhuye_fensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the follow list: the fan list is opened for the viewed user's id.
                Intent intent = new Intent(ZhuYeActivity.this, FansActivity.class);
                intent.putExtra("user_id",userid);
                startActivity(intent);
            }
        });
    }

    /*分享*/
    private void showShare(String url,String name,String wz,String touxiang) {

        // The SDK is initialised before the OnekeyShare panel is built and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.setTitle(name);
        oks.setTitleUrl(url);
        // The link is appended to the description after a single space; for example, wz "Hello"
        // and url "u" give the text "Hello u". The same url also serves as the title link, the
        // page link and the site link.
        oks.setText(wz+" "+url);
        oks.setImageUrl(touxiang);
        oks.setUrl(url);
        oks.setSiteUrl(url);
        oks.show(this);
    }

    /*取消关注*/
    public void deleteGuanZhu() {
        String language = "";
        // Uses the language stored in Share; when that is the empty string it falls back to
        // Util.isZh(). addGuanZhu repeats the same rule.
        if (Share.getInstance(this).getLanguage().equals("")) {
            language = Util.isZh();
        } else {
            language = Share.getInstance(this).getLanguage();
        }
        // The viewed user's id goes first and the viewer's id second.
        String url = PlayerApi.delete_guanzhu(userid, Share.getInstance(this).getUser_ID(), language);
        VolleyHandler<String> handler =new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String string) {
                try {
                    JSONObject jsonObject = new  JSONObject(string);
                    // A reply with no "result" key shows nothing at all, any value other than
                    // "success" shows the failure toast, and only "success" changes the label and
                    // the flag.
                    if (jsonObject.has("result")) {
                        if (jsonObject.optString("result", "").equals("success")) {
                            Toast toast = Toast.makeText(ZhuYeActivity.this, getString(R.string.yiquxiaoguanzhu), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 10);
                            toast.show();
                            zhuye_guanzhu_btn_text.setText(R.string.jiaguanzhu);
                            // Keeps the flag in step with the label so that the next tap sends a
                            // follow request.
                            isGuanZhu = false;
                        } else{
                            Toast toast = Toast.makeText(ZhuYeActivity.this, getString(R.string.qu_guanzhu_shibai), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 10);
                            toast.show();
                        }
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is only logged, and the label and flag stay as
                    // they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String string) {
                Toast toast = Toast.makeText(ZhuYeActivity.this, getString(R.string.qu_guanzhu_shibai), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 10);
                toast.show();
            }
        };
        // reqError only shows a toast, so a failed request leaves the button text and isGuanZhu
        // as they were.
        VolleyHttpRequest.String_request(url, handler);
    }

    /*加关注*/
    public void addGuanZhu() {
        String language = "";
        if (Share.getInstance(this).getLanguage().equals("")) {
            language = Util.isZh();
        } else {
            language = Share.getInstance(this).getLanguage();
        }
        // The argument order matches delete_guanzhu: the viewed user first, then the viewer.
        String url = PlayerApi.add_guanzhu(userid, Share.getInstance(this).getUser_ID(), language);
        VolleyHandler<String> handler =new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String string) {
                try {
                    JSONObject jsonObject = new  JSONObject(string);
                    if (jsonObject.has("result")) {
                        if (jsonObject.optString("result", "").equals("success")) {
                            Toast toast = Toast.makeText(ZhuYeActivity.this, getString(R.string.yiguanzhu), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 10);
                            toast.show();
                            zhuye_guanzhu_btn_text.setText(R.string.yiguanzhu);
                            // Keeps the flag matching the "followed" label so that the next tap
                            // unfollows.
                            isGuanZhu = true;
                        } else{
                            Toast toast = Toast.makeText(ZhuYeActivity.this, getString(R.string.guanzhu_shibai), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 10);
                            toast.show();
                        }
                    }
                } catch (JSONException e) {
                    // As with unfollowing, a parse error changes nothing on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String string) {
                Toast toast = Toast.makeText(ZhuYeActivity.this, getString(R.string.guanzhu_shibai), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 10);
                toast.show();
            }
        };
        VolleyHttpRequest.String_request(url, handler);
    }

    /*是否关注了*/
    public void getIsGuanZhu() {
        String url = PlayerApi.check_guanzhu(userid, Share.getInstance(this).getUser_ID(),"0");
        VolleyHandler<String> handler =new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Expects an "info" object holding "follow". A missing key throws
                    // JSONException, which is caught below, so the flag keeps the value taken from
                    // the intent.
                    JSONObject resultObject = jsonObject.getJSONObject("info");
                    // Only the exact string "0" counts as not followed; any other value, such as
                    // "1", is treated as followed.
                    if (resultObject.getString("follow").equals("0")) {
                        zhuye_guanzhu_btn_text.setText(R.string.jiaguanzhu);
                        isGuanZhu = false;
                    } else {
                        zhuye_guanzhu_btn_text.setText(R.string.yiguanzhu);
                        isGuanZhu = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed status request is ignored, so the button keeps the layout's text and the
            // flag from the intent.
            @Override
            public void reqError(String string) {

            }
        };
        VolleyHttpRequest.String_request(url, handler);
    }

    /*获取用户信息*/
    public  void getUserInfo() {
        String url = PlayerApi.user_info_new(userid);
        VolleyHandler<String> handler =new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String string) {
                // Every line below reads from this parsed entity, so the views are filled only
                // when this callback runs.
                entity = PlayerApi.get_personal_user(string);
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(zhuye_image,
                        R.drawable.head_loading, R.drawable.head_loading);
                VolleyHttpRequest.Image_Loader(entity.getImage(), imageListener);
                zhuye_name.setText(entity.getUser_name());
                zhuye_zan.setText(entity.getPraise());
                zhuye_gexing.setText(entity.getPre_sign());
                zhuye_fensi_num.setText(entity.getFan());
                zhuye_guanzhu_num.setText(entity.getFollowing());
                // The level is shown with a prefix; for example, level "12" is displayed as
                // "LV.12".
                zhuye_level.setText("LV." + entity.getLevel());
                my_jifen_num.setText(entity.getCredits());

                // Only "0" selects the first icon; any other value selects the second.
                if (entity.getSex().equals("0")) {
                    zhuye_sex.setImageResource(R.drawable.nan);
                } else {
                    zhuye_sex.setImageResource(R.drawable.nv);
                }
                // The version string is parsed as a double, so "4.4" passes the check and takes
                // the RenderScript blur path, while "4.2" or lower uses the default background.
                if(Double.valueOf(ZhiBoApplication.Android_version)>4.2){
                    // Loading the image and blurring it both run off the UI thread. The result
                    // travels back as a Message: what 0 means use the default background, and what
                    // 1 carries the blurred bitmap in obj.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bt = Util.GetLocalOrNetBitmap(entity.getImage());
                            Message message = Message.obtain();
                            if (bt == null) {
                                message.what = 0;
                                mHandler.sendMessage(message);
                            }else {
                                bt=blurBitmap(bt);
                                message.what = 1;
                                message.obj = bt;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
                    thread.start();

                }else {
                    // On older versions a what-0 message is still sent, so the header background
                    // is always set through mHandler.
                    Message message = Message.obtain();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
                // An empty address shows a fixed placeholder string instead of a blank label.
                if (entity.getAddress().equals("")) {
                    text_dingwei.setText(getString(R.string.huoxing));
                } else {
                    text_dingwei.setText(entity.getAddress());
                }
                // Only the exact value "1" shows the badge; any other value hides it.
                if (entity.getAuth().equals("1")) {
                    zhuye_vip.setVisibility(View.VISIBLE);
                } else {
                    zhuye_vip.setVisibility(View.GONE);
                }
                /**
                 * is_driver==1司机
                 is_attendant==1地陪
                 is_guide==1 领队
                 is_merchant==1商户
                 * */
                if (entity.getIs_guide().equals("1")) {
                    // Each of the four role rows follows the same pattern: the flag "1" shows the
                    // row with its label, badge background and range text, and any other value
                    // hides the row.
                    my_renzheng_one.setVisibility(View.VISIBLE);
                    auth_one.setText(R.string.guide_auth);
                    auth_one.setBackgroundResource(R.drawable.auth_guide);
                    auth_one_range.setText(entity.getRange_guide());
                } else {
                    my_renzheng_one.setVisibility(View.GONE);
                }
                if (entity.getIs_attendant().equals("1")) {
                    my_renzheng_two.setVisibility(View.VISIBLE);
                    auth_two.setText(R.string.dipei_auth);
                    auth_two.setBackgroundResource(R.drawable.auth_attendant);
                    auth_two_range.setText(entity.getRange_attendant());
                } else {
                    my_renzheng_two.setVisibility(View.GONE);
                }
                if (entity.getIs_driver().equals("1")) {
                    my_renzheng_three.setVisibility(View.VISIBLE);
                    auth_three.setText(R.string.siji_auth);
                    auth_three.setBackgroundResource(R.drawable.auth_driver);
                    auth_three_range.setText(entity.getRange_driver());
                } else {
                    my_renzheng_three.setVisibility(View.GONE);
                }
                if (entity.getIs_merchant().equals("1")) {
                    my_renzheng_four.setVisibility(View.VISIBLE);
                    auth_four.setText(R.string.shanghu_auth);
                    auth_four.setBackgroundResource(R.drawable.auth_merchant);
                    auth_four_range.setText(entity.getRange_merchant());
                    // The merchant range text is set but then hidden, so the merchant row shows
                    // only its label.
                    auth_four_range.setVisibility(View.GONE);
                } else {
                    my_renzheng_four.setVisibility(View.GONE);
                }
                //分享相关
                shareBean=entity.getShareBean();

                // The listener is attached inside the reply callback, so shareBean is already set
                // by the time a tap can reach it.
                my_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShare(shareBean.getUrl(),shareBean.getTitle(),shareBean.getDesc(),shareBean.getImage());
                    }
                });


                shopBean=entity.getShopBean();
                // When the reply has no shop, the card keeps whatever visibility the layout gives
                // it and gets no click listener.
                if (shopBean!=null) {
                    rl_mall.setVisibility(View.VISIBLE);
                    ImageLoader.ImageListener imageListener1 = ImageLoader.getImageListener(iv_malls,
                            R.drawable.loading, R.drawable.loading);
                    VolleyHttpRequest.Image_Loader(shopBean.getImage(), imageListener1);
                    tv_mallname.setText(shopBean.getBusiness_name());
                    tv_country.setText(shopBean.getBusiness_country());
                    // Stars are changed only for some values. Five sets star 5 to ratingbarclick.
                    // Three sets star 4 to ratingbar, two sets stars 4 and 3, one sets stars 4 to
                    // 2, and zero sets stars 4 to 1. For example, "2" changes stars 4 and 3 and
                    // leaves stars 1, 2 and 5 as the layout draws them; a value of 4 changes none.
                    if (Integer.parseInt(shopBean.getStar_num()) == 5) {
                        ratingstar5.setImageResource(R.drawable.ratingbarclick);
                    } else if (Integer.parseInt(shopBean.getStar_num()) == 3) {
                        ratingstar4.setImageResource(R.drawable.ratingbar);
                    } else if (Integer.parseInt(shopBean.getStar_num()) == 2) {
                        ratingstar4.setImageResource(R.drawable.ratingbar);
                        ratingstar3.setImageResource(R.drawable.ratingbar);
                    } else if (Integer.parseInt(shopBean.getStar_num()) == 1) {
                        ratingstar4.setImageResource(R.drawable.ratingbar);
                        ratingstar3.setImageResource(R.drawable.ratingbar);
                        ratingstar2.setImageResource(R.drawable.ratingbar);
                    } else if (Integer.parseInt(shopBean.getStar_num()) == 0) {
                        ratingstar4.setImageResource(R.drawable.ratingbar);
                        ratingstar3.setImageResource(R.drawable.ratingbar);
                        ratingstar2.setImageResource(R.drawable.ratingbar);
                        ratingstar1.setImageResource(R.drawable.ratingbar);
                    }
                    tv_tag.setText(shopBean.getTag());
                    // The discount number is followed by a suffix string; for example, "8" becomes
                    // "8" plus the zhe_mall text.
                    tv_discount.setText(shopBean.getDiscount() + getResources().getString(R.string.zhe_mall));
                    // The label is followed by the value in parentheses; for example, en_dis "x"
                    // gives the label followed by "(x)".
                    tv_en_dis.setText(getResources().getString(R.string.geren_en_dis) + "(" + shopBean.getEn_dis() + ")");
                    rl_mall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The shop page address is built from the user id in the parsed
                            // entity, not from the userid extra.
                            String path = "http://api.tripapp.example/myshop/my_mall_list?user_id=" + entity.getUser_id();
                            // zb_version is parsed as an integer: values above 4 open WebActivity,
                            // and anything else opens WebActivity2. Both receive the same "path"
                            // extra and the new-task flag.
                            if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                                Intent intent = new Intent(ZhuYeActivity.this, WebActivity.class);
                                intent.putExtra("path", path);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ZhuYeActivity.this, WebActivity2.class);
                                intent.putExtra("path", path);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    });
                }
                // Runs last so that the grid adapter receives the entity that was just loaded.
                initDatas();
            }

            @Override
            public void reqError(String string) {

            }
        };
        VolleyHttpRequest.String_request(url, handler);
        // Logs the request url after the request has been queued.
        Log.e("TAG", "getUserInfo: others info : " + url);
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs on that thread's looper. That is where the worker thread's result reaches zhuye_user.
     * Values of what other than 0 and 1 are ignored.
     */
    public Handler mHandler = new Handler() {//设置头部背景：默认图或模糊后的头像

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    zhuye_user.setBackgroundResource(R.drawable.my_background);
                    break;
                case 1:
                    Bitmap mbitmap = (Bitmap) msg.obj;
                    // The bitmap in obj comes from blurBitmap and is wrapped directly as the
                    // header background.
                    zhuye_user.setBackgroundDrawable(new BitmapDrawable(mbitmap));
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The MobclickAgent calls in onResume and onPause are paired so analytics can time how
        // long this page is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /*高斯模糊*/
    @SuppressLint("NewApi")
    public Bitmap blurBitmap(Bitmap bitmap){

        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(this);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        // The output allocation wraps outBitmap, which has the same size as the input and uses
        // ARGB_8888, matching the four 8-bit channels of the U8_4 element.
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur
        blurScript.setRadius(25f);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        // The blur reads allIn and writes allOut. A radius of 25 is the largest value
        // ScriptIntrinsicBlur accepts.
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //recycle the original bitmap
        bitmap.recycle();

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();

        // The input bitmap has already been recycled, so callers must use only this returned copy;
        // getUserInfo's worker thread sends it to mHandler in message.obj.
        return outBitmap;
    }

    /**
     * Called only from the user-info success callback after entity is assigned. It builds the four
     * grid entries and installs a fresh adapter each time the profile loads.
     */
    public void initDatas() {
        img_text = new String[]{
                getResources().getString(R.string.otherszhibo),
                getResources().getString(R.string.renzheng),
                getResources().getString(R.string.otherssheying),
                getResources().getString(R.string.othersassess)
        };
        imgs = new int[]{
                R.drawable.myzhibo,
                R.drawable.myrenzheng,
                R.drawable.my_sheying,
                R.drawable.mycommits
        };

        // The adapter gets both parallel arrays along with the viewed user's id and the loaded
        // entity.
        gridview.setAdapter(new OthersCenterAdapter(this,imgs,img_text, userid, entity));
    }
}
