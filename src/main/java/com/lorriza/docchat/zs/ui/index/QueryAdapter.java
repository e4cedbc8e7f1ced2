/*
 * Adapts a list of CallBean records to rows of an AdapterView for a search by keypad digits,
 * coloring in blue the parts of each row that match the typed keyword. The constructor turns the
 * keyword into one keypad letter group per digit through checkNum. getView uses those groups to
 * color letters of the name, and uses the keyword itself to color its first run in the phone
 * number. Rows are recycled through ViewHolder, and each row's call icon carries its position as a
 * tag. That tag lets the single shared click listener find the record and open
 * NativeContactsActivity with its number, spaces removed.
 */
package com.lorriza.docchat.zs.ui.index;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.ui.CharacterParser;
import com.lorriza.docchat.zs.ui.addresslist.NativeContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class QueryAdapter extends BaseAdapter {
    private Context mContext;
    private List<CallBean> mOrdersList;
    private LayoutInflater mInflater;
    /**
     * Letters on phone keypad keys 2 to 9, which checkNum uses to map a digit to its letter group.
     */
    String num2 = "abc";
    String num3 = "def";
    String num4 = "ghi";
    String num5 = "jkl";
    String num6 = "mno";
    String num7 = "pqrs";
    String num8 = "tuv";
    String num9 = "wxyz";
    /**
     * Letter groups for the keyword's digits, in order, built once in the constructor and read by
     * every getView call.
     */
    private List<String> list;

    private String keyWord;

    public QueryAdapter(Context context,
                        List<CallBean> orders, String keyWord) {
        mContext = context;
        mOrdersList = orders;
        this.keyWord = keyWord;
        mInflater = LayoutInflater.from(context);
        // No method here changes keyWord or list after this point, so both stay as given for the
        // whole life of this adapter.
        list = checkNum(keyWord);
    }

    @Override
    public int getCount() {
        return mOrdersList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrdersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row gets the shared click listener; recycled rows already have it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.query_item_layout, null);
            holder = new ViewHolder(convertView);
            holder.mCall.setOnClickListener(mCallOnClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at creation, because a recycled row would otherwise report
        // the position it was first created for.
        holder.mCall.setTag(position);
        CallBean order = mOrdersList.get(position);
        UserManager.getInstance().getUserId().equals(order.getCalleeId());

        // Records with cusType 1 take name and number from the native fields, and all others take
        // them from the callee fields; both branches highlight the same way.
        if (order.getCusType() == 1) {
            if (TextUtils.isEmpty(order.getNativeName())) {
                holder.mName.setText("未知");
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(order.getNativeName());
                // Each character of the string returned by CharacterParser is checked against
                // every letter group, and a match colors the name character at the same index.
                // With keyword 26 the groups are abc and mno, so if that string is bob, positions
                // 0, 1 and 2 are all colored. Any group is enough, whichever digit position it
                // came from.
                String tempFir = CharacterParser.getInstance().getFirstLetterSmall(order.getNativeName().toLowerCase());
                for (int i = 0; i < tempFir.length(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).contains(tempFir.substring(i, i+1))) {
                            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
                            builder.setSpan(blueSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                holder.mName.setText(builder);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(TextUtils.isEmpty(order.getNativeNum()) ? "" : order.getNativeNum());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
            Log.e("NIRVANA", " order.getNativeNum()" + order.getNativeNum() + "keyWord" + keyWord);
            // Only the first occurrence is colored. For the number 13800138000 and the keyword
            // 800, indexOf gives 2, so the span covers characters 2 up to 5, exclusive. An empty
            // number still sets empty text, which clears a recycled row.
            if (!TextUtils.isEmpty(order.getNativeNum()) && order.getNativeNum().contains(keyWord)) {
                builder.setSpan(blueSpan, order.getNativeNum().indexOf(keyWord), order.getNativeNum().indexOf(keyWord) + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.mPhone.setText(builder);
        } else {

            if (TextUtils.isEmpty(order.getCalleePhoneName())) {
                holder.mName.setText("未知");
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(order.getCalleePhoneName());
                // Same letter-group highlighting as the cusType 1 branch, applied to the callee
                // name.
                String tempFir = CharacterParser.getInstance().getFirstLetterSmall(order.getCalleePhoneName().toLowerCase());
                for (int i = 0; i < tempFir.length(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).contains(tempFir.substring(i, i+1))) {
                            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
                            builder.setSpan(blueSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                holder.mName.setText(builder);
            }
            // Setting empty text also clears a number left over from a recycled row.
            if (TextUtils.isEmpty(order.getCalleePhoneNum())) {
                holder.mPhone.setText("");
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(order.getCalleePhoneNum());
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
                if (order.getCalleePhoneNum().contains(keyWord)){
                    builder.setSpan(blueSpan, order.getCalleePhoneNum().indexOf(keyWord), order.getCalleePhoneNum().indexOf(keyWord) + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.mPhone.setText(builder);
            }
        }

        // The final row swaps the regular divider for the last-row divider. Both branches set both
        // views because a recycled row may have either state.
        if (position == mOrdersList.size() - 1) {
            holder.mBottom.setVisibility(View.GONE);
            holder.mLastLine.setVisibility(View.VISIBLE);
        } else {
            holder.mBottom.setVisibility(View.VISIBLE);
            holder.mLastLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Shared by all rows; it reads the position that getView stored in the clicked icon's tag.
     */
    View.OnClickListener mCallOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CallBean  order = mOrdersList.get((int) v.getTag());
            // Spaces are removed before measuring. For example, "+86 138 0013 8000" becomes a
            // 14-character string, so substring(3, 14) passes 13800138000.
            if (order.getCusType() == 1 && !TextUtils.isEmpty(order.getNativeNum())) {

                // numbers longer than 11 digits keep only their last 11 digits
                if ((order.getNativeNum()).replace(" ","").length() > 11) {
                    mContext.startActivity(NativeContactsActivity
                        .getStartIntent(mContext, (order.getNativeNum()).replace(" ","")
                            .substring((order.getNativeNum()).replace(" ","").length() - 11, (order.getNativeNum()).replace(" ","").length())));
                } else {
                    mContext.startActivity(NativeContactsActivity
                            .getStartIntent(mContext, order.getNativeNum().replace(" ","")));
                }

            } else {
                // Reached for records without cusType 1 and for cusType 1 records with an empty
                // native number. The callee number is trimmed to its last 11 characters in the
                // same way, and if it is empty the click does nothing.
                if (!TextUtils.isEmpty(order.getCalleePhoneNum()) && order.getCalleePhoneNum().replace(" ","").length() > 11) {
                    mContext.startActivity(NativeContactsActivity
                        .getStartIntent(mContext, order.getCalleePhoneNum().replace(" ","")
                            .substring((order.getCalleePhoneNum()).replace(" ","").length() - 11, order.getCalleePhoneNum().replace(" ","").length())));
                } else if (!TextUtils.isEmpty(order.getCalleePhoneNum())) {
                    mContext.startActivity(NativeContactsActivity
                        .getStartIntent(mContext, order.getCalleePhoneNum().replace(" ","")));
                }
            }
        }
    };

    /**
     * 显示出键盘码
     */
    private List<String> checkNum(String num) {

        // Non-digits are dropped first, so "2a6" acts as "26" and yields abc, then mno. Digits 0
        // and 1 have no letters and add nothing, and a repeated digit adds its group again.
        String s = num.replaceAll("[^0-9]", "");

        List<String> listCode = new ArrayList<>();

        for (int i = 0; i < s.length(); i++) {
            if (!TextUtils.isEmpty(s)) {
                switch (Integer.parseInt(s.substring(i, i + 1))) {
                    case 2:
                        listCode.add(num2);
                        break;
                    case 3:
                        listCode.add(num3);
                        break;
                    case 4:
                        listCode.add(num4);
                        break;
                    case 5:
                        listCode.add(num5);
                        break;
                    case 6:
                        listCode.add(num6);
                        break;
                    case 7:
                        listCode.add(num7);
                        break;
                    case 8:
                        listCode.add(num8);
                        break;
                    case 9:
                        listCode.add(num9);
                        break;
                    default:
                        break;
                }
            }
        }
        return listCode;
    }

    class ViewHolder {
        @Bind(R.id.tv_name)
        TextView mName;
        @Bind(R.id.tv_phone)
        TextView mPhone;
        @Bind(R.id.call_img)
        ImageView mCall;
        @Bind(R.id.bottom_line)
        View mBottom;
        @Bind(R.id.last_line)
        View mLastLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
