package thm.djplayer.musicmixer.MitUtils;

import android.app.Application;

/**
 * Keeps the application's context for the helpers that have none of their own, such as
 * ConnectivityReceiver.
 */
public class MixerApplication extends Application {

    private static MixerApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the application's onCreate has run.
        instance = this;
    }

    public static MixerApplication getInstance() {
        return instance;
    }
}
