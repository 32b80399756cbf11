/*
 * Lets the signed-in user view and edit one delivery address made of a consignee, a mobile number
 * and a street address. On start it fetches the saved address for the stored user id, fills the
 * form, caches the values in Share and relabels the save button. Tapping save reads the trimmed
 * fields, checks that none is empty, and sends them to the server, reporting the result with a
 * toast.
 */
package com.pz.sub;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.entity.AddressEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private EditText edit_consignee,edit_mobile,edit_area,edit_zipcode,edit_address;
	private TextView text_save;
	/**
	 * Holds the address last loaded from the server, or the one last built from the form on save.
	 */
	private AddressEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);	
		
		initView();
	}
	
	public void initView(){
		
		back = (ImageView)findViewById(R.id.my_address_back);
		
		edit_consignee = (EditText)findViewById(R.id.edit_consignee);
		edit_mobile = (EditText)findViewById(R.id.edit_mobile);		
		edit_address = (EditText)findViewById(R.id.edit_address);
		
		text_save = (TextView)findViewById(R.id.text_sava);
		text_save.setOnClickListener(this);
		back.setOnClickListener(this);
		getAddress();
	}
	/**
	 * Builds a new entity from the trimmed field texts, so a field holding only spaces comes back
	 * as an empty string and fails the checks in onClick.
	 */
	public AddressEntity getEntity(){
		AddressEntity entity = new AddressEntity();
		entity.setConsignee(edit_consignee.getText().toString().trim());
		entity.setMobile(edit_mobile.getText().toString().trim());
		entity.setAddress(edit_address.getText().toString().trim());
		return entity;
	}
	
	/**
	 * Marks that an address exists and stores each of the three values in Share; only a successful
	 * load calls this.
	 */
	public void shareEntity(AddressEntity entity){
		Share.getInstance(this).putHavaAddress(true);
		Share.getInstance(this).putConsignee(entity.getConsignee());
		Share.getInstance(this).putAddress(entity.getAddress());
		Share.getInstance(this).putMobile(entity.getMobile());
	}
	/**
	 * Requests the stored user's address. A result field other than "success", a JSON parse error
	 * or a request error leaves the form unchanged.
	 */
	public void getAddress(){
		
		VolleyHandler<String>http_handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String t) {
				try {
					
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.optString("result").equals("success")) {
						entity = PlayerApi.analysis_address(t);						
						edit_consignee.setText(entity.getConsignee());
						edit_address.setText(entity.getAddress());
						edit_mobile.setText(entity.getMobile());
						shareEntity(entity);
						// Relabels the save button once an existing address has been shown.
						text_save.setText(getString(R.string.address_save));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String t) {}		
		};
		
		String get_address = PlayerApi.get_geren_address(Share.getInstance(getApplicationContext()).getUser_ID());
		VolleyHttpRequest.String_request(get_address, http_handler);
	}
	
	/**
	 * Sends the user id and the three values in one request URL. A result of "success" shows the
	 * success toast, any other result shows the failure toast, and a parse error or request error
	 * shows nothing.
	 */
	public void savaAddress(AddressEntity entity){
		
		VolleyHandler<String>http_handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.optString("result").equals("success")) {
						jsonObject.optString("info");
						Toast.makeText(getApplicationContext(), getString(R.string.save_success), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), getString(R.string.address_save_shibai), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String t) {}
			
		};
		
		String savaAddress = PlayerApi.add_geren_address(Share.getInstance(getApplicationContext()).getUser_ID(),entity.getConsignee(),entity.getMobile(),entity.getAddress());
		Log.w("tag", "savaaddress="+savaAddress);
		VolleyHttpRequest.String_request(savaAddress, http_handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_address_back:
			finish();
			break;
		case R.id.text_sava:
			entity = getEntity();
			// Checks run in the order address, consignee, mobile, and the first empty one shows
			// its own toast and stops the save; for example, a blank address and a blank name show
			// only the address message.
			if (entity.getAddress().equals("")) {
				Toast.makeText(getApplicationContext(), getString(R.string.address_dizhi_null),Toast.LENGTH_LONG).show();
				return;
			}
			if (entity.getConsignee().equals("")) {
				Toast.makeText(getApplicationContext(), getString(R.string.address_name_null), Toast.LENGTH_LONG).show();
				return;
			}
			if (entity.getMobile().equals("")) {
				Toast.makeText(getApplicationContext(), getString(R.string.address_phone_null), Toast.LENGTH_LONG).show();
				return;
			}
			savaAddress(entity);
			break;

		default:
			break;
		}
		
	}
}
