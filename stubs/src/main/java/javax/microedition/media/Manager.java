/*
 * Stand-in for MicroEmulator's javax.microedition.media.Manager, ahead of its jar on the class path.
 * MicroEmulator has no camera: this Manager gives a CameraPlayer for "capture://video", and hands
 * the MIDlet's MIDI sound to the emulator's own player as the emulator's Manager does.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {
  public static Player createPlayer(String locator) throws IOException, MediaException {
    return "capture://video".equals(locator) ? new CameraPlayer() : null;
  }

  public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
    if ("audio/midi".equals(type)) {
      MidiAudioPlayer player = new MidiAudioPlayer();
      player.open(stream, type);
      MIDletBridge.addMediaPlayer(player);
      return player;
    }
    return null;
  }
}
