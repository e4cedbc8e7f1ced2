import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ProcCheckTest {
    @Test public void p() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("proc=" + com.lorriza.docchat.zs.voip.utils.SystemUtil.getProcessName(app) + " pkg=" + app.getPackageName()
          + " ver=" + com.lorriza.docchat.zs.utils.SystemUtil.getVersionName(app) + " net=" + com.lorriza.docchat.zs.utils.InternetUtils.getNetworkState(app)
          + " clip=[" + com.lorriza.docchat.zs.utils.Tools.getClipboard(app) + "] low=" + com.lorriza.docchat.zs.utils.Tools.getVolumeLow(app)
          + " dev=" + com.lorriza.docchat.zs.utils.DeviceInfo.getDeviceId(app) + "/" + com.lorriza.docchat.zs.utils.DeviceInfo.getMac(app) + "/" + com.lorriza.docchat.zs.utils.DeviceInfo.getSerialNo());
        android.os.Bundle bd = new android.os.Bundle(); bd.putString("k", "v");
        System.out.println("bundle" + com.lorriza.docchat.zs.receiver.JPushBaseReceiver.printBundle(bd) + "|" + com.lorriza.docchat.zs.receiver.JPushBaseReceiver.printBundle(null) + "|");
        com.lorriza.docchat.zs.voip.AVChatSoundPlayer.instance(app).play(com.lorriza.docchat.zs.voip.AVChatSoundPlayer.RingerTypeEnum.RING);
        com.lorriza.docchat.zs.voip.AVChatSoundPlayer.instance(app).stop();
        com.lorriza.docchat.zs.utils.ToastUtil.showToast(app, "hi");
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
