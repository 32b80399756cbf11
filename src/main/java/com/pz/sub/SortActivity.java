/*
 * Shows a two-tab filter screen over one list, fetches the filter words once, and hands the two
 * chosen labels to LocalSpecialtyActivity. get_sort parses the response into infoBean and builds a
 * SortLocalAdapter from infoBean, tag and handlerMsg, and tab clicks rebuild that adapter with tag
 * 1 or 2. When the adapter posts a message, handlerMsg reads the same tag field to pick which
 * label gets the name and which entry type msg.obj is cast to. The loading dialog opened in
 * onCreate closes on success, on a failed parse and on a request error.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class SortActivity extends Activity {


    private TextView tv_all;
    private TextView tv_sort;
    private LinearLayout ll_all;
    private LinearLayout ll_paixu;
    /**
     * Starts as a freshly built bean, so a tab clicked before the response arrives still gets a
     * non-null bean. get_sort replaces it only after a successful parse.
     */
    private SortBean.InfoBean infoBean = new SortBean.InfoBean();
    /**
     * 1 means the ll_all tab and tv_all, and 2 means the ll_paixu tab. The intent may also give 0.
     * handlerMsg reads it whenever a message arrives, so it must match the adapter currently
     * shown.
     */
    private int tag;
    private String all;
    private String sort;
    private ListView lv_sort;
    private TextView tv_quxiao;
    private TextView tv_queding;
    private SortLocalAdapter mAdapter;
    private MyDialog md;

    /**
     * These mirror the selected state pushed to ll_all and ll_paixu, and exactly one of them is
     * true after each update.
     */
    private boolean sortSelected;
    private boolean paixuSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        md = new MyDialog(this);
        md.show();
        initViews();
        // initViews has just selected ll_paixu, so the second branch runs here. The lines after it
        // then set tag and the highlight again from the intent.
        if (ll_all.isSelected()) {
            tag = 1;
            sortSelected = false;
            paixuSelected = true;

            ll_all.setSelected(sortSelected);
            ll_paixu.setSelected(paixuSelected);
        } else if (ll_paixu.isSelected()) {
            tag = 2;
            sortSelected = true;
            paixuSelected = false;

            ll_all.setSelected(sortSelected);
            ll_paixu.setSelected(paixuSelected);
        }
        // The intent extra overrides the tag set above and defaults to 0. It must be read before
        // get_sort, because the adapter built on success takes tag. The highlighted row follows it.
        tag = getIntent().getIntExtra("tag", 0);
        // tag 1 highlights ll_all, while 2, or 0 when the extra is missing, highlights ll_paixu.
        sortSelected = tag == 1;
        paixuSelected = !sortSelected;
        ll_all.setSelected(sortSelected);
        ll_paixu.setSelected(paixuSelected);
        get_sort();
    }

    private void initViews() {
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        lv_sort = (ListView) findViewById(R.id.lv_sort);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_paixu = (LinearLayout) findViewById(R.id.ll_paixu);
        tv_all.setText(getResources().getString(R.string.all_sort));
        tv_sort.setText(getResources().getString(R.string.sort_sort));
        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        tv_queding = (TextView) findViewById(R.id.tv_queding);

        sortSelected = false;
        paixuSelected = true;
        ll_all.setSelected(sortSelected);
        ll_paixu.setSelected(paixuSelected);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels hold the resource defaults until handlerMsg writes a picked name, so
                // these are the current choices sent as the "all" and "sort" extras.
                all = (String) tv_all.getText();
                sort = (String) tv_sort.getText();
                Intent intent = new Intent(SortActivity.this, LocalSpecialtyActivity.class);
                intent.putExtra("all", all);
                intent.putExtra("sort", sort);
                startActivity(intent);
            }
        });
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag is set before the adapter is built, so the adapter and handlerMsg see the
                // same value for this tab.
                tag = 1;
                mAdapter = new SortLocalAdapter(SortActivity.this, infoBean, tag, handlerMsg);
                lv_sort.setAdapter(mAdapter);
                sortSelected = true;
                paixuSelected = false;
                ll_all.setSelected(sortSelected);
                ll_paixu.setSelected(paixuSelected);

            }
        });

        ll_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the ll_all tab, but with tag 2, so picks land in tv_sort.
                tag = 2;
                mAdapter = new SortLocalAdapter(SortActivity.this, infoBean, tag, handlerMsg);
                lv_sort.setAdapter(mAdapter);
                sortSelected = false;
                paixuSelected = true;
                ll_all.setSelected(sortSelected);
                ll_paixu.setSelected(paixuSelected);
            }
        });

    }

    /**
     * Created on the main thread, so messages run there and may touch views. tag 1 writes tv_all;
     * any other value, including 0, writes tv_sort. msg.obj is the entry SortLocalAdapter posts.
     */
    private Handler handlerMsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (tag == 1) {
                tv_all.setText(((SortBean.InfoBean.TctypeBean) msg.obj).getName());
            } else {
                tv_sort.setText(((SortBean.InfoBean.OrderBean) msg.obj).getName());
            }
        }
    };

    /**
     * Requests the filter words through VolleyHttpRequest and parses the reply with
     * PlayerApi.get_sort. Any exception during parsing is treated like a null result.
     */
    public void get_sort() {
        String url = "http://service.example/api200/get_filter_words";
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String respone) {
                Log.e("TAG", "reqSuccess: respone sort info : " + respone);
                SortBean.InfoBean parsed;
                try {
                    parsed = PlayerApi.get_sort(respone);
                } catch (Exception e) {
                    parsed = null;
                }
                // On a failed parse only the dialog closes, and infoBean and any adapter already
                // shown stay as they were.
                if (parsed == null) {
                    md.closeMyDialog();
                    return;
                }
                infoBean = parsed;
                // Guarded so that a missing or empty order list does not throw while its first
                // name is logged.
                if (infoBean.getOrder() != null && !infoBean.getOrder().isEmpty()) {
                    Log.e("TAG", "reqSuccess: respone sort info : "
                            + ((SortBean.InfoBean.OrderBean) infoBean.getOrder().get(0)).getName());
                }
                // Uses tag as it stands when the reply arrives, which may come from a tab clicked
                // while loading.
                mAdapter = new SortLocalAdapter(SortActivity.this, infoBean, tag, handlerMsg);
                lv_sort.setAdapter(mAdapter);
                md.closeMyDialog();
            }

            @Override
            public void reqError(String error) {
                // On error the list keeps whatever adapter a tab click may have set, or none.
                md.closeMyDialog();
            }
        };
        VolleyHttpRequest.String_request(url, handler);
    }
}
