/*
 * Tests what a user sees of a doctor: the doctor's page with tapes and evaluations, the settings
 * screen reached from it, and the doctor's own calling card. The settings screen holds the
 * hotline, QR code, remark and blacklist switch. The first test builds its data through the app,
 * switching sign-ins: the doctor publishes a tape, then a user tops up, is called back, hangs up
 * and evaluates. qr decodes the bitmap shown in an ImageView with ZXing, so assertions compare the
 * encoded text rather than pixels.
 */
package com.lorriza.docchat.zs.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.bean.AudioTape;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.doctor.FansCommentActivity;
import com.lorriza.docchat.zs.ui.doctor.SettingInfoActivity;
import com.lorriza.docchat.zs.ui.doctormessage.CallingCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** A doctor's page (info, tapes, evaluations), its settings and remark, the calling card and QR. */
@RunWith(RobolectricTestRunner.class)
public class DoctorPageTest extends DoctorVisits {

    /**
     * The view must be an ImageView holding a BitmapDrawable, or the casts throw. The decode
     * throws if no QR code is found.
     */
    private static String qr(Activity screen, int id) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Pixels are read row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** The doctor's settings screen, opened from the doctor's page as the top-right button does. */
    private static Activity settings(String doctorId) {
        // The doctor's page stays open underneath. The assertion guards that its top-right button
        // really starts the settings screen.
        open(DoctorInfoActivity.getStartIntent(app(), doctorId)).findViewById(R.id.message_top_right).performClick();
        Activity s = open(nextStarted());
        assertEquals(SettingInfoActivity.class, s.getClass());
        return s;
    }

    @Test
    public void pageShowsTapesAndEvaluationsAndSettingsKeepMyRemark() throws Exception {
        String doc = ApiServer.userId("13900000002");
        User doctor = signIn("13900000002", null);
        final boolean[] published = new boolean[1];
        new AccountTask().publishRecord(app(), doctor.getId(), "儿童发烧怎么办", "fever.mp3", 95, false, "", false, "",
                new AsyncTaskListener<AudioTape>() {
                    @Override
                    public void onSuccess(AudioTape bean) {
                        published[0] = true;
                    }
                });
        // The tape must exist before the page loads it, so the test waits for the publish
        // callback.
        waitFor(() -> published[0]);
        String phone = "13700010001";
        signIn(phone, null);
        topUp(phone, 10);
        callBack(doc, true);
        Activity eval = open(hangUp());
        type(eval, R.id.reply_et, "孩子退烧了");
        // Submitting gives the doctor an evaluation for the fans page to list.
        click(eval, R.id.submit);

        Activity page = open(DoctorInfoActivity.getStartIntent(app(), doc));
        // The 95-second tape shows as "01:35" (95 = 1×60 + 35).
        assertTrue(texts(page).containsAll(Arrays.asList("李华", "上海瑞金医院", "儿科 | 副主任医师", "儿童发烧怎么办", "01:35")));
        page.findViewById(R.id.tv_fans_more).performClick();
        Activity fans = open(nextStarted());
        assertEquals(FansCommentActivity.class, fans.getClass());
        assertTrue(texts(fans).contains("孩子退烧了"));

        Activity s = settings(doc);
        assertTrue(texts(s).contains("800-0000-2"));
        // The hotline is shown with dashes, but the QR code encodes the download URL with the
        // digits only.
        assertEquals(String.format(APIConstant.DOWNLOAD_C_URL, "80000002"), qr(s, R.id.rq));
        s.findViewById(R.id.remark_layout).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(s).getNextStartedActivityForResult();
        // The remark screen was started for a result. The test runs it itself and delivers its
        // result to the settings screen with receiveResult.
        Activity remark = open(forResult.intent);
        type(remark, R.id.et_remark, "李主任");
        remark.findViewById(R.id.top_right).performClick();
        // The remark screen finishes once the top-right save has completed.
        waitFor(remark::isFinishing);
        shadowOf(s).receiveResult(forResult.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertTrue(texts(s).contains("李主任"));
        // A freshly opened settings screen also shows the remark, so it was stored, not only
        // displayed.
        assertTrue(texts(settings(doc)).contains("李主任"));
    }

    @Test
    public void blacklistingAsksFirstAndIsKept() {
        signIn("13700010002", null);
        String doc = ApiServer.userId("13900000003");
        Activity s = settings(doc);
        s.findViewById(R.id.black_status).performClick();
        clickInDialog(R.id.view_dialog_negative);
        // Cancelling the confirm dialog stores nothing, as a new settings screen shows.
        assertFalse(settings(doc).findViewById(R.id.black_status).isSelected());
        s.findViewById(R.id.black_status).performClick();
        clickInDialog(R.id.view_dialog_positive);
        assertTrue(s.findViewById(R.id.black_status).isSelected());
        // A new screen confirms that the confirmed blacklisting was stored.
        Activity again = settings(doc);
        assertTrue(again.findViewById(R.id.black_status).isSelected());
        click(again, R.id.black_status); // 移出黑名单不再询问
        assertFalse(settings(doc).findViewById(R.id.black_status).isSelected());
    }

    @Test
    public void callingCardQrOpensMyDownloadPage() throws Exception {
        signIn("13900000004", null);
        Activity card = open(new Intent(app(), CallingCardActivity.class));
        assertTrue(texts(card).contains("陈刚"));
        // The card's QR is followed with fetch. The returned page must name the doctor and give
        // the hotline digits.
        assertTrue(fetch(qr(card, R.id.iv_card_qr), null).contains("<h3>陈刚</h3><p>热线号 80000004</p>"));
    }
}
