/*
 * Shows a full-width popup with the chat list, stream title and location, read from static fields
 * of com.pz.stream.CameraActivity, plus a goods panel. The constructor binds the views and picks
 * the goods panel from the flag stored in Share. When that flag is set, it fetches the goods for
 * video_id and fills the texts from the first entry. Both goods buttons can open an edit dialog
 * (init), which checks the typed values, submits them and, on a "success" result, saves them in
 * Share and switches the panel to its filled state. A touch listener on the list dismisses the
 * popup on a leftward fling.
 */
package com.pz.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.adapter.ChatAdapter;
import com.pz.api.PlayerApi;
import com.pz.entity.GoodsEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class popu extends PopupWindow {
	private Context context;
	private View view;
	private TextView chat_title,chat_ip,zhubo_goods_btn1,zhubo_goods_name,zhubo_goods_des,zhubo_goods_price,zhubo_goods_order,zhubo_goods_btn2;
	private LinearLayout popu_jubao,zhubo_goods_no,zhubo_goods_have,popu_jubao_go,popu_go;
	private ImageView chat_hide;
	/**
	 * Sent with both the goods fetch and the goods add request; set once in the constructor.
	 */
	private String video_id;
	private View popu_jubao_go_xian;
	private boolean isMove = false;

	/**
	 * Static and reassigned by every constructor call, so it always points at the list of the most
	 * recently built popup.
	 */
	public static ListView listView;
	/**
	 * Set only by a successful goods fetch, and null until that response arrives.
	 */
	private List<GoodsEntity> list;

	/**
	 * Static like listView: each new popup replaces it with an adapter over
	 * CameraActivity.chatList.
	 */
	public static ChatAdapter adapter;

	public popu(Activity context,String video_id) {
		super(context);
		this.context = context;
		this.video_id = video_id;
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's own setWidth and setHeight calls below decide
        // its size.
        view = inflater.inflate(R.layout.alert_dialog1, null);
        listView = (ListView) view.findViewById(R.id.popu_list);
        chat_title = (TextView) view.findViewById(R.id.chat_title);
        chat_hide = (ImageView) view.findViewById(R.id.chat_hide);
        chat_ip = (TextView) view.findViewById(R.id.chat_ip);
		popu_jubao = (LinearLayout) view.findViewById(R.id.popu_jubao);

		zhubo_goods_no = (LinearLayout) view.findViewById(R.id.zhubo_goods_no);
		zhubo_goods_have = (LinearLayout) view.findViewById(R.id.zhubo_goods_have);
		zhubo_goods_btn1 = (TextView) view.findViewById(R.id.zhubo_goods_btn1);
		zhubo_goods_name = (TextView) view.findViewById(R.id.zhubo_goods_name);
		zhubo_goods_des = (TextView) view.findViewById(R.id.zhubo_goods_des);
		zhubo_goods_price = (TextView) view.findViewById(R.id.zhubo_goods_price);
		zhubo_goods_order = (TextView) view.findViewById(R.id.zhubo_goods_order);
		zhubo_goods_btn2 = (TextView) view.findViewById(R.id.zhubo_goods_btn2);
		popu_jubao_go_xian = (View) view.findViewById(R.id.popu_jubao_go_xian);
		popu_jubao_go = (LinearLayout) view.findViewById(R.id.popu_jubao_go);
		// An auth value of exactly "1" opens the editable goods dialog; any other value opens the
		// dialog whose only wired button closes it.
		zhubo_goods_btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Share.getInstance(context).getAuth().equals("1")){
					init();
				}else {
					init_no_bianji();
				}

			}
		});
		// Unlike the first button, this one opens the edit dialog without checking auth.
		zhubo_goods_btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						init();
			}
		});
		/**
		 * 判断是否有橱窗商品
		 */
		if (Share.getInstance(context).getIsGoods()){
			// The stored flag says goods exist, so the filled panel shows at once and its texts
			// are set when the fetch for video_id returns.
			zhubo_goods_no.setVisibility(View.GONE);
			zhubo_goods_have.setVisibility(View.VISIBLE);
			VolleyHandler handler = new VolleyHandler<String>() {
				@Override
				public void reqSuccess(String response) {
					// Only the first entry is shown, and the order line concatenates the
					// popu_fukuan text, the pay count, the popu_kucun text and the stock count
					// with no separators.
					list = PlayerApi.analysis_zhibo_goods(response);
					zhubo_goods_name.setText(list.get(0).getGoods_name());
					zhubo_goods_price.setText(list.get(0).getPrice());
					zhubo_goods_order.setText(context.getResources().getString(R.string.popu_fukuan)
							+list.get(0).getPay_number()+ context.getResources().getString(R.string.popu_kucun)
							+list.get(0).getGoods_number());
				}

				@Override
				public void reqError(String response) {

				}
			};
			// The request is asynchronous, so the goods texts stay as inflated until reqSuccess
			// runs.
			VolleyHttpRequest.String_request(PlayerApi.get_zhibo_goods_url(video_id), handler);
		}else {
			// No goods are stored, so only the empty panel is visible.
			zhubo_goods_no.setVisibility(View.VISIBLE);
			zhubo_goods_have.setVisibility(View.GONE);
		}

		adapter = new ChatAdapter(context,
				com.pz.stream.CameraActivity.chatList);
		// Title and location are copied once here and do not follow later reassignments of those
		// static fields.
		chat_title.setText(com.pz.stream.CameraActivity.title);
		listView.setAdapter(adapter);
		// The popu_jubao_go row and its divider are hidden in this popup.
		popu_jubao_go_xian.setVisibility(View.GONE);
		popu_jubao_go.setVisibility(View.GONE);
		chat_ip.setText(com.pz.stream.CameraActivity.dizhi);
		chat_hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popu.this.dismiss();
			}

        });

		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A fully transparent ColorDrawable gives the popup a non-null background without drawing
		// anything behind the layout.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		MyOnGestureListener gestureListener = new MyOnGestureListener(context);
		// The listener is attached to the list only, so swipes elsewhere in the popup do not
		// dismiss it.
		listView.setOnTouchListener(gestureListener);
	}

	/**
	 * Always passes ACTION_DOWN to the gesture detector, and other touch events only once the
	 * finger is more than 50px horizontally from the last recorded down x.
	 */
	public class MyOnGestureListener extends SimpleOnGestureListener implements OnTouchListener{
		private GestureDetector gDetector;
		/**
		 * X of the last down on the list, in the list's coordinates; onTouch measures later events
		 * against it.
		 */
		private float down;
		public MyOnGestureListener(Context con){
			gDetector = new GestureDetector(con,this);
		}
		public GestureDetector getDector(){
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
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			// Returning true here makes the forwarded move events return true from onTouch, so the
			// ListView does not get horizontal drags beyond 50px.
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
			// down changes whenever the detector receives an ACTION_DOWN, which onTouch always
			// forwards.
			down = e.getX();
			// Returning false lets onTouch return false for ACTION_DOWN, so the ListView still
			// receives the down and can scroll and take taps.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
			// e1 is the down event and e2 the lift, so a positive difference is a move to the
			// left, e.g. 300 to 250 gives 50 > 20 and dismisses.
			if(e1.getX() - e2.getX() > 20) {
				popu.this.dismiss();
				return true;
			}
			if(e1.getX() - e2.getX() < -20){
			}
			return false;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// With down at 300, a move to 320 (difference 20) goes straight to the ListView, while
			// 240 (difference -60) goes to the detector. A lift within 50px is never forwarded, so
			// a dismissing fling must end more than 50px to the left.
			if(event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getX() - down > 50 || event.getX() - down< -50){
				isMove = true;
				return gDetector.onTouchEvent(event);
			}else{
				isMove = false;
			}
			return false;
		}


	}

	@SuppressLint("InflateParams")
	private void  init_no_bianji(){
		// requestWindowFeature must run before the window content is installed, which is why it
		// comes before show and setContentView.
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.zhubo_no_bianji,null);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		Nolog log = new Nolog();
		log.know_btn = (RelativeLayout) layout.findViewById(R.id.know_btn);
		log.know_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only this dialog; the popup stays open.
				dialog.dismiss();
			}
		});
	}
	@SuppressLint("InflateParams")
	private void init(){
		// Inflated with no parent and placed as the dialog window's whole content.
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.bianji_goods_dialog,null);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.getWindow().setContentView(layout);

		DiaLog log = new DiaLog();
		log.dialog_goods_close = (ImageView) layout.findViewById(R.id.dialog_goods_close);
		log.dialog_goods_name = (EditText) layout.findViewById(R.id.dialog_goods_name);
		log.dialog_goods_price = (EditText) layout.findViewById(R.id.dialog_goods_price);
		log.dialog_goods_num = (EditText) layout.findViewById(R.id.dialog_goods_num);
		log.dialog_goods_queding = (TextView) layout.findViewById(R.id.dialog_goods_queding);

		// Prefilled with the last values saved in Share, which a successful add overwrites, so
		// editing again starts from the last accepted goods.
		log.dialog_goods_name.setText(Share.getInstance(context).getGoodsName());
		log.dialog_goods_price.setText(Share.getInstance(context).getGoodsPrice());
		log.dialog_goods_num.setText(Share.getInstance(context).getGoodsNum());

		log.dialog_goods_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
          }
      });
		/**
		 * 添加商品信息
		 */
		log.dialog_goods_queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) popu.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard for the dialog's window.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				final String goods_name = log.dialog_goods_name.getText().toString();
				final String goods_price = log.dialog_goods_price.getText().toString();
				final String goods_num = log.dialog_goods_num.getText().toString();
				// Checks stop at the first failure, in this order: empty name, count empty or "0",
				// price empty or "0", count over 99, then a price of just ".". For example, name
				// "Tea", count "100" and price "5" fail the 99 check.
				if (goods_name.equals("")) {
					Toast.makeText(context, popu.this.context.getResources().getString(R.string.edit_good_name), Toast.LENGTH_SHORT).show();
				} else if (goods_num.equals("") || goods_num.equals("0")) {
					Toast.makeText(context, popu.this.context.getResources().getString(R.string.edit_good_num), Toast.LENGTH_SHORT).show();
				} else if (goods_price.equals("") || goods_price.equals("0")) {
					Toast.makeText(context, popu.this.context.getResources().getString(R.string.edit_good_price), Toast.LENGTH_SHORT).show();
				} else if (Integer.parseInt(goods_num) > 99) {
					Toast.makeText(context, popu.this.context.getResources().getString(R.string.panduan_good_num), Toast.LENGTH_SHORT).show();
				} else if ((goods_price.length() == 1 && goods_price.equals("."))) {
					Toast.makeText(context, popu.this.context.getResources().getString(R.string.edit_good_price), Toast.LENGTH_LONG).show();
				} else {
					// Only reached when every check passed; the three strings are sent exactly as
					// typed.
					VolleyHandler handler = new VolleyHandler<String>() {
						@Override
						public void reqSuccess(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								if (jsonObject.opt("result").equals("success")) {
									// Saving to Share first makes later popups show the filled
									// panel and prefills the next edit dialog.
									Share.getInstance(context).putIsGoods(true);
									Share.getInstance(context).putGoodsName(goods_name);
									Share.getInstance(context).putGoodsPrice(goods_price);
									Share.getInstance(context).putGoodsNum(goods_num);
									zhubo_goods_no.setVisibility(View.GONE);
									zhubo_goods_have.setVisibility(View.VISIBLE);
									zhubo_goods_name.setText(goods_name);
									zhubo_goods_price.setText(goods_price);
									// After an add, the order line shows the pay_pay text followed
									// by the count, unlike the fetched form, which includes pay
									// and stock counts.
									zhubo_goods_order.setText(context.getResources().getString(R.string.pay_pay)+goods_num);
									// The dialog closes only on success; every failure path leaves
									// it open so the values can be corrected.
									dialog.dismiss();
								} else {
									Toast.makeText(context, context.getResources().getString(R.string.goods_shibai), Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A response that is not JSON gets the same failure toast as a
								// rejected add.
								Toast.makeText(context, context.getResources().getString(R.string.goods_shibai), Toast.LENGTH_LONG).show();
							}
		 }

						@Override
						public void reqError(String response) {
							Toast.makeText(context, context.getResources().getString(R.string.goods_shibai), Toast.LENGTH_LONG).show();
         }
     };
					// The user id comes from Share and the stream from video_id.
					VolleyHttpRequest.String_request(PlayerApi.add_zhibo_goods_url(Share.getInstance(context).getUser_ID()
									, video_id, goods_name, goods_price, goods_num), handler);
				}
			}
		});
	} 	
	/**
	 * Holds the edit dialog's views for one init call; the confirm listener reads the fields
	 * through it.
	 */
	private class DiaLog{
		ImageView dialog_goods_close;
		EditText dialog_goods_name;
		EditText dialog_goods_price;
		EditText dialog_goods_num;
		TextView dialog_goods_queding;
	}
	/**
	 * Holds the single button of the other dialog for one init_no_bianji call.
	 */
	private class Nolog{
		RelativeLayout know_btn;
	}
}
