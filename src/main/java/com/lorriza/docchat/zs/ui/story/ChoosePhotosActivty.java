/*
 * Lets the user pick up to nine photos from device storage for a story. A background thread
 * queries MediaStore for JPEG and PNG images, groups them by parent folder into ImageFolder
 * entries with file counts, and keeps the folder with the most images. MyHandler then hands
 * control back to the main thread, where the grid is filled and the folder popup is built. The
 * selection lives both as absolute paths in mSelectedImages and as the isSelected flag of each
 * ImageBean, with ChoosePhotoController counting the slots. Folder switches, results from
 * BrowsePicturesActivity and the top-right button all work on that list, and finishPicker passes
 * it to TellStoryActivity.
 */
package com.lorriza.docchat.zs.ui.story;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.ui.BrowsePicturesActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.view.photoPicker.ImageBean;
import com.lorriza.docchat.zs.view.photoPicker.ImageFolder;
import com.lorriza.docchat.zs.view.photoPicker.PhotoGridAdapter;
import com.lorriza.docchat.zs.view.photoPicker.imageloader.ListImageDirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ChoosePhotosActivty extends BaseTopActivity implements ListImageDirPopupWindow.OnImageDirSelected {
    private GridView mGirdView;
    private PhotoGridAdapter mAdapter;

    private TextView mChooseDir;
    private TextView mImageCount;
    private int mScreenHeight;

    private ListImageDirPopupWindow mListImageDirPopupWindow;

    /**
     * File names, not paths, inside mImgDir that pass IMAGE_FILES.
     */
    private List<String> mImgs;
    private RelativeLayout mBottomLy;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and then
     * notifyDataSetChanged redraws the grid.
     */
    private List<ImageBean> mImageBeans = new ArrayList<>();

    /**
     * Folder shown in the grid: after the scan, the folder with the most images; null when the
     * scan found none.
     */
    private File mImgDir;
    /**
     * Largest per-folder count seen so far in the scan, used to choose mImgDir.
     */
    private int mPicsSize;

    /**
     * Folders already handled in the scan, so each folder is added once; set to null once the scan
     * ends.
     */
    private HashSet<String> mDirPaths = new HashSet<>();
    /**
     * Absolute paths of the selected images across all folders, not just the one shown.
     */
    private List<String> mSelectedImages = new ArrayList<>();

    private List<ImageFolder> mImageFolders = new ArrayList<>();

    /** The image files that the scan counts and the grid lists. */
    private static final FilenameFilter IMAGE_FILES = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            // The match is case-sensitive: "a.jpg" and "a.JPG" pass, but "a.Jpg" and "a.JPEG" do
            // not.
            return filename.endsWith(".jpg")
                    || filename.endsWith(".JPG")
                    || filename.endsWith(".png")
                    || filename.endsWith(".PNG")
                    || filename.endsWith(".jpeg");
        }
    };

    /**
     * Sum of the filtered file counts of every folder; written by the scan thread and read on the
     * main thread after the handler message.
     */
    int totalCount = 0;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity only weakly, so a pending message does not keep a closed activity alive;
     * any message, whatever its what value, ends the loading step.
     */
    private static class MyHandler extends Handler {

        private WeakReference<ChoosePhotosActivty> reference;

        public MyHandler(ChoosePhotosActivty activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected; the message is then dropped.
            ChoosePhotosActivty pickerView = reference.get();
            if (pickerView != null) {
                super.handleMessage(msg);
                pickerView.handlerMessage();
            }
        }
    }

    /**
     * Runs on the main thread after the scan, whether it found images, got no cursor or threw; the
     * popup is built even when the folder list is empty.
     */
    private void handlerMessage() {
        dismissProgressDialog();
        data2View();
        initListDirPopupWindow();
    }

    private void data2View() {

        // Null when no folder with images was found, so the grid gets no adapter and only a toast
        // is shown.
        if (mImgDir == null) {
            showToast("一张图片都没有扫描到...");
            return;
        }
        mImgs = Arrays.asList(mImgDir.list(IMAGE_FILES));
        setImageBeans();
        // The adapter is created once here; later changes refill mImageBeans and notify it.
        mAdapter = new PhotoGridAdapter(getApplicationContext(), mImageBeans, mOnClickItem);
        mGirdView.setAdapter(mAdapter);
        // Shows the total over all folders, not just the shown one.
        mImageCount.setText(totalCount + "张");
    }

    private void initListDirPopupWindow() {
        // The popup is 70% of the screen height, e.g. 1344 px on a 1920 px screen.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
                mImageFolders, LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.list_dir, null));

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the full opacity that initEvent lowers to 0.3 while the popup shows.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mListImageDirPopupWindow.setOnImageDirSelected(this);


    }

    /**
     * Rebuilds the beans in the reverse of the order File.list returned. Each flag comes from
     * membership in mSelectedImages, so picks made in other folders still show when a folder is
     * shown again.
     */
    private void setImageBeans() {
        mImageBeans.clear();
        ImageBean mImageBean;
        if (mImgs != null && mImgs.size() > 0) {
            for (int i = mImgs.size() - 1; i >= 0; i--) {
                mImageBean = new ImageBean();
                mImageBean.setDirPath(mImgDir.getAbsolutePath());
                mImageBean.setName(mImgs.get(i));
                mImageBean.setIsSelected(mSelectedImages.contains(mImageBean
                        .getAbsolutePath()));
                mImageBeans.add(mImageBean);
            }
        }
    }

    /**
     * The list is copied into an ArrayList under "selectedList", which handleIntent reads.
     */
    public static Intent getStartIntent(Context context, List<String> selectedImage) {
        Intent intent = new Intent(context, ChoosePhotosActivty.class);
        intent.putStringArrayListExtra("selectedList", new ArrayList<>(selectedImage));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        // The list is still empty here; handleIntent resets the used count again once the passed
        // selection is loaded.
        ChoosePhotoController.getInstance().setMaxCount(9);
        ChoosePhotoController.getInstance().initUsedCount(mSelectedImages.size());

        handleIntent();
        initView();

        try {
            // Without read permission, read and write are requested with code 1 and the scan waits
            // for onRequestPermissionsResult. Exceptions here are swallowed, and initEvent still
            // runs.
            if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        mActivity,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1
                );
            } else {
                getImages();
            }
        } catch (Exception e) {

        }
        initEvent();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the read permission, is checked; on denial nothing is scanned.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getImages();
        }
    }

    private void handleIntent() {
        // Extras without the key leave the current selection as it is, and the count is still
        // reset to its size.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("selectedList")) {
                mSelectedImages.clear();
                ArrayList<String> list = getIntent().getStringArrayListExtra("selectedList");
                if (list != null && list.size() > 0) {
                    mSelectedImages.addAll(list);
                }
            }
            ChoosePhotoController.getInstance().initUsedCount(mSelectedImages.size());
        }
    }

    private void getImages() {

        // With no mounted storage the scan never starts, so no message arrives, the popup is never
        // built and the bottom bar does nothing.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            showToast("暂无外部存储");
            return;
        }
        showProgressDialog("正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String firstImage = null;

                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = getContentResolver();

                    // Only JPEG and PNG rows, sorted by DATE_MODIFIED in ascending order, so the
                    // first row of each folder is its oldest image.
                    Cursor mCursor = mContentResolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                    // A missing cursor is reported like a finished scan; mImgDir stays null and
                    // data2View shows its toast.
                    if (mCursor == null) {
                        mDirPaths = null;
                        mHandler.sendEmptyMessage(0x110);
                    } else {
                        while (mCursor.moveToNext()) {
                            String path = mCursor.getString(mCursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            if (firstImage == null) {
                                firstImage = path;
                            }
                            // Each row only serves to find its folder; the first row from a folder
                            // becomes that folder's cover via setFirstImagePath.
                            File parentFile = new File(path).getParentFile();
                            if (parentFile == null) {
                                continue;
                            }
                            String dirPath = parentFile.getAbsolutePath();
                            if (mDirPaths.contains(dirPath)) {
                                continue;
                            }
                            mDirPaths.add(dirPath);
                            ImageFolder imageFolder = new ImageFolder();
                            imageFolder.setDir(dirPath);
                            imageFolder.setFirstImagePath(path);
                            // The count comes from listing the folder on disk by file suffix, not
                            // from the number of MediaStore rows.
                            String[] list = parentFile.list(IMAGE_FILES);
                            // An unlistable folder is skipped but stays in mDirPaths, so later
                            // rows from it are skipped too.
                            if (list == null) {
                                continue;
                            }
                            int picSize = list.length;
                            totalCount += picSize;

                            imageFolder.setCount(picSize);

                            mImageFolders.add(imageFolder);

                            // Strictly greater, so ties keep the earlier folder: counts 5, 8, 8
                            // select the first folder with 8.
                            if (picSize > mPicsSize) {
                                mPicsSize = picSize;
                                mImgDir = parentFile;
                            }
                        }
                        mCursor.close();

                        mDirPaths = null;

                        mHandler.sendEmptyMessage(0x110);

                    }
                } catch (Exception e) {
                    // Any failure still posts the message, so the progress dialog is dismissed.
                    mHandler.sendEmptyMessage(0x110);
                }

            }
        }).start();

    }

    private void initView() {
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText("选择图片");
        // Clicks on this text reach clickRightBtn.
        setTopRightText("确定 ");
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
    }

    @Override
    public void clickRightBtn() {
        finishPicker();
    }

    private void initEvent() {

        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the scan result has reached handlerMessage.
                if (mListImageDirPopupWindow != null) {
                    mListImageDirPopupWindow
                            .setAnimationStyle(R.style.anim_popup_dir);
                    mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Dims the window while the popup shows; onDismiss restores it.
                    lp.alpha = .3f;
                    getWindow().setAttributes(lp);
                }
            }
        });
    }


    private PhotoGridAdapter.OnItemClick mOnClickItem = new PhotoGridAdapter.OnItemClick() {
        @Override
        public void clickImageView(int position) {
            // Hands the browser the beans, the selection and the tapped position; its result comes
            // back in onActivityResult.
            startActivityForResult(BrowsePicturesActivity.getStartActivity(getApplicationContext(), mImageBeans, mSelectedImages, position), AppConstants.REQUEST_PARAM_PHOTO_VIEWPAGER);
        }

        @Override
        public void clickSelectBtn(int position) {
            ImageBean imageBean = mImageBeans.get(position);
            // Deselecting clears the flag, removes the first matching path and gives the slot back
            // to the controller.
            if (imageBean.isSelected()) {
                imageBean.setIsSelected(false);
                synchronized (ChoosePhotosActivty.class) {
                    if (imageBean != null) {
                        for (int i = 0; i < mSelectedImages.size(); i++) {
                            if (!TextUtils.isEmpty(imageBean.getAbsolutePath()) && imageBean.getAbsolutePath().equals(mSelectedImages.get(i))) {
                                mSelectedImages.remove(i);
                                break;
                            }
                        }
                    }
                }
                ChoosePhotoController.getInstance().raiseResCount();
                mAdapter.notifyDataSetChanged();
            } else {
                // Selecting works only while the controller has a free slot; otherwise a toast
                // names the maximum.
                if (ChoosePhotoController.getInstance().resCountValid()) {
                    imageBean.setIsSelected(true);
                    mSelectedImages.add(imageBean.getAbsolutePath());
                    ChoosePhotoController.getInstance().usageResCount();
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast("最多只能选择" + ChoosePhotoController.getInstance().getMaxCount() + "张图片!");
                }
            }
        }

    };

    @Override
    public void selected(ImageFolder folder) {
        // Called by the popup when a folder is chosen.
        mImgDir = new File(folder.getDir());

        // The same filter as the scan, so the grid lists the files the folder's count counted.
        mImgs = Arrays.asList(mImgDir.list(IMAGE_FILES));

        // Before the beans are replaced, the outgoing folder's flags are written back into
        // mSelectedImages.
        updateSelectedImages(mImageBeans);
        setImageBeans();
        mAdapter.notifyDataSetChanged();

        // Uses the count recorded for the folder during the scan.
        mImageCount.setText(folder.getCount() + "张");
        mChooseDir.setText(folder.getName());
        mListImageDirPopupWindow.dismiss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; super is called only on that path, after the extras are
        // applied.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_PARAM_PHOTO_VIEWPAGER) {
                if (data.getExtras().containsKey("imageBeansselect")) {
                    // The browser's selection replaces the local one outright.
                    List<String> selList = (List<String>) data.getSerializableExtra("imageBeansselect");
                    if (selList != null) {
                        mSelectedImages.clear();
                        mSelectedImages.addAll(selList);
                    }
                }
                if (data.getExtras().containsKey("imageBeans")) {
                    // The beans are replaced in place, so the adapter, which holds the same list,
                    // sees them.
                    List<ImageBean> imageBeans = (List<ImageBean>) data.getSerializableExtra("imageBeans");
                    if (imageBeans != null) {
                        mImageBeans.clear();
                        mImageBeans.addAll(imageBeans);
                        // With ifFinish set, the picker closes at once with the updated selection.
                        if (data.getExtras().getBoolean("ifFinish", false)) {
                            finishPicker();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        return;
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens TellStoryActivity with a copy of the selection, if any, then closes the picker.
     */
    private void finishPicker() {
        // An empty selection just closes the picker.
        if (mSelectedImages != null && !mSelectedImages.isEmpty()) {
            startActivity(TellStoryActivity.getStartActivity(this, new ArrayList<String>(mSelectedImages)
            ));
        }
        this.finish();
    }

    /**
     * Drops every selected path in the beans' folder, then re-adds the paths of the flagged beans.
     * Example: selection ["/a/1.jpg", "/b/2.jpg"] with beans from "/a" where only 3.jpg is flagged
     * gives ["/b/2.jpg", "/a/3.jpg"].
     */
    private synchronized void updateSelectedImages(List<ImageBean> imageBeans) {
        if (imageBeans != null && imageBeans.size() > 0) {
            // setImageBeans gives every bean the same dirPath, so the first bean stands for the
            // folder.
            ImageBean simpleBean = imageBeans.get(0);
            List<String> answer = new ArrayList<String>();
            if (mSelectedImages.size() > 0) {
                for (String absPath : mSelectedImages) {
                    try {
                        // The text before the last "/" is the folder; a path with no "/" makes
                        // substring throw, and the catch keeps that path.
                        String temp = absPath.substring(0, absPath.lastIndexOf("/"));
                        if (!temp.equals(simpleBean.getDirPath())) {
                            answer.add(absPath);
                        }
                    } catch (Exception e) {
                        answer.add(absPath);
                    }
                }
            }
            mSelectedImages.clear();
            mSelectedImages.addAll(answer);
            for (ImageBean imageBean : imageBeans) {
                if (imageBean.isSelected()) {
                    mSelectedImages.add(imageBean.getAbsolutePath());
                }
            }
        }
    }
}
