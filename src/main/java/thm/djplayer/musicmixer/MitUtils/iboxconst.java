/*
 * Holds the text offered for sharing the app, ending in this build's store address.
 */
package thm.djplayer.musicmixer.MitUtils;

import thm.djplayer.musicmixer.BuildConfig;

public class iboxconst {
    public static String strShareText = "Mix your music on two decks with DJ Music Mixer: "
            + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
}
