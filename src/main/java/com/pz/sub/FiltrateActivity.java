/*
 * Lets the user pick a category and an order from word lists loaded from the server, then returns
 * both to the caller. The "title" extra selects which list to fetch, and the parsed infoBean feeds
 * one ListView whose adapter is rebuilt with tag 1 (categories) or tag 2 (orders) when the
 * matching tab is tapped. Picks come back through handlerMsg, which stores the name and index for
 * the current tag. Confirming puts these four values on the starting Intent and calls setResult
 * with title as the result code.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.SortLocalAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.SortBean;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;

public class FiltrateActivity extends Activity {

    private SortLocalAdapter mAdapter;
    // chooses which filter words to load; also returned as the result code
    public int title;
    private TextView tv_type,tv_sort,tv_quxiao;
    /**
     * Extra keys under which onConfirm returns the choices.
     */
    public static String TYPE_NAME = "type";
    public static String SORT_NAME = "sort";
    public static String TYPE_INDEX_NAME = "TYPE_INDEX";
    public static String SORT_INDEX_NAME = "SORT_INDEX";
    /**
     * Returned as they are if the user confirms without picking: index "0" and the default labels.
     */
    public String type_index = "0";
    public String sort_index = "0";
    public String type_name = "全部分类";
    public String sort_name = "默认排序";

    private MyDialog md;
    private LinearLayout  linear_sort, linear_type;
    private TextView tv_confirm;
    private  SortBean.InfoBean.TctypeBean type;
    private  SortBean.InfoBean.OrderBean  sort;

    /**
     * Starts empty, so a tab tapped before the response arrives builds its adapter over an empty
     * bean; replaced by the parsed response.
     */
    private SortBean.InfoBean infoBean = new SortBean.InfoBean();
    private ListView lv_sort;
    /**
     * 1 while the category list is shown and 2 while the order list is shown; handlerMsg uses it
     * to decide how to cast msg.obj.
     */
    private int tag = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        linear_type = (LinearLayout) findViewById(R.id.ll_all);
        linear_sort = (LinearLayout) findViewById(R.id.ll_paixu);
        tv_confirm = (TextView) findViewById(R.id.tv_queding);
        tv_type = (TextView) findViewById(R.id.tv_all);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        lv_sort = (ListView) findViewById(R.id.lv_sort);
        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        // 0 when the extra is absent; getData then matches neither constant, sends no request, and
        // nothing closes the dialog shown next.
        title = getIntent().getIntExtra("title", 0);
        md = new MyDialog(this);
        md.show();
        linear_type.setBackgroundColor(Color.WHITE);
        tv_type.setText(getString(R.string.all_sort));
        tv_sort.setText(getString(R.string.sort_sort));

        getData();

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();

            }
        });

        linear_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_type.setBackgroundColor(Color.WHITE);
                linear_sort.setBackgroundColor(getResources().getColor(R.color.sort_backgroung));
                tag =1;
                mAdapter = new SortLocalAdapter(FiltrateActivity.this,infoBean,tag,handlerMsg);
                lv_sort.setAdapter(mAdapter);
            }
        });

        linear_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_sort.setBackgroundColor(Color.WHITE);
                linear_type.setBackgroundColor(getResources().getColor(R.color.sort_backgroung));
                tag = 2;
                mAdapter = new SortLocalAdapter(FiltrateActivity.this,infoBean,tag,handlerMsg);
                lv_sort.setAdapter(mAdapter);
            }
        });
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }
    public void onConfirm() {
        Intent intent = getIntent();
        intent.putExtra(TYPE_NAME, type_name);
        intent.putExtra(SORT_NAME, sort_name);
        intent.putExtra(TYPE_INDEX_NAME, type_index);
        intent.putExtra(SORT_INDEX_NAME, sort_index);
        // The result code is title, e.g. PHOTOSET_NUM, so the caller can tell which filter screen
        // answered. The reused starting Intent also carries its original extras back.
        setResult(title, intent);
        finish();
    }
    /**
     * Handed to every SortLocalAdapter. msg.obj must be a TctypeBean while tag is 1 and an
     * OrderBean otherwise, or the cast throws ClassCastException.
     */
    private Handler handlerMsg = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (tag==1){
                type = (SortBean.InfoBean.TctypeBean) msg.obj;
                tv_type.setText(type.getName());
                type_name = type.getName();
                type_index = type.getIndex();
            }else {
                sort = (SortBean.InfoBean.OrderBean) msg.obj;
                tv_sort.setText(sort.getName());
                sort_name = sort.getName();
                sort_index = sort.getIndex();
            }

        }
    };

    public void getData(){
        if (title == PhotoListActivity.PHOTOSET_NUM){
            get_photoset();
        }else if (title == PhotoListActivity.PHOTOER_NUM){
            get_photoer();
        }

    }

    /**
     * Both fetchers parse with get_journey_sort and build the adapter with the current tag, so the
     * list shows whichever tab is selected when the response arrives.
     */
    public void get_photoer() {
        String url = "http://api.travelapp.example/api200/get_photo_words";

        VolleyHandler<String> handler = new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String str) {
                infoBean = PlayerApi.get_journey_sort(str);
                mAdapter = new SortLocalAdapter(FiltrateActivity.this, infoBean, tag, handlerMsg);
                lv_sort.setAdapter(mAdapter);
                md.closeMyDialog();
            }

            @Override
            public void reqError(String error) {
                md.closeMyDialog();
            }
        };
        VolleyHttpRequest.String_request(url, handler);
    }

    public void get_photoset() {
        String url = "http://api.travelapp.example/api200/get_filter_photo_words";
        VolleyHandler<String> handler = new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String str) {
                infoBean = PlayerApi.get_journey_sort(str);
                mAdapter = new SortLocalAdapter(FiltrateActivity.this, infoBean, tag, handlerMsg);
                lv_sort.setAdapter(mAdapter);
                md.closeMyDialog();
            }

            @Override
            public void reqError(String error) {
                md.closeMyDialog();
            }
        };
        VolleyHttpRequest.String_request(url, handler);
    }
}
