/*
 * Shows a bottom-anchored dialog that lists the items of mList, with an optional title and a
 * cancel button. The constructor builds the dialog and its adapter at once, and show() and hind()
 * only open and close it. Tapping a row closes the dialog, then reports the row's position to the
 * OnItemClickListener. String items are shown as they are, while other items get their text from
 * setText, which is empty here and may be overridden.
 */
package com.lorriza.docchat.zs.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;

import java.util.List;

public class FunctionListView<T> {

	private Context mContext;
	private List<T> mList;
	private String mTitle;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * 底部弹出的列表对话框
	 */
	private Dialog mPhotoPickerView;

	/**
	 * The list is stored as the same reference, not copied; listener is called without a null
	 * check when a row is tapped.
	 */
	public FunctionListView(Context context, List<T> list,
			OnItemClickListener listener, String title) {
		mContext = context;
		mList = list;
		mOnItemClickListener = listener;
		mTitle = title;
		initData();
	}

	private void initData() {
		mPhotoPickerView = new Dialog(mContext, R.style.loading_dialog);
		final View popView = LayoutInflater.from(mContext).inflate(
				R.layout.photo_picker, null);

		mPhotoPickerView.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPhotoPickerView.setContentView(popView);
		mPhotoPickerView.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) popView.findViewById(R.id.list_view);
		TextView cancelBtn = (TextView) popView.findViewById(R.id.cancel_button);
		TextView title = (TextView) popView.findViewById(R.id.tv_title);
		View view = popView.findViewById(R.id.view_divider);
		// The title and its divider become visible only for a non-empty title; otherwise they keep
		// the layout's visibility.
		if (!TextUtils.isEmpty(mTitle)) {
			title.setText(mTitle);
			title.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		}

		Window window = mPhotoPickerView.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popup_anim_style);
		final FunctionAdapter adapter = new FunctionAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismisses first, then calls back with the row's index in mList.
				hind();
				mOnItemClickListener.clickItem(position);
			}

		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hind();
			}
		});
		// Caps the list height at three and a half rows.
		setListViewHeight(listView, MAX_CHILD_COUNT);
	}

	private class FunctionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.function_item, null);
				viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			T t = mList.get(position);
			if (t instanceof String) {
				viewHolder.mName.setText((String) t);
			}else {
				setText(viewHolder.mName, mList.get(position));
			}
			return convertView;
		}

		class ViewHolder {
			TextView mName;
		}
	}

	/**
	 * Fills tv for an item that is not a String; the body is empty here.
	 */
	public void setText(TextView tv, T t) {

	}

	/**
	 * Number of rows shown before the list scrolls; the fraction shows part of the next row.
	 */
	private static final float MAX_CHILD_COUNT = 3.5f;// 最多显示的条目数，超出后可滑动

	/**
	 * Applies only when the list has more than ceil(count) + 1 rows, which for 3.5 means 5 or
	 * more; shorter lists keep their natural height. The height is the summed row heights plus
	 * ceil(count) dividers. For example, 100px rows and 1px dividers give 350 + 4 = 354.
	 */
	public void setListViewHeight(ListView listView, float count) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null && count != 0
				&& listView.getCount() > Math.ceil(count) + 1) {
			int totalHeight = 0;
			// With 3.5, i runs 0..3 and adds three rows in full. At i = 3, count - i = 0.5, so
			// that row adds only half of its height.
			for (int i = 0; i < count; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes unspecified width and height, so each row reports its
				// natural size.
				listItem.measure(0, 0);
				if ((count - i) > 0 && (count - i) < 1) {
					totalHeight += (int) (listItem.getMeasuredHeight() * (count - i));
				} else {
					totalHeight += listItem.getMeasuredHeight();
				}
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ listView.getDividerHeight() * (int) Math.ceil(count);
		}
	}

	public FunctionListView show() {
		if ((mPhotoPickerView != null && !mPhotoPickerView.isShowing())) {
			mPhotoPickerView.show();
		}
		return this;
	}

	/**
	 * Closes the dialog only if it is showing; otherwise it does nothing.
	 */
	public FunctionListView hind() {
		if ((mPhotoPickerView != null && mPhotoPickerView.isShowing())) {
			mPhotoPickerView.dismiss();
		}
		return this;
	}

	public interface OnItemClickListener {
		void clickItem(int index);
	}
}
