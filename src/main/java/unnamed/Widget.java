package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{
  public int width;
  public int height;
  public int x;
  public int y;
  public boolean active;
  /** Set when the widget has changed and is to be painted again. */
  public boolean dirty;
  public boolean highlighted = false;
  public Screen listener;
  
  /**
   * Subclasses override this to move child parts along with the widget.
   */
  public void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  }
  
  /** Advances animations; true when the widget needs a repaint. */
  public boolean tick()
  {
    return false;
  }
  
  public void onShow() {}
  
  public abstract void paint(Graphics g);
  
  /**
   * Only asks the listener to repaint; does nothing without a listener.
   */
  public void fireAction()
  {
    if (listener != null) {
      listener.requestRepaint();
    }
  }
  
  public void setListener(Screen listener)
  {
    this.listener = listener;
  }
  
  public int getWidth()
  {
    return width;
  }
  
  public int getHeight()
  {
    return height;
  }
  
  /**
   * Default ignores presses; subclasses decide which arguments they read.
   */
  public void onPress(int pressX, int pressY) {}
  
  public void deactivate()
  {
    active = false;
  }
}
