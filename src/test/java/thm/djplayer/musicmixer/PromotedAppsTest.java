/*
 * Runs an HTTP server at the host, port and path of promotion_server_url that answers with a file
 * under stubs/promotion-server, then checks what the start screen's grid, its exit dialog and the
 * trending screen show and open. The list lives in MitGridAds' static fields, so each test resets
 * them first and waits on them after the start screen opens. One test runs with no server and
 * checks that the screens hide or empty their grids and Start still works.
 */
package thm.djplayer.musicmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import thm.djplayer.musicmixer.MitUtils.AdsGridServiceUtils.MitGridAds;
import thm.djplayer.musicmixer.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

/** The promoted apps, loaded from the stand-in list served at the setting's address. */
@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {

    private HttpServer server;

    /**
     * Puts the lists back to their initial state, no main list and an empty exit list, so one
     * test's load cannot show in another.
     */
    @Before
    public void forgetEarlierLists() {
        MitGridAds.arrMainPageAdData = null;
        MitGridAds.arrExitAppAdData = new ArrayList<>();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 frees the port at once for the next test's server.
            server.stop(0);
        }
    }

    private void serveTheStandInList() throws IOException {
        URL address = new URL(RuntimeEnvironment.getApplication().getString(R.string.promotion_server_url));
        // The file is found by the address's path under stubs/promotion-server, read relative to
        // the working directory.
        final byte[] list = Files.readAllBytes(Paths.get("stubs/promotion-server" + address.getPath()));
        // Bound to the address's own host and port, so the app's unchanged URL reaches this
        // server.
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext(address.getPath(), exchange -> {
            // The exact length is sent so the body ends where the loader's read loop sees -1.
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
    }

    /** Starts the start screen and gives the loader's thread up to two seconds to answer. */
    private StartActivity startAndWaitForTheList() throws InterruptedException {
        StartActivity activity = StartActivityTest.start();
        // 40 rounds of 50 ms cap the wait at two seconds; each idle runs the main-thread step that
        // sets the lists, and the loop stops once the main list is set. With no server it waits
        // the full two seconds.
        for (int i = 0; i < 40 && MitGridAds.arrMainPageAdData == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String nameAt(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh row.
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    @Test
    public void theGridShowsTheAppsAndATapOpensThatAppsStorePage() throws Exception {
        serveTheStandInList();
        StartActivity activity = startAndWaitForTheList();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_adstext).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Beat Pads", nameAt(grid, 0));
        assertEquals("Voice Recorder", nameAt(grid, 1));
        // Drops activities started earlier so the next one read is the tap's.
        shadowOf(activity).clearNextStartedActivities();
        grid.performItemClick(null, 1, 1);
        // The market address shows the first intent was started without falling back to the web
        // address.
        assertEquals("market://details?id=com.example.voicerecorder",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theExitDialogAndTheTrendingScreenListTheApps() throws Exception {
        serveTheStandInList();
        StartActivity activity = startAndWaitForTheList();
        // Back opens the exit dialog, whose grid shows the exit list, the same object as the main
        // list after a load.
        activity.onBackPressed();
        GridView exitGrid = ShadowDialog.getLatestDialog().findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, exitGrid.getVisibility());
        assertEquals("Voice Recorder", nameAt(exitGrid, 1));

        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class,
                StartActivityTest.tap(activity, R.id.layout_trending_app)).setup().get();
        GridView grid = trending.findViewById(R.id.ads_gridview);
        assertEquals("Beat Pads", nameAt(grid, 0));
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.example.beatpads",
                shadowOf(trending).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheServerNothingIsShownAndTheStartScreenWorks() throws Exception {
        StartActivity activity = startAndWaitForTheList();
        assertNull(MitGridAds.arrMainPageAdData);
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, exit.findViewById(R.id.ads_gridview).getVisibility());
        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class,
                StartActivityTest.tap(activity, R.id.layout_trending_app)).setup().get();
        assertEquals(0, ((GridView) trending.findViewById(R.id.ads_gridview)).getAdapter().getCount());
        assertEquals(Main_dj_studio.class.getName(),
                StartActivityTest.tap(activity, R.id.btn_start).getComponent().getClassName());
    }
}
