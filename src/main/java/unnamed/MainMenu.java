package unnamed;

import com.dream.buzzme2.Buzzme;

/*
 * The new-account form that the main menu's "Register" opens.
 */
public final class MainMenu implements CommandListener2
{
  public Screen screen;

  public MainMenu()
  {
    FormScreen form = new FormScreen("Register", false, false, AppSettings.coolPalette);
    form.body.add(new EditField("JENENGKU:", form.body.getWidth() - 20, true, 32));
    EditField keyField = new EditField("KUNCI:", form.body.getWidth() - 20, true, 32);
    keyField.mask();
    form.body.add(keyField);
    form.softKeys.addButton("Back");
    form.softKeys.listener2 = this;
    screen = form;
    Buzzme.showScreen(form);
  }

  public final void onCommand(Widget source, String command)
  {
    if ("Back".equals(command)) {
      Buzzme.showScreen(new MainScreen());
    }
  }
}
