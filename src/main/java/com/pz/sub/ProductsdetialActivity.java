/*
 * Shows a shop's detail page, loaded from the URL passed in the intent's url extra. initViews puts
 * up a loading dialog, inflates a header into the list, hooks the share button and calls getData.
 * A successful reply is parsed into the shop, share, product and video fields. Message 11 is then
 * posted to the handler, which fills the header, builds the list adapter and closes the dialog; a
 * failed reply only closes the dialog. The static md is overwritten with each new instance's
 * dialog, and onDestroy clears it only while it still holds this instance's dialog.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torletra.zxqc.R;
import com.pz.adapter.ProductsDetialAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.ProductsDetialEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;
import com.pz.util.ShareContentCustomizeDemo;
import com.pz.widget.MyTitleView;

import java.util.List;

public class ProductsdetialActivity extends Activity {


    private ListView mListview;//内容列表体
    private MyTitleView mTitles;//标题栏控件
    private ProductsDetialAdapter mAdapter;//内容列表体的适配器
    private String productsurl;//浏览的产品跳转到本Activity的链接，由此请求网络
    private View headview;//产品列表的头部视图
    private ImageView head_iv_product;//产品头部的大头像
    private TextView head_tv_name;//产品头部的产品店铺名称
    private TextView head_tv_address;//产品头部的产品汇兑地址
    private TextView head_tv_hangban;//产品头部的产品简介
    private TextView head_tv_tags;//产品头部的产品标签
    private TextView head_tv_zhankai;//展开产品简介
    private TextView head_tv_location;//产品的详细地址
    private TextView head_tv_recommend;//店铺是否推荐
    private RequestQueue mQueue;//网络请求队列
    /**
     * Starts as an empty bean and is replaced by the parsed result of each successful reply.
     */
    private ProductsDetialEntity.InfoBean infobean =new ProductsDetialEntity.InfoBean();//产品详情分析所有内容
    private ProductsDetialEntity.InfoBean.ShopBean shopBean;//店铺信息
    private ProductsDetialEntity.InfoBean.ShareBean sharebean;//分享信息
    private List<ProductsDetialEntity.InfoBean.ProductsBean> productsList;//店铺分类
    private List<ProductsDetialEntity.InfoBean.ListBean> videosList;//视频列表
    private TextView head_tv_qianzheng;
    private LinearLayout head_ll_tags;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so message
     * 11 makes setViewsContent run on the UI thread; any other message code is ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==11){
                setViewsContent();
                // The dialog closes only after the views have been filled.
                myDialog.closeMyDialog();
            }
        }
    };

    /**
     * Static, so one slot is shared by all instances; each initViews overwrites it with that
     * instance's dialog.
     */
    public static MyDialog md;//加载dialog
    private MyDialog myDialog;//本实例的加载dialog

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares identity so that destroying an older instance does not clear a dialog that a
        // newer instance has since stored.
        if (md == myDialog) {
            md = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productsdetial);
        productsurl = getIntent().getStringExtra("url");
        initViews();
    }

    /**
     * 设置组件中的内容与事件
     */
    private void setViewsContent() {
        // Reached only from the handler after a successful parse, so shopBean is expected to be
        // set; this log line dereferences it before anything else.
        Log.e("TAG", "setViewsContent: shopbean is "+shopBean.toString());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(head_iv_product, R.drawable.loading, R.drawable.loading);
        VolleyHttpRequest.Image_Loader(shopBean.getImage(), listener);
        head_tv_name.setText(shopBean.getBusiness_name());
        head_tv_address.setText(shopBean.getBusiness_country());
        head_tv_hangban.setText(shopBean.getBusiness_info());
        head_tv_location.setText(shopBean.getAddress());
        head_tv_tags.setText(shopBean.getTag());
        // Only the exact string "0" hides the badge; any other value, including null, leaves it
        // visible.
        if ("0".equals(shopBean.getIs_apply())) {//判断这家店铺是否为推荐店铺
            head_tv_recommend.setVisibility(View.GONE);
        } else {
            head_tv_recommend.setVisibility(View.VISIBLE);
        }
        // The header was added in initViews before this adapter is set, the order that older
        // ListView versions require for header views.
        mAdapter = new ProductsDetialAdapter(this, productsList, videosList, shopBean);
        mListview.setAdapter(mAdapter);
        head_tv_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the maximum line count to the line count the view reports; nothing here
                // lowers it again, so the text does not collapse on a second tap.
                head_tv_hangban.setMaxLines(head_tv_hangban.getLineCount());
            }
        });
    }


    /**
     * onCreate()中的主要初始化的方法体
     */
    private void initViews() {
        //自定义dialog弹出框
        myDialog = new MyDialog(this);
        // Publishes this instance's dialog through the static md, replacing any earlier
        // instance's.
        md = myDialog;
        myDialog.show();
        mTitles = (MyTitleView) findViewById(R.id.mtv_title);
        mListview = (ListView) findViewById(R.id.ml_content);
        headview = LayoutInflater.from(this).inflate(R.layout.item_products_header, null);
        //头部中的控件的初始化
        head_iv_product = (ImageView) headview.findViewById(R.id.iv_products);
        head_tv_name = (TextView) headview.findViewById(R.id.tv_name);
        head_tv_address = (TextView) headview.findViewById(R.id.tv_address);
        head_tv_hangban = (TextView) headview.findViewById(R.id.tv_hangban);
        head_tv_zhankai = (TextView) headview.findViewById(R.id.tv_zhankai);
        head_tv_location = (TextView) headview.findViewById(R.id.tv_location);
        head_tv_recommend = (TextView) headview.findViewById(R.id.tv_recommend);
        head_tv_tags = (TextView) headview.findViewById(R.id.tv_tags);
        mListview.setHeaderDividersEnabled(false);
        // Adds the inflated header as a selectable first row; its child views stay empty until
        // setViewsContent fills them.
        mListview.addHeaderView(headview, null, true);
        mTitles.setTitleText(getResources().getString(R.string.productsdetial));
        mTitles.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sharebean is only set once a reply arrives, so a tap before then does nothing.
                if (sharebean == null) {
                    return;
                }
                // The title and image are cast to String, so the parsed share data must hold
                // strings in those fields or the tap throws ClassCastException.
                showShare(sharebean.getShare_url(),
                        (String) sharebean.getTitle(),
                        sharebean.getDesc(),
                        (String) sharebean.getImage());
            }
        });
        // Starts the request last, after every header view is bound, since the reply fills those
        // views.
        getData(productsurl);
        Log.e("TAG", "initViews: url __ products " + productsurl);
    }

    private void showShare(String url,String title,String srcText,String imageURL) {
        // Initialises the sharing SDK again on every tap before building the share panel.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(srcText);
        oks.setImageUrl(imageURL);
        // The same link serves as title link, shared URL and site URL.
        oks.setUrl(url);
        oks.setSiteUrl(url);
        oks.show(this);
    }


    /**
     * 通过Volley的网络请求Json数据
     *
     * @param netUrl 产品的网络请求链接
     */
    public void loadNetwork(String netUrl) {
        // Creates a new Volley queue on each call instead of using the shared request helper; the
        // listeners then parse and post message 11 exactly as getData does.
        mQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(netUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        infobean = PlayerApi.getProducsDetial(response);
                        shopBean = infobean.getShop();
                        sharebean = infobean.getShare();
                        productsList = infobean.getProducts();
                        videosList = infobean.getList();
                        handler.sendEmptyMessage(11);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // On failure only the dialog closes; the header and list stay empty.
                myDialog.closeMyDialog();
            }
        });
        mQueue.add(stringRequest);
    }

    /**
     * 通过Volley的网络请求Json数据
     *
     * @param url 产品的网络请求链接
     */
    public void getData(String url) {
        // Goes through the app's VolleyHttpRequest helper; on success every parsed field is stored
        // before message 11 is sent, so setViewsContent sees a complete set.
        VolleyHandler<String> handler1 = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                Log.e("TAG", "产品详情的json数据 " + s);
                infobean= PlayerApi.getProducsDetial(s);
                shopBean = infobean.getShop();
                sharebean = infobean.getShare();
                productsList = infobean.getProducts();
                videosList = infobean.getList();
                handler.sendEmptyMessage(11);
            }

            @Override
            public void reqError(String s) {
                Log.e("TAG",s.toString());
                // A failed request leaves shopBean, sharebean and both lists unset and never sends
                // message 11, so setViewsContent is not reached.
                myDialog.closeMyDialog();
            }
        };
        VolleyHttpRequest.String_request(url,handler1);
    }

}
