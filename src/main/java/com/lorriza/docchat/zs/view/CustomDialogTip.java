/*
 * Builds and shows an alert dialog from the custom_dialog_tip layout, with an optional title,
 * message, up to three buttons and a tappable tip row. Most setters only store values in fields;
 * show() runs setupView, which finds the views, applies the stored values and hides parts left
 * empty. Setters that write straight to a view, such as setMessageSize, therefore take effect only
 * once the views exist. Each button click sends that button's stored Message through ButtonHandler
 * to the caller's listener, then queues a dismiss on the same handler, so the listener runs before
 * the dialog closes. Tapping the tip row flips mIsHide and saves it through
 * SharedPreferencesManager.
 */
package com.lorriza.docchat.zs.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;

import java.lang.ref.WeakReference;

public class CustomDialogTip {
	private Context mContext;
	private AlertDialog mAlertDialog;
	private View mAlertLayout;
	private int mTitleSize = 0;
	private CharSequence mTitle;
	private CharSequence mMessage;

	private boolean mIsMessageCenter = true;
	private TextView mTitleView;
	private TextView mMessageView;

	/**
	 * Typeface style for the message; -1 means none was set, so setupContent keeps the layout's
	 * typeface.
	 */
	private int textstyle = -1;

	private Button mButtonPositive;
	private CharSequence mButtonPositiveText;
	private Message mButtonPositiveMessage;

	/**
	 * Button text colors; 0 means not set, so setupButtons keeps the layout color, and a color
	 * value of 0 can never be applied.
	 */
	private int PosColor = 0;
	private int NegColor = 0;
	private int NeuColor = 0;

	/**
	 * Kept next to the Message built by setButton; clicks reach the listener through that Message,
	 * whose obj is this same listener.
	 */
	public DialogInterface.OnClickListener mButtonPositiveListener;

	private Button mButtonNegative;
	private CharSequence mButtonNegativeText;
	private Message mButtonNegativeMessage;
	public DialogInterface.OnClickListener mButtonNegativeListener;

	private Button mButtonNeutral;
	private CharSequence mButtonNeutralText;
	private Message mButtonNeutralMessage;
	public DialogInterface.OnClickListener mButtonNeutralListener;

	private ScrollView mScrollView;

	/**
	 * Same object as mAlertDialog; it is passed to listeners and dismissed after each click.
	 */
	private final DialogInterface mDialogInterface;
	/**
	 * A ButtonHandler bound to the constructing thread's looper; click delivery and the later
	 * dismiss both go through it, in the order they were sent.
	 */
	private Handler mHandler;

	private RelativeLayout mlayoutTip;
	private ImageView mImageTip;// 转诊备注
	private TextView mTextTip;

	/**
	 * Delivers button clicks and dismissals. The dialog is held weakly, so queued messages do not
	 * keep it alive; once it has been collected, listeners receive null as the dialog.
	 */
	private static final class ButtonHandler extends Handler {
		/**
		 * Cannot clash with the button codes, which are the negative constants BUTTON_POSITIVE
		 * (-1), BUTTON_NEGATIVE (-2) and BUTTON_NEUTRAL (-3).
		 */
		private static final int MSG_DISMISS_DIALOG = 1;

		private WeakReference<DialogInterface> mDialog;

		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// For the button codes, obj is the listener that setButton stored, and what tells it
			// which button was pressed.
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(
						mDialog.get(), msg.what);
				break;

			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}

