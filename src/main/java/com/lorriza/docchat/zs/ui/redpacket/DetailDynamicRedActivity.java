/*
 * Shows a red packet already attached to a post and lets the user cancel it. The count, amount and
 * id arrive as the extras "red_packet_num", "red_packet_money" and "hongbaoId", the same keys
 * DynamicRedPacketActivity returns. A successful cancel finishes with RESULT_OK and
 * "cancelsuccess" set to true.
 */
package com.lorriza.docchat.zs.ui.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.PwdPayDialogHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

/**
 * 已塞进动态的红包（MessageActivity 以请求码 25 打开）：显示个数和金额，可以取消，
 * 取消成功返回 cancelsuccess=true。
 */
public class DetailDynamicRedActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_dynamic_red);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.red_packet_title);
        ((TextView) findViewById(R.id.info)).setText(String.format(getString(R.string.red_packet_detail_info),
                getIntent().getIntExtra("red_packet_num", 0),
                PwdPayDialogHelper.format(getIntent().getFloatExtra("red_packet_money", 0f))));
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRedPacket();
            }
        });
    }

    private void cancelRedPacket() {
        // A missing id extra is passed on as null and the server's answer decides the outcome; a
        // failure only shows a toast and keeps the screen open.
        new AccountTask().cancelRedPacket(this, getIntent().getStringExtra("hongbaoId"), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                // The caller reads "cancelsuccess" to learn that the packet is gone; this is the
                // only place a result is set.
                setResult(RESULT_OK, new Intent().putExtra("cancelsuccess", true));
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }
        });
    }
}
