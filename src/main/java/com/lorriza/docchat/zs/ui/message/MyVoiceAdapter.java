/*
 * Supplies the rows of a list of the user's own audio items. Each row shows the author, creation
 * date, cover, duration, review state and comment and play counts, and gets click handling.
 * Tapping the row opens the listening screen, and the avatar opens the author's profile. The
 * delete icon opens a small popup whose action asks the server to delete the item, then posts a
 * message to the handler the owner supplied. The share icon opens a bottom dialog with three share
 * targets. The adapter reads the list it was given but never changes it, so removing a deleted
 * item is left to whoever handles the message.
 */
package com.lorriza.docchat.zs.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioMine;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.UmengHelper;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MessageActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.Tools;

import java.util.List;

/**
 * 我的语音
 */
public class MyVoiceAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed in, not a copy; count, items and delete ids are all read
     * from it at call time.
     */
    private List<AudioMine> mMyVoiceList;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Rebuilt on every row that has a user ref, because its placeholder depends on that author's
     * sex.
     */
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Built once in the constructor for every cover image, with the listen_normal_back drawable as
     * its image.
     */
    private DisplayImageOptions mAudioDisplayImageOptions;

    /**
     * Holds the most recently opened delete popup. The delete success callback dismisses the popup
     * it was opened from.
     */
    private PopupWindow mPopupWindow;

    /**
     * Receives one message per successful delete, with what set to the row position and arg1 set
     * to 1.
     */
    private Handler handler;

    /**
     * Replaced by each call to showShareMoment; the click listener dismisses whichever dialog it
     * holds.
     */
    private Dialog shareMomentDialog;

    public MyVoiceAdapter(Context mContext, List<AudioMine> myVoiceList, Handler handler) {
        this.mContext = mContext;
        mMyVoiceList = myVoiceList;
        mInflater = LayoutInflater.from(mContext);
        this.handler = handler;
        mAudioDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.listen_normal_back);
    }

    @Override
    public int getCount() {
        return mMyVoiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyVoiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when items before a row are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when there is nothing to recycle. The holder is kept as the
        // view's tag, so reused rows skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_voice_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field below is set on each call, because a recycled row still shows whatever the
        // previous item left in it.
        final AudioMine audioMine = mMyVoiceList.get(position);
        // Name, time, cover and avatar are filled only when the item exists. Without a user ref
        // the name is anonymous and the avatar is the generic one.
        if(audioMine != null) {
            holder.mMyName.setText(audioMine.getUserRef() != null && !TextUtils.isEmpty(audioMine.getUserRef().getName()) ? audioMine.getUserRef().getName() : "匿名");
            // Creation time goes through DateUtils for display.
            holder.mMyTime.setText(DateUtils.getDocTimeFormatText(Long.valueOf(audioMine.getCreatedAt())));

            // The time-out label shows only for items that are not usable.
            if (audioMine.isUsable()) {
                holder.mVoiceTime.setVisibility(View.GONE);
            } else {
                holder.mVoiceTime.setVisibility(View.VISIBLE);
            }

            holder.mMyVoiceTime.setText(TimeUtils.secondToMinute(audioMine.getTime()));
            holder.mMyVoiceTitle.setText(audioMine.getTitle());
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, audioMine.getImg()),
                    holder.mMyVoiceImg, mAudioDisplayImageOptions);
            if (audioMine.getUserRef() != null) {
                // Avatar placeholder chosen by sex: an empty value gives the generic avatar, "女"
                // gives the female doctor avatar, and any other value gives the male one.
                mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(audioMine.getUserRef().getSex())
                        ? R.drawable.avatar
                        : "女".equals(audioMine.getUserRef().getSex()) ? R.drawable.doctor_avatar_woman
                                : R.drawable.doctor_avatar_man);
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, audioMine.getUserRef().getAvatar()),
                        holder.mMyHead, mDisplayImageOptions);
            } else {
                // Cancels any avatar load still pending on this recycled view. Otherwise a
                // previous author's picture could arrive later and replace the default image.
                ImageLoader.getInstance().cancelDisplayTask(holder.mMyHead);
                holder.mMyHead.setImageResource(R.drawable.avatar);
            }
        }

        // A negative weight marks the item as rejected and shows "未通过" in the fail color; zero or
        // above hides the label.
        if(audioMine.getWeight() >= 0) {
            holder.mVoiceStatus.setVisibility(View.GONE);
        } else {
            holder.mVoiceStatus.setVisibility(View.VISIBLE);
            holder.mVoiceStatus.setText("未通过");
            holder.mVoiceStatus.setTextColor(mContext.getResources().getColor(R.color.check_fail));
        }

        // Appending "" turns the count into a String. Passing a bare int to setText would be read
        // as a string resource id.
        holder.mBubbleNum.setText(audioMine.getAudioCommentNum() + "");
        holder.mPlayNum.setText(audioMine.getListenNum() + "");

        // Listeners are set again on every bind so a recycled row acts on its current item, not
        // the one it showed before.
        holder.mVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(ListenTapeActivity.getStartIntent(mContext, audioMine.getId()));
            }
        });

        holder.mMyHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile opens only when the item has a user ref with a non-empty id; otherwise
                // the tap does nothing.
                if(audioMine.getUserRef() != null && !TextUtils.isEmpty(audioMine.getUserRef().getId())) {
                    mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext, audioMine.getUserRef().getId()));
                }
            }
        });

        holder.mDelVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed; the item's id is looked up from the list when
                // delete is actually tapped.
                showDeletePopupWindow(v, position);
            }
        });

        holder.mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(audioMine != null){
                    showShareMoment(audioMine.getShareAudioUrl(),audioMine.getTitle(), audioMine.getImg(), audioMine.getTime(), audioMine.getUrl(), audioMine.getId());
                }

            }
        });

        return convertView;
    }

    public void showDeletePopupWindow(View v, final int position) {

        // Screen coordinates of the tapped delete icon, used later to place the popup beside it.
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        View popupView = View.inflate(mContext, R.layout.pop_windows_dynamic, null);
        // Popup is 100 dp wide, as tall as its content, and focusable, so it takes touches and the
        // back key while shown.
        mPopupWindow = new PopupWindow(popupView, LayoutUtil.GetPixelByDIP(mContext, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final PopupWindow popupWindow = mPopupWindow;
        mPopupWindow.setOutsideTouchable(true);

        // The background is set together with outside-touchable. On older platform versions a
        // PopupWindow without a background does not dismiss on outside touches.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.pop_windows_dynamic);
        mPopupWindow.setBackgroundDrawable(drawable);

        View tvDelete = popupView.findViewById(R.id.tv_dynamic_delete);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the delete request for the id at this position. Only success is handled,
                // by closing the popup and notifying the handler.
                new AccountTask().deleteAudioMine(mContext, mMyVoiceList.get(position).getId(),
                        new AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement bean) {
                                popupWindow.dismiss();

                                // The adapter does not remove the item itself. The owner's handler
                                // is told which position was deleted and must update the list and
                                // refresh.
                                Message msg = Message.obtain();
                                msg.what = position;
                                msg.arg1 = 1;
                                handler.sendMessage(msg);
                            }
                        });
            }
        });

        // Measures the content before showing it so getMeasuredHeight is available for
        // positioning.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // x is the icon's left edge minus the popup width plus 94 raw pixels, and y aligns the
        // popup's bottom with the icon's bottom. Example: icon at (600, 800) and 60 px tall, popup
        // 300 px wide and 120 px tall gives x = 600 − 300 + 94 = 394 and y = 800 − 120 + 60 = 740.
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - mPopupWindow.getWidth() + 94,
                location[1] - popupView.getMeasuredHeight() + v.getHeight());

    }

    public void showShareMoment(final String audioUrl, final String audioTitle, final String audioImg, final int audioTime, final String url, final String audioId) {
        // Builds a new untitled dialog on each call, spans the full screen width and sits at the
        // bottom.
        shareMomentDialog = new Dialog(mContext, R.style.loading_dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View addView = inflater.inflate(R.layout.share_moment_dialog_layout, null);
        shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareMomentDialog.setContentView(addView);
        shareMomentDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = shareMomentDialog.getWindow().getAttributes();
        p.width = mContext.getResources().getDisplayMetrics().widthPixels;
        shareMomentDialog.getWindow().setAttributes(p);
        shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);
        // One listener serves all three buttons and switches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Cover URL with the CDN prefix, used only by the two external share branches.
                final String imageUrl = ImageLoaderHelper.addCDN(mContext, audioImg);
                switch (v.getId()) {
                    // Shares inside the app: the audio's id, title, url, image and duration are
                    // packed into an AudioRef and passed to MessageActivity with "yes" set to
                    // true.
                    case R.id.share_yourself:
                        AudioRef audioRef = new AudioRef(audioId, audioTitle, url, audioImg, audioTime);
                        Intent intent = new Intent(mContext, MessageActivity.class);
                        intent.putExtra("yes", true);
                        intent.putExtra("audio", audioRef);
                        mContext.startActivity(intent);
                        break;
                    // External share with false as the last argument, versus true in the timeline
                    // branch. Without a cover the app icon is sent as the thumbnail.
                    case R.id.share_friend:
                        if (TextUtils.isEmpty(audioImg)) {
                            WXHelper.getInstance().shareWebPage(mContext, audioUrl, audioTitle, Tools.adver(),
                                    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon),
                                    false);
                        } else {
                            // The cover loads asynchronously, so the share call runs later in a
                            // callback, after the dialog has already been dismissed. A failed load
                            // falls back to the app icon, so a share is still attempted.
                            ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXHelper.getInstance().shareWebPage(mContext, audioUrl, audioTitle, Tools.adver(),
                                            loadedImage,
                                            false);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    WXHelper.getInstance().shareWebPage(mContext, audioUrl, audioTitle, Tools.adver(),
                                            BitmapFactory.decodeResource(mContext.getResources(),
                                                    R.drawable.icon),
                                            false);
                                }
                            });
                        }

                        break;
                    // Same flow as the friend branch, but it first logs the analytics event and
                    // passes true to shareWebPage.
                    case R.id.share_timeline:
                        UmengHelper.onEvent(mContext, "e_003");
                        if (TextUtils.isEmpty(audioImg)) {
                            WXHelper.getInstance().shareWebPage(mContext, audioUrl, audioTitle, Tools.adver(),
                                    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon),
                                    true);

                        } else {
                            ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXHelper.getInstance().shareWebPage(mContext, audioUrl, audioTitle, Tools.adver(),
                                            loadedImage,
                                            true);
                                }
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    WXHelper.getInstance().shareWebPage(mContext, audioUrl, audioTitle, Tools.adver(),
                                            BitmapFactory.decodeResource(mContext.getResources(),
                                                    R.drawable.icon),
                                            true);
                                }
                            });

                        }
                        break;
                }
                // Runs for every button, right after the branch starts its work, so the dialog
                // closes without waiting for any image load.
                shareMomentDialog.dismiss();
            }
        };

        addView.findViewById(R.id.share_yourself).setOnClickListener(listener);
        addView.findViewById(R.id.share_friend).setOnClickListener(listener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(listener);
        if (shareMomentDialog != null) {
            shareMomentDialog.show();
        }
    }

    /**
     * Holds one row's views; ButterKnife fills the fields by id in the constructor.
     */
    class ViewHolder {

        @Bind(R.id.iv_my_head) ImageView  mMyHead;

        @Bind(R.id.tv_my_name) TextView   mMyName;

        @Bind(R.id.iv_audio_img) ImageView  mMyVoiceImg;

        @Bind(R.id.tv_audio_time) TextView   mMyVoiceTime;

        @Bind(R.id.tv_audio_title) TextView   mMyVoiceTitle;

        @Bind(R.id.tv_my_time) TextView   mMyTime;

        @Bind(R.id.iv_my_del) ImageView  mDelVoice;

        @Bind(R.id.tv_time_out) TextView  mVoiceTime;

        @Bind(R.id.rl_my_voice) RelativeLayout  mVoice;

        @Bind(R.id.tv_audio_status) TextView   mVoiceStatus;

        @Bind(R.id.tv_voice_play_num) TextView   mPlayNum;

        @Bind(R.id.tv_voice_bubble_num) TextView   mBubbleNum;

        @Bind(R.id.iv_share) ImageView   mShare;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
