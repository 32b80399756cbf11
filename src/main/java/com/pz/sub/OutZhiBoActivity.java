/*
 * Shows summary details for one video after it ends. The screen reads three extras from the
 * launching intent and builds a request URL from them plus the stored user id. It sends one string
 * request and, on success, fills four text views from the response's "info" object. The back image
 * tells the analytics agent the process is ending and then closes the screen, while onResume and
 * onPause report screen time.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.api.PlayerApi;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.Share;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class OutZhiBoActivity extends Activity {
    private String guanzhuNum;
    private ImageView out_fanhui;
    private TextView out_zan, out_time, out_title, out_ren;
    private String video_id;
    /**
     * Taken from the intent and only sent back in the request URL; the praise value shown on
     * screen comes from the response instead.
     */
    private String praise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outzhibo);

        out_zan = (TextView) findViewById(R.id.out_zan);
        out_time = (TextView) findViewById(R.id.out_time);
        out_fanhui = (ImageView) findViewById(R.id.out_fanhui);
        out_title = (TextView) findViewById(R.id.out_title);
        out_ren = (TextView) findViewById(R.id.out_ren);


        Intent intent = getIntent();
        // getStringExtra returns null for any missing extra, and that null is passed into the URL
        // builder unchanged.
        video_id = intent.getStringExtra("video_id");
        praise = intent.getStringExtra("praise");
        guanzhuNum = intent.getStringExtra("guanzhuNum");


        // Called only after all three extras are read, because the URL is built from them; the
        // request runs once per creation.
        out();
        out_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the process end to the analytics agent before the activity finishes.
                MobclickAgent.onKillProcess(OutZhiBoActivity.this);
                finish();
            }
        });
    }

    public void out() {
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    Log.e("TAG", "out" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONObject throws if "info" is absent, which skips all four setText
                    // calls; inside "info", optString gives an empty string for any missing key.
                    JSONObject jsonObject2 = jsonObject.getJSONObject("info");

                    String start_time = jsonObject2.optString("start_time", "");
                    String praise = jsonObject2.optString("praise", "");
                    String title = jsonObject2.optString("title", "");
                    String views = jsonObject2.optString("views", "");


                    out_zan.setText(praise);
                    out_time.setText(start_time);
                    out_title.setText(title);
                    out_ren.setText(views);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        };

        String url = PlayerApi.get_out_url(Share.getInstance(this).getUser_ID(), video_id, praise, guanzhuNum);
        VolleyHttpRequest.String_request(url, handler);
    }

    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can measure time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
