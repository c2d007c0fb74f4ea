/*
 * Wraps a byte array, storing the passed reference as is in a public field.
 */
package thm.djplayer.musicmixer;

public class FFTData {
    public byte[] bytes;

    public FFTData(byte[] b) {
        bytes = b;
    }
}
