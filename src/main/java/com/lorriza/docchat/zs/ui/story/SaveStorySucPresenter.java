/*
 * Fetches one story by its id and reports the result to a ListenTapeView. getStoryInfo builds a
 * progress dialog and gives AccountTask.getOneStory a listener that shows the dialog in onStart
 * and closes it in onFinish. Success hands the StoryBean to getStoryInfoSucc, and failure hands
 * the FailureBean to getStoryInfoFail.
 */
package com.lorriza.docchat.zs.ui.story;

import android.app.ProgressDialog;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.StoryBean;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BasePresenter;
import com.lorriza.docchat.zs.ui.base.IBaseView;

public class SaveStorySucPresenter extends BasePresenter<SaveStorySucPresenter.ListenTapeView> {

    public SaveStorySucPresenter(ListenTapeView iView) {
        super(iView);
    }

    /**
     * 用病情ID获取病情信息
     */
    public void getStoryInfo(String storyId) {
        // The dialog is created for each call and captured by the listener, so each request shows
        // and closes its own dialog.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        new AccountTask().getOneStory(getContext(), storyId, new AsyncTaskListener<StoryBean>() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.setMessage(getContext().getString(R.string.loading));
                progressDialog.show();
                // Touches outside the dialog do not close it, so it normally stays up until
                // onFinish.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(StoryBean storyBean) {
                mView.getStoryInfoSucc(storyBean);
            }

            @Override
            public void onFailure(FailureBean failureBean) {
                super.onFailure(failureBean);
                // The listener's base failure handling runs first, and then the view is notified.
                mView.getStoryInfoFail(failureBean);
            }

            @Override
            public void onFinish() {
                // This check skips dismiss when the dialog is not on screen, for example if it was
                // never shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * The view contract: one callback for a loaded story and one for a failed load.
     */
    public interface ListenTapeView extends IBaseView {
        void getStoryInfoSucc(StoryBean storyBean);

        void getStoryInfoFail(FailureBean failureBean);
    }
}
