/*
 * Runs the app's main screen: a title bar with search, map, translate, message and chart buttons
 * sits above a frame whose content is one of four tab fragments chosen from a bottom bar. Four
 * static booleans track the tabs, and a false flag marks the tab currently shown. switchContent
 * reads those flags to find the fragment to hide, so each tab click calls it before setOnclick
 * resets the flags. onCreate also sends several HTTP requests through VolleyHttpRequest whose
 * results are stored in Share, checks for an update at most once a day, and registers receivers
 * for loss of connectivity and for "push" broadcasts that open Player2.
 */
package com.pz.ui.tab;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.AddressEntity;
import com.pz.entity.PushEntity;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.BeforeCameraActivity;
import com.pz.sub.ChartActivity;
import com.pz.sub.DestinationDetailActivity;
import com.pz.sub.DestinationFragment;
import com.pz.sub.FanYiActivity;
import com.pz.sub.IndexFragment;
import com.pz.sub.IndexListFragment;
import com.pz.sub.IndexPersonalFragment;
import com.pz.sub.MyPrivateListActivity;
import com.pz.sub.Player2;
import com.pz.sub.SearchActivity;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.NormalPop;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabActivity extends FragmentActivity {
    /**
     * Set in onCreate to the newest instance; update_lan and the static startDestinationDetail use
     * it, so it must be assigned before either runs.
     */
    public static TabActivity tabActivity;
    //      底部点击事件ClickAble数据
    public static Boolean shouyeclick = true, dangdirenclick = true, gerenclick = true, zhiboclick = true;
    /**
     * Written by startDestinationDetail just before DestinationDetailActivity starts. Until the
     * first call, mDtTitle stays null and the other two stay "0".
     */
    public static String mDtTitle,mDt_en = "0",mRange_id = "0";
    // 底部bar
    private RelativeLayout layout;
    private FrameLayout tabBar_shouye, tabBar_geren, tabBar_zhibo;
    /**
     * Static so the shared selection state survives across instances; bottomClick resets every one
     * of these to its unselected drawable.
     */
    private static ImageView tabBar_shouye_image, tabBar_dangdiren_image, tabBar_geren_image, tabBar_zhibo_image;
    private static TextView tabBar_zhibo_text, tabBar_shouye_text, tabBar_dangdiren_text, tabBar_geren_text;
    // 中间控件
    private static ImageView activity_title_left_btn;
    //Home标题
    private static TextView center_text;
    /**
     * The tab fragments are created lazily on the first click of their tab and then reused, so
     * switchContent can show an already added fragment instead of adding it again.
     * setDefaultFragment always creates listFragment anew.
     */
    private static IndexFragment listFragment;
    private static DestinationFragment deFragment;
    private IndexPersonalFragment psFragment;
    private static IndexListFragment indexListFragment;
    private ImageView xiaoxi;
    private ImageView chart;
    // 通知
    private TextView message_category_unread_count;
    private BroadcastReceiver pushBro, netBro;
    /**
     * Assigned only in setDefaultFragment; switchContent needs it, so setDefaultFragment has to
     * run in onCreate before any tab can be clicked.
     */
    private static FragmentManager manager;
    /**
     * Screen height in pixels; show_status uses height / 7 as the toast's bottom offset, for
     * example 1920 / 7 = 274 px.
     */
    private int height;
    private UserInfoEntity entity;

    private String imageUrl;

    // 按两次退出程序
    private long exitTime;
    /**
     * Public and static so other code can reach the destination tab; onActivityResult clicks it in
     * code to switch tabs.
     */
    public static FrameLayout tabBar_dangdiren;

    /**
     * Filled by getPackName and put into the update-check URL, so getPackName must run before
     * checkUpdate or the package parameter stays empty.
     */
    private String packName = "";

    /**
     * Downloads the poster from imageUrl off the UI thread. getPoster starts it only after its
     * success callback has assigned imageUrl.
     */
    private Thread thread = new Thread(new Runnable() {

        @Override
        public void run() {
            Util.savaPoster(imageUrl);
        }
    });

    private TextView map;

    private TextView fanyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_activity);
        tabActivity = this;
        layout = (RelativeLayout) this.findViewById(R.id.activity_down);
        tabBar_shouye = (FrameLayout) this.findViewById(R.id.tabBar_shouye);
        tabBar_dangdiren = (FrameLayout) this.findViewById(R.id.tabBar_dangdiren);
        tabBar_geren = (FrameLayout) this.findViewById(R.id.tabBar_geren);
        tabBar_zhibo = (FrameLayout) this.findViewById(R.id.tabBar_zhibo);
        tabBar_shouye_image = (ImageView) this.findViewById(R.id.tabBar_shouye_image);
        tabBar_dangdiren_image = (ImageView) this.findViewById(R.id.tabBar_dangdiren_image);
        tabBar_geren_image = (ImageView) this.findViewById(R.id.tabBar_geren_image);
        tabBar_zhibo_image = (ImageView) this.findViewById(R.id.tabBar_zhibo_image);
        tabBar_zhibo_text = (TextView) this.findViewById(R.id.tabBar_zhibo_text);
        tabBar_shouye_text = (TextView) this.findViewById(R.id.tabBar_shouye_text);
        tabBar_dangdiren_text = (TextView) this.findViewById(R.id.tabBar_dangdiren_text);
        tabBar_geren_text = (TextView) this.findViewById(R.id.tabBar_geren_text);
        center_text = (TextView) this.findViewById(R.id.activity_title_center_title);
        // Raises the bottom bar above its siblings so the fragment frame does not draw over it.
        layout.bringToFront();
        // 中间控件
        activity_title_left_btn = (ImageView) findViewById(R.id.activity_title_left_image);
        xiaoxi = (ImageView) this.findViewById(R.id.activity_title_right_btn);
        chart = (ImageView) this.findViewById(R.id.activity_title_rightL_btn);
        message_category_unread_count = (TextView) this.findViewById(R.id.tab_unread_count);

        activity_title_left_btn.setVisibility(View.VISIBLE);
        activity_title_left_btn.setImageResource(R.drawable.search);

        // Reads the screen's pixel height once here for the toast placement in show_status.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;

        activity_title_left_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(TabActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        map = (TextView) findViewById(R.id.activity_title_center_ditu);
        fanyi = (TextView) findViewById(R.id.activity_title_center_fanyi);
        // Shows the home tab as selected at start, which matches setDefaultFragment marking home
        // as the current tab.
        tabBar_shouye_image.setImageResource(R.drawable.shouye1);
        tabBar_shouye_text.setTextColor(getResources().getColor(
                R.color.tabbar_lv_color));

        map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // zb_version must be a numeric string, because parseInt throws
                // NumberFormatException otherwise. Values above 4 open WebActivity and anything
                // lower opens WebActivity2. Both get the same path, and the title extra is passed
                // as a resource id (an int), not as text.
                if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                    Intent intent = new Intent(TabActivity.this, WebActivity.class);
                    intent.putExtra("path", "http://api.tripapp.example/user/map_live");
                    intent.putExtra("title", R.string.map);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TabActivity.this, WebActivity2.class);
                    intent.putExtra("path", "http://api.tripapp.example/user/map_live");
                    intent.putExtra("title", R.string.map);
                    startActivity(intent);
                }

            }
        });

        fanyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TabActivity.this , FanYiActivity.class);
                startActivity(intent);
            }
        });

        // This order matters: packName must be set before checkUpdate further down builds its URL.
        getPackName();
        getPoster();
        put_Device();
        // Sends the stored language setting to the server, after update_lan converts it to the
        // server's codes.
        update_lan(Share.getInstance(tabActivity).getLanguage());
        // The chart button stays hidden, but its click listener is still attached.
        chart.setVisibility(View.INVISIBLE);
        chart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TabActivity.this, ChartActivity.class);
                startActivity(intent);
            }
        });
        tabBar_shouye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order matters: switchContent reads the old flags to find the fragment to hide,
                // and only then do setOnclick and bottomClick clear the selection so this tab can
                // be marked current.
                if (listFragment == null) {
                    listFragment = new IndexFragment();
                }
                switchContent(listFragment);
                tabBar_shouye.setClickable(false);

                setOnclick();
                bottomClick();
                shouyeclick = false;
                tabBar_shouye_image.setImageResource(R.drawable.shouye1);
                tabBar_shouye_text.setTextColor(TabActivity.this.getResources().getColor(R.color.tabbar_lv_color));
            }
        });
        tabBar_dangdiren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the destination tab changes the centre title; the other tabs leave whatever
                // text is already there.
                center_text.setText(getResources().getString(R.string.tabbar_dangdiren));

                if (deFragment == null) {
                    deFragment = new DestinationFragment();
                }
                switchContent(deFragment);

                setOnclick();
                bottomClick();
                tabBar_dangdiren_image.setImageResource(R.drawable.destination1);
                tabBar_dangdiren_text.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
                // Disabled after bottomClick has re-enabled every tab, so clicking this tab again
                // while it is shown does nothing.
                tabBar_dangdiren.setClickable(false);
                dangdirenclick = false;

            }
        });
        tabBar_geren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (psFragment == null) {
                    psFragment = new IndexPersonalFragment();
                }
                switchContent(psFragment);

                setOnclick();
                bottomClick();
                tabBar_geren_image.setImageResource(R.drawable.geren1);
                tabBar_geren_text.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
                tabBar_geren.setClickable(false);
                gerenclick = false;
            }
        });

        tabBar_zhibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TabActivity.indexListFragment == null) {
                    TabActivity.indexListFragment = new IndexListFragment();
                }
                switchContent(indexListFragment);

                TabActivity.this.setOnclick();
                TabActivity.this.bottomClick();
                tabBar_zhibo_image.setImageResource(R.drawable.zhibo1);
                tabBar_zhibo_text.setTextColor(TabActivity.this.getResources()
                        .getColor(R.color.tabbar_lv_color));
                // The live tab follows the same pattern: its flag is false and it stays
                // unclickable until another tab is chosen.
                tabBar_zhibo.setClickable(false);

                zhiboclick = false;
            }

        });

        xiaoxi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TabActivity.this, MyPrivateListActivity.class);
                startActivity(intent);
            }
        });

        // These startup calls all run asynchronously. setDefaultFragment must still come before
        // any tab click, because it sets manager and the initial flags.
        getAddress();

        savaUser();
        setDefaultFragment();

        checkUpdate();

        // Saves the user name and avatar. If "info" is missing, getJSONObject throws and the catch
        // only logs it, so Share keeps its old values.
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject info = jsonObject.getJSONObject("info");
                    Share.getInstance(TabActivity.this).putUser_Name(info.optString("user_name", ""));
                    Share.getInstance(TabActivity.this).putUser_Image(info.optString("image", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        };
        // savaUser requests the same user-info URL, but parses the response with
        // PlayerApi.get_user to store auth and address instead.
        VolleyHttpRequest.String_request(
                PlayerApi.get_user_info(Share.getInstance(this).getUser_ID()), handler);

        // Runs on every connectivity change broadcast and shows a popup only when neither mobile
        // nor Wi-Fi is connected. The mobile info is checked for null because devices without a
        // mobile radio return null for that type.
        netBro = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
                    final NormalPop normalPop = new NormalPop(TabActivity.this,
                            getString(R.string.reminder), getString(R.string.camera_wangluo),
                            getString(R.string.ok));
                    // The popup's only button opens the system settings screen and then closes the
                    // popup.
                    normalPop.setfootonclick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            normalPop.dismiss();
                        }
                    });
                    // The image view is only an anchor for the popup window's token;
                    // Gravity.CENTER_VERTICAL with zero offsets sets where it appears.
                    normalPop.showAtLocation(tabBar_dangdiren_image, Gravity.CENTER_VERTICAL, 0, 0);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netBro, intentFilter);

        // When a broadcast with the "push" action arrives, opens the player for whatever push data
        // ZhiBoApplication.entity holds at that moment. getIpinfo is passed for two consecutive
        // arguments.
        pushBro = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                        PushEntity entity = ZhiBoApplication.entity;
                        Player2.StartActivity(TabActivity.this, entity.getUser_id(),
                                entity.getVideo_id(), entity.getTitle(), entity.getIpinfo(),
                                entity.getIpinfo(), entity.getImage(), entity.getUser_name(),
                                entity.getAvatar(), entity.getSocket_info(), entity.getStart_time(),
                                entity.getRtmp());
            }
        };
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("push");
        registerReceiver(pushBro, intentFilter1);

        // "0" marks a push launch that is still pending. The flag is set to "1" before the player
        // starts, so the next onCreate does not open the same push again.
        if (Share.getInstance(this).getIsPush().equals("0")) {
            Share.getInstance(this).putIsPush("1");
            PushEntity entity = ZhiBoApplication.entity;
            Player2.StartActivity(TabActivity.this, entity.getUser_id(),
                    entity.getVideo_id(), entity.getTitle(), entity.getIpinfo(),
                    entity.getIpinfo(), entity.getImage(), entity.getUser_name(),
                    entity.getAvatar(), entity.getSocket_info(), entity.getStart_time(),
                    entity.getRtmp());
        }
    }

    /**
     * Marks every tab as not current. Callers run this only after switchContent and then set the
     * chosen tab's flag back to false.
     */
    public void setOnclick() {
        shouyeclick = true;
        dangdirenclick = true;
        gerenclick = true;
        zhiboclick = true;
    }

    /**
     * Puts all four tabs back to their clickable, unselected look: plain drawables and the normal
     * text colour. The caller then highlights the chosen tab.
     */
    public void bottomClick() {
        tabBar_shouye.setClickable(true);
        tabBar_dangdiren.setClickable(true);
        tabBar_geren.setClickable(true);
        tabBar_zhibo.setClickable(true);
        tabBar_shouye_image.setImageResource(R.drawable.shouye);
        tabBar_dangdiren_image.setImageResource(R.drawable.destination);
        tabBar_geren_image.setImageResource(R.drawable.geren);
        tabBar_zhibo_image.setImageResource(R.drawable.zhibo);
        tabBar_dangdiren_text.setTextColor(getResources().getColor(R.color.tabbar_text_color));
        tabBar_geren_text.setTextColor(getResources().getColor(R.color.tabbar_text_color));
        tabBar_zhibo_text.setTextColor(getResources().getColor(R.color.tabbar_text_color));
        tabBar_shouye_text.setTextColor(getResources().getColor(R.color.tabbar_text_color));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1 and result code 2 switches to the destination tab by
        // running that tab's click handler.
        if (requestCode == 1 && resultCode == 2) {
            tabBar_dangdiren.performClick();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fragment to hide is the first tab whose flag is false, checked in the order home,
     * destination, personal, live. For example, on the home tab, a first click on personal hides
     * listFragment and adds psFragment to frame R.id.f; later clicks only show it.
     * commitAllowingStateLoss lets the commit go ahead even after the activity's state has been
     * saved.
     */
    public void switchContent(Fragment to) {

        Fragment from = null;
        if (!shouyeclick) {
            from = listFragment;
        } else if (!dangdirenclick) {
            from = deFragment;
        } else if (!gerenclick) {
            from = psFragment;
        } else if (!zhiboclick) {
            from = indexListFragment;
        }

        FragmentTransaction transaction = manager.beginTransaction();

        if (!to.isAdded()) { // 先判断是否被add过
            transaction.hide(from).add(R.id.f, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
        }

    }

    // 重启app
    private void restartApplication() {
        // Gets the launch intent for this app's own package and starts it with
        // FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing instance in the task are
        // cleared.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Parses the user-info response with PlayerApi.get_user and stores the auth value and address
     * in Share. Request errors are ignored, so earlier stored values remain.
     */
    public void savaUser() {
        VolleyHandler<String> handle = new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                entity = PlayerApi.get_user(response);
                Share.getInstance(TabActivity.this).putAuth(entity.getAuth());
                Share.getInstance(TabActivity.this).putHere(entity.getAddress());
            }

            @Override
            public void reqError(String error) {
            }
        };
        String url = PlayerApi.get_user_info(Share.getInstance(this).getUser_ID());
        VolleyHttpRequest.String_request(url, handle);
    }

    public void update_lan(String str){

        // Maps the stored language setting to the code the server expects: "zh" becomes "zh-Hans"
        // and "rtw" becomes "zh-Hant". Every other value, listed or not, passes through unchanged.
        // A null argument throws NullPointerException at the switch.
        switch (str) {
            case "zh":
                str = "zh-Hans";
                break;
            case "rtw":
                str = "zh-Hant";
                break;
            case "ja":
                str = "ja";
                break;
            case "ko":
                str = "ko";
                break;
            case "th":
                str = "th";
                break;
            default:
                break;
        }

        Log.e("log" ,str);

        // The server's reply is not used; this request only reports the language.
        VolleyHandler<String> handle = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
            }

            @Override
            public void reqError(String error) {
            }
        };
        Log.e("log", PlayerApi.get_language(Share.getInstance(tabActivity).getUser_ID(), str));
        VolleyHttpRequest.String_request(PlayerApi.get_language(Share.getInstance(tabActivity).getUser_ID(), str), handle);
    }

    //获取地址
    public void getAddress() {
        // On "success", stores the consignee, address and mobile number and sets HavaAddress to
        // true. Any other result sets it to false. Network errors and JSON parse failures leave
        // every stored value as it was.
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if (result.equals("success")) {
                        AddressEntity addressEntity = PlayerApi.analysis_address(response);
                        Share.getInstance(TabActivity.this).putHavaAddress(true);
                        Share.getInstance(TabActivity.this).putConsignee(addressEntity.getConsignee());
                        Share.getInstance(TabActivity.this).putAddress(addressEntity.getAddress());
                        Share.getInstance(TabActivity.this).putMobile(addressEntity.getMobile());
                    } else {
                        Share.getInstance(TabActivity.this).putHavaAddress(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        };

        Log.e("yjy", "log-----" + PlayerApi.get_geren_address(Share.getInstance(getApplicationContext()).getUser_ID()));
        String url = PlayerApi.get_geren_address(Share.getInstance(getApplicationContext()).getUser_ID());
        VolleyHttpRequest.String_request(url, handler);
    }

    /**
     * Asks the server, sending the user id and the current latitude and longitude, whether the
     * user may start a broadcast here.
     */
    public void show_status() {
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    Log.e("tag", response);
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if (result.equals("success")) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        String show_status = info.optString("show_status", "");
                        String country = info.optString("country", "");
                        String city = info.optString("city", "");
                        // A show_status of "0" opens BeforeCameraActivity with the city and
                        // country the server returned. Any other value shows a custom long toast
                        // instead: msg_code "1" picks the is_jingwai text and anything else picks
                        // is_jingbo.
                        if (show_status.equals("0")) {
                            Intent intent = new Intent(TabActivity.this, BeforeCameraActivity.class);
                            intent.putExtra("city", city);
                            intent.putExtra("country", country);
                            startActivity(intent);

                        } else {
                            View v = LayoutInflater.from(TabActivity.this).inflate(R.layout.toast_xml, null);
                            TextView textView = (TextView) v.findViewById(R.id.toast_id);
                            if (info.optString("msg_code", "").equals("1")) {
                                textView.setText(getString(R.string.is_jingwai));
                            } else {
                                textView.setText(getString(R.string.is_jingbo));
                            }
                            Toast toast = new Toast(TabActivity.this);
                            toast.setGravity(Gravity.BOTTOM, 0, (height / 7));
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(v);
                            toast.show();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        };
        Log.e("tag", PlayerApi.get_Location_YesorNo(Share.getInstance(this).getUser_ID(), ZhiBoApplication.getlat(), ZhiBoApplication.getlng()));
        VolleyHttpRequest.String_request(PlayerApi.get_Location_YesorNo(Share.getInstance(this).getUser_ID(), ZhiBoApplication.getlat(), ZhiBoApplication.getlng()), handler);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in onCreate, so they cannot outlive the activity
        // that registered them.
        unregisterReceiver(pushBro);
        unregisterReceiver(netBro);
    }

    /**
     * Shows a new IndexFragment in the frame and marks home as the only current tab, matching the
     * highlight set in onCreate. It also assigns manager, which switchContent depends on.
     */
    private void setDefaultFragment() {
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        listFragment = new IndexFragment();
        transaction.replace(R.id.f, listFragment);
        transaction.commit();

        shouyeclick =  false;
        dangdirenclick = true;
        gerenclick = true;
        zhiboclick = true;
    }

    /**
     * Static so other screens can call it without a reference to this activity. It stores the
     * destination fields first and then starts DestinationDetailActivity from tabActivity, so an
     * instance must already have been created.
     */
    public static void startDestinationDetail(String title, String title_en, String range_id){
        mDtTitle = title;
        mRange_id = range_id;
        mDt_en = title_en;
        DestinationDetailActivity.startActivity(tabActivity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press counts; key repeats from holding the button are
        // ignored. A press more than 2000 ms after the last recorded one shows the exit hint and
        // records the time. A second press within 2000 ms finishes the activity. exitTime starts
        // at 0, so the first press always shows the hint. The back key is always consumed here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                String applicationName = getResources().getString(R.string.app_name);
                String msg =getResources().getString(R.string.tuichu)+applicationName ;

                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 检查更新
     */
    public void checkUpdate() {

        long time=  Share.getInstance(this).getLastCheckTime();
        Log.i("Time", "" + time);

        // This is null when the meta-data entry is absent, and string concatenation then puts the
        // text "null" into the URL.
        String channel=getMetaDataValue(this,"UMENG_CHANNEL");

        final String url = "https://mysql.updates.example/update/checkupdate.php?package=" + packName +"&UMENG_CHANNEL=" +channel;

        //获取到上次检测更新的时间,判断是否大于一天，如果大于1天，就可以再次检测
        if(System.currentTimeMillis() > time + 1000 * 60 * 60 * 24) {
            VolleyHandler<String> handler = new VolleyHandler<String>() {


                @Override
                public void reqSuccess(String response) {
                    try {
                        final JSONObject object = new JSONObject(response);
                        // optInt returns 0 when "version" is missing or not a number, so no dialog
                        // appears unless the server reports a version code above the installed
                        // one.
                        final int version = object.optInt("version");
                        int currentVersion = getVersionCode(TabActivity.this);
                        if (version > currentVersion) {
                            String des = object.optString("update_info");
                            final AlertDialog.Builder builder = new AlertDialog.Builder(TabActivity.this);
                            builder.setTitle(getResources().getString(R.string.new_banben)
                                    + object.optString("version_name"));
                            builder.setMessage(des);
                            builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    String url = object.optString("url");
                                    // Opens the download link from the server's reply, preferring
                                    // a system browser.
                                    getBrowser(TabActivity.this, url);
                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.quxiao),
                                    null);
                            builder.show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void reqError(String error) {

                }
            };
            Log.e("TAG","CheckPak="+url);
            VolleyHttpRequest.String_request(url, handler);
            Share.getInstance(this).putLastCheckTime(System.currentTimeMillis());

        }



    }

    /**
     * Returns the manifest meta-data value as text, or null when the entry is absent or the
     * package lookup fails.
     */
    public static String getMetaDataValue(Context context, String name) {

        Object value = null;
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInfo;

        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value == null ? null : value.toString();
    }



    // 打开浏览器下载
    public static void getBrowser(Context context, String url) {
        // A null context or URL makes this a no-op.
        if (context == null || url == null) {
            return;
        }

        Intent openBrowser = new Intent();
        openBrowser.setAction("android.intent.action.VIEW");
        openBrowser.setData(Uri.parse(url));

        // Lists every activity that can VIEW the URL. The first one belonging to a system app is
        // launched explicitly. If none is a system app, the intent is sent implicitly so the
        // platform picks a handler or shows a chooser.
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(openBrowser, 0);

        // 优先使用系统自带的浏览器
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                openBrowser.setComponent(new ComponentName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name));
                context.startActivity(openBrowser);
                return;
            }
        }

        context.startActivity(openBrowser);
    }


    /**
     * On "success", stores the poster's time and is_show values in Share and assigns imageUrl
     * before starting the download thread. Any other result leaves both untouched.
     */
    public void getPoster(){
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result", "");
                    if (result.equals("success")) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        imageUrl = info.optString("image", "");
                        Share.getInstance(TabActivity.this).put_poster_time(info.optString("time"));
                        Share.getInstance(TabActivity.this).put_poster_show(info.optString("is_show"));
                        thread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
            }
        };
        VolleyHttpRequest.String_request(PlayerApi.get_Poster(), handler);
        Log.e("log" , "url" +PlayerApi.get_Poster());
    }


    /**
     * Returns the installed versionCode, or 0 when the package lookup fails. With 0, any positive
     * version from the server counts as newer.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Caches this app's package name for the update-check URL.
     */
    public void getPackName() {
        packName = getPackageName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports session start and end to the analytics agent; these calls are paired in onResume
        // and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void put_Device() {
        // getDeviceId reads the phone's device identifier and needs the phone-state permission on
        // the platform. It is sent with the user id, device model and current latitude and
        // longitude; the response is ignored.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = tm.getDeviceId();
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {

            }

            @Override
            public void reqError(String error) {

            }
        };
        VolleyHttpRequest.String_request(PlayerApi.put_Device(Share.getInstance(this).getUser_ID(),szImei, Build.MODEL,ZhiBoApplication.getlat(),ZhiBoApplication.getlng()), handler);
        Log.e("Device" , "put_device==" + PlayerApi.put_Device(Share.getInstance(this).getUser_ID(),szImei, Build.MODEL,ZhiBoApplication.getlat(),ZhiBoApplication.getlng()));
    }



}
