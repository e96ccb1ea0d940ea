/*
 * Edits a phone number through a platform TextBox with the PHONENUMBER constraint rather than in
 * place. handleKey passes negative keys in states 2 and 5, and the key codes -6 and -7, to the
 * parent field; any other key opens the TextBox filled with the current text. On OK, commandAction
 * stores the text. Both commands then return to the navigator canvas and the listener screen.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class PhoneNumberField extends EditField implements CommandListener {

 public TextBox textBox;
 public PhoneNumberField(String prompt, int width, boolean editable, int maxLength, Screen previous) {
  super(prompt, width, editable, maxLength);
  editable = false;
  listener = previous;
 }

 public final void handleKey(int key, int state) {
  if (state == 2 && key < 0 || state == 5 && key < 0 || key == -6 || key == -7) {
   super.handleKey(key, state);
   return;
  }
  if (textBox == null) {
   textBox = new TextBox(label, "", maxLength, TextField.PHONENUMBER);
   textBox.addCommand(new Command("OK", Command.OK, 1));
   textBox.addCommand(new Command("Back", Command.BACK, 2));
   textBox.setCommandListener(this);
  }
  textBox.setString(text);
  Display.getDisplay(Buzzme.instance).setCurrent(textBox);
 }

 public final void commandAction(Command cmd, Displayable disp) {
  if (cmd.getCommandType() == Command.OK) {
   setText(textBox.getString());
  }
  // Clearing the field makes the next key build a fresh TextBox.
  textBox = null;
  Display.getDisplay(Buzzme.instance).setCurrent(Buzzme.getNavigator());
  Buzzme.showScreen(listener);
 }
}
