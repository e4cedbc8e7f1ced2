/*
 * Wraps an AlertDialog around a custom view inflated from view_custom_dialog. The constructor
 * looks up the title, message and three button views and routes all button clicks to onClick.
 * Setters change those views directly, and setButton maps DialogInterface button constants to
 * array slots. onClick turns the slot back into the constant for the listener.
 */
package com.lorriza.docchat.zs.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;

/**
 * 通用提示对话框：标题、内容和最多三个按钮（左取消类、中、右确认类），设置方法可链式调用。
 * 点任一按钮先回调它的监听，再关闭对话框。
 */
public class CustomDialog implements View.OnClickListener {
    /**
     * The order must match the index scheme: POSITIVE is -1 at slot 0, NEGATIVE is -2 at slot 1,
     * NEUTRAL is -3 at slot 2.
     */
    private static final int[] BUTTON_IDS = {R.id.view_dialog_positive, R.id.view_dialog_negative, R.id.view_dialog_neutral};
    private final Context mContext;
    private final AlertDialog mDialog;
    private final TextView mTitle;
    private final TextView mMessage;
    // 下标 = -which - 1：0 确认(BUTTON_POSITIVE)，1 取消(BUTTON_NEGATIVE)，2 中间(BUTTON_NEUTRAL)
    private final TextView[] mButtons = new TextView[3];
    private final DialogInterface.OnClickListener[] mListeners = new DialogInterface.OnClickListener[3];

    public CustomDialog(Context context) {
        mContext = context;
        // Inflated with no parent because the dialog becomes its host.
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_dialog, null);
        mTitle = (TextView) view.findViewById(R.id.view_dialog_title);
        mMessage = (TextView) view.findViewById(R.id.view_dialog_message);
        for (int i = 0; i < 3; i++) {
            mButtons[i] = (TextView) view.findViewById(BUTTON_IDS[i]);
            mButtons[i].setOnClickListener(this);
        }
        // The dialog's own buttons are unused; the custom view provides all three.
        mDialog = new AlertDialog.Builder(context).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < 3; i++) {
            if (v == mButtons[i] && mListeners[i] != null) {
                // -i - 1 turns the slot back into the DialogInterface constant, so listeners can
                // test which against BUTTON_POSITIVE and the other constants.
                mListeners[i].onClick(mDialog, -i - 1);
            }
        }
        // Every button click closes the dialog, even when that button has no listener.
        mDialog.dismiss();
    }

    public CustomDialog setTitle(CharSequence title) {
        mTitle.setText(title);
        // Null or empty text hides the title view so it takes no space.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog setTitleSize(int sp) {
        // setTextSize(int) treats the value as sp.
        mTitle.setTextSize(sp);
        return this;
    }

    public CustomDialog setMessage(CharSequence message) {
        mMessage.setText(message);
        // As with the title, empty text hides the message view.
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog setMessageSize(int sp) {
        mMessage.setTextSize(sp);
        return this;
    }

    /**
     * @param colorRes 颜色资源 id（如 R.color.black）
     */
    public CustomDialog setMessageColor(int colorRes) {
        // Resolves the resource through Resources.getColor; an id that is not a colour resource
        // throws.
        mMessage.setTextColor(mContext.getResources().getColor(colorRes));
        return this;
    }

    public CustomDialog setMessageBold() {
        // Fake bold thickens strokes on the existing font; invalidate redraws with it.
        mMessage.getPaint().setFakeBoldText(true);
        mMessage.invalidate();
        return this;
    }

    public CustomDialog setMessageCenter(boolean center) {
        // START aligns the text with the reading direction.
        mMessage.setGravity(center ? Gravity.CENTER : Gravity.START);
        return this;
    }

    private CustomDialog setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // Example: BUTTON_NEGATIVE (-2) gives slot 1.
        int i = -which - 1;
        mButtons[i].setText(text);
        // Setting a button is what makes it visible.
        mButtons[i].setVisibility(View.VISIBLE);
        // A null listener is allowed; the click then only dismisses.
        mListeners[i] = listener;
        return this;
    }

    public CustomDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public CustomDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(mContext.getText(textId), listener);
    }

    public CustomDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    public CustomDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(mContext.getText(textId), listener);
    }

    public CustomDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEUTRAL, mContext.getText(textId), listener);
    }

    public CustomDialog setPositiveButtonColor(int color) {
        // Slot 0 is the positive button; this takes a colour value, not a resource id.
        mButtons[0].setTextColor(color);
        return this;
    }

    public CustomDialog setNegativeButtonColor(int color) {
        // Slot 1 is the negative button; the neutral button has no colour setter.
        mButtons[1].setTextColor(color);
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        // Controls only taps outside the dialog; the back key is unaffected.
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CustomDialog show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
