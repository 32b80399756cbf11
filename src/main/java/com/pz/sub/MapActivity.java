/*
 * Drives a map screen that centres on a destination from the intent, or on the app's stored
 * location, and pairs map markers with a slide-up list panel. The three top tabs set TYPE and call
 * getData, which goes through get_bus to a request whose reply builds the matching list adapter;
 * the five bottom sub-tabs only change typeFlag and refresh the business adapter. Business markers
 * come from get_shop through showPoint and insertPoint, and once onFirstPoint is false, panning
 * the map re-requests them at most every few seconds. Video markers load when showLocation starts
 * the shared thread, which runs loadNetwork, then initMarker, then setMapListener. Clicking a
 * video marker fills and opens the popup, while clicking a business marker fetches its details
 * into a list header and shows the bottom action bar.
 */
package com.pz.sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.torletra.zxqc.R;
import com.pz.adapter.MapBusAdapter;
import com.pz.adapter.MapVideoAdapter;
import com.pz.adapter.ProductsAdapter;
import com.pz.adapter.ProductsDetialAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.MapBean;
import com.pz.entity.MapBusEntity;
import com.pz.entity.PlayListEntity;
import com.pz.entity.ProductsDetialEntity;
import com.pz.entity.ProductsEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.ScreenUtil;
import com.pz.util.Share;
import com.pz.util.ShareContentCustomizeDemo;
import com.pz.util.Util;
import com.pz.widget.RoundImageView;
import com.pz.widget.ScrollLayout;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图
 */
public class MapActivity extends Activity implements BaiduMap.OnMapStatusChangeListener {
    private MapView mMapView;
    /**
     * Map controller taken from mMapView in onCreate; every overlay, camera move and marker
     * listener goes through it.
     */
    private BaiduMap mBaiduMap;
    /**
     * icon draws video markers; icon1 to icon5 draw business markers whose type is "1" to "5", as
     * insertPoint chooses them.
     */
    BitmapDescriptor icon, icon1, icon2, icon3, icon4, icon5;
    private LatLng latLng;
    /**
     * Video marker clicked last; setMapListener resets its icon when a different video marker is
     * clicked.
     */
    private Marker mClickMarker;
    private View popView;
    private PopupWindow popWindow;
    private RoundImageView ivUserPhoto;
    private ImageView ivDestory, ivUsersex;
    private TextView tvUsername, tvJibie, tvAddress, btnZhibo, btnRoute;
    /**
     * Video marker options that initMarker appends to before passing the whole list to
     * addOverlays.
     */
    private List<OverlayOptions> options = new ArrayList<OverlayOptions>();
    /**
     * Reused for each business batch, because insertPoint clears it at the start of every call.
     */
    private List<OverlayOptions> shopoptions = new ArrayList<OverlayOptions>();
    private List<MapBean.InfoBean> beans = new ArrayList<MapBean.InfoBean>();
    /**
     * Bean of the video marker clicked last; the popup's buttons read it, so they depend on a
     * marker click having set it.
     */
    MapBean.InfoBean infoBean;
    /**
     * Endpoint that loadNetwork requests for the video-marker list.
     */
    private static final String URL = "http://api.travelapp.example/index.php/bussell/get_map_info";
    RequestQueue mQueue;
    /**
     * geo URI built from the clicked video marker's location and address; the popup's route button
     * opens it, and it stays empty until the first video-marker click.
     */
    private String zhongdian = "";
    private Thread mMarkerThread;
    //添加数据
    private ImageView mBack;
    private EditText mEditText;
    /**
     * Current video list; page 1 replaces it and later pages are appended to it by get_bus.
     */
    private List<PlayListEntity> mVideoData;
    /**
     * Shops last drawn as markers by get_shop.
     */
    private List<MapBusEntity> mShopPointData;
    /**
     * Shops shown in the list panel for the business tab.
     */
    private List<MapBusEntity> mScrollData;
    private TextView mSearch;
    //设置手风琴效果
    private ScrollLayout mScrollLayout;
    private ListView listView;
    private MapVideoAdapter videoAdapter;
    /**
     * Selected bottom sub-tab, 1 to 5. It is static, so it outlives each instance, and initView
     * resets it to 1 on every create.
     */
    public static int typeFlag = 1;
    private List<ProductsEntity.InfoBean.ListBean> mProductData;
    private MapBusAdapter adapter;
    private ProductsAdapter productsAdapter;
    /**
     * Intent extra "range", or empty when absent; every get_bus request sends it.
     */
    private String range;
    //没有数据的view
    private View noMessageView;
    private TextView noMessageTV;
    /**
     * Current top tab, one of "video", "bus" or "products"; the tab listeners set it, and paging,
     * getData and the reply handlers read it.
     */
    private String TYPE;
    /**
     * Raw location string from the clicked video marker's extras.
     */
    private String location;//点击标注的位置
    /**
     * Intent extra "location" in the form "first,second". When present, it replaces the app's
     * stored position for centring and for every list and shop request.
     */
    private String destinaLocation;//目标位置


    private int PAGE_FIRST = 1;
    /**
     * Next video page; the scroll listener raises it by one each time the list is scrolled to its
     * last row.
     */
    private int PAGE = PAGE_FIRST;
    /**
     * True until the first non-empty shop batch clears the map; while it is true, map pans do not
     * reload shops. The video and products tabs set it back to true.
     */
    private boolean onFirstPoint = true;

    private LinearLayout btn_zhibo;
    private LinearLayout btn_shangjia;
    private LinearLayout btn_products;
    private LinearLayout titleBar, bottom;
    private RelativeLayout titleText;
    private RelativeLayout text_foot;
    private TextView hot_title;

    //底部
    private RelativeLayout collect, go, share, colse, rl1, rl2, rl3, rl4, rl5;
    private TextView collect_TV, text1, text2, text3, text4, text5;

    /**
     * Cached by getLatLngBounds on its first call.
     */
    private LatLngBounds latLngBounds;
    MapStatus mmapStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set_temp_text sends its request first. The map view must get onCreate before getMap is
        // called, and showLocation can run before the popup and list exist because it only moves
        // the map and starts the marker thread.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        set_temp_text();
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.onCreate(MapActivity.this, savedInstanceState);
        mBaiduMap = mMapView.getMap();
        // Without the extra, range becomes an empty string, so get_bus never receives null for it.
        if (getIntent().getStringExtra("range") == null) {
            range = "";
        } else {
            range = getIntent().getStringExtra("range");
        }
        // Marker bitmaps are built once here and shared by every marker drawn later.
        icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
        icon1 = BitmapDescriptorFactory.fromResource(R.drawable.cate);
        icon2 = BitmapDescriptorFactory.fromResource(R.drawable.scenic);
        icon3 = BitmapDescriptorFactory.fromResource(R.drawable.shoping);
        icon4 = BitmapDescriptorFactory.fromResource(R.drawable.grogshop);
        icon5 = BitmapDescriptorFactory.fromResource(R.drawable.relaxation);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapStatusChangeListener(this);

