/*
 * Lists listen-dynamic messages page by page on top of ListObjActivity, using its mPageNum, mList,
 * mAdapter, mLoadingHelper and listener. LoadDataFromNet asks AccountTask for a page and passes
 * the bookmark from the previous response. succOtherSet stores the new bookmark and, after a first
 * page, broadcasts that this notification type should be hidden. onNewIntent reloads from the
 * first page when the activity is reopened by a notification click. The adapter reports back
 * through the handler to remove a row or to move the list.
 */
package com.lorriza.docchat.zs.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.ListenDynamic;
import com.lorriza.docchat.zs.bean.ListenDynamicDetail;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.ListObjActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;

public class ListenDynamicActivity extends ListObjActivity<ListenDynamicDetail, ListenDynamic> {

    /**
     * Bookmark from the last response, sent with the next page request. A first-page request
     * sends none.
     */
    String bookMark = "";

    /**
     * The id is stored as "notify_type" and sent back as contentType in the broadcast from
     * succOtherSet.
     */
    public static Intent getStartIntent(Context context,String notifyId) {
        Intent intent = new Intent(context, ListenDynamicActivity.class);
        intent.putExtra("notify_type", notifyId);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_dynamic_activity);

        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.listen_dynamic);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent flagged clickNotify reloads. Resetting mPageNum to 0 also clears the
        // bookmark in LoadDataFromNet.
        if(intent.getBooleanExtra("clickNotify", false)){
            mPageNum = 0;
            LoadDataFromNet();
        }
    }

    @Override
    protected void LoadDataFromNet() {
        // Pages hold 20 items. A first-page load (the first one, a refresh, a retry or a
        // notification click) drops the bookmark, so it gets the newest items.
        if (mPageNum == 0) {
            bookMark = "";
        }
        new AccountTask().getListenDynamic(this,mPageNum,AppConstants.PAGE_SIZE,bookMark, listener);
    }

    @Override protected void initAdapter() {
        // The handler is given to the adapter so that rows can post delete and scroll messages
        // back to this activity.
        mAdapter = new ListenDynamicAdapter(this, mList,handler,getScreenWidth());
    }

    @Override protected String retryViewInfo() {
        return getString(R.string.message_trends_none);
    }

    @Override
    protected void showRetryFansView() {
        // The empty state shows the "no trends" text with its own drawable.
        mLoadingHelper.showRetryView(mActivity,getString(R.string.message_trends_none),R.drawable.recent_non);
    }

    @Override
    protected void succOtherSet(ListenDynamic bean) {
        // The bookmark is saved for every page, so the next request continues from this response.
        bookMark = bean.getBookmark();
        // Only a first page sends the broadcast, with isHide true and the type that opened the
        // activity.
        if(mPageNum == 0){
            String type = getIntent().getStringExtra("notify_type");
            Intent intent = new Intent();
            intent.setAction("com.hotline.message");
            intent.putExtra("contentType",type);
            intent.putExtra("isHide",true);
            sendBroadcast(intent);
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // arg1 selects the action. 1 removes the row at position what, and 2 selects position
            // what but only when arg2 is negative.
            switch (msg.arg1) {
            case 1:
                int pos = msg.what;
                try {
                    // The row is removed by index. An out-of-range position throws, and the catch
                    // below shows a "delete failed" toast. Removing the last row switches to the
                    // empty view.
                    mList.remove(pos);
                    mAdapter.notifyDataSetChanged();
                    if (mList.size() == 0) {
                        showRetryFansView();
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(ListenDynamicActivity.this,"删除失败");
                }
                break;

            case 2:
                try {
                    // Any arg2 of zero or more leaves the list where it is, and any exception from
                    // setSelection is dropped.
                    if (msg.arg2 < 0) {
                        mListView.setSelection(msg.what);
                    }
                } catch (Exception e) {
                }
                break;

            default:
                break;
            }
        }
    };
}
