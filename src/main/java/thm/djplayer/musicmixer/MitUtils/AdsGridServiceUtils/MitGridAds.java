/*
 * Fetches a JSON list of promoted apps on a background thread, then, on the main thread, points
 * both static lists at the result and calls the activity back. The activity passed to the
 * constructor must implement OnMitAdsLoad, or the cast in the main-thread step throws. Any
 * IOException or JSONException is only logged, so the lists keep their earlier values.
 */
package thm.djplayer.musicmixer.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import thm.djplayer.musicmixer.R;

/**
 * Loads the promoted apps from the promotion server at R.string.promotion_server_url, off the
 * main thread, then fills both lists and tells the activity on the main thread. A failed load
 * leaves the lists as they were.
 */
public class MitGridAds {

    /**
     * Implemented by the activity given to MitGridAds; called on the main thread once both lists
     * hold a fresh load.
     */
    public interface OnMitAdsLoad {
        void onMitGridLoading();
    }

    private static final String TAG = "MitGridAds";
    // Null until a list has loaded.
    public static ArrayList<AdData> arrMainPageAdData;
    /**
     * Starts empty, unlike the main list; after a load it is the same list object as
     * arrMainPageAdData.
     */
    public static ArrayList<AdData> arrExitAppAdData = new ArrayList<>();

    public MitGridAds(final Activity activity) {
        final String address = activity.getString(R.string.promotion_server_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<AdData> apps = load(address);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both fields are set here, on the main thread, so code running there
                            // sees them change together.
                            arrMainPageAdData = apps;
                            arrExitAppAdData = apps;
                            ((OnMitAdsLoad) activity).onMitGridLoading();
                        }
                    });
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "promoted apps not loaded from " + address + ": " + e);
                }
            }
        }).start();
    }

    /**
     * Expects a body such as {"apps":[{"app_name":...,"package_name":...}]}; a missing key in any
     * entry throws JSONException and no partial list is returned.
     */
    private static ArrayList<AdData> load(String address) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Each timeout is 5000 ms, so a silent server fails the load after about five seconds per
        // stage.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            JSONArray apps = new JSONObject(body.toString("UTF-8")).getJSONArray("apps");
            ArrayList<AdData> list = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                list.add(new AdData(app.getString("app_name"), app.getString("package_name")));
            }
            return list;
        } finally {
            connection.disconnect();
        }
    }
}
