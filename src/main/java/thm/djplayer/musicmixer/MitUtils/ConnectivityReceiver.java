package thm.djplayer.musicmixer.MitUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    /**
     * True when the active network is connected or connecting, asked through the application's
     * context.
     */
    public static boolean isConnected() {
        // Needs MixerApplication.onCreate to have run; before it, getInstance returns null.
        ConnectivityManager cm = (ConnectivityManager) MixerApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as not connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
