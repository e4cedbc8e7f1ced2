/*
 * Shows paged recent-contact rows in a ListFragment. It mirrors each row's last call into the
 * static mCallBeanList, which succOtherSet rebuilds from mList; this class also calls it after a
 * delete. Later pages are requested with the last loaded call's creation time as a cursor. A tap
 * opens the chat screen, a long press asks for confirmation and then removes the contact by its
 * last call's order id, and any touch on the list posts an event that closes a visible keypad.
 * onResume reloads the first page on every resume except the first.
 */
package com.lorriza.docchat.zs.ui.index;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.RecordCall;
import com.lorriza.docchat.zs.bean.eventmsg.event_keypad;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.ListFragment;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号盘下方的最近联系人：每个联系人一行，显示和 Ta 的最后一次通话。
 * 点一行进入和 Ta 的通话记录，长按可以从最近联系人里删除。
 */
public class RecentCallingFragment extends ListFragment<RecordCall> {

    /**
     * 每个最近联系人的最后一通电话，拨号盘输入号码时在这里面检索
     */
    public static List<CallBean> mCallBeanList = new ArrayList<>();

    /**
     * Set by the owning screen; while it is null, touches never post the keypad event.
     */
    private KeyBoardFragment mKeyBoardFragment;
    /**
     * False until the first onResume ends, so only later resumes trigger a reload.
     */
    private boolean mNeedRefresh = false;

    public void setKeyBoardFragment(KeyBoardFragment keyBoardFragment) {
        mKeyBoardFragment = keyBoardFragment;
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_swipe, null);
    }

    @Override
    protected void beforeSetAdapter() {
        mAdapter = new RecentsNewAdapter(getActivity(), mList);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond mList.size() are ignored.
                if (position < mList.size()) {
                    openChat(mList.get(position));
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mList.size()) {
                    showRemoveDialog(mList.get(position));
                }
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        // 和拨号盘上的结果列表一样：一碰列表就收起拨号盘
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mKeyBoardFragment != null && mKeyBoardFragment.getKeyBoard() != null
                        && mKeyBoardFragment.getKeyBoard().getVisibility() == View.VISIBLE) {
                    EventBus.getDefault().post(new event_keypad(false));
                }
                // Returning false lets the list handle the touch normally after the event is
                // posted, so scrolling and clicks still work.
                return false;
            }
        });
    }

    /**
     * 对方是注册用户时按 Id 打开，否则按号码和名字打开
     */
    private void openChat(RecordCall recordCall) {
        CallBean order = recordCall.getLastOrder();
        String otherId = null;
        if (order != null) {
            // The other party is whichever side of the last call is not the current user. If the
            // current user was the callee, the caller id is used; otherwise the callee id is used.
            otherId = UserManager.getInstance().getUserId().equals(order.getCalleeId())
                    ? order.getCallerId() : order.getCalleeId();
        }
        if (otherId != null && otherId.length() > 0) {
            startActivity(ChatOtherActivity.getStartIntent(getActivity(), otherId));
        } else {
            startActivity(ChatOtherActivity.getStartIntent(getActivity(), recordCall.getPhoneNum(), recordCall.getName()));
        }
    }

    private void showRemoveDialog(final RecordCall recordCall) {
        new CustomDialog(getActivity()).setMessage(getString(R.string.recent_calling_remove_tips))
                .setPositiveButton(R.string.recent_calling_remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeRecent(recordCall);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void removeRecent(final RecordCall recordCall) {
        // Removal is keyed by the last call's order id, so a row without a last call is ignored.
        if (recordCall.getLastOrder() == null) {
            return;
        }
        new AccountTask().putRemoveRecent(getActivity(), recordCall.getLastOrder().getOrderId(),
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        // The row and the static search list change only after the server confirms
                        // the removal.
                        mList.remove(recordCall);
                        mAdapter.notifyDataSetChanged();
                        succOtherSet();
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(getActivity(), bean.getMsg());
                    }
                });
    }

    @Override
    protected void LoadDataFromNet() {
        // 第一页传 0，往后用已加载的最后一条的通话时间作游标
        long lastTime = 0;
        // On page 0, or when the list is empty or its last row has no call, lastTime stays 0,
        // which requests the first page. Otherwise, if the last row's call has createdAt T, T is
        // sent as the cursor for the next page.
        if (mPageNum != 0 && mList.size() > 0 && mList.get(mList.size() - 1).getLastOrder() != null) {
            lastTime = mList.get(mList.size() - 1).getLastOrder().getCreatedAt();
        }
        new AccountTask().getCallRecords(getActivity(), lastTime, listener);
    }

    @Override
    protected void succOtherSet() {
        // Cleared first so that removed rows also drop out of the keypad search.
        mCallBeanList.clear();
        for (RecordCall recordCall : mList) {
            if (recordCall.getLastOrder() != null) {
                mCallBeanList.add(recordCall.getLastOrder());
            }
        }
    }

    /**
     * 打完电话回来时重新拉第一页，新的通话排到最前
     */
    @Override
    public void onResume() {
        super.onResume();
        // The isLoading check skips the reload while a request is running. Setting mPageNum to 0
        // and isLoading before the call makes this a first-page reload that blocks overlapping
        // requests.
        if (mNeedRefresh && !isLoading) {
            mPageNum = 0;
            isLoading = true;
            LoadDataFromNet();
        }
        mNeedRefresh = true;
    }

    @Override
    protected String retryViewInfo() {
        // Text shown in the retry view when there are no recent contacts.
        return getString(R.string.recent_calling_none);
    }
}
