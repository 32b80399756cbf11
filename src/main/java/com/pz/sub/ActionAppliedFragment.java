/*
 * Fragment that fetches the user's applied activities from the URL in its arguments and shows a
 * loading dialog while waiting. The request starts in onCreate, before the view exists. The
 * success callback therefore uses the adapter built in onCreateView. On success it also sends
 * message 10 to the handler, which turns on an empty layout when the parsed list has no entries.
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
import com.pz.adapter.ActionAppliedAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.ActionAppliedEntrity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参加的活动
 * 
 */
public class ActionAppliedFragment extends Fragment {
	private View view;
	private ListView lvProducts;
	private RequestQueue mQueue;
	private String URL;
	/**
	 * Each fragment's own loading dialog, closed by its own reply.
	 */
	public MyDialog md;
	private List<ActionAppliedEntrity.InfoBean> infos = new ArrayList<ActionAppliedEntrity.InfoBean>();
	private ActionAppliedAdapter mAdapter;
	private TextView follow_no_btn;
	private RelativeLayout noLayout;

	/**
	 * Position and url go into the arguments bundle so they survive fragment recreation; only url
	 * is read in this class.
	 */
	public static ActionAppliedFragment getFragments(int position, String url) {
		ActionAppliedFragment mFragment = new ActionAppliedFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("url", url);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		URL = getArguments().getString("url");
		// The fetch starts before the dialog is created, and both reply callbacks close md.
		getData(URL);
		md = new MyDialog(getActivity());
		md.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the root's layout_* attributes from XML are
		// not applied.
		view = inflater.inflate(R.layout.fragment_products, null);
		lvProducts = (ListView) view.findViewById(R.id.rv_products);
		noLayout = (RelativeLayout) view.findViewById(R.id.follow_no_layout);
		// The adapter starts with the empty infos list, and the success callback later hands it
		// the parsed data.
		mAdapter = new ActionAppliedAdapter(getActivity(), infos);
		lvProducts.setAdapter(mAdapter);
		return view;
	}

	/**
	 * 解析 加载数据
	 */
	public void getData(String url) {
		VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String result) {
				// infos is reassigned so the handler's size check sees the new result.
				infos = PlayerApi.getActionApplied(result);
				// Message 10 asks the handler to check whether the result came back empty.
				handler.sendEmptyMessage(10);
				mAdapter.setData(infos);
				md.closeMyDialog();
				Log.e("TAG", "活动的json数据" + result);
			}

			@Override
			public void reqError(String error) {
				// On error only the dialog is closed; the list keeps its previous contents and no
				// empty layout is shown.
				md.closeMyDialog();
				Log.e("TAG", error.toString());
			}
		};
		VolleyHttpRequest.String_request(url, volleyHandler);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 没有活动时显示空布局
			if (msg.what == 10 && infos.size() == 0) {
				md.closeMyDialog();
				// With an empty view set, the ListView shows noLayout whenever the adapter has no
				// items.
				lvProducts.setEmptyView(noLayout);
				follow_no_btn = (TextView) view.findViewById(R.id.follow_no_btn);
				follow_no_btn.setText(R.string.zanwuhuodong);
			}
		};
	};

}
