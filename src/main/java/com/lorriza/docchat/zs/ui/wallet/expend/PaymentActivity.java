/*
 * Pages through the user's orders from AccountTask.getOrders, keeps the ones isShown accepts and
 * shows them as two-line rows with a title and the creation time. Paging uses a bookmark:
 * mBookmark holds the createdAt of the last order on the previous page and goes back to 0 when
 * page 0 loads. Results pass to the base class's listener, which owns mList and the list state.
 * Subclasses change what is shown by overriding getTitleRes, isShown, getRowTitle, onOrderClick
 * and retryViewInfo, as RechargeListActivity does.
 */
package com.lorriza.docchat.zs.ui.wallet.expend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallHistory;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.Order;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.ListObjActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.NumberUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 支出明细（我的钱包打开）：我付出的订单，通话订单可点开看支付详情。
 * 充值/消费列表是同一个接口，按上一页最后一条的 createdAt 作书签分页；
 * 充值订单（type 为 recharge）不在这里，见 RechargeListActivity。
 */
public class PaymentActivity extends ListObjActivity<Order, CallHistory> {

    /**
     * Order type that marks a recharge; such orders are left out here and are the only ones
     * RechargeListActivity keeps.
     */
    protected static final String TYPE_RECHARGE = "recharge";

    /**
     * createdAt of the last order received before filtering; 0 asks for the first page.
     */
    private long mBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_swipe);
        setMode(MODE_LEFT_TITLE);
        // The title comes from an overridable method, so a subclass gets its own title without
        // repeating onCreate.
        setTitleText(getTitleRes());
    }

    protected int getTitleRes() {
        return R.string.payment_title;
    }

    @Override
    protected void LoadDataFromNet() {
        // A reload from page 0, such as a refresh, must start over from the first page instead of
        // continuing after the old bookmark.
        if (mPageNum == 0) {
            mBookmark = 0;
        }
        new AccountTask().getOrders(this, UserManager.getInstance().getUserId(), mBookmark, new AsyncTaskListener<CallHistory>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(CallHistory bean) {
                // 书签取自过滤前的最后一条
                List<Order> items = bean.getItems();
                // If the bookmark were taken after filtering, it would move back to an earlier
                // order, or not move at all when every order is hidden. An empty page keeps the
                // old bookmark.
                if (!items.isEmpty()) {
                    mBookmark = items.get(items.size() - 1).getCreatedAt();
                }
                // Removing through the iterator lets the list shrink while it is walked. The same
                // bean goes on filtered, so the base listener may receive fewer items than were
                // fetched, or none.
                for (Iterator<Order> it = items.iterator(); it.hasNext(); ) {
                    if (!isShown(it.next())) {
                        it.remove();
                    }
                }
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                listener.onFailure(bean);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    /**
     * 本人付出且已支付的订单
     */
    protected boolean isShown(Order order) {
        // All four conditions must hold: the current user is the customer, the payment is above 0,
        // the pay status is P1Done, and the type is not recharge. For example, a P1Done recharge
        // the user paid for is still left out.
        return UserManager.getInstance().getUserId().equals(order.getCustomerId()) && order.getCustomerPayment() > 0
                && "P1Done".equals(order.getPayStatus()) && !TYPE_RECHARGE.equals(order.getType());
    }

    protected String getRowTitle(Order order) {
        // Uses the memo when the order has no doctor name, so the row always has a label.
        String name = TextUtils.isEmpty(order.getDoctorRealName()) ? order.getMemo() : order.getDoctorRealName();
        return String.format(getString(R.string.payment_item), name,
                NumberUtils.format(order.getCustomerPayment()));
    }

    /**
     * 通话订单才有支付详情
     */
    protected void onOrderClick(Order order) {
        // Only phone orders open the detail page; a click on any other type does nothing.
        if (Order.TYPE_PHONE.equals(order.getType())) {
            startActivity(PaymentDetailActivity.getStartIntent(this, order.getId(), order.getCustomerPayment()));
        }
    }

    @Override
    protected void initAdapter() {
        // The adapter is backed by the base class's mList. text1 gets getRowTitle and text2 the
        // creation time, so subclasses change row text only through getRowTitle.
        mAdapter = new ArrayAdapter<Order>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Order order = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getRowTitle(order));
                ((TextView) view.findViewById(android.R.id.text2)).setText(DateUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm"));
                return view;
            }
        };
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes to onOrderClick, so subclasses can change or turn off what a click does.
                onOrderClick(mList.get(position));
            }
        });
    }

    @Override
    protected String retryViewInfo() {
        // Shown when no orders are left to show.
        return getString(R.string.payment_empty);
    }
}
