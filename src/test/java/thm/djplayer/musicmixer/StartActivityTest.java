/*
 * Robolectric tests drive the start screen and its settings screen through clicks, then check the
 * intents they started, the dialogs and toasts they showed, and when the rating prompt appears.
 * The start helper builds a fully resumed activity. The tap helper clicks a view, runs the main
 * looper and returns only the intent that click started. Within one test, each start call counts
 * as another launch of the app. Robolectric resets application state between tests, so each test
 * begins counting from nothing.
 */
package thm.djplayer.musicmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import thm.djplayer.musicmixer.MitUtils.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The market address the rating paths must open; tests compare the started intent's data
     * string to it exactly.
     */
    private static final String STORE_PAGE = "market://details?id=" + BuildConfig.APPLICATION_ID;

    /**
     * setup() carries the activity through create, start, resume and visible, so its views, and
     * any dialog shown at launch, exist when this returns.
     */
    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    static Intent tap(Activity activity, int id) {
        // Clearing first drops intents from launch or earlier taps, so a null result means the
        // click itself started nothing.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        // Idling runs any work the click posted to the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensTheDeckScreen() {
        assertEquals(Main_dj_studio.class.getName(), tap(start(), R.id.btn_start).getComponent().getClassName());
    }

    @Test
    public void privacyOpensThePolicyOnlineAndToastsOffline() {
        StartActivity activity = start();
        Intent browser = tap(activity, R.id.layout_policy);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.privacy_url), browser.getDataString());

        // A null active network makes the device look offline for the second tap on the same
        // activity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, the tap starts nothing and only a toast appears.
        assertNull(tap(activity, R.id.layout_policy));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheStoreAddressInAChooser() {
        Intent chooser = tap(start(), R.id.layout_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent inside its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=" + BuildConfig.APPLICATION_ID));
    }

    @Test
    public void settingsShowTheVersionAndRateTheApp() {
        Intent intent = tap(start(), R.id.layout_setting);
        // The intent the tap started is passed in, so the settings screen launches as it would
        // from the start screen.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        TextView version = settings.findViewById(R.id.txt_version);
        assertTrue(version.getText().toString().contains(BuildConfig.VERSION_NAME));
        assertEquals(STORE_PAGE, tap(settings, R.id.layout_rate).getDataString());

        // With no store app, only a browser takes the store's web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The registered intent must match the one the settings screen builds, or the shadow
        // package manager will not resolve it.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getDataString(), tap(settings, R.id.layout_rate).getDataString());
    }

    @Test
    public void exitDialogNoStaysYesFinishesAndTheLinkOpensThePolicy() {
        StartActivity activity = start();
        activity.findViewById(R.id.layout_exit_app).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView privacy = dialog.findViewById(R.id.privacy);
        // The privacy link is drawn underlined, checked by masking the underline bit out of the
        // paint flags.
        assertTrue((privacy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        privacy.performClick();
        assertEquals(activity.getString(R.string.privacy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Back press must build a new dialog rather than reuse the dismissed one, as assertNotSame
        // checks.
        activity.onBackPressed();
        Dialog onBack = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, onBack);
        onBack.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPromptShowsOnTheThirdLaunchOnly() {
        start();
        start();
        // Two launches raise no alert dialog, so the prompt is tied to the launch count, not to
        // every start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        StartActivity third = start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate App", shadowOf(prompt).getTitle().toString());
        // Only the rate choice is offered; the negative button exists but is GONE.
        assertEquals(View.GONE, prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE_PAGE, shadowOf(third).getNextStartedActivity().getDataString());
        // A fourth launch adds no dialog, so the latest alert is still the third launch's prompt.
        start();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storageAccessIsAskedAgainAfterADenialOnlyWhereARationaleIsDue() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        Intent denial = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED});
        // Each round builds a fresh activity, which asks for read-storage access at launch: first
        // with no rationale due, then with one due.
        for (boolean rationale : new boolean[] {false, true}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(storage[0], rationale);
            StartActivity activity = start();
            Intent ask = shadowOf(activity).getNextStartedActivity();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
            // The denial arrives as the result of the activity's own permission request intent.
            shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, denial);
            Intent again = shadowOf(activity).getNextStartedActivity();
            // A second request must follow only when a rationale is due; otherwise the next intent
            // is null or some other action.
            assertEquals(rationale, again != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(again.getAction()));
        }
    }
}
