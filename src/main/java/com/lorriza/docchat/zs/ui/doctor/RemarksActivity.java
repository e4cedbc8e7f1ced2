/*
 * Opened through getStartIntent with the user id, current remark, description, pictures and
 * nickname. It shows editable remark and description fields and a grid of pictures through
 * DocCirImgsAdapter. Save sends the trimmed texts and the unchanged picture list through
 * AccountTask.updateRemarks. On success it may post RemarksMsg, sets a RESULT_OK result and
 * finishes, so the caller must start it for a result to read the data.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.voip.DocCirImgsAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 修改备注：备注名、更多描述和图片（图片原样保留）。
 * 保存成功后通过 RemarksMsg 通知各列表改名，并把 "remark"、"moreremark"、"callbacklist" 返回给
 * SettingInfoActivity（请求码 10）。
 */
public class RemarksActivity extends BaseTopActivity {

    private EditText mRemarkEt;
    private EditText mDescEt;
    private String mUserId;
    private ArrayList<String> mPics;

    public static Intent getStartIntent(Context context, String userId, String note, String desc,
                                        ArrayList<String> pics, String nickName) {
        Intent intent = new Intent(context, RemarksActivity.class);
        intent.putExtra(AppConstants.INTENT_EXTRA_USER_ID, userId);
        intent.putExtra(AppConstants.INTENT_EXTRA_REMARK, note);
        intent.putExtra(AppConstants.INTENT_EXTRA_MOREREMARK, desc);
        // The picture list travels as a Serializable extra and is read back with
        // getSerializableExtra.
        intent.putExtra(AppConstants.INTENT_EXTRA_PICS, pics);
        intent.putExtra(AppConstants.INTENT_EXTRA_NICKNAME, nickName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.remarks_title);
        setTopRightText(R.string.edit_info_save);
        Intent intent = getIntent();
        mUserId = intent.getStringExtra(AppConstants.INTENT_EXTRA_USER_ID);
        String nickName = intent.getStringExtra(AppConstants.INTENT_EXTRA_NICKNAME);
        // A missing list is replaced with an empty one, so the grid and the save request always
        // have a list.
        mPics = (ArrayList<String>) intent.getSerializableExtra(AppConstants.INTENT_EXTRA_PICS);
        if (mPics == null) {
            mPics = new ArrayList<>();
        }
        mRemarkEt = (EditText) findViewById(R.id.et_remark);
        mDescEt = (EditText) findViewById(R.id.et_more_remark);
        mRemarkEt.setText(intent.getStringExtra(AppConstants.INTENT_EXTRA_REMARK));
        // With a nickname, the empty remark field shows it as the hint; otherwise the generic
        // hint.
        mRemarkEt.setHint(TextUtils.isEmpty(nickName) ? getString(R.string.remarks_hint) : nickName);
        mDescEt.setText(intent.getStringExtra(AppConstants.INTENT_EXTRA_MOREREMARK));
        GridView picsView = (GridView) findViewById(R.id.gv_pics);
        // The grid is hidden when there are no pictures.
        picsView.setVisibility(mPics.isEmpty() ? View.GONE : View.VISIBLE);
        picsView.setAdapter(new DocCirImgsAdapter(this, mPics, false));
    }

    @Override
    public void clickRightBtn() {
        final String remark = mRemarkEt.getText().toString().trim();
        final String desc = mDescEt.getText().toString().trim();
        // Empty remark and description are still sent; nothing is checked before the request.
        new AccountTask().updateRemarks(this, mUserId, remark, desc, mPics, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.edit_info_saving);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // 各列表按 Id 把名字换成新备注
                if (!TextUtils.isEmpty(remark)) {
                    EventBus.getDefault().post(new RemarksMsg(mUserId, remark));
                }
                Intent data = new Intent();
                data.putExtra(AppConstants.INTENT_EXTRA_REMARK, remark);
                data.putExtra(AppConstants.INTENT_EXTRA_MOREREMARK, desc);
                // The pictures go back unchanged with the new texts, so the caller can refresh
                // everything from one result.
                data.putExtra(AppConstants.INTENT_EXTRA_CALLBACKLIST, mPics);
                // A result is set only here; leaving without a successful save gives the caller
                // RESULT_CANCELED.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }
}
