/*
 * Checks that the at_system activity reboots and sets the reboot key stored by AtUsbReceiver only
 * when its "cmd" extra is "reboot". Each case launches the activity through run, which counts
 * reboots on Robolectric's PowerManager shadow. The stored key is then read back through
 * AtUsbReceiver.
 */
package com.motorola.atcmdlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AtSystemTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts at_system as the AT command service does, and tells how often it rebooted. */
    private int run(Intent intent) {
        intent.setClassName(app, at_system.class.getName());
        // A null result means the manifest offers no activity for this explicit intent.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        at_system activity = Robolectric.buildActivity(at_system.class, intent).create().get();
        // at_system finishes itself during onCreate in each case tested, whether it rebooted or
        // not.
        assertTrue(activity.isFinishing());
        return shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted();
    }

    @Test
    public void rebootCommandStoresTheKeyAndReboots() {
        assertEquals(1, run(new Intent().putExtra("cmd", "reboot")));
        AtUsbReceiver receiver = new AtUsbReceiver();
        assertTrue(receiver.getRebootKey(app));
        // Clearing the key shows that setRebootKey writes what getRebootKey reads.
        receiver.setRebootKey(app, false);
        assertFalse(receiver.getRebootKey(app));
    }

    @Test
    public void otherCommandOrNoExtrasRebootsNothing() {
        assertEquals(0, run(new Intent().putExtra("cmd", "status")));
        assertEquals(0, run(new Intent()));
        // Neither run stored the reboot key.
        assertFalse(new AtUsbReceiver().getRebootKey(app));
    }
}
