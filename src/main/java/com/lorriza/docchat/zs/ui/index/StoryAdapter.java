package com.lorriza.docchat.zs.ui.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.StoryBean;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.ui.story.SaveStorySucActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.view.CircleImageView;

import java.util.List;

/**
 * Lays the stories out two per row: row r shows story 2r on the left and story 2r+1 on the right.
 */
public class StoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<StoryBean> mStoryList;
    private LayoutInflater mInflater;
    private DisplayImageOptions mAvartDisplayImageOptions;
    private DisplayImageOptions mBGDisplayImageOptions;


    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    public StoryAdapter(Context context, List<StoryBean> storys) {
        this.mContext = context;
        this.mStoryList = storys;
        mInflater = LayoutInflater.from(context);
        mBGDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.shape_story_bg);

    }

    @Override
    public int getCount() {
        // Rounds up so an odd count still gets a final half row, e.g. 5 stories give 3 rows.
        return (mStoryList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return mStoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Recycled rows reuse the holder stored in the view tag instead of rebinding views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.story_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoryBean story = mStoryList.get(position * 2);
        // The placeholder depends on the story's sex: empty gives the generic avatar, "男" the male
        // one, anything else the female one. It is rebuilt for each story.
        mAvartDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(story.getUserRef().getSex()) ? R.drawable.avatar : "男".equals(story.getUserRef().getSex())? R.drawable.doctor_avatar_man : R.drawable.doctor_avatar_woman);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, story.getUserRef().getAvatar()), holder.mAvartLeft, mAvartDisplayImageOptions);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addStoryCDN(mContext, story.getCoverImg()), holder.mBGLeft, mBGDisplayImageOptions);

        // The story time is multiplied by 1000 before formatting, e.g. 90 becomes 90000.
        holder.mLeftTime.setText(TimeUtils.convertMilliSecondToMinute2(story.getTime() * 1000));
        // The tag holds the list index, not the row, so the click listener can find the story.
        holder.mLeft.setTag(position * 2);
        holder.mLeft.setOnClickListener(mOnClickListener);

        // Only true on the last row when the list size is odd.
        if (position * 2 + 1 < mStoryList.size()) {
            holder.mRight.setVisibility(View.VISIBLE);
            story = mStoryList.get(position * 2 + 1);
            mAvartDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(story.getUserRef().getSex()) ? R.drawable.avatar : "男".equals(story.getUserRef().getSex())? R.drawable.doctor_avatar_man : R.drawable.doctor_avatar_woman);
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, story.getUserRef().getAvatar()), holder.mAvartRight, mAvartDisplayImageOptions);
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addStoryCDN(mContext, story.getCoverImg()), holder.mBGRight, mBGDisplayImageOptions);

            holder.mRightTime.setText(TimeUtils.convertMilliSecondToMinute2(story.getTime() * 1000));
            holder.mRight.setTag(position * 2 + 1);
            holder.mRight.setOnClickListener(mOnClickListener);
        } else {
            // INVISIBLE keeps the right half's space so the left card keeps its width.
            holder.mRight.setVisibility(View.INVISIBLE);
            // Clears the listener a recycled row may still carry, so the hidden half cannot open a
            // story.
            holder.mRight.setOnClickListener(null);
        }

        return convertView;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the list index set in getView.
            int location = (Integer) v.getTag();
            mContext.startActivity(SaveStorySucActivity.getStartIntent(mContext, mStoryList.get(location), true));
        }
    };

    class ViewHolder {
        @Bind(R.id.left)
        View mLeft;
        @Bind(R.id.iv_back_left)
        ImageView mBGLeft;
        @Bind(R.id.iv_head_left)
        CircleImageView mAvartLeft;
        @Bind(R.id.tv_left_time)
        TextView mLeftTime;
        @Bind(R.id.right)
        View mRight;
        @Bind(R.id.iv_back_right)
        ImageView mBGRight;
        @Bind(R.id.iv_head_right)
        CircleImageView mAvartRight;
        @Bind(R.id.tv_right_time)
        TextView mRightTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
