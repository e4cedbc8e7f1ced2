/*
 * Adds no behaviour of its own; it passes the context and user list to SearchDetailAdapter, which
 * binds every row.
 */
package com.lorriza.docchat.zs.ui.index;

import android.content.Context;

import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.ui.search.SearchDetailAdapter;

import java.util.List;

/**
 * 我的粉丝（客户）列表。每行和搜索详情的行一样：头像、名字、热线号和当前动态。
 */
public class CustomerAdapter extends SearchDetailAdapter {

    public CustomerAdapter(Context context, List<User> list) {
        super(context, list);
    }
}
