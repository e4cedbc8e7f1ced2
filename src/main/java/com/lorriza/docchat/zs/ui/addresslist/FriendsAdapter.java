/*
 * Extends PhoneListAdapter rows with section titles and runs the pinned header of a
 * PinnedHeaderListView. onScroll asks the list to redo its header, and the list calls back
 * getPinnedHeaderState and configurePinnedHeader. Positions map to sections by scanning the
 * positions list, so it must be ascending and line up index by index with the sections list. The
 * static isNative flag is shared with other screens rather than with this adapter's own state.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.PhoneInfo;
import com.lorriza.docchat.zs.view.PinnedHeaderListView;

import java.util.List;

/**
 * 手机通讯录分组列表。分组名在 sections，每组第一行的位置在 positions，三个列表都由调用方原地维护。
 * 行的样子和通讯录列表一样，组标题换成分组名（字母，或已在用本应用的那一组）；顶部固定标题随滚动切换。
 * 点一行打开该号码的联系人详情。
 */
public class FriendsAdapter extends PhoneListAdapter implements SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * 在联系人详情里编辑或删除过本地联系人时置为 true，通讯录回到前台时据此重新读取并清掉
     */
    public static boolean isNative = false;

    private Context mContext;
    private List<PhoneInfo> mList;
    private List<String> mSections;
    private List<Integer> mPositions;

    public FriendsAdapter(List<PhoneInfo> list, List<String> sections, Context context, List<Integer> positions) {
        super(context, list);
        mContext = context;
        mList = list;
        mSections = sections;
        mPositions = positions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The bounds check covers rows before the first section start, where the lookup returns
        // -1, and a positions list longer than the sections list.
        int section = getSectionForPosition(position);
        if (section >= 0 && section < mSections.size()) {
            ((TextView) view.findViewById(R.id.catalog)).setText(mSections.get(section));
        }
        final String phoneNum = mList.get(position).getPhoneNum();
        // A new listener is set on every bind and captures this row's number, so a recycled view
        // opens the right contact.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(NativeContactsActivity.getStartIntent(mContext, phoneNum));
            }
        });
        return view;
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    /**
     * 第一行位置不大于 position 的最后一组
     */
    @Override
    public int getSectionForPosition(int position) {
        // Stops at the first start greater than position. Example: positions [0, 5, 9] and
        // position 7: i=0 and i=1 pass, at i=2 9 > 7 ends the loop, and the result is 1. With an
        // empty positions list the result is -1.
        int section = -1;
        for (int i = 0; i < mPositions.size() && mPositions.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns -1 when there is no such section, which getPinnedHeaderState reads as "no next
        // section".
        return section >= 0 && section < mPositions.size() ? mPositions.get(section) : -1;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0 || getSectionForPosition(position) < 0) {
            return PINNED_HEADER_GONE;
        }
        // 本组最后一行时，下一组的标题把固定标题顶上去
        int next = getPositionForSection(getSectionForPosition(position) + 1);
        // Example with positions [0, 5, 9]: position 4 is in section 0, next is 5, 4 == 5 - 1, so
        // pushed up; position 3 gives visible; position 10 is in the last section, next is -1, so
        // visible.
        return next != -1 && position == next - 1 ? PINNED_HEADER_PUSHED_UP : PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        if (section >= 0 && section < mSections.size()) {
            ((TextView) header.findViewById(R.id.catalog)).setText(mSections.get(section));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has a header to move; any other list is left alone.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
