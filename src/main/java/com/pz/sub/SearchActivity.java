/*
 * Shows a list of recommended users when it opens, then reuses the same list for paged keyword
 * search results once the search button is pressed. getHot fills the list at creation. A search
 * tap resets to page 1 and calls get_search. Reaching the bottom after a search calls getLoading,
 * which queries the following page, sets the static SearchAdapter.isLoading flag and then has
 * get_search load the current page. Each successful response replaces the adapter outright and
 * passes the current isClick value into it.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.adapter.SearchAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.SearchEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends Activity {

	private RelativeLayout activity_title_search;
	private TextView activity_title_search_btn;
	private EditText activity_title_search_edt;
	private SearchEntity entity;
	private ListView search_list;
	private SearchAdapter adapter;
	/**
	 * Starts true while recommendations are shown; the first search tap sets it false and nothing
	 * here sets it back, so bottom-scroll paging only runs after a search.
	 */
	private boolean isClick = true;
	private LinearLayout search_all;
	private Button activity_title_left_btn;
	private ImageView left_image;
	private SearchEntity play;
	/**
	 * List position captured when paging starts; get_search restores it with setSelection after
	 * swapping adapters. It stays 0 until the first paging, so a plain search opens at the top.
	 */
	private int last;
	private int page = 1;
	private SearchEntity entity2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		activity_title_search = (RelativeLayout) findViewById(R.id.activity_title_search);
		activity_title_search_btn = (TextView) findViewById(R.id.activity_title_search_btn);
		activity_title_search_edt = (EditText) findViewById(R.id.activity_title_search_edt);
		activity_title_left_btn = (Button) findViewById(R.id.activity_title_left_btn);
		activity_title_left_btn.setVisibility(View.VISIBLE);
		activity_title_left_btn.getBackground().setAlpha(0);
		activity_title_left_btn.setText("");
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		left_image.setVisibility(View.VISIBLE);
		left_image.setImageResource(R.drawable.jiantou_back);
		search_all = (LinearLayout) findViewById(R.id.search_all);
		activity_title_search.setVisibility(View.VISIBLE);
		search_list = (ListView) findViewById(R.id.search_list);
		// Placeholder until the getHot reply arrives and its callback replaces it.
		entity = new SearchEntity();
		getHot();
		activity_title_search_btn.setText(getString(R.string.search));
		left_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});
		activity_title_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});
		search_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling has stopped on the last row; with 20 rows, for
				// example, the last visible position must be 19, which is getCount() - 1.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() -1) {
					// SearchAdapter.isLoading is static and shared. getLoading sets it true when
					// the next-page query comes back empty, which stops further paging until a new
					// search clears it.
					if (!isClick && !SearchAdapter.isLoading) {
						page++;
						getLoading(activity_title_search_edt.getText().toString().trim(), page);
						// Recorded right after the request is sent, so the reply's setSelection
						// lands on the row that was last visible.
						last = search_list.getLastVisiblePosition();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		activity_title_search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new search starts again at page 1 and re-enables paging, even if the previous
				// keyword had run out of results.
				isClick = false;
				page = 1;
				SearchAdapter.isLoading = false;
				get_search(activity_title_search_edt.getText().toString().trim(), page);

				// Hides the soft keyboard after the search is sent, if the input method is active.
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

				}
			}
		});
	}

	// 热门推荐
	public void getHot() {
		VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String data) {
				// The parsed recommendation list goes into a fresh adapter while isClick is still
				// true.
				entity = PlayerApi.analysis_rz_user_list_url(data);
				adapter = new SearchAdapter(SearchActivity.this, entity,
						isClick);
				search_list.setAdapter(adapter);
			}

			@Override
			public void reqError(String error) {

			}
		};
		VolleyHttpRequest.String_request(PlayerApi.get_rz_user_list_url(Share
				.getInstance(this).getUser_ID()), volleyHandler);
	}

	/**
	 * The scroll listener has already incremented page, so this asks for page + 1 (page 2 sends
	 * "3") only to see whether more results exist, then loads page itself through get_search.
	 */
	public void getLoading(final String keyword, final int page) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String data) {
				entity2 = PlayerApi.Analysis_search_list(data);
				// An empty next page sets isLoading true, which blocks the scroll listener from
				// paging again.
				if (entity2.getPlayList().size() != 0) {
					SearchAdapter.isLoading = false;
				} else {
					SearchAdapter.isLoading = true;
				}
				// The current page is fetched whatever the next-page query returned.
				get_search(keyword, page);
			}

			@Override
			public void reqError(String error) {

			}
		};
		VolleyHttpRequest.String_request(
				PlayerApi.get_search_url(Share.getInstance(this).getUser_ID(),
						keyword, String.valueOf(page + 1), "all"), handler);
	}

	// 搜索
	public void get_search(String keyword, final int page) {
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String data) {
				// Replaces the whole entity and adapter with this page's response instead of
				// appending to the existing rows.
				entity = PlayerApi.Analysis_search_list(data);
				adapter = new SearchAdapter(SearchActivity.this, entity,
						isClick);
				search_list.setAdapter(adapter);
				search_list.setSelection(last);
			}

			// The error callback is empty, so a failed request leaves the list as it was.
			@Override
			public void reqError(String error) {

			}
		};
		VolleyHttpRequest.String_request(
				PlayerApi.get_search_url(Share.getInstance(this).getUser_ID(),
						keyword, String.valueOf(page), "all"), handler);
		// Logs the same request URL under the tag "tag".
		Log.i("tag",
				PlayerApi.get_search_url(Share.getInstance(this).getUser_ID(),
						keyword, String.valueOf(page), "all"));
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Forwards the resume to the analytics agent; onPause sends the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
