/*
 * Stand-in for a phone's camera, which the emulator doesn't have: the player for "capture://video".
 * Its VideoControl shows nothing; getSnapshot returns a JPEG drawn at the time of the call.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player, VideoControl {
  static final int WIDTH = 320, HEIGHT = 240;
  private int state = UNREALIZED;

  /**
   * imageType is ignored and JPEG is always returned, unlike JSR-135, which uses the requested
   * format or throws MediaException when it is not supported.
   */
  public byte[] getSnapshot(String imageType) throws MediaException {
    if (state == CLOSED) {
      throw new MediaException("closed");
    }
    BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    long now = System.currentTimeMillis();
    g.setColor(new Color((int) (now & 0xFFFFFF)));
    g.fillRect(0, 0, WIDTH, HEIGHT);
    g.setColor(Color.WHITE);
    g.drawString("snapshot " + new java.util.Date(now), 10, HEIGHT / 2);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(img, "jpg", out);
    } catch (IOException e) {
      throw new MediaException(e.getMessage());
    }
    return out.toByteArray();
  }

  public Object initDisplayMode(int mode, Object arg) {
    return null;
  }

  public void setDisplayLocation(int x, int y) {
  }

  public void setDisplaySize(int width, int height) {
  }

  public void setDisplayFullScreen(boolean fullScreen) {
  }

  public void setVisible(boolean visible) {
  }

  public Control getControl(String type) {
    return type.endsWith("VideoControl") ? this : null;
  }

  public Control[] getControls() {
    return new Control[] {this};
  }

  /**
   * There is no closed check here or in the other state methods, unlike JSR-135, where a closed
   * Player throws IllegalStateException.
   */
  public void realize() {
    state = REALIZED;
  }

  public void prefetch() {
    state = PREFETCHED;
  }

  public void start() {
    state = STARTED;
  }

  public void stop() {
    state = PREFETCHED;
  }

  public void deallocate() {
    state = REALIZED;
  }

  public void close() {
    state = CLOSED;
  }

  public long setMediaTime(long now) {
    return 0;
  }

  public long getMediaTime() {
    return TIME_UNKNOWN;
  }

  public int getState() {
    return state;
  }

  public long getDuration() {
    return TIME_UNKNOWN;
  }

  public String getContentType() {
    return "video/capture";
  }

  public void setLoopCount(int count) {
  }

  /**
   * The listener is dropped, so no events such as STARTED are delivered, unlike JSR-135.
   */
  public void addPlayerListener(PlayerListener listener) {
  }

  public void removePlayerListener(PlayerListener listener) {
  }
}
