/*
 * Shows a splash poster with a skip countdown before the main flow. The poster is loaded from
 * poster.jpg in external storage and used as the page background. A Timer task counts num down
 * each second and posts it to a main-thread Handler that updates the label. Either the skip tap or
 * the end of the count calls go, which opens LoginActivity when no user id is stored and
 * TabActivity otherwise.
 */
package com.pz.sub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.zxqc.R;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PosterActivity extends Activity {
    private TextView skip;
    private RelativeLayout page;
    private Bitmap bitmap;//照片对象
    String skiptext;
    /**
     * Daemon timer; its tasks run on the timer thread, not the UI thread.
     */
    private Timer timer = new Timer(true);
    private int num = 5;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        // The stored duration must be numeric, or parseInt throws NumberFormatException.
        num = Integer.parseInt(Share.getInstance(this).get_poster_time());
        skiptext = getString(R.string.skip);
        skip = (TextView) findViewById(R.id.skip);
        page = (RelativeLayout) findViewById(R.id.page);
        skip.setText(String.valueOf(num) + " " + skiptext);

        File mFile = new File(Environment.getExternalStorageDirectory() + "/poster.jpg");
        // When the file is absent, bitmap stays null.
        if (mFile.exists()) {
            bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/poster.jpg");
        }
        Drawable drawable = new BitmapDrawable(bitmap);
        page.setBackgroundDrawable(drawable);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go();
            }
        });

        // Created on the main thread, so label updates posted from the timer thread run on the UI
        // thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Adds one back because the task decrements num before sending it.
                skip.setText(String.valueOf(msg.what+1) + " " + skiptext);
                super.handleMessage(msg);
            }
        };

        TimerTask task = new TimerTask() {
            public void run() {

                // With num = 5, ticks send 4, 3, 2, 1 and 0, shown as 5 down to 1; on the sixth
                // tick num is 0, so go runs.
                if (num <= 0) {
                    go();
                }
                num--;
                handler.sendEmptyMessage(num);
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * The target depends on whether a user id is stored; the timer is cancelled so no further tick
     * calls go again.
     */
    public void go() {
        if (Share.getInstance(this).getUser_ID().equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, TabActivity.class);
            startActivity(intent);
        }
        timer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown when the screen is left some other way, such as by the back key.
        timer.cancel();
        super.onDestroy();
    }
}
