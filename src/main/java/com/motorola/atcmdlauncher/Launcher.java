/*
 * Activity for manual control of the AT command service. The start and stop buttons send the same
 * action string that AtUsbReceiver uses, show a toast, and close the activity. A checkbox shows
 * and stores the auto_start preference, which the receiver checks before starting the service on a
 * USB connect. Every control calls finish() after acting, so each launch handles one action.
 */
package com.motorola.atcmdlauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

public class Launcher extends Activity {
    static final String LOG_TAG = "AtLauncher";
    static final String PREF = "AtLauncherSettings";
    static final String AUTO_KEY = "auto_start";

    public static final String USB_ATCMD_SERVICE_START_INTENT = "com.motorola.intent.action.USB_ATCMD_SERVICE_START";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        Button button;
        button = (Button)findViewById(R.id.start);
        // The buttons are null-checked, but the checkbox below is used directly, so the layout
        // must provide autobox.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startAtCommand();
                    finish();
                }
            });
        }

        button = (Button)findViewById(R.id.stop);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    stopAtCommand();
                    finish();
                }
            });
        }

        CheckBox checkBox = (CheckBox) findViewById(R.id.autobox);
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not write the preference back or close the activity.
        checkBox.setChecked(getAutoStart());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.v(LOG_TAG, "auto start is " + String.valueOf(isChecked));
                setAutoStart(isChecked);
                // Closing after a toggle means each visit records a single change.
                finish();
            }
        });
    }

    private void startAtCommand() {
        // An implicit intent identified only by the action string that the receiver also uses.
        startService(new Intent(USB_ATCMD_SERVICE_START_INTENT));
        Toast.makeText(this, "AT command service start.", Toast.LENGTH_LONG).show();
    }

    private void stopAtCommand() {
        stopService(new Intent(USB_ATCMD_SERVICE_START_INTENT));
        Toast.makeText(this, "AT command service stop.", Toast.LENGTH_LONG).show();
    }

    private boolean getAutoStart() {
        boolean auto = false;
        SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
        if (settings != null) auto =  settings.getBoolean(AUTO_KEY, false); // default to false
        return auto;
    }

    private void setAutoStart(boolean setting) {
        SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            // Same file and key that AtUsbReceiver.getAutoStart reads on the next USB state
            // change.
            editor.putBoolean(AUTO_KEY, setting);
            editor.commit();
        }
    }
}
