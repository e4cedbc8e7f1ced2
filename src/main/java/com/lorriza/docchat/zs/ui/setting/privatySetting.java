/*
 * Lets the current user switch whether others can find them by search. On open, the toggle's
 * selected state mirrors the user's isCanSearched flag. A tap sends the opposite value through
 * AccountTask.updateCanSearched and keeps the toggle disabled while the request runs. On success
 * it stores the new value in UserManager and resets the selected state.
 */
package com.lorriza.docchat.zs.ui.setting;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

public class privatySetting extends BaseTopActivity{

    @Bind(R.id.allow_be_search)
    TextView mAllowBeSearchTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privaty_setting);
        ButterKnife.bind(this);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.setting_private_power);
        initData();
    }

    private void initData(){
        User user = UserManager.getInstance().getCurrentUser();
        // Without a current user the toggle keeps its selection from the layout, and taps send
        // nothing.
        if (user != null) {
            mAllowBeSearchTv.setSelected(user.isCanSearched());
        }
    }

    @OnClick(R.id.allow_be_search)
    public void onClick(){
        final User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            // The requested value is the negation of the flag read at tap time: a user who is
            // searchable (true) sends false.
            new AccountTask().updateCanSearched(this, !user.isCanSearched(), new AsyncTaskListener<User>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Disabling the toggle for the length of the request stops a second tap from
                    // sending another change before this one ends; onFinish enables it again.
                    mAllowBeSearchTv.setEnabled(false);
                }

                @Override
                public void onSuccess(User bean) {
                    Log.e("NIRVANA", "bean.isCanSearched=" + bean.isCanSearched());
                    // The stored value is computed from the user captured at tap time, not from
                    // the returned bean.
                    UserManager.getInstance().setCanBeSearched(!user.isCanSearched());
                    mAllowBeSearchTv.setSelected(user.isCanSearched());
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mAllowBeSearchTv.setEnabled(true);
                }
            });
        }
    }
}
