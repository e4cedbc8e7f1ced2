/*
 * Builds and shows a password-entry dialog from the set_pay_pwd layout that cannot be cancelled,
 * optionally with a pay title and an amount formatted to two decimals. Entry completes when the
 * pin view holds as many characters as its getDigits() value: the callback then receives the text
 * and the dialog is dismissed. The close view dismisses the dialog without calling back.
 */
package com.lorriza.docchat.zs.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.view.PinEntryView;

import java.text.DecimalFormat;

/**
 * 密码输入支付对话框
 * 
 */
public class PwdPayDialogHelper
{
	public interface PwdInputCallback
	{
		void onInputFinish(String pwd);
	}
	
	/**
	 * Sentinel amount: passing it as payAmount leaves the pay-title and money views as the layout
	 * defines them. The int -1 converts exactly to -1.0f in the comparison.
	 */
	public static int INVALID_PAY_MONEY = -1;
	/**
	 * 显示对话框
	 */
	public static void showPwdDialog(Context context, String title, float payAmount, String payTitle, final PwdInputCallback callback)
	{
		View contentView = LayoutInflater.from(context).inflate(R.layout.set_pay_pwd, null);
		// Not cancelable, so Back and outside taps do nothing; only the close view or a completed
		// entry dismisses it.
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(contentView).setCancelable(false).create();
		TextView titleTextView = (TextView)contentView.findViewById(R.id.title);
		TextView payTitleTextView = (TextView)contentView.findViewById(R.id.pay_title);
		View closeView = contentView.findViewById(R.id.close);
		final PinEntryView pwdView = (PinEntryView)contentView.findViewById(R.id.pwd);
		
		if(payAmount != INVALID_PAY_MONEY)
		{
			if(payTitle != null)
			{
				payTitleTextView.setText(payTitle);
			} else
			{
				payTitleTextView.setText(R.string.red_packet_pay);
			}
			contentView.findViewById(R.id.pay_title).setVisibility(View.VISIBLE);
			TextView moneyTextView = (TextView)contentView.findViewById(R.id.money);
			moneyTextView.setVisibility(View.VISIBLE);
			moneyTextView.setText("￥" + format(payAmount));
		}
		
		closeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		titleTextView.setText(title);
		pwdView.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Runs after every edit; the callback is invoked before dismiss, while the dialog
				// is still showing.
				if(s.toString().length() == pwdView.getDigits())
				{
					callback.onInputFinish(s.toString());
					dialog.dismiss();
				}
			}
		});
		
		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface d)
			{
				// Focus is requested only once the window is shown, when the pin view is attached.
				pwdView.requestEditFocus();
			}
		});
		
		dialog.show();
		
	}
	
	/**
	 * 格式化
	 */
	public static String format(float info)
	{
		// Always two decimals and at least one integer digit: 3 gives "3.00" and 0.5 gives "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(info);
	}
}
