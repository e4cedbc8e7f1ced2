/*
 * Shows one paged list of messages of a single kind, "personal" or "sys", taken from the
 * "notify_type" extra that getStartIntent sets. The inherited list base supplies mList, mAdapter,
 * mListView and mPageNum. initTop runs from somethingInTheWay; it reads the kind, sets the top bar
 * and attaches the row listeners. LoadDataFromNet and initAdapter pass the same kind to the server
 * query and to MessageNotifyAdapter. Tapping a row marks it read through markRead and opens a
 * detail, web or income screen, while a long press on a personal row offers deletion. Once page 0
 * loads, succOtherSet broadcasts that the unread mark for this kind can be hidden.
 */
package com.lorriza.docchat.zs.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.MessageBean;
import com.lorriza.docchat.zs.bean.MessageDetailBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.ListObjActivity;
import com.lorriza.docchat.zs.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.zs.ui.wallet.income.IncomeRedDetailActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

public class MessageNotifyActivity extends ListObjActivity<MessageDetailBean, MessageBean> {

    /**
     * Row index of the latest tap, -1 until a row is tapped; the click handler reads every field
     * of that row through this index.
     */
    private int mClickedPosition = -1;
    private int mLongClickedPosition = -1;
    /**
     * Message kind read from the intent in initTop and null until then; it selects the title, the
     * click handling, the server query and the row layout.
     */
    private String type;

