/*
 * A titled text-input dialog whose two buttons each hand the trimmed input to one optional
 * listener and then close the dialog. The constructor inflates the layout and wires both buttons
 * to onClick, and initViewText sets the three labels. The EditText is public so callers can read
 * or clear it, because dismissing does not clear it and the text is still there the next time the
 * same dialog is shown.
 */
package com.lorriza.docchat.zs.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;

/**
 * 输入一段文字的对话框：标题、输入框、取消/确定，点按钮把输入的文字回调出去后关闭。
 * 输入框内容保留到下次打开，由调用方决定是否清空（mMsgEt）。
 */
public class EditDialog extends Dialog implements View.OnClickListener {
    public EditText mMsgEt;
    private final TextView mTitle, mNegative, mPositive;
    private OnPosNegClickListener mListener;

    public EditDialog(Context context) {
        super(context);
        // FEATURE_NO_TITLE has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_edit_dialog);
        mTitle = (TextView) findViewById(R.id.view_edit_title);
        mMsgEt = (EditText) findViewById(R.id.view_edit_text);
        mNegative = (TextView) findViewById(R.id.view_edit_negative);
        mPositive = (TextView) findViewById(R.id.view_edit_positive);
        mNegative.setOnClickListener(this);
        mPositive.setOnClickListener(this);
    }

    public void initViewText(String title, String negative, String positive) {
        mTitle.setText(title);
        // A null or empty title hides the title row instead of leaving a blank gap.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mNegative.setText(negative);
        mPositive.setText(positive);
    }

    public void setOnPosNegClickListener(OnPosNegClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so "  abc " arrives as "abc" and input of only spaces arrives as
        // "".
        String value = mMsgEt.getText().toString().trim();
        if (mListener != null) {
            // Any click that is not from the positive button, which means the negative one, goes
            // to negCliclListener.
            if (v == mPositive) mListener.posClickListener(value);
            else mListener.negCliclListener(value);
        }
        // The dialog closes even when no listener is set.
        dismiss();
    }

    public interface OnPosNegClickListener {
        void posClickListener(String value);

        void negCliclListener(String value);
    }
}
