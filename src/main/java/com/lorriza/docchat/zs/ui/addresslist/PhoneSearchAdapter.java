/*
 * Shows search results with PhoneListAdapter rows unchanged, adding no section index, pinned
 * header or click handling of its own.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.content.Context;

import com.lorriza.docchat.zs.bean.PhoneInfo;

import java.util.List;

/**
 * 通讯录搜索结果。每行和通讯录列表的行一样：字母分组、头像（或名字末字）和姓名。
 */
public class PhoneSearchAdapter extends PhoneListAdapter {

    public PhoneSearchAdapter(Context context, List<PhoneInfo> list) {
        super(context, list);
    }
}
