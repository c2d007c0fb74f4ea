/*
 * Drives the deck screen through its controls and lifecycle and checks players, images, volumes
 * and sound pools. Each test opens the screen fresh by way of the start screen's Start, but the
 * players sit in Main_dj_studio's static arrays, so assertions read them there rather than from
 * the activity.
 */
package thm.djplayer.musicmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

/** The deck screen, opened from the start screen's Start. */
@RunWith(RobolectricTestRunner.class)
public class DeckScreenTest {

    /**
     * Kept so a test can pause, stop, restart and resume the same screen.
     */
    private ActivityController<Main_dj_studio> controller;
    private Main_dj_studio deck;

    /** Robolectric's media player plays any source it is told of: here every one, a second long. */
    static ActivityController<Main_dj_studio> openFromTheStartScreen() {
        // MediaInfo(1000, 0) gives every source a 1000 ms length and no preparation delay, so
        // players are prepared as soon as the screen sets them up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The intent is the one the Start tap produced, so the deck screen gets whatever extras
        // the start screen sends.
        return Robolectric.buildActivity(Main_dj_studio.class,
                StartActivityTest.tap(StartActivityTest.start(), R.id.btn_start)).setup();
    }

    static void touch(Main_dj_studio deck, int id) {
        // Sends only a press, with no release, at the view's origin.
        deck.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Runs what the press posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int imageOf(int id) {
        // Names the drawable resource the image was created from, for comparing with R.drawable
        // ids.
        return shadowOf(((ImageView) deck.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Before
    public void open() {
        controller = openFromTheStartScreen();
        deck = controller.get();
    }

    @Test
    public void opensWithBothDecksAndSixLoopsReady() {
        for (MediaPlayer player : Main_dj_studio.mPlayers) {
            assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
            assertTrue(player.isLooping());
        }
        for (MediaPlayer loop : Main_dj_studio.mPlayerLoop) {
            assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(loop).getState());
        }
        assertEquals(View.VISIBLE, deck.findViewById(R.id.btn_eqA).getVisibility());
        assertEquals(View.VISIBLE, deck.findViewById(R.id.btn_eqB).getVisibility());
    }

    @Test
    public void playPausesAndStopsEachDeckWithItsImagesAndRecord() {
        // Columns per deck: play view, stop view, play image, pause image, record view.
        int[][] decks = {
                {R.id.iv_playA, R.id.iv_stopA, R.drawable.ic_play_g, R.drawable.ic_pause_g, R.id.iv_record1},
                {R.id.iv_playB, R.id.iv_stopB, R.drawable.ic_play_p, R.drawable.ic_pause_p, R.id.iv_record2}};
        Animation[] rotations = {deck.rotateA, deck.rotateB};
        for (int i = 0; i < 2; i++) {
            MediaPlayer player = Main_dj_studio.mPlayers[i];
            touch(deck, decks[i][0]);
            assertTrue(player.isPlaying());
            assertEquals(decks[i][3], imageOf(decks[i][0]));
            assertSame(rotations[i], deck.findViewById(decks[i][4]).getAnimation());
            // Animation.cancel leaves Long.MIN_VALUE as the start time, so any other value means
            // the record's spin was started and not cancelled.
            assertTrue(rotations[i].getStartTime() != Long.MIN_VALUE);

            // A second press on play pauses: the play image returns and the spin is cancelled.
            touch(deck, decks[i][0]);
            assertFalse(player.isPlaying());
            assertEquals(decks[i][2], imageOf(decks[i][0]));
            assertEquals(Long.MIN_VALUE, rotations[i].getStartTime());

            touch(deck, decks[i][0]);
            // Playing for 300 ms moves the position past 0, so the check that follows shows stop
            // rewinds rather than just pausing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            touch(deck, decks[i][1]);
            assertFalse(player.isPlaying());
            assertEquals(0, player.getCurrentPosition());
            assertEquals(decks[i][2], imageOf(decks[i][0]));
            assertEquals(Long.MIN_VALUE, rotations[i].getStartTime());
        }
    }

    @Test
    public void crossfaderAndDeckSlidersSetEachPlayersVolume() {
        ShadowMediaPlayer deckA = shadowOf(Main_dj_studio.mPlayers[0]);
        ShadowMediaPlayer deckB = shadowOf(Main_dj_studio.mPlayers[1]);
        // Both deck sliders at maximum, before the crossfader moves, give each deck 0.5.
        deck.sbVolumeA.setProgress(deck.maxVolume);
        deck.sbVolumeB.setProgress(deck.maxVolume);
        assertEquals(0.5f, deckA.getLeftVolume(), 0.001f);
        assertEquals(0.5f, deckB.getRightVolume(), 0.001f);

        // Crossfader at 100 silences deck A and gives deck B full volume; at 0 it is the other way
        // round.
        deck.sbCrossVolume.setProgress(100);
        assertEquals(0f, deckA.getLeftVolume(), 0.001f);
        assertEquals(1f, deckB.getLeftVolume(), 0.001f);
        deck.sbCrossVolume.setProgress(0);
        assertEquals(1f, deckA.getRightVolume(), 0.001f);
        assertEquals(0f, deckB.getRightVolume(), 0.001f);
    }

    @Test
    public void fxArrowsStepAndWrapAndTheButtonPlaysTheSampleAtThePitch() {
        String[] names = deck.getResources().getStringArray(R.array.fx_array);
        assertEquals(deck.fxId.length, names.length);
        assertEquals(names[0], deck.btnFx.getText().toString());
        // Left from the first effect wraps to the last; two rights from the last go to index 0,
        // then 1.
        touch(deck, R.id.iv_fx_left);
        assertEquals(names[names.length - 1], deck.btnFx.getText().toString());
        touch(deck, R.id.iv_fx_right);
        touch(deck, R.id.iv_fx_right);
        assertEquals(names[1], deck.btnFx.getText().toString());

        // Pitch slider at 100 plays the effect at rate 2.01; effect index 1 is the sample
        // R.raw.fx2.
        deck.sbPitchFX.setProgress(100);
        touch(deck, R.id.btn_fx);
        ShadowSoundPool fx = shadowOf(deck.spFX);
        assertEquals(2.01f, fx.getResourcePlaybacks(R.raw.fx2).get(0).rate, 0.001f);
    }

    @Test
    public void loopPadsStartAndStopTheirLoopsWithTheirImages() {
        int[] loopIds = {R.id.iv_loop1, R.id.iv_loop2, R.id.iv_loop3, R.id.iv_loop4, R.id.iv_loop5, R.id.iv_loop6};
        for (int i = 0; i < loopIds.length; i++) {
            // Pads 1 to 3 use the green images, pads 4 to 6 the other set; playing shows the
            // normal image, stopped the hover one.
            boolean green = i < 3;
            touch(deck, loopIds[i]);
            assertTrue(Main_dj_studio.mPlayerLoop[i].isPlaying());
            assertEquals(green ? R.drawable.ic_effect_normal_g : R.drawable.ic_effect_normal_p, imageOf(loopIds[i]));
            touch(deck, loopIds[i]);
            assertFalse(Main_dj_studio.mPlayerLoop[i].isPlaying());
            assertEquals(green ? R.drawable.ic_effect_hover_g : R.drawable.ic_effect_hover_p, imageOf(loopIds[i]));
        }
    }

    @Test
    public void syncRestartsWhatPlaysFromTheStartAndLeavesTheRestStopped() {
        // Deck A and loop pad 2 play; deck B and loop pad 1 stay stopped.
        touch(deck, R.id.iv_playA);
        touch(deck, R.id.iv_loop2);
        // 300 ms of play moves deck A off 0, so the zero positions after sync show it rewound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Main_dj_studio.mPlayers[0].getCurrentPosition() > 0);
        touch(deck, R.id.btn_sync);
        // mPlayerLoop[1] belongs to pad iv_loop2.
        for (MediaPlayer player : new MediaPlayer[] {Main_dj_studio.mPlayers[0], Main_dj_studio.mPlayerLoop[1]}) {
            assertTrue(player.isPlaying());
            assertEquals(0, player.getCurrentPosition());
        }
        assertFalse(Main_dj_studio.mPlayers[1].isPlaying());
        assertFalse(Main_dj_studio.mPlayerLoop[0].isPlaying());
    }

    @Test
    public void aRecordScratchesOnlyWhileItsDeckPlays() {
        // Touched while deck A is stopped, record 1 makes no sound.
        touch(deck, R.id.iv_record1);
        assertFalse(shadowOf(deck.sp).wasResourcePlayed(R.raw.scratch3));
        touch(deck, R.id.iv_playA);
        // Record 2 stays silent because deck B is stopped, though deck A plays.
        touch(deck, R.id.iv_record2);
        assertFalse(shadowOf(deck.sp2).wasResourcePlayed(R.raw.scratch4));
        touch(deck, R.id.iv_record1);
        assertTrue(shadowOf(deck.sp).wasResourcePlayed(R.raw.scratch3));
    }

    @Test
    public void backAsksFirstNoStaysAndYesCloses() {
        // The negative button keeps the screen; the positive one finishes it.
        deck.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(deck.isFinishing());
        deck.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deck.isFinishing());
    }

    @Test
    public void leavingPausesWhatPlaysAndComingBackRestartsItButTheAppsOwnScreensKeepItPlaying() {
        // Deck A and loop pad 4, index 3, are playing when the screen leaves the foreground.
        touch(deck, R.id.iv_playA);
        touch(deck, R.id.iv_loop4);
        controller.pause().stop();
        assertFalse(Main_dj_studio.mPlayers[0].isPlaying());
        assertFalse(Main_dj_studio.mPlayerLoop[3].isPlaying());
        // Coming back restarts only what played before; deck B stays stopped.
        controller.restart().resume();
        assertTrue(Main_dj_studio.mPlayers[0].isPlaying());
        assertTrue(Main_dj_studio.mPlayerLoop[3].isPlaying());
        assertFalse(Main_dj_studio.mPlayers[1].isPlaying());

        // Opening the equalizer starts an activity for a result; leaving for it keeps deck A and
        // loop 4 playing.
        deck.findViewById(R.id.btn_eqA).performClick();
        assertNotNull(shadowOf(deck).getNextStartedActivityForResult());
        controller.pause().stop();
        assertTrue(Main_dj_studio.mPlayers[0].isPlaying());
        assertTrue(Main_dj_studio.mPlayerLoop[3].isPlaying());
    }
}
