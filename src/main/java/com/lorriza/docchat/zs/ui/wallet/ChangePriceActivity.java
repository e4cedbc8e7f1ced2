/*
 * Shows a doctor's current consultation price and hotline number, lets them pick a new price
 * level, and toggles whether they take incoming calls. On create it shows a loading view and
 * fetches the current price through AccountTask. The result fills the labels and stores the
 * price-level list in mList, which the bottom picker dialog later offers. Confirming a level sends
 * that entry's level to the server and, on success, rewrites the labels from the same entry; the
 * custom-price link opens a web page, and an OK return reloads everything. The status toggle asks
 * for confirmation, calls the server, then updates UserManager and the toggle and posts an
 * event_hold.
 */
package com.lorriza.docchat.zs.ui.wallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallPrice;
import com.lorriza.docchat.zs.bean.CurCallPrice;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.PriceLevel;
import com.lorriza.docchat.zs.bean.eventmsg.event_hold;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.jsview.InfoWebViewActivity;
import com.lorriza.docchat.zs.utils.NumberUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.wheelview.OnWheelChangedListener;
import com.lorriza.docchat.zs.view.wheelview.WheelView;
import com.lorriza.docchat.zs.view.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangePriceActivity extends BaseTopActivity {

  /**
   * Handed to LoadingHelper.onCreateView, so it must be bound before initLoadingHelper runs.
   */
  @Bind(R.id.activity_change_back)
  View mContentView;

  @Bind(R.id.my_hotline)
  TextView mHotLineTv;
  @Bind(R.id.cur_price)
  TextView mCuPriceTv;
  @Bind(R.id.allow_max_arrears)
  TextView mAllowMaxArrearsTv;

  @Bind(R.id.change_price)
  TextView changePrice;

  @Bind(R.id.status_switch)
  TextView mStatusSwitchTextView;

  @Bind(R.id.tv_status)
  TextView mTextStatus;

  /**
   * The picker dialog and its child views are rebuilt each time showChangeLevel runs, so they
   * always refer to the most recently opened dialog.
   */
  private Dialog mLevelDialog;
  private View mChangeLevelView;
  private TextView customPriceTv;
  private TextView mConfirmTv;

  /**
   * The wheel's indexes map one-to-one onto this list's entries, and setNewPrice reads the chosen
   * entry from here.
   */
  List<PriceLevel> mList = new ArrayList<>();
  private LoadingHelper mLoadingHelper;
  /**
   * Wheel index last chosen in the level picker. It changes only when the wheel moves and is reset
   * to 0 when the picker opens and after each confirm.
   */
  private int position = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_price);
    // Binding must come before initLoadingHelper, which reads mContentView; without it that field
    // would still be null.
    ButterKnife.bind(this);
    setMode(MODE_LEFT_TITLE);
    setTitleText(R.string.me_price);
    initLoadingHelper();
    // The loading view stays up until initData's callback switches to the content, an error view
    // or a retry view.
    mLoadingHelper.showLoadingView();
    initData();
  }

  private void initLoadingHelper() {
    // The retry action repeats the same fetch as onCreate, so a failed load can be retried without
    // leaving the screen.
    mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mLoadingHelper.showLoadingView();
        initData();
      }
    });
    mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentView);
  }

  private void initData() {
    new AccountTask().getCallPrice(this, new AsyncTaskListener<CurCallPrice>() {
      @Override public void onSuccess(CurCallPrice bean) {
        // A successful call with a null body is treated like an error: a toast plus an error view
        // with a refresh label.
        if (bean != null) {
          initView(bean);
          mLoadingHelper.showContentView();
        } else {
          ToastUtil.showToast(ChangePriceActivity.this, R.string.msg_err);
          mLoadingHelper.showView(mActivity,
              LoadingHelper.LOADING_TYPE.ERROR_BUTTON,
              getString(R.string.loading_network_error), null,
              getString(R.string.refresh), R.drawable.loading_error, null);
        }
      }

      @Override public void onFailure(FailureBean bean) {
        super.onFailure(bean);
        // Network or server failures go to showRetryView along with the failure code.
        mLoadingHelper.showRetryView(ChangePriceActivity.this, bean.getCode());
      }
    });
  }

  private void initView(CurCallPrice bean) {
    if (bean != null) {
      // A null list from the server is stored as is; showChangeLevel returns early on null or
      // empty, so the picker then never opens.
      mList = bean.getPriceLevelList();
    }
    if (UserManager.getInstance().getCurrentUser() != null) {
      mHotLineTv.setText(String.format(getString(R.string.hot_line_is),
          StringUtil.formatNum(UserManager.getInstance().getCurrentUser().getDocChatNum())));
    }

    CallPrice callPrice = bean.getCallPrice();
    if (null != callPrice) {
      // When both amounts are exactly zero the price is shown as free with a fixed string.
      // Otherwise the format receives getDoctorInitiateTime, then both amounts, each passed
      // through NumberUtils.format.
      if (callPrice.getInitiateIncome() == 0.0f && callPrice.getIncomePerMin() == 0.0f) {
        mCuPriceTv.setText("当前咨询定价:免费");
      } else {
        mCuPriceTv.setText(String.format(mActivity.getResources().getString(R.string.cur_price),
            callPrice.getDoctorInitiateTime(),
            NumberUtils.format(callPrice.getInitiateIncome()),
            NumberUtils.format(callPrice.getIncomePerMin())));
      }

      // The arrears line appears only when owing is allowed and the amount is positive; for
      // example, owing allowed with an amount of 0 hides it.
      if (callPrice.isCanLackMoney() && callPrice.getLackedMoney() > 0) {
        mAllowMaxArrearsTv.setText(
            String.format(getString(R.string.max_arrears), callPrice.getLackedMoney() + ""));
        mAllowMaxArrearsTv.setVisibility(View.VISIBLE);
      } else {
        mAllowMaxArrearsTv.setVisibility(View.GONE);
      }
    }

    // The toggle reflects the online flag cached on the current user, not any value from this
    // fetch.
    if (UserManager.getInstance().getCurrentUser() != null
        && UserManager.getInstance().getCurrentUser().getDoctorRef() != null) {
      updateOnlineView(
          UserManager.getInstance().getCurrentUser().getDoctorRef().isOnline());
    }
  }

  /**
   * 显示修改咨询级别的对话框
   */
  public void showChangeLevel(List<PriceLevel> list) {
    if (list == null || list.size() == 0) return;
    // The index is reset so that confirming without moving the wheel selects the first level,
    // index 0.
    position = 0;
    mLevelDialog = new Dialog(this, R.style.loading_dialog);
    mLevelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mChangeLevelView =
        LayoutInflater.from(this).inflate(R.layout.dialog_select_price_level, null);
    mLevelDialog.setContentView(mChangeLevelView);
    mLevelDialog.setCanceledOnTouchOutside(true);
    WindowManager.LayoutParams p = mLevelDialog.getWindow().getAttributes();
    // Full screen width plus bottom gravity make the dialog sit along the bottom edge of the
    // screen.
    p.width = getResources().getDisplayMetrics().widthPixels;
    mLevelDialog.getWindow().setAttributes(p);
    mLevelDialog.getWindow().setGravity(Gravity.BOTTOM);

    WheelView wheelView = (WheelView) mChangeLevelView.findViewById(R.id.price_level);
    customPriceTv = (TextView) mChangeLevelView.findViewById(R.id.custom_your_price);
    mConfirmTv = (TextView) mChangeLevelView.findViewById(R.id.confirm);

    // The adapter spans 0 to size-1, so every wheel value is a valid index into list; with 3
    // levels the wheel offers 0, 1 and 2.
    NumericWheelAdapter numericAdapter1 =
        new NumericWheelAdapter(this, 0, list.size() - 1, list);
    numericAdapter1.setLabel("");
    numericAdapter1.setTextSize(20);
    wheelView.setViewAdapter(numericAdapter1);
    wheelView.setCyclic(false);
    wheelView.addChangingListener(new OnWheelChangedListener() {
      @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // Only the index is stored here; the level itself is read from mList when confirm is
        // pressed.
        position = newValue;
      }
    });


    customPriceTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // The request code 27 is the one onActivityResult checks before reloading prices; the
        // picker closes after the page is launched.
        startActivityForResult(InfoWebViewActivity.getStartIntent(ChangePriceActivity.this,
            String.format(APIConstant.CUSTOM_CALL_PRICE, UserManager.getInstance().getUserId(),
                UserManager.getInstance().getUserSessionToken()),
            "自定义咨询价格", false), 27);

        if (mLevelDialog != null && mLevelDialog.isShowing()) {
          mLevelDialog.dismiss();
        }
      }
    });

    mConfirmTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          if (mLevelDialog != null && mLevelDialog.isShowing()) {
            mLevelDialog.dismiss();
          }
          // The index is copied and passed as an argument, so resetting the field afterwards does
          // not change which entry the server callback reads.
          int pos = position;
          setNewPrice(pos);
          position = 0;
        } catch (Exception e) {
        }
      }
    });

    mLevelDialog.show();
  }

  /**
   * Sends the chosen entry's getLevel value to the server and, on success, updates both labels
   * from that same entry; the reply body is ignored.
   */
  private void setNewPrice(final int position) throws IndexOutOfBoundsException {

    // mList.get throws IndexOutOfBoundsException for an index outside the list, and the confirm
    // handler wraps this call in a catch.
    if (mList.get(position) != null) {

      Log.e("NIRVANA", "setNewPrice" + position);

      String docId = UserManager.getInstance().getUserId();

      new AccountTask().putDocLevel(this, docId, mList.get(position).getLevel(),
          new AsyncTaskListener<JsonElement>() {
            @Override public void onSuccess(JsonElement bean) {
              Log.e("NIRVANA", "onSuccess=====");
              mCuPriceTv.setText("当前咨询定价:" + mList.get(position).getTitle());
              // Unlike initView, the second label here comes from the level's extra text, and it
              // is hidden when that text is null or empty.
              if (!TextUtils.isEmpty(mList.get(position).getExtra())) {
                mAllowMaxArrearsTv.setText(mList.get(position).getExtra());
                mAllowMaxArrearsTv.setVisibility(View.VISIBLE);
              } else {
                mAllowMaxArrearsTv.setVisibility(View.GONE);
              }
            }

            @Override public void onFailure(FailureBean bean) {
              super.onFailure(bean);
              showToast(bean.getMsg());
            }

            @Override public void onFinish() {
              super.onFinish();
            }
          });
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result reloads, so a cancelled web page leaves the labels unchanged.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {

        case 27:
          mLoadingHelper.showLoadingView();
          initData();
          break;
      }
    }
  }

  @OnClick({R.id.change_price, R.id.status_switch})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.change_price:
        showChangeLevel(mList);
        break;
      case R.id.status_switch:
        // The dialog is offered for the opposite of the cached online state, so tapping while
        // online asks to go offline. With no current user or doctor record, the tap is ignored.
        if (UserManager.getInstance().getCurrentUser() != null
            && UserManager.getInstance().getCurrentUser().getDoctorRef() != null) {
          showSwitchOnlineDialog(!UserManager.getInstance().getCurrentUser().getDoctorRef().isOnline());
        }
        break;
    }
  }

  private void showSwitchOnlineDialog(final boolean isOnline) {
    // Confirming calls switchOnline with that target state; cancelling only dismisses the dialog.
    new CustomDialog(this).setMessage(
        isOnline ? getString(R.string.main_online_tips) : getString(R.string.main_offline_tips))
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            switchOnline(isOnline);
          }
        })
        .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
        .setNegativeButton(R.string.cancel, null)
        .setNegativeButtonColor(getResources().getColor(R.color.black))
        .show();
  }

  private void switchOnline(final boolean isOnline) {
    // Each request gets its own progress dialog, shown in onStart and dismissed in onFinish if it
    // is still showing.
    final ProgressDialog progressDialog = new ProgressDialog(this);
    new AccountTask().switchOnline(this, UserManager.getInstance().getDoctorId(), isOnline,
        new AsyncTaskListener<JsonElement>() {
          @Override public void onStart() {
            progressDialog.setMessage(getString(R.string.main_switch_online_waiting));
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
          }

          @Override public void onSuccess(JsonElement bean) {
            // The cached state is updated before the view and the event, so code that reads
            // UserManager afterwards sees the new value.
            UserManager.getInstance().updateOnlineStatus(isOnline);
            updateOnlineView(isOnline);
            EventBus.getDefault().post(new event_hold(isOnline));
            if (isOnline) {
              ToastUtil.showToast(ChangePriceActivity.this, R.string.main_online_success);
            } else {
              ToastUtil.showToast(ChangePriceActivity.this, R.string.main_offline_success);
            }
          }

          @Override public void onFailure(FailureBean bean) {
            super.onFailure(bean);
            ToastUtil.showToast(ChangePriceActivity.this, bean.getMsg());
          }

          @Override public void onFinish() {
            if (progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
          }
        });
  }

  private void updateOnlineView(boolean isOnline) {
    // The selected state marks offline: going online clears it and going offline sets it, while
    // the label switches between two fixed strings.
    if (isOnline) {
      mStatusSwitchTextView.setSelected(false);
    } else {
      mStatusSwitchTextView.setSelected(true);
    }
    mTextStatus.setText(isOnline ? "接听来电" : "不接听来电");
  }
}
