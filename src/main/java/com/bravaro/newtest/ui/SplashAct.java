/*
 * Shows a launch screen with a per-second countdown before opening HomeAct. A Handler reposts one
 * Runnable every second while the run flag is set. onResume sets the flag and starts the chain,
 * and onPause clears it so the chain stops. Tapping the countdown text sets runTime to 0, so the
 * next tick opens the home screen.
 */
package com.bravaro.newtest.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravaro.newtest.R;
import com.bravaro.newtest.utils.Util;

public class SplashAct extends AppCompatActivity {

    private TextView run_time_text;

    protected int runTime = 15;

    private boolean run = true;

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Removing pending posts of this Runnable first keeps a single chain alive even if
            // onResume posted it again before this tick ran.
            handler.removeCallbacks(this); // 移除定时器方法
            if (run) {
                // With runTime 3 the ticks show 2 and then 1, and the third tick opens HomeAct,
                // about three seconds after resume.
                if (runTime > 1) {
                    runTime--;
                    handler.postDelayed(this, 1000); // 重新设置延时时间
                    run_time_text.setText(getString(R.string.launch_skip) + "："
                            + runTime);

                } else {
                    loadMainUI(); // 跳转到主页
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        Util.systemBarFull(this);

        // The start value comes from a string resource and must parse as an integer, or onCreate
        // ends with NumberFormatException.
        runTime = Integer.parseInt(getString(R.string.launch_skip_time));

        run_time_text = findViewById(R.id.run_time_text);
        run_time_text.setText(getString(R.string.launch_skip) + "：" + runTime);
        run_time_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runTime = 0;
            }
        });

        findViewById(R.id.launch_img).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(getString(R.string.launch_url));
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        run = true;
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        run = false;
    }

    private void loadMainUI() {
        Intent intent = new Intent(getApplicationContext(), HomeAct.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed; repeated events reach the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
