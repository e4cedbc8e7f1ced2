/*
 * Holds contact helpers: stripping a string to digits, sorting PhoneInfo entries by sort letter,
 * and requesting a free phone call for a contact. callFreePhone sends the request through
 * AccountTask and reacts to the result. On success it invokes the optional CallBackByFreePhone. On
 * failure it chooses, by failure code, between a purchase dialog, opening the payment page
 * directly, or a toast with the server message.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.PhoneInfo;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.jsview.PayFreePhoneActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneListUtils {

    /**
     * Keeps only ASCII digits, e.g. "+86 138-0000" becomes "861380000"; null stays null.
     */
    public String onlyNum(String str) {
        if (str == null) {
            return null;
        } else
            return str.replaceAll("[^0-9]", "");
    }

    @SuppressWarnings("unchecked")
    public void sort(List list) throws IllegalArgumentException {
        // The property is set for the whole process, not just this call.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // The raw list is cast per element to PhoneInfo in compare, so any other element type
        // throws ClassCastException there.
        Collections.sort(list, new Comparator<PhoneInfo>() {
            @Override
            public int compare(PhoneInfo lhs, PhoneInfo rhs) {
                int lhs_ascii = (int) lhs.getSortLetter().charAt(0);
                int rhs_ascii = (int) rhs.getSortLetter().charAt(0);
                // Letters A–Z (codes 65–90) come before everything else and are ordered by
                // full-string compareTo; e.g. "C" vs "#" gives -1.
                if ((lhs_ascii >= 65 && lhs_ascii <= 90)) {
                    if ((rhs_ascii >= 65 && rhs_ascii <= 90))
                        return lhs.getSortLetter().compareTo(
                                rhs.getSortLetter());
                    else
                        return -1;
                } else {
                    // Two non-letter entries compare equal, so their relative order is kept.
                    return (rhs_ascii >= 65 && rhs_ascii <= 90) ? 1 : 0;
                }
            }
        });
    }

    public void callFreePhone(final Context context, final String PhoneName,
                              final String PhoneNum, final CallBackByFreePhone callback) {
        // The parameters are final because the anonymous listener captures them.
        new AccountTask().freePhone(context, PhoneName, PhoneNum,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        if (callback != null) {
                            callback.callBack();
                        }
                    }

                    @Override
                    public void onFailure(final FailureBean bean) {
                        // The parent failure handling runs before the code-specific branches.
                        super.onFailure(bean);
                        // FREE_PHONE_TO_BUY asks first and opens the payment page only from the
                        // positive button; the negative button has no listener.
                        if (bean.getCode() == FailureBean.FREE_PHONE_TO_BUY) {
                            new CustomDialog(context)
                                    .setMessage(
                                            context.getString(R.string.to_buy_free_phone))
                                    .setPositiveButton(
                                            R.string.to_buy_sure,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    context.startActivity(PayFreePhoneActivity
                                                            .getStartIntent(context, bean.getMsg()));
                                                }
                                            })
                                    .setPositiveButtonColor(
                                            context.getResources().getColor(
                                                    R.color.text_blue))
                                    .setNegativeButton(R.string.to_buy_know, null)
                                    .setNegativeButtonColor(
                                            context.getResources().getColor(R.color.black))
                                    .show();
                        } else if (bean.getCode() == FailureBean.FREE_PHONE_TIP) {
                            // FREE_PHONE_TIP opens the payment page at once, passing the failure
                            // message.
                            context.startActivity(PayFreePhoneActivity
                                    .getStartIntent(context, bean.getMsg()));
                        } else {
                            ToastUtil.showToast(context, bean.getMsg());
                        }
                    }
                });
    }

    // 回调接口
    public interface CallBackByFreePhone {
        /**
         * Invoked only after a successful request, and only when a callback was given.
         */
        void callBack();
    }
}
