/*
 * Hosts two tabbed fragments in one container, one for products and one for merchants. initDatas
 * creates both fragments once. Each tab click restyles the tab labels and underlines, records the
 * type code, builds a request URL from the current location, user id and type, and swaps the
 * matching fragment into fl_content.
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
import com.pz.application.ZhiBoApplication;
import com.pz.util.Share;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends FragmentActivity implements View.OnClickListener{
	// 收藏商品和商户的标注
	private LinearLayout mProduts,mMall;
	// 返回旧的activity
	private ImageView back;
	// 需要的fragment
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	// 商品和商户
	private TextView tv_products,tv_mall;
	// 底部
	private View view_products,view_mall;
	// 请求服务器的url
	private String URL;
	// 1为产品收藏，2为商户收藏
	private String type = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		// initView must run before the restore below calls onClick, because onClick uses the views
		// it looks up, and initDatas must run before mFragments.get.
		initView();
		initDatas();
		// On a fresh start the product fragment is added. After recreation the manager already
		// holds the previous fragment, so only the merchant case is replayed through onClick to
		// restore its tab styling; the product styling set in initView already matches the other
		// case.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragments.get(0)).commit();
		} else if (getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MallFragment) {
			onClick(mMall);
		}
	}

	/**
	 * Index 0 of mFragments is the product fragment and index 1 the merchant fragment, and onClick
	 * relies on this order.
	 */
	private void initDatas() {
		ProductsFragment productsFragment = ProductsFragment.getFragments(0);
		mFragments.add(productsFragment);
		
		MallFragment mallFragment = MallFragment.getFragments(1);
		mFragments.add(mallFragment);
	}

	public void initView() {
		back = (ImageView)findViewById(R.id.my_collection_back);
		mProduts = (LinearLayout)findViewById(R.id.btn_products);
		mMall = (LinearLayout)findViewById(R.id.btn_mall);
		tv_products = (TextView)findViewById(R.id.tv_products);
		view_products = (View)findViewById(R.id.view_products);
		tv_mall = (TextView)findViewById(R.id.tv_mall);
		view_mall = (View)findViewById(R.id.view_mall);
		tv_products.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
		tv_mall.setTextColor(getResources().getColor(R.color.text_geren_color));
		// Invisible keeps the hidden underline's space, so the tab row does not shift when
		// switching.
		view_products.setVisibility(View.VISIBLE);
		view_mall.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		mProduts.setOnClickListener(this);
		mMall.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_collection_back:
			finish();
			break;
		case R.id.btn_products:
			tv_products.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
			tv_mall.setTextColor(getResources().getColor(R.color.text_geren_color));
			view_products.setVisibility(View.VISIBLE);
			view_mall.setVisibility(View.INVISIBLE);
			type = "1";
			// The location is passed as one "lat,lng" string; for example, 30.5 and 114.3 give
			// "30.5,114.3".
			URL = PlayerApi.get_favorite(ZhiBoApplication.getlat()+","+ZhiBoApplication.getlng(), Share.getInstance(this).getUser_ID(), type);
			Log.e("TAG", "产品 URL is "+URL);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragments.get(0)).commit();
			break;
		case R.id.btn_mall:
			tv_mall.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
			tv_products.setTextColor(getResources().getColor(R.color.text_geren_color));
			view_mall.setVisibility(View.VISIBLE);
			view_products.setVisibility(View.INVISIBLE);
			type = "2";
			URL = PlayerApi.get_favorite(ZhiBoApplication.getlat()+","+ZhiBoApplication.getlng(), Share.getInstance(this).getUser_ID(), type);
			Log.e("TAG", "商户 URL is "+URL);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragments.get(1)).commit();
			break;
		default:
			break;
		}
		
	}
}
