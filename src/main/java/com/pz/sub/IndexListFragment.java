/*
 * Shows the live list and switches between the hot, new and following feeds. tag and page are
 * static, so every instance and the adapter's header tabs share them. onCreateView resets them,
 * shows the loading dialog and calls getData, which requests page 1 and passes the result to
 * setAdapter. setAdapter swaps in a fresh PlayerListAdapter together with its header. Scrolling to
 * the bottom while idle raises page and calls getMore, which appends to the adapter's static list.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torletra.zxqc.R;
import com.pz.adapter.PlayerListAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.GuanZhuListEntity;
import com.pz.entity.PlayListEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.ui.tab.TabActivity;
import com.pz.util.MyDialog;
import com.pz.util.Share;

import java.util.List;

/**
 * 直播: the hot / new lists of video_list (range TabActivity.mDtTitle, so LivaActivity shows the
 * destination's lives) and the following list of fans_video, through PlayerListAdapter, whose
 * header holds the hot and new tabs. Hot and new page on reaching the bottom.
 */
public class IndexListFragment extends Fragment {
    /** "hot", "new" or "guanzhu"; PlayerListAdapter's header tabs set it and page. */
    public static String tag = "hot";
    /**
     * Page last requested for hot or new; raised before each getMore request and lowered again if
     * that same request fails.
     */
    public static int page = 1;
    private Context context;
    private View view;
    private ListView listView;
    /**
     * Header of the current adapter, kept so setAdapter can remove it before adding the next one.
     */
    private View header;
    /**
     * Null until the first getData success; the scroll listener and onResume check it first.
     */
    private PlayerListAdapter adapter;
    private MyDialog myDialog;

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index_list, container, false);
        listView = (ListView) view.findViewById(R.id.index_list_view);
        // The back button is shown only when LivaActivity hosts this fragment; it closes that
        // screen through its static onFinish.
        if (getActivity() instanceof LivaActivity) {
            View back = view.findViewById(R.id.index_list_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LivaActivity.onFinish();
                }
            });
        }
        view.findViewById(R.id.index_list_guanzhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The following list restarts at page 1. No dialog is shown for it, and
                // closeMyDialog in getData only dismisses one that is showing.
                tag = "guanzhu";
                page = 1;
                getData();
            }
        });
        view.findViewById(R.id.index_list_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ChartActivity.class));
            }
        });
        view.findViewById(R.id.index_list_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapActivity.class);
                // Passes the current destination title as range, the same one the hot and new
                // lists are filtered by.
                intent.putExtra("range", TabActivity.mDtTitle);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                // Loads the next page once scrolling stops with the last row visible. getCount
                // includes the header, so with a header and 20 rows it fires when position 20
                // shows. The following feed never pages, and nothing happens before an adapter
                // exists.
                if (scrollState == SCROLL_STATE_IDLE && adapter != null && !PlayerListAdapter.tag.equals("guanzhu")
                        && v.getLastVisiblePosition() == v.getCount() - 1) {
                    page++;
                    getMore();
                }
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
            }
        });
        // The static tag and page may still hold values left by another instance, so each new view
        // starts again from hot, page 1.
        tag = "hot";
        page = 1;
        myDialog = new MyDialog(context);
        // Closed by getData's callback on both success and error.
        myDialog.show();
        getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // PlayerListAdapter's list is static: LivaActivity's list may have replaced it meanwhile.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private String location() {
        return ZhiBoApplication.getlat() + "," + ZhiBoApplication.getlng();
    }

    /** Loads page 1 of the current tag into a new adapter. */
    public void getData() {
        // Captured so a response is built for the tag it was requested with, even if a tab changes
        // tag before it arrives.
        final String type = tag;
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (type.equals("guanzhu")) {
                    // The adapter's video rows read the followed videos from its list too.
                    GuanZhuListEntity entity = PlayerApi.get_index_guanzhu_list(response);
                    setAdapter(new PlayerListAdapter(context, entity.getPlayerEntities(), type, entity));
                } else {
                    // Hot and new rows get an empty GuanZhuListEntity, so the adapter is given one
                    // in both branches.
                    setAdapter(new PlayerListAdapter(context, PlayerApi.get_playerlist(response), type, new GuanZhuListEntity()));
                }
                myDialog.closeMyDialog();
            }

            @Override
            public void reqError(String error) {
                myDialog.closeMyDialog();
            }
        };
        // Following needs the stored user id; hot and new ask for page 1 within the current
        // destination title.
        String url = type.equals("guanzhu")
                ? PlayerApi.get_index_guanzhu(Share.getInstance(context).getUser_ID(), location())
                : PlayerApi.get_playerlist_url(type, "1", location(), TabActivity.mDtTitle);
        VolleyHttpRequest.String_request(url, handler);
    }

    /** Appends page `page` of the adapter's current tag to its shared list. */
    public void getMore() {
        // Page this request is for, compared on failure so a later scroll's increment is not
        // undone. If page 3 fails while page is already 4, page stays 4; if page is still 3, it
        // goes back to 2.
        final int requested = page;
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                List<PlayListEntity> more = PlayerApi.get_playerlist(response);
                // An empty page leaves the list and count as they are.
                if (more.size() != 0) {
                    PlayerListAdapter.list.addAll(more);
                    PlayerListAdapter.count = PlayerListAdapter.list.size();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void reqError(String error) {
                if (page == requested) {
                    page--;
                }
            }
        };
        // Pages by the adapter's own tag within the same destination title.
        VolleyHttpRequest.String_request(PlayerApi.get_playerlist_url(PlayerListAdapter.tag,
                String.valueOf(page), location(), TabActivity.mDtTitle), handler);
    }

    /** The header comes from the adapter and is bound again on each change, so its tabs follow the tag. */
    private void setAdapter(final PlayerListAdapter playerListAdapter) {
        // Without removing the old header, each new adapter would stack another header above the
        // list.
        if (header != null) {
            listView.removeHeaderView(header);
        }
        // h is passed back as the reused view on every data change, so notifyDataSetChanged
        // rebinds this same header in place.
        final View h = playerListAdapter.getHeaderView(0, null, listView);
        header = h;
        // Added before setAdapter so the list wraps the new adapter together with this header.
        listView.addHeaderView(h);
        playerListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                playerListAdapter.getHeaderView(0, h, listView);
            }
        });
        listView.setAdapter(playerListAdapter);
        adapter = playerListAdapter;
    }
}
