/*
 * Shows the promoted apps loaded by MitGridAds in a grid and sends a tapped entry to its store
 * page.
 */
package thm.djplayer.musicmixer.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import thm.djplayer.musicmixer.MitUtils.PlayStoreGo;
import thm.djplayer.musicmixer.R;

/**
 * Lists the loaded promoted apps in a grid; a tap opens that app's store page. With no list
 * loaded the grid is empty.
 */
public class TrendingAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trending_app_activity);
        // Read once here: a list that finishes loading after this screen opens shows only when the
        // screen is created again; null becomes an empty list so the grid shows nothing.
        final List<AdData> apps = MitGridAds.arrMainPageAdData != null
                ? MitGridAds.arrMainPageAdData : new ArrayList<AdData>();
        GridView adsGridView = findViewById(R.id.ads_gridview);
        adsGridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, apps));
        adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter was built from, so the tapped name
                // and the opened package match.
                PlayStoreGo.onClickToGoPlayStore(TrendingAppActivity.this, apps.get(i).getPackage_name());
            }
        });
    }
}
