/*
 * Checks that the song list built from MediaStore rows shows only mp3 names and hands a tapped
 * path back to the deck that asked, and that the equalizer opened from a deck works on that deck's
 * audio session. NewEqualizerShadow replaces Robolectric's Equalizer shadow for every test here so
 * a new equalizer reads flat bands.
 */
package thm.djplayer.musicmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Optional;

/** The song list and the equalizer, opened from the deck screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SongListAndEqualizerTest.NewEqualizerShadow.class)
public class SongListAndEqualizerTest {

    /**
     * Robolectric answers an unset band level with four bytes where Equalizer reads two; this
     * answers as Android does for a new equalizer: a flat band, 0 millibels.
     */
    @Implements(Equalizer.class)
    public static class NewEqualizerShadow extends ShadowEqualizer {
        /**
         * Equalizer's parameter id for a band level.
         */
        private static final int PARAM_BAND_LEVEL = 2;

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // duplicate reads the request's first int in native order without moving the caller's
            // buffer or changing its byte order.
            if (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == PARAM_BAND_LEVEL) {
                // Two zero bytes read as a short of 0 millibels.
                return Optional.of(ByteBuffer.wrap(new byte[2]));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    /**
     * MediaStore's rows for one volume: an _ID and a DATA path each. Robolectric's own media
     * provider keeps one table for both volumes, so it is set aside for the rows given here.
     */
    private static void mediaStoreHolds(android.net.Uri volume, String... paths) {
        // A null provider for the MediaStore authority sets Robolectric's aside, so queries fall
        // through to the cursors set below.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA));
        Object[][] rows = new Object[paths.length][];
        for (int i = 0; i < paths.length; i++) {
            // Ids run 0, 1 and on as longs, one per path.
            rows[i] = new Object[] {(long) i, paths[i]};
        }
        cursor.setResults(rows);
        // Each volume URI gets its own cursor, so external and internal rows stay apart.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(volume, cursor);
    }

    @Test
    public void theListShowsMp3NamesAndATapLoadsThatFileIntoTheDeckThatAsked() {
        // The .txt row is left out of the list; external rows come first, so one.mp3 is item 0 and
        // two.mp3 item 1.
        mediaStoreHolds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/one.mp3", "/sdcard/notes.txt");
        mediaStoreHolds(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "/system/media/two.mp3");
        ActivityController<Main_dj_studio> deckController = DeckScreenTest.openFromTheStartScreen();
        Main_dj_studio deck = deckController.get();
        DeckScreenTest.touch(deck, R.id.iv_playB);
        deck.sbVolumeB.setProgress(deck.maxVolume);
        MediaPlayer beat = Main_dj_studio.mPlayers[1];
        // Deck B's volume before the load, to compare with the player that replaces it.
        float volume = shadowOf(beat).getLeftVolume();

        DeckScreenTest.touch(deck, R.id.iv_loadB);
        Intent request = shadowOf(deck).getNextStartedActivityForResult().intent;
        // The deck is paused and stopped as it would be under the list screen, then restarted once
        // the result arrives.
        deckController.pause().stop();
        ActivityController<ListViewActivity> list = Robolectric.buildActivity(ListViewActivity.class, request).setup();
        ListView listView = list.get().findViewById(R.id.listView1);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("one.mp3", listView.getAdapter().getItem(0));
        assertEquals("two.mp3", listView.getAdapter().getItem(1));

        // Tapping position 1 picks two.mp3 and finishes the list with its result.
        listView.performItemClick(null, 1, 1);
        assertTrue(list.get().isFinishing());
        list.pause();
        // The list's result intent goes back to the deck under the request it answered.
        shadowOf(deck).receiveResult(request, Activity.RESULT_OK, shadowOf(list.get()).getResultIntent());
        deckController.restart().resume();
        list.stop().destroy();

        MediaPlayer song = Main_dj_studio.mPlayers[1];
        // Loading makes a new player for deck B rather than reusing the old one; it plays the
        // chosen path at the saved volume while deck A stays stopped.
        assertNotSame(beat, song);
        assertEquals(DataSource.toDataSource("/system/media/two.mp3"), shadowOf(song).getDataSource());
        assertTrue(song.isPlaying());
        assertEquals(volume, shadowOf(song).getLeftVolume(), 0.001f);
        assertTrue(Main_dj_studio.mPlayers[0] != null && !Main_dj_studio.mPlayers[0].isPlaying());
    }

    @Test
    public void withNoFilesTheListIsEmptyAndSaysSo() {
        Main_dj_studio deck = DeckScreenTest.openFromTheStartScreen().get();
        DeckScreenTest.touch(deck, R.id.iv_loadA);
        ListViewActivity list = Robolectric.buildActivity(ListViewActivity.class,
                shadowOf(deck).getNextStartedActivityForResult().intent).setup().get();
        // With no cursor set the list is empty and a toast reports it.
        assertEquals(0, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals("no media found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBandSliderSetsThatBandOnTheDecksSessionAndBackCloses() {
        Main_dj_studio deck = DeckScreenTest.openFromTheStartScreen().get();
        deck.findViewById(R.id.btn_eqB).performClick();
        Intent request = shadowOf(deck).getNextStartedActivityForResult().intent;
        // The request carries deck B's audio session id under Main_dj_studio.pack +
        // "audioSessionId"; -1 would mean the extra is missing.
        assertEquals(Main_dj_studio.mPlayers[1].getAudioSessionId(),
                request.getIntExtra(Main_dj_studio.pack + "audioSessionId", -1));
        EqualizerView equalizerView = Robolectric.buildActivity(EqualizerView.class, request).setup().get();
        assertFalse(equalizerView.isFinishing());
        Equalizer equalizer = ReflectionHelpers.getField(equalizerView, "mEqualizer");
        SeekBar band3 = equalizerView.findViewById(R.id.sb_band3);
        // Slider progress is the band level plus 1500, so a flat band of 0 shows as 1500.
        assertEquals(equalizer.getBandLevel((short) 2) + 1500, band3.getProgress());

        // Progress 1800 sets band index 2, the third slider, to 1800 - 1500 = 300 millibels, and
        // band index 1 stays 0.
        band3.setProgress(1800);
        assertEquals(300, equalizer.getBandLevel((short) 2));
        assertEquals(0, equalizer.getBandLevel((short) 1));

        equalizerView.findViewById(R.id.btn_back).performClick();
        assertTrue(equalizerView.isFinishing());
    }

    @Test
    public void theEqualizerOpenedWithNoSessionClosesAtOnce() {
        DeckScreenTest.openFromTheStartScreen();
        // With no session extra the equalizer screen finishes during setup.
        assertTrue(Robolectric.buildActivity(EqualizerView.class).setup().get().isFinishing());
    }
}
