/*
 * Runs the first step of resetting a password. Tapping the verify button calls getPassword, which
 * checks that a phone number was entered and requests a code for user_name and that phone. It also
 * starts a one-minute TimeCount that locks the button, and a successful response saves user_id in
 * the field and in Share. Tapping finish only checks that both inputs are non-empty, then passes
 * the code, the phone and user_id to NewPasswordActivity and closes.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.entity.PasswordEntity;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.pz.util.Util;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    //定义控件
    private TextView verify_num,tv_finish;
    /**
     * Only set by a successful verification response, so it stays null until then and is forwarded
     * to the next screen as it is.
     */
    private String user_id;
    //输入手机号码 验证码
    private EditText et_phone,et_yanzheng;
    //获得的手机号码
    private String phone;
    private PasswordEntity.InfoBean infoBean;
    private  TimeCount time;
    private String user_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        user_name = getIntent().getStringExtra("user_name");
        // One minute in total, ticking once per second; it is started by getPassword and drives
        // the label on verify_num.
        time = new TimeCount(60000, 1000);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish no longer update verify_num after the
        // activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yanzheng = (EditText) findViewById(R.id.et_yanzheng);
        verify_num = (TextView) findViewById(R.id.verify_num);
        tv_finish = (TextView) findViewById(R.id.tv_finish);

        /**
         * 添加监听
         */

        back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        verify_num.setOnClickListener(this);
    }
    /**
     * 实现点击事件的监听的方法
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                // Back opens LoginActivity explicitly instead of just popping this screen.
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.verify_num: //点击获取验证码
                getPassword();
                break;
            case R.id.tv_finish:
                // Only emptiness is checked here; the code itself is not validated on this screen
                // but handed on with the phone.
                if (et_phone.getText().toString().equals("")) {
                    Toast.makeText(this, getString(R.string.phone_not_null), Toast.LENGTH_SHORT).show();
                }else if (et_yanzheng.getText().toString().equals("")) {
                    Toast.makeText(this, getString(R.string.verify_not_null), Toast.LENGTH_SHORT).show();
                }else {
                    intent = new Intent(this, NewPasswordActivity.class);
                    intent.putExtra("verification", et_yanzheng.getText().toString());
                    intent.putExtra("tel", et_phone.getText().toString());
                    intent.putExtra("user_id", user_id);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 得到验证码
     */
    public void getPassword() {
        //得到编辑框中的手机号
        phone = et_phone.getText().toString();
        // An empty phone only shows a toast; no request is sent and the countdown does not start.
        if (phone.equals("")) {
            Toast.makeText(this, getString(R.string.phone_not_null), Toast.LENGTH_SHORT).show();
        } else {
            VolleyHandler<String> handler = new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        //获取到result参数的值
                        String result = jsonObject.optString("result", "");
                        // A "success" result carries an "info" object holding user_id; any other
                        // result treats "info" as a plain message and shows it in a toast.
                        if (result.equals("success")) {
                            JSONObject infoObject = jsonObject.getJSONObject("info");

                            user_id = infoObject.optString("user_id","");
                            // An empty user_id is not saved, so Share keeps whatever id it held
                            // before.
                            if (!user_id.equals("")) {
                                Share.getInstance(PasswordActivity.this).putUser_ID(user_id);
                            }
                        } else {
                            String error = jsonObject.optString("info", "");
                            Toast.makeText(PasswordActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void reqError(String error) {

                }
            };
            UmengRegistrar.getRegistrationId(PasswordActivity.this);
            if (Share.getInstance(PasswordActivity.this).getLanguage().equals("")) {
                Util.isZh();
            } else {
                Share.getInstance(PasswordActivity.this).getLanguage();
            }
            Log.e("TAG", "getPassword: url "+PlayerApi.get_tel_verification(user_name,phone,1) );
            // The request carries the user_name from the launching intent, the typed phone, and
            // the fixed value 1.
            VolleyHttpRequest.String_request(PlayerApi.get_tel_verification(user_name,phone,1), handler);
            // The countdown starts as soon as the request is queued, whatever the response, so the
            // button stays locked for the full minute even if the request fails.
            time.start();
        }
    }
    /**
     * Inner class so its callbacks can reach verify_num and the activity's resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick applies the disabled look again and keeps the button unclickable until
            // onFinish.
            verify_num.setBackgroundResource(R.drawable.geren_no_verify);
            verify_num.setClickable(false);
            // Integer division truncates the seconds, e.g. 45300 ms left gives "(45) " followed by
            // the sent text.
            verify_num.setText("(" + millisUntilFinished / 1000 + ") "+getResources().getString( R.string.pwd_send));
        }


        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the text, clickability and background that the ticks changed, so a new code
            // can be requested.
            verify_num.setText(getResources().getString( R.string.pwd_new));
            verify_num.setClickable(true);
            verify_num.setBackgroundResource(R.drawable.geren_no_mall);
        }
    }
}
