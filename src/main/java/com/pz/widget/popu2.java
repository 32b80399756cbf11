/*
 * Shows an order form for one goods item, tied to a video ID, as a full-width popup, then starts
 * payment through Alipay or WeChat. The plus and minus buttons change the quantity and keep a
 * running total in allprice. On confirm, the form checks its fields and posts the address to the
 * server, which is saved locally on success so later popups are prefilled. It then opens a
 * payment-choice dialog and dismisses itself. Each payment option first creates an order using the
 * quantity and address still held in this popup's views. Alipay results come back through
 * mHandler, and WeChat requests go through api, which initView creates.
 */
package com.pz.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.entity.AddressEntity;
import com.pz.entity.GoodsEntity;
import com.pz.entity.WeChatGoods;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.pay.PayResult;
import com.pz.pay.PayUtils;
import com.pz.util.Share;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class popu2 extends PopupWindow implements View.OnClickListener {

	private View v;

	private TextView ok_btn;

	private Context context;

	private TextView name;

	private TextView price;

	private TextView jia;

	private TextView jian;

	private TextView allprice;

	private TextView stock;

	private TextView num;

	private EditText consignee;

	private EditText address;

	private EditText phone;

	private EditText remark;

	private ImageView img_back;

	private GoodsEntity entity;

	private String video_id;

	public popu2(Context context, GoodsEntity entity, String video_id) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be inflated before initView runs, because initView looks up every child
		// view inside v.
		v = inflater.inflate(R.layout.popup_order, null);

		this.context = context;
		this.video_id = video_id;
		this.entity = entity;
		initView();

		this.setContentView(v);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the EditText fields in the popup take keyboard input.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(android.graphics.Color.WHITE);
		this.setBackgroundDrawable(dw);

	}

	private void initView() {
		name = (TextView) v.findViewById(R.id.text_name);
		price = (TextView) v.findViewById(R.id.text_price);
		jia = (TextView) v.findViewById(R.id.text_jia);
		jian = (TextView) v.findViewById(R.id.text_jian);
		allprice = (TextView) v.findViewById(R.id.text_allprice);
		stock = (TextView) v.findViewById(R.id.text_stock);
		num = (TextView) v.findViewById(R.id.num_edit);
		consignee = (EditText) v.findViewById(R.id.consignee_edit);
		address = (EditText) v.findViewById(R.id.address_edit);
		phone = (EditText) v.findViewById(R.id.phone_edit);
		remark = (EditText) v.findViewById(R.id.remark_edit);
		ok_btn = (TextView) v.findViewById(R.id.btn_ok);
		img_back = (ImageView) v.findViewById(R.id.img_back);

		name.setText(entity.getGoods_name());
		// The total starts equal to the unit price, on the assumption that num_edit starts at 1 in
		// the layout.
		allprice.setText(entity.getPrice());
		price.setText(entity.getPrice());
		stock.setText(context.getResources().getString(R.string.popu_kucun) + entity.getGoods_number()
				+ context.getResources().getString(R.string.jian));

		jia.setOnClickListener(this);
		jian.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		img_back.setOnClickListener(this);

		// This creates api here; getWeChatParams depends on it, so it must stay in the constructor
		// path.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

		// The saved-address flag is set only after a successful updateAddress, so the form is
		// prefilled only from an address the server accepted.
		if (Share.getInstance(context).getHavaAddress()) {
			consignee.setText(Share.getInstance(context).getConsignee());
			address.setText(Share.getInstance(context).getAddress());
			phone.setText(Share.getInstance(context).getMobile());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.dismiss();
			break;
		case R.id.text_jia:
			// Both the quantity and the total are re-parsed from the displayed text, so the views
			// are the only state. For example, with price "12.5" and total "12.5", one press gives
			// quantity 2 and total "25.0".
			int mNum = Integer.parseInt(num.getText().toString());
			BigDecimal mAllprice = BigDecimal.valueOf(Double.parseDouble(allprice.getText().toString()));
			BigDecimal danjia = BigDecimal.valueOf(Double.parseDouble(entity.getPrice()));
			mAllprice = mAllprice.add(danjia);
			num.setText(String.valueOf(mNum + 1));
			allprice.setText(mAllprice.toString());
			break;
		case R.id.text_jian:
			// This guard stops the quantity from going below zero. From quantity 1 and total
			// "12.5" the result is 0 and "0.0", which the confirm button then rejects.
			if (Integer.parseInt(num.getText().toString()) > 0) {
				int mNum1 = Integer.parseInt(num.getText().toString());
				BigDecimal mAllprice1 = BigDecimal.valueOf(Double.parseDouble(allprice.getText().toString()));
				BigDecimal danjia1 = BigDecimal.valueOf(Double.parseDouble(entity.getPrice()));
				mAllprice1 = mAllprice1.subtract(danjia1);
				num.setText(String.valueOf(mNum1 - 1));
				allprice.setText(mAllprice1.toString());
			}
			break;

		case R.id.btn_ok:
			// The checks run in order and show only the first failure. Name, address and phone
			// must be non-blank, the quantity must not be "0", and it must not exceed the stock
			// count.
			if (consignee.getText().toString() == null || consignee.getText().toString().trim().equals("")) {
				Toast.makeText(context, R.string.xiexingming, Toast.LENGTH_SHORT).show();
			} else if (address.getText().toString() == null || address.getText().toString().trim().equals("")) {
				Toast.makeText(context, R.string.xiedizhi, Toast.LENGTH_SHORT).show();
			} else if (phone.getText().toString() == null || phone.getText().toString().trim().equals("")) {
				Toast.makeText(context, R.string.xiedianhua, Toast.LENGTH_SHORT).show();
			} else if (num.getText().toString().equals("0")) {
				Toast.makeText(context, R.string.cant_zero, Toast.LENGTH_SHORT).show();

			} else if (Integer.valueOf(num.getText().toString()) > Integer.valueOf(entity.getGoods_number())) {
				Toast.makeText(context, R.string.greater_stock, Toast.LENGTH_SHORT).show();

			} else {

				// This local entity shadows the goods field only inside this branch.
				AddressEntity entity = new AddressEntity();
				entity.setAddress(address.getText().toString());
				entity.setConsignee(consignee.getText().toString());
				entity.setMobile(phone.getText().toString());
				updateAddress(entity);
				// The payment dialog is built on the context, not on this popup, so it outlives
				// the dismiss below. Its handlers still read this popup's views.
				DiaLog();
				this.dismiss();

			}

			break;

		default:
			break;
		}
	}

	public void updateAddress(final AddressEntity entity) {

		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String s) {
				Log.w("tag", s);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(s);

					// A response of any other shape shows the failure toast, and unparsable JSON
					// is only printed. In both cases the local copy stays unchanged.
					if (jsonObject.optString("result").equals("success")) {

						jsonObject.optString("info");
						Share.getInstance(context).putHavaAddress(true);
						Share.getInstance(context).putAddress(entity.getAddress());
						Share.getInstance(context).putConsignee(entity.getConsignee());
						Share.getInstance(context).putMobile(entity.getMobile());

					} else {
						Toast.makeText(context, "保存地址失败", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String s) {

			}
		};

		// The request URL is built from the user ID and the three address fields.
		String url = PlayerApi.add_geren_address(Share.getInstance(context).getUser_ID(), entity.getConsignee(),
				entity.getMobile(), entity.getAddress());

		Log.w("tag", url);
		VolleyHttpRequest.String_request(url, handler);
	}

	public void DiaLog() {
		// The WeChat button leaves this dialog open. The Alipay button closes it only after its
		// pay thread has started.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pay_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(context).create();

		TextView weixin = (TextView) layout.findViewById(R.id.pay_weixin);
		TextView zhifubao = (TextView) layout.findViewById(R.id.pay_zhifubao);
		TextView quxiao = (TextView) layout.findViewById(R.id.pay_quxiao);
		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				order_wechat();

			}
		});
		zhifubao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				order_ali(dialog);

			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The custom layout is installed after show(), so it replaces the content the AlertDialog
		// would otherwise display.
		dialog.getWindow().setContentView(layout);

	}

	private void order_ali(final Dialog dialog) {
		VolleyHandler<String> handler = new VolleyHandler<String>(){

			@Override
			public void reqSuccess(String s) {
				try {
					JSONObject jsonObject = new JSONObject(s);
					// getJSONObject throws when "info" is missing, which skips payment; a missing
					// order_id becomes an empty string.
					String order_sn = jsonObject.getJSONObject("info").optString("order_id", "");

					// The goods name serves as both subject and body. The amount is the displayed
					// total, not a value recomputed from the quantity.
					String orderInfo = PayUtils.getOrderInfo(entity.getGoods_name(), entity.getGoods_name(),
							allprice.getText().toString(), order_sn);

					String sign = URLEncoder.encode(PayUtils.sign(orderInfo), "UTF-8");
					// The URL-encoded signature is appended in quoted form, followed by the
					// sign-type parameter.
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtils.getSignType();
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask((Activity) context);
							// 调用支付接口，获取支付结果
							Log.i("tag", "payInfo" + payInfo);
							// pay() blocks until the user finishes, which is why it runs on a new
							// thread instead of the main thread.
							String result = alipay.pay(payInfo);
							Message msg = new Message();
							// handleMessage never checks what, so every message is treated as a
							// payment result.
							msg.what = 2;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					// 在子线程中调用支付
					Thread payThread = new Thread(payRunnable);
					payThread.start();

					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String s) {
				
			}
		};
		// The order is created before any signing. The quantity and address are read from the
		// popup views at click time.
		VolleyHttpRequest.String_request(PlayerApi.add_zhibo_goodsOrder_url(
				Share.getInstance(context).getUser_ID(), video_id, entity.getGoods_id(),
				num.getText().toString(), consignee.getText().toString(),
				address.getText().toString(), phone.getText().toString()), handler);
	}

	private void order_wechat() {
		VolleyHandler<String> handler = new VolleyHandler<String>(){

			@Override
			public void reqSuccess(String s) {
				try {
					Log.e("WeChat", s);
					JSONObject jsonObject = new JSONObject(s);
					// The order ID returned by the server is the only input the WeChat parameter
					// request needs.
					String order_id = jsonObject.getJSONObject("info").optString("order_id", "");
					getWeChatParams(order_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void reqError(String s) {
				
			}
			
		};
		// This is the same order request that order_ali sends; only the success handling differs.
		VolleyHttpRequest.String_request(PlayerApi.add_zhibo_goodsOrder_url(
				Share.getInstance(context).getUser_ID(), video_id, entity.getGoods_id(),
				num.getText().toString(), consignee.getText().toString(),
				address.getText().toString(), phone.getText().toString()), handler);
		
	}
	
	public void getWeChatParams(String order_id) {
		VolleyHandler<String> handler = new VolleyHandler<String>(){

			@Override
			public void reqSuccess(String s) {
				// The seven fields are copied from the server reply into PayReq as they are. The
				// client computes no signature, so req.sign is whatever the server returned.
				WeChatGoods entity = PlayerApi.analysis_WeChatGoods(s);
				PayReq req = new PayReq();
				req.appId = entity.getAppid();
				req.partnerId = entity.getPartnerid();
				req.prepayId = entity.getPrepayid();
				req.nonceStr = entity.getNoncestr();
				req.timeStamp = entity.getTimestamp();
				req.packageValue = entity.getPackagename();
				req.sign = entity.getSign();
				api.sendReq(req);	
			}

			@Override
			public void reqError(String s) {
				
			}
			
		};
		VolleyHttpRequest.String_request(
				PlayerApi.get_WeChatParams(Share.getInstance(context).getUser_ID(), order_id), handler);
		
		// This rebuilds the same URL only for logging, after the request has been queued.
		Log.e("WeChat", "WeChat===" + PlayerApi.get_WeChatParams(Share.getInstance(context).getUser_ID(), order_id));
	}

	/**
	 * This is assigned in initView and used in getWeChatParams to hand the prepared request to the
	 * WeChat app.
	 */
	IWXAPI api;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			// A null or unrecognised result falls through to the failure toast, because only the
			// two status codes below are matched.
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(context,context.getResources().getString(R.string.pay_cheng), Toast.LENGTH_LONG).show();
			} else {
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(context, context.getResources().getString(R.string.pay_querenzhong), Toast.LENGTH_SHORT).show();
				} else {
					// 其他值按支付失败处理
					Toast.makeText(context,context.getResources().getString(R.string.pay_shibai), Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

}
