/*
 * Builds and shows the register form as soon as it is constructed: a name field, a masked key
 * field, and Back and OK soft keys routed to onCommand. Back returns to the main menu. OK stores
 * the name and key in AppSettings, then asks to send the SMS. A field's delete key sends "Mbusak",
 * which removes one character before the caret.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

/*
 * The new-account form that the main menu's "Register" opens. Its OK asks to send the
 * REGISTRATION SMS, which makes the account.
 */
public final class RegisterForm implements CommandHandler
{
  public Screen screen;
  private EditField nameField;
  private EditField keyField;

  public RegisterForm()
  {
    FormScreen form = new FormScreen("Register", false, false, AppSettings.coolPalette);
    nameField = new EditField("JENENGKU:", form.body.getWidth() - 20, true, 32);
    form.body.add(nameField);
    keyField = new EditField("KUNCI:", form.body.getWidth() - 20, true, 32);
    keyField.mask();
    form.body.add(keyField);
    form.softKeys.addButton("Back");
    form.softKeys.setRightButton("OK");
    form.softKeys.commandHandler = this;
    screen = form;
    Buzzme.showScreen(form);
  }

  public final void onCommand(Widget source, String command)
  {
    if ("Back".equals(command)) {
      Buzzme.showScreen(new MainScreen());
    } else if ("OK".equals(command)) {
      // Trimming and lower-casing mean "Sekar " is saved as "sekar".
      AppSettings.nickname = nameField.text.trim().toLowerCase();
      AppSettings.password = keyField.text;
      Buzzme.showScreen(new MessageDialog("Register", "Registrasi " + AppSettings.nickname + " lewat SMS nang 5550. Tekan OK kanggo ngirim SMS.", screen, 1));
    } else if ("Mbusak".equals(command) && source instanceof TextEntry) {
      ((TextEntry)source).clear();
    }
  }
}
