/*
 * Shows two tabs of a user's activities, applied and parted-in, each an ActionAppliedFragment
 * built with that user's endpoint URL. onCreate reads the titles and user_id from the intent,
 * styles the applied tab as selected, prepares both tab fragments in mFragments, and on a fresh
 * start adds a separate applied-list fragment to fl_content. Tab clicks recolor the labels, move
 * the underline and replace the content with the matching prepared fragment.
 */
package com.pz.sub;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;

import java.util.ArrayList;
import java.util.List;

public class MyActionActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tv_mall,tv_products,tv_title;
    private View view_products,view_mall;
    private LinearLayout mMall,mProduts;
    private String partin,applied,title; //参加,申请
    /**
     * Index 0 holds the applied list and index 1 the parted-in list; onClick picks fragments by
     * these indexes.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Endpoint for the selected tab. After onCreate it only feeds the log lines in onClick.
     */
    private String URL;
    private String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaction);
        title = getIntent().getStringExtra("title");
        applied = getIntent().getStringExtra("applied");
        partin = getIntent().getStringExtra("partin");
        user_id = getIntent().getStringExtra("user_id");
        URL = PlayerApi.act_applied(user_id);
        initView();
        initDatas();
        // On recreation the fragment manager restores the shown fragment itself, so adding only on
        // a fresh start avoids a second copy. This fragment is a new instance, not
        // mFragments.get(0), though it uses the same URL.
        if (savedInstanceState == null)
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, ActionAppliedFragment.getFragments(0,URL)).commit();
    }
    private void initDatas() {

        // Positions 0 and 1 match the indexes that onClick uses.
        ActionAppliedFragment appliedFragment = ActionAppliedFragment.getFragments(0,PlayerApi.act_applied(user_id));
        mFragments.add(appliedFragment);
        ActionAppliedFragment partinFragment = ActionAppliedFragment.getFragments(1,PlayerApi.act_parted_in(user_id));
        mFragments.add(partinFragment);
    }

    public void initView() {
        back = (ImageView) this.findViewById(R.id.my_collection_back);
        mProduts = (LinearLayout) this.findViewById(R.id.btn_products);
        mMall = (LinearLayout) this.findViewById(R.id.btn_mall);
        tv_products= (TextView) this.findViewById(R.id.tv_products);
        view_products=this.findViewById(R.id.view_products);
        tv_mall=(TextView) this.findViewById(R.id.tv_mall);
        view_mall=this.findViewById(R.id.view_mall);
        tv_title=(TextView)this.findViewById(R.id.tv_title);
        tv_title.setText(title);
        // tv_mall and btn_mall carry the parted-in tab, while tv_products and btn_products carry
        // the applied tab.
        tv_mall.setText(partin);
        tv_products.setText(applied);
        // The initial state marks the applied tab as selected, matching the fragment added in
        // onCreate.
        tv_products.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
        tv_mall.setTextColor(getResources().getColor(R.color.text_geren_color));
        view_products.setVisibility(View.VISIBLE);
        view_mall.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        mProduts.setOnClickListener(this);
        mMall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_products://申请
                tv_products.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
                tv_mall.setTextColor(getResources().getColor(R.color.text_geren_color));
                view_products.setVisibility(View.VISIBLE);
                view_mall.setVisibility(View.INVISIBLE);
                URL = PlayerApi.act_applied(user_id);
                Log.e("TAG","申请的活动 URL is "+URL);
                // Replace removes whichever fragment is in fl_content, including the one added in
                // onCreate, and shows the prepared applied fragment. No back stack entry is added,
                // so Back leaves the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,mFragments.get(0)).commit();
                break;
            case R.id.my_collection_back:
                this.finish();
                break;
            case  R.id.btn_mall://参加
                tv_mall.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
                tv_products.setTextColor(getResources().getColor(R.color.text_geren_color));
                view_mall.setVisibility(View.VISIBLE);
                view_products.setVisibility(View.INVISIBLE);
                URL = PlayerApi.act_parted_in(user_id);
                Log.e("TAG","参加的活动 URL is "+URL);
                // Same swap for the parted-in tab, using the fragment at index 1.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,mFragments.get(1)).commit();
                break;
            default:
                break;

        }
    }
}
