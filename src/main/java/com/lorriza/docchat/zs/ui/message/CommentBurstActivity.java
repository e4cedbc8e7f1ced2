/*
 * Shows one bubble in detail: the comment text, its audio title, support and oppose counts, the
 * author's name, avatar and time, and a list of users. onCreate reads the comment id and user id
 * from the start intent, sets up the loading helper and asks CommentBurstPresenter to fetch. The
 * presenter answers through getCommentBurstSucc or getCommentBurstFail. A success stores the
 * response and calls initView to fill the views and the list. Clicks on the title or the own row
 * open the audio or the user's profile, and are ignored until data has arrived.
 */
package com.lorriza.docchat.zs.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioCommentB;
import com.lorriza.docchat.zs.bean.AudioCommentBurst;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.UserRef;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.CommentBurstPresenter;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.view.ScrollListView;

import java.util.ArrayList;

/**
 * 冒泡详情
 */
public class CommentBurstActivity extends BaseTopActivity implements CommentBurstPresenter.CommentBurstView {

    @Bind(R.id.tv_title) TextView mAudioTitle;        //音频的title
    @Bind(R.id.tv_comment) TextView mComment;         //冒泡内容
    @Bind(R.id.tv_force_num) TextView mForceNum;      //顶的人数
    @Bind(R.id.tv_foot_num) TextView mFootNum;        //踩的人数
    /**
     * Holds the oppose count as a full sentence, while mFootNum shows only the bare number.
     */
    @Bind(R.id.tv_foot_all_num) TextView mAllFootNum; //踩的人数
    @Bind(R.id.iv_my_head) ImageView mMyHead;         //自己头像
    @Bind(R.id.tv_my_name) TextView mMyName;          //自己姓名
    @Bind(R.id.tv_my_time) TextView mMyTime;          //自己冒泡的发布时间

    @Bind(R.id.list_view) ScrollListView mListView;
    @Bind(R.id.content_body) ScrollView   mContentView;

    /**
     * Created in onCreate. Results come back through the CommentBurstView callbacks at the end of
     * this class.
     */
    private CommentBurstPresenter presenter;

    private DisplayImageOptions mDisplayImageOptions;
    private CommentBurstAdapter mCommentBurstAdapter;
    /**
     * Stays null until the first successful response, and both onClick and initView check it
     * before use.
     */
    private AudioCommentBurst mAudioCommentBurst;
    /**
     * Passed to the list adapter and read by position in the item click listener.
     */
    private ArrayList<UserRef> mAudioCommentList;
    private AudioCommentB      mAudioCommentB;
    private String mAudioCommentId;
    private String mBurstUserId;

    private LoadingHelper mLoadingHelper;

    /**
     * Both extras must be non-empty, or onCreate makes no request and a retry makes none either.
     */
    public static Intent getStartIntent(Context context,String audioCommentId,String burstUserId) {
        Intent intent = new Intent(context, CommentBurstActivity.class);
        intent.putExtra("audioCommentId", audioCommentId);
        intent.putExtra("burstUserId", burstUserId);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading helper set up below works on mContentView from this layout.
        setContentView(R.layout.comment_burst_activity);

        setMode(MODE_LEFT_TITLE);
        setTitleText(getString(R.string.bubble_burst));

        presenter = new CommentBurstPresenter(this);

        // The helper is built before the first request so that a failure callback always finds
        // mLoadingHelper to show the retry view.
        initLoadingHelper();

        mAudioCommentId = getIntent().getStringExtra("audioCommentId");
        mBurstUserId = getIntent().getStringExtra("burstUserId");
        // Without both ids no request is sent, and the page gets no data.
        if(!TextUtils.isEmpty(mAudioCommentId) && !TextUtils.isEmpty(mBurstUserId)){
            presenter.getCommentBurst(mAudioCommentId,mBurstUserId);
        }
    }

