/*
 * Shows a paged list of backup doctors for one RelevantDocMsg.More entry. An optional hint banner
 * above the list leads brokers to a web page and asks other users to complete their profile. The
 * "more" extra is required: onCreate reads its broker flag, title and hint, and paging requests go
 * to its URL. The base ListViewActivity drives loading through LoadDataFromNet and display through
 * initAdapter, and both share mList. Tapping a row opens that user's doctor info page.
 */
package com.lorriza.docchat.zs.ui.backupdoc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.RelevantDocMsg;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;
import com.lorriza.docchat.zs.ui.CallDoctor;
import com.lorriza.docchat.zs.ui.base.ListViewActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.util.List;

public class BackUpDocActivity extends ListViewActivity<User, List<User>> {

    @Bind(R.id.top_tv)
    TextView mTopTv;
    @Bind(R.id.top_bg)
    View mTopBgView;

    private CallDoctor mCallDoctor;

    /**
     * Set from more.isBroker() in onCreate, then replaced in every onResume by whether the current
     * user has a non-empty DocChat number. onResume runs after onCreate, so click handlers see the
     * user-based value.
     */
    private boolean isBroker;

    private RelevantDocMsg.More more;

    /**
     * These three values arrive as extras and are only passed through to the bid web page.
     */
    private String doctorId;
    private String mainDocId;
    private String doctorName;

    public static Intent getStartIntent(Context context, RelevantDocMsg.More more, String otherDocId, String docId, String docName) {
        Intent starter = new Intent(context, BackUpDocActivity.class);
        starter.putExtra("more", more);
        starter.putExtra("doctorId", otherDocId);
        starter.putExtra("doctormainId", docId);
        starter.putExtra("mpayname", docName);
        return starter;
    }

    @OnClick({R.id.top_tv})
    public void onClick() {
        // Brokers go to the hint link with the current user's id and session token appended as
        // query parameters. Everyone else is asked to complete their profile.
        if (isBroker) {
            startActivity(BridgeWebViewActivity
                    .getStartIntent(
                            mActivity,
                            more.getHintLink()
                                    + "&userId="
                                    + UserManager.getInstance()
                                    .getCurrentUser().getId()
                                    + "&token="
                                    + UserManager.getInstance()
                                    .getCurrentUser().getSessionToken(),
                            more.getTitle(), doctorId, mainDocId, doctorName));
        } else {
            showProfileDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBroker = !StringUtil.isNullOrEmpty(UserManager.getInstance()
                .getCurrentUser().getDocChatNum());
    }

    /**
     * Expects the clicked view's tag to hold the row position as an Integer. It then places a call
     * to the doctor referenced by that row.
     */
    private View.OnClickListener mOnDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallDoctor.call(mList.get((Integer) v.getTag()).getDoctorRef()
                    .getDoctorId(), mActivity);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.more = (RelevantDocMsg.More) getIntent().getSerializableExtra(
                "more");
        this.doctorId = getIntent().getStringExtra("doctorId");
        this.mainDocId = getIntent().getStringExtra("doctormainId");
        this.doctorName = getIntent().getStringExtra("mpayname");

        setContentView(R.layout.activity_back_up_doc);
        mCallDoctor = new CallDoctor(this);
        setMode(MODE_LEFT_TITLE);
        isBroker = more.isBroker();
        setTitleText(more.getTitle());

        initListener();

        // 无提示时只显示背景，有提示时显示提示文字
        mTopBgView
                .setVisibility(StringUtil.isNullOrEmpty(more.getHint()) ? View.VISIBLE
                        : View.GONE);
        mTopTv.setVisibility(StringUtil.isNullOrEmpty(more.getHint()) ? View.GONE
                : View.VISIBLE);
        mTopTv.setText(more.getHint());
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Uses the User's own id here, not the referenced doctor id that the call listener
                // uses.
                startActivity(DoctorInfoActivity.getStartIntent(mActivity,
                        mList.get(position).getId()));
            }
        });
    }

    @Override
    protected void LoadDataFromNet() {
        // Requests page mPageNum of PAGE_SIZE items from the URL carried by more. Results go to
        // the listener inherited from the base class.
        new AccountTask().getBackUpDocs(mActivity, more.getUrl(), mPageNum, AppConstants.PAGE_SIZE, listener);
    }

    @Override
    protected void initAdapter() {
        // The adapter reads mList directly, so its rows are whatever the base class has loaded
        // into that list.
        mAdapter = new BackUpAdapter(this, mList, mOnDetailClickListener);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.msg_empty);
    }

    @Override
    protected void showRetryFansView() {
        // With a hint, an empty list becomes an invitation to bid for the space ("想要占领版面?",
        // "立即出价"), and its button follows the same broker split as onClick. Without a hint, the
        // plain empty view is shown.
        if (!StringUtil.isNullOrEmpty(more.getHint())) {
            mLoadingHelper.showView(mActivity, LoadingHelper.LOADING_TYPE.WHITE_TEXT_BLUE_BUTTON, "想要占领版面?", null, "立即出价", R.drawable.guess_like, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isBroker) {
                        startActivity(BridgeWebViewActivity
                                .getStartIntent(
                                        mActivity,
                                        more.getHintLink()
                                                + "&userId="
                                                + UserManager.getInstance()
                                                .getCurrentUser().getId()
                                                + "&token="
                                                + UserManager.getInstance()
                                                .getCurrentUser().getSessionToken(),
                                        more.getTitle(), doctorId, mainDocId, doctorName));
                    } else {
                        showProfileDialog();
                    }
                }
            });
        } else {
            mLoadingHelper.showRetryView(mActivity, getString(R.string.msg_empty), R.drawable.favorites_non);
        }
    }

    /**
     * 提醒完善会员资料对话框
     */
    private void showProfileDialog() {
        new CustomDialog(mActivity)
                .setMessage(getString(R.string.doc_back_up_profile_title))
                .setPositiveButton(R.string.doc_back_up_profile_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the TO_BE_DOCTOR page titled with the register hotline string once
                        // the dialog has been dismissed.
                        startActivity(BridgeWebViewActivity.getStartIntent(mActivity,
                                    APIConstant.TO_BE_DOCTOR, getString(R.string.register_hotline), true));
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
