package unnamed;

public abstract class TouchWidget extends Widget
{
    public CommandListener2 listener2;

    public abstract void onPress(int keyCode, int gameAction);
}
