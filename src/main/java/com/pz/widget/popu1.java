/*
 * Shows a full-width popup on the player screen with chat, title and location read from static
 * fields of Player2, a goods panel with a buy button, a report button and a button that opens a
 * web page. The constructor starts a goods fetch for video_id right away. On a "success" result it
 * parses the goods and fills the panel; otherwise it hides both goods panels. Buying opens popu2
 * at the bottom of the given layout and dismisses this popup. A touch listener on the list
 * dismisses the popup on a long leftward fling.
 */
package com.pz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.adapter.ChatAdapter;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.entity.GoodsEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.sub.Player2;
import com.pz.sub.WebActivity;
import com.pz.sub.WebActivity2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class popu1 extends PopupWindow {
	/**
	 * Anchor for showing popu2 at the bottom of the screen when buying.
	 */
	private LinearLayout layout;
	private LinearLayout player_popu;
	private View view;
	private TextView chat_title, chat_ip, zhubo_goods_name, zhubo_goods_des,
			zhubo_goods_price, zhubo_goods_order,zhubo_goods_btn2,popu_jubao_text,popu_go_text;
	private LinearLayout popu_go,popu_jubao, zhubo_goods_no, zhubo_goods_have;
	private ImageView chat_hide;
	public String video_id;

	/**
	 * Static and reassigned by each constructor call, so it refers to the latest popup's list.
	 */
	public static ListView listView;
	/**
	 * Set only after a fetch whose result is "success"; the buy handler reads its first entry.
	 */
	private List<GoodsEntity> list;

	public static ChatAdapter adapter;

	public popu1(final Context context, String video_id,LinearLayout layout) {
		super(context);
		this.video_id = video_id;
		this.layout = layout;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.alert_dialog1, null);
		player_popu = (LinearLayout) view.findViewById(R.id.player_popu);
		listView = (ListView) view.findViewById(R.id.popu_list);
		chat_title = (TextView) view.findViewById(R.id.chat_title);
		chat_hide = (ImageView) view.findViewById(R.id.chat_hide);
		chat_ip = (TextView) view.findViewById(R.id.chat_ip);
		popu_jubao = (LinearLayout) view.findViewById(R.id.popu_jubao);
		zhubo_goods_no = (LinearLayout) view.findViewById(R.id.zhubo_goods_no);
		zhubo_goods_have = (LinearLayout) view
				.findViewById(R.id.zhubo_goods_have);
		zhubo_goods_name = (TextView) view.findViewById(R.id.zhubo_goods_name);
		zhubo_goods_des = (TextView) view.findViewById(R.id.zhubo_goods_des);
		zhubo_goods_price = (TextView) view
				.findViewById(R.id.zhubo_goods_price);
		zhubo_goods_order = (TextView) view
				.findViewById(R.id.zhubo_goods_order);
		popu_go = (LinearLayout) view.findViewById(R.id.popu_go);
		zhubo_goods_btn2 = (TextView) view.findViewById(R.id.zhubo_goods_btn2);
		popu_jubao_text = (TextView) view.findViewById(R.id.popu_jubao_text);
		popu_go_text = (TextView) view.findViewById(R.id.popu_go_text);

		zhubo_goods_btn2.setText(context.getResources().getString(R.string.lijiqianggou));
		zhubo_goods_btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stock is compared as the exact string "0". Any other value opens popu2 for the
				// first goods entry, anchored to the bottom of layout, and then closes this popup.
				if(list.get(0).getGoods_number().equals("0")){
					Toast.makeText(context,R.string.kucun,Toast.LENGTH_SHORT).show();
				}
				else {
					popu2 popu2 = new popu2(context, list.get(0), video_id);
					popu2.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
					popu1.this.dismiss();
				}
			}
		});

		VolleyHandler handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// optString with a default of "" makes a missing result key take the else
					// branch instead of throwing.
					if (jsonObject.optString("result", "").equals("success")) {
						list = PlayerApi.analysis_zhibo_goods(response);
						zhubo_goods_have.setVisibility(View.VISIBLE);
						zhubo_goods_no.setVisibility(View.GONE);
						zhubo_goods_name.setText(list.get(0).getGoods_name());
						zhubo_goods_price.setText(list.get(0).getPrice());
						// Labels and counts are separated by two spaces, e.g. pay 3 and stock 10
						// give "<popu_fukuan>  3  <popu_kucun>  10".
						zhubo_goods_order.setText(context.getResources().getString(R.string.popu_fukuan)
								+ "  " + list.get(0).getPay_number()+"  "+context.getResources().getString(R.string.popu_kucun)
								+ "  " + list.get(0).getGoods_number());
					} else {
						// Both panels are hidden, so viewers see no empty-goods placeholder.
						zhubo_goods_have.setVisibility(View.GONE);
						zhubo_goods_no.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String response) {

			}
		};

		VolleyHttpRequest.String_request(
				PlayerApi.get_zhibo_goods_url(video_id), handler);

		// The chat list, title and location come from Player2's static fields and are read once
		// here.
		adapter = new ChatAdapter(context, Player2.chatList);
		listView.setAdapter(adapter);
		chat_title.setText(Player2.title);
		chat_ip.setText(Player2.location);
		chat_hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popu1.this.dismiss();
			}

		});

		// 举报
		popu_jubao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VolleyHandler handler = new VolleyHandler<String>() {
					@Override
					public void reqSuccess(String response) {
						try {
							// The text is restyled before parsing, so any response that reaches
							// reqSuccess, even one that is not JSON, marks the button; a request
							// error changes nothing.
							popu_jubao_text.setBackgroundResource(R.drawable.zhibo_popu_jubao2);
							popu_jubao_text.setTextColor(context.getResources().getColor(R.color.text_color));
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optString("result", "")
									.equals("success")) {
								// A "success" result shows the report toast centred; any other
								// result shows the error_chuli toast.
								Toast toast = Toast.makeText(context,context.getString(R.string.report), Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER,0,0);
								toast.show();
							} else {
								Toast toast = Toast.makeText(context,context.getString(R.string.error_chuli), Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER,0,0);
								toast.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void reqError(String response) {

					}
				};
				// The report targets Player2.user_id, not video_id.
				String url = PlayerApi
						.get_report_url(Player2.user_id);
				VolleyHttpRequest.String_request(url, handler);

			}

		});
		/**
		 * 直播操作事件
		 * */
		popu_go.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popu_go_text.setBackgroundResource(R.drawable.zhibo_popu_jubao2);
				popu_go_text.setTextColor(context.getResources().getColor(R.color.text_color));
				popu1.this.dismiss();
				// zb_version is parsed as an integer, e.g. "5" opens WebActivity and "4" opens
				// WebActivity2; both get the same three extras.
				if(Integer.parseInt(ZhiBoApplication.zb_version)>4){
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("path", "http://api.travel-live.example/user/map_live");
					// The title extra carries the string resource id as an int, not the resolved
					// text.
					intent.putExtra("title", R.string.map);
					intent.putExtra("video_id", video_id);
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, WebActivity2.class);
					intent.putExtra("path", "http://api.travel-live.example/user/map_live");
					intent.putExtra("title", R.string.map);
					intent.putExtra("video_id", video_id);
					context.startActivity(intent);
				}
			}

		});

		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A transparent drawable gives the popup a non-null background that draws nothing.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		MyOnGestureListener gestureListener = new MyOnGestureListener(context);
		// Only touches on the list are watched for the dismissing fling.
		listView.setOnTouchListener(gestureListener);
	}

	/**
	 * Unlike the listener in popu, this one feeds ACTION_DOWN to the detector but always returns
	 * false for it, whatever the detector reports.
	 */
	public class MyOnGestureListener extends SimpleOnGestureListener implements
			OnTouchListener {
		private GestureDetector gDetector;
		private float down;

		public MyOnGestureListener(Context con) {
			gDetector = new GestureDetector(con, this);
		}

		public GestureDetector getDector() {
			return gDetector;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// A true result here makes onTouch consume forwarded moves, so the ListView does not
			// get horizontal drags beyond 50px.
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Records where the touch started; onTouch measures later events against this value.
			down = e.getX();
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vx,
				float vy) {
			// A fling needs more than 100px of leftward travel, e.g. 400 to 280 gives 120 and
			// dismisses, while 400 to 330 gives 70 and does not.
			if (e1.getX() - e2.getX() > 100) {
				popu1.this.dismiss();
				return true;
			}
			if (e1.getX() - e2.getX() < -20) {
			}
			return false;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// The down always reaches the detector so it can start tracking, and returning
				// false leaves the down to the ListView.
				gDetector.onTouchEvent(event);
				return false;
			}
			// Later events within 50px of down go only to the ListView. Any lift that passes the
			// 100px fling check is more than 50px away, so it is always forwarded.
			if (event.getX() - down > 50 || event.getX() - down < -50) {
				isMove = true;
				return gDetector.onTouchEvent(event);
			} else {
				isMove = false;
			}
			return false;
		}
	}

	private boolean isMove = false;
}
