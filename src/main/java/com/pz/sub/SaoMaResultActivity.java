/*
 * Shows the outcome of checking a scanned code. onCreate reads the scanned text from the
 * result_string extra, and get_code sends it with the stored user ID to the check API. The reply
 * fills result and date, and uihandler then redraws the image and text. A result of "1" shows the
 * success look; anything else shows failure.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoMaResultActivity extends Activity {
	private ImageView back,img_result;
	private TextView text_result,text_result_attach;
	private  String url;//扫描结果
	public String result,date;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("TAG", "saomaresult");
		setContentView(R.layout.activity_saoma_second);
		// getStringExtra gives null if the extra is missing, and the value is passed on unchanged.
		url = getIntent().getStringExtra("result_string");
		initView();
		get_code(url);
		
	}	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		img_result=(ImageView) findViewById(R.id.saoma_result_img);
		text_result=(TextView) findViewById(R.id.saoma_result_text);
		text_result_attach=(TextView) findViewById(R.id.saoma_result_text_attach);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public Handler uihandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Putting the constant first means a null result takes the failure branch instead of
			// throwing.
			if("1".equals(result)){
				img_result.setBackgroundResource(R.drawable.check_code_success);
				text_result.setText(getResources().getString(R.string.check_code_success));
				text_result_attach.setText(date);
				text_result.setTextColor(getResources().getColor(R.color.check_code_success));
			}else{
				img_result.setBackgroundResource(R.drawable.check_code_fail);
				text_result.setText(getResources().getString(R.string.check_code_fail));
				text_result.setTextColor(getResources().getColor(R.color.check_code_fail));
				text_result_attach.setText(date);
			}
			return false;
		}
	});
	//向服务器发送二维码扫描结果
	private void get_code(String url){
		VolleyHandler<String> handler = new VolleyHandler<String>() {
			@Override
			public void reqSuccess(String t) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t);
					if(jsonObject.optString("result").equals("success")){
						JSONObject info = jsonObject.optJSONObject("info");
						result = info.optString("info");
						date = info.optString("date");
						uihandler.sendEmptyMessage(0);
					}else{
						// A non-success reply leaves result and date as they were, normally null,
						// so the screen shows failure with an empty attachment line.
						uihandler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void reqError(String msg) {
				
			}
		};
		String url1 = PlayerApi.check_code(Share.getInstance(this).getUser_ID(),url);
		VolleyHttpRequest.String_request(url1, handler);
	}

}
