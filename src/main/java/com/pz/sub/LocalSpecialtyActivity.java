/*
 * Lists local specialty products near the user's location, filtered by the values passed in the
 * starting Intent. onCreate reads those extras and the location, shows a loading dialog, builds
 * the request URL and sends it. The reply fills the ListView and closes the dialog. The two header
 * rows each open SortActivity with a different tag.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.LocalSpecialtyAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.LocalSpecialtyEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;
import com.pz.widget.MyTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地特产界面
 */
public class LocalSpecialtyActivity extends Activity {
    /**
     * Replaced by the parsed list on each successful reply.
     */
    private List<LocalSpecialtyEntity.InfoBean.ProductsBean> mProList = new ArrayList<>();
    private MyTitleView mtv_title;
    private ListView lv_products;
    private RelativeLayout rl_all, rl_sort;
    private TextView tv_all, tv_sort;
    /**
     * all and sort come from the Intent extras and are null if the caller omitted them; lat and
     * lng are read from ZhiBoApplication.
     */
    private String lat, lng, localurl, all, sort;
    private MyDialog md;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localspecialty);
        // getData must run before initViews and before the URL is built, since both use all, sort,
        // lat and lng.
        getData();
        md = new MyDialog(this);
        // The dialog is shown before the request starts and is closed in both callbacks of
        // get_localspecialty.
        md.show();
        initViews();
        // The URL is built once here and asks for page "1".
        localurl = PlayerApi.get_local_native(lat, lng, sort, all, "1");
        get_localspecialty();
    }

    private void getData() {
        all = (String) getIntent().getStringExtra("all");
        sort = (String) getIntent().getStringExtra("sort");
        lat = ZhiBoApplication.getlat();
        lng = ZhiBoApplication.getlng();
    }

    private void initViews() {
        mtv_title = (MyTitleView) findViewById(R.id.mtv_title);
        mtv_title.setRightImage(0);
        mtv_title.setTitleText(getResources().getString(R.string.localspecialty));
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        rl_sort = (RelativeLayout) findViewById(R.id.rl_sort);
        lv_products = (ListView) findViewById(R.id.lv_products);
        tv_all.setText(all);
        tv_sort.setText(sort);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LocalSpecialtyActivity.this, SortActivity.class);
                // SortActivity receives tag 1 from the all row and tag 2 from the sort row.
                intent.putExtra("tag", 1);
                startActivity(intent);
            }
        });
        rl_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LocalSpecialtyActivity.this, SortActivity.class);
                intent.putExtra("tag", 2);
                startActivity(intent);
            }
        });
    }

    public void get_localspecialty() {
        VolleyHandler<String> vh = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String str) {
                // A new adapter is built over the fresh list on each reply.
                mProList = PlayerApi.get_localspecialty(str);
                lv_products.setAdapter(new LocalSpecialtyAdapter(LocalSpecialtyActivity.this, mProList));
                md.closeMyDialog();
            }

            @Override
            public void reqError(String error) {
                // On error only the dialog is closed; the list stays as it was and no message is
                // shown.
                md.closeMyDialog();
            }
        };
        VolleyHttpRequest.String_request(localurl, vh);
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate on first start, so getData is called twice then;
        // each call re-reads the extras and the current location into the fields.
        getData();
        super.onResume();
    }
}
