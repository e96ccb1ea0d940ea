/*
 * Declares a widget with a command handler and an abstract key-press method.
 */
package unnamed;

public abstract class TouchWidget extends Widget
{
    public CommandHandler commandHandler;

    public abstract void onPress(int keyCode, int gameAction);
}