	/**
	 * Shared by all three buttons; it compares the clicked view to find that button's Message. A
	 * button with no Message still closes the dialog.
	 */
	View.OnClickListener mButtonHandler = new View.OnClickListener() {
		public void onClick(View v) {
			Message m = null;
			if (v == mButtonPositive && mButtonPositiveMessage != null) {
				// Sends a copy because sendToTarget recycles the message it sends; the stored one
				// stays usable for later clicks.
				m = Message.obtain(mButtonPositiveMessage);
			} else if (v == mButtonNegative && mButtonNegativeMessage != null) {
				m = Message.obtain(mButtonNegativeMessage);
			} else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
				m = Message.obtain(mButtonNeutralMessage);
			}
			if (m != null) {
				m.sendToTarget();
			}

			// Post a message so we dismiss after the above handlers are
			// executed
			mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG,
					mDialogInterface).sendToTarget();
		}
	};

	/**
	 * Inflates the layout and creates the dialog right away; nothing is bound to the views until
	 * show().
	 */
	public CustomDialogTip(Context context) {
		mContext = context;

		LayoutInflater inflater = LayoutInflater.from(context);

		mAlertLayout = inflater.inflate(R.layout.custom_dialog_tip, null);
		mAlertDialog = new AlertDialog.Builder(context).setView(mAlertLayout)
				.create();

		mDialogInterface = mAlertDialog;

		mHandler = new ButtonHandler(mDialogInterface);

	}

	public CustomDialogTip show() {
		// Returns null rather than this when there is no context, so calls chained after show()
		// would fail.
		if (mContext == null) {
			return null;
		}
		setupView();
		// Any exception from showing is logged and swallowed, and the method still returns this.
		try {
			mAlertDialog.show();
		} catch (Exception e) {
			Log.e("NIRVANA", "" + e.getMessage());
		}
		return this;
	}

	public CustomDialogTip setCancelable(boolean cancel) {
		mAlertDialog.setCancelable(cancel);
		return this;
	}

	public CustomDialogTip setCanceledOnTouchOutside(boolean cancel) {
		mAlertDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public CustomDialogTip setTitle(CharSequence c) {
		mTitle = c;
		// Before show() the view is null, so the text is only stored and applied later in
		// setupTitle.
		if (mTitleView != null) {
			mTitleView.setText(c);
		}
		return this;
	}

	/**
	 * Size in sp, as TextView.setTextSize(float) takes it; 0 keeps the layout size at setup.
	 */
	public CustomDialogTip setTitleSize(int s) {
		mTitleSize = s;
		if (mTitleView != null) {
			mTitleView.setTextSize(mTitleSize);
		}
		return this;
	}

	public CustomDialogTip setMessage(CharSequence c) {
		mMessage = c;
		if (mMessageView != null) {
			mMessageView.setText(c);
		}
		return this;
	}

	/**
	 * Unlike setTitle, nothing is stored, so a call before show() has no effect because
	 * mMessageView is still null. setMessageColor and setMessageBold behave the same way.
	 */
	public CustomDialogTip setMessageSize(int s) {
		if (mMessageView != null) {
			mMessageView.setTextSize(s);
		}
		return this;
	}

	public CustomDialogTip setMessageColor(int s) {
		if (mMessageView != null) {
			mMessageView.setTextColor(s);
		}
		return this;
	}

	public CustomDialogTip setMessageBold() {
		if (mMessageView != null) {
			mMessageView.getPaint().setFakeBoldText(true);
		}
		return this;
	}

	/**
	 * Stored and reapplied in setupContent, so this works before or after show().
	 */
	public CustomDialogTip setMessageStyle(int style) {
		textstyle = style;
		if (mMessageView != null) {
			mMessageView.setTypeface(Typeface.defaultFromStyle(textstyle));
		}
		return this;
	}

	/**
	 * Sets a click listener or a message to be sent when the button is clicked.
	 * You only need to pass one of {@code listener} or {@code msg}.
	 * 
	 * @param whichButton
	 *            Which button, can be one of
	 *            {@link DialogInterface#BUTTON_POSITIVE},
	 *            {@link DialogInterface#BUTTON_NEGATIVE}, or
	 *            {@link DialogInterface#BUTTON_NEUTRAL}
	 * @param text
	 *            The text to display in the button.
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * @param msg
	 *            The {@link Message} to be sent when clicked.
	 */
	private void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message msg) {
		// A caller-supplied msg wins. Otherwise the listener is wrapped in a message whose what is
		// the button code and whose obj is the listener. With neither, msg stays null and a click
		// only dismisses.
		if (msg == null && listener != null) {
			msg = mHandler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {

		case DialogInterface.BUTTON_POSITIVE:
			mButtonPositiveText = text;
			mButtonPositiveMessage = msg;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			mButtonNegativeText = text;
			mButtonNegativeMessage = msg;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			mButtonNeutralText = text;
			mButtonNeutralMessage = msg;
			break;
		// Only the three DialogInterface button codes are accepted.
		default:
			throw new IllegalArgumentException("Button does not exist");
		}

	}

	public CustomDialogTip setPositiveButton(int textID,
			DialogInterface.OnClickListener listener) {
		// textID is a string resource id, resolved through the context.
		return setPositiveButton(mContext.getText(textID), listener);
	}

	public CustomDialogTip setPositiveButtonColor(int color) {
		PosColor = color;
		return this;
	}

	public CustomDialogTip setNegativeButtonColor(int color) {
		NegColor = color;
		return this;
	}

	public CustomDialogTip setNeutralButtonColor(int color) {
		NeuColor = color;
		return this;
	}

	public CustomDialogTip setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		mButtonPositiveText = text;
		mButtonPositiveListener = listener;
		// With null text the previous Message is left in place, but setupButtons hides the button
		// because its text is empty.
		if (mButtonPositiveText != null) {
			setButton(DialogInterface.BUTTON_POSITIVE, mButtonPositiveText,
					mButtonPositiveListener, null);
		}

		return this;
	}

	public CustomDialogTip setNegativeButton(int textID,
			DialogInterface.OnClickListener listener) {
		return setNegativeButton(mContext.getText(textID), listener);
	}

	public CustomDialogTip setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		mButtonNegativeText = text;
		mButtonNegativeListener = listener;
		if (mButtonNegativeText != null) {
			setButton(DialogInterface.BUTTON_NEGATIVE, mButtonNegativeText,
					mButtonNegativeListener, null);
		}

		return this;
	}

	public CustomDialogTip setNeutralButton(int textID,
			DialogInterface.OnClickListener listener) {
		return setNeutralButton(mContext.getText(textID), listener);
	}

	public CustomDialogTip setNeutralButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		mButtonNeutralText = text;
		mButtonNeutralListener = listener;
		if (mButtonNeutralText != null) {
			setButton(DialogInterface.BUTTON_NEUTRAL, mButtonNeutralText,
					mButtonNeutralListener, null);
		}
		return this;
	}

	private boolean setupTitle(LinearLayout topPanel) {
		// A null or empty title hides the whole top panel; the return value reports whether a
		// title is shown.
		boolean hasTextTitle = !TextUtils.isEmpty(mTitle) ? true : false;
		boolean hasTitle = true;
		if (hasTextTitle) {
			// Display the title if a title is supplied, else hide it.
			mTitleView = (TextView) mAlertLayout.findViewById(R.id.alertTitle);
			mTitleView.setText(mTitle);
			if (mTitleSize != 0) {
				mTitleView.setTextSize(mTitleSize);
			}

		} else {
			// Hide the title template
			topPanel.setVisibility(View.GONE);
			hasTitle = false;
		}
		return hasTitle;
	}

	private void setupContent(LinearLayout contentPanel) {
		mScrollView = (ScrollView) mAlertLayout.findViewById(R.id.scrollView);
		mScrollView.setFocusable(false);

		mMessageView = (TextView) mAlertLayout.findViewById(R.id.message);
		if (mMessageView == null) {
			return;
		}
		// Centering is the default; setMessageCenter(false) must be called before show() to keep
		// the layout gravity.
		if (mIsMessageCenter) {
			mMessageView.setGravity(Gravity.CENTER);
		}
		// Only null hides the message; an empty string still shows an empty content panel.
		if (mMessage != null) {
			mMessageView.setText(mMessage);
		} else {
			mMessageView.setVisibility(View.GONE);
			mScrollView.removeView(mMessageView);
			contentPanel.setVisibility(View.GONE);
		}

		if (textstyle != -1) {
			mMessageView.setTypeface(Typeface.defaultFromStyle(textstyle));
		}
	}

	/**
	 * Each visible button sets one bit in whichButtons. The final mask chooses between centering
	 * and dividers, and a nonzero result keeps the button panel visible.
	 */
	private boolean setupButtons() {
		int BIT_BUTTON_POSITIVE = 1;
		int BIT_BUTTON_NEGATIVE = 2;
		int BIT_BUTTON_NEUTRAL = 4;
		int whichButtons = 0;
		mButtonPositive = (Button) mAlertLayout.findViewById(R.id.button1);
		mButtonPositive.setOnClickListener(mButtonHandler);

		if (TextUtils.isEmpty(mButtonPositiveText)) {
			mButtonPositive.setVisibility(View.GONE);
		} else {
			mButtonPositive.setText(mButtonPositiveText);
			mButtonPositive.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
			if (PosColor != 0) {
				mButtonPositive.setTextColor(PosColor);
			}
		}

		mButtonNegative = (Button) mAlertLayout.findViewById(R.id.button2);
		mButtonNegative.setOnClickListener(mButtonHandler);

		if (TextUtils.isEmpty(mButtonNegativeText)) {
			mButtonNegative.setVisibility(View.GONE);
		} else {
			mButtonNegative.setText(mButtonNegativeText);
			mButtonNegative.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
			if (NegColor != 0) {
				mButtonNegative.setTextColor(NegColor);
			}
		}

		mButtonNeutral = (Button) mAlertLayout.findViewById(R.id.button3);
		mButtonNeutral.setOnClickListener(mButtonHandler);

		if (TextUtils.isEmpty(mButtonNeutralText)) {
			mButtonNeutral.setVisibility(View.GONE);
		} else {
			mButtonNeutral.setText(mButtonNeutralText);
			mButtonNeutral.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
			if (NeuColor != 0) {
				mButtonNeutral.setTextColor(NeuColor);
			}
		}

		// We also need to center the button that is visible.
		View dividerLeft = mAlertLayout.findViewById(R.id.divider1);
		View dividerRight = mAlertLayout.findViewById(R.id.divider2);
		// A lone button is centered. With several buttons, dividers show instead: 7 (all three)
		// shows both, 3 (positive and negative) or 5 (positive and neutral) shows the left one,
		// and 6 (negative and neutral) shows the right one.
		if (whichButtons == BIT_BUTTON_POSITIVE) {
			centerButton(mButtonPositive);
		} else if (whichButtons == BIT_BUTTON_NEGATIVE) {
			centerButton(mButtonNegative);
		} else if (whichButtons == BIT_BUTTON_NEUTRAL) {
			centerButton(mButtonNeutral);
		} else if (whichButtons == 7) {
			dividerLeft.setVisibility(View.VISIBLE);
			dividerRight.setVisibility(View.VISIBLE);
		} else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE)
				|| whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL)) {
			dividerLeft.setVisibility(View.VISIBLE);
		} else if (whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)
				|| whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_POSITIVE)) {
			dividerRight.setVisibility(View.VISIBLE);
		}

		return whichButtons != 0;
	}

	/**
	 * The button must sit in a LinearLayout, because its params are cast to
	 * LinearLayout.LayoutParams.
	 */
	private void centerButton(Button button) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5f;
		button.setLayoutParams(params);
	}

	/**
	 * The button fields are assigned in setupButtons, so this returns null until show() has run;
	 * unknown codes also return null.
	 */
	public Button getButton(int whichButton) {
		switch (whichButton) {

		case DialogInterface.BUTTON_POSITIVE:
			return mButtonPositive;
		case DialogInterface.BUTTON_NEGATIVE:
			return mButtonNegative;
		case DialogInterface.BUTTON_NEUTRAL:
			return mButtonNeutral;
		default:
			return null;
		}
	}

	/**
	 * Runs on every show(), finding the views again and reapplying the stored values; the tip row
	 * listener is attached last.
	 */
	private void setupView() {
		LinearLayout contentPanel = (LinearLayout) mAlertLayout
				.findViewById(R.id.contentPanel);
		setupContent(contentPanel);
		boolean hasButtons = setupButtons();

		LinearLayout topPanel = (LinearLayout) mAlertLayout
				.findViewById(R.id.topPanel);

		setupTitle(topPanel);

		View buttonPanel = mAlertLayout.findViewById(R.id.buttonPanel);
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
		}

		mlayoutTip = (RelativeLayout) mAlertLayout.findViewById(R.id.rl_tip);
		mImageTip = (ImageView) mAlertLayout.findViewById(R.id.iv_tip);
		mTextTip = (TextView) mAlertLayout.findViewById(R.id.tv_tip);
		setOnClick();
	}

	/**
	 * Whether the tip row is selected; false for each new dialog and flipped by every tap.
	 */
	public boolean mIsHide;

	public void setOnClick() {
		// 是否只发布转诊备注
		mlayoutTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeStatus();

			}
		});
	}

	/**
	 * Flips the state, updates the tip icon and text color to match, and saves the new value with
	 * setTransformOnlyTip.
	 */
	private void changeStatus() {
		mIsHide = !mIsHide;
		if (mIsHide) {
			mImageTip.setImageResource(R.drawable.sel_sel_hide);
			mTextTip.setTextColor(mContext.getResources().getColor(
					R.color.black));

			SharedPreferencesManager.getInstance().setTransformOnlyTip(true);
		} else {
			mImageTip.setImageResource(R.drawable.sel_normal_hide);
			mTextTip.setTextColor(mContext.getResources().getColor(
					R.color.gray_more));
			SharedPreferencesManager.getInstance().setTransformOnlyTip(false);
		}

	}

	/**
	 * Only stored; it is applied in setupContent, so it must be set before show().
	 */
	public CustomDialogTip setMessageCenter(boolean mIsMessageCenter) {
		this.mIsMessageCenter = mIsMessageCenter;
		return this;
	}

	public boolean isShowing() {
		return mAlertDialog.isShowing();
	}

	public void dismiss() {
		mAlertDialog.dismiss();
	}

}
