package unnamed;

/*
 * Drives the animations: ticks the canvas it is given ten times a second.
 */
public final class CanvasHolder extends Thread
{
  private static CanvasHolder instance;
  public MainCanvas panel;

  public static synchronized CanvasHolder getInstance()
  {
    if (instance == null) {
      instance = new CanvasHolder();
      instance.start();
    }
    return instance;
  }

  public final void run()
  {
    while (true) {
      if (panel != null) {
        panel.refresh();
      }
      try {
        Thread.sleep(100);
      } catch (InterruptedException ex) {
        return;
      }
    }
  }
}
