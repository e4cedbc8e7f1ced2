/*
 * Lists the user's customers page by page, using ListObjActivity for loading and paging, with an
 * added header row that shows the total count. Each request sends the current page number and the
 * fixed page size, and succOtherSet refreshes the count text from each successful FansBean.
 * Tapping a row opens that user's doctor info page, and the top-right button opens the global
 * search.
 */
package com.lorriza.docchat.zs.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FansBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.ListObjActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.index.CustomerAdapter;
import com.lorriza.docchat.zs.ui.search.SearchAllActivity;

/**
 * 我的粉丝Activity
 */
public class MyFansActivity extends ListObjActivity<User, FansBean> {

	/**
	 * Count label inside the header row; set in onCreate and rewritten on every successful load.
	 */
	private TextView		mCustomerNumTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		setMode(MODE_LEFT_TITLE);
		setTopRightBg(R.drawable.main_search);
		setTitleText(R.string.search_customer);
		View headView = View.inflate(this, R.layout.customer_item_footer, null);
		mCustomerNumTextView = (TextView) headView.findViewById(R.id.customer_num);
		// The header shifts list positions by one, so position 1 maps to mList index 0 in the
		// click handler below.
		mListView.addHeaderView(headView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view
				if (position - 1 >= 0) {
					startActivity(DoctorInfoActivity.getStartIntent(MyFansActivity.this, mList.get(position - 1).getId()));
				}
			}

		});
	}

	@OnClick({R.id.top_right})
	public void setOnClick(View view) {
		switch (view.getId()) {
			case R.id.top_right:
				startActivity(new Intent(this, SearchAllActivity.class));
				break;

			default:
				break;
		}
	}

	@Override
	protected void LoadDataFromNet() {
		new AccountTask().getAllCustomer(this, UserManager.getInstance().getUserId(), mPageNum, AppConstants.PAGE_SIZE, listener);
	}

	@Override
	protected void succOtherSet(FansBean bean) {
		super.succOtherSet(bean);
		// Fills the customer_number string with the count from the server response, so the header
		// shows the server's total rather than the number of rows loaded so far.
		mCustomerNumTextView.setText(String.format(getString(R.string.customer_number), bean.getCount()));
	}

	@Override
	protected void initAdapter() {
		mAdapter = new CustomerAdapter(this, mList);
	}

	@Override
	protected String retryViewInfo() {
		return getString(R.string.customer_empty);
	}

	@Override
	protected void showRetryFansView() {
		mLoadingHelper.showRetryView(mActivity, getString(R.string.customer_empty), R.drawable.recent_non);
	}

}
