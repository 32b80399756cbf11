/*
 * Shows a paged list of chart rows under up to five period tabs, each with a text label and an
 * underline. SetTitle runs first: it picks a language and fetches the tab titles. The first title
 * becomes the selected tab and sets tag, and then getChartList loads page 1. Tab clicks and
 * pull-to-refresh reset page and isFirst and reload page 1. Stopping the scroll at the bottom
 * raises page and appends the next page. All callbacks share tag, page, isFirst and list, and
 * getChartList drops any reply whose type no longer equals tag.
 */
package com.pz.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.ChartAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.ChartEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.util.Util;
import com.pz.widget.MyList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The five tabs are wired by hand, so adding or renaming a tab means updating onCreate, the tag
 * mapping in every SetTitle branch and the highlight code together.
 */
public class ChartActivity extends Activity {
	/**
	 * The selected tab's label gets tabbar_lv_color and the other labels get text_geren_color.
	 */
	private TextView chart_shi_text, chart_ri_text, chart_zhou_text,
			chart_yue_text, chart_nian_text, title;
	/**
	 * These are the tab containers that SetTitle makes visible when a matching title arrives in
	 * the title reply.
	 */
	private LinearLayout chart_shi, chart_ri, chart_zhou, chart_yue, chart_nian;
	/**
	 * This list supports pull-to-refresh through setonRefreshListener and onRefreshComplete.
	 */
	private MyList chart_list;
	private ImageView left_image;
	/**
	 * Holds the current tab code, "1" to "5". It stays empty until SetTitle's reply or a tab click
	 * sets it, and getChartList compares each reply's type against it.
	 */
	private String tag = "";
	/**
	 * These are the underline bars, and only the one under the selected tab is shown.
	 */
	private View chart_shi_view, chart_ri_view, chart_zhou_view,
			chart_yue_view, chart_nian_view;
	/**
	 * A new adapter is built on every first-page reply. Later pages reuse it and only call
	 * notifyDataSetChanged.
	 */
	private ChartAdapter adapter;
	/**
	 * When true, the next accepted reply replaces the rows and the adapter. When false, it
	 * appends. Tab clicks and refresh set it to true, and the first-page branch of reqSuccess
	 * clears it.
	 */
	private boolean isFirst = true;
	/**
	 * This is the 1-based page number sent to the server. Scrolling to the bottom raises it, and a
	 * tab change or refresh sets it back to 1.
	 */
	private int page = 1;
	/**
	 * These are the rows given to the adapter. Later pages are added to this same list object
	 * instead of building a new one.
	 */
	private List<ChartEntity> list;
	/**
	 * Holds the most recently parsed extra page before it is added to list.
	 */
	private List<ChartEntity> list1;
	/**
	 * Holds the tab titles from the last title reply. Their order decides the default tab.
	 */
	private List<String> titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up below, or the casts and later calls fail.
		setContentView(R.layout.activity_chart_list);
		chart_shi = (LinearLayout) findViewById(R.id.chart_shi);
		chart_ri = (LinearLayout) findViewById(R.id.chart_ri);
		chart_zhou = (LinearLayout) findViewById(R.id.chart_zhou);
		chart_yue = (LinearLayout) findViewById(R.id.chart_yue);
		chart_nian = (LinearLayout) findViewById(R.id.chart_nian);
		chart_shi_text = (TextView) findViewById(R.id.chart_shi_text);
		chart_ri_text = (TextView) findViewById(R.id.chart_ri_text);
		chart_zhou_text = (TextView) findViewById(R.id.chart_zhou_text);
		chart_yue_text = (TextView) findViewById(R.id.chart_yue_text);
		chart_nian_text = (TextView) findViewById(R.id.chart_nian_text);
		chart_shi_view = (View) findViewById(R.id.chart_shi_view);
		chart_ri_view = (View) findViewById(R.id.chart_ri_view);
		chart_zhou_view = (View) findViewById(R.id.chart_zhou_view);
		chart_yue_view = (View) findViewById(R.id.chart_yue_view);
		chart_nian_view = (View) findViewById(R.id.chart_nian_view);

