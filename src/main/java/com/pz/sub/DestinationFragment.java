/*
 * Shows a grid of destinations inside a support Fragment. onCreateView inflates the layout, shows
 * a progress dialog and calls getData. getData requests the destination list and hands the
 * response to PlayerApi.Analysis_Destination for parsing. It then binds the parsed list to the
 * grid through a GridAdapter. The dialog is closed on either callback.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.GridAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.DestinaEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.CharacterParser;
import com.pz.util.DestinationComparator;
import com.pz.util.MyDialog;
import com.pz.widget.MyGridView;

import java.util.List;

public class DestinationFragment extends Fragment {
    private Context context;
    private View view;
    private TextView title_text;
    private DestinationComparator destinationComparator;
    private List<DestinaEntity> mDatas = null;
    private CharacterParser characterParser;
    private MyGridView gridView;
    private GridAdapter gridAdapter;
    private MyDialog myDialog;

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept as the context for the dialog and adapter. The lifecycle runs
        // onAttach before onCreateView, so it is set before getData uses it.
        context =  activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_destination, container, false);
        myDialog = new MyDialog(context);
        myDialog.show();
        title_text = (TextView) view.findViewById(R.id.titleText);
        gridView = (MyGridView) view.findViewById(R.id.gridView);
        getData();
        return view;
    }

    public void getData(){
        VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String result) {
                // Each successful response replaces mDatas and builds a new adapter, so the grid
                // shows only the latest result.
                mDatas = PlayerApi.Analysis_Destination(result);
                gridAdapter = new GridAdapter(context,mDatas);//热门目的地GRIDAdapter
                gridView.setAdapter(gridAdapter);
                myDialog.closeMyDialog();
            }

            @Override
            public void reqError(String error) {
                // On failure only the dialog closes, and the grid stays without an adapter.
                myDialog.closeMyDialog();
            }
        };
        Log.e("TAG", PlayerApi.get_Destination(""));
        // Passes an empty string where DestinationSearchActivity passes the searched title.
        VolleyHttpRequest.String_request(PlayerApi.get_Destination(""),volleyHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
