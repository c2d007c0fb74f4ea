/*
 * Replacement for the app-rating dialog library, which no registry here serves: it counts the
 * app's launches and, on the set launch, asks the user to rate the app in a plain dialog.
 */
package com.kila.apprater_dialog.lars;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

    public static class DefaultBuilder {
        private final Context context;
        private final String packageName;
        private int timesToLaunch;
        private String title;
        private String notNowButton;
        private String rateButton;

        public DefaultBuilder(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        /** Picks the default dialog, the only one this replacement has. */
        public DefaultBuilder showDefault() {
            return this;
        }

        public DefaultBuilder timesToLaunch(int timesToLaunch) {
            this.timesToLaunch = timesToLaunch;
            return this;
        }

        public DefaultBuilder title(String title) {
            this.title = title;
            return this;
        }

        /** A null label leaves the button out. */
        public DefaultBuilder notNowButton(String notNowButton) {
            this.notNowButton = notNowButton;
            return this;
        }

        public DefaultBuilder rateButton(String rateButton) {
            this.rateButton = rateButton;
            return this;
        }

        /** Counts this launch, and shows the dialog when it is the timesToLaunch-th. */
        public void appLaunched() {
            SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            int launches = prefs.getInt("launches", 0) + 1;
            prefs.edit().putInt("launches", launches).apply();
            if (launches != timesToLaunch) {
                return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setPositiveButton(rateButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        }
                    });
            if (notNowButton != null) {
                dialog.setNegativeButton(notNowButton, null);
            }
            dialog.show();
        }
    }
}
