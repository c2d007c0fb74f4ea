package thm.djplayer.musicmixer.MitUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import thm.djplayer.musicmixer.R;

public class PlayStoreGo {

    /**
     * Opens the store page of a package in the store app, or at the store's web address when
     * nothing takes the market intent.
     */
    public static void onClickToGoPlayStore(Context context, String packageName) {
        try {
            // The market: scheme opens only when an app handles it; otherwise startActivity throws
            // ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Log.e("PlayStoreGo", "no store app: " + e.getMessage());
            // The web address for a browser. This second start is not guarded.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void onClickPrivacy(Context context) {
        // R.string.privacy_url must parse to an address some app can view.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.privacy_url))));
    }
}
