/*
 * Lists either photo sets or photographers, chosen by the int "title" extra. getData sends the
 * request that matches the mode. On success the response is parsed into mdata and placed in a new
 * PhotoListAdapter. The sort bar opens FiltrateActivity for a result, and the type and sort
 * indexes it returns are stored in type_num and sort_num, then used by the next getData call.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.PhotoListAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.ui.tab.TabActivity;

import java.util.List;

public class PhotoListActivity extends Activity {
    private ImageView back;
    private TextView lv_title, tv_sort, tv_type;
    private ListView listView;
    //启动类型
    private int title;
    //产品类型
    private String type;
    //排序类型
    private String sort;
    //产品索引
    private String type_num = "0";
    //排序索引
    private String sort_num = "1";
    //true则表明mNoMessageView没有添加过，可以执行添加的语句
    private boolean isFirst = true;
    private View mNoMessageView;
    //目前先写的页码
    private String page = "1";
    //图集的标识
    public static int PHOTOSET_NUM = 1;
    //摄影师的标识
    public static int PHOTOER_NUM = 2;
    private List mdata;
    private PhotoListAdapter adapter;
    private LinearLayout sort_linear;

    /**
     * 启动图集和摄影师的活动
     */
    public static void StartActivity(Context context, int title) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoset);

        //初始化控件
        sort_linear = (LinearLayout) findViewById(R.id.sort_linear);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_sort = (TextView) findViewById(R.id.tv_range);
        listView = (ListView) findViewById(R.id.listview);
        back = (ImageView) findViewById(R.id.back);
        lv_title = (TextView) findViewById(R.id.title);
        //得到具体的启动
        title = getIntent().getIntExtra("title", 0);
        if (title == PHOTOSET_NUM) {
            lv_title.setText(R.string.photoset);
        } else if (title == PHOTOER_NUM) {
            lv_title.setText(R.string.photoer);
        }

        //启动筛选过滤的界面
        sort_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state view is inflated and attached only once, because a view that
                // already has a parent cannot be added to another one.
                if (isFirst) {
                    mNoMessageView = LayoutInflater.from(PhotoListActivity.this).inflate(R.layout.no_message, null);
                    TextView mNoMessageTV = (TextView) mNoMessageView.findViewById(R.id.follow_no_text);
                    mNoMessageTV.setText(getString(R.string.search_jieguo_wu));
                    ((ViewGroup) (listView.getParent())).addView(mNoMessageView);
                    listView.setEmptyView(mNoMessageView);
                    isFirst = false;
                }
                if (title == PHOTOSET_NUM) {
                    //启动图集的筛选界面
                    Intent intent = getIntent();
                    intent.setClass(PhotoListActivity.this, FiltrateActivity.class);
                    intent.putExtra("title", title);
                    PhotoListActivity.this.startActivityForResult(intent, PHOTOSET_NUM);
                } else {
                    //启动摄影师的筛选界面
                    Intent intent = getIntent();
                    intent.setClass(PhotoListActivity.this, FiltrateActivity.class);
                    intent.putExtra("title", title);
                    PhotoListActivity.this.startActivityForResult(intent, PHOTOER_NUM);
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //得到数据
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode, not requestCode, so FiltrateActivity must return 1
        // or 2. Any other code, including RESULT_OK (-1) or RESULT_CANCELED (0), is ignored, and
        // data is then never read.
        if (resultCode == PHOTOSET_NUM) {
            type = data.getStringExtra(FiltrateActivity.TYPE_NAME);
            sort = data.getStringExtra(FiltrateActivity.SORT_NAME);
            type_num = data.getStringExtra(FiltrateActivity.TYPE_INDEX_NAME);
            sort_num = data.getStringExtra(FiltrateActivity.SORT_INDEX_NAME);
            tv_type.setText(type);
            tv_sort.setText(sort);
            // Reloads the list with the newly returned type_num and sort_num.
            getData();
        } else if (resultCode == PHOTOER_NUM) {
            type = data.getStringExtra(FiltrateActivity.TYPE_NAME);
            sort = data.getStringExtra(FiltrateActivity.SORT_NAME);
            type_num = data.getStringExtra(FiltrateActivity.TYPE_INDEX_NAME);
            sort_num = data.getStringExtra(FiltrateActivity.SORT_INDEX_NAME);
            tv_type.setText(type);
            tv_sort.setText(sort);
            getData();
        }
    }

    /**
     * 得到数据
     */
    public void getData() {
        if (title == PHOTOSET_NUM) {
            //拿到图集的数据
            getPhotoSetData();
        } else {
            //拿到摄影师的数据
            getPhotoer();
        }
    }

    /**
     * 得到图集的数据
     */
    public void getPhotoSetData() {
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // Each success replaces mdata and builds a new adapter instead of updating the old
                // one.
                mdata = PlayerApi.analysis_journey(response);
                adapter = new PhotoListAdapter(PhotoListActivity.this, mdata);
                listView.setAdapter(adapter);
            }

            @Override
            public void reqError(String error) {

            }
        };
        // Sends TabActivity.mDtTitle, the fixed page, the application's latitude and longitude,
        // both filter indexes, and null as the last argument.
        VolleyHttpRequest.String_request(PlayerApi.get_trip_detail(TabActivity.mDtTitle, page, ZhiBoApplication.getlat(), ZhiBoApplication.getlng(), type_num, sort_num, null), handler);
    }

    /**
     * 得到摄影师的数据
     */
    public void getPhotoer() {
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                //解析数据
                mdata = PlayerApi.analysis_photoer(response);
                // Logs the parsed count before the list is shown.
                Log.e("TAG", "photoer =" + mdata.size());
                adapter = new PhotoListAdapter(PhotoListActivity.this, mdata);
                listView.setAdapter(adapter);
            }

            @Override
            public void reqError(String error) {

            }
        };
        // This request passes the current filter indexes for type and sort.
        VolleyHttpRequest.String_request(PlayerApi.get_photoer(TabActivity.mRange_id, type_num, sort_num), handler);
    }
}
