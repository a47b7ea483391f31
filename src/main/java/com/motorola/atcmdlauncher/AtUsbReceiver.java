/*
 * Starts or stops the AT command service when a USB state broadcast arrives, but only if the
 * device booted in "bp-tools" mode. Starting needs the USB link to be connected and configured,
 * with adb enabled, and the auto_start preference must be on. Any other USB state stops the
 * service. The preferences come from the shared "AtLauncherSettings" file: Launcher writes
 * auto_start there, and at_system writes the at_reboot flag there.
 */
package com.motorola.atcmdlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * launch the AT command service.
 */
public class AtUsbReceiver extends BroadcastReceiver {
    static final String LOG_TAG = "AtLauncher";
    /**
     * The only broadcast action this receiver acts on. Any other action is logged and ignored.
     */
    static final String ACTION = "android.hardware.usb.action.USB_STATE";
    static final String PREF = "AtLauncherSettings";
    static final String REBOOT_KEY = "at_reboot";
    static final String AUTO_KEY = "auto_start";
    /**
     * Holds the same string as PREF, so at_reboot and auto_start are stored in one preferences
     * file.
     */
    static final String PREF_AT = "AtLauncherSettings";
    public static final String USB_ATCMD_SERVICE_START_INTENT = "com.motorola.intent.action.USB_ATCMD_SERVICE_START";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG , "onReceive" + intent.getAction());
        // Don't do anything if we aren't in bp tools
        if (!intent.getAction().equals(ACTION)) {
            Log.e(LOG_TAG , "Not the USB_STATE intent");
            return;
        } else if (!TextUtils.equals("bp-tools", SystemProperties.get("ro.bootmode",
                       "normal"))) {
            Log.e(LOG_TAG , "not in bp tools mode");
            return;
        }

        Bundle extras = intent.getExtras();
        boolean connected = extras.getBoolean("connected");
        // Both extras must be true. A missing key reads as false, so a connected but not yet
        // configured link takes the stop branch.
        connected = connected && extras.getBoolean("configured");
        boolean adb = extras.getBoolean("adb");
        Log.d(LOG_TAG, "Receive USB state. connected :" + connected + " adb enable: " + adb);

        if (connected && adb) {
            // When auto start is off, this returns before starting anything, and nothing is
            // stopped either.
            if (!getAutoStart(context)) return; // auto start is off in the launcher
            context.startService(new Intent(USB_ATCMD_SERVICE_START_INTENT));
            // For show AT service start.
            Toast.makeText(context, "AT command service start.", Toast.LENGTH_LONG).show();
            Log.d(LOG_TAG, "AT command service start.");
        } else {
            // Runs on disconnect, on an unconfigured link or when adb is off, whether or not the
            // service is running.
            context.stopService(new Intent(USB_ATCMD_SERVICE_START_INTENT));
            // For show AT service stop.
            Toast.makeText(context, "AT command service stop.", Toast.LENGTH_LONG).show();
            Log.d(LOG_TAG, "AT command service stop.");
        }
    }

    public boolean getAutoStart(Context context) {
        boolean auto = false;
        SharedPreferences settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // A missing key yields false, so auto start stays off until Launcher's checkbox has been
        // ticked once.
        if (settings != null) auto =  settings.getBoolean(AUTO_KEY, false); // default to false
        return auto;
    }

    /**
     * Reads the flag that at_system sets to true just before it asks for a reboot.
     */
    public boolean getRebootKey(Context context) {
        boolean rebootKey = false;
        SharedPreferences settings = context.getSharedPreferences(PREF_AT, Context.MODE_PRIVATE);
        if (settings != null) rebootKey = settings.getBoolean(REBOOT_KEY, false); // default to false
        return rebootKey;
    }

    public void setRebootKey(Context context, boolean setting) {
        SharedPreferences settings = context.getSharedPreferences(PREF_AT, Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(REBOOT_KEY, setting);
            // commit() writes synchronously, so the value is stored before this method returns.
            editor.commit();
        }
    }
}
