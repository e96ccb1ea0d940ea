/*
 * Stand-in for MicroEmulator's javax.microedition.media.Manager, ahead of its jar on the class path.
 * MicroEmulator has no camera: this Manager gives a CameraPlayer for "capture://video", and hands
 * sound to the emulator's own players as the emulator's Manager does.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {
  public static final String TONE_DEVICE_LOCATOR = "device://tone";

  private static final org.microemu.midp.media.audio.PCTone pcTone = new org.microemu.midp.media.audio.PCTone();

  public static Player createPlayer(String locator) throws IOException, MediaException {
    return "capture://video".equals(locator) ? new CameraPlayer() : null;
  }

  public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
    if ("audio/x-wav".equals(type) || "audio/basic".equals(type) || "audio/mpeg".equals(type)) {
      SampledAudioPlayer player = new SampledAudioPlayer();
      player.open(stream, type);
      MIDletBridge.addMediaPlayer(player);
      return player;
    }
    if ("audio/midi".equals(type)) {
      MidiAudioPlayer player = new MidiAudioPlayer();
      player.open(stream, type);
      MIDletBridge.addMediaPlayer(player);
      return player;
    }
    return null;
  }

  public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
    pcTone.play(note, duration, volume);
  }
}
