/*
 * Shows the user's own bubble comments as a list, with loading, paging and the empty view handled
 * by ListViewNewActivity; this class supplies the request, the adapter and the empty text. Paging
 * uses the createdAt value of the last loaded item instead of a page number. The adapter is given
 * handler, and a delete posted to it removes the row locally, falling back to the empty view once
 * no rows remain.
 */
package com.lorriza.docchat.zs.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioCommentL;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.message.MyBubblingAdapter;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 我的泡泡Activity
 */
public class MyBubblingActivity extends ListViewNewActivity<AudioCommentL, ArrayList<AudioCommentL>> {
    /**
     * Treats arg1 1 as a delete request and reads the row index from what; a stale or out-of-range
     * index throws inside the try and ends as a toast rather than a crash.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.arg1) {
                    case 1:// 删除
                        int pos = msg.what;
                        try {
                            mList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                            if (mList.size() == 0) {
                                showRetryFansView();
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(MyBubblingActivity.this, "删除失败");
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bubbling);
		setMode(MODE_LEFT_TITLE);
		setTitleText(R.string.my_bubbling);
	}

	@Override
	protected void LoadDataFromNet() {
		// The first load sends an empty cursor; later loads send the last item's createdAt, so
		// with 20 rows loaded the request carries row 19's createdAt.
		new AccountTask().getMyBubblingList(mActivity, (mList.size() == 0 ? "" : "" + mList.get(mList.size() - 1).getCreatedAt()), listener);
	}

	@Override
	protected void initAdapter() {
		mAdapter = new MyBubblingAdapter(this, mList, handler);
	}

	@Override
	protected String retryViewInfo() {
		return getString(R.string.my_bubbling_none);
	}

	@Override
	protected void showRetryFansView() {
		// Uses the same text as retryViewInfo. handler also calls this when a delete empties the
		// list.
		mLoadingHelper.showRetryView(mActivity, getString(R.string.my_bubbling_none), R.drawable.recent_non);
	}

}
