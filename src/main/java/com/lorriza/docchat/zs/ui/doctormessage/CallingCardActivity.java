/*
 * Builds the signed-in user's card screen from the current user. It shows the name, the formatted
 * hotline number, a job line joined from the doctor reference, and a QR bitmap generated on the
 * device with a scaled icon in its centre. initCard runs only when a current user exists, and its
 * last step turns on the card layout's drawing cache so that onClick can later take the drawn card
 * as a bitmap. Both share buttons go through the single onClick, which chooses timeline or friend
 * sharing from the clicked view's id.
 */
package com.lorriza.docchat.zs.ui.doctormessage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.db.DoctorRef;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.QrImageUtils;
import com.lorriza.docchat.zs.utils.StringUtil;

/**
 * 我的名片：姓名、热线号、职称医院科室和扫码下载的二维码，可以分享给微信好友或朋友圈。
 */
public class CallingCardActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Both sizes are in dp and are converted to pixels with LayoutUtil before the QR code and the
     * centre icon are drawn.
     */
    private static final int QR_IMAGE_SIZE = 120;
    private static final int CENTER_IMG_SIZE = 30;

    private View mCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling_card);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.calling_card_title);
        mCardView = findViewById(R.id.card_layout);
        findViewById(R.id.tv_share_friend).setOnClickListener(this);
        findViewById(R.id.tv_share_timeline).setOnClickListener(this);
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            initCard(user);
        }
    }

    private void initCard(User user) {
        ((TextView) findViewById(R.id.tv_card_name)).setText(user.getName());
        ((TextView) findViewById(R.id.tv_card_num)).setText(
                getString(R.string.calling_card_num, StringUtil.formatNum(user.getDocChatNum())));
        DoctorRef ref = user.getDoctorRef();
        if (ref != null) {
            StringBuilder job = new StringBuilder();
            // Parts go in the order position, hospital, department. Empty ones are skipped and the
            // rest are separated by two spaces, so an empty hospital gives "position  department".
            // If every part is empty, the job line is set to an empty string.
            for (String s : new String[]{ref.getPosition(), ref.getHospital(), ref.getDepartment()}) {
                if (!TextUtils.isEmpty(s)) {
                    job.append(job.length() > 0 ? "  " : "").append(s);
                }
            }
            ((TextView) findViewById(R.id.tv_card_job)).setText(job);
        }
        // 二维码指向带热线号的下载页，中间嵌应用图标
        int size = LayoutUtil.GetPixelByDIP(this, QR_IMAGE_SIZE);
        int center = LayoutUtil.GetPixelByDIP(this, CENTER_IMG_SIZE);
        QrImageUtils util = new QrImageUtils();
        // String.format fills APIConstant.DOWNLOAD_C_URL with the hotline number. The icon is
        // decoded from resources and zoomed to the pixel centre size before it is embedded.
        Bitmap qr = util.createQRImageWithImage(this, String.format(APIConstant.DOWNLOAD_C_URL, user.getDocChatNum()),
                size, size, util.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.qr_icon), center, center),
                CENTER_IMG_SIZE);
        ((ImageView) findViewById(R.id.iv_card_qr)).setImageBitmap(qr);
        // Enabled only after every view on the card is filled. When there is no current user this
        // line never runs, so getDrawingCache in onClick returns null and the share buttons only
        // show the failure toast.
        mCardView.setDrawingCacheEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Null when the cache was never enabled or the card cannot be drawn. The share is then
        // replaced by a failure toast.
        Bitmap card = mCardView.getDrawingCache();
        if (card == null) {
            showToast(R.string.calling_card_share_fail);
            return;
        }
        // The boolean is true only for the timeline button. The bitmap's pixel width and height
        // are converted back to dp for the share helper.
        WXHelper.getInstance().shareWebImg(this, card, v.getId() == R.id.tv_share_timeline,
                LayoutUtil.px2dip(this, card.getWidth()), LayoutUtil.px2dip(this, card.getHeight()));
    }
}
