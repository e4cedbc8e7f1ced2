/*
 * Fetches the burst comment list for one audio comment and one burst user, and hands the
 * AudioCommentB result or the FailureBean to the view through CommentBurstView. A progress dialog
 * made for each call is shown with the localized loading string when the task starts. It is closed
 * in the finish callback only if it is still showing, so it stays up until that callback arrives.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.app.ProgressDialog;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioCommentB;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BasePresenter;
import com.lorriza.docchat.zs.ui.base.IBaseView;

public class CommentBurstPresenter extends BasePresenter<CommentBurstPresenter.CommentBurstView> {
    public CommentBurstPresenter(CommentBurstView view) {
        super(view);
    }

    public void getCommentBurst(String audioCommentId, String burstUserId) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());

        AccountTask task = new AccountTask();
        task.getBurstCommentList(getContext(), audioCommentId, burstUserId, new AsyncTaskListener<AudioCommentB>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getContext().getString(R.string.loading));
                progressDialog.show();
                // Taps outside the dialog no longer close it. setCancelable is not called, so the
                // back key can still cancel it.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(AudioCommentB bean) {
                mView.getCommentBurstSucc(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                // The superclass handling runs before the view hears of the failure, so any shared
                // error reaction happens first.
                super.onFailure(bean);
                mView.getCommentBurstFail(bean);
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public interface CommentBurstView extends IBaseView {
        void getCommentBurstSucc(AudioCommentB bean);

        void getCommentBurstFail(FailureBean bean);
    }
}
