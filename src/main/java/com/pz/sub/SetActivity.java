/*
 * Settings screen. Its rows open the block list, push, about and feedback screens, show and clear
 * the cache size, show the app version, and log out. onClick dispatches on the view id. Out shows
 * a confirmation popup whose confirm button calls the logout endpoint. Only on success does it
 * wipe the stored user data, flag the application as exiting, open the login screen and finish
 * both the tab host and this screen.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.application.ZhiBoApplication;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.pz.vlc.util.DataCleanManager;
import com.pz.widget.NormalPop;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

public class SetActivity extends Activity implements View.OnClickListener {

	private RelativeLayout shezhi_pingbi;
	private RelativeLayout shezhi_tuisong;
	private RelativeLayout shezhi_guanyu;
	private RelativeLayout shezhi_fankui;
	private RelativeLayout shezhi_huancun;
	private RelativeLayout shezhi_banben;
	private TextView title;
	private ImageView left_image;
	private TextView shezhi_huancun_text;
	private TextView shezhi_banben_text;
	private RelativeLayout shezhi_out;
	private RelativeLayout language_change;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhi);
		shezhi_pingbi = (RelativeLayout) findViewById(R.id.shezhi_pingbi);
		shezhi_tuisong = (RelativeLayout) findViewById(R.id.shezhi_tuisong);
		shezhi_guanyu = (RelativeLayout) findViewById(R.id.shezhi_guanyu);
		shezhi_fankui = (RelativeLayout) findViewById(R.id.shezhi_fankui);
		shezhi_huancun = (RelativeLayout) findViewById(R.id.shezhi_huancun);
		shezhi_banben = (RelativeLayout) findViewById(R.id.shezhi_banben);
		title = (TextView) findViewById(R.id.activity_title_center_title);
		left_image = (ImageView) findViewById(R.id.activity_title_left_image);
		shezhi_huancun_text = (TextView) findViewById(R.id.shezhi_huancun_text);
		shezhi_banben_text = (TextView) findViewById(R.id.shezhi_banben_text);
		shezhi_out = (RelativeLayout) findViewById(R.id.shezhi_out);
		language_change=(RelativeLayout) findViewById(R.id.language_change);
		title.setText(getString(R.string.set));
		left_image.setImageResource(R.drawable.jiantou_back);
		title.setVisibility(View.VISIBLE);
		left_image.setVisibility(View.VISIBLE);
		// While this row stays GONE, the language_change case in onClick can't be reached from the
		// UI, although its listener is still registered.
		language_change.setVisibility(View.GONE);

		// Cache size and version share one try, so if computing the cache size throws, the version
		// text is never set.
		try {
			shezhi_huancun_text.setText(DataCleanManager
					.getTotalCacheSize(ZhiBoApplication.getAppContext()));
			PackageManager manager = this.getPackageManager();
			// Flags of 0 fetch only the basic package info, which is enough for versionName.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			shezhi_banben_text.setText(version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The back image uses its own listener instead of going through onClick.
		left_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetActivity.this.finish();
			}
		});
		shezhi_pingbi.setOnClickListener(this);
		shezhi_tuisong.setOnClickListener(this);
		shezhi_guanyu.setOnClickListener(this);
		shezhi_fankui.setOnClickListener(this);
		shezhi_huancun.setOnClickListener(this);
		shezhi_banben.setOnClickListener(this);
		shezhi_out.setOnClickListener(this);
		language_change.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each registered row id maps to one action; an id with no case does nothing.
		switch (v.getId()) {
		case R.id.shezhi_pingbi:
			intent = new Intent(this, ShitListActivity.class);
			startActivity(intent);
			break;
		case R.id.shezhi_tuisong:
			intent = new Intent(this, PushListActivity.class);
			startActivity(intent);
			break;
		case R.id.shezhi_guanyu:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.shezhi_fankui:
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.shezhi_huancun:
			try {
				// The label reads "0KB" before clearing starts, so it shows zero even if
				// clearAllCache then throws. The toast appears only when clearing finishes without
				// an exception.
				shezhi_huancun_text.setText("0KB");
				DataCleanManager.clearAllCache(this);
				Toast toast = Toast.makeText(this,
						getString(R.string.qingli), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.language_change:
			Intent intent2=new Intent(this,LanguageActivity.class);
			startActivity(intent2);
			break;
		case R.id.shezhi_out:
			Out();
			break;
		}
	}

	/**
	 * Builds a two-button popup: the left button only dismisses it, and the right button sends the
	 * logout request.
	 */
	public void Out() {
		final NormalPop normalPop = new NormalPop(this,
				getString(R.string.reminder),
				getString(R.string.out), getString(R.string.quxiao), getString(R.string.sure));
		normalPop.setFootLeftOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				normalPop.dismiss();
			}
		});
		normalPop.setFootRightOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The push registration id and the stored user id are read at tap time and sent
				// with the logout request.
				String device_id = UmengRegistrar.getRegistrationId(SetActivity.this);
				String user_id = Share.getInstance(SetActivity.this)
						.getUser_ID();
				VolleyHandler<String> handler = new VolleyHandler<String>() {

					@Override
					public void reqSuccess(String response) {
						// Runs only on a successful reply. reqError is empty, so a failed request
						// keeps the user logged in and leaves the popup showing.
						ZhiBoApplication mApp = (ZhiBoApplication) getApplication();
						mApp.setExit(true);
						// Each stored user field goes back to an empty, false or 0 value, except
						// the push settings, which go back to on (true and "1").
						Share.getInstance(SetActivity.this).putHere("");
						Share.getInstance(SetActivity.this).putLocation("");
						Share.getInstance(SetActivity.this).putUser_ID("");
						Share.getInstance(SetActivity.this).putOpen_ID("");
						Share.getInstance(SetActivity.this).putUser_Name("");
						Share.getInstance(SetActivity.this).putUser_Image("");
						Share.getInstance(SetActivity.this).putLastCheckTime(0L);
						Share.getInstance(SetActivity.this).putCache("");
						Share.getInstance(SetActivity.this).putPush(true);
						Share.getInstance(SetActivity.this).putPath("");
						Share.getInstance(SetActivity.this).putIsGoods(false);
						Share.getInstance(SetActivity.this).putGoodsName("");
						Share.getInstance(SetActivity.this).putGoodsPrice("");
						Share.getInstance(SetActivity.this).putGoodsNum("");
						Share.getInstance(SetActivity.this).putAuth("");
						Share.getInstance(SetActivity.this).putIsmerchant(false);
						Share.getInstance(SetActivity.this)
								.putHavaAddress(false);
						Share.getInstance(SetActivity.this).putConsignee("");
						Share.getInstance(SetActivity.this).putAddress("");
						Share.getInstance(SetActivity.this).putMobile("");
						Share.getInstance(SetActivity.this).putIsPush("1");
						
						// The login screen starts before the screens close.
						// TabActivity.tabActivity is a static reference and must be non-null here,
						// or this line throws before this screen finishes.
						SetActivity.this.startActivity(new Intent(
								SetActivity.this, LoginActivity.class));
						TabActivity.tabActivity.finish();
						SetActivity.this.finish();
						
					}

					@Override
					public void reqError(String error) {

					}
				};
				VolleyHttpRequest.String_request(
						PlayerApi.get_out_login(user_id, device_id), handler);
			}
		});
		// Centers the popup in the window that holds the logout row.
		normalPop.showAtLocation(shezhi_out, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics lifecycle pairing, as in the other screens.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
