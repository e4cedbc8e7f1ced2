/*
 * Shows images full screen in a swipeable pager, in one of three modes chosen from the launch
 * intent: saving remote images, deleting from a list of paths, or picking for a photo picker.
 * getIntentData sets the mode, the list and the start index, and initTopBar and the pager adapter
 * then read whichever list the mode picks. In picker mode a remaining count is shared with
 * PhotoPickerController: each pick spends one slot, and each unpick or delete returns one. On
 * leaving, goBack or the finish button hands the changed list or the picks back as the activity
 * result.
 */
package com.lorriza.docchat.zs.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.story.ChoosePhotosActivty;
import com.lorriza.docchat.zs.utils.FileUtils;
import com.lorriza.docchat.zs.view.MyViewPager;
import com.lorriza.docchat.zs.view.photoPicker.ImageBean;
import com.lorriza.docchat.zs.view.photoPicker.PhotoPickerController;
import com.lorriza.docchat.zs.view.photoPicker.SavePicture;
import com.lorriza.docchat.zs.view.photoview.PhotoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 病历 查看大图
 */
public class BrowsePicturesActivity extends BaseTopActivity {
    private ArrayList<String> mList = new ArrayList<>();
    private ArrayList<ImageBean> mBeanList = new ArrayList<>();
    /**
     * Stays -1 when the intent has no currentPosition, so the title then shows 0 as the index.
     */
    private int mCurrentPosition = -1;
    /**
     * Decides whether the title, the adapter and the right button read mList or mBeanList.
     */
    private int mType = 0; //0：加载http图片，1：可以删除的加载本地的img，2：从图片选择器来的
 
    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    @Bind(R.id.finish)
    TextView mFinishBtn; //完成
 
    private DisplayImageOptions mDisplayImageOptions;
    private PagerAdapter mPagerAdapter;
 
    /**
     * Set only by a confirmed delete, and makes goBack return the shortened mList.
     */
    private boolean mDataChanged;
    private boolean RightNotShow;
    /**
     * Absolute paths of picked images. In mode 2 this is replaced by the intent's list, which is
     * null when the intent carries none, hence the null checks.
     */
    private List<String> mSelectedImages = new ArrayList<>();
 
    /**
     * @param context
     * @param imgUrls          图片url集合
     * @param currentPosition  跳转时展示的位置
     * @param canDel           是否可以删除
     * @param rightIsNone true 不显示 false 显示
     * @return
     */
    public static Intent getStartActivity(Context context, List<String> imgUrls, int currentPosition, boolean canDel, boolean rightIsNone) {
        // Builds the plain URL intent first and then adds the right-button flag to it.
        Intent intent = getStartActivity(context, imgUrls, currentPosition, canDel);
        intent.putExtra("right_none", rightIsNone);
        return intent;
    }
 
    /**
     * @param context
     * @param imgUrls          图片url集合
     * @param currentPosition  跳转时展示的位置
     * @param canDel           是否可以删除
     * @return
     */
    public static Intent getStartActivity(Context context, List<String> imgUrls, int currentPosition, boolean canDel) {
        Intent intent = new Intent(context, BrowsePicturesActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra needs one, while callers may
        // pass any List.
        intent.putStringArrayListExtra("img_urls", new ArrayList<>(imgUrls));
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("if_delete_img", canDel);
        return intent;
    }
 
    //跳转到图片预览界面
    public static Intent getStartActivity(Context context, List<ImageBean> imageBeans, List<String> mSelectedImages, int currentPosition) {
        Intent intent = getStartActivity(context, imageBeans, currentPosition);
        // The list must be a Serializable implementation such as ArrayList, or this cast throws.
        intent.putExtra("imageBeansselect", (Serializable) mSelectedImages);
        return intent;
    }
 
    public static Intent getStartActivity(Context context, List<ImageBean> imageBeans, int currentPosition) {
        Intent intent = new Intent(context, BrowsePicturesActivity.class);
        // Same cast rule as above: the bean list must itself be Serializable.
        intent.putExtra("imageBeans", (Serializable) imageBeans);
        intent.putExtra("currentPosition", currentPosition);
        return intent;
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_pictures);
        // getIntentData has to run first, because initTopBar and initViewPagerData both read the
        // mode, the lists and the position it sets.
        getIntentData();
        initTopBar();
        initViewPagerData();
    }
 
