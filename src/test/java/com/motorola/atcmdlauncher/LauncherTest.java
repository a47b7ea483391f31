/*
 * Checks the Launcher screen that the manifest sets as the app's launch entry. Its Start and Stop
 * buttons start or stop the AT command service with a toast and then close the screen. Its auto
 * start box stores the setting that AtUsbReceiver reads. Each test opens a fresh Launcher through
 * open.
 */
package com.motorola.atcmdlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the Launcher from the launch intent that the manifest gives. */
    private Launcher open() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Asserts that the manifest's launch entry is this activity, not only that the class
        // exists.
        assertEquals(Launcher.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist and take
        // clicks.
        return Robolectric.buildActivity(Launcher.class, launch).setup().get();
    }

    @Test
    public void startButtonStartsTheServiceAndCloses() {
        Launcher launcher = open();
        Button start = launcher.findViewById(R.id.start);
        assertEquals("Start", start.getText().toString());
        start.performClick();
        assertEquals(Launcher.USB_ATCMD_SERVICE_START_INTENT,
                shadowOf(app).getNextStartedService().getAction());
        assertEquals("AT command service start.", ShadowToast.getTextOfLatestToast());
        // The screen closes right after the button acts.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void stopButtonStopsTheServiceAndCloses() {
        Launcher launcher = open();
        Button stop = launcher.findViewById(R.id.stop);
        assertEquals("Stop", stop.getText().toString());
        stop.performClick();
        assertEquals(Launcher.USB_ATCMD_SERVICE_START_INTENT,
                shadowOf(app).getNextStoppedService().getAction());
        assertEquals("AT command service stop.", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void autoStartBoxStoresTheSettingThatTheReceiverReads() {
        Launcher launcher = open();
        CheckBox box = launcher.findViewById(R.id.autobox);
        assertEquals("auto start", box.getText().toString());
        assertFalse(box.isChecked());
        // One click toggles the box, stores the new value at once and closes the screen.
        box.performClick();
        assertTrue(new AtUsbReceiver().getAutoStart(app));
        assertTrue(launcher.isFinishing());

        // A second Launcher shows the box ticked, so the box is set from the stored value when the
        // screen opens.
        CheckBox again = open().findViewById(R.id.autobox);
        assertTrue(again.isChecked());
        again.performClick();
        // Unticking clears the stored setting again.
        assertFalse(new AtUsbReceiver().getAutoStart(app));
    }
}
