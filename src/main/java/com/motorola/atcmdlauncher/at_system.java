/*
 * Activity that carries out the command named in the "cmd" extra. Only "reboot" has an effect: it
 * first stores at_reboot=true in the shared "AtLauncherSettings" preferences and then asks
 * PowerManager to reboot. Missing extras, a missing cmd or any other value is logged and the
 * activity finishes, as it does on every path.
 */
package com.motorola.atcmdlauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

public class at_system extends Activity  {
    String mCmd = "";
    static final String TAG = "AtSystem";
    static final String PREF = "AtLauncherSettings";
    static final String REBOOT_KEY = "at_reboot";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras == null) {
            Log.i(TAG, "Empty extras, finished.");
            finish();
        } else {
            mCmd = extras.getString("cmd");

            if (mCmd == null) {
                Log.i(TAG, "Empty cmd, finished.");
                finish();
            } else {
                Log.i(TAG, "onCreate(): cmd=" + mCmd);

                // Any cmd other than "reboot" is ignored apart from the log line.
                if (mCmd.equals("reboot")) {
                    reboot();
                    finish();
                } else {
                    finish();
                }
            }
        }
    }

    private void reboot() {
        Log.d(TAG, "Enter reboot.");
        // The flag is committed before the reboot call so it is on disk when the device restarts.
        // AtUsbReceiver.getRebootKey can read it from there.
        setRebootKey(true);

        Log.d(TAG, "Call PowerManager reboot.");
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A null reason is passed to the reboot request.
        if (powerManager != null) powerManager.reboot(null);
    }

    private void setRebootKey(boolean setting) {
        SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(REBOOT_KEY, setting);
            // commit() blocks until the write finishes, which reboot() relies on before it asks
            // PowerManager to reboot.
            editor.commit();
        }
    }
}
