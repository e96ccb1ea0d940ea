package unnamed;

import com.dream.buzzme2.Buzzme;

import javax.microedition.lcdui.Graphics;

/*
 * Base of every full screen shown on the MainCanvas.
 */
public abstract class Screen
{
  public int width;
  public int height;

  public Screen()
  {
    width = Buzzme.getNavigator().screenWidth;
    height = Buzzme.getNavigator().screenHeight;
  }

  public abstract void paint(Graphics g);

  public void onShow() {}

  public void onKey(int keyCode, int gameAction)
  {
    handleKey(keyCode, gameAction);
  }

  public void handleKey(int keyCode, int gameAction) {}

  public void keyRepeated(int keyCode, int gameAction) {}

  /** Advances animations; true when the screen needs a repaint. */
  public boolean tick()
  {
    return false;
  }

  public void requestRepaint()
  {
    Buzzme.getNavigator().refreshIfCurrent(this);
  }
}