		// Uses the MyList widget so the pull-to-refresh callbacks below are available.
		chart_list = (MyList) findViewById(R.id.chart_refview);

		title = (TextView) findViewById(R.id.activity_title_center_title);
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		// Shows the shared title bar's center text and back arrow for this screen.
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.top));
		left_image.setImageResource(R.drawable.jiantou_back);
		left_image.setVisibility(View.VISIBLE);

		// Nothing in onCreate requests the list directly. The first load starts only from
		// SetTitle's reply, because tag is still empty here.
		SetTitle();

		left_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow just closes this screen.
				ChartActivity.this.finish();
			}
		});
		// Each of the five tab listeners follows one pattern: set tag, reset page and isFirst,
		// request page 1, then highlight its own label and underline and dim the other four.
		chart_shi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code "1" matches the mapping from the shi_top title in SetTitle.
				tag = "1";
				page = 1;
				// Setting isFirst to true makes the reply replace the previous tab's rows instead
				// of being added to them.
				isFirst = true;
				// The request goes out before the recolouring. Its reply comes back later on the
				// callback, so the highlight changes at once while the rows update afterwards.
				getChartList(tag, Share.getInstance(ChartActivity.this)
						.getUser_ID(), page);
				chart_shi_text.setTextColor(getResources().getColor(
						R.color.tabbar_lv_color));
				chart_shi_view.setVisibility(View.VISIBLE);
				chart_ri_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_ri_view.setVisibility(View.GONE);
				chart_zhou_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_zhou_view.setVisibility(View.GONE);
				chart_yue_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_yue_view.setVisibility(View.GONE);
				chart_nian_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_nian_view.setVisibility(View.GONE);
			}
		});
		// This listener works the same as the first tab's, with code "2" and this tab highlighted.
		chart_ri.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tag = "2";
				page = 1;
				isFirst = true;
				getChartList(tag, Share.getInstance(ChartActivity.this)
						.getUser_ID(), page);
				chart_shi_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_shi_view.setVisibility(View.GONE);
				chart_ri_text.setTextColor(getResources().getColor(
						R.color.tabbar_lv_color));
				chart_ri_view.setVisibility(View.VISIBLE);
				chart_zhou_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_zhou_view.setVisibility(View.GONE);
				chart_yue_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_yue_view.setVisibility(View.GONE);
				chart_nian_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_nian_view.setVisibility(View.GONE);
			}
		});
		// This listener works the same as the first tab's, with code "3" and this tab highlighted.
		chart_zhou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tag = "3";
				page = 1;
				isFirst = true;
				getChartList(tag, Share.getInstance(ChartActivity.this)
						.getUser_ID(), page);
				chart_shi_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_shi_view.setVisibility(View.GONE);
				chart_ri_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_ri_view.setVisibility(View.GONE);
				chart_zhou_text.setTextColor(getResources().getColor(
						R.color.tabbar_lv_color));
				chart_zhou_view.setVisibility(View.VISIBLE);
				chart_yue_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_yue_view.setVisibility(View.GONE);
				chart_nian_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_nian_view.setVisibility(View.GONE);
			}
		});
		// This listener works the same as the first tab's, with code "4" and this tab highlighted.
		chart_yue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tag = "4";
				page = 1;
				isFirst = true;
				getChartList(tag, Share.getInstance(ChartActivity.this)
						.getUser_ID(), page);
				chart_shi_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_shi_view.setVisibility(View.GONE);
				chart_ri_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_ri_view.setVisibility(View.GONE);
				chart_zhou_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_zhou_view.setVisibility(View.GONE);
				chart_yue_text.setTextColor(getResources().getColor(
						R.color.tabbar_lv_color));
				chart_yue_view.setVisibility(View.VISIBLE);
				chart_nian_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_nian_view.setVisibility(View.GONE);
			}
		});
		// This listener works the same as the first tab's, with code "5" and this tab highlighted.
		chart_nian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tag = "5";
				page = 1;
				isFirst = true;
				getChartList(tag, Share.getInstance(ChartActivity.this)
						.getUser_ID(), page);
				chart_shi_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_shi_view.setVisibility(View.GONE);
				chart_ri_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_ri_view.setVisibility(View.GONE);
				chart_zhou_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_zhou_view.setVisibility(View.GONE);
				chart_yue_text.setTextColor(getResources().getColor(
						R.color.text_geren_color));
				chart_yue_view.setVisibility(View.GONE);
				chart_nian_text.setTextColor(getResources().getColor(
						R.color.tabbar_lv_color));
				chart_nian_view.setVisibility(View.VISIBLE);
			}
		});
		chart_list.setonRefreshListener(new MyList.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The reload waits one second off the UI thread and then posts message 1234. The
				// handler then reloads the first page of the current tag.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							// An interrupted sleep is only printed, and the message is still sent.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 1234;
						// The handler field is built while the activity is constructed on the main
						// thread, so handleMessage and the reload it starts run on the UI thread.
						handler.sendMessage(msg);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// This runs as soon as the sleep ends and does not wait for the reload's
						// network reply. The redraw here shows the old rows and closes the refresh
						// indicator, and the new rows arrive later through reqSuccess.
						chart_list.requestLayout();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						chart_list.onRefreshComplete();
					}

				}.execute();
			}
		});
		// Loads more rows when scrolling stops at the bottom of the list.
		chart_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checking only at the idle state means one request per stop, not one per scroll
				// frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Matches when the last visible position is the last index the list reports,
					// so the bottom row is on screen.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// isFirst is left false here, so the reply takes the append branch of
						// getChartList. If a reply is empty, no rows are added, but page still
						// rises on the next stop at the bottom.
						page++;
						getChartList(tag, Share.getInstance(
								ChartActivity.this).getUser_ID(), page);
						// The formula treats each page as ten rows. For example, when page becomes
						// 2 the selection moves to position 11, and at page 3 it moves to 21. The
						// call runs at once and does not wait for the reply.
						chart_list.setSelection((page - 1) * 10 + 1);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	// Reloads the first page once a pull-to-refresh has been posted
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// page and isFirst are reset here, so the reply for this reload replaces the rows
			// through the first-load branch of getChartList.
			if (msg.what == 1234) {
				page = 1;
				isFirst = true;
				// The handler uses tag as it is when the message arrives, so a tab chosen during
				// the one-second wait is the tab that reloads.
				getChartList(tag, Share.getInstance(ChartActivity.this)
						.getUser_ID(), page);
			}
		}

	};

	/**
	 * Builds the list URL from type, user id and page, sends it as a string request, and handles
	 * the reply on the callback. The page parameter shadows the field, and this method never
	 * changes the field.
	 */
	private void getChartList(String type, String user_id, int page) {
		// Copies type into a final local so the callback can tell which tab its reply belongs to.
		final String reqType = type;
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String response) {
				// Drops replies for a tab that is no longer selected. For example, if you tap tab
				// 2 and then tab 3, the reply for "2" finds tag equal to "3" and returns here.
				if (!reqType.equals(tag)) {
					return;
				}
				// The first-page branch parses the rows, wraps them in a new adapter and sets it
				// on the list. Setting a new adapter also resets the scroll position.
				if (isFirst) {
					list = PlayerApi.Analysis_chart_list(response);

					adapter = new ChartAdapter(ChartActivity.this, list);
					chart_list.setAdapter(adapter);
					// Clearing isFirst makes every later reply for this tab take the append
					// branch.
					isFirst = false;
				} else {
					// The append branch depends on list and adapter from an earlier first-page
					// reply for this tab.
					list1 = PlayerApi.Analysis_chart_list(response);
					// An empty page adds nothing and skips the redraw.
					if (list1.size() != 0) {
						// Adds the rows to the same list that was passed to ChartAdapter, then
						// asks the adapter to redraw.
						list.addAll(list1);
						chart_list.requestLayout();
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void reqError(String error) {

			}
		};
		// Logs the request URL at error level. get_chart_list is called once for the log and again
		// for the request.
		Log.e("yjy", "aaaaaa---"
				+ PlayerApi.get_chart_list(type, user_id, String.valueOf(page)));
		VolleyHttpRequest.String_request(
				PlayerApi.get_chart_list(type, user_id, String.valueOf(page)),
				handler);
	}

	/**
	 * Works out the language, then requests the tab titles with a parser chosen for that language.
	 * Each branch's reply sets tag, shows the tabs whose titles arrived, highlights the first one
	 * and loads its list. If the language matches no branch, no title request is sent, so no tab
	 * appears and no list loads.
	 */
	private void SetTitle() {
		String language;
		// If no language has been saved, the value from Util.isZh() is used instead.
		if (Share.getInstance(this).getLanguage().equals("")) {
			language = Util.isZh();
		} else {
			language = Share.getInstance(this).getLanguage();
		}
		// Only "zh" is matched exactly. The ja, ko and th branches also accept longer codes by
		// their first two letters, for example "ja-JP".
		if (language.equals("zh")) {
			// The success steps below are the same in all five branches: parse the titles, map the
			// first title to a tag, show the matching tabs, highlight the first and load its list.
			VolleyHandler<String> handler = new VolleyHandler<String>() {

				@Override
				public void reqSuccess(String response) {
					// The Chinese title parser is used for the zh setting.
					titles = PlayerApi.Analysis_chart_title(response);
					// The first title picks the default tab by comparing it with the resource
					// strings. If it matches none of the five, tag keeps its earlier value, which
					// is empty on first load.
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						tag = "1";
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						tag = "2";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						tag = "3";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						tag = "4";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						tag = "5";
					}
					// Shows each tab whose resource string appears among the titles. Tabs that are
					// not named keep the visibility set in the layout.
					for (int i = 0; i < titles.size(); i++) {
						if (titles.get(i).equals(
								getResources().getString(R.string.shi_top))) {
							chart_shi.setVisibility(View.VISIBLE);
							// The label is set to the server's text, which here equals the
							// resource string it was matched against.
							chart_shi_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.ri_top))) {
							chart_ri.setVisibility(View.VISIBLE);
							chart_ri_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.zhou_top))) {
							chart_zhou.setVisibility(View.VISIBLE);
							chart_zhou_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.yue_top))) {
							chart_yue.setVisibility(View.VISIBLE);
							chart_yue_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.nian_top))) {
							chart_nian.setVisibility(View.VISIBLE);
							chart_nian_text.setText(titles.get(i));
						}

					}
					// Highlights only the first title's tab. The others keep their colours from
					// the layout.
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						chart_shi_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_shi_view.setVisibility(View.VISIBLE);
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						chart_ri_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_ri_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						chart_zhou_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_zhou_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						chart_yue_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_yue_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						chart_nian_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_nian_view.setVisibility(View.VISIBLE);
					}
					// Loads the default tab using the field page, which is still 1 on first load.
					// isFirst is still true, so the reply fills the list.
					getChartList(tag, Share.getInstance(ChartActivity.this)
							.getUser_ID(), page);
				}

				@Override
				public void reqError(String error) {

				}
			};
			Log.e("yjy", "title--chart--" + PlayerApi.get_chart_title());
			VolleyHttpRequest.String_request(PlayerApi.get_chart_title(),
					handler);
		} else if (language.equals("en")) {
			// The English branch works like the zh branch but parses with the English title
			// parser.
			VolleyHandler<String> handler = new VolleyHandler<String>() {

				@Override
				public void reqSuccess(String response) {
					// The list of titles for the en setting comes from the English parser.
					titles = PlayerApi.Analysis_chart_title_en(response);
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						tag = "1";
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						tag = "2";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						tag = "3";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						tag = "4";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						tag = "5";
					}
					for (int i = 0; i < titles.size(); i++) {
						if (titles.get(i).equals(
								getResources().getString(R.string.shi_top))) {
							chart_shi.setVisibility(View.VISIBLE);
							chart_shi_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.ri_top))) {
							chart_ri.setVisibility(View.VISIBLE);
							chart_ri_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.zhou_top))) {
							chart_zhou.setVisibility(View.VISIBLE);
							chart_zhou_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.yue_top))) {
							chart_yue.setVisibility(View.VISIBLE);
							chart_yue_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.nian_top))) {
							chart_nian.setVisibility(View.VISIBLE);
							chart_nian_text.setText(titles.get(i));
						}

					}
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						chart_shi_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_shi_view.setVisibility(View.VISIBLE);
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						chart_ri_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_ri_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						chart_zhou_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_zhou_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						chart_yue_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_yue_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						chart_nian_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_nian_view.setVisibility(View.VISIBLE);
					}
					// This is the same first list load as in the zh branch.
					getChartList(tag, Share.getInstance(ChartActivity.this)
							.getUser_ID(), page);
				}

				@Override
				public void reqError(String error) {

				}
			};
			Log.e("yjy", "title--chart--" + PlayerApi.get_chart_title());
			VolleyHttpRequest.String_request(PlayerApi.get_chart_title(),
					handler);
		} else if (language.equals("ja") || language.substring(0, 2).equals("ja")) {
			VolleyHandler<String> handler = new VolleyHandler<String>() {

				@Override
				public void reqSuccess(String response) {
					// The list of titles for Japanese settings comes from the _jp parser.
					titles = PlayerApi.Analysis_chart_title_jp(response);
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						tag = "1";
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						tag = "2";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						tag = "3";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						tag = "4";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						tag = "5";
					}
					for (int i = 0; i < titles.size(); i++) {
						if (titles.get(i).equals(
								getResources().getString(R.string.shi_top))) {
							chart_shi.setVisibility(View.VISIBLE);
							chart_shi_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.ri_top))) {
							chart_ri.setVisibility(View.VISIBLE);
							chart_ri_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.zhou_top))) {
							chart_zhou.setVisibility(View.VISIBLE);
							chart_zhou_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.yue_top))) {
							chart_yue.setVisibility(View.VISIBLE);
							chart_yue_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.nian_top))) {
							chart_nian.setVisibility(View.VISIBLE);
							chart_nian_text.setText(titles.get(i));
						}

					}
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						chart_shi_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_shi_view.setVisibility(View.VISIBLE);
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						chart_ri_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_ri_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						chart_zhou_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_zhou_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						chart_yue_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_yue_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						chart_nian_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_nian_view.setVisibility(View.VISIBLE);
					}
					getChartList(tag, Share.getInstance(ChartActivity.this)
							.getUser_ID(), page);
				}

				@Override
				public void reqError(String error) {

				}
			};
			Log.e("yjy", "title--chart--" + PlayerApi.get_chart_title());
			VolleyHttpRequest.String_request(PlayerApi.get_chart_title(),
					handler);
		} else if (language.equals("ko") || language.substring(0, 2).equals("ko")) {
			VolleyHandler<String> handler = new VolleyHandler<String>() {

				@Override
				public void reqSuccess(String response) {
					// The list of titles for Korean settings comes from the _ko parser.
					titles = PlayerApi.Analysis_chart_title_ko(response);
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						tag = "1";
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						tag = "2";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						tag = "3";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						tag = "4";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						tag = "5";
					}
					for (int i = 0; i < titles.size(); i++) {
						if (titles.get(i).equals(
								getResources().getString(R.string.shi_top))) {
							chart_shi.setVisibility(View.VISIBLE);
							chart_shi_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.ri_top))) {
							chart_ri.setVisibility(View.VISIBLE);
							chart_ri_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.zhou_top))) {
							chart_zhou.setVisibility(View.VISIBLE);
							chart_zhou_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.yue_top))) {
							chart_yue.setVisibility(View.VISIBLE);
							chart_yue_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.nian_top))) {
							chart_nian.setVisibility(View.VISIBLE);
							chart_nian_text.setText(titles.get(i));
						}

					}
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						chart_shi_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_shi_view.setVisibility(View.VISIBLE);
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						chart_ri_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_ri_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						chart_zhou_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_zhou_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						chart_yue_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_yue_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						chart_nian_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_nian_view.setVisibility(View.VISIBLE);
					}
					getChartList(tag, Share.getInstance(ChartActivity.this)
							.getUser_ID(), page);
				}

				@Override
				public void reqError(String error) {

				}
			};
			Log.e("yjy", "title--chart--" + PlayerApi.get_chart_title());
			VolleyHttpRequest.String_request(PlayerApi.get_chart_title(),
					handler);
		} else if (language.equals("th") || language.substring(0, 2).equals("th")) {
			VolleyHandler<String> handler = new VolleyHandler<String>() {

				@Override
				public void reqSuccess(String response) {
					// The list of titles for Thai settings comes from the _th parser.
					titles = PlayerApi.Analysis_chart_title_th(response);
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						tag = "1";
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						tag = "2";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						tag = "3";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						tag = "4";
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						tag = "5";
					}
					for (int i = 0; i < titles.size(); i++) {
						if (titles.get(i).equals(
								getResources().getString(R.string.shi_top))) {
							chart_shi.setVisibility(View.VISIBLE);
							chart_shi_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.ri_top))) {
							chart_ri.setVisibility(View.VISIBLE);
							chart_ri_text.setText(titles.get(i));
						} else if (titles.get(i).equals(
								getResources().getString(R.string.zhou_top))) {
							chart_zhou.setVisibility(View.VISIBLE);
							chart_zhou_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.yue_top))) {
							chart_yue.setVisibility(View.VISIBLE);
							chart_yue_text.setText(titles.get(i));
						}
						if (titles.get(i).equals(
								getResources().getString(R.string.nian_top))) {
							chart_nian.setVisibility(View.VISIBLE);
							chart_nian_text.setText(titles.get(i));
						}

					}
					if (titles.get(0).equals(
							getResources().getString(R.string.shi_top))) {
						chart_shi_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_shi_view.setVisibility(View.VISIBLE);
					} else if (titles
							.get(0)
							.equals(getResources().getString(R.string.ri_top))) {
						chart_ri_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_ri_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.zhou_top))) {
						chart_zhou_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_zhou_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.yue_top))) {
						chart_yue_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_yue_view.setVisibility(View.VISIBLE);
					} else if (titles.get(0).equals(
							getResources().getString(R.string.nian_top))) {
						chart_nian_text.setTextColor(getResources().getColor(
								R.color.tabbar_lv_color));
						chart_nian_view.setVisibility(View.VISIBLE);
					}
					getChartList(tag, Share.getInstance(ChartActivity.this)
							.getUser_ID(), page);
				}

				@Override
				public void reqError(String error) {

				}
			};
			Log.e("yjy", "title--chart--" + PlayerApi.get_chart_title());
			VolleyHttpRequest.String_request(PlayerApi.get_chart_title(),
					handler);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports that the screen has resumed to the MobclickAgent analytics library. This call is
		// paired with the onPause call below.
		MobclickAgent.onResume(this); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports that the screen has paused to MobclickAgent, matching the onResume call.
		MobclickAgent.onPause(this);
	}
}
