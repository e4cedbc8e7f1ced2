/*
 * Lists the messages the current user has sent, one page at a time. The ListObjActivity base
 * drives paging: it calls LoadDataFromNet with its current mPageNum and listener, fills mList with
 * MyLeaveMsgDetail items and shows the retryViewInfo text when nothing loads. This class supplies
 * the request, the empty-state text and the row adapter.
 */
package com.lorriza.docchat.zs.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.MyLeaveMsg;
import com.lorriza.docchat.zs.bean.MyLeaveMsgDetail;
import com.lorriza.docchat.zs.bean.UserRef;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.ListObjActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;

/**
 * 我发出的留言：留给谁、内容和时间，分页加载。
 */
public class SendMessageListActivity extends ListObjActivity<MyLeaveMsgDetail, MyLeaveMsg> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_swipe);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.send_message_title);
    }

    @Override
    protected void LoadDataFromNet() {
        // Page size is fixed by AppConstants.PAGE_SIZE; the page number and result listener belong
        // to the base class.
        new AccountTask().getMyMessages(mActivity, mPageNum, AppConstants.PAGE_SIZE, listener);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new SendMessageAdapter();
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.send_message_none);
    }

    private class SendMessageAdapter extends BaseAdapter {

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
            if (convertView == null) {
                // Rows are inflated once and then reused, and every field is set again below so a
                // recycled row shows no stale data.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_send_message, parent, false);
            }
            MyLeaveMsgDetail message = mList.get(position);
            UserRef to = message.getMessageTo();
            // A missing recipient gives a null image URL and a null sex, which falls back to the
            // generic avatar.
            String sex = to == null ? null : to.getSex();
            ImageLoaderHelper.getInstance().displayImage(to == null ? null : ImageLoaderHelper.addCDN(mActivity, to.getAvatar()),
                    (ImageView) convertView.findViewById(R.id.iv_avatar),
                    ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(sex) ? R.drawable.avatar
                            : "女".equals(sex) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man));
            // Name fallback: with no recipient the name is empty, a recipient without a name shows
            // its formatted getDocChatNum value, and otherwise the name itself is shown.
            String name = to == null ? "" : StringUtil.isNullOrEmpty(to.getName())
                    ? StringUtil.formatNum(to.getDocChatNum()) : to.getName();
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(getString(R.string.send_message_to, name));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils.getDocTimeFormatText(message.getCreatedAt()));
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getContent());
            return convertView;
        }
    }
}
