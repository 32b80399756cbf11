/*
 * Runs a search screen whose results come from the product search or, when the intent's type extra
 * is "journey", from the journey search. onCreate wires the title bar and at once fires a product
 * search with the box's current trimmed text and page "1", whatever the type. Each tap on the
 * search button repeats the search with the typed text and hides the keyboard. On the first tap
 * only, it also installs an empty-result view for the list. Every successful reply builds a new
 * adapter over the parsed list, so results replace what was shown rather than extend it.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.adapter.ProductsSearchAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.ui.tab.TabActivity;

import java.util.List;

/**
 * 产品搜索页面
 *
 */
public class ProductsSearchActivity extends Activity {

    private RelativeLayout activity_title_search;
    private TextView activity_title_search_btn;
    private EditText activity_title_search_edt;
    private LinearLayout search_all;
    private ImageView left_image;
    private Button activity_title_left_btn;
    private ListView search_list;
    /**
     * Rows of the most recent successful search; reassigned by each reply and set to null when a
     * product search fails.
     */
    private List<com.umeng.message.proguard.T> list;
    private ProductsSearchAdapter adapter;
    private String type;
    /**
     * Guards the one-time creation of the empty-result view, so repeated taps do not add further
     * copies of it to the list's parent.
     */
    private boolean isFirst = true;
    private TextView mNoMessageTV;
    private View mNoMessageView;
    /**
     * Sent with every request; nothing here changes it, so each search asks for page "1".
     */
    private String page = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        activity_title_search = (RelativeLayout) findViewById(R.id.activity_title_search);
        activity_title_search_btn = (TextView) findViewById(R.id.activity_title_search_btn);
        activity_title_search_edt = (EditText) findViewById(R.id.activity_title_search_edt);
        activity_title_left_btn = (Button) findViewById(R.id.activity_title_left_btn);
        activity_title_left_btn.setVisibility(View.VISIBLE);
        activity_title_left_btn.getBackground().setAlpha(0);//0~255透明度值 ，0为完全透明，255为不透明
        activity_title_left_btn.setText("");
        left_image = (ImageView) findViewById(R.id.activity_title_left_image);
        left_image.setVisibility(View.VISIBLE);
        left_image.setImageResource(R.drawable.jiantou_back);
        search_all = (LinearLayout) findViewById(R.id.search_all);
        activity_title_search.setVisibility(View.VISIBLE);
        search_list = (ListView) findViewById(R.id.search_list);
        left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        activity_title_search_btn.setText(getString(R.string.search));
        activity_title_search_edt.setHint(R.string.search_product_hint);

        activity_title_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type extra is read once in onCreate and dereferenced on every tap, so the
                // intent is expected to carry it; any value other than "journey" falls through to
                // the product search.
                if (type.equals("journey")) {
                    get_journey_search(activity_title_search_edt.getText().toString().trim(), page);
                } else {
                    get_product_search(activity_title_search_edt.getText().toString().trim(), page);
                }
                // Dismisses the soft keyboard through the tapped button's window token, and only
                // while an input method is active.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                // 首次搜索时添加空结果提示视图
                if (isFirst == true) {
                    mNoMessageView = LayoutInflater.from(ProductsSearchActivity.this).inflate(R.layout.no_message, null);
                    mNoMessageTV = (TextView) mNoMessageView.findViewById(R.id.follow_no_text);
                    mNoMessageTV.setText(getString(R.string.search_jieguo_wu));
                    ((ViewGroup) search_list.getParent()).addView(mNoMessageView);
                    // Once set, the list shows this view whenever its adapter is null or has no
                    // rows. That covers both an empty reply and the null adapter set after a
                    // failed product search.
                    search_list.setEmptyView(mNoMessageView);
                    isFirst = false;
                }
            }
        });
        // Initial load before any tap uses whatever text the box holds at creation, and always
        // goes to the product search, even when type is "journey".
        get_product_search(activity_title_search_edt.getText().toString().trim(), page);
    }

    public void get_product_search(String title, String page) {
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                // Parses the raw reply into rows; a fresh adapter is made each time instead of
                // updating the old one.
                list = PlayerApi.analysis_productSearch(s);
                Log.e("TAG", list.size() + "");
                adapter = new ProductsSearchAdapter(ProductsSearchActivity.this, list);
                search_list.setAdapter(adapter);
            }

            @Override
            public void reqError(String s) {
                Log.e("TAG", "product search failed: " + s);
                // Dropping the adapter removes the previous results from the screen, so a failed
                // search leaves no stale rows; the toast reports the network failure.
                list = null;
                adapter = null;
                search_list.setAdapter(null);
                Toast.makeText(ProductsSearchActivity.this, getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
            }
        };
        // The request carries the app's stored latitude and longitude, the search text,
        // TabActivity.mDtTitle and the page.
        VolleyHttpRequest.String_request(PlayerApi.products_search(ZhiBoApplication.getlat(), ZhiBoApplication.getlng(), title, TabActivity.mDtTitle, page), handler);
    }

    public void get_journey_search(String title, String page) {
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                list = PlayerApi.analysis_journey(s);
                adapter = new ProductsSearchAdapter(ProductsSearchActivity.this, list);
                search_list.setAdapter(adapter);
            }

            // Failures of the journey search are ignored, so whatever the list last showed stays
            // on screen.
            @Override
            public void reqError(String s) {

            }
        };
        // Takes the same inputs as the product search in a different order, with two further
        // arguments passed as null and the search text last.
        VolleyHttpRequest.String_request(PlayerApi.get_trip_detail(TabActivity.mDtTitle, page, ZhiBoApplication.getlat(), ZhiBoApplication.getlng(),
                null, null, title), handler);

    }
}
