/*
 * Shows a full-screen summary of a finished free call and lets the user share it, send it by SMS
 * or open feedback. onCreate binds the views and points all five buttons at one click listener. It
 * then fills the time and price labels from the CommentOrder passed under BACK_INFO. The listener
 * reads that same order for the share link and SMS text, so sharing and SMS do nothing when the
 * extra is absent, and every click ends by finishing the activity.
 */
package com.lorriza.docchat.zs.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CommentOrder;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.ui.feedback.FeedBackActivity;
import com.lorriza.docchat.zs.utils.ContentUtils;

public class FreePhoneDialogActivity extends Activity {
   /**
    * Extra key under which callers must put the serialized CommentOrder; getSerializableExtra
    * returns null if nothing was stored under it.
    */
   public static final String BACK_INFO = "comment_order";
   private CommentOrder commentOrder;
   TextView mAllTime;
   TextView mAllMoney;
   TextView mCancel;
   TextView mWeiXin;
   TextView mFriend;
   TextView mFeedBack;
   TextView mSms;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.free_phone_open);
      // Stretches the activity window to the full screen width and height, overriding the size the
      // theme would give it.
      getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      mAllTime = (TextView) findViewById(R.id.tv_all_time);
      mAllMoney = (TextView) findViewById(R.id.tv_all_money);
      mCancel = (TextView) findViewById(R.id.cancel);
      mWeiXin = (TextView) findViewById(R.id.tv_weixin);
      mFriend = (TextView) findViewById(R.id.tv_friend);
      mFeedBack = (TextView) findViewById(R.id.tv_feed_back);
      mSms = (TextView) findViewById(R.id.tv_sms);

      mCancel.setOnClickListener(onClickListener);
      mWeiXin.setOnClickListener(onClickListener);
      mFriend.setOnClickListener(onClickListener);
      mFeedBack.setOnClickListener(onClickListener);
      mSms.setOnClickListener(onClickListener);

      // Null when the extra is absent; the labels then keep their layout text and the share and
      // SMS branches are skipped.
      commentOrder = (CommentOrder) getIntent().getSerializableExtra(BACK_INFO);
      if (commentOrder != null) {
         mAllMoney.setText(commentOrder.getPrice() + "元");
         // The share title later reads this label's text back, so the title shows exactly what is
         // set here.
         mAllTime.setText(commentOrder.gettalkTimeString(commentOrder.getTime()));
      }
   }

   View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
         // Cancel has no case of its own and only reaches the finish call below.
         switch (v.getId()) {
            case R.id.tv_weixin:
               if (commentOrder != null) {
                  WXHelper.getInstance().shareWebPage(FreePhoneDialogActivity.this,
                      commentOrder.getUrl(), "我用[幻听语音]免费通话" + mAllTime.getText().toString()
                          + advert(),
                      "免费电话、不限时长、不扣话费、不耗流量", BitmapFactory.decodeResource(
                          FreePhoneDialogActivity.this.getResources(), R.drawable.icon), false);
               }
               break;
            case R.id.tv_friend:
               if (commentOrder != null) {
                  // Same share as the button above, except that the last flag passed to
                  // shareWebPage is true instead of false.
                  WXHelper.getInstance().shareWebPage(FreePhoneDialogActivity.this,
                      commentOrder.getUrl(), "我用[幻听语音]免费通话" + mAllTime.getText().toString()
                          + advert(),
                      "免费电话、不限时长、不扣话费、不耗流量", BitmapFactory.decodeResource(
                          FreePhoneDialogActivity.this.getResources(), R.drawable.icon), true);
               }

               break;
            case R.id.tv_feed_back:
               startActivity(new Intent(FreePhoneDialogActivity.this, FeedBackActivity.class));
               break;
            case R.id.tv_sms:
               if (commentOrder != null) {
                  ContentUtils.sendMessagWithSms(FreePhoneDialogActivity.this,
                      commentOrder.getSms());
               }
               break;
         }
         // Runs after every branch, so the screen closes even when commentOrder is null and
         // nothing was shared.
         finish();
      }
   };

   /**
    * Picks a random closing phrase for the share title. Math.random() is in [0,1), so multiplying
    * by 10 and truncating gives 0 to 9, each with a one-in-ten chance. For example, 0.93 becomes
    * 9.3, then 9, which selects the gender-dependent phrase. Values are grouped in pairs, so each
    * phrase comes up about 20% of the time.
    */
   public String advert() {
      Double ii = Math.random() * 10;
      String str = "";
      switch (ii.intValue()) {
         case 0:
         case 9:
            // Needs a logged-in user with a non-null sex value; only the exact value "女" selects
            // the first text, and any other value selects the second.
            if (UserManager.getInstance().getCurrentUser().getSex().equals("女")) {
               str = ",可以给男朋友买支花喽！";
            } else {
               str = ",可以给女朋友买支花喽！";
            }
            break;
         case 1:
         case 2:
            str = ",你也快来试试！";
            break;
         case 3:
         case 4:
            str = ",距离买车又近了一步哟！";
            break;
         case 5:
         case 6:
            str = ",距离买房又近了一步哟！";
            break;
         case 7:
         case 8:
            str = ",可以考虑晚饭加一餐喽！";
            break;
         // Values outside 0 to 9 cannot come from the range above; this branch repeats the text
         // used for 1 and 2.
         default:
            str = ",你也快来试试！";
            break;
      }
      return str;
   }
}
