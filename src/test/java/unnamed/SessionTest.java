package unnamed;

import static org.junit.Assert.*;

import com.dream.buzzme2.Buzzme;
import org.junit.Test;

/** Login form, connect and authenticate, welcome, log out, connection lost, balance. */
public class SessionTest {

  /**
   * Creating only when missing lets a test log the same nick in twice, as the tono test does.
   */
  static TextPanel loggedIn(String nick) throws Exception {
    if (Phone.service().account(nick) == null) {
      Phone.service().createAccount(nick, "kunci");
    }
    Phone.login(nick, "kunci");
    TextPanel welcome = Phone.waitFor(TextPanel.class);
    assertEquals("SUGENG RAWUH", welcome.getText());
    return welcome;
  }

  @Test
  public void loginFormWantsEveryFieldAndAPlainNickname() throws Exception {
    RegisterScreen form = Phone.login("", "kunci");
    assertEquals("Asmine di tulis sik njeh..", Phone.dialogText(Phone.waitFor(MessageDialog.class)));
    Phone.press(Phone.SOFT_LEFT);
    // The refusal leaves the same form on screen, so the user can correct it.
    assertSame(form, Phone.screen());
    Phone.login("budi!", "kunci");
    assertEquals("Monggo di pun baleni login sepisan malih njeh...", Phone.dialogText(Phone.waitFor(MessageDialog.class)));
  }

  @Test
  public void welcomeLeadsToTheChatScreen() throws Exception {
    TextPanel welcome = loggedIn("sari");
    assertTrue(((TextItem) welcome.content.get(0)).text.indexOf("sari") > 0);
    Phone.press(Phone.SOFT_LEFT);
    ChatScreen chat = Phone.waitFor(ChatScreen.class);
    // The home panel's ninth entry, index 8, must be Rekening; the rekening test selects it by
    // that text.
    assertEquals("Rekening", ((ItemList) chat.homePanel.content).getTextAt(8));
    assertNotNull(Phone.service().session("sari"));
  }

  @Test
  public void unknownAccountIsRefusedAndWrongPasswordCannotLogIn() throws Exception {
    Phone.login("nobody", "kunci");
    assertTrue(Phone.dialogText(Phone.waitFor(MessageDialog.class)).startsWith("Jeneng nobody durung kedaftar"));
    Phone.service().createAccount("joko", "bener");
    Phone.login("joko", "salah");
    MessageDialog d = Phone.waitFor(MessageDialog.class);
    // Here the nick exists, so prelogin passes and the XMPP auth refuses the password.
    assertEquals("Raiso mlebu. Di delok disik jenengmu opo kuncimu ono sing salah nulise", Phone.dialogText(d));
  }

  @Test
  public void expiredAccountIsToldSo() throws Exception {
    Phone.service().createAccount("lawas", "kunci");
    // A new account expires 30 days after now; minus 31 days puts expiry one day in the past, so
    // the welcome query answers with the expired message.
    Phone.service().addDays("lawas", -31);
    Phone.login("lawas", "kunci");
    assertTrue(Phone.dialogText(Phone.waitFor(MessageDialog.class)).startsWith("Masa aktif KTP mu wis entek"));
  }

  @Test
  public void rekeningShowsExpiryAndPoints() throws Exception {
    loggedIn("rini");
    // The points are added after login but still show up, because the point query reads the store
    // when Rekening is opened: 0 + 120 = 120.
    Phone.service().addPoints("rini", 120);
    Phone.press(Phone.SOFT_LEFT);
    ChatScreen chat = Phone.waitFor(ChatScreen.class);
    Phone.select(chat.homePanel.content, "Rekening");
    Phone.press(Phone.FIRE);
    TextPanel shown = Phone.waitFor(TextPanel.class);
    assertEquals("Message", shown.getText());
    String text = ((ChatMessage) shown.content.get(0)).getText();
    assertTrue(text, text.startsWith("Masa aktif") && text.endsWith("Poin: 120"));
  }

  @Test
  public void pamitLogsOutAndALostStreamIsShown() throws Exception {
    loggedIn("tono");
    Phone.press(Phone.SOFT_LEFT);
    Phone.waitFor(ChatScreen.class);
    Phone.press(Phone.SOFT_RIGHT);
    TextPanel pamit = Phone.waitFor(TextPanel.class);
    assertEquals("Pamit", pamit.getText());
    Phone.press(Phone.SOFT_LEFT);
    Phone.waitFor(MainScreen.class);
    // The service drops its session only after the stream ends on its side. This polls up to 50 ×
    // 50 ms, about 2.5 s, for that.
    for (int i = 0; i < 50 && Phone.service().session("tono") != null; i++) {
      Thread.sleep(50);
    }
    assertNull(Phone.service().session("tono"));

    loggedIn("tono");
    Phone.press(Phone.SOFT_LEFT);
    Phone.waitFor(ChatScreen.class);
    // Closing the server side of every stream must make the client show the lost-connection
    // dialog.
    Phone.service().dropConnections();
    MessageDialog lost = Phone.waitFor(MessageDialog.class);
    assertEquals("Sabar yo... baleni login neh", lost.messageText.text);
  }
}
