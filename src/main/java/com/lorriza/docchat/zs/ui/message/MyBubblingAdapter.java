/*
 * Shows the signed-in user's own audio comments as list rows, where the user can open their
 * profile, play the referenced audio or delete a comment. getView recycles rows through ViewHolder
 * and fills them from the AudioCommentL at that position and from the current user in UserManager.
 * It also attaches click listeners that capture that position. Deleting goes through
 * showDeletePopupWindow, which calls AccountTask.deleteMyBubbling and, on success, sends a Message
 * to the handler given to the constructor. The adapter never removes the item from
 * mAudioCommentList itself, so updating the list is left to the handler's owner.
 */
package com.lorriza.docchat.zs.ui.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioCommentL;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;

import java.util.List;

public class MyBubblingAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rebuilt in every getView call from the current user's sex, so it only holds the options of
     * the row drawn last.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private DisplayImageOptions mAudioDisplayImageOptions;
    /**
     * Held by reference, so getCount and getItem see whatever the caller has put in the list.
     */
    private List<AudioCommentL> mAudioCommentList;
    private Handler handler;
    /**
     * Replaced by each showDeletePopupWindow call, which is why the delete callback dismisses a
     * local copy instead.
     */
    private PopupWindow mPopupWindow;

    public MyBubblingAdapter(Context context, List<AudioCommentL> audioCommentList, Handler handler) {
        mContext = context;
        mAudioCommentList = audioCommentList;
        mInflater = LayoutInflater.from(mContext);
        this.handler = handler;
        // Audio cover images use one fixed placeholder, so these options are built once here
        // instead of once per row.
        mAudioDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.listen_normal_back);
    }

    @Override
    public int getCount() {
        return mAudioCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAudioCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when the list has no row to recycle; storing the holder as the tag lets
        // recycled rows skip the view lookups.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.my_bubbling_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final AudioCommentL audioCommentL = mAudioCommentList.get(position);
        // For a null entry, the recycled row keeps its previous texts and images, and only the
        // profile click still does anything.
        if(audioCommentL != null) {
            holder.mForceNum.setText(audioCommentL.getSupportCount() + "");
            holder.mFootNum.setText(audioCommentL.getOpposeCount() + "");
            holder.mTime.setText(DateUtils.getDocTimeFormatText(Long.valueOf(audioCommentL.getCreatedAt())));
            // Name and avatar always come from the signed-in user, whatever comment the row shows.
            holder.mName.setText(UserManager.getInstance().getCurrentUser().getName());
            holder.mContent.setText(audioCommentL.getContent());
            // The else branch is needed because a recycled row may still show the time-out label
            // from a burst comment.
            if(audioCommentL.isBurst()){
                holder.mTimeOut.setVisibility(View.VISIBLE);
            }else{
                holder.mTimeOut.setVisibility(View.GONE);
            }
            // default avatar depends on the current user's sex
            mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getSex()) ? R.drawable.avatar : "女".equals(UserManager.getInstance().getCurrentUser().getSex()) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man);
            // The options built above choose the placeholder: the generic avatar when
            // StringUtil.isNullOrEmpty holds for the sex, "女" gives the woman avatar, and any
            // other value gives the man avatar.
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, UserManager.getInstance().getCurrentUser().getAvatar()), holder.mHead, mDisplayImageOptions);

            AudioRef audioRef = audioCommentL.getAudioRef();
            // Without an audio reference, the voice views keep whatever the recycled row showed
            // before.
            if(audioRef != null) {
                holder.mMyVoiceTime.setText(TimeUtils.secondToMinute(audioRef.getTime()));
                holder.mMyVoiceTitle.setText(audioRef.getTitle());
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, audioRef.getImg()), holder.mMyVoiceImg, mAudioDisplayImageOptions);
            }
        }
        // Listeners are set again on every call so a recycled row never acts on its earlier item;
        // each one captures this call's position and item.
        holder.mRlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext, UserManager.getInstance().getCurrentUser().getId()));
            }
        });
        holder.mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entry gets no delete popup, in line with the null check used while
                // filling the row.
                if (audioCommentL != null) {
                    showDeletePopupWindow(v, position);
                }
            }
        });
        holder.mRlVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the player needs both the item and its audio reference; otherwise the
                // tap is ignored.
                if(audioCommentL != null && audioCommentL.getAudioRef() != null) {
                    mContext.startActivity(ListenTapeActivity.getStartIntent(mContext, audioCommentL.getAudioRef().getAudioId()));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.iv_my_head)
        ImageView mHead;
        @Bind(R.id.tv_my_name)
        TextView mName;
        @Bind(R.id.tv_my_time)
        TextView mTime;
        @Bind(R.id.iv_my_del)
        ImageView mDel;
        @Bind(R.id.tv_bubbling_content)
        TextView mContent;
        @Bind(R.id.iv_audio_img)
        ImageView mMyVoiceImg;
        @Bind(R.id.tv_audio_time)
        TextView mMyVoiceTime;
        @Bind(R.id.tv_audio_title)
        TextView mMyVoiceTitle;
        @Bind(R.id.tv_force_num)
        TextView mForceNum;
        @Bind(R.id.tv_foot_num)
        TextView mFootNum;
        @Bind(R.id.rl_my_voice)
        RelativeLayout mRlVoice;
        @Bind(R.id.rl_info)
        RelativeLayout mRlInfo;
        @Bind(R.id.tv_time_out)
        TextView mTimeOut;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Shows a focusable popup 100dp wide next to the delete icon v. Tapping its delete action
     * removes the comment at position through AccountTask, then reports back through handler.
     */
    public void showDeletePopupWindow(View v, final int position) {
        int[] location = new int[2];
        // The icon's screen position is read first because the popup is placed relative to it.
        v.getLocationOnScreen(location);
        View contentView = View.inflate(mContext, R.layout.pop_windows_dynamic, null);
        mPopupWindow = new PopupWindow(contentView, LayoutUtil.GetPixelByDIP(mContext, 100), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The local copy makes the success callback dismiss this popup, even if a later call has
        // already replaced mPopupWindow.
        final PopupWindow popupWindow = mPopupWindow;
        // Outside touches dismiss the popup, which on older Android versions also needs the
        // background drawable set on the next line.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_windows_dynamic));
        contentView.findViewById(R.id.tv_dynamic_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The comment id is looked up by position when delete is tapped, not when the
                // popup opened.
                new AccountTask().deleteMyBubbling(mContext, mAudioCommentList.get(position).getId(), new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement object) {
                        popupWindow.dismiss();
                        // tell the owner which item was deleted
                        Message msg = Message.obtain();
                        // position is zero-based, so deleting the third row sends what = 2; arg1
                        // is always 1 on this path.
                        msg.what = position;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                });
            }
        });
        // Measuring with UNSPECIFIED gives the content's natural height before the popup is shown,
        // and the y offset below depends on it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The popup's right edge ends 94 pixels right of the icon's left edge, and its bottom
        // lines up with the icon's bottom. Example: an icon at (500, 800) that is 40px tall, with
        // a popup 300px wide and 120px tall, gives x = 500 - 300 + 94 = 294 and y = 800 - 120 + 40
        // = 720.
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - mPopupWindow.getWidth() + 94, location[1] - contentView.getMeasuredHeight() + v.getHeight());
    }
}
