/*
 * Draws the rows of MessageNotifyActivity's list from MessageDetailBean items. Each row's look
 * depends on the screen kind and, outside moment and personal screens, on the message type.
 * getView reuses rows through ViewHolder and stamps the title, the avatar and the audio card with
 * the row position. Two shared click listeners read that position back, open a profile, comment or
 * audio screen, and call markRead. markRead asks the server to flag the message as viewed; when it
 * succeeds, it sets the bean's flag and redraws, which hides the unread dot.
 */
package com.lorriza.docchat.zs.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.MessageDetailBean;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.util.List;

public class MessageNotifyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The same list object the activity passes in, so the activity's removals and read flags and
     * this adapter's reads all see one list.
     */
    private List<MessageDetailBean> messageList;
    /**
     * Avatar placeholder used when the sender's sex is empty; the next two options are used for
     * "女" and for any other value.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private DisplayImageOptions mManDisplayImageOptions;
    private DisplayImageOptions mWomanDisplayImageOptions;
    /**
     * Placeholder for an audio card's cover image.
     */
    private DisplayImageOptions mAudioDisplayImageOptions;
    private Context mContext;
    /**
     * Screen kind from the activity: "moment" and "personal" rows show text and an avatar, while
     * other kinds pick a layout per message type.
     */
    private String type;

    public MessageNotifyAdapter(Context context, List<MessageDetailBean> messageBeans, String type) {
        mContext = context;
        messageList = messageBeans;
        this.type = type;
        mInflater = LayoutInflater.from(context);
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.customer_avatar);
        mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_man);
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_woman);

        mAudioDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.listen_normal_back);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are set once per inflated row; they find their bean through the position tag,
        // not through a captured value.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_notify_item, null);
            holder = new ViewHolder(convertView);
            holder.title.setOnClickListener(mCallOnClickListener);
            holder.mAvatarImg.setOnClickListener(mCallOnClickListener);
            holder.mRlAudio.setOnClickListener(mToAudioRoomClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind because a recycled row may now stand at a different
        // position.
        holder.title.setTag(position);
        holder.mAvatarImg.setTag(position);
        holder.mRlAudio.setTag(position);

        MessageDetailBean messageDetailBean = messageList.get(position);

        holder.title.setText(messageDetailBean.getTitle());
        // The unread dot shows until the bean is flagged as viewed, which markRead does.
        holder.notifyIcon.setVisibility((messageDetailBean.isViewed()) ? View.GONE : View.VISIBLE);
        holder.time.setText(DateUtils.getDocTimeFormatText(messageDetailBean.getUpdatedAt()));

        // With a null or empty kind, only the title, the dot and the time are set.
        if (!StringUtil.isNullOrEmpty(type)) {
            if (type.equals("moment") || type.equals("personal")) {
                holder.content.setText(messageDetailBean.getContent());
                holder.mAvatarImg.setVisibility(View.VISIBLE);
                if(messageDetailBean.getMessageFrom()!=null) {
                    // The placeholder depends on the sender's sex: empty uses the customer avatar,
                    // "女" uses the woman doctor image, and anything else uses the man doctor
                    // image.
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, messageDetailBean.getMessageFrom().getAvatar()), holder.mAvatarImg,
                            StringUtil.isNullOrEmpty(messageDetailBean.getMessageFrom().getSex()) ? mDisplayImageOptions : "女".equals(messageDetailBean.getMessageFrom().getSex()) ? mWomanDisplayImageOptions : mManDisplayImageOptions);
                }
            } else {
                // Audio notices show the avatar and the audio card and hide the text.
                if("audio".equals(messageDetailBean.getType())||"audioComment".equals(messageDetailBean.getType())){
                    AudioRef audioRef = messageDetailBean.getAudioRef();
                    holder.mAvatarImg.setVisibility(View.VISIBLE);
                    holder.mRlAudio.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    if(messageDetailBean.getMessageFrom()!=null) {
                        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, messageDetailBean.getMessageFrom().getAvatar()), holder.mAvatarImg,
                                StringUtil.isNullOrEmpty(messageDetailBean.getMessageFrom().getSex()) ? mDisplayImageOptions : "女".equals(messageDetailBean.getMessageFrom().getSex()) ? mWomanDisplayImageOptions : mManDisplayImageOptions);
                    }
                    if(audioRef!=null) {
                        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, audioRef.getImg()), holder.mAudioImg, mAudioDisplayImageOptions);
                        holder.mAudioTitle.setText(audioRef.getTitle());
                        holder.mAudioTime.setText(TimeUtils.secondToMinute(audioRef.getTime()));
                    } else {
                        // Cancels a pending cover load so an image meant for the row's previous
                        // item cannot land here, then resets the cover and clears both texts.
                        ImageLoader.getInstance().cancelDisplayTask(holder.mAudioImg);
                        holder.mAudioImg.setImageResource(R.drawable.listen_normal_back);
                        holder.mAudioTitle.setText("");
                        holder.mAudioTime.setText("");
                    }
                }else{
                    // Other notices are plain text rows, with the avatar and the audio card
                    // hidden.
                    holder.mAvatarImg.setVisibility(View.GONE);
                    holder.mRlAudio.setVisibility(View.GONE);
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(messageDetailBean.getContent());
                }

            }
        }
        return convertView;
    }

    /**
     * Holds one row's views, bound by ButterKnife when the row is inflated.
     */
    class ViewHolder {
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.notify_icon)
        ImageView notifyIcon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.avatar)
        ImageView mAvatarImg;
        @Bind(R.id.rl_audio)
        RelativeLayout mRlAudio;
        @Bind(R.id.tv_audio_title)
        TextView mAudioTitle;
        @Bind(R.id.tv_audio_time)
        TextView mAudioTime;
        @Bind(R.id.iv_audio_img)
        ImageView mAudioImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by the title and the avatar; the position tag set in getView selects the bean.
     */
    View.OnClickListener mCallOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageDetailBean messageDetailBean = messageList.get((Integer) v.getTag());
            if (messageDetailBean.getMessageFrom() != null) {
                // An "oppose" sub-link opens the comment screen for the audio comment and its
                // sender; otherwise the sender's doctor profile opens. Without a sender nothing
                // opens, but the message is still marked read.
                if (!TextUtils.isEmpty(messageDetailBean.getSubLinkType()) && messageDetailBean.getSubLinkType().equals("oppose")) {
                    mContext.startActivity(CommentBurstActivity.getStartIntent(mContext, messageDetailBean.getAudioCommentId(), messageDetailBean.getMessageFrom().getId()));
                } else {
                    mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext, messageDetailBean.getMessageFrom().getId()));
                }
            }
            markRead(messageDetailBean.getId(), (Integer) v.getTag());
        }
    };

    View.OnClickListener mToAudioRoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageDetailBean messageDetailBean = messageList.get((Integer) v.getTag());
            AudioRef audioRef = messageDetailBean.getAudioRef();
            if (audioRef != null) {
                // Opens the audio by its id only when the bean has an audio reference; the message
                // is marked read either way.
                mContext.startActivity(ListenTapeActivity.getStartIntent(mContext, audioRef.getAudioId()));
            }

            markRead(messageDetailBean.getId(), (Integer) v.getTag());
        }
    };

    /**
     * Server call to flag the message as viewed. On success the bean at position is flagged and
     * the list redrawn, and exceptions such as a stale position are dropped; a failure toasts the
     * server's message.
     */
    public void markRead(String messageId,final int position) {
        new AccountTask().messageMark(mContext, messageId, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {
                try {
                    messageList.get(position).setIsViewed(true);
                    notifyDataSetChanged();
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mContext,bean.getMsg());
            }
        });
    }
}
