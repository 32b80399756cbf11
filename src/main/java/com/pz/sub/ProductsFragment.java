/*
 * Shows the user's favorite products in a list. onCreate builds the favorites URL from the
 * location and stored user id, starts the request and shows a loading dialog. onCreateView binds a
 * ProductsAdapter to listBeens. A successful response replaces listBeens and sends message 10 to
 * handler. Handler then shows the empty layout for an empty list or passes the list to the
 * adapter.
 */
package com.pz.sub;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torletra.zxqc.R;
import com.pz.adapter.ProductsAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.ProductsEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;
import com.pz.util.Share;

import java.util.ArrayList;
import java.util.List;

public class ProductsFragment extends Fragment {
    private ListView lvProducts;
    private ProductsAdapter mAdapter;
    private RequestQueue mQueue;
    private String URL;
    private List<ProductsEntity.InfoBean.ListBean> listBeens = new ArrayList<>();
    /**
     * Static reference to the most recent fragment's dialog; each onCreate overwrites it.
     */
    public static MyDialog md;
    private MyDialog mDialog;
    private RelativeLayout noLayout;
    private TextView follow_no_btn;
    private View view;

    public static ProductsFragment getFragments(int position) {
        // Stores the position in the arguments bundle so it is kept with the fragment.
        ProductsFragment f = new ProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location is sent as a single "lat,lng" string, with the page fixed at "1".
        URL = PlayerApi.get_favorite(ZhiBoApplication.getlat()+","+ZhiBoApplication.getlng(), Share.getInstance(getActivity()).getUser_ID(), "1");
        // Started before onCreateView runs; results reach the views only through the message sent
        // to handler.
        getData(URL);
        Log.e("TAG", "onCreate: url: " + URL);

        mDialog = new MyDialog(getActivity());
        md = mDialog;
        // Closed again on both the success and the error path of getData.
        mDialog.show();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10 is the only code sent, and only from a successful getData.
            if (msg.what == 10) {
                // An empty list closes the dialog, shows noLayout as the empty view and sets the
                // no-favorites text on its button.
                if (listBeens.size() == 0) {
                    mDialog.closeMyDialog();
                    lvProducts.setEmptyView(noLayout);
                    follow_no_btn = (TextView) view.findViewById(R.id.follow_no_btn);
                    follow_no_btn.setText(R.string.zanwushoucangcanpin);

                } else {
                    mAdapter.setData(listBeens);
                }
            }
        }

    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so handler can look up follow_no_btn later.
        view = inflater.inflate(R.layout.fragment_products, null);
        noLayout = (RelativeLayout) view.findViewById(R.id.follow_no_layout);
        lvProducts = (ListView) view.findViewById(R.id.rv_products);
        mAdapter = new ProductsAdapter(getActivity(), listBeens);
        lvProducts.setAdapter(mAdapter);
        return view;
    }

    public void getData(String url) {

        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // Replaces the list reference; the adapter still holds the old list until setData
                // runs in handler.
                listBeens = PlayerApi.getProducts(response);
                Log.e("TAG", "产品的json数据" + response);

                ProductsFragment.this.handler.sendEmptyMessage(10);
                mDialog.closeMyDialog();
            }

            @Override
            public void reqError(String error) {
                mDialog.closeMyDialog();
                Log.e("TAG", error.toString());
            }
        };
        VolleyHttpRequest.String_request(url, handler);
    }


}
