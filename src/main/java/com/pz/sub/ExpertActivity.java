/*
 * Shows a searchable list of people from a search endpoint, filtered by a type and a service
 * range, with pull-to-refresh and page appending. onCreate resets the static filters and calls
 * getAuth_serach, which parses the reply into entity, builds a fresh DangdirenAdapter and sets it
 * on the list on the UI thread. Both filter buttons open showPop; the static animFlag tells it
 * whether the popup holds the type list or the range list. Choosing a type refills rangeList
 * through getPart or getCountry and searches again. Choosing a range sets auth_range and searches
 * again. The static page, type and auth_range are read by every request, so each must be set
 * before the request starts.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.DangdirenAdapter;
import com.pz.adapter.SpinnerAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.DangdirenEntity;
import com.pz.entity.PlayListEntity;
import com.pz.header.HeadView;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;
import com.pz.util.Share;
import com.pz.widget.NormalPop;
import com.pz.widget.SuperSwipeRefreshLayout;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and as the pull-refresh listener for the swipe
 * layout.
 */
public class ExpertActivity extends Activity implements View.OnClickListener,SuperSwipeRefreshLayout.OnPullRefreshListener{
	/**
	 * Result of the latest full search; the adapter is built from it, and Loading stores the grown
	 * list back into it.
	 */
	private DangdirenEntity entity;
	private DangdirenEntity entity2;
	private List<PlayListEntity> list2;
	/**
	 * Loading appends each extra page here before handing the list back to entity.
	 */
	public static List<PlayListEntity> list;
	//活动的布局文件
	private RelativeLayout dangdi_rela;
	//筛选
	private RelativeLayout spinner_range;
	private RelativeLayout spinner_type;
	//筛选内容
	private TextView tv_range;
	private TextView tv_type;
	//箭头图标
	private ImageView range_img;
	private ImageView type_img;
	//列表视图
	private ListView listView;
	//搜索图标
	private ImageView dangdiren_dangdiren_serach;
	//返回图标
	private ImageView dangdiren_close;
	//定位到顶部
	private ImageView dangdiren_dingbu;
	//适配器
	private DangdirenAdapter adapter;
	private SpinnerAdapter arrayAdapter;
	//滑动控件
	private SuperSwipeRefreshLayout swipeRefreshLayout;
	private HeadView head;
	//筛选范围条目
	private List<String> rangeList;
	//筛选类型条目
	private List<String> typeList;
	//条目数组ID
	private int[] typeId = {R.string.dangdi_all,R.string.dangdi_daoyou,R.string.dangdi_dipei,R.string.dangdi_siji};
	//条目类型
	public static String type = "all";
	//页数
	public static int page = 1;
	private MyDialog md;
	//自定义弹窗
	private PopupWindow popupWindow;
	//标签
	public static boolean animFlag = false;
	// 搜索服务范围
	public static String auth_range = "all";
	