    @OnPageChange(callback = OnPageChange.Callback.PAGE_SELECTED, value = R.id.view_pager)
    public void onPageSelected(int position) {
        // Records the new page, then redraws the title and, in picker mode, the selected icon for
        // that page.
        this.mCurrentPosition = position;
        initTopBar();
    }
 
    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Each extra is read only if present, so absent ones keep the field defaults.
            if (intent.getExtras().containsKey("right_none")) {
                this.RightNotShow = intent.getBooleanExtra("right_none", false);
            }
            if (intent.getExtras().containsKey("currentPosition")) {
                this.mCurrentPosition = intent.getIntExtra("currentPosition", -1);
            }
            // URL lists take priority, so if an intent carried both extras the activity would run
            // in mode 0 or 1.
            if (intent.getExtras().containsKey("img_urls")) {
                this.mList = intent.getStringArrayListExtra("img_urls");
                // canDel true gives mode 1 (delete); false gives mode 0 (save).
                this.mType = intent.getBooleanExtra("if_delete_img", false) ? 1 : 0;
            } else if (intent.getExtras().containsKey("imageBeans")) {
                List<ImageBean> imageBeans = (List<ImageBean>) intent.getSerializableExtra("imageBeans");
                if (imageBeans != null && imageBeans.size() > 0) {
                    mBeanList.addAll(imageBeans);
                }
                // Null when the intent was built by the three-argument picker overload, which does
                // not set this extra.
                mSelectedImages = (List<String>) intent.getSerializableExtra("imageBeansselect");
                this.mType = 2;
            }
        }
    }
 
    protected void initTopBar() {
        int size;
        if (mType != 2) {
            size = mList.size();
        } else {
            size = mBeanList.size();
        }
        // The index is zero-based, so page 2 of 5 shows "3/5".
        setTitleText(this.mCurrentPosition + 1 + "/" + size);
        switch (this.mType) {
            case 0:
                setMode(MODE_LEFT_TITLE_RIGHT);
                setTopRightBg(R.drawable.save_pic_icon);
                setTopRightText("");
                break;
            case 1:
                setMode(MODE_LEFT_TITLE_RIGHT);
                setTopRightBg(R.drawable.delete_white);
                setTopRightText("");
                break;
            case 2: {
                setMode(MODE_LEFT_TITLE_RIGHT);
                // The icon mirrors the current bean's selected flag, so it changes on every page
                // swipe.
                setTopRightBg(mBeanList.get(mCurrentPosition).isSelected() ? R.drawable.picture_selected : R.drawable.picture_unselected);
                setTopRightText("");
            }
            break;
        }
    }
 
    /**
     * 完成
     *
     * @param view
     */
    @OnClick(R.id.finish)
    public void onClick(View view) {
        // The button is visible only in mode 2, and ifFinish lets the caller tell this exit apart
        // from a back press.
        Intent intent = new Intent();
        intent.putExtra("ifFinish", true);
        intent.putExtra("imageBeans", mBeanList);
        intent.putExtra("imageBeansselect", (Serializable) mSelectedImages);
        setResult(RESULT_OK, intent);
        BrowsePicturesActivity.this.finish();
    }
 
    @Override
    public void clickLeftBtn() {
        goBack();
    }
 
    @Override
    public void onBackPressed() {
        goBack();
    }
 
    @Override
    public void clickRightBtn() {
        if (mType == 0) {
            SavePicture savePicture = new SavePicture(mActivity, mList.get(mCurrentPosition));
            savePicture.show();
        } else if (mType == 1) {
            // Uses the pager's current item rather than mCurrentPosition, which the delete path
            // never updates itself.
            showDeleteDialog(mViewPager.getCurrentItem());
        } else if (mType == 2) {
            ImageBean imageBean = mBeanList.get(mCurrentPosition);
            // Unpicking clears the flag, removes the path from the picks and returns one slot to
            // the controller.
            if (imageBean.isSelected()) {
                setTopRightBg(R.drawable.picture_unselected);
                imageBean.setIsSelected(false);
                if (mSelectedImages != null) {
                    // The list edit is done while holding the ChoosePhotosActivty class monitor.
                    synchronized (ChoosePhotosActivty.class) {
                        if (imageBean != null) {
                            for (int i = 0; i < mSelectedImages.size(); i++) {
                                if (!TextUtils.isEmpty(imageBean.getAbsolutePath()) && imageBean.getAbsolutePath().equals(mSelectedImages.get(i))) {
                                    // Only the first matching path is removed, and the break keeps
                                    // the loop from stepping past the shifted list.
                                    mSelectedImages.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                PhotoPickerController.getInstance().raiseResCount();
            } else {
 
                // A pick is allowed only while the controller reports a free slot; otherwise a
                // toast names the maximum count.
                if (PhotoPickerController.getInstance().resCountValid()) {
                    setTopRightBg(R.drawable.picture_selected);
                    imageBean.setIsSelected(true);
                    if (mSelectedImages != null) {
                        mSelectedImages.add(imageBean.getAbsolutePath());
                    }
                    // Spends one slot to match the pick just recorded.
                    PhotoPickerController.getInstance().usageResCount();
                } else {
                    showToast("最多只能选择" + PhotoPickerController.getInstance().getMaxCount() + "张图片!");
                }
            }
        }
    }
 
    public void initViewPagerData() {
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.record_loading, R.drawable.record_loading);
        this.mPagerAdapter = new ImageViewPagerAdapter();
        this.mViewPager.setAdapter(this.mPagerAdapter);
        // Called after setAdapter so that the requested page exists.
        this.mViewPager.setCurrentItem(this.mCurrentPosition);
        // Keeps up to five pages on each side alive, so nearby images are not reloaded while
        // swiping.
        this.mViewPager.setOffscreenPageLimit(5);
 
        mFinishBtn.setVisibility(this.mType == 2 ? View.VISIBLE : View.GONE);
    }
 
    private void goBack() {
        Intent intent = new Intent();
        // A delete takes priority: the shortened URL list is returned. Mode 0 with no change sets
        // no result, so the caller sees RESULT_CANCELED.
        if (mDataChanged) {
            intent.putStringArrayListExtra("img_urls", new ArrayList<>(mList));
            setResult(RESULT_OK, intent);
        } else if (mType == 2) {
            intent.putExtra("imageBeans", mBeanList);
            intent.putExtra("imageBeansselect", (Serializable) mSelectedImages);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
 
    private void showDeleteDialog(final int position) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.delete_tips)
                .setMessage(R.string.delete_img)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
 
 
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mList.remove(position);
                        mDataChanged = true;//更改数据刷新标记
                        // A deleted image gives its slot back to the picker count.
                        PhotoPickerController.getInstance().raiseResCount();
                        // Deleting the last image leaves at once, and goBack returns the empty
                        // list because mDataChanged is already set.
                        if (mList.size() == 0) {
                            goBack();
                        } else {
                            // Because getItemPosition returns POSITION_NONE, this rebuilds every
                            // page, so the removed image disappears.
                            mPagerAdapter.notifyDataSetChanged();
                            // The title is set by hand here, since onPageSelected may not fire
                            // when the index stays the same. Deleting index 0 of 5 stays on index
                            // 0 and shows "1/4".
                            if (position == 0) {
                                mViewPager.setCurrentItem(0);
                                BrowsePicturesActivity.this.setTitleText("1/" + mList.size());
                            } else {
                                // Steps back one page: deleting index 3 of 5 shows index 2 with
                                // the title "3/4".
                                mViewPager.setCurrentItem(position - 1);
                                BrowsePicturesActivity.this.setTitleText(position + "/" + mList.size());
                            }
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
 
    class ImageViewPagerAdapter extends PagerAdapter {
 
        @Override
        public int getCount() {
            // Returns 0 when the list for the mode is null or empty, which gives an empty pager.
            int i = 0;
            if (mType == 2) {
                if (mBeanList != null && mBeanList.size() > 0) {
                    i = mBeanList.size();
                }
            } else {
                if (mList != null && mList.size() > 0) {
                    i = mList.size();
                }
            }
            return i;
        }
 
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its own PhotoView, so identity is the match.
            return view == o;
        }
 
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView iv = new PhotoView(BrowsePicturesActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String filePath;
            if (mType == 2) {
                filePath = mBeanList.get(position).getAbsolutePath();
            } else {
                filePath = mList.get(position);
            }
            try {
                // An existing local file loads through a file URI, an http string loads as it is,
                // and anything else goes through addCDN. A failure is only printed, leaving the
                // page with an empty view.
                if (FileUtils.isExist(filePath)) {
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(filePath), iv, mDisplayImageOptions);
                } else if (filePath.startsWith("http")) {
                    ImageLoaderHelper.getInstance().displayImage(filePath, iv, mDisplayImageOptions);
                } else {
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, filePath, true), iv, mDisplayImageOptions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
 
            // The -1, -1 values are MATCH_PARENT width and height.
            container.addView(iv, -1, -1);
            return iv;
        }
 
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
 
        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be recreated on notifyDataSetChanged, which the delete path
            // relies on.
            return PagerAdapter.POSITION_NONE;
        }
 
    }
 
}