    public static Intent getStartIntent(Context context, String type) {
        Intent intent = new Intent(context, MessageNotifyActivity.class);
        intent.putExtra("notify_type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_notify);
        // Plain title bar by default; initTop switches personal screens to the mode that has a
        // right button.
        setMode(MODE_LEFT_TITLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls read these extras.
        setIntent(intent);
        // With "backtomain" set, the list restarts at page 0 and reloads; type is not re-read
        // here, so the kind already held is the one queried.
        if (intent.getBooleanExtra("backtomain", false)) {
            mPageNum = 0;
            LoadDataFromNet();
        }
    }

    private void initTop() {
        type = getIntent().getStringExtra("notify_type");
        if (!StringUtil.isNullOrEmpty(type)) {
            switch (type) {
                case "personal":
                    setMode(MODE_LEFT_TITLE_RIGHT);
                    setTopRightBg(R.drawable.liuyan_list);
                    setTitleText(R.string.recent_message);
                    break;
                case "sys":
                    setTitleText(R.string.recent_notify);
                    break;
            }
            // Listeners are attached only for a non-empty kind; a kind other than the two cases
            // keeps the default title, and its taps match no case.
            initClickListener();
        }
    }

    @OnClick(R.id.top_right)
    public void onClick() {
        // The right button is only configured on personal screens, where it opens the
        // sent-messages list.
        if (type.equals("personal")) {
            startActivity(new Intent(this, SendMessageListActivity.class));
        }
    }

    private void initClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mClickedPosition = position;
                switch (type) {
                    case "personal":
                        // markRead is asynchronous, so the detail screen opens before the row is
                        // flagged as read.
                        markRead(mList.get(mClickedPosition).getId(), mClickedPosition);
                        startActivity(MessageDetailActivity.getStartIntent(mActivity, mList.get(mClickedPosition)));
                        break;
                    case "sys":
                        // A row tap does nothing for audio and audioComment notices; the adapter's
                        // title, avatar and audio-card listeners handle those rows.
                        if (!("audio".equals(mList.get(mClickedPosition).getType()) || "audioComment".equals(mList.get(mClickedPosition).getType()))) {
                            markRead(mList.get(mClickedPosition).getId(), mClickedPosition);
                            // A "web" link opens the link and its title in a web page; any other
                            // link type, null included, opens the income detail for the order id
                            // and transaction type.
                            if ("web".equals(mList.get(mClickedPosition).getLinkType())) {
                                startActivity(RedPacketWebActivity.getStartIntent(mActivity, mList.get(mClickedPosition).getLink(), mList.get(mClickedPosition).getLinkTitle()));
                            } else {
                                startActivity(IncomeRedDetailActivity.getStartIntent(mActivity, mList.get(mClickedPosition).getOrderId(), mList.get(mClickedPosition).getTrxType()));
                            }
                        }
                        break;
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                mLongClickedPosition = position;
                if (!StringUtil.isNullOrEmpty(type) && "personal".equals(type)) {
                    delPersonal(mLongClickedPosition);
                }
                // Returning true consumes the long press, so no item click follows it, on sys rows
                // as well.
                return true;
            }
        });
    }

    private void delPersonal(final int position) {
        // Asks for confirmation first: only the positive button deletes, and the negative one just
        // closes the dialog.
        new CustomDialog(mActivity).setMessage(getString(R.string.message_del_title))
                .setPositiveButton(R.string.message_del_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delMessage(position);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show().setMessageSize(17).setMessageColor(R.color.black).setMessageBold();
    }

    private void delMessage(final int position) {
        // Skips negative positions such as the initial -1.
        if (position >= 0) {
            new AccountTask().delMsg(mActivity, mList.get(position).getId(), new AsyncTaskListener<JsonElement>() {


                @Override
                public void onStart() {
                    showProgressDialog(getString(R.string.message_del_loading));
                }

                @Override
                public void onSuccess(JsonElement bean) {
                    // The row leaves the local list only after the server confirms, using the
                    // index captured at the long press.
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    ToastUtil.showToast(mActivity, bean.getMsg());
                }

                @Override
                public void onFinish() {
                    // Closes the progress dialog that onStart opened.
                    dismissProgressDialog();
                }
            });
        }
    }

    @Override
    protected void somethingInTheWay() {
        // Base setup runs first, then initTop fills in type and the listeners.
        super.somethingInTheWay();
        initTop();
    }

    @Override
    protected void LoadDataFromNet() {
        // Requests page mPageNum of this kind with PAGE_SIZE items per page; results go to the
        // listener the base class provides.
        new AccountTask().getMessages(mActivity, type, mPageNum, AppConstants.PAGE_SIZE, listener);
    }

    @Override
    protected void initAdapter() {
        // The adapter shares mList, so removals and read flags made here show up after
        // notifyDataSetChanged.
        mAdapter = new MessageNotifyAdapter(mActivity, mList, type);
    }

    @Override
    protected String retryViewInfo() {
        // Personal screens get the no-messages text; sys, any other kind, and a null or empty kind
        // get the no-notices text.
        return !StringUtil.isNullOrEmpty(type) ? (type.equals("personal") ? getString(R.string.message_message_none)
                : (type.equals("sys") ? getString(R.string.message_notify_none)
                : getString(R.string.message_notify_none)))
                : getString(R.string.message_notify_none);
    }

    @Override
    protected void showRetryFansView() {
        String msg;
        if (type.equals("personal")) {
            msg = getString(R.string.message_message_none);
        } else if (type.equals("sys")) {
            msg = getString(R.string.message_notify_none);
        } else {
            msg = getString(R.string.message_notify_none);
        }
        // Uses the same text choice as retryViewInfo, shown with the empty-list image.
        mLoadingHelper.showRetryView(mActivity, msg, R.drawable.recent_non);
    }

    public void markRead(String messageId, final int position) {
        // Asks the server to mark messageId as viewed. On success the row at position is flagged
        // and redrawn, and any exception there, such as a position no longer in the list, is
        // dropped; a failure shows the server's message.
        new AccountTask().messageMark(mActivity, messageId, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {
                try {
                    mList.get(position).setIsViewed(true);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    @Override
    protected void succOtherSet(MessageBean bean) {
        super.succOtherSet(bean);
        //首页加载完成后广播隐藏该类消息的未读标记
        if (mPageNum == 0) {
            // Receivers match on the action alone; contentType names the kind whose mark should be
            // hidden.
            Intent intent = new Intent();
            intent.setAction("com.hotline.message");
            intent.putExtra("contentType", type);
            intent.putExtra("isHide", true);
            sendBroadcast(intent);
        }
    }
}
