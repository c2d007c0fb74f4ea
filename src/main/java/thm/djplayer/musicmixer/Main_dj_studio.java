/*
 * Runs a two-deck DJ mixing screen with two looping MediaPlayer decks, six toggleable loop
 * players, a SoundPool effect pad with pitch control and two scratch samples. onCreate builds
 * everything through init, which frees any players left in the static arrays, creates new ones
 * from raw resources, and routes all touch and slider events to this activity. onTouch dispatches
 * touches by view id. Slider changes go through onProgressChanged into volume helpers that combine
 * each deck's level slider with the crossfader. Loading a track or opening the equalizer starts
 * another activity with request code 1 and sets goToSD so onPause keeps playback running;
 * onActivityResult then swaps the chosen file into the deck named by index.
 */
package thm.djplayer.musicmixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.media.audiofx.Equalizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Arrays;

public class Main_dj_studio extends Activity implements
		OnLoadCompleteListener, OnTouchListener, OnSeekBarChangeListener {

	// ивенты кнопок
	ImageView ivFxLeft, ivFxRight, ivLoadLeft, ivLoadRight, ivPlayLeft,
			ivPlayRight, ivStopLeft, ivStopRight, ivRecordLeft, ivRecordRight;
	/**
	 * Plays the current effect and shows its name from mFx; init gives it a typeface loaded from
	 * an asset font.
	 */
	Button btnFx;

	// кабинет эколайзеров
	private final String LOG_TAG = "myLogs";
	private Equalizer mEqualizer;
	int mNumberOfBands;

	// регуляторы громкости и высоты звука
	SeekBar sbCrossVolume, sbVolumeA, sbVolumeB, sbPitchFX;

	// звуковые бэкграундые переменные
	public static String pack;
	String[] mFx, mMusic;
	SoundPool sp, sp2, spFX;
	MediaPlayer mpFX;
	static final int SOUNDS_COUNT = 2;
	static final int LOOP_COUNT = 6;
	/**
	 * Static, so the players outlive one activity instance; init releases any slot still set
	 * before filling it, and onDestroy nulls every slot.
	 */
	static MediaPlayer[] mPlayers = new MediaPlayer[SOUNDS_COUNT];
	static MediaPlayer[] mPlayerLoop = new MediaPlayer[LOOP_COUNT];
	/**
	 * Set by onPause for each deck it paused and cleared by onResume after restarting that deck;
	 * static like the players.
	 */
	static boolean[] playflag = new boolean[SOUNDS_COUNT];
	/**
	 * streamFX is the stream id from the last spFX.play and is the target of setRate; FX,
	 * leftscratch and rightscratch are sample ids returned by SoundPool.load.
	 */
	int maxCrossVolume, maxVolume, leftscratch, rightscratch, streamFX, FX;

	// презагрузка и одновление гуи
	private static final String TAG = "DJ Mix InApp";
	final int[] GUI1ID = { R.drawable.bg_songround_g, R.drawable.bg_songround_p, R.drawable.bg};
	ImageView[] changingGUI = new ImageView[SOUNDS_COUNT];
	final int[] changingGUIID = { R.id.iv_record1, R.id.iv_record2};

	// переменные
	int currentFX = 0; // начальный звук автоматом в плеере
	AudioManager mAudioManager;
	int[] currentMusic = new int[SOUNDS_COUNT]; // начальный звук в списке
	/**
	 * Indexed by currentFX, which walks the names in fx_array, so that resource must not list more
	 * entries than the 14 ids here.
	 */
	final int[] fxId = { R.raw.fx1, R.raw.fx2, R.raw.fx3, R.raw.fx4, R.raw.fx5,
			R.raw.fx6, R.raw.fx7, R.raw.fx8, R.raw.fx9, R.raw.fx10, R.raw.fx11,
			R.raw.fx12, R.raw.fx13, R.raw.fx14 };
	Animation rotateA, rotateB;
	boolean goToSD = false; // true, пока открыта другая активность
	int index = 0; // Определяет нажатие на кнопку загрузить песню (левое или
					// правое плечё)
	private String url; // Путь выбранной песни
	RelativeLayout backLayout;
	boolean isDefaultPreset = true;
	boolean isDefaultSkin = true;
	/**
	 * Same role as playflag, but for the six loop players.
	 */
	static boolean[] loopflag = new boolean[LOOP_COUNT];
	ImageView[] ivLoop = new ImageView[LOOP_COUNT];
	/**
	 * Position i pairs with mPlayerLoop[i] and loopSoundID[i]; onTouch finds the touched loop by
	 * matching the view id against this list.
	 */
	final int[] ivLoopID = { R.id.iv_loop1, R.id.iv_loop2, R.id.iv_loop3,
			R.id.iv_loop4, R.id.iv_loop5, R.id.iv_loop6, };

	ImageView[] iv_btns = new ImageView[SOUNDS_COUNT];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature has to be requested before setContentView, and init runs after
		// setContentView because it looks up views in the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.new_dj_studio);


		init();

		adView = findViewById(R.id.banner_adView);


		// The banner is only asked to load while a network is connected or connecting; the
		// listener below only logs load success or failure.
		if (isOnline()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLoaded() {
				Log.e("TAG", "onAdLoaded: loaded");

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("TAG", "onAdFailedToLoad: fail");

			}

			@Override
			public void onAdClosed() {
			}
		});

	}


	/**
	 * getActiveNetworkInfo returns null when no network is active, which counts as offline here.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}


	// функции эквалайзера
	public void eqA(View v) {
		// Hands deck A's audio session id to the equalizer screen under a key prefixed with pack;
		// goToSD keeps the decks playing while that screen is in front. eqB does the same for deck
		// B.
		Intent intent = new Intent(this, EqualizerView.class);
		intent.putExtra(pack + "audioSessionId",
				mPlayers[0].getAudioSessionId());
		goToSD = true;
		Log.d(LOG_TAG, "id = " + mPlayers[0].getAudioSessionId());
		startActivityForResult(intent, 1);
	}

	public void eqB(View v) {
		Intent intent = new Intent(this, EqualizerView.class);
		intent.putExtra(pack + "audioSessionId",
				mPlayers[1].getAudioSessionId());
		goToSD = true;
		Log.d(LOG_TAG, "id = " + mPlayers[1].getAudioSessionId());
		startActivityForResult(intent, 1);
	}

	/** Releases the media players * */
	@SuppressWarnings("deprecation")
	private void releaseMP() {
		// Releases and nulls both decks, the effect player and all six loop players; each release
		// has its own catch, so one failure does not stop the others.
		for (int i = 0; i < mPlayers.length; i++) {
			if (mPlayers[i] != null) {
				try {
					mPlayers[i].release();
					mPlayers[i] = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (mpFX != null) {
			try {
				mpFX.release();
				mpFX = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < mPlayerLoop.length; i++) {
			if (mPlayerLoop[i] != null) {
				try {
					mPlayerLoop[i].release();
					mPlayerLoop[i] = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void releaseMPLoops() {
		for (int i = 0; i < mPlayerLoop.length; i++) {
			if (mPlayerLoop[i] != null) {
				try {
					mPlayerLoop[i].release();
					mPlayerLoop[i] = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void init() {

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The player arrays are static, so players left by an earlier instance of this activity
		// are released before new ones take the slots.
		releaseMP();
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// подготовка пула
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Each pool is created for one stream at a time. All three share this activity as load
		// listener, whose callback does nothing.
		sp.setOnLoadCompleteListener(this);
		sp2 = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sp2.setOnLoadCompleteListener(this);
		// спул дрон
		spFX = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		spFX.setOnLoadCompleteListener(this);
		// FX keeps the sample id of the current effect; onTouch unloads it and loads a new one
		// whenever the effect changes.
		FX = spFX.load(this, R.raw.fx1, 1);
		// ДЛЯ ИЗМЕНЕНИЯ ДРОН-СТРИМА ВЫЗЫВАТЬ spFX.load(this, R.raw.fx1, 1)

		// подготовка скретчей
		leftscratch = sp.load(this, R.raw.scratch3, 1);
		rightscratch = sp2.load(this, R.raw.scratch4, 1);

		// анимация вращения
		rotateA = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateB = AnimationUtils.loadAnimation(this, R.anim.rotate);

		mpFX = MediaPlayer.create(this, fxId[0]);

		// фабричный способ заполнение списков

		mFx = getResources().getStringArray(R.array.fx_array); // кнопка фх
		// мюзика
		mMusic = getResources().getStringArray(R.array.music_array);

		// регулировка громкости
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		maxCrossVolume = maxVolume * 2 + 1;

		// FILL FLAG VARIABLE FALSE
		Arrays.fill(loopflag, false);

		// Each deck starts on its bundled beat from sounds_id and loops; a file picked later
		// replaces the player in onActivityResult.
		for (int i = 0; i < mPlayers.length; i++) {
			mPlayers[i] = MediaPlayer.create(this, sounds_id[i]);
			mPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayers[i].setLooping(true);
		}

		// Loop players are created up front and only started or paused by their buttons.
		for (int i = 0; i < mPlayerLoop.length; i++) {
			mPlayerLoop[i] = MediaPlayer.create(this, loopSoundID[i]);
			mPlayerLoop[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayerLoop[i].setLooping(true);
		}

		// эквалайзеры
		mEqualizer = new Equalizer(0, mPlayers[0].getAudioSessionId());
		// The equalizer is attached to deck A's session only to read the band count; with any
		// count other than five, both equalizer buttons are hidden.
		mNumberOfBands = mEqualizer.getNumberOfBands();
		Log.d(LOG_TAG, "mn " + mNumberOfBands);
		if (mNumberOfBands != 5) {
			ImageView btn_eqB = findViewById(R.id.btn_eqB);
			ImageView btn_eqA = findViewById(R.id.btn_eqA);
			btn_eqA.setVisibility(View.INVISIBLE);
			btn_eqB.setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < ivLoop.length; i++) {
			ivLoop[i] = findViewById(ivLoopID[i]);
			ivLoop[i].setOnTouchListener(this);
		}
		ivFxLeft = findViewById(R.id.iv_fx_left);
		ivFxRight = findViewById(R.id.iv_fx_right);
		ivLoadLeft = findViewById(R.id.iv_loadA);
		ivLoadRight = findViewById(R.id.iv_loadB);
		ivPlayLeft = findViewById(R.id.iv_playA);
		ivPlayRight = findViewById(R.id.iv_playB);
		ivStopLeft = findViewById(R.id.iv_stopA);
		ivStopRight = findViewById(R.id.iv_stopB);
		ivRecordLeft = findViewById(R.id.iv_record1);
		ivRecordRight = findViewById(R.id.iv_record2);
		btnFx = findViewById(R.id.btn_fx);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"Watchword_bold_demo.ttf");
		btnFx.setTypeface(tf);
		btnSync = findViewById(R.id.btn_sync);

		// ивенты касания кнопок
		ivFxLeft.setOnTouchListener(this);
		ivFxRight.setOnTouchListener(this);
		ivLoadLeft.setOnTouchListener(this);
		ivLoadRight.setOnTouchListener(this);
		ivPlayLeft.setOnTouchListener(this);
		ivPlayRight.setOnTouchListener(this);
		ivStopLeft.setOnTouchListener(this);
		ivStopRight.setOnTouchListener(this);
		ivRecordLeft.setOnTouchListener(this);
		ivRecordRight.setOnTouchListener(this);
		btnFx.setOnTouchListener(this);
		btnSync.setOnTouchListener(this);

 
		// регулятор стерео, громкость А, громкость Б

		sbCrossVolume = findViewById(R.id.sb_AB_volume);
		sbVolumeA = findViewById(R.id.sb_levelA_volume);
		sbVolumeB = findViewById(R.id.sb_levelB_volume);
		sbPitchFX = findViewById(R.id.sb_pitch_fx);

		sbVolumeA.setMax(maxVolume);
		sbVolumeB.setMax(maxVolume);

		// The crossfader runs 0 to 100 and starts centred. The level sliders run 0 to maxVolume,
		// starting at 85% for A and 15% for B; with maxVolume 15, A starts at (int)12.75 = 12 and
		// B at (int)2.25 = 2.
		sbCrossVolume.setMax(100);
		sbCrossVolume.setProgress(50);

		sbVolumeA.setProgress((int) (0.85f * maxVolume));
		sbVolumeB.setProgress((int) (0.15f * maxVolume));

		sbCrossVolume.setOnSeekBarChangeListener(this);
		sbVolumeA.setOnSeekBarChangeListener(this);
		sbVolumeB.setOnSeekBarChangeListener(this);
		sbPitchFX.setOnSeekBarChangeListener(this);

		// Applies the initial slider values to both decks; this has to follow the slider setup,
		// since setCurrentVolume reads all three sliders.
		setCurrentVolume(0);
		setCurrentVolume(1);

		Arrays.fill(playflag, false);

		// скин
		backLayout = findViewById(R.id.back_layout);
		for (int i = 0; i < changingGUI.length; i++)
			changingGUI[i] = findViewById(changingGUIID[i]);

	}

	/**
	 * Routes each slider by id. The pitch slider maps progress to a playback rate of 2 × progress
	 * / 100, so 50 gives 1.0 and 100 gives 2.0, applied to the last effect stream started.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.sb_pitch_fx:
			spFX.setRate(streamFX, 2 * progress / 100f);
			break;
		case R.id.sb_AB_volume:
			cross_volume(progress);
			break;
		case R.id.sb_levelA_volume:
			level_volume(progress, 0);
			break;
		case R.id.sb_levelB_volume:
			level_volume(progress, 1);
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Recomputes both decks from the crossfader: deck A gets its level times (1 − cross), deck B
	 * its level times cross. With maxVolume 15, levels 12 and 2 and the fader at 50, A plays at
	 * 0.8 × 0.5 = 0.4 and B at about 0.133 × 0.5 ≈ 0.067. A playing deck is paused, set and
	 * started again; a stopped one is only set.
	 */
	private void cross_volume(int progress) {
		float levelA = (float) sbVolumeA.getProgress() / maxVolume;
		float levelB = (float) sbVolumeB.getProgress() / maxVolume;
		float crossVolume = progress / 100f;

		for (int i = 0; i < mPlayers.length; i++) {
			// если трек сейчас не играет, только выставляем громкость, не запуская его
			if (!mPlayers[i].isPlaying()) {
				switch (i) {
				case 0:
					mPlayers[i].setVolume(levelA * (1 - crossVolume), levelA
							* (1 - crossVolume));

					break;
				case 1:
					mPlayers[i].setVolume(levelB * crossVolume, levelB
							* crossVolume);
					break;
				}

			} else {
				mPlayers[i].pause();
				switch (i) {
				case 0:
					mPlayers[i].setVolume(levelA * (1 - crossVolume), levelA
							* (1 - crossVolume));
					break;
				case 1:
					mPlayers[i].setVolume(levelB * crossVolume, levelB
							* crossVolume);
					break;
				}
				mPlayers[i].start();
			}
		}

	}

	/**
	 * Same split as cross_volume for a single deck, but the level comes straight from the moved
	 * slider's progress and is divided by maxVolume after the fader share is applied; number 0 is
	 * deck A, 1 is deck B.
	 */
	private void level_volume(int volume, int number) {
		float crossVolume = sbCrossVolume.getProgress() / 100f;
		if (mPlayers[number].isPlaying()) {
			mPlayers[number].pause();
			switch (number) {
			case 0:
				mPlayers[number].setVolume((volume * (1 - crossVolume))
						/ maxVolume, (volume * (1 - crossVolume)) / maxVolume);
				break;
			case 1:
				mPlayers[number].setVolume((volume * crossVolume) / maxVolume,
						(volume * crossVolume) / maxVolume);
				break;
			}
			mPlayers[number].start();
		} else {
			switch (number) {
			case 0:
				mPlayers[number].setVolume((volume * (1 - crossVolume))
						/ maxVolume, (volume * (1 - crossVolume)) / maxVolume);
				break;
			case 1:
				mPlayers[number].setVolume((volume * crossVolume) / maxVolume,
						(volume * crossVolume) / maxVolume);
				break;
			}
		}
	}

	private void master_volume(int volume) {
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		changeVolume();
	}

	private void changeVolume() {
		for (int i = 0; i < mPlayers.length; i++) {
			if (mPlayers[i].isPlaying()) {
				mPlayers[i].pause();
				mPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayers[i].start();
			} else {
				mPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		}
	}


	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

	}

	ImageView btnSync;

	/**
	 * Acts only on ACTION_DOWN. A touched loop button is found by id in the first loop and
	 * toggled; loop ids match no case in the switch, which handles every other control. Returning
	 * false leaves the event unconsumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			for (int i = 0; i < LOOP_COUNT; i++) {
				if (v.getId() == ivLoopID[i]) {
					Log.e("Id", "===============>" + i);
					// Each branch toggles one loop. A playing loop is paused and rewound to 0, so
					// its next start is from the top; a stopped one starts. Loops 0 to 2 use the
					// _g images and loops 3 to 5 the _p images.
					if (i == 0) {
						if (mPlayerLoop[i].isPlaying()) {

							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_hover_g);
							if (mPlayerLoop[i].isPlaying()) {
								mPlayerLoop[i].pause();
								mPlayerLoop[i].seekTo(0);
							}
						} else {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_normal_g);
							if (!mPlayerLoop[i].isPlaying())
								mPlayerLoop[i].start();
						}
					} else if (i == 1) {
						if (mPlayerLoop[i].isPlaying()) {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_hover_g);
							if (mPlayerLoop[i].isPlaying()) {
								mPlayerLoop[i].pause();
								mPlayerLoop[i].seekTo(0);
							}
						} else {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_normal_g);
							if (!mPlayerLoop[i].isPlaying())
								mPlayerLoop[i].start();
						}
					} else if (i == 2) {
						if (mPlayerLoop[i].isPlaying()) {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_hover_g);
							if (mPlayerLoop[i].isPlaying()) {
								mPlayerLoop[i].pause();
								mPlayerLoop[i].seekTo(0);
							}
						} else {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_normal_g);
							if (!mPlayerLoop[i].isPlaying())
								mPlayerLoop[i].start();
						}
					} else if (i == 3) {
						if (mPlayerLoop[i].isPlaying()) {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_hover_p);
							if (mPlayerLoop[i].isPlaying()) {
								mPlayerLoop[i].pause();
								mPlayerLoop[i].seekTo(0);
							}
						} else {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_normal_p);
							if (!mPlayerLoop[i].isPlaying())
								mPlayerLoop[i].start();
						}
					} else if (i == 4) {
						if (mPlayerLoop[i].isPlaying()) {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_hover_p);
							if (mPlayerLoop[i].isPlaying()) {
								mPlayerLoop[i].pause();
								mPlayerLoop[i].seekTo(0);
							}
						} else {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_normal_p);
							if (!mPlayerLoop[i].isPlaying())
								mPlayerLoop[i].start();
						}
					} else if (i == 5) {
						if (mPlayerLoop[i].isPlaying()) {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_hover_p);
							if (mPlayerLoop[i].isPlaying()) {
								mPlayerLoop[i].pause();
								mPlayerLoop[i].seekTo(0);
							}
						} else {
							ivLoop[i]
									.setImageResource(R.drawable.ic_effect_normal_p);
							if (!mPlayerLoop[i].isPlaying())
								mPlayerLoop[i].start();
						}
					}
				}

			}

			switch (v.getId()) {

			case R.id.btn_fx:
				// The 0.01 offset makes a pitch slider at 0 still pass a rate of 0.01 rather than
				// 0. The returned stream id is kept so later setRate calls reach this stream.
				streamFX = spFX.play(FX, 1, 1, 0, 0,
						0.01f + 2 * sbPitchFX.getProgress() / 100f);
				break;

			case R.id.btn_sync:
				sync();
				break;

			case R.id.iv_fx_left:
				// Steps to the previous effect and wraps from the first to the last name; the
				// button text and the loaded sample both follow currentFX.
				if (currentFX > 0)
					currentFX--;
				else
					currentFX = mFx.length - 1;
				btnFx.setText(mFx[currentFX]);
				// The old sample is unloaded before FX takes the new sample id.
				spFX.unload(FX);
				FX = spFX.load(this, fxId[currentFX], 1);
				spFX.setRate(streamFX, 2 * sbPitchFX.getProgress() / 100f);
				break;
			case R.id.iv_fx_right:
				// Steps forward and wraps from the last effect back to 0.
				if (currentFX < mFx.length - 1)
					currentFX++;
				else
					currentFX = 0;
				btnFx.setText(mFx[currentFX]);
				spFX.unload(FX);
				FX = spFX.load(this, fxId[currentFX], 1);
				spFX.setRate(streamFX, 2 * sbPitchFX.getProgress() / 100f);
				break;

			case R.id.iv_loadA:
				// loadSD opens the track list and stores the deck number in index for
				// onActivityResult.
				loadSD(0);
				break;
			case R.id.iv_loadB:
				 loadSD(1);
				break;

			case R.id.iv_playA:
				// Deck A uses play and stop with the _g icons, deck B uses play1 and stop1 with
				// the _p icons; stop receives the play button's id so it can reset that button's
				// icon.
				play(R.id.iv_playA, 0);
				break;
			case R.id.iv_playB:
				play1(R.id.iv_playB, 1);
				break;
			case R.id.iv_stopA:
				stop(R.id.iv_playA, 0);
				break;
			case R.id.iv_stopB:
				stop1(R.id.iv_playB, 1);
				break;
			case R.id.iv_record1:
				// A scratch only sounds over a running deck; deck A uses pool sp and deck B pool
				// sp2.
				if (mPlayers[0].isPlaying())
					sp.play(leftscratch, 1, 1, 0, 0, 1);
				break;
			case R.id.iv_record2:
				if (mPlayers[1].isPlaying())
					sp2.play(rightscratch, 1, 1, 0, 0, 1);
				break;
			}
		}
		return false;
	}

	/**
	 * Rewinds every playing deck and loop to position 0 and remembers which were playing. It then
	 * restarts only those, loops first and decks after, so all of them resume from the beginning
	 * together. Stopped players are left alone.
	 */
	private void sync() {

		boolean[] deckWasPlaying = new boolean[SOUNDS_COUNT];
		boolean[] loopWasPlaying = new boolean[LOOP_COUNT];
		Arrays.fill(loopWasPlaying, false);
		for (int i = 0; i < mPlayers.length; i++) {
			if (mPlayers[i].isPlaying()) {
				mPlayers[i].pause();
				mPlayers[i].seekTo(0);
				deckWasPlaying[i] = true;

			}
		}
		for (int i = 0; i < mPlayerLoop.length; i++) {
			if (mPlayerLoop[i].isPlaying()) {
				mPlayerLoop[i].pause();
				mPlayerLoop[i].seekTo(0);
				loopWasPlaying[i] = true;

			}
		}

		for (int i = 0; i < mPlayerLoop.length; i++) {
			if (loopWasPlaying[i]) {
				mPlayerLoop[i].start();
			}
		}

		for (int i = 0; i < mPlayers.length; i++) {
			if (deckWasPlaying[i]) {
				mPlayers[i].start();
			}
		}
	}

	private void loadMusic(int x, final int number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.music).setCancelable(false)
				.setNeutralButton(R.string.back, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setPositiveButton(R.string.ok, new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						boolean flag = mPlayers[number].isPlaying();
						mPlayers[number].release();
						mPlayers[number] = MediaPlayer.create(
								Main_dj_studio.this,
								sounds_id[currentMusic[number]]);
						mPlayers[number].setLooping(true);
						setCurrentVolume(number);
						if (flag)
							mPlayers[number].start();

						dialog.cancel();
					}
				}).setSingleChoiceItems(mMusic, currentMusic[number],
						new OnClickListener() {
							public void onClick(DialogInterface dialog, int num) {
								if (number==0)
								currentMusic[number] = num;
								else
								currentMusic[number] = sounds_id.length / 2 + num;

							}
						});
		builder.show();
	}

	/**
	 * Pauses and rewinds rather than calling stop, so the player can be started again without
	 * prepare; the play icon and the spinning record are reset. Nothing happens if the deck is not
	 * playing.
	 */
	private void stop(int buttonId, int number) {
		ImageView imB = findViewById(buttonId);
		if (mPlayers[number].isPlaying()) {
			mPlayers[number].pause();
			mPlayers[number].seekTo(0);
			imB.setImageResource(R.drawable.ic_play_g);

			switch (number) {
			case 0:
				rotateA.cancel();
				break;
			case 1:
				rotateB.cancel();
				break;
			}
		}
	}

	private void stop1(int buttonId, int number) {
		ImageView imB = findViewById(buttonId);
		if (mPlayers[number].isPlaying()) {
			mPlayers[number].pause();
			mPlayers[number].seekTo(0);
			imB.setImageResource(R.drawable.ic_play_p);

			switch (number) {
			case 0:
				rotateA.cancel();
				break;
			case 1:
				rotateB.cancel();
				break;
			}
		}
	}

	/**
	 * Toggles the deck. A playing deck pauses in place and keeps its position; a paused one starts
	 * and its record view spins with rotateA or rotateB.
	 */
	private void play(int buttonId, int number) {
		ImageView imB = findViewById(buttonId);
		if (mPlayers[number].isPlaying()) {
			mPlayers[number].pause();
			imB.setImageResource(R.drawable.ic_play_g);

			switch (number) {
			case 0:
				rotateA.cancel();
				break;
			case 1:
				rotateB.cancel();
				break;
			}
		} else {
			mPlayers[number].start();
			imB.setImageResource(R.drawable.ic_pause_g);

			switch (number) {
			case 0:
				ivRecordLeft.startAnimation(rotateA);
				break;
			case 1:
				ivRecordRight.startAnimation(rotateB);
				break;
			}
		}
	}

	private void play1(int buttonId, int number) {
		ImageView imB = findViewById(buttonId);
		if (mPlayers[number].isPlaying()) {
			mPlayers[number].pause();
			imB.setImageResource(R.drawable.ic_play_p);

			switch (number) {
			case 0:
				rotateA.cancel();
				break;
			case 1:
				rotateB.cancel();
				break;
			}
		} else {
			mPlayers[number].start();
			imB.setImageResource(R.drawable.ic_pause_p);

			switch (number) {
			case 0:
				ivRecordLeft.startAnimation(rotateA);
				break;
			case 1:
				ivRecordRight.startAnimation(rotateB);
				break;
			}
		}
	}

	// выход или диалог, с подтверждением выхода
	DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
		// The positive button finishes the activity, which leads on to onPause and onDestroy
		// releasing the players; the negative button only closes the dialog.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				finish();
				break;
			case Dialog.BUTTON_NEGATIVE:
				dialog.cancel();
				break;
			}
		}
	};

	/**
	 * Back does not leave the screen directly; it asks for confirmation through exitClickListener.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(R.string.exit);
		adb.setMessage(R.string.message);
		adb.setPositiveButton(R.string.yes, exitClickListener);
		adb.setNegativeButton(R.string.no, exitClickListener);
		adb.show();
	}

	// sound id on Raw resource folder
	 int[] sounds_id = { R.raw.record1_beat, R.raw.record2_beat };

	// baseline onPause and onResume
	@Override
	protected void onPause() {

		// While goToSD is set, another screen of this app was opened, so playback continues.
		// Otherwise each playing deck and loop is paused and flagged for onResume.
		for (int i = 0; i < mPlayers.length; i++) {
			if (goToSD) {
			} else {
				if (mPlayers[i].isPlaying()) {
					mPlayers[i].pause();
					playflag[i] = true;
				}
			}
		}

		for (int i = 0; i < mPlayerLoop.length; i++) {
			if (goToSD) {
			} else {
				if (mPlayerLoop[i].isPlaying()) {
					mPlayerLoop[i].pause();
					loopflag[i] = true;
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only players that onPause paused and clears their flags, so a deck the user had
		// stopped stays stopped.
		for (int i = 0; i < mPlayers.length; i++) {
			if (playflag[i]) {
				mPlayers[i].start();
				playflag[i] = false;
			}
		}
		for (int i = 0; i < mPlayerLoop.length; i++) {
			if (loopflag[i]) {
				mPlayerLoop[i].start();
				loopflag[i] = false;
			}
		}
	}

	/**
	 * Releases every media player on destroy; the players are kept in static arrays, so the slots
	 * are set to null. The sound pools and the equalizer are released too.
	 */
	@Override
	protected void onDestroy() {
		releaseMP();
		sp.release();
		sp2.release();
		spFX.release();
		mEqualizer.release();
		super.onDestroy();
	}


	/**
	 * Loop sources in button order: loop button i plays loopSoundID[i].
	 */
	final int[] loopSoundID = { R.raw.loop10, R.raw.loop11, R.raw.loop12,
			R.raw.loop7, R.raw.loop8, R.raw.loop9 };

	// Creating ListView for LoadMusic function
	private void loadSD(int numberCircle) {
		// goToSD is set before the list opens so onPause leaves the decks playing; numberCircle is
		// saved in index for the result.
		goToSD = true;
		Intent intent = new Intent(this, ListViewActivity.class);
		startActivityForResult(intent, 1);
		index = numberCircle;

	}

	/**
	 * A null result means the list closed with no choice, so only goToSD is cleared. Otherwise the
	 * deck named by index is replaced by a new player on the returned url and keeps its earlier
	 * play state. setCurrentVolume then gives it the slider volumes, since the volume set on the
	 * old player does not carry over.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			goToSD = false;
			url = data.getStringExtra("url");
			boolean flag = mPlayers[index].isPlaying();
			// The old player is stopped and released before its slot is overwritten.
			MPrelease(mPlayers[index]);
			mPlayers[index] = new MediaPlayer();
			try {
				mPlayers[index].setDataSource(url);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mPlayers[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mPlayers[index].prepare();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mPlayers[index].setLooping(true);
			setCurrentVolume(index);

			if (flag)
				mPlayers[index].start();
		} else
			goToSD = false;
	}

	/**
	 * Turns off looping on a playing player, then stops and releases it. Any exception, such as
	 * stop on a player in the wrong state, is printed rather than thrown; a null player is
	 * ignored.
	 */
	private void MPrelease(MediaPlayer mPlayer) {

		if (mPlayer != null) {
			try {
				if (mPlayer.isPlaying())
					mPlayer.setLooping(false);
				mPlayer.stop();
				mPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// Setting the player volume from the sliders
	private void setCurrentVolume(int numberPlayer) {
		// Applies the current slider state to one deck with the same split as cross_volume: at
		// fader 0 deck A plays at its full level and deck B is silent, and at 100 it is the
		// reverse. Called after each deck player is created.
		float crossVolume = sbCrossVolume.getProgress() / 100f;
		float levelA = (float) sbVolumeA.getProgress() / maxVolume;
		float levelB = (float) sbVolumeB.getProgress() / maxVolume;

		if (mPlayers[numberPlayer].isPlaying()) {
			mPlayers[numberPlayer].pause();
			switch (numberPlayer) {
			case 0:
				mPlayers[numberPlayer].setVolume(levelA * (1 - crossVolume),
						levelA * (1 - crossVolume));
				break;
			case 1:
				mPlayers[numberPlayer]
						.setVolume(levelB * crossVolume, levelB * crossVolume);
				break;
			}
			mPlayers[numberPlayer].start();
		} else {
			switch (numberPlayer) {
			case 0:
				mPlayers[numberPlayer].setVolume(levelA * (1 - crossVolume),
						levelA * (1 - crossVolume));
				break;
			case 1:
				mPlayers[numberPlayer]
						.setVolume(levelB * crossVolume, levelB * crossVolume);
				break;
			}
		}
	}

	private void addLineRenderer(int field) {
		Paint paint = new Paint();
		paint.setStrokeWidth(5);
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(88, 0, 128, 255));
		Paint paint2 = new Paint();
		paint2.setStrokeWidth(0.1f);
		paint2.setAntiAlias(true);
		paint2.setColor(Color.argb(188, 255, 255, 255));

		new LineRenderer(paint, paint2, true);

	}

	public void linePressed(View btn) {
		addLineRenderer(1);
		addLineRenderer(2);
	}

	public void clearPressed(View btn) {


	}


	AdView adView;

}