        //初始化标注点
        destinaLocation = getIntent().getStringExtra("location");
        if (destinaLocation != null) {
            showLocation(destinaLocation);//显示定位位置
        } else {
            showLocation(ZhiBoApplication.location);//显示定位位置
        }
        // The order matters: initView finds titleBar, listView and mScrollLayout, which the tab
        // listeners set up by initButtons use. performClick therefore runs last; it selects the
        // video tab and loads its first page.
        initPopWindow();
        initView();
        initButtons();
        btn_zhibo.performClick();
        // Hides the map's built-in zoom buttons.
        mMapView.showZoomControls(false);
    }


    /**
     * 初始化按钮
     */
    private void initButtons() {
        //直播
        btn_zhibo = (LinearLayout) findViewById(R.id.btn_zhibo);
        // Each top tab has a label and an underline view; each handler below highlights its own
        // pair and greys out the other two.
        final TextView tv_zhibo = (TextView) findViewById(R.id.tv_zhibo);
        final View view_zhibo = findViewById(R.id.zhibo_view);
        //商家
        btn_shangjia = (LinearLayout) findViewById(R.id.btn_shangjia);
        final TextView tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
        final View view_shangjia = findViewById(R.id.shangjia_view);
        //产品
        btn_products = (LinearLayout) findViewById(R.id.btn_products);
        final TextView tv_prodoucts = (TextView) findViewById(R.id.tv_products);
        final View view_products = findViewById(R.id.products_view);

        // Video tab: shows the plain title with the hot-video caption and loads page 1 of "video".
        // TYPE is set before getData because get_bus receives it from there. The handler also
        // clears the list so the loading text shows, reopens the panel and resets onFirstPoint, so
        // the next shop batch clears the map again.
        btn_zhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_zhibo.setTextColor(getResources().getColor(R.color.font_color_33));
                view_zhibo.setVisibility(View.VISIBLE);
                tv_shangjia.setTextColor(getResources().getColor(R.color.font_color_17));
                view_shangjia.setVisibility(View.INVISIBLE);
                tv_prodoucts.setTextColor(getResources().getColor(R.color.font_color_17));
                view_products.setVisibility(View.INVISIBLE);

                titleBar.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                hot_title.setText(getResources().getString(R.string.remenzhibo));
                TYPE = "video";
                getData(PAGE_FIRST);
                setClickable();
                // setClickable re-enables all three tabs, and the selected one is then disabled,
                // so a second tap on the current tab does nothing.
                btn_zhibo.setClickable(false);
                setEmptyIsLoading();
                //设置ListView
                listView.setAdapter(null);
                mScrollLayout.setToOpen();
                onFirstPoint = true;
                hideBus();
            }
        });
        // Business tab: shows the search bar instead of the caption, requests map shops around the
        // destination or the current position, then loads page 1 of "bus" into the list. Unlike
        // the other two tabs, it leaves onFirstPoint as it is.
        btn_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_zhibo.setTextColor(getResources().getColor(R.color.font_color_17));
                view_zhibo.setVisibility(View.INVISIBLE);
                tv_shangjia.setTextColor(getResources().getColor(R.color.font_color_33));
                view_shangjia.setVisibility(View.VISIBLE);
                tv_prodoucts.setTextColor(getResources().getColor(R.color.font_color_17));
                view_products.setVisibility(View.INVISIBLE);
                titleBar.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                get_map_show();
                TYPE = "bus";
                getData(PAGE_FIRST);
                setClickable();
                btn_shangjia.setClickable(false);
                setEmptyIsLoading();
                listView.setAdapter(null);
                mScrollLayout.setToOpen();
                hideBus();
            }
        });

        // Products tab: works like the video tab, with the products caption and TYPE set to
        // "products".
        btn_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_zhibo.setTextColor(getResources().getColor(R.color.font_color_17));
                view_zhibo.setVisibility(View.INVISIBLE);
                tv_shangjia.setTextColor(getResources().getColor(R.color.font_color_17));
                view_shangjia.setVisibility(View.INVISIBLE);
                tv_prodoucts.setTextColor(getResources().getColor(R.color.font_color_33));
                view_products.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                hot_title.setText(getResources().getString(R.string.remenchanpin));
                TYPE = "products";
                getData(PAGE_FIRST);
                setClickable();
                btn_products.setClickable(false);
                setEmptyIsLoading();
                listView.setAdapter(null);
                mScrollLayout.setToOpen();
                onFirstPoint = true;
                hideBus();
            }
        });
    }

    /**
     * Re-enables all three top tabs; each tab handler calls it just before disabling itself.
     */
    public void setClickable() {
        btn_zhibo.setClickable(true);
        btn_shangjia.setClickable(true);
        btn_products.setClickable(true);
    }


    /**
     * Chooses the shop-search centre: the intent's destination if one was given, otherwise the
     * app's stored lat and lng joined by a comma.
     */
    public void get_map_show() {
        if (destinaLocation != null) {
            get_shop(destinaLocation);
        } else {
            get_shop(ZhiBoApplication.getlat() + "," + ZhiBoApplication.getlng());
        }
    }

    public void get_shop(String location) {
        VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String jsonString) {
                // The reply is parsed into business entities, kept in mShopPointData and drawn by
                // showPoint. Errors are ignored, so a failed request leaves the existing markers
                // in place.
                mShopPointData = PlayerApi.Analysis_MapBus(jsonString);
                showPoint(mShopPointData);
            }

            @Override
            public void reqError(String errorMessage) {

            }
        };
        Log.e("TAG", "URL=" + PlayerApi.get_map_shop(location, Share.getInstance(MapActivity.this).getUser_ID()));
        VolleyHttpRequest.String_request(PlayerApi.get_map_shop(location, Share.getInstance(MapActivity.this).getUser_ID()), volleyHandler);
    }

    /**
     * The map is cleared only for the first non-empty batch after onFirstPoint was set.
     * BaiduMap.clear removes every overlay, including the own-position marker and any video
     * markers. Later batches only add markers. An empty first batch adds nothing and keeps
     * onFirstPoint true.
     */
    public void showPoint(List<MapBusEntity> data) {
        if (data.size() > 0 && onFirstPoint) {
            mBaiduMap.clear();
            onFirstPoint = false;
            insertPoint(data);
        } else {
            insertPoint(data);
        }
    }

    /**
     * Builds one marker per entity. getLat and getLng are parsed as doubles, so a non-numeric
     * value throws and stops the loop. Types "1" to "5" get icon1 to icon5, and any other type
     * gets no marker.
     */
    public void insertPoint(List<MapBusEntity> data) {
        shopoptions.clear();
        for (int i = 0; i < data.size(); i++) {
            MapBusEntity infoBean = data.get(i);
            double weidu = Double.parseDouble(infoBean.getLat());
            double jingdu = Double.parseDouble(infoBean.getLng());
            LatLng point = new LatLng(weidu, jingdu);
            Bundle mBundle = new Bundle();
            // Shop coordinates are treated as GPS values and converted to the map's coordinate
            // system before they are placed.
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(point);
            LatLng desLatLng = converter.convert();
            // The marker click listener reads these keys back. Business markers carry no "id", so
            // getInt("id") returns the Bundle default of 0 and the marker is not taken for the
            // own-position one.
            mBundle.putSerializable("bean", infoBean);
            mBundle.putString("type", "bus");
            if (infoBean.getType().equals("1")) {
                OverlayOptions option = new MarkerOptions().position(desLatLng).icon(icon1).zIndex(9).draggable(true).extraInfo(mBundle);
                shopoptions.add(option);
            }
            if (infoBean.getType().equals("2")) {
                OverlayOptions option = new MarkerOptions().position(desLatLng).icon(icon2).zIndex(9).draggable(true).extraInfo(mBundle);
                shopoptions.add(option);
            }
            if (infoBean.getType().equals("3")) {
                OverlayOptions option = new MarkerOptions().position(desLatLng).icon(icon3).zIndex(9).draggable(true).extraInfo(mBundle);
                shopoptions.add(option);
            }
            if (infoBean.getType().equals("4")) {
                OverlayOptions option = new MarkerOptions().position(desLatLng).icon(icon4).zIndex(9).draggable(true).extraInfo(mBundle);
                shopoptions.add(option);
            }
            if (infoBean.getType().equals("5")) {
                OverlayOptions option = new MarkerOptions().position(desLatLng).icon(icon5).zIndex(9).draggable(true).extraInfo(mBundle);
                shopoptions.add(option);
            }

        }
        // This batch's shopoptions are added in one call.
        final List<OverlayOptions> batch = new ArrayList<OverlayOptions>(shopoptions);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mBaiduMap.addOverlays(batch);
            }
        });
        thread.start();


    }

    /**
     * Requests the given page of the current TYPE around the destination, or around the stored
     * location when no destination was passed.
     */
    public void getData(int PAGE) {
        if (destinaLocation != null) {
            get_bus(destinaLocation, TYPE, PAGE);
        } else {
            get_bus(ZhiBoApplication.location.getLatitude() + "," + ZhiBoApplication.getlng(), TYPE, PAGE);
        }
    }

    /**
     * Works like getData(int) but adds a search title; that get_bus overload replaces the list
     * without touching the empty-view text.
     */
    public void getData(int PAGE, String title) {
        if (destinaLocation != null) {
            get_bus(destinaLocation, TYPE, PAGE, title);
        } else {
            get_bus(ZhiBoApplication.location.getLatitude() + "," + ZhiBoApplication.getlng(), TYPE, PAGE, title);
        }
    }

    public void initView() {
        //搜索
        mBack = (ImageView) findViewById(R.id.map_back);
        mEditText = (EditText) findViewById(R.id.search_edt);
        mSearch = (TextView) findViewById(R.id.search_btn);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //添加列表搜索
        mSearch.setText(getString(R.string.search));
        //设置手风琴效果
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        titleBar = (LinearLayout) findViewById(R.id.titleBar);
        titleText = (RelativeLayout) findViewById(R.id.titleText);
        text_foot = (RelativeLayout) findViewById(R.id.text_foot);

        //底部TABview
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        hot_title = (TextView) findViewById(R.id.hot_title);
        bottom = (LinearLayout) findViewById(R.id.bottom);


        // typeFlag is static, so it is reset here to match the first sub-tab, which is highlighted
        // just below.
        typeFlag = 1;
        text1.setText(getResources().getString(R.string.map_foods));
        text2.setText(getResources().getString(R.string.map_jindian));
        text3.setText(getResources().getString(R.string.map_shop));
        text4.setText(getResources().getString(R.string.map_jiudian));
        text5.setText(getResources().getString(R.string.map_xiuxian));
        text1.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
        listView = (ListView) findViewById(R.id.list_view);
        // Paging applies only to the video tab. When scrolling stops with the last row visible,
        // PAGE goes up by one (for example from 1 to 2) and that page is requested; get_bus
        // appends it to mVideoData. The other tabs load a single page.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:// 闲置状态
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {// 判断是否滚动到底部
                            if (TYPE.equals("video")) {
                                PAGE = ++PAGE;
                                getData(PAGE);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The empty view is attached to the list's parent so that ListView.setEmptyView can switch
        // visibility between it and the list.
        noMessageView = LayoutInflater.from(MapActivity.this).inflate(R.layout.no_message, null);
        ((ViewGroup) listView.getParent()).addView(noMessageView);
        noMessageTV = (TextView) noMessageView.findViewById(R.id.follow_no_text);
        setEmptyIsLoading();


        // The panel ranges from fully open at offset 0 to 45% of the screen height (864 px on a
        // 1920 px screen). A 30 dp strip stays visible when it exits.
        mScrollLayout.setMinOffset(0);
        mScrollLayout.setMaxOffset((int) (ScreenUtil.getScreenHeight(this) * 0.45));
        mScrollLayout.setExitOffset(ScreenUtil.dip2px(this, 30));//设置手风琴底部高度
        mScrollLayout.setToOpen();
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        // Sub-tab handler keyed on each view's tag, parsed as an integer; tags outside 1 to 5
        // match no case and change nothing. Each case greys all labels, highlights its own, stores
        // typeFlag, refreshes the business adapter if one exists, sets the no-business empty text
        // and disables the chosen tab.
        rlClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Integer.parseInt(view.getTag().toString())) {
                    case 1:
                        setColor();
                        text1.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
                        typeFlag = 1;
                        if (adapter != null) adapter.notifyDataSetChanged();
                        // With a count of 0, setEmptyView always sets the no-business text; it
                        // shows only if the list has no rows.
                        setEmptyView("bus", 0);
                        setRlClickable();
                        rl1.setClickable(false);
                        break;
                    case 2:
                        setColor();
                        text2.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
                        typeFlag = 2;
                        if (adapter != null) adapter.notifyDataSetChanged();
                        setEmptyView("bus", 0);
                        setRlClickable();
                        rl2.setClickable(false);
                        break;
                    case 3:
                        setColor();
                        text3.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
                        typeFlag = 3;
                        if (adapter != null) adapter.notifyDataSetChanged();
                        setEmptyView("bus", 0);
                        setRlClickable();
                        rl3.setClickable(false);
                        break;
                    case 4:
                        setColor();
                        text4.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
                        typeFlag = 4;
                        if (adapter != null) adapter.notifyDataSetChanged();
                        setEmptyView("bus", 0);
                        setRlClickable();
                        rl4.setClickable(false);
                        break;
                    case 5:
                        setColor();
                        text5.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
                        typeFlag = 5;
                        if (adapter != null) adapter.notifyDataSetChanged();
                        setEmptyView("bus", 0);
                        setRlClickable();
                        rl5.setClickable(false);
                        break;
                }
            }
        };
        rl1.setOnClickListener(rlClickListener);
        rl2.setOnClickListener(rlClickListener);
        rl3.setOnClickListener(rlClickListener);
        rl4.setOnClickListener(rlClickListener);
        rl5.setOnClickListener(rlClickListener);
        // Search: an empty field shows a prompt toast, otherwise page 1 of the current TYPE is
        // requested with the typed title.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(MapActivity.this, getString(R.string.please_serach_title), Toast.LENGTH_SHORT).show();
                } else {
                    getData(PAGE_FIRST, mEditText.getText().toString());
                }
            }
        };
        mSearch.setOnClickListener(listener);
    }

    /**
     * Re-enables all five sub-tabs before the handler disables the chosen one.
     */
    public void setRlClickable() {
        rl1.setClickable(true);
        rl2.setClickable(true);
        rl3.setClickable(true);
        rl4.setClickable(true);
        rl5.setClickable(true);
    }


    /**
     * Shared by rl1 to rl5 and assigned in initView.
     */
    private View.OnClickListener rlClickListener;

    /**
     * Resets all five sub-tab labels to the normal colour before one of them is highlighted.
     */
    public void setColor() {
        text1.setTextColor(getResources().getColor(R.color.text_color));
        text2.setTextColor(getResources().getColor(R.color.text_color));
        text3.setTextColor(getResources().getColor(R.color.text_color));
        text4.setTextColor(getResources().getColor(R.color.text_color));
        text5.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * 初始化弹出窗体
     */
    public void initPopWindow() {

        // The popup spans the full width, closes on an outside touch and takes focus. Its child
        // views are looked up once here and reused by setPopuWindowContent.
        popView = getLayoutInflater().inflate(R.layout.pop_map, null);
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        ivUserPhoto = (RoundImageView) popView.findViewById(R.id.iv_userphoto);
        ivDestory = (ImageView) popView.findViewById(R.id.iv_destory);
        tvUsername = (TextView) popView.findViewById(R.id.tv_username);
        ivUsersex = (ImageView) popView.findViewById(R.id.iv_usersex);
        tvJibie = (TextView) popView.findViewById(R.id.tv_userjibie);
        tvAddress = (TextView) popView.findViewById(R.id.tv_address);
        btnZhibo = (TextView) popView.findViewById(R.id.btn_zhibo);
        btnRoute = (TextView) popView.findViewById(R.id.btn_route);
        setPopListener();
    }

    /**
     * 设置弹出窗口监听
     */
    public void setPopListener() {
        // Opens zhongdian with ACTION_VIEW. Any exception from parsing or launching, such as no
        // app handling the URI, is caught and shown as a toast.
        btnRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri mUri = Uri.parse(zhongdian);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    startActivity(mIntent);
                } catch (Exception e) {
                    Toast.makeText(MapActivity.this, getString(R.string.not_map), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivDestory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        btnZhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_off equal to "1" opens LuBoActivity with the stored details. Any other value
                // first reports the view through PlayerApi.SeeVideo and then opens Player2.
                if (infoBean.getIs_off().equals("1")) {
                    LuBoActivity.startActivity(MapActivity.this, infoBean.getUser_id(), infoBean.getViews(), infoBean.getPraise(), infoBean.getUser_image(), infoBean.getVideo_id(), infoBean.getTitle(), infoBean.getShare_url(), infoBean.getPath(), infoBean.getVideo_dec(), infoBean.getStart_time());
                } else {
                    PlayerApi.SeeVideo(infoBean.getVideo_id(), Share.getInstance(MapActivity.this).getUser_ID());

                    Player2.StartActivity(MapActivity.this, infoBean.getUser_id(),
                            infoBean.getVideo_id(), infoBean.getTitle(), infoBean.getSocket_info(),
                            infoBean.getAll_address(), infoBean.getVideo_image(),
                            infoBean.getUser_name(), infoBean.getUser_image(),
                            infoBean.getSocket_info(), infoBean.getStart_time(),
                            infoBean.getPath());
                }
            }
        });
        ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ZhuYeActivity for the clicked marker's user_id.
                Intent intent = new Intent(MapActivity.this, ZhuYeActivity.class);
                intent.putExtra("user_id", infoBean.getUser_id());
                startActivity(intent);
            }
        });


    }


    /**
     * 显示定位结果
     *
     * @param location
     */
    public void showLocation(BDLocation location) {
        // Centres the map at zoom 14 on the raw coordinates, with no conversion. It draws the
        // own-position marker tagged with id 1 so that marker clicks ignore it, then starts the
        // thread that loads video markers.
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(14.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 标记当前点
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        Bundle mBundle = new Bundle();
        mBundle.putInt("id", 1);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).zIndex(9).draggable(true).extraInfo(mBundle);
        mBaiduMap.addOverlay(option);
        // thread runs loadNetwork(URL), which leads on to initMarker and setMapListener.
        thread.start();
    }

    public void showLocation(String latitude) {
        //纬度,经度
        String weizhi = latitude;
        String[] jwd = weizhi.split(",");
        double weidu = Double.parseDouble(jwd[0]);
        double jingdu = Double.parseDouble(jwd[1]);
        latLng = new LatLng(weidu, jingdu);
        // The string is treated as GPS coordinates and converted to the map's system before the
        // map centres at zoom 18 and places the id 1 marker.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latLng);
        LatLng desLatLng = converter.convert();
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(desLatLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        Bundle mBundle = new Bundle();
        mBundle.putInt("id", 1);
        OverlayOptions option = new MarkerOptions().position(desLatLng).icon(bitmap).zIndex(9).draggable(true).extraInfo(mBundle);
        mBaiduMap.addOverlay(option);
        thread.start();
    }


    /**
     * 加载网络
     */
    public void loadNetwork(String url) {
        // Builds a new Volley queue on each call and keeps it in mQueue so onDestroy can stop it.
        // Volley delivers the reply on the main thread, where it is logged and passed to
        // initMarker; errors are only logged.
        mQueue = Volley.newRequestQueue(MapActivity.this);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", response);
                initMarker(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        mQueue.add(request);
    }


    /**
     * 创建标志
     *
     * @param response
     */
    public void initMarker(String response) {
        // Replaces beans with the parsed list, then builds one video marker per bean. Each
        // marker's extras hold the bean, the type "video" and the raw location string. All markers
        // are added in one addOverlays call on a separate thread.
        beans = PlayerApi.Analysis_Map_list(response);

        for (int i = 0; i < beans.size(); i++) {
            MapBean.InfoBean infoBean = beans.get(i);
            // The location must be "first,second". A bean in any other format throws here and
            // stops the remaining markers.
            String[] jwd = infoBean.getLocation().split(",");
            double weidu = Double.parseDouble(jwd[0]);
            double jingdu = Double.parseDouble(jwd[1]);
            LatLng point = new LatLng(weidu, jingdu);
            Bundle mBundle = new Bundle();
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(point);
            LatLng desLatLng = converter.convert();
            mBundle.putSerializable("bean", infoBean);
            mBundle.putString("type", "video");
            mBundle.putString("location", infoBean.getLocation());
            OverlayOptions option = new MarkerOptions().position(desLatLng).icon(icon).zIndex(9).draggable(true).extraInfo(mBundle);
            options.add(option);
        }
        mMarkerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mBaiduMap.addOverlays(options);
            }
        });
        mMarkerThread.start();
        // The marker click listener is installed only here, so business markers drawn earlier
        // cannot be clicked until the video list has loaded.
        setMapListener();
    }

    /**
     * 设定标注监听
     */
    public void setMapListener() {
        // Dispatches on the extras: id 1 is the own-position marker and returns false, type "bus"
        // opens business details, and anything else is treated as a video marker. Both of those
        // cases return true.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean isClicked = true;
                if (marker.getExtraInfo().getInt("id") == 1) {
                    isClicked = false;
                } else {
                    if (marker.getExtraInfo().getString("type").equals("bus")) {
                        // mBusPoint is read later by get_app_business_info, showOther, initBus and
                        // the action-bar handlers.
                        mBusPoint = (MapBusEntity) marker.getExtraInfo().getSerializable("bean");
                        get_app_business_info();
                        mScrollLayout.setToOpen();
                        // isCollect's reply writes collect_TV, which showOther looks up the first
                        // time the bottom bar is shown.
                        isCollect(Share.getInstance(MapActivity.this).getUser_ID(), mBusPoint.getBusiness_id());
                        // hideOther empties the list and hides both title bars, so the details
                        // header built by initBus takes over the panel.
                        hideOther();
                        showOther();
                    } else {
                        infoBean = (MapBean.InfoBean) marker.getExtraInfo().getSerializable("bean");
                        location = marker.getExtraInfo().getString("location");
                        // Only one video marker shows the selected icon at a time: the previous
                        // one is reset before this one is marked.
                        if (mClickMarker != null) {
                            mClickMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_markb));
                        }
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_markc));
                        mClickMarker = marker;
                        infoBean = (MapBean.InfoBean) marker.getExtraInfo().getSerializable("bean");
                        // Example: location "a,b" with address "X" gives "geo:a,b?q=X", which the
                        // route button opens.
                        zhongdian = "geo:" + infoBean.getLocation() + "?q=" + infoBean.getAll_address();


                        setPopuWindowContent(infoBean);
                        Log.e("123", "location is " + zhongdian + infoBean.getLocation());
                        Log.e("123", "location is " + marker.getExtraInfo().getString("location"));
                        // The list panel collapses to its exit strip before the popup is shown at
                        // the bottom of the map view.
                        mScrollLayout.setToExit();
                        popWindow.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
                    }
                }
                return isClicked;
            }
        });

    }

    /**
     * 弹出小窗口
     *
     * @param pBean
     */
    public void setPopuWindowContent(MapBean.InfoBean pBean) {
        // Loads the user image through VolleyHttpRequest, with the loading drawable as both
        // placeholder and error image. It then fills in the name, the level as "LV." plus the
        // level, and the address.
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(ivUserPhoto, R.drawable.loading, R.drawable.loading);
        VolleyHttpRequest.Image_Loader(pBean.getUser_image(), imageListener);
        tvUsername.setText(pBean.getUser_name());
        tvJibie.setText("LV." + pBean.getLevel());
        tvAddress.setText(pBean.getAll_address());
        // A sex value of 1 picks one drawable and any other number picks the other; a non-number
        // throws NumberFormatException.
        if (Integer.parseInt(pBean.getSex()) == 1) {
            ivUsersex.setImageResource(R.drawable.nv);
        } else {
            ivUsersex.setImageResource(R.drawable.nan);
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);

        mMapView.onDestroy();
        // The queue exists only if loadNetwork has run.
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    @Override
    protected void onResume() {
        // Resume and pause are forwarded to the map view along with the activity's own lifecycle.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is showing, back is consumed here and the popup is shown again at the
        // bottom; otherwise the default key handling decides.
        boolean flag = false;
        if (keyCode == 4 && popWindow.isShowing()) { // 按下的如果是BACK
            popWindow.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);

        }

        return flag;
    }

    public LatLngBounds getLatLngBounds() {
        // Reads the map bounds on the first call and caches them; later calls return the same
        // bounds even after the map moves.
        if (latLngBounds == null) {
            latLngBounds = mBaiduMap.getMapStatus().bound;
        }
        return latLngBounds;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    private int requestTime;

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Shop reloads on map moves start only after the first shop batch has cleared the map.
        if (!onFirstPoint) {
            Time t = new Time();
            t.setToNow(); // 取得系统时间。
            int second = t.second;
            Log.e("TAG", "Time" + second);
            // A shop reload is sent only when the current second-of-minute is more than 5 ahead
            // of the one stored at the last reload, counting around the minute. For example,
            // last 10 and now 16 gives 6, which
            // sends; now 15 gives 5, which does not. The value runs from 0 to 59 and starts at 0,
            // so the first pan needs a second of 6 or more.
            if ((second - requestTime + 60) % 60 > 5) {
                requestTime = second;
                // The new shop search is centred on the map's target after the move.
                LatLng latLng = mapStatus.target;
                get_shop(latLng.latitude + "," + latLng.longitude);
            }
        }

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    /**
     * 自定义地图选择框
     */
    public void DiaLog() {
        // Dialog with two map-app options and a cancel button. Each option uses Util.isAvilible to
        // check whether its package is installed. If it is, the app is launched on the last
        // clicked video marker; otherwise a toast appears, followed by a dialog whose confirm
        // button opens the package's store page.
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(MapActivity.this).inflate(R.layout.choose_pop, null);
        final Dialog dialog = new AlertDialog.Builder(MapActivity.this).create();
        TextView google = (TextView) contentView.findViewById(R.id.google_Map);
        TextView baidu = (TextView) contentView.findViewById(R.id.baidu_Map);
        TextView quxiao = (TextView) contentView.findViewById(R.id.map_quxiao);
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isAvilible(MapActivity.this, "com.google.android.apps.maps")) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(zhongdian));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    MapActivity.this.startActivity(intent);
                } else {
                    Toast.makeText(MapActivity.this, "google no", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this);
                    builder.setTitle(getResources().getString(R.string.map_google));
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            MapActivity.this.startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
        });
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isAvilible(MapActivity.this, "com.baidu.BaiduMap")) {
                    try {
                        // The marker's location is converted from GPS to the map's system and
                        // passed as "lat,lng" in an intent URI, with the trimmed address as title
                        // and content. A malformed URI is caught and only logged.
                        String[] jwd = infoBean.getLocation().split(",");
                        double weidu = Double.parseDouble(jwd[0]);
                        double jingdu = Double.parseDouble(jwd[1]);
                        LatLng point = new LatLng(weidu, jingdu);
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(point);
                        LatLng desLatLng = converter.convert();
                        String location = desLatLng.latitude
                                + "," + desLatLng.longitude;
                        Intent intent = Intent.getIntent("intent://map/marker?location=" + location
                                + "&title=" + infoBean.getAll_address().trim() + "&content=" + infoBean.getAll_address().trim() + "&src=examplecompany|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        MapActivity.this.startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(MapActivity.this, "baidu no", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this);
                    builder.setTitle(getResources().getString(R.string.map_baidu));
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            MapActivity.this.startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The content view is set after show, replacing the layout that the AlertDialog puts into
        // its window when it is shown.
        dialog.show();
        dialog.getWindow().setContentView(contentView);
    }


    /**
     * 网络请求线程
     */
    Thread thread = new Thread() {
        // Shared thread started by both showLocation overloads; its run only calls
        // loadNetwork(URL).
        @Override
        public void run() {
            loadNetwork(URL);
        }

    };

    // 设置手风琴状态变化监听
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float progress) {
            // Fades the panel background as it moves: alpha is 255 minus 255 times the progress,
            // clamped to 0..255. Progress 0.4 subtracts 102, giving 153, and progress 1 gives 0.
            // Negative progress leaves the alpha unchanged.
            if (progress >= 0) {
                float precent = 255 * progress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                mScrollLayout.getBackground().setAlpha(255 - (int) precent);
            }
            // Any panel movement hides text_foot.
            if (text_foot.getVisibility() == View.VISIBLE) {
                text_foot.setVisibility(View.GONE);
            }

        }

        @Override
        public void onScrollFinished(ScrollLayout.Status status) {
            // text_foot reappears only when the panel settles at its exit position.
            if (status.equals(ScrollLayout.Status.EXIT)) {
                text_foot.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onChildScroll(int top) {
        }
    };


    /**
     * 直播，商家，产品   行的接口
     *
     * @param PAGE
     */
    public void get_bus(String arg, final String type, final int PAGE) {
        VolleyHandler<String> org = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String jsonString) {
                // Later pages apply only to video and are appended to mVideoData. The check reads
                // the TYPE field when the reply arrives, so a later-page reply that lands after a
                // switch to another tab changes nothing.
                if (PAGE > 1) {
                    if (TYPE.equals("video")) {
                        List<PlayListEntity> data = PlayerApi.get_playerlist(jsonString);
                        if (data.size() > 0) {
                            mVideoData.addAll(data);
                            videoAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (type.equals("bus")) {
                        // For page 1, the reply is parsed according to the type argument, a new
                        // adapter replaces the old one, and the empty text is chosen from the
                        // result size.
                        mScrollData = PlayerApi.Analysis_MapBus(jsonString);

                        adapter = new MapBusAdapter(MapActivity.this, mScrollData);
                        listView.setAdapter(adapter);
                        setEmptyView("bus", mScrollData.size());
                    } else if (type.equals("video")) {

                        mVideoData = PlayerApi.get_playerlist(jsonString);
                        videoAdapter = new MapVideoAdapter(MapActivity.this, mVideoData);
                        listView.setAdapter(videoAdapter);
                        setEmptyView("video", mVideoData.size());
                    } else if (type.equals("products")) {
                        mProductData = PlayerApi.getMapProducts(jsonString);
                        productsAdapter = new ProductsAdapter(MapActivity.this, mProductData);
                        listView.setAdapter(productsAdapter);
                        setEmptyView("products", mProductData.size());
                    }
                }
            }


            @Override
            public void reqError(String errorMessage) {
            }
        };
        // The request carries the search centre, the user's stored lat,lng, the type, the page
        // number and range.
        Log.e("TAG", PlayerApi.map_Getbus(arg, ZhiBoApplication.getlat() + "," + ZhiBoApplication.getlng(), type, String.valueOf(PAGE), range));
        VolleyHttpRequest.String_request(PlayerApi.map_Getbus(arg, ZhiBoApplication.getlat() + "," + ZhiBoApplication.getlng(), type, String.valueOf(PAGE), range), org);
    }


    /**
     * @param arg
     * @param type
     * @param PAGE
     * @param title 搜索
     */
    public void get_bus(String arg, final String type, int PAGE, String title) {
        VolleyHandler<String> org = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String jsonString) {
                // Search replies always replace the list with a new adapter for the type and leave
                // the empty-view text as it was. Video results are held only by the new adapter,
                // and mVideoData keeps the previous list.
                if (type.equals("bus")) {
                    mScrollData = PlayerApi.Analysis_MapBus(jsonString);
                    adapter = new MapBusAdapter(MapActivity.this, mScrollData);
                    listView.setAdapter(adapter);
                } else if (type.equals("video")) {
                    List<PlayListEntity> mData = PlayerApi.get_playerlist(jsonString);
                    Log.e("TAG", "size=" + mData.size());
                    videoAdapter = new MapVideoAdapter(MapActivity.this, mData);
                    listView.setAdapter(videoAdapter);
                } else if (type.equals("products")) {
                    mProductData = PlayerApi.getMapProducts(jsonString);
                    productsAdapter = new ProductsAdapter(MapActivity.this, mProductData);
                    listView.setAdapter(productsAdapter);
                }
            }


            @Override
            public void reqError(String errorMessage) {
            }
        };
        // The same request as the paging overload, with the search title added before range.
        VolleyHttpRequest.String_request(PlayerApi.map_Getbus(arg, ZhiBoApplication.getlat() + "," + ZhiBoApplication.getlng(), type, String.valueOf(PAGE), title, range), org);
    }


    /**
     * 没有信息的ListView
     *
     * @param TYPE
     * @param l
     */
    public void setEmptyView(String TYPE, int l) {
        // Sets the no-results text for the given type only when the count is 0 or less. An unknown
        // type changes nothing, and a positive count keeps the current empty view.
        if (l <= 0) {
            if (TYPE.equals("video")) {
                noMessageTV.setText(getResources().getString(R.string.zanwuzhibo));
                listView.setEmptyView(noMessageView);
            }
            if (TYPE.equals("bus")) {
                noMessageTV.setText(getResources().getString(R.string.zanwushangjia));
                listView.setEmptyView(noMessageView);
            }
            if (TYPE.equals("products")) {
                noMessageTV.setText(getResources().getString(R.string.zanwuchanpin));
                listView.setEmptyView(noMessageView);
            }
        }

    }


    public void setEmptyIsLoading() {
        // Shows the loading text in the empty view; the tab handlers call this and then clear the
        // adapter, so the text stays until data arrives.
        noMessageTV.setText(getResources().getString(R.string.is_loading));
        listView.setEmptyView(noMessageView);
    }


    public void hideOther() {
        // Hides both header bars and drops the list adapter, making room for the business details
        // that initBus adds.
        titleBar.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        listView.setAdapter(null);
    }

    public void hideBus() {
        // Removes any details header and footer and hides the bottom action bar; every top tab
        // calls it, so business details do not stay under another list.
        removeHead();
        bottom.setVisibility(View.GONE);
    }

    public void showOther() {
        // Binds the action bar only when it was hidden, so each time it is shown after hideBus the
        // same listeners are bound again. All the handlers read mBusPoint at click time.
        if (bottom.getVisibility() == View.GONE) {
            bottom.setVisibility(View.VISIBLE);
            collect = (RelativeLayout) findViewById(R.id.collect);//收藏
            go = (RelativeLayout) findViewById(R.id.go);//导航
            share = (RelativeLayout) findViewById(R.id.share);
            colse = (RelativeLayout) findViewById(R.id.colse);
            collect_TV = (TextView) findViewById(R.id.collect_tv);
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label decides the action: the plain collect label adds, and any other
                    // label removes. The request replies then update the label.
                    if (collect_TV.getText().equals(getString(R.string.collect))) {
                        add_Collect(Share.getInstance(MapActivity.this).getUser_ID(), mBusPoint.getBusiness_id());
                    } else {
                        remove_Collect(Share.getInstance(MapActivity.this).getUser_ID(), mBusPoint.getBusiness_id());
                    }

                }
            });
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: lat "a", lng "b" and name "N" give "geo:a,b?q=N".
                    Uri mUri = Uri.parse("geo:" + mBusPoint.getLat() + "," + mBusPoint.getLng() + "?q=" + mBusPoint.getBusiness_name());
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    startActivity(mIntent);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs get_app_business_info to have set sharebean; until then the
                    // click does nothing.
                    if (sharebean != null) {
                        showShare(sharebean.getShare_url(), (String) sharebean.getTitle(), sharebean.getDesc(), (String) sharebean.getImage());
                    }
                }
            });
            colse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the details restores the search bar, removes the header and reloads
                    // page 1 of the current TYPE.
                    titleBar.setVisibility(View.VISIBLE);
                    hideBus();
                    getData(PAGE_FIRST);
                }
            });
        }
    }


    /**
     * 产品
     */
    private ProductsDetialAdapter mAdapter;
    /**
     * Business details parsed by get_app_business_info; the parts below are split from it for
     * initBus.
     */
    private ProductsDetialEntity.InfoBean infobean = new ProductsDetialEntity.InfoBean();
    private ProductsDetialEntity.InfoBean.ShopBean shopBean;
    private ProductsDetialEntity.InfoBean.ShareBean sharebean;
    private List<ProductsDetialEntity.InfoBean.ProductsBean> productsList;
    private List<ProductsDetialEntity.InfoBean.ListBean> videosList;
    private View headview, footview;
    /**
     * Business entity from the last clicked business marker.
     */
    private MapBusEntity mBusPoint;

    /**
     * 移除listView的headView和footView
     */
    public void removeHead() {
        // Nulling each reference makes a second call a no-op, which lets initBus call this before
        // every rebuild.
        if (headview != null) {
            listView.removeHeaderView(headview);
            headview = null;
        }
        if (footview != null) {
            listView.removeFooterView(footview);
            footview = null;
        }
    }

    /**
     * 在listView添加商家详情的headView
     */
    public void initBus() {
        Log.e("TAG", "init bus");
        // Clearing the adapter first lets addHeaderView run on platform versions that refuse it
        // while an adapter is set. The empty view is removed so it does not show behind the
        // details.
        listView.setAdapter(null);
        listView.setEmptyView(null);
        removeHead();
        headview = LayoutInflater.from(MapActivity.this).inflate(R.layout.item_products_header, null);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.head_iv_product = (ImageView) headview.findViewById(R.id.iv_products);
        viewHolder.head_tv_name = (TextView) headview.findViewById(R.id.tv_name);
        viewHolder.head_tv_address = (TextView) headview.findViewById(R.id.tv_address);
        viewHolder.head_tv_hangban = (TextView) headview.findViewById(R.id.tv_hangban);
        viewHolder.head_tv_zhankai = (TextView) headview.findViewById(R.id.tv_zhankai);
        viewHolder.head_tv_location = (TextView) headview.findViewById(R.id.tv_location);
        viewHolder.head_tv_tags = (TextView) headview.findViewById(R.id.tv_tags);
        viewHolder.head_tv_discount = (TextView) headview.findViewById(R.id.discount);
        viewHolder.buyrl = (RelativeLayout) headview.findViewById(R.id.buyrl);
        viewHolder.head_tv_btn = (TextView) headview.findViewById(R.id.discountbtn);
        viewHolder.head_tv_forzhibo = (TextView) headview.findViewById(R.id.forzhibo);
        viewHolder.head_tv_recommend = (TextView) headview.findViewById(R.id.tv_recommend);
        // is_apply equal to "0" hides the recommend label; any other value, null included, shows
        // it.
        if ("0".equals(shopBean.getIs_apply())) {
            viewHolder.head_tv_recommend.setVisibility(View.GONE);
        } else {
            viewHolder.head_tv_recommend.setVisibility(View.VISIBLE);
        }
        // Types "2" and "4" leave the buy row at its layout visibility; every other type shows it.
        if (mBusPoint.getType().equals("2") || mBusPoint.getType().equals("4")) {

        } else {
            viewHolder.buyrl.setVisibility(View.VISIBLE);
        }
        // Added as a non-selectable header, so tapping it does not fire list item clicks.
        listView.addHeaderView(headview, null, false);
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.head_iv_product, R.drawable.loading, R.drawable.loading);
        VolleyHttpRequest.Image_Loader(shopBean.getImage(), listener);
        viewHolder.head_tv_name.setText(shopBean.getBusiness_name());


        viewHolder.head_tv_address.setText(shopBean.getBusiness_country());

        viewHolder.head_tv_hangban.setText(shopBean.getBusiness_info());

        viewHolder.head_tv_location.setText(shopBean.getAddress());

        viewHolder.head_tv_tags.setText(shopBean.getTag());
        // The discount is shown with a fixed suffix appended.
        viewHolder.head_tv_discount.setText(mBusPoint.getDiscount() + "折");
        viewHolder.head_tv_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the description to show all of its current lines.
                viewHolder.head_tv_hangban.setMaxLines(viewHolder.head_tv_hangban.getLineCount());
            }
        });
        viewHolder.head_tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // zb_version is parsed as an integer: above 4 the shop URL opens in WebActivity,
                // otherwise in WebActivity2, both as a new task. A non-numeric value throws.
                if (Integer.parseInt(ZhiBoApplication.zb_version) > 4) {
                    Intent intent = new Intent(MapActivity.this, WebActivity.class);
                    intent.putExtra("path", mBusPoint.getShop_url());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MapActivity.this, WebActivity2.class);
                    intent.putExtra("path", mBusPoint.getShop_url());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // The products, videos and shop data come from the last get_app_business_info reply, so
        // videosList must be non-null by this point.
        mAdapter = new ProductsDetialAdapter(MapActivity.this, productsList, videosList, shopBean);

        // The video caption in the header appears only when the business has at least one video.
        if (videosList.size() > 0) {
            viewHolder.head_tv_forzhibo.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(mAdapter);
    }

    /**
     * @param url
     * @param title
     * @param text
     * @param image 分享弹出窗体，以及分享回调
     */
    private void showShare(String url, String title, String text, String image) {
        // Initialises the share SDK on every call and disables SSO during authorisation. The same
        // URL is used for the title link, the content and the site.
        ShareSDK.initSDK(MapActivity.this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(image);
        oks.setUrl(url);
        oks.setSiteUrl(url);
        oks.show(MapActivity.this);
    }

    /**
     * @param userid
     * @param business_id 获取是否收藏
     */
    public void isCollect(String userid, String business_id) {
        VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String jsonString) {
                // Only a reply whose result is "success" changes the label: an info value equal to
                // a fixed text sets the collect label, and anything else sets the collected label.
                // Malformed JSON is logged and the label kept.
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.optString("result").equals("success")) {
                        if (jsonObject.optString("info").equals("未收藏")) {
                            collect_TV.setText(getString(R.string.collect));
                        } else {
                            collect_TV.setText(getString(R.string.already_collect));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String errorMessage) {
            }
        };
        Log.e("TAG", PlayerApi.get_collect_is(userid, business_id));
        VolleyHttpRequest.String_request(PlayerApi.get_collect_is(userid, business_id), volleyHandler);
    }

    /**
     * @param userid
     * @param business_id 添加收藏
     */
    public void add_Collect(String userid, String business_id) {
        VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String jsonString) {
                // Any successful reply sets the collected label without reading the body; errors
                // leave the label unchanged.
                collect_TV.setText(getString(R.string.already_collect));
            }

            @Override
            public void reqError(String errorMessage) {

            }
        };
        Log.e("TAG", PlayerApi.get_collect_add(userid, business_id));
        VolleyHttpRequest.String_request(PlayerApi.get_collect_add(userid, business_id), volleyHandler);
    }

    /**
     * @param userid
     * @param business_id 移除收藏
     */
    public void remove_Collect(String userid, String business_id) {
        VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String jsonString) {
                // Any successful reply restores the collect label.
                collect_TV.setText(getString(R.string.collect));
            }

            @Override
            public void reqError(String errorMessage) {

            }
        };
        Log.e("TAG", PlayerApi.get_collect_is(userid, business_id));
        VolleyHttpRequest.String_request(PlayerApi.get_collect_remove(userid, business_id), volleyHandler);
    }

    public void set_temp_text() {
        VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String jsonString) {
            }

            @Override
            public void reqError(String errorMessage) {
            }
        };
        // Sends a request tagged with the user id when the screen opens; the reply is ignored.
        VolleyHttpRequest.String_request(PlayerApi.set_temp_text(Share.getInstance(MapActivity.this).getUser_ID()), volleyHandler);
        Log.e("TAG", "AAA" + PlayerApi.set_temp_text(Share.getInstance(MapActivity.this).getUser_ID()));
    }

    /**
     * 获取商铺详情
     */
    public void get_app_business_info() {
        VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String jsonString) {
                // Stores the shop, share, products and videos parts before initBus builds the
                // header and list from them; failures leave the previous details in place.
                infobean = PlayerApi.getProducsDetial(jsonString);
                shopBean = infobean.getShop();
                sharebean = infobean.getShare();
                productsList = infobean.getProducts();
                videosList = infobean.getList();
                initBus();
            }

            @Override
            public void reqError(String errorMessage) {

            }
        };
        Log.e("TAG", "URL" + PlayerApi.get_Business(mBusPoint.getBusiness_id()));
        // The request uses the business id of the marker clicked last.
        VolleyHttpRequest.String_request(PlayerApi.get_Business(mBusPoint.getBusiness_id()), volleyHandler);
    }


    private class ViewHolder {
        /**
         * Holds the detail header's views so that initBus's click handlers can reach them.
         */
        ImageView head_iv_product;
        TextView head_tv_name;
        TextView head_tv_address;
        TextView head_tv_hangban;
        TextView head_tv_zhankai;
        TextView head_tv_location;
        TextView head_tv_tags;
        TextView head_tv_discount;
        TextView head_tv_recommend;
        TextView head_tv_forzhibo;


        TextView head_tv_btn;
        RelativeLayout buyrl;
    }

    /**
     * 定位
     */
    class MyListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // GPS, network and offline fixes each show a toast and recentre the map through
            // showLocation, which also starts the marker thread; other result types are ignored.
            int locType = location.getLocType();
            if (locType == BDLocation.TypeGpsLocation) {
                Toast.makeText(getApplicationContext(), "GPS" + "定位成功", Toast.LENGTH_SHORT).show();
                showLocation(location);

            } else if (locType == BDLocation.TypeNetWorkLocation) {
                Toast.makeText(getApplicationContext(), "网络定位成功", Toast.LENGTH_SHORT).show();
                showLocation(location);
            } else if (locType == BDLocation.TypeOffLineLocation) {
                Toast.makeText(getApplicationContext(), "离线定位成功", Toast.LENGTH_SHORT).show();
                showLocation(location);
            }
        }
    }


}
