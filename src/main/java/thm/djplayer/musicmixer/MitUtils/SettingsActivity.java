/*
 * Fills in the version line and makes the rate row open this app's own store page.
 */
package thm.djplayer.musicmixer.MitUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import thm.djplayer.musicmixer.BuildConfig;
import thm.djplayer.musicmixer.R;

/**
 * Shows the app's version and a row that opens the app's store page for rating.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        TextView txtVersion = findViewById(R.id.txt_version);
        // The version string resource is formatted with VERSION_NAME as its argument.
        txtVersion.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
        findViewById(R.id.layout_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // APPLICATION_ID is this build's package name, the id the store page is found by.
                PlayStoreGo.onClickToGoPlayStore(SettingsActivity.this, BuildConfig.APPLICATION_ID);
            }
        });
    }
}
