/*
 * Shows the detail page for the destination whose title and range id sit in TabActivity's static
 * fields. onCreate finds the views and sizes six category tiles to a quarter of the screen width.
 * It wires click handlers that either start another activity by retargeting this activity's Intent
 * or open a web page through openWeb, then calls getData. getData sends one range-detail request.
 * Its success callback parses banners, per-category counts and the hot and recommended card lists,
 * hides tiles and sections with nothing to show, and dismisses the progress dialog and loading
 * view.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.CardAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.BannerEntity;
import com.pz.entity.RecEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.ui.tab.TabActivity;
import com.pz.util.MyDialog;
import com.pz.widget.HorizontalListView;
import com.pz.widget.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationDetailActivity extends Activity {
	private TextView title;
	private List<BannerEntity> banners;
	private MyViewPager viewPager;
	private List<RecEntity> recEntities,hotEntities;
	private HorizontalListView hot_card,rec_card;
	private CardAdapter adapter;
	private RelativeLayout recRl,hotRl,loading;
	private ImageView search;
	private MyDialog myDialog;
	private LinearLayout ds_photo,ds_live,ds_path,ds_project,ds_car,ds_car_top;
	private LinearLayout top_three_grid,bottom_three_grid;//自动隐藏
	private int local_data_num=0;//当地特产
	private int special_data_num=0;//行走线路
	private int traffic_data_num=0;//交通住宿
	private int ts_data_num=0;//图说
	private int video_data_num=0;//直播
	/**
	 * Becomes true in reqSuccess once any of the four top-row tiles is hidden. It then decides
	 * whether the traffic entry moves from the bottom row into the top row as ds_car_top.
	 */
	private boolean top_is_hide=false;
    /**
     * Launches with no extras, since this screen reads its destination from TabActivity's static
     * fields rather than from the Intent.
     */
    public static void startActivity(Context context) {
        Intent intent=new Intent(context,DestinationDetailActivity.class);
        context.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_destination_detail);
		WindowManager wm = getWindowManager();
		// The width is in pixels. A 1080-pixel-wide display gives 270-pixel tiles, so four fit in
		// one row.
		int width = wm.getDefaultDisplay().getWidth();//按四分之一屏幕计算
        // One LayoutParams instance is shared by all six tiles below, so they all get the same
        // quarter-width and full-height size.
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams((int)(width/4), ViewGroup.LayoutParams.MATCH_PARENT);
		// The dialog stays up until the detail request completes. It is closed at the end of
		// reqSuccess, or when parsing or the request fails.
		myDialog = new MyDialog(this);
		myDialog.show();
        viewPager = (MyViewPager) findViewById(R.id.my_viewpager);
		title=(TextView) findViewById(R.id.title);
		hot_card=(HorizontalListView) findViewById(R.id.hot_card);
		rec_card=(HorizontalListView) findViewById(R.id.rec_card);
		hotRl=(RelativeLayout) findViewById(R.id.hot);
		recRl=(RelativeLayout) findViewById(R.id.rec);
		search=(ImageView) findViewById(R.id.search);
        loading=(RelativeLayout)findViewById(R.id.loading);
        ImageView back=(ImageView)findViewById(R.id.back);
        top_three_grid=(LinearLayout) findViewById(R.id.top_three_grid);
        bottom_three_grid=(LinearLayout) findViewById(R.id.bottom_three_grid);
        ds_photo=(LinearLayout)findViewById(R.id.ds_photo);//图说
        ds_live=(LinearLayout)findViewById(R.id.ds_live);//直播
        ds_path=(LinearLayout)findViewById(R.id.ds_path);//行走线路
        ds_project=(LinearLayout)findViewById(R.id.ds_project);//当地特产
        ds_car=(LinearLayout)findViewById(R.id.ds_car);//交通住宿
        ds_car_top=(LinearLayout)findViewById(R.id.ds_car_top);//交通住宿
        ds_photo.setLayoutParams(imageViewParams);
        ds_live.setLayoutParams(imageViewParams);
        ds_path.setLayoutParams(imageViewParams);
        ds_project.setLayoutParams(imageViewParams);
        ds_car.setLayoutParams(imageViewParams);
        ds_car_top.setLayoutParams(imageViewParams);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses the Intent that started this activity so its extras travel on. Every
				// handler calls setClass again before starting, so an earlier click that
				// retargeted the same object does not send a later click to the wrong screen.
				Intent intent = getIntent();
				intent.setClass(DestinationDetailActivity.this, ChooseDestinationActivity.class);
				startActivity(intent);
			}
		});

        ds_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.setClass(DestinationDetailActivity.this, JourneyActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_54");
            }
        });
        ds_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.setClass(DestinationDetailActivity.this, LivaActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_52");
            }
        });
        ds_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL carries the current range id and the application's stored latitude
                // and longitude. The destination title becomes the web page title.
                openWeb("http://api.travel.example/myshop/special_line?"+"&range="+ TabActivity.mRange_id+"&lat="+ ZhiBoApplication.getlat()+"&lng="+ ZhiBoApplication.getlng(), TabActivity.mDtTitle);
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_55");
            }
        });
        ds_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb("http://api.travel.example/myshop/local_products?range="+ TabActivity.mRange_id+"&lat="+ ZhiBoApplication.getlat()+"&lng="+ ZhiBoApplication.getlng(), TabActivity.mDtTitle);
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_53");
            }
        });
        ds_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ds_car and ds_car_top open the same page with the same event, so whichever of
                // the two reqSuccess leaves visible behaves identically.
                openWeb("http://api.travel.example/myshop/traffic_products?range="+ TabActivity.mDtTitle+"&range="+TabActivity.mRange_id+"&lat="+ ZhiBoApplication.getlat()+"&lng="+ ZhiBoApplication.getlng(), TabActivity.mDtTitle);
                Log.e("TAG","http://api.travel.example/myshop/traffic_products?range="+ TabActivity.mDtTitle+"&range="+TabActivity.mRange_id+"&lat="+ ZhiBoApplication.getlat()+"&lng="+ ZhiBoApplication.getlng());
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_56");
            }
        });
        ds_car_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb("http://api.travel.example/myshop/traffic_products?range="+ TabActivity.mDtTitle+"&range="+TabActivity.mRange_id+"&lat="+ ZhiBoApplication.getlat()+"&lng="+ ZhiBoApplication.getlng(), TabActivity.mDtTitle);
                Log.e("TAG","http://api.travel.example/myshop/traffic_products?range="+ TabActivity.mDtTitle+"&range="+TabActivity.mRange_id+"&lat="+ ZhiBoApplication.getlat()+"&lng="+ ZhiBoApplication.getlng());
                MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_56");
            }
        });
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DestinationDetailActivity.this, ProductsSearchActivity.class);
                intent.putExtra("type","products");
				startActivity(intent);
				MobclickAgent.onEvent(ZhiBoApplication.getAppContext(), "_57");
			}
		});
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    public void openWeb(String url,String article_title){
        // zb_version must parse as an integer, or parseInt throws NumberFormatException. A value
        // of "5" opens WebActivity and "4" opens WebActivity2. Both receive the same "path" and
        // "title" extras.
        if(Integer.parseInt( ZhiBoApplication.zb_version)> 4){//高版本
            Intent intent = new Intent(getApplicationContext(), WebActivity.class);
            intent.putExtra("path",url);
            intent.putExtra("title",article_title);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getApplicationContext(), WebActivity2.class);
            intent.putExtra("path",url);
            intent.putExtra("title",article_title);
            startActivity(intent);
        }
    }
	public void getData(){
		// The lists are recreated on each call, so a repeated call fills fresh lists instead of
		// appending to old results.
		banners=new ArrayList<>();
		recEntities=new ArrayList<RecEntity>();
		hotEntities=new ArrayList<RecEntity>();
		title.setText(TabActivity.mDtTitle);
		VolleyHandler<String> volleyHandler=new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String result) {
				try {
					JSONObject resultJson=new JSONObject(result);
					// "info" and its "banner", "hot" and "rec" arrays are required. getJSONObject
					// and getJSONArray throw JSONException when they are missing. That is caught
					// below, where the dialog and loading view are also dismissed.
					JSONObject infoObj=resultJson.getJSONObject("info");
					// Each banner field uses optString, so a missing field becomes an empty string
					// rather than an exception.
					JSONArray banner=infoObj.getJSONArray("banner");
					for(int i=0;i<banner.length();i++){
						JSONObject bannerObj=banner.getJSONObject(i);
						BannerEntity bannerEntity=new BannerEntity();
						bannerEntity.setImage_url(bannerObj.optString("image"));
						bannerEntity.setTitle(bannerObj.optString("title"));
						bannerEntity.setAct_id(bannerObj.optString("act_id"));
						bannerEntity.setLink_url(bannerObj.optString("url"));
						banners.add(bannerEntity);
					}
					if(banners.isEmpty()){
						viewPager.setVisibility(View.GONE);
					}else{
						viewPager.setVisibility(View.GONE);
					}
                    //获取分类总量来判断是否展示资讯
                    local_data_num=infoObj.optInt("local_products");//当地特产
                    special_data_num=infoObj.optInt("special_line");//行走线路
                    traffic_data_num=infoObj.optInt("traffic_products");//交通住宿
                    ts_data_num=infoObj.optInt("ts_products");//图说
                    video_data_num=infoObj.optInt("video_count");//直播
                   // optInt yields 0 for a missing or non-numeric key, so an absent count hides
                   // its tile exactly like a zero count.
                   if(local_data_num<=0){//当地特产为空时，
                       ds_project.setVisibility(View.GONE);
                       top_is_hide=true;
                   }
                    if(special_data_num<=0){
                        ds_path.setVisibility(View.GONE);
                        top_is_hide=true;
                    }
                    if(ts_data_num<=0){
                        ds_photo.setVisibility(View.GONE);
                        top_is_hide=true;
                    }
                    if(video_data_num<=0){
                        ds_live.setVisibility(View.GONE);
                        top_is_hide=true;
                    }
                    // If traffic is zero, the whole bottom row goes. If traffic is positive and a
                    // top tile was hidden, the traffic tile moves into the freed top slot and the
                    // bottom row goes. Example: special_line 0 and traffic 5 hides ds_path, sets
                    // top_is_hide, and shows ds_car_top. With all four top counts positive,
                    // neither branch runs and the layout keeps its inflated state.
                    if(traffic_data_num<=0){
                        ds_car.setVisibility(View.GONE);
                        bottom_three_grid.setVisibility(View.GONE);
                    }else if(top_is_hide){
                        ds_car.setVisibility(View.GONE);
                        ds_car_top.setVisibility(View.VISIBLE);
                        bottom_three_grid.setVisibility(View.GONE);
                    }
					// The hot and rec arrays are parsed the same way. Each entry becomes a
					// RecEntity whose absent string fields are empty strings.
					JSONArray hot=infoObj.getJSONArray("hot");//热门
					for(int i=0;i<hot.length();i++){
						JSONObject hotObj=hot.getJSONObject(i);
						RecEntity recEntity=new RecEntity();
						recEntity.setTitle(hotObj.optString("title"));
						recEntity.setImage(hotObj.optString("image"));
						recEntity.setAct_id(hotObj.optString("act_id"));
						recEntity.setUrl(hotObj.optString("url"));
						recEntity.setName(hotObj.optString("name"));
						recEntity.setDesc(hotObj.optString("desc"));
						hotEntities.add(recEntity);
					}
					JSONArray rec=infoObj.getJSONArray("rec");//spots推荐
					for(int i=0;i<rec.length();i++){
						JSONObject recObj=rec.getJSONObject(i);
						RecEntity recEntity=new RecEntity();
						recEntity.setTitle(recObj.optString("title"));
						recEntity.setImage(recObj.optString("image"));
						recEntity.setAct_id(recObj.optString("act_id"));
						recEntity.setUrl(recObj.optString("url"));
						recEntity.setName(recObj.optString("name"));
						recEntity.setDesc(recObj.optString("desc"));
						recEntities.add(recEntity);
					}
					// An empty list hides the whole section container. The single adapter field is
					// overwritten by the rec adapter, but each list view keeps the adapter it was
					// given.
					if(hotEntities.isEmpty()){
						hotRl.setVisibility(View.GONE);
					}else{
						adapter=new CardAdapter(DestinationDetailActivity.this, hotEntities);
						hot_card.setAdapter(adapter);
					}
					if(recEntities.isEmpty()){
						recRl.setVisibility(View.GONE);
					}else{
						adapter=new CardAdapter(DestinationDetailActivity.this, recEntities);
						rec_card.setAdapter(adapter);
					}
					// The dialog and loading view are dismissed only after all parsing succeeds.
					myDialog.closeMyDialog();
                    loading.setVisibility(View.GONE);

				} catch (JSONException e) {
					e.printStackTrace();
					// Visibility changes made before the failing key stay in place. For example, a
					// missing "hot" array leaves the tiles already adjusted while both card lists
					// stay unfilled.
					myDialog.closeMyDialog();
                    loading.setVisibility(View.GONE);
				}
			
			}

			@Override
			public void reqError(String error) {
				// On a failed request only the progress indicators are cleared. The title stays,
				// and the tiles keep their inflated visibility.
				myDialog.closeMyDialog();
                loading.setVisibility(View.GONE);
			}
		};
        Log.e("TAG","rangeDetail"+ PlayerApi.get_rang_detail(TabActivity.mRange_id));
		// The request URL comes from PlayerApi for the current range id, and the result reaches
		// the handler above.
		VolleyHttpRequest.String_request(PlayerApi.get_rang_detail(TabActivity.mRange_id), volleyHandler);
	}

}
