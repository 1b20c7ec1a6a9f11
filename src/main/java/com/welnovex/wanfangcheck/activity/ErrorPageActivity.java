/*
 * Its retry button reads the network type again on each click. With a connection it opens
 * MainActivity and finishes this page; without one it shows the network-unavailable toast and
 * stays.
 */
package com.welnovex.wanfangcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welnovex.wanfangcheck.R;
import com.welnovex.wanfangcheck.receiver.NetBroadcastReceiver;

import base.BaseActivity;

// 网络不可用页面，网络恢复后点击重试回到首页
public class ErrorPageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_page);
        findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read fresh on click because this page registers no receiver that
                // would keep netType current.
                onNetworkChanged(NetBroadcastReceiver.getNetworkType(ErrorPageActivity.this));
                if (isNetworkAvailable()) {
                    startActivity(new Intent(ErrorPageActivity.this, MainActivity.class));
                    finish();
                } else {
                    onNetworkUnavailable();
                }
            }
        });
    }
}
