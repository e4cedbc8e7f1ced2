package com.lorriza.docchat.zs.view.wheelview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.PriceLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private List<PriceLevel> mList;

	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;

	public ArrayList<View> getTestViews() {
		return arrayList;
	}

	private ArrayList<View> arrayList = new ArrayList<View>();

	public CharSequence getItemText(int index) {
		// Any failure reading the title, such as a null list or an index past its end, yields an
		// empty string.
		String text = "";
		try {
			text = mList.get(index).getTitle();
		} catch (Exception e) {
		}
		return text;
	}

	private int position;

	/**
	 * Only the item whose index equals this position gets the current-item style, so set it before
	 * the items are drawn.
	 */
	public void setPosition(int position) {

		this.position = position;

	}

	// Values
	private int minValue;
	private int maxValue;

	// label appended to item text
	private String label;

	/**
	 * Constructor
	 * 
	 * @param context the current context
	 */
	public NumericWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * 
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param mList the price levels shown as items
	 */

	public NumericWheelAdapter(Context context, int minValue, int maxValue,
			List<PriceLevel> mList) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.mList = mList;
	}

	@Override
	public int getItemsCount() {
		// The count comes from minValue and maxValue, not from mList; the defaults 0..9 give 10
		// items, so a given mList needs at least that many entries for getItem to read them.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = getView(R.layout.change_price_item, parent);
			}
			TextView textView = getTextView(convertView, R.id.tesss);

			TextView textView2 = getTextView(convertView, R.id.tv2);
			// The two shorter constructors supply no list; their items then have no extra line.
			String extra = mList == null ? null : mList.get(index).getExtra();
			textView2.setText(extra);
			if (TextUtils.isEmpty(extra)) {
				textView2.setVisibility(View.GONE);
			} else {
				textView2.setVisibility(View.VISIBLE);
			}

			// Recycled views come back here repeatedly; the check keeps each TextView in the list
			// only once.
			if (!arrayList.contains(textView)) {
				arrayList.add(textView);

			}

			if (textView != null) {
				CharSequence itemText = getItemText(index);
				if (itemText == null) {
					itemText = "";
				}
				// An unset label is appended as the text "null", so call setLabel before items are
				// drawn.
				textView.setText(itemText + (label));
				textView.setTextSize(10);

				// Current and normal styling apply only when no custom item resource is set.
				if (itemResourceId == -1) {
					if (index == position)
						configureCurrentTextView(textView);
					else
						configureTextView(textView);
				}
			}

			return convertView;
		}
		return null;
	}

	/**
	 * Set label string 设置空间显示label
	 * 
	 * @param labe
	 */

	public void setLabel(String labe) {
		label = labe;
	}

}
