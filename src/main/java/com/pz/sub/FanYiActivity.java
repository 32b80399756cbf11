/*
 * Translates typed text between two languages chosen by label. Each language button opens SortList
 * and gets the picked label back in onActivityResult. The swap icon exchanges the two labels. The
 * translate button maps both labels to codes with languageinto and sends them with the text
 * through translate, whose reply fills fanyi_text. The buttons start with the zh and jp labels.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;

public class FanYiActivity extends Activity implements View.OnClickListener{

	private EditText edit;
	private Button from_btn;
	private Button to_btn;
	private Button fanyi_btn;
	private TextView fanyi_text;
	private ImageView right_image;
	private ImageView swop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate_activity);
		initView();
	}
	/**
	 * Both language buttons get a width of screen width / 3.5 truncated to int, e.g. 1080 px gives
	 * 308 px.
	 */
	public void initView()
	{
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		int Width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		 edit = (EditText) findViewById(R.id.editText);
		 from_btn=(Button) findViewById(R.id.from_btn);
		 to_btn = (Button) findViewById(R.id.to_btn);
		 fanyi_btn=(Button) findViewById(R.id.fanyi_btn);
		 fanyi_text=(TextView) findViewById(R.id.fanyi_text);
		 right_image=(ImageView) findViewById(R.id.translate_back);
		 swop = (ImageView) findViewById(R.id.swop);
		 to_btn.setWidth((int)(Width/3.5));
		 from_btn.setWidth((int)(Width/3.5));
		 from_btn.setText(getResources().getString(R.string.zh));
		 to_btn.setText(getResources().getString(R.string.jp));
		 from_btn.setOnClickListener(this);
		 to_btn.setOnClickListener(this);
		 fanyi_btn.setOnClickListener(this);
		 right_image.setOnClickListener(this);
		 swop.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1){
			if(resultCode!=1){
				return;
			}
			String str= data.getExtras().getString("result");
			from_btn.setText(str);
		}
		else 
		{		
			if(resultCode!=1){
				return;
			}
			String str= data.getExtras().getString("result");
			to_btn.setText(str);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Compares the label with each localized language name and returns the matching code. A label
	 * that matches none of them returns the initial empty string, which is then sent as is.
	 */
	public String languageinto(String language)
	{
		String sign = "";
		if(language.equals(getString(R.string.ara))) sign = "ara";
		else if(language.equals(getString(R.string.de))) sign = "de";
		else if(language.equals(getString(R.string.fra))) sign = "fra";
		else if(language.equals(getString(R.string.kor))) sign = "kor";
		else if(language.equals(getString(R.string.nl))) sign = "nl";
		else if(language.equals(getString(R.string.pt))) sign = "pt";
		else if(language.equals(getString(R.string.jp)))  sign = "jp";
		else if(language.equals(getString(R.string.th))) sign = "th";
		else if(language.equals(getString(R.string.wyw))) sign = "wyw";
		else if(language.equals(getString(R.string.spa)))  sign = "spa";
		else if(language.equals(getString(R.string.el)))  sign = "el";
		else if(language.equals(getString(R.string.it)))  sign = "it";
		else if(language.equals(getString(R.string.ru)))  sign = "ru";
		else if(language.equals(getString(R.string.en)))  sign = "en";
		else if(language.equals(getString(R.string.yue)))  sign = "yue";
		else if(language.equals(getString(R.string.zh)))  sign = "zh";
		return sign;
	}
	@Override
	public void onClick(View v) {
		// One intent serves both pickers; the request code passed with it tells onActivityResult
		// which button to update.
		Intent i = new Intent(getApplicationContext(),SortList.class);
		switch(v.getId()){
		case R.id.translate_back:
			finish();
			break;
		case R.id.from_btn:
			this.startActivityForResult(i,1);
			break;
		case R.id.swop:
			// Only the labels are swapped; the typed text and the last translation stay as they
			// are.
			String fromString = from_btn.getText().toString();
			from_btn.setText(to_btn.getText());
			to_btn.setText(fromString);
			break;
		case R.id.to_btn:
			this.startActivityForResult(i, 2);
			break;
		case R.id.fanyi_btn:
			// Empty input shows a toast and sends no request.
			if(edit.getText().toString()==null || edit.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), getString(R.string.edit_fanyi_text), Toast.LENGTH_LONG).show();
			}
			else{
				String from = languageinto(from_btn.getText().toString());
				String to = languageinto(to_btn.getText().toString());
				String content = edit.getText().toString();
				translate(from,to,content);
				// Hides the soft keyboard once the request has been sent.
				InputMethodManager imm=(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
			}
			break;
		}
	}
	/**
	 * Sends the two language codes and the text in one request built by PlayerApi.get_translate.
	 */
	public void translate(String from,String to,String content)
	{
		VolleyHandler<String> handler = new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String response) {
				// The reply is shown as it arrives. reqError clears the previous translation and
				// shows the error.
				String tran_result= PlayerApi.analysis_translate(response);
				fanyi_text.setText(tran_result);
			}

			@Override
			public void reqError(String error) {
				fanyi_text.setText("");
				Toast.makeText(getApplicationContext(), getString(R.string.net_fail), Toast.LENGTH_LONG).show();
			}
		};
		VolleyHttpRequest.String_request(PlayerApi.get_translate(from, to, content),handler);
	}
}
