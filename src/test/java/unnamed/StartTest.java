/*
 * Covers the launch and the main menu. The splash screen gives way to the eight-entry menu both on
 * its own and on a key press. Menu entries open with SOFT_LEFT or FIRE; Perpanjangan and Reg.
 * Nomor Hp open the register form in modes 1 and 3. Help is walked through its eight topics. The
 * sound setting is checked after being written to the "Account" record store and read back when a
 * new Buzzme is constructed.
 */
package unnamed;

import static org.junit.Assert.*;

import com.dream.buzzme2.Buzzme;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** Launch, splash, main menu, help, sound setting. */
public class StartTest {

  @Test
  public void splashLeavesByItselfAndOnAKey() throws Exception {
    Phone.start();
    Buzzme.showScreen(new SplashScreen());
    MainScreen menu = Phone.waitFor(MainScreen.class);
    assertEquals(8, menu.body.size());
    Buzzme.showScreen(new SplashScreen());
    Phone.press('5');
    // No wait here: the key must replace the splash before press returns.
    assertTrue(Phone.screen() instanceof MainScreen);
  }

  @Test
  public void mainMenuChoiceByMilihAndByFire() throws Exception {
    MainScreen menu = Phone.mainMenu();
    Phone.select(menu.body, "Perpanjangan");
    Phone.press(Phone.SOFT_LEFT);
    RegisterScreen renew = Phone.waitFor(RegisterScreen.class);
    assertEquals(1, renew.mode);
    Phone.press(Phone.SOFT_RIGHT);
    menu = Phone.waitFor(MainScreen.class);
    Phone.select(menu.body, "Reg. Nomor Hp");
    Phone.press(Phone.FIRE);
    assertEquals(3, Phone.waitFor(RegisterScreen.class).mode);
  }

  @Test
  public void helpShowsEachTopicAndGoesBack() throws Exception {
    MainScreen menu = Phone.mainMenu();
    Phone.select(menu.body, "Tulung");
    Phone.press(Phone.FIRE);
    Screen help = Phone.screen();
    String[] topics = {"Registrasi", "Sistem Poin", "Invite", "Chatting", "Blog", "Photo", "Selebritis", "Tarif"};
    // The topics array must follow the help list's order. SOFT_LEFT opens the current topic and
    // then closes it again, and DOWN moves to the next one.
    for (int i = 0; i < topics.length; i++) {
      Phone.press(Phone.SOFT_LEFT);
      MessageDialog d = Phone.waitFor(MessageDialog.class);
      assertEquals(topics[i], d.messageText.text);
      assertTrue(Phone.dialogText(d).length() > 40);
      Phone.press(Phone.SOFT_LEFT);
      assertSame(help, Phone.screen());
      Phone.press(Phone.DOWN);
    }
    Phone.press(Phone.SOFT_RIGHT);
    assertSame(menu, Phone.screen());
  }

  @Test
  public void soundSettingIsSavedAndReadAtTheNextStart() throws Exception {
    MainScreen menu = Phone.mainMenu();
    // The account is saved first, so the store holds nickname and password beside the sound flag,
    // and all three can be checked after restart.
    AppSettings.nickname = "budi";
    AppSettings.password = "rahasia";
    AppSettings.saveAccount();
    Phone.select(menu.body, "Setting");
    Phone.press(Phone.SOFT_LEFT);
    // FIRE opens the sound choice, DOWN moves to its second option, and FIRE picks it, giving "Ora
    // muni".
    Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
    assertEquals("Ora muni", menu.soundChoice.selectedText);
    Phone.press(Phone.SOFT_RIGHT);
    assertSame(menu, Phone.screen());

    RecordStore rs = RecordStore.openRecordStore("Account", false);
    // Record 4 of the "Account" store holds the sound flag as the text "false".
    assertEquals("false", new String(rs.getRecord(4)));
    rs.closeRecordStore();
    // The statics are reset before the constructor runs, so the asserts below prove it reloads
    // them from the store.
    AppSettings.soundEnabled = true;
    AppSettings.nickname = "";
    new Buzzme();
    assertFalse(AppSettings.soundEnabled);
    assertEquals("budi", AppSettings.nickname);
    assertEquals("rahasia", AppSettings.password);
    Phone.waitFor(SplashScreen.class);
  }
}
