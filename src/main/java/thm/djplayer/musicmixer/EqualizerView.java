/*
 * Opens an Android Equalizer on the audio session id passed in the starting intent and drives its
 * bands from seek bars. onCreate sets up a full-screen, screen-on window and a banner ad, then
 * calls init, which builds the Equalizer, seeds each bar from the current band level and enables
 * the effect. Later bar moves are mapped back to bands by view id, with progress and level kept
 * 1500 millibels apart.
 */
package thm.djplayer.musicmixer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EqualizerView extends Activity implements SeekBar.OnSeekBarChangeListener{

    AdView adView;
    private Equalizer mEqualizer;
    SeekBar[] sb_band;
    int mNumberOfBands, mAudioSessionID;
    final String LOG_TAG = "myLogs";
    short band = 0;
    int[] bands = new int[2];
    short[] mBandLevelRange = new short[2];
    /**
     * Seek bar view ids in band order; a bar's position in this array is the band number passed to
     * the Equalizer.
     */
    final int[] mSeekBarBandId = new int[] { R.id.sb_band1, R.id.sb_band2,
            R.id.sb_band3, R.id.sb_band4, R.id.sb_band5 };
    MediaPlayer mPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.equalizer_view);


        adView=findViewById(R.id.banner_adView);
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });


        init();
    }

    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void init() {
        // The extra key is prefixed with Main_dj_studio.pack; -1 is the default when the caller
        // sent no session id.
        mAudioSessionID = getIntent().getIntExtra(Main_dj_studio.pack + "audioSessionId", -1);
        Log.d(LOG_TAG, "id = " + mAudioSessionID);
        // Without a session there is nothing to attach to, so the screen closes with RESULT_OK and
        // no Equalizer is built.
        if (mAudioSessionID == -1) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        // Priority 0 on the caller's audio session; the band count comes from the device's
        // equalizer rather than being fixed.
        mEqualizer = new Equalizer(0, mAudioSessionID);
        mNumberOfBands = mEqualizer.getNumberOfBands();
        sb_band = new SeekBar[mNumberOfBands];

        for (int i = 0; i < mNumberOfBands; i++) {
            sb_band[i] = findViewById(mSeekBarBandId[i]);
            // Levels are millibels and may be negative, so 1500 is added to give progress: level
            // -1500 becomes 0, level 300 becomes 1800. The listener is attached only on the next
            // line, so seeding progress here does not write back.
            sb_band[i].setProgress(mEqualizer.getBandLevel((short) i) + 1500);
            sb_band[i].setOnSeekBarChangeListener(this);
        }

        mBandLevelRange = mEqualizer.getBandLevelRange();
        Log.d(LOG_TAG, "band level range:" + mBandLevelRange[0] + " " + mBandLevelRange[1]);
        // Logging only: prints each band's frequency range and level, with band advanced once per
        // pass to match i.
        for (short i=0; i<mEqualizer.getNumberOfBands(); i++){
            bands = mEqualizer.getBandFreqRange(band);
            Log.d(LOG_TAG, "band " + i + " range:"
                    + mEqualizer.getBandFreqRange(band)[0] + " "
                    + mEqualizer.getBandFreqRange(band)[1]);
            Log.d(LOG_TAG, "band " + i + " level:"
                    + mEqualizer.getBandLevel(band));
            band++;
        }

        Log.d(LOG_TAG, "enabled = " + mEqualizer.getEnabled());
        // The effect is turned on only after the bars are seeded and wired; the logs around this
        // show the state before and after.
        mEqualizer.setEnabled(true);
        Log.d(LOG_TAG, "enabled = " + mEqualizer.getEnabled());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Finds the band by matching the bar's id in mSeekBarBandId and writes progress minus
        // 1500, so progress 2000 gives 500 mB. fromUser is ignored, so changes made by code also
        // update the band.
        for (int i = 0; i < mNumberOfBands; i++) {
            if (seekBar.getId() == mSeekBarBandId[i]) {
                Log.d(LOG_TAG, "i=" + i);
                mEqualizer.setBandLevel((short) i, (short) (progress - 1500));
                return;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void Back(View view) {

        setResult(RESULT_OK);
        finish();
    }



    @Override
    protected void onPause() {

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();



    }

    /**
     * Finishes without setResult, so the caller gets the default RESULT_CANCELED instead of the
     * RESULT_OK that Back sends.
     */
    @Override
    public void onBackPressed(){
        finish();
    }

}
