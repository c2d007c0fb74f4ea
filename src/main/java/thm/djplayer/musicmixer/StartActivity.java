/*
 * Serves as the launch screen: it sets up a rating prompt and the mobile ads SDK, wires its
 * buttons, and asks for read access to external storage. Clicks are routed by view id in onClick
 * to Main_dj_studio, other app screens, the privacy page or a share chooser. The ads grid here is
 * filled in onMitGridLoading, the MitGridAds.OnMitAdsLoad callback, from the static list
 * MitGridAds.arrMainPageAdData. Both the exit button and the back key open the same exit dialog,
 * which closes the activity only when Yes is pressed.
 */
package thm.djplayer.musicmixer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.kila.apprater_dialog.lars.AppRater;

import thm.djplayer.musicmixer.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import thm.djplayer.musicmixer.MitUtils.AdsGridServiceUtils.MitGridAds;
import thm.djplayer.musicmixer.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import thm.djplayer.musicmixer.MitUtils.ConnectivityReceiver;
import thm.djplayer.musicmixer.MitUtils.PlayStoreGo;
import thm.djplayer.musicmixer.MitUtils.SettingsActivity;
import thm.djplayer.musicmixer.MitUtils.UnderlineTextView;
import thm.djplayer.musicmixer.MitUtils.iboxconst;

public class StartActivity extends AppCompatActivity implements View.OnClickListener, MitGridAds.OnMitAdsLoad {

    ImageView btnStart;
    LinearLayout layoutTrendingApp, layoutExitApp, layoutPolicy, layoutShare, layoutSetting, layoutAdstext;
    MitGridAds mitAdsLibs;
    GridView adsGridView;
    Activity activity;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage permission
     * reply.
     */
    private static final int REQUEST_READ_STORAGE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports this launch to AppRater, passing 3 as the launch count for its default rate
        // dialog titled "Rate App".
        new AppRater.DefaultBuilder(this, getPackageName())
                .showDefault()  //To Make Default Dialog
                .timesToLaunch(3)
                .title("Rate App")
                .notNowButton(null)
                .rateButton("I want to rate")
                .appLaunched();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_layout);
        // The ads SDK is initialised with the app id string resource; MitGridAds is created only
        // after findID because onMitGridLoading uses adsGridView and layoutAdstext, which findID
        // assigns.
        MobileAds.initialize(this, getString(R.string.APP_ID));
        activity=this;
        findID();
        mitAdsLibs = new MitGridAds(activity);
        // Permission is requested only when not already granted; the answer arrives in
        // onRequestPermissionsResult with REQUEST_READ_STORAGE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_STORAGE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode){
            case REQUEST_READ_STORAGE :
                // A grant needs no further action. On denial the permission is asked for again
                // only when the system says a rationale should be shown; after a denial with
                // "don't ask again" that returns false and nothing more happens.
                if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
                }
                else if(grantResults[0] == PackageManager.PERMISSION_DENIED){
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setMessage("This permission is important to record audio.")
                                .setTitle("Important permission required");

                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //re-request
                                ActivityCompat.requestPermissions(StartActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        REQUEST_READ_STORAGE);
                            }
                        });
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_READ_STORAGE);
                    }
                }
        }
    }



    /**
     * Binds the views from start_layout and makes this activity the click listener for the start
     * button and the five menu layouts; the ads grid and its heading get no listener here and are
     * shown later by onMitGridLoading.
     */
    private void findID() {
        btnStart = findViewById(R.id.btn_start);
        layoutTrendingApp = findViewById(R.id.layout_trending_app);
        layoutExitApp = findViewById(R.id.layout_exit_app);
        layoutPolicy = findViewById(R.id.layout_policy);
        layoutShare = findViewById(R.id.layout_share);
        layoutSetting = findViewById(R.id.layout_setting);
        layoutAdstext = findViewById(R.id.layout_adstext);
        adsGridView = findViewById(R.id.ads_gridview);

        btnStart.setOnClickListener(this);
        layoutTrendingApp.setOnClickListener(this);
        layoutExitApp.setOnClickListener(this);
        layoutPolicy.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // Opens Main_dj_studio on top of this screen, which stays in the back stack.
                startActivity(new Intent(this, Main_dj_studio.class));
                break;

            case R.id.layout_trending_app:
                startActivity(new Intent(getApplicationContext(), TrendingAppActivity.class));
                break;

            case R.id.layout_exit_app:
                showOnBackAdsDialog();
                break;

            case R.id.layout_policy:
                // The privacy page opens only when ConnectivityReceiver reports a connection;
                // otherwise a short toast explains why nothing opened.
                if (ConnectivityReceiver.isConnected()) {
                    PlayStoreGo.onClickPrivacy(activity);
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layout_share:
                // Plain-text share of iboxconst.strShareText through a system chooser; a failure
                // to start it is caught and only printed, so the tap then does nothing.
                Intent sendShareIntent = new Intent(Intent.ACTION_SEND);
                sendShareIntent.setType("text/*");
                sendShareIntent.putExtra(Intent.EXTRA_TEXT, iboxconst.strShareText);
                try {
                    startActivity(Intent.createChooser(sendShareIntent, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.layout_setting:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showOnBackAdsDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onMitGridLoading() {
        // The grid and its heading stay hidden unless the main-page ad list exists. Each tap reads
        // the package name at the tapped index of that same list and opens its store page through
        // PlayStoreGo.
        if (MitGridAds.arrMainPageAdData != null) {
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_griditem, MitGridAds.arrMainPageAdData);
            adsGridView.setAdapter(adapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    final String package_name = MitGridAds.arrMainPageAdData.get(i).getPackage_name();
                    PlayStoreGo.onClickToGoPlayStore(activity, package_name);
                }
            });
        }
    }

    /**
     * Builds a fresh exit dialog on each call. It cannot be closed by back or an outside touch, so
     * only No or Yes dismisses it.
     */
    public void showOnBackAdsDialog() {

        final Dialog adsDialog = new Dialog(activity);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View adsDialogLayout = LayoutInflater.from(activity).inflate(R.layout.layout_onbackdialog, null);

        ImageView btnNo = adsDialogLayout.findViewById(R.id.btn_no_backadsdialog);
        ImageView btnYes = adsDialogLayout.findViewById(R.id.btn_yes_backadsdialog);
        LinearLayout layoutAdsText = adsDialogLayout.findViewById(R.id.layout_bdadstext);
        GridView adsGrid = adsDialogLayout.findViewById(R.id.ads_gridview);

        UnderlineTextView privacyPolicy = adsDialogLayout.findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(activity);
            }
        });

        adsDialog.setContentView(adsDialogLayout);
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();

        // Copies the shown window's attributes and overrides only the size, so the dialog spans
        // the full screen width and is as tall as its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = adsDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // The exit ads grid and its heading appear only with a connection and at least one entry
        // in arrExitAppAdData; otherwise the dialog shows just the buttons and the privacy link.
        if (ConnectivityReceiver.isConnected()&&MitGridAds.arrExitAppAdData.size()!=0) {
            adsGrid.setVisibility(View.VISIBLE);
            layoutAdsText.setVisibility(View.VISIBLE);
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(activity, R.layout.ads_griditem, MitGridAds.arrExitAppAdData);
            adsGrid.setAdapter(adsGridAdapter);

            adsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String package_name = MitGridAds.arrExitAppAdData.get(i).getPackage_name();
                    PlayStoreGo.onClickToGoPlayStore(activity, package_name);
                }
            });
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsDialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before finishing so its window is not left attached to a
                // finishing activity.
                adsDialog.dismiss();
                activity.finish();
            }
        });
    }
}
