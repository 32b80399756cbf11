/*
 * Lists follow entries page by page for the user id held by Share. Loading page n first requests
 * page n+1, only to set PushListAdapter.isLoading to true when that next page is empty and to
 * false otherwise. It then requests page n itself through getData. The first successful getData
 * builds the adapter, and later ones append non-empty pages to the same backing list.
 * requestInFlight goes up when a load starts and down when getData's request finishes, and the
 * scroll listener checks it so scrolling does not start a second load while one is pending.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.PushListAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.UserInfoEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 设置页面，消息推送列表
 *
 */
public class PushListActivity extends Activity implements View.OnClickListener {

    private ListView listView;
    private List<UserInfoEntity> list;
    private PushListAdapter adapter;
    private TextView title;
    private ImageView left_image;
    /**
     * Scratch list holding the last parsed page, used both for the look-ahead check and for pages
     * to append.
     */
    private List<UserInfoEntity> list1;

    /**
     * Last page asked for by scrolling; getLoading and getData take their own page parameter,
     * which shadows this field inside them.
     */
    private int page = 1;
    /**
     * Stays true until the first successful getData, so if the first load fails, the next success
     * still creates the adapter.
     */
    private boolean isFirst = true;
    private boolean requestInFlight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        init();
        // Loads page 1 while the field is already 1, so the scroll listener's first increment asks
        // for page 2.
        getLoading(Share.getInstance(PushListActivity.this).getUser_ID(), 1);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Each time scrolling stops with the last row visible and no page is loading,
                    // page rises by one and that page is requested.
                    if (!requestInFlight && view.getLastVisiblePosition() == view.getCount() - 1) {
                        page++;
                        getLoading(Share.getInstance(PushListActivity.this).getUser_ID(), page);

                        // Jumps to the row following the earlier pages: page 2 gives position 11,
                        // page 3 gives 21. It runs right after the request is sent, before the new
                        // rows arrive.
                        listView.setSelection((page - 1) * 10 + 1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void init() {
        listView = (ListView) findViewById(R.id.push_list);
        title = (TextView) findViewById(R.id.activity_title_center_title);
        left_image = (ImageView) findViewById(R.id.activity_title_left_image);
        title.setText(getString(R.string.shezhi_tuisong));
        left_image.setImageResource(R.drawable.jiantou_back);
        left_image.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        left_image.setOnClickListener(this);
    }

    public void getLoading(final String user_id, final int page) {
        // Raised before either request goes out and lowered only in getData's callbacks, so it
        // spans both the look-ahead and the page request.
        requestInFlight = true;
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                list1 = PlayerApi.get_Follow_list(s);
                if (list1.size() != 0) {
                    PushListAdapter.isLoading = false;
                } else {
                    // If the look-ahead fails, this flag keeps its previous value.
                    PushListAdapter.isLoading = true;
                }
                // The requested page itself is fetched after the check of the following page
                // completes, whether or not that check succeeds.
                getData(user_id, page);
            }

            @Override
            public void reqError(String s) {
                getData(user_id, page);
            }
        };
        // Look-ahead request for page + 1, passing the string "null" as third argument where
        // getData passes an empty string.
        String url = PlayerApi.get_Follow_url(user_id, String.valueOf(page + 1), "null");
        VolleyHttpRequest.String_request(url, handler);
    }

    public void getData(String user_id, int page) {
        final VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                requestInFlight = false;
                if (isFirst) {
                    // The first successful reply's list becomes the backing list that later pages
                    // are appended to.
                    list = PlayerApi.get_Follow_list(s);
                    adapter = new PushListAdapter(PushListActivity.this, list);
                    listView.setAdapter(adapter);
                    isFirst = false;
                } else {
                    list1 = PlayerApi.get_Follow_list(s);
                    // An empty page adds nothing and leaves the adapter untouched.
                    if (list1.size() != 0) {
                        list.addAll(list1);
                        listView.requestLayout();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void reqError(String s) {
                requestInFlight = false;
            }
        };
        // Fetches the requested page itself.
        String url = PlayerApi.get_Follow_url(user_id, String.valueOf(page), "");
        VolleyHttpRequest.String_request(url, handler);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.activity_title_left_image:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen's resume to the analytics agent, matched by the pause report in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
