/*
 * Lists entries from the get_favorite endpoint, requested with the current location, the logged-in
 * user's ID and "2", and shows a loading dialog until the reply arrives. onCreate queues the
 * request before any view exists, and onCreateView builds the list and its adapter over listBeens.
 * The reply replaces the list, feeds the adapter and posts message 10 to the handler, which sets
 * the empty view when nothing came back.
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
import com.pz.adapter.MallAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.MallEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;
import com.pz.util.Share;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends Fragment {
    /**
     * Each fragment's own loading dialog, closed by its own reply.
     */
    public MyDialog md;
    private RelativeLayout noLayout;
    private TextView follow_no_btn;
    private View view;
    private String URL;
    private ListView lvMalls;
    private List<MallEntity.InfoBean.ListBean> listBeens =new ArrayList<MallEntity.InfoBean.ListBean>();
    private RequestQueue mQueue;
    private MallAdapter mAdapter;
    /**
     * Creates the fragment with position stored in its arguments bundle.
     */
    public static MallFragment getFragments(int position){
        MallFragment fragment=new MallFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location is sent as one "lat,lng" string, so 31.2 and 121.5 become "31.2,121.5".
        URL = PlayerApi.get_favorite(ZhiBoApplication.getlat() + "," + ZhiBoApplication.getlng(), Share.getInstance(getActivity()).getUser_ID(),"2");
        getData(URL);
        // The dialog is created after the request is queued, and the reply's callbacks close it,
        // so they rely on md existing by the time they run.
        md = new MyDialog(getActivity());
        md.show();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied against
        // the container.
        view = inflater.inflate(R.layout.fragment_products, null);
        noLayout=(RelativeLayout)view.findViewById(R.id.follow_no_layout);
        lvMalls= (ListView) view.findViewById(R.id.rv_products);
        // The adapter starts on the initial empty list; the reply hands it the new list through
        // setData.
        mAdapter = new MallAdapter(getActivity(),listBeens);
        lvMalls.setAdapter(mAdapter);

        return view;
    }

    public void getData(String URL){

        VolleyHandler<String> handler1 = new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String sdd) {

                // Replaces the list field with a new object, and the handler's size check reads
                // this new list. mAdapter comes from onCreateView, so this callback relies on the
                // view being created before the reply arrives.
                listBeens = PlayerApi.getMall(sdd);
                handler.sendEmptyMessage(10);
                mAdapter.setData(listBeens);
                md.closeMyDialog();
            }

            @Override
            public void reqError(String arg0) {
                // On failure the dialog closes and the error is logged; the list stays empty and
                // no empty view is set.
                md.closeMyDialog();
                Log.e("TAG",arg0.toString());

            }
        };
        VolleyHttpRequest.String_request(URL, handler1);
    }


    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only an empty reply is handled here: the dialog is closed again, the no-data layout
            // becomes the list's empty view and its button text is set.
            if (msg.what == 10 ){
                if(listBeens.size()==0){
                    md.closeMyDialog();
                    lvMalls.setEmptyView(noLayout);
                    follow_no_btn= (TextView)view.findViewById(R.id.follow_no_btn);
                    follow_no_btn.setText(R.string.zanwushoucangshanghu);
                }
            }
        }
    };
}
