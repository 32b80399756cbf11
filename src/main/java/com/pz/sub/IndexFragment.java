/*
 * Builds the home screen: a banner pager filled from the get_banner request, buttons for
 * destination search, the map and local specialties, and a list filled from the get_index request
 * for the signed-in user. Both requests start together when the view is created. Only the list
 * request closes the loading dialog, showing the empty text on an error or when the answer has no
 * areas. Banner pages are ImageViews that open the banner's link in a web screen.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torletra.zxqc.R;
import com.pz.adapter.IndexAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.BannerEntity;
import com.pz.entity.IndexEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;
import com.pz.util.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the banner of get_banner, an entry row (destination search, the map, local specialties)
 * and the feed of get_index (hot areas, hot products, merchants) shown through IndexAdapter.
 */
public class IndexFragment extends Fragment {
    /**
     * Stored in onAttach and used for new views, the dialog, requests and intents.
     */
    private Context context;
    private View view;
    private ViewPager banner;
    private ListView listView;
    private TextView empty;
    private EditText search_edt;
    private MyDialog myDialog;
    /**
     * The pager adapter reads this field on every call, so replacing the list and notifying is
     * enough to show new banners.
     */
    private List<BannerEntity> banners = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index, container, false);
        banner = (ViewPager) view.findViewById(R.id.index_banner);
        listView = (ListView) view.findViewById(R.id.index_list);
        empty = (TextView) view.findViewById(R.id.index_empty);
        search_edt = (EditText) view.findViewById(R.id.index_search_edt);
        view.findViewById(R.id.index_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the typed text as it is, so an empty field is also sent.
                DestinationSearchActivity.StartActivity(context, search_edt.getText().toString());
            }
        });
        view.findViewById(R.id.index_ditu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started by the activity, so TabActivity gets request 1 and DituActivity's result 2
                // (more cities) switches to the destination tab.
                getActivity().startActivityForResult(new Intent(context, DituActivity.class), 1);
            }
        });
        view.findViewById(R.id.index_techan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same first choice SortActivity shows: all categories, default order.
                Intent intent = new Intent(context, LocalSpecialtyActivity.class);
                intent.putExtra("all", getString(R.string.all_sort));
                intent.putExtra("sort", getString(R.string.sort_sort));
                startActivity(intent);
            }
        });
        banner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count starts at 0, so the pager shows no pages until the banner reply
                // arrives.
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {
                // Each page's key object is its ImageView, as returned by instantiateItem.
                return v == o;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                final BannerEntity entity = banners.get(position);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The loading drawable is used both while the image loads and when loading fails.
                VolleyHttpRequest.Image_Loader(entity.getImage_url(),
                        ImageLoader.getImageListener(image, R.drawable.loading, R.drawable.loading));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.parseInt throws NumberFormatException if zb_version is not a
                        // whole number. Otherwise "5" opens WebActivity and "4" opens
                        // WebActivity2.
                        Intent intent = new Intent(context, Integer.parseInt(ZhiBoApplication.zb_version) > 4
                                ? WebActivity.class : WebActivity2.class);
                        intent.putExtra("path", entity.getLink_url());
                        intent.putExtra("title", entity.getTitle());
                        startActivity(intent);
                    }
                });
                // The view must be added to the pager and returned, so that isViewFromObject
                // matches it and destroyItem can remove it.
                parent.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object o) {
                parent.removeView((View) o);
            }
        });
        myDialog = new MyDialog(context);
        // Only getData's callbacks close this dialog; the banner request leaves it alone.
        myDialog.show();
        // The two requests are independent, and their replies may arrive in either order.
        getBanner();
        getData();
        return view;
    }

    public void getBanner() {
        VolleyHttpRequest.String_request(PlayerApi.get_bannerUrl(), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // The list is replaced before notifying, and the pager is hidden when the answer
                // has no banners.
                banners = PlayerApi.analysis_banner(response);
                banner.getAdapter().notifyDataSetChanged();
                banner.setVisibility(banners.size() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void reqError(String error) {
            }
        });
    }

    public void getData() {
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                IndexEntity.InfoBean info = PlayerApi.get_index_list(response);
                // The lists stay null when the answer is not a success, and an empty page has no areas; IndexAdapter needs them.
                if (info.getLocation() == null || info.getLocation().isEmpty()) {
                    // The list's previous adapter, if any, is left in place under the empty text.
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    // Each successful reply builds a fresh IndexAdapter from the new data.
                    listView.setAdapter(new IndexAdapter(context, info));
                }
                myDialog.closeMyDialog();
            }

            @Override
            public void reqError(String error) {
                // An error shows the empty text but leaves any list already shown.
                empty.setVisibility(View.VISIBLE);
                myDialog.closeMyDialog();
            }
        };
        // The index request is made for the signed-in user's id from Share.
        VolleyHttpRequest.String_request(PlayerApi.get_index(Share.getInstance(context).getUser_ID()), handler);
    }
}
