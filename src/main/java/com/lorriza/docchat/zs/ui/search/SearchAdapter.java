/*
 * Row adapter for grouped search results; it reuses SearchDetailAdapter's rows and makes each row
 * clickable on its own.
 */
package com.lorriza.docchat.zs.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.db.User;

import java.util.List;

/**
 * 综合搜索每个分组的前几条。列表嵌在 ScrollView 里，所以点击不走 onItemClick：
 * 每行把自己的 User 放在 R.id.position 标签下，并交给同一个点击监听。
 */
public class SearchAdapter extends SearchDetailAdapter {

    private View.OnClickListener mOnClickListener;

    public SearchAdapter(Context context, List<User> list, View.OnClickListener listener) {
        super(context, list);
        mOnClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The tag holds the row's User, not its index, and is set on every call because a recycled
        // view keeps the last row's tag.
        view.setTag(R.id.position, getItem(position));
        view.setOnClickListener(mOnClickListener);
        return view;
    }
}
