/*
 * Lists the user's own audio recordings, with loading, paging and the empty view handled by
 * ListViewNewActivity. Paging uses the createdAt of the last loaded item, and the adapter asks
 * handler to delete rows. The top-right button opens the recording screen, and the bubbling row
 * opens MyBubblingActivity.
 */
package com.lorriza.docchat.zs.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioMine;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.message.MyVoiceAdapter;
import com.lorriza.docchat.zs.ui.tape.RecordTapeActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 我的语音Activity
 */
public class MyVoiceActivity extends ListViewNewActivity<AudioMine, ArrayList<AudioMine>> {
    private LinearLayout mMyBubblingLayout;

    /**
     * A message with arg1 1 removes the row at index what, redraws, and shows the empty view once
     * the last row is gone; any exception from the removal, such as an index past the end, becomes
     * a "删除失败" toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.arg1) {
                    case 1:// 删除
                        int pos = msg.what;
                        try {
                            mList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                            if (mList.size() == 0) {
                                showRetryFansView();
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(MyVoiceActivity.this, "删除失败");
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_voice);
		setMode(MODE_LEFT_TITLE);
        setTopRightBg(R.drawable.alltype);
		setTitleText(R.string.me_voice);

    }

    /**
     * One handler serves both bound views; any other id falls through to default and does nothing.
     */
    @OnClick({R.id.ll_my_bubbling, R.id.top_right})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.top_right:// 录制音频
                startActivity(new Intent(this, RecordTapeActivity.class));
                break;
            case R.id.ll_my_bubbling:
                startActivity(new Intent(this, MyBubblingActivity.class));
                break;

            default:
                break;
        }
    }


    @Override
	protected void LoadDataFromNet() {
		// The first load sends an empty string as the cursor; after 10 items are loaded, the next
		// request sends item 9's createdAt instead.
		new AccountTask().getMyAudioList(mActivity, (mList.size() == 0 ? "" : "" + mList.get(mList.size() - 1).getCreatedAt()), listener);
	}

	@Override
	protected void initAdapter() {
		mAdapter = new MyVoiceAdapter(this, mList, handler);
	}

	@Override
	protected String retryViewInfo() {
		return getString(R.string.my_voice_none);
	}

	@Override
	protected void showRetryFansView() {
		// Uses the same text as retryViewInfo with the recent_non image; handler also calls this
		// when a delete empties the list.
		mLoadingHelper.showRetryView(mActivity, getString(R.string.my_voice_none), R.drawable.recent_non);
	}

}
