/*
 * Stand-in: the JSR-135 VideoControl interface, which MicroEmulator 2.0.4 lacks.
 * Only the members CameraScreen calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
  int USE_DIRECT_VIDEO = 1;

  Object initDisplayMode(int mode, Object arg);

  void setDisplayLocation(int x, int y);

  void setDisplaySize(int width, int height) throws MediaException;

  void setDisplayFullScreen(boolean fullScreen) throws MediaException;

  void setVisible(boolean visible);

  byte[] getSnapshot(String imageType) throws MediaException;
}
