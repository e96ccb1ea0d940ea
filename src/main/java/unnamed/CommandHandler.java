package unnamed;

/*
 * Receives the commands of soft keys, menus and lists.
 */
public interface CommandHandler
{
  /**
   * command is the label of the pressed button, or "Mbusak" when the delete key in a text entry
   * reaches its owner.
   */
  public abstract void onCommand(Widget source, String command);
}