    private void initLoadingHelper() {
        // Retry shows the loading view again and repeats the same guarded request as onCreate.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                if(!TextUtils.isEmpty(mAudioCommentId) && !TextUtils.isEmpty(mBurstUserId)){
                    presenter.getCommentBurst(mAudioCommentId,mBurstUserId);
                }

            }
        });

        // Gives the helper the content scroll view, which showContentView reveals once data has
        // arrived.
        mLoadingHelper.onCreateView(LayoutInflater.from(this),mContentView);
    }

    /**
     * Both ids come from the annotation. Nothing happens before the bubble has loaded.
     */
    @OnClick({R.id.rl_My,R.id.tv_title}) public void onClick(View view) {
        if(mAudioCommentBurst == null){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_title:
                // The title opens the audio player only when the bubble carries an audio
                // reference.
                if(mAudioCommentBurst.getAudioRef() != null){
                    startActivity(ListenTapeActivity.getStartIntent(CommentBurstActivity.this,mAudioCommentBurst.getAudioRef().getAudioId()));

                }
                break;
            case R.id.rl_My:
                // The profile opens only when the author reference has a non-empty id.
                if(mAudioCommentBurst.getUserRef() != null && !TextUtils.isEmpty(mAudioCommentBurst.getUserRef().getId())){
                    startActivity(DoctorInfoActivity.getStartIntent(CommentBurstActivity.this,mAudioCommentBurst.getUserRef().getId()));
                }
                break;
        }
    }

    private void initView() {
        // The content view is shown before the null check, so it also appears when the response
        // carried no bubble.
        mLoadingHelper.showContentView();
        if(mAudioCommentBurst != null){
            // Concatenating with "" turns each value into a String before it is set.
            mFootNum.setText(""+mAudioCommentBurst.getOpposeCount());
            mForceNum.setText(""+mAudioCommentBurst.getSupportCount());
            mComment.setText(""+mAudioCommentBurst.getContent());
            mMyTime.setText(DateUtils.getDocTimeFormatText(Long.valueOf(mAudioCommentBurst.getCreatedAt())));
            mAllFootNum.setText(mAudioCommentBurst.getOpposeCount()+"个用户踩了您的冒泡");

            UserRef userRef = mAudioCommentBurst.getUserRef();
            if(userRef != null){
                mMyName.setText(mAudioCommentBurst.getUserRef().getName());
                // The placeholder avatar depends on sex: empty gives the generic avatar, "女" gives
                // the woman's avatar, and any other value, such as "男", gives the man's.
                mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
                        StringUtil.isNullOrEmpty(userRef.getSex()) ?
                                R.drawable.avatar : ("女".equals(userRef.getSex()) ?
                                R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man));
                // The avatar path is passed through addCDN before loading, and the placeholder
                // options chosen above are applied.
                ImageLoaderHelper.getInstance().displayImage(
                        ImageLoaderHelper.addCDN(this, userRef.getAvatar()), mMyHead, mDisplayImageOptions);
            }

            AudioRef audioRef = mAudioCommentBurst.getAudioRef();
            if(audioRef != null){
                mAudioTitle.setText(""+audioRef.getTitle());
            }

            // A new adapter is built on every success, so a retried load replaces the list rather
            // than adding to it.
            mCommentBurstAdapter = new CommentBurstAdapter(this,mAudioCommentList);
            mListView.setAdapter(mCommentBurstAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView,View view, int i,long l) {
                    // The clicked position indexes mAudioCommentList directly, and null entries
                    // are skipped.
                    if(mAudioCommentList.get(i) != null){

                        startActivity(DoctorInfoActivity.getStartIntent(CommentBurstActivity.this,mAudioCommentList.get(i).getId()));
                    }

                }
            });
        }
    }

    @Override public void getCommentBurstSucc(AudioCommentB bean) {
        // A null response is ignored, so the stored data and the views stay as they were.
        if(bean != null){
            mAudioCommentB = bean;
            mAudioCommentBurst = mAudioCommentB.getAudioCommentBurst();
            mAudioCommentList = mAudioCommentB.getAudioCommentList();
            initView();
        }
    }

    @Override public void getCommentBurstFail(FailureBean bean) {
        // Shows the retry view with the failure code; its click runs the retry listener set up in
        // initLoadingHelper.
        mLoadingHelper.showRetryView(this,bean.getCode());
    }
}
