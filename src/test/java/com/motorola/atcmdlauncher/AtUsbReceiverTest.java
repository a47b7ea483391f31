/*
 * Checks AtUsbReceiver in the bp-tools boot mode. A connected state with adb starts the AT command
 * service only once auto start is stored. A state without adb stops the service, and each start or
 * stop shows a toast. Another boot mode or action leaves the service alone.
 */
package com.motorola.atcmdlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtUsbReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /** Sends a USB_STATE broadcast through the application, with configured true. */
    private void sendUsbState(boolean connected, boolean adb) {
        // Going through the application means the receiver must be registered for
        // AtUsbReceiver.ACTION to see the broadcast.
        app.sendBroadcast(new Intent(AtUsbReceiver.ACTION).putExtra("connected", connected)
                .putExtra("configured", true).putExtra("adb", adb));
        // Broadcasts are delivered on the main looper, so idling it runs onReceive before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks auto start as the Launcher's box stores it. */
    private void setAutoStart() {
        // commit writes synchronously, so the stored value is in place before the next broadcast.
        app.getSharedPreferences(AtUsbReceiver.PREF, 0).edit()
                .putBoolean(AtUsbReceiver.AUTO_KEY, true).commit();
    }

    @Test
    public void usbWithAdbInBpToolsStartsTheServiceOnlyWithAutoStart() {
        ShadowSystemProperties.override("ro.bootmode", "bp-tools");
        sendUsbState(true, true);
        // Without auto start, adb alone neither starts the service nor shows a toast.
        assertNull(shadowApp.getNextStartedService());
        assertNull(ShadowToast.getLatestToast());
        setAutoStart();
        sendUsbState(true, true);
        assertEquals(AtUsbReceiver.USB_ATCMD_SERVICE_START_INTENT,
                shadowApp.getNextStartedService().getAction());
        assertEquals("AT command service start.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usbWithoutAdbInBpToolsStopsTheService() {
        ShadowSystemProperties.override("ro.bootmode", "bp-tools");
        sendUsbState(true, false);
        assertNull(shadowApp.getNextStartedService());
        // The stop request uses the same action string as the start.
        assertEquals(AtUsbReceiver.USB_ATCMD_SERVICE_START_INTENT,
                shadowApp.getNextStoppedService().getAction());
        assertEquals("AT command service stop.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherBootModeOrActionDoesNothing() {
        setAutoStart();
        ShadowSystemProperties.override("ro.bootmode", "normal");
        sendUsbState(true, true);
        ShadowSystemProperties.override("ro.bootmode", "bp-tools");
        // Calling onReceive directly with the bp-tools mode restored means only the action differs
        // from a broadcast that would start the service.
        new AtUsbReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED)
                .putExtra("connected", true).putExtra("configured", true).putExtra("adb", true));
        assertNull(shadowApp.getNextStartedService());
        assertNull(shadowApp.getNextStoppedService());
        assertNull(ShadowToast.getLatestToast());
    }
}
