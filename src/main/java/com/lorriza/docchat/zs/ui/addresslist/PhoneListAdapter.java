/*
 * Supplies the rows of the contacts list from a List of PhoneInfo shared with the caller, so the
 * caller's changes show after notifyDataSetChanged. getView reuses row views through a ViewHolder
 * stored as the view's tag. It shows the letter heading only on the first row of each sort-letter
 * group, found by pairing getSectionForPosition with getPositionForSection. Each row draws either
 * the contact photo or a colored circle with the name's last character. The two section methods
 * also serve the activity's letter side bar.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.PhoneInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PhoneListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PhoneInfo> mList;

    public PhoneListAdapter(Context context, List<PhoneInfo> list) {
        mContext = context;
        // The list is kept by reference, not copied.
        mList = list;
    }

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
        // Ids are positions, so they do not follow a contact across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new row and holder are
        // created and the holder is stored as the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhoneInfo phoneInfo = mList.get(position);
        // 获取第一个char
        int section = getSectionForPosition(position);
        // 获取此char的第一个positoin
        int pos_str = getPositionForSection(section);
        // A row heads its group only when it is the first index with its letter. With letters [A,
        // A, B], position 1 maps to section 65, whose first index is 0, so its heading and divider
        // are hidden.
        if (position == pos_str) {
            // Both branches set visibility explicitly because recycled rows keep the previous
            // row's state.
            holder.mCatalog.setVisibility(View.VISIBLE);
            holder.mLine1.setVisibility(View.VISIBLE);
            holder.mCatalog.setText(phoneInfo.getSortLetter());
        } else {
            holder.mLine1.setVisibility(View.GONE);
            holder.mCatalog.setVisibility(View.GONE);
        }
        holder.mAllName.setText(phoneInfo.getPhoneName());
        if (!TextUtils.isEmpty(phoneInfo.getPhoneHead())) {
            holder.mEndName.setText("");
            // The photo is loaded by contact id, which must parse as a long; the stored photo URI
            // only decides whether to try.
            InputStream photoStream = ContactsContract.Contacts
                    .openContactPhotoInputStream(mContext.getContentResolver(),
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(phoneInfo.getContactId())));
            Bitmap phoneHead;
            try {
                phoneHead = NativeContactsActivity.getRoundedCornerBitmap(BitmapFactory.decodeStream(photoStream));
            } finally {
                // The finally block closes the stream even if decoding or rounding throws.
                if (photoStream != null) {
                    try {
                        photoStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            holder.mPhoneBg.setImageBitmap(phoneHead);
        } else {
            // Uses the last character of the name as the avatar text; a contact without a name
            // gets none.
            holder.mEndName.setText(TextUtils.isEmpty(phoneInfo.getPhoneName()) ? "" : phoneInfo.getPhoneName().substring(phoneInfo.getPhoneName().length() - 1,
                    phoneInfo.getPhoneName().length()));
            // The background color comes from the number's last digit: 0/5 yellow, 1/6 red, 2/7
            // blue, 3/8 green, 4/9 violet. For example, "13800000007" gives blue, and a number
            // ending in a non-digit gets gray.
            if (phoneInfo.getPhoneNum().endsWith("0") || phoneInfo.getPhoneNum().endsWith("5")) {
                holder.mPhoneBg.setImageResource(R.drawable.phone_list_bgyellow);
            } else if (phoneInfo.getPhoneNum().endsWith("1") || phoneInfo.getPhoneNum().endsWith("6")) {
                holder.mPhoneBg.setImageResource(R.drawable.phone_list_bgred);
            } else if (phoneInfo.getPhoneNum().endsWith("2") || phoneInfo.getPhoneNum().endsWith("7")) {
                holder.mPhoneBg.setImageResource(R.drawable.phone_list_bgblue);
            } else if (phoneInfo.getPhoneNum().endsWith("3") || phoneInfo.getPhoneNum().endsWith("8")) {
                holder.mPhoneBg.setImageResource(R.drawable.phone_list_bggreen);
            } else if (phoneInfo.getPhoneNum().endsWith("4") || phoneInfo.getPhoneNum().endsWith("9")) {
                holder.mPhoneBg.setImageResource(R.drawable.phone_list_bgviolet);
            } else {
                holder.mPhoneBg.setImageResource(R.drawable.phone_list_xxbggray);
            }
        }
        return convertView;
    }

    public int getSectionForPosition(int position) {
        // The section is the char code of the sort letter, e.g. "C" gives 67.
        return mList.get(position).getSortLetter().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Scans from the top, so the first match is the group's first row; returns -1 when no
        // entry has that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).getSortLetter();
            // Uppercasing leaves the activity's letters unchanged, since they are already A–Z or
            // "#".
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        @Bind(R.id.catalog)
        TextView mCatalog;
        @Bind(R.id.line1)
        View mLine1;
        @Bind(R.id.iv_phone_bg)
        ImageView mPhoneBg;
        @Bind(R.id.phone_end_name)
        TextView mEndName;
        @Bind(R.id.phone_all_name)
        TextView mAllName;

        ViewHolder(View view) {
            // ButterKnife fills the annotated fields from the row view.
            ButterKnife.bind(this, view);
        }
    }
}
