/*
 * Loads the detail of one call record and reports it to the view through the nested ChatOtherView
 * interface. getChatDetail hands AccountTask a listener that shows a progress dialog on start,
 * passes the RecordDetail or the FailureBean to mView, and closes the dialog in its finish
 * callback.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.app.ProgressDialog;

import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.RecordDetail;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BasePresenter;
import com.lorriza.docchat.zs.ui.base.IBaseView;

public class ChatOtherPresenter extends BasePresenter<ChatOtherPresenter.ChatOtherView> {
    public ChatOtherPresenter(ChatOtherView view) {
        super(view);
    }

    public void getChatDetail(String userId, long xTime, String phone, String noteName) {
        // Each call builds its own dialog, so overlapping requests each get one. It is final so
        // the anonymous listener can reach it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());

        AccountTask task = new AccountTask();
        task.getCallRecordDetail(getContext(), userId, xTime, phone, noteName, new AsyncTaskListener<RecordDetail>() {
            @Override
            public void onStart() {
                progressDialog.setMessage("加载中…");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(RecordDetail bean) {
                mView.getChatDetailSucc(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                // The base listener's failure handling runs first, and the view receives the bean
                // afterwards.
                super.onFailure(bean);
                mView.getChatDetailFail(bean);
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public interface ChatOtherView extends IBaseView {
        void getChatDetailSucc(RecordDetail bean);

        void getChatDetailFail(FailureBean bean);
    }
}
