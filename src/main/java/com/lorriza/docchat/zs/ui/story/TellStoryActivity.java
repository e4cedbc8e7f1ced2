/*
 * Records one spoken story over a list of chosen photos and publishes it. onCreate reads the image
 * paths from the launching intent, shows the first images and collects their files and sizes. The
 * first recording start, after the audio permission check, creates an mp3 file and starts
 * MP3RecorderManager along with a clock timer and a volume sampler; each tap on next advances the
 * picture and logs the second at which it starts. Every other action calls toStopRecord first to
 * pause. Saving uploads the mp3 if it has bytes, then the cover, then all page files, and only
 * after the last page success sends everything to AccountTask.publishStory, with fields such as
 * mNewSurface and mNewUploadPhotos carrying results between callbacks.
 */
package com.lorriza.docchat.zs.ui.story;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.ImageSizeBean;
import com.lorriza.docchat.zs.bean.StoryBean;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UploadPhotoHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.tape.MP3RecorderManager;
import com.lorriza.docchat.zs.ui.tape.UploadMp3Helper;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.Tools;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.photoPicker.imageloader.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class TellStoryActivity extends BaseTopActivity {

    @Bind(R.id.rl_no_voice)
    LinearLayout mNoVoice;

    @Bind(R.id.tv_voice_tip)
    TextView mVoiceTip;

    @Bind(R.id.rl_in_voice)
    RelativeLayout mInVoice;

    @Bind(R.id.iv_record)
    ImageView mVolume;

    @Bind(R.id.tv_time)
    TextView mTime;

    @Bind(R.id.tv_stop)
    TextView mStop;

    @Bind(R.id.tv_phote_num)
    TextView mPhotoNum;

    @Bind(R.id.tv_next_phote)
    TextView mNextPic;

    @Bind(R.id.fl_choose_back_sur)
    FrameLayout mChooseSurTip;

    @Bind(R.id.fl_choose_back_music)
    FrameLayout mChooseMusicTip;

    @Bind(R.id.fl_choose_back_title)
    FrameLayout mChooseTitleTip;

    @Bind(R.id.iv_first)
    ImageView mFirstView;

    @Bind(R.id.iv_second)
    ImageView mSecondView;

    @Bind(R.id.iv_third)
    ImageView mThirdView;
    /**
     * One Intent is reused for all three settings screens. setClass and putExtra overwrite earlier
     * values, but extras added for a previous screen stay attached.
     */
    private Intent mIntent;

    /**
     * Only RECORD_AUDIO is checked, and permissions[0] is the entry onClick tests.
     */
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};

    private MP3RecorderManager mp3RecorderManager;

    /**
     * The recording target stays null until the first start. saveAndShare reads its size to decide
     * whether there is audio to upload.
     */
    private File  mp3File;

    private String path="";

    private File mPath;

    /**
     * Elapsed recording time is split into minute and second. The recordTime task advances them,
     * and other code reads them as minute*60+second when marking picture starts and when
     * publishing.
     */
    private int second=0;

    private int minute=0;

    /**
     * Set only while recording runs. The volume task samples only while it is true, and
     * toStopRecord pauses only when it is true.
     */
    private boolean isStart;

    private Timer timer,timerVolume;

    /**
     * Stays true until the first start. It picks between creating a new recorder and resuming the
     * existing one.
     */
    private boolean isFirst=true;

    /**
     * Holds the last volume read from the recorder. It persists across samples, so a failed read
     * resends the previous value.
     */
    private int value=0;

    /**
     * Starts as 2*i seconds per image, which is kept if nothing is ever recorded. The first start
     * resets it to [0], and each next tap appends the current second.
     */
    private List<Integer> mStartTime=new ArrayList<>();//每张图片的开始时间列表

    /**
     * Index of the picture in the middle view. It starts at 0 and only grows.
     */
    private int mCurrentPic=0;

    private List<String> mSelectedImages=new ArrayList<>();

    /**
     * Counts next taps. Because mCurrentPic also rises by one per tap from 0, this count equals
     * the index of the picture just shown.
     */
    private int mNextTimes;

    private ProgressDialog progressDialog;

    /**
     * Files uploaded as story pages. onCreate fills it with every existing selected file; a
     * recording start clears it and rebuilds it with one page per picture reached.
     */
    private List<File> needUpLoadFiles=new ArrayList<>();

    private String mSurface;

    private String mMusic;

    private String mTitle;

    /**
     * Upload key of the cover. upLoadPhoto's success callback sets it, and the server request
     * sends it.
     */
    private String mNewSurface;

    /**
     * Upload keys of the page images, stored in the order their success callbacks arrive.
     */
    private ArrayList<String> mNewUploadPhotos=new ArrayList<>();

    /**
     * Counts page upload successes. It is compared with the file count to detect the last one.
     */
    private volatile int mUploadedPhotoImage;

    /**
     * Becomes false once the last picture is shown, so later changeUi calls keep the next button
     * hidden.
     */
    private boolean mHasNext=true;

    /**
     * Cover width divided by height, computed by getWideHeight just before publishing.
     */
    private float mCoverRation;

    private ImageSizeBean mCoverSize;

    private List<ImageSizeBean> mImageSizeList=new ArrayList<>();

    /**
     * Code of the last settings screen opened. onActivityResult switches on the code it receives,
     * not on this field.
     */
    private int requestCode;

    /**
     * onCreate reads this list under the same key and calls size() and get(0) on it, so a null or
     * empty list makes onCreate throw.
     */
    public static Intent getStartActivity(Context context, ArrayList<String> Images){
        Intent intent=new Intent(context,TellStoryActivity.class);
        intent.putStringArrayListExtra("selectedList",Images);
        return intent;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell_story);
        setMode(MODE_NONE);

        // Recordings are stored in a Record folder on external storage, and mkdirs creates that
        // folder when it is missing.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record";
        mPath=new File(path);

        if(!mPath.exists()){
            mPath.mkdirs();
        }

        mIntent=new Intent();


        mSelectedImages=getIntent().getStringArrayListExtra("selectedList");
        mPhotoNum.setText((mCurrentPic+1)+"/"+mSelectedImages.size());
        // The first selected image is the cover unless SetSurfaceActivity returns another path.
        mSurface=(mSelectedImages.get(0));
        // Default page timing is two seconds per image. For example, 3 images give mStartTime [0,
        // 2, 4].
        for(int i=0;i<mSelectedImages.size();i++){
          mStartTime.add(2*i);
        }


         // initViewPic shows the current and next images. initFileList queues every existing file
         // and reads every size up front, so saving works even if recording never starts.
         initViewPic();
        initFileList();


        // One dialog is shared by every save step. Each upload failure and the server call's
        // onFinish dismiss it.
        progressDialog = new ProgressDialog(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_star_stop,R.id.title_top_left,R.id.title_top_right,R.id.tv_stop,
            R.id.tv_next_phote,R.id.rl_set_surface,R.id.rl_set_music,R.id.rl_set_title})
    public void onClick(View view){
       switch (view.getId()){
           case R.id.iv_star_stop:

               // Recording needs mounted external storage, because the mp3 is written there.
               if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                   ToastUtil.showToast(TellStoryActivity.this,"SD卡状态异常，请检查后重试！" );
               } else {

                   //申请权限
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                       int hasPermission = ContextCompat.checkSelfPermission(this,
                               permissions[0]);
                       if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                           ActivityCompat.requestPermissions(this,
                                   permissions, 3211);
                       } else {
                           checkPerssionNext();
                       }
                   } else {
                       checkPerssionNext();
                   }



               }
               break;

           case R.id.tv_stop:

               toStopRecord();

               break;
           // changeNextPic increments mCurrentPic and logs the start second first. Then mNextTimes
           // reaches the same index and is used to add that image's file and size.
           case R.id.tv_next_phote:
               //切换到下一张图片
               changeNextPic();
              mNextTimes++;
               addPhoteRecording(mNextTimes);
               break;

           // Each settings screen opens only after recording is paused. The request code set here
           // selects the branch in onActivityResult.
           case R.id.rl_set_surface:
               toStopRecord();
               requestCode=1;
                mIntent.setClass(this,SetSurfaceActivity.class);

                // The cast holds because the list came from getStringArrayListExtra, which returns
                // an ArrayList.
                mIntent.putStringArrayListExtra("selectedList",(ArrayList<String>) mSelectedImages);
                mIntent.putExtra("hasChoose",mSurface);
               startActivityForResult(mIntent,requestCode);

               break;
           case R.id.rl_set_music:
               toStopRecord();
               requestCode=2;
               mIntent.setClass(this,ChooseMusicActivity.class);
               mIntent.putExtra("hasChooseMusic",mMusic);
               startActivityForResult(mIntent,requestCode);

               break;
           case R.id.rl_set_title:
               toStopRecord();
               requestCode=3;
               mIntent.setClass(this,AddStoryTitleActivity.class);
               mIntent.putExtra("storyTitle",mTitle);
               startActivityForResult(mIntent,requestCode);
               break;
           case R.id.title_top_left:
               showBackDialog();
               break;
           // Recording is paused before the save chain starts.
           case R.id.title_top_right:
               toStopRecord();
               saveAndShare();

               break;

           default:break;

       }

    }



    private void saveAndShare(){
        progressDialog.setMessage("保存中…");
        progressDialog.show();
        // The progress dialog cannot be dismissed by touching outside it, so it stays up until a
        // failure callback or the server call's onFinish closes it.
        progressDialog.setCanceledOnTouchOutside(false);


      //上传到七牛服务器
       long duration=getFileSize(mp3File);


       // duration holds a byte count, not a time. With no bytes, the story length becomes two
       // seconds per image (3 images give second=6), and publishing starts without audio.
       if(duration<=0){
           second=mSelectedImages.size()*2;
           publishStory(null);
       }else{
           // With audio, the mp3 is uploaded first and its returned key is passed on. On failure
           // the chain stops here with a toast, and the dialog closes.
           UploadMp3Helper.uploadmp3(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY, new File(mp3File.getAbsolutePath()), new PutExtra(), new JSONObjectRet() {
               @Override
               public void onProcess(long current, long total) {
                   super.onProcess(current, total);
               }

               @Override
               public void onSuccess(JSONObject response) {
                   String mMp3Url= response.optString("key");
                   publishStory(mMp3Url);

               }

               @Override
               public void onFailure(QiniuException ex) {
                   showToast("上传失败");

                   if(progressDialog.isShowing()){
                       progressDialog.dismiss();
                   }
               }
           });
       }

    }


    /**
     * Publishing always starts with the cover upload. Its success starts the page uploads, and
     * those lead to the server call.
     */
    private void publishStory(String mp3Url){
        upLoadPhoto(mSurface,mp3Url);
    }

    /**
     * 初始化加载图片
     */
    private void initViewPic(){

        // The middle view shows the current image and the right view the next one if it exists.
        // The left view stays empty until the first next tap.
        ImageLoader.getInstance().loadImage(mSelectedImages.get(mCurrentPic),mSecondView);
        if(mSelectedImages.size()>1){
            ImageLoader.getInstance().loadImage(mSelectedImages.get(mCurrentPic+1),mThirdView);
        }
    }

    /**
     * 得到封面图宽高比
     * @param path
     * @return
     */
    private float getWideHeight(String path) {

        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without loading
        // pixels. The ratio is stored in mCoverRation as well as returned; for example, 1200x800
        // gives 1.5.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, opts);


         mCoverRation=(float) opts.outWidth/opts.outHeight;

        return   mCoverRation;


    }

    /**
     * 得到封面图的尺寸
     * @param path
     */
    private void  getOneImageSize(String path){

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // decodeFile is called without the options, so the full bitmap is loaded and its width and
        // height become mCoverSize.
        Bitmap bitmap = BitmapFactory.decodeFile(path);


         mCoverSize=new ImageSizeBean(bitmap.getWidth(),bitmap.getHeight());
        Log.d("12334566","bitmap"+bitmap+";;;;"+mCoverSize);
    }

    /**
     * 得到图片的尺寸
     * @param path
     *
     */
    private void  getMoreImageSize(String path){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // Each call appends one size entry, so the order of mImageSizeList follows the order of
        // calls.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        mImageSizeList.add(new ImageSizeBean(bitmap.getWidth(),bitmap.getHeight()));
    }

    /**
     * 上传图片列表
     */
    private void initFileList(){
        // Only files that exist are queued for upload. Sizes are then read for every selected
        // path, in list order.
        needUpLoadFiles=new ArrayList<>();

       for(String filePath:mSelectedImages){
           File file= new File(filePath);
           if(file.exists()){
               needUpLoadFiles.add(file);
           }

       }

        for(int i=0;i<mSelectedImages.size();i++){

           getMoreImageSize(mSelectedImages.get(i));

        }


    }


    /**
     * Adds the file and size for image index i. It is called with 0 on the first start and with
     * the tap count on each next, so the lists grow by one page per picture reached.
     */
    private void addPhoteRecording(int i){

            File file= new File(mSelectedImages.get(i));
            if(file.exists()){
                needUpLoadFiles.add(file);
            }

            ///添加获取图片尺寸的方法
        getMoreImageSize(mSelectedImages.get(i));

    }

    /**
     * Runs only after the cover and every page upload have succeeded. It reads the cover ratio and
     * size from the local cover path, then sends the keys, start times, total seconds, music,
     * title and sizes; for example, 1:05 recorded gives 65.
     */
    private void upToOurServer(String mp3Url){
        getWideHeight(mSurface);
        getOneImageSize(mSurface);
        new AccountTask().publishStory(this,mNewUploadPhotos,mStartTime,mNewSurface,mCoverRation,
                mp3Url,minute*60+second, mMusic,mTitle, mCoverSize,
                 mImageSizeList,new AsyncTaskListener<StoryBean>(){
                    @Override
                    public void onSuccess(StoryBean response) {
                        // A null response leaves the user on this screen, with no page change.
                        if (response != null) {
                          Log.d("wwwww",response.toString());
                            // On success the saved-story screen opens and this activity finishes,
                            // so the user cannot return to the recording.
                            startActivity(SaveStorySucActivity.getStartIntent(TellStoryActivity.this,response,false));
                            finish();


                        }
                    }

                    @Override
                    public void onFailure(FailureBean fail) {
                        super.onFailure(fail);

                        ToastUtil.showToast(TellStoryActivity.this,fail.getMsg());

                    }
                    @Override
                    public void onFinish(){
                        super.onFinish();
                        // The dialog is closed here rather than in onSuccess or onFailure.
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    }
                });

    }

    private void upLoadPhoto(String photoUrl,final String mp3Url){

        // The cover file is uploaded with the CDN token from UserManager. On success its key goes
        // into mNewSurface, and the page uploads start with the same mp3 key.
        UploadPhotoHelper.uploadphoto(UserManager.getInstance().getCDN().getToken(),IO.UNDEFINED_KEY, new File(photoUrl), new PutExtra(), new JSONObjectRet() {
            @Override
            public void onProcess(long current, long total) {

            }

            @Override
            public void onSuccess(JSONObject response) {

                mNewSurface=response.optString("key");
                uploadPhotos(needUpLoadFiles,mp3Url);



            }

            @Override
            public void onFailure(QiniuException ex) {
                showToast("上传失败");

                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void uploadPhotos(final List<File> filePaths, final String mp3Url){

        // The counter and key list are reset, so a repeated save does not mix in keys from an
        // earlier attempt.
        mUploadedPhotoImage=0;
        mNewUploadPhotos.clear();

        // This token comes from SharedPreferencesManager, while the cover and mp3 uploads take
        // theirs from UserManager.
        UploadPhotoHelper.uploadphotos(SharedPreferencesManager.getInstance().getCdn().getToken(), IO.UNDEFINED_KEY, filePaths, new PutExtra(), new JSONObjectRet() {
            @Override
            public void onProcess(long current, long total) {

            }

            @Override
            public void onSuccess(JSONObject response) {

                // The counter rises before the key is added, so an exception inside the try still
                // counts this file.
                mUploadedPhotoImage++;
               try{
                   mNewUploadPhotos.add(response.optString("key"));
                   Log.d("wwwww",response.optString("key"));
               }catch (Exception e){

               }
               // The server call fires when the count reaches the list size, for example on the
               // third success of three. A file whose upload reports failure does not raise the
               // count.
               if(mUploadedPhotoImage==filePaths.size()){
                    //全部上传完成后提交到自己的服务器
                   upToOurServer(mp3Url);
               }


            }

            @Override
            public void onFailure(QiniuException ex) {
                showToast("上传失败");

                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }
    
    /**
     * Shifts the three-image strip so the previous image is on the left, the current in the middle
     * and the next on the right. On the last image the next button is hidden, mHasNext is cleared
     * and the right view shows nopic. With 3 images, the second tap sets mCurrentPic=2, shows 3/3
     * and hides next.
     */
    private void changeNextPic(){
        mCurrentPic++;

        ImageLoader.getInstance().loadImage(mSelectedImages.get(mCurrentPic-1),mFirstView);
        ImageLoader.getInstance().loadImage(mSelectedImages.get(mCurrentPic),mSecondView);
        if(mCurrentPic<mSelectedImages.size()-1){
            ImageLoader.getInstance().loadImage(mSelectedImages.get(mCurrentPic+1),mThirdView);
        }else if(mCurrentPic==mSelectedImages.size()-1){
            mNextPic.setVisibility(View.GONE);
            mHasNext=false;
            mThirdView.setImageDrawable(getResources().getDrawable(R.drawable.nopic));
        }

        mPhotoNum.setText((mCurrentPic+1)+"/"+mSelectedImages.size());

        // Records the second at which this picture starts; for example, at 1:05 it stores 65.
        mStartTime.add(minute*60+second);
    }

    /**
     * The first call creates an mp3 named from the current time plus a dashless UUID, starts the
     * recorder and both timers, and resets the page data. Later calls resume the same recorder and
     * restart the timers.
     */
    private void checkPerssionNext() {
        if (isFirst) {
            if(Build.VERSION.SDK_INT>23){

                mp3File=new File(mPath.getPath(),System.currentTimeMillis()+UUID.randomUUID().toString().trim().replaceAll("-","")+".mp3");
            }else {
                mp3File=new File(mPath.getPath(),System.currentTimeMillis()+UUID.randomUUID().toString().trim().replaceAll("-","")+".mp3");
            }

            if(!mp3File.exists()){
                try {
                    mp3File.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            mp3RecorderManager = new MP3RecorderManager(this,mp3File);

            mp3RecorderManager.startRecorder();
            isFirst = false;
            isStart = true;
            recordTime();
            starttorec();

            // The reset replaces the default two-second timings with one start at 0 for picture 0.
            // The file and size lists are then rebuilt starting from image 0.
            mStartTime.clear();
            mStartTime.add(0);
            needUpLoadFiles.clear();
            mImageSizeList.clear();
            addPhoteRecording(0);
        } else {
            mp3RecorderManager.resumeRecorder();
            isStart = true;
            recordTime();
            starttorec();

        }
        changeUi(isStart);

    }

    /**
     * The task ticks every second after a one-second delay on the Timer's own thread. It posts
     * message 1 so the text is set on the main thread. Seconds roll into minutes at 60, and
     * minutes return to 0 at 60.
     */
    private void recordTime() {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {

                second=  second + 1;

                if(second>=60){
                    second=0;
                    minute=minute+1;
                    if(minute>=60){
                        minute=0;
                    }
                }

                TellStoryActivity.this.handler.sendEmptyMessage(1);

            }
        };
        // Each call creates a new Timer, and toStopRecord cancels the current one before the next
        // resume creates another.
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Created on the activity's thread, so mTime is updated there. It ignores the message content
     * and shows the time as mm:ss; for example, minute 1 and second 5 give 01:05.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mTime.setText(String.format("%1$02d:%2$02d", minute,second));

            super.handleMessage(msg);
        }
    };


    /**
     * 音量效果
     */

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The raw volume is divided by 100 before choosing an image. Scheduling again after
            // each sample repeats sampling about every 100 ms while recording.
            soundEffect(msg.arg1/100);
            starttorec();
        }
    };

    /**
     * 定时获取录音音量
     */
    public void starttorec() {

        // Any pending sampler is cancelled first, so only one sample chain is active.
        if (timerVolume != null) {
            timerVolume.cancel();
        }

        timerVolume = new Timer();
        TimerTask task2 = new TimerTask() {
            @Override
            public void run() {
                if (isStart) {
                    // If getVolume throws, the previous value is sent again.
                    try {
                        value = mp3RecorderManager.getVolume();
                        Log.d("aqw",""+value);
                    } catch (Exception e) {

                    }
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = value;
                    mHandler.sendMessage(msg);

                }
            }
        };

        // The task runs once after 100 ms. If isStart is false by then, nothing is sent and the
        // chain ends.
        timerVolume.schedule(task2, 100);

    }

    //授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // This code matches the one passed to requestPermissions in onClick.
            case 3211:
                // An empty result array, which Android returns when the request is interrupted,
                // leads to no action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {

                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                        // When the permission is denied, a dialog offers to open the app's
                        // settings page through Tools.getAppDetailSettingIntent. Cancel only
                        // closes it.
                        CustomDialog cd = new CustomDialog(this);
                        cd.setTitle("无法录音")
                                .setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("立即设置",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface v, int which) {
                                                Tools.getAppDetailSettingIntent(TellStoryActivity.this);
                                            }
                                        })
                                .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                                .setNegativeButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface v, int which) {

                                            }
                                        })
                                .setNegativeButtonColor(getResources().getColor(R.color.text_blue))
                                .show();
                    } else {
                        checkPerssionNext();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * true shows the recording panel and the stop button, and shows next only when there are
     * several images and one remains. false shows the idle panel with the resume text and hides
     * stop and next.
     */
    private void changeUi(boolean b){
        if(b){
            mNoVoice.setVisibility(View.GONE);
            mInVoice.setVisibility(View.VISIBLE);
            mStop.setVisibility(View.VISIBLE);
            if(mSelectedImages.size()>1&&mHasNext){
                mNextPic.setVisibility(View.VISIBLE);
            }

        }else{
            mNoVoice.setVisibility(View.VISIBLE);
            mInVoice.setVisibility(View.GONE);
            mStop.setVisibility(View.GONE);
            mVoiceTip.setText("点击续录");
            mNextPic.setVisibility(View.GONE);
        }
    }

    /**
     * Touches the recorder only while recording, so every action can call it first. The UI
     * switches to the paused state only once recording has started, which leaves the initial
     * screen unchanged before the first start.
     */
    private void toStopRecord(){
        if (isStart) {

            mp3RecorderManager.pauseRecorder();
            timer.cancel();
            isStart = false;

            timerVolume.cancel();
        }
        if(!isFirst){
            changeUi(isStart);
        }
    }


    /**
     * resultCode is not checked, and null data keeps the previous choice. A non-empty returned
     * value shows the matching marker, and an empty one hides it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if(data!=null){
                    // The returned path replaces the cover; the upload and the ratio and size
                    // reads use it later.
                    mSurface=data.getStringExtra("storySurface");
                    if(!TextUtils.isEmpty(mSurface)){
                        mChooseSurTip.setVisibility(View.VISIBLE);
                    }else{
                        mChooseSurTip.setVisibility(View.GONE);
                    }
                }

                break;
            case 2:
                if(data!=null){
                    mMusic=data.getStringExtra("storyMusic");
                    if(!TextUtils.isEmpty(mMusic)){
                        mChooseMusicTip.setVisibility(View.VISIBLE);
                    }else {
                        mChooseMusicTip.setVisibility(View.GONE);
                    }
                }

                break;
            case 3:
                if(data!=null){
                    mTitle=data.getStringExtra("storyTitle");
                    if(!TextUtils.isEmpty(mTitle)){
                        mChooseTitleTip.setVisibility(View.VISIBLE);
                    }else{
                        mChooseTitleTip.setVisibility(View.GONE);
                    }

                }
                break;
        }
    }
    /**
     * 点击返回事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the confirm dialog and consumes the key by returning true. Other keys get the
        // default handling.
        boolean isSUper=true;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                showBackDialog();
                isSUper=true;
                break;
            default:
                isSUper= super.onKeyDown(keyCode, event);
                break;
        }
        return isSUper;
    }

    private void showBackDialog(){
        // Recording is paused before the dialog shows. Confirming deletes the mp3, cancels the
        // clock timer and finishes the activity.
        toStopRecord();
        CustomDialog cd = new CustomDialog(this);
        cd.setMessage("返回后,全部内容将被删除,确定要返回吗?")
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("返回",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                 if(mp3File!=null){
                                     mp3File.delete();
                                 }
                                if(timer!=null){
                                    timer.cancel();
                                }
                                finish();
                            }
                        })
                .show();

    }


   /**
    * Resumes the existing recorder and both timers, so mp3RecorderManager must already exist from
    * a first start.
    */
   private void showGoRecordDialog(){
       CustomDialog cd = new CustomDialog(this);
       cd.setMessage("是否继续讲述故事？？")
               .setNegativeButton(
                       "否",
                       null)
               .setPositiveButton("是",
                       new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // 继续录音
                               mp3RecorderManager.resumeRecorder();
                               isStart=true;
                               recordTime();
                               starttorec();

                               changeUi(isStart);
                           }
                       }).show();
   }

    /**
     * FileInputStream.available serves as the byte count. A missing file or any exception gives 0,
     * which saveAndShare treats as no audio.
     */
    public long getFileSize(File file) {
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            } else {
                Log.e("获取文件大小","文件不存在!");
            }
        } catch (Exception e) {

        }
        return size;
    }

    /**
     * Maps the scaled volume to a record drawable by range. For example, a raw 1800 becomes 18,
     * which falls in 15 to 19 and shows record_six; a negative value falls under 5.
     */
    private  void soundEffect(int i){
        if(i<5){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_two));
        }
        if(5<=i &&i<9){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_three));
        }
        if(9<=i&&i<15){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_four));
        }

        if(15<=i&&i<20){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_six));
        }
        if(20<=i&&i<24){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_seven));
        }
        if(24<=i&&i<27){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_eight));
        }
        if(27<=i&&i<30){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_nine));
        }
        if(30<=i&&i<34){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_ten));
        }
        if(34<=i&&i<37){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_eleven));
        }
        if(37<=i&&i<40){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_twelve));
        }
        if(40<=i&&i<47){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_fourteen));
        }
        if(47<i){
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_fifteen));
        }
    }



}
