/*
 * Wraps a byte array, keeping the given reference in a public field.
 */
package thm.djplayer.musicmixer;

public class AudioData {
    public byte[] bytes;

    public AudioData(byte[] b) {
        bytes = b;
    }
}
