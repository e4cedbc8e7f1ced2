/*
 * Shows the current user's occupation, hospital, department and title from the cached doctor
 * reference, and hands editing to a web page. clickRightBtn opens InfoWebViewActivity with a URL
 * built from the URL-encoded occupation, the user id and the session token. When that page
 * returns, onActivityResult asks UserManager to refresh the user. Its callback redraws the four
 * rows and sets RESULT_OK once a doctor reference exists. Without a doctor reference, showJobMsg
 * leaves the rows as the layout defines them.
 */
package com.lorriza.docchat.zs.ui.doctormessage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.DoctorRef;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.jsview.InfoWebViewActivity;

import java.net.URLEncoder;

/**
 * 专业信息：职业、医院、科室、职称。修改在网页里完成（请求码 15），回来后重新拉取用户资料，
 * 再以 RESULT_OK 通知 UserInfoActivity（请求码 14）读取新的职业。
 */
public class JobMsgActivity extends BaseTopActivity {

    private TextView mOccupationTv;
    private TextView mHospitalTv;
    private TextView mDepartmentTv;
    private TextView mPositionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_msg);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.job_msg_title);
        setTopRightText(R.string.job_msg_modify);
        mOccupationTv = (TextView) findViewById(R.id.tv_occupation);
        mHospitalTv = (TextView) findViewById(R.id.tv_hospital);
        mDepartmentTv = (TextView) findViewById(R.id.tv_department);
        mPositionTv = (TextView) findViewById(R.id.tv_position);
        showJobMsg();
    }

    private void showJobMsg() {
        User user = UserManager.getInstance().getCurrentUser();
        DoctorRef ref = user == null ? null : user.getDoctorRef();
        if (ref != null) {
            mOccupationTv.setText(getString(R.string.job_msg_occupation, value(ref.getOccupation())));
            mHospitalTv.setText(getString(R.string.job_msg_hospital, value(ref.getHospital())));
            mDepartmentTv.setText(getString(R.string.job_msg_department, value(ref.getDepartment())));
            mPositionTv.setText(getString(R.string.job_msg_position, value(ref.getPosition())));
        }
    }

    private String value(String s) {
        // Null fields become an empty string; formatting a null argument would otherwise print the
        // text "null".
        return s == null ? "" : s;
    }

    /**
     * 打开修改职业的网页，带上当前职业、用户 Id 和登录凭证
     */
    @Override
    public void clickRightBtn() {
        User user = UserManager.getInstance().getCurrentUser();
        DoctorRef ref = user.getDoctorRef();
        String occupation = "";
        try {
            // UTF-8 URL encoding keeps spaces and non-ASCII characters of the occupation valid
            // inside the query string. If encoding throws, the occupation stays an empty string.
            occupation = URLEncoder.encode(value(ref == null ? null : ref.getOccupation()), "UTF-8");
        } catch (Exception e) {
        }
        // The occupation, id and token are put into the URL here, and false is passed for
        // withUser.
        startActivityForResult(InfoWebViewActivity.getStartIntent(this,
                String.format(APIConstant.CHANGE_JOB_MSG, occupation, user.getId(), user.getSessionToken()),
                getString(R.string.job_msg_modify_title), false), AppConstants.REQUEST_CODE_CHANGEJOBMSGTOWEBVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_CHANGEJOBMSGTOWEBVIEW) {
            // 网页里改完不一定回传结果，所以无论结果如何都刷新一次
            UserManager.getInstance().updateUserInfoForCallBack(new UserManager.textChangeCallBack() {
                @Override
                public void updateText() {
                    showJobMsg();
                    User user = UserManager.getInstance().getCurrentUser();
                    if (user != null && user.getDoctorRef() != null) {
                        // Only the result is set, with no finish, so the caller receives RESULT_OK
                        // when the user later leaves this screen.
                        setResult(RESULT_OK);
                    }
                }
            });
        }
    }
}
