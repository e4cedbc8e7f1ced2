/*
 * Lets the user edit a main page title and save it to the server for one user. The caller passes
 * the user id and the current title through getStartIntent. Pressing send trims the text and calls
 * updateMainPageTitle. On success the activity hands the new title back to its caller and closes,
 * and on failure it stays open.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;

public class DoctorInfoTitleActivity extends BaseTopActivity {
    @Bind(R.id.info_title_content)
    EditText mContentEdit;
    @Bind(R.id.info_title_send)
    TextView mSendBtn;

    private String userId;
    private String mainPageTitle;


    /**
     * The extras use the keys "userId" and "mainTitle", which initData reads back. The result
     * intent uses a different key, "mainPageTitle".
     */
    public static Intent getStartIntent(Context context, String userId, String mainPageTitle) {
        Intent intent = new Intent(context, DoctorInfoTitleActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("mainTitle", mainPageTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_info_title);
        setTitleText(R.string.doc_info_title);
        // initData writes into mContentEdit from the layout, so it has to run after
        // setContentView.
        initData();
    }


    private void initData() {
        userId = getIntent().getStringExtra("userId");
        mainPageTitle = getIntent().getStringExtra("mainTitle");
        mContentEdit.setText(mainPageTitle);
    }

    @OnClick(R.id.info_title_send)
    public void onClick() {
        // Surrounding whitespace is dropped, and an empty entry is sent as an empty title because
        // nothing here checks it.
        mainPageTitle = mContentEdit.getText().toString().trim();
        updateTitle();
    }

    private void updateTitle() {
        AccountTask task = new AccountTask();
        task.updateMainPageTitle(mActivity, userId, mainPageTitle, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                Intent intent=new Intent();
                intent.putExtra("mainPageTitle",mainPageTitle);
                // The caller receives RESULT_OK and reads the trimmed title under "mainPageTitle".
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // The activity stays open with the edited text intact, and the failure bean's
                // message is shown as a toast.
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });

    }
}
