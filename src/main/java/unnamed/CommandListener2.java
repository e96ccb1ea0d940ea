package unnamed;

/*
 * Receives the commands of soft keys, menus and lists.
 */
public interface CommandListener2
{
  public abstract void onCommand(Widget source, String command);
}