	//类型的下标
	public static int type_Flag = 100;
	//范围的下标
	public static int range_Flag = 100;
	/**
	 * Stays true until a specific type is picked; while true, the range button shows a prompt
	 * instead of a popup, because rangeList is only filled after a type choice.
	 */
	private boolean isAll = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dangdi_list);
		//定位置顶按钮
		dangdiren_dingbu = (ImageView) findViewById(R.id.dangdiren_dingbu);
		//筛选范围
		dangdi_rela = (RelativeLayout) findViewById(R.id.dangdi_rela);
		spinner_range = (RelativeLayout) findViewById(R.id.spinner_range);
		//筛选类型
		spinner_type = (RelativeLayout) findViewById(R.id.spinner_type);
		//筛选内容
		tv_range = (TextView) findViewById(R.id.tv_range);
		tv_type = (TextView) findViewById(R.id.tv_type);
		listView = (ListView) findViewById(R.id.dangdi_list);
		range_img = (ImageView) findViewById(R.id.img_range);
		type_img = (ImageView) findViewById(R.id.img_type);
		//加载等待框
		md = new MyDialog(this);
		// Reset because the static page, type and range keep their values from an earlier visit;
		// the first search must ask for page 1 with the default choices.
		page = 1;
		type = "all";
		auth_range = "all";
		// Drops requests still queued under the tag "stringrequest" before the new search starts.
		ZhiBoApplication.getQueue().cancelAll("stringrequest");
		//获得达人信息
		getAuth_serach();
		//下拉刷新头部
		head = new HeadView(this);
		swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setHeaderView(head.createHeaderView(swipeRefreshLayout));
		//搜索图标
		dangdiren_dangdiren_serach = (ImageView) findViewById(R.id.dangdiren_serach);
		//返回图标
		dangdiren_close = (ImageView) findViewById(R.id.dangdiren_close);
		//点击事件
		dangdiren_dangdiren_serach.setOnClickListener(this);
		dangdiren_close.setOnClickListener(this);
		spinner_range.setOnClickListener(this);
		spinner_type.setOnClickListener(this);
		dangdiren_dingbu.setOnClickListener(this);
		//下拉刷新
		swipeRefreshLayout.setTargetScrollWithLayout(true);
		swipeRefreshLayout.setOnPullRefreshListener(this);
		//加载更多
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// The last row being visible means the bottom was reached: the back-to-top
					// button appears, and the next page is requested only while page is above 1.
					// Loading steps page back down if that page brings nothing.
					if (view.getLastVisiblePosition() == view.getCount()-1) {
						dangdiren_dingbu.setVisibility(View.VISIBLE);
						if(page>1){
							++page;
							Loading();
						}
					} else {
						dangdiren_dingbu.setVisibility(View.GONE);
					}
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only while the first row is at the top, so the pull
				// gesture does not compete with scrolling the list.
				if (firstVisibleItem  == 0) {
		            swipeRefreshLayout.setEnabled(true);
		        } else {
		            swipeRefreshLayout.setEnabled(false);
		        }
			}
		});
		//达人类型
		typeList = new ArrayList<String>();
		for (int i = 0; i < typeId.length; i++) {
			typeList.add(getString(typeId[i]));
		}
		// The wait dialog is closed in getAuth_serach's callbacks, on success or failure.
		md.MdShow();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		ZhiBoApplication.getQueue().cancelAll("stringrequest");
		super.onDestroy();
	}
	
	/**
	 * Builds a focusable dropdown under v listing the given strings. The type list wraps its
	 * content; the range list gets a third of the screen height, e.g. 1920 px tall gives 640 px.
	 */
	public void showPop(View v,List<String> list) {
	    View contentView = LayoutInflater.from(this)
	            .inflate(R.layout.spinner_pop, null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		int Height = wm.getDefaultDisplay().getHeight();
	    if (animFlag) {
		   popupWindow = new PopupWindow(contentView,
				   WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
	   } else {
		   popupWindow = new PopupWindow(contentView,
				   WindowManager.LayoutParams.MATCH_PARENT, Height/3, true);
	   }
	   popupWindow.setFocusable(true);
	   popupWindow.setOutsideTouchable(true);
	   
	   Drawable drawable = new ColorDrawable(getResources().getColor(R.color.baise));
	   popupWindow.setBackgroundDrawable(drawable);
	   popupWindow.setTouchable(true);
	   popupWindow.showAsDropDown(v, 0, 0);
	   // Restores the normal text colour and down arrow of whichever filter button opened the
	   // popup, chosen by animFlag.
	   popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			if (animFlag) {
				tv_type.setTextColor(getResources().getColor(R.color.text_color));
				type_img.setBackgroundResource(R.drawable.spinner_down);
				} else {
					tv_range.setTextColor(getResources().getColor(R.color.text_color));
					range_img.setBackgroundResource(R.drawable.spinner_down);
				}			
			}
	   });
	   ListView listView = (ListView)contentView.findViewById(R.id.spinner_list);
	   arrayAdapter = new SpinnerAdapter(this, list);
	   listView.setAdapter(arrayAdapter);
	   listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
			// Any new filter starts a new result set from the first page.
			page = 1;
					if (animFlag) {
						// Picking a type resets the range to "all", restores its label and empties
						// rangeList until getPart or getCountry fills it again. Until then the
						// range popup has no rows.
						auth_range = "all";
						rangeList = new ArrayList<String>();
						tv_range.setText(getString(R.string.scope_of_services));
						tv_type.setText(typeList.get(i));
						type_Flag = i;
						// Only the guide type loads ranges from getPart. All other rows use
						// getCountry, and a row that is not one of the three named types sets
						// "auth" and isAll back to true.
						if (typeList.get(i).equals(getString(R.string.dangdi_daoyou))) {
							type = "guide";
							isAll = false;
							getPart();
						} else {
							getCountry();
							if (typeList.get(i).equals(getString(R.string.dangdi_dipei))) {
								type = "attendant";
								isAll = false;
							} else if (typeList.get(i).equals(getString(R.string.dangdi_siji))) {
								type = "driver";
								isAll = false;
							} else {
								type = "auth";
								isAll = true;
							}
						}
						// The search starts at once with the new type and does not wait for the
						// range list.
						getAuth_serach();
						popupWindow.dismiss();
					} else {
						// The shown range text itself is sent as auth_range.
						range_Flag = i;
						tv_range.setText(rangeList.get(i));
						auth_range = rangeList.get(i);
						getAuth_serach();
						popupWindow.dismiss();
					}
		}
	});
	}
	//加载更多
	public void Loading(){
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String response) {
				entity2 = PlayerApi.analysis_Dangdiren(response);
				list2 = entity2.getVedioList();
				if(list2.size() == 0){
					page--;
				}else{
				list.addAll(list2);
				// Keeps entity's list in step with list before the adapter is told to redraw.
				entity.setVedioList(list);
				adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void reqError(String error) {
				page--;
				
			}
		};
		VolleyHttpRequest.String_request(PlayerApi.get_auth_search(type, String.valueOf(page),Share.getInstance(this).getUser_ID(),ZhiBoApplication.getlat()+","+ZhiBoApplication.getlng(),auth_range,""), handler);
}
	/**
	 * Replaces rangeList with the strings from "info" when "result" is "success". Any other result
	 * leaves it as a new empty list, and a JSON error is only logged.
	 */
	public void getPart() {
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			
			@Override
			public void reqSuccess(String response) {
				Log.e("TAG", response);
				rangeList = new ArrayList<String>();
				JSONObject obt;
				try {
					obt = new JSONObject(response);
					String result = obt.optString("result");
					if (result.equals("success")) {
						JSONArray info = obt.getJSONArray("info");
						for(int i =0; i<info.length();i++){
							String cell = info.getString(i);
							rangeList.add(cell);
						}
					}
					Log.e("TAG", rangeList.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void reqError(String error) {
				
			}
		};
		VolleyHttpRequest.String_request(PlayerApi.get_auth_part(),handler);
	}
	/**
	 * OkHttp runs this callback off the main thread, so the parsed list is built locally and
	 * assigned to rangeList inside runOnUiThread. A failure leaves rangeList as it was, which is
	 * empty right after a type choice.
	 */
	public void getCountry() {
		OkHttpClient mOkHttpClient = new OkHttpClient();
		Request request = new Request.Builder()
        .url(PlayerApi.get_auth_country())
        .build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			
			@Override
			public void onResponse(Response response) throws IOException {
				final List<String> ranges = new ArrayList<String>();
				JSONObject obt;
				try {
					String res = response.body().string();
					obt = new JSONObject(res);
					String result = obt.optString("result");
					if (result.equals("success")) {
						JSONArray info = obt.getJSONArray("info");
						for(int i =0; i<info.length();i++){
							String cell = info.getString(i);
							ranges.add(cell);
						}
					}
					Log.e("TAG", ranges.toString());
					runOnUiThread(new Runnable(){
						@Override
						public void run(){
							rangeList = ranges;
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				
			}
		});
	}
	/**
	 * Searches with type, page, the user ID, "lat,lng", auth_range and an empty last argument. The
	 * parse and the new adapter are made on OkHttp's thread, and only setAdapter is posted to the
	 * UI thread, so each reply replaces the whole list rather than appending.
	 */
	public void getAuth_serach()
	{
		OkHttpClient mOkHttpClient = new OkHttpClient();
		Request request = new Request.Builder()
        .url(PlayerApi.get_auth_search(type, String.valueOf(page),Share.getInstance(this).getUser_ID(),ZhiBoApplication.getlat()+","+ZhiBoApplication.getlng(),auth_range,""))
        .build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			
			@Override
			public void onResponse(Response response) throws IOException {
				String res = response.body().string();
				Log.e("TAG", res);
				
				entity = PlayerApi.analysis_Dangdiren(res);
				// The adapter also gets the same "lat,lng" text used in the request.
				adapter = new DangdirenAdapter(getApplicationContext(), entity, ZhiBoApplication.getlat()+","+ZhiBoApplication.getlng());
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						// 这个内部类里UI操作
						listView.setAdapter(adapter);
					}
				});
				// onFailure also closes the loading dialog opened in onCreate.
				md.closeMyDialog();
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				// On failure the list keeps whatever it showed before.
				md.closeMyDialog();
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dangdiren_serach:
			Intent intent = new Intent(this,SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.dangdiren_close:
			finish();
			break;
		case R.id.spinner_type:
			range_Flag = -1;
			// Set before showPop so the popup opens in type mode.
			animFlag = true;
			tv_type.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
			type_img.setBackgroundResource(R.drawable.spinner_up);
			showPop(dangdi_rela, typeList);
			break;
		case R.id.spinner_range:
			//根据筛选的类型加载筛选的范围
			if (isAll) {
				// The prompt's only button dismisses it; no search runs.
				final NormalPop normal = new NormalPop(this, "\u63d0\u793a", "\u8bf7\u9009\u62e9\u8fbe\u4eba\u7c7b\u578b", "\u53d6\u6d88");
				normal.setfootonclick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						normal.dismiss();
					}
				});
				normal.showAtLocation(spinner_range, Gravity.CENTER_VERTICAL, 0, 0);
			} else {
				// Set before showPop so the popup opens in range mode.
				animFlag = false;
				tv_range.setTextColor(getResources().getColor(R.color.tabbar_lv_color));
				range_img.setBackgroundResource(R.drawable.spinner_up);
				showPop(dangdi_rela, rangeList);
			}
			break;
		case R.id.dangdiren_dingbu:
			// Clears the list and reloads page 1 with the current filters. The button stays hidden
			// until the bottom is reached again.
			page = 1;
			listView.setAdapter(null);
			getAuth_serach();
			dangdiren_dingbu.setVisibility(View.GONE);
			break;
		}
	}
	 //下拉刷新回调
	@Override
	public void onRefresh() {
		// The header shows its refreshing state, and after 2000 ms the search reruns with the
		// current filters and page. The spinner is stopped right after that search is started, not
		// when its reply arrives.
		head.textView.setText(getString(R.string.refreshing));
        head.imageView.setVisibility(View.GONE);
        head.progressBar.setVisibility(View.VISIBLE);
       
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	getAuth_serach();
                swipeRefreshLayout.setRefreshing(false);
                head.progressBar.setVisibility(View.GONE);
            }
        }, 2000);
	}
	 //下拉刷新中回调
	@Override
	public void onPullDistance(int distance) {
		
	}
	  //下拉刷新回调
	@Override
	public void onPullEnable(boolean enabled) {
		// enabled decides both the label text and the arrow, which is turned 180 degrees when
		// enabled and 0 otherwise.
		head.textView.setText(enabled ? getString(R.string.loosen_refresh) : getString(R.string.pull_to_refresh_pull_label));
        head.imageView.setVisibility(View.VISIBLE);
        head.imageView.setRotation(enabled ? 180 : 0);
	}
}
