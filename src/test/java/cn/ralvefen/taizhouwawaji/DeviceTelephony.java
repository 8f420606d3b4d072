package cn.ralvefen.taizhouwawaji;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * As on a device, a new call-state listener hears the state through the main looper (Robolectric calls it
 * inside listen(), before GameActivity's fragment has its views). Set for all tests in robolectric.properties.
 */
@Implements(TelephonyManager.class)
public class DeviceTelephony extends ShadowTelephonyManager {
    @Override
    protected void initListener(PhoneStateListener listener, int flags) {
        new Handler(Looper.getMainLooper()).post(() -> super.initListener(listener, flags));
    }
}
