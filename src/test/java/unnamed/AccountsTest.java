/*
 * Runs the account flows from the main menu: registering by SMS and then logging in, renewing and
 * buying points, registering the phone number, inviting a friend and receiving an SMS. Each test
 * checks both the dialogs shown and the service's records.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Register by SMS, renew, points, the phone number, inviting a friend, an incoming SMS. */
public class AccountsTest {

  /**
   * Returns the dialog's text and dismisses it with the left soft key, so the next step starts
   * from the screen beneath.
   */
  static String dialog() throws Exception {
    MessageDialog d = Phone.waitFor(MessageDialog.class);
    String text = Phone.dialogText(d);
    Phone.press(Phone.SOFT_LEFT);
    return text;
  }

  /** Register (the name corrected with the delete key), the registration SMS and its answer. */
  @Test
  public void registerBySmsThenLogIn() throws Exception {
    standin.Service svc = Phone.service();
    MainScreen menu = Phone.mainMenu();
    Phone.select(menu.body, "Register");
    Phone.press(Phone.FIRE);
    FormScreen form = Phone.waitFor(FormScreen.class);
    assertSame(form, com.dream.buzzme2.Buzzme.registerForm.screen);
    // The extra x is there for the delete key 127 to remove it; FIRE and DOWN then move to the key
    // field.
    Phone.type("sekarx");
    Phone.press(127, Phone.FIRE, Phone.DOWN);
    Phone.type("mawar");
    Phone.press(Phone.FIRE, Phone.SOFT_LEFT);
    MessageDialog ask = Phone.waitFor(MessageDialog.class);
    assertEquals("Register", ask.messageText.text);
    Phone.press(Phone.SOFT_LEFT);
    Phone.until(() -> svc.account("sekar") != null);
    assertEquals("mawar", svc.account("sekar").password);
    // the centre's answer comes after the phone's own "Registrasi berhasil.", and stays on top
    Phone.until(() -> "i-room got msg".equals(((MessageDialog) Phone.screen()).messageText.text));
    // The result text carries the lower-cased name that RegisterForm stored.
    assertTrue(dialog().startsWith("Registrasi sekar berhasil."));

    Phone.login("sekar", "mawar");
    assertEquals("SUGENG RAWUH", Phone.waitFor(TextPanel.class).getText());
  }

  /** Renew and points, answered unpaid. */
  @Test
  public void renewAndPointsAnswerUnpaidUnlessPaid() throws Exception {
    standin.Service svc = Phone.service();
    svc.createAccount("tari", "kunci");
    long expires = svc.account("tari").expires;
    // Both entries use the same form; while unpaid, each answers with a dialog and the form stays
    // on screen.
    for (String entry : new String[] {"Perpanjangan", "Tambah Point"}) {
      MainScreen menu = Phone.mainMenu();
      Phone.select(menu.body, entry);
      Phone.press(Phone.FIRE);
      RegisterScreen form = Phone.waitFor(RegisterScreen.class);
      Phone.fill(form, 0, "tari");
      Phone.fill(form, 1, "kunci");
      Phone.press(Phone.SOFT_LEFT);
      assertTrue(dialog().contains("durung dibayar"));
      assertEquals(RegisterScreen.class, Phone.screen().getClass());
    }
    // Neither unpaid request changed the account's expiry or points.
    assertEquals(expires, svc.account("tari").expires);
    assertEquals(0, svc.account("tari").points);
    svc.pay("tari", "points");
    ((RegisterScreen) Phone.screen()).onCommand(null, "OK");
    assertTrue(dialog().startsWith("Tambah point berhasil."));
    assertEquals(500, svc.account("tari").points);
  }

  /** The phone number, a wrong password refused. */
  @Test
  public void phoneNumberIsRegisteredWithTheTypedNameAndAWrongPasswordIsRefused() throws Exception {
    standin.Service svc = Phone.service();
    svc.createAccount("umi", "kunci");
    // The stored nickname differs from the typed name, so the checks show that the form's name
    // field is what gets registered.
    AppSettings.nickname = "lainnya";
    for (String password : new String[] {"salah", "kunci"}) {
      MainScreen menu = Phone.mainMenu();
      Phone.select(menu.body, "Reg. Nomor Hp");
      Phone.press(Phone.FIRE);
      RegisterScreen form = Phone.waitFor(RegisterScreen.class);
      Phone.fill(form, 0, "umi");
      Phone.fill(form, 1, password);
      Phone.press(Phone.SOFT_LEFT);
      Phone.until(() -> "i-room got msg".equals(((MessageDialog) Phone.screen()).messageText.text));
      assertTrue(dialog().startsWith(password.equals("kunci") ? "Nomor +62" : "Reg. nomor hp gagal"));
      // A number is stored only with the correct password.
      assertEquals(password.equals("kunci"), svc.account("umi").msisdn.length() > 0);
    }
  }

  /** Invite by phone (the name shortened with the delete key), an incoming SMS. */
  @Test
  public void inviteAFriendByPhoneAndAnIncomingSmsIsShown() throws Exception {
    standin.Service svc = Phone.service();
    MainScreen menu = Phone.mainMenu();
    AppSettings.nickname = "vivian";
    Phone.select(menu.body, "Invite");
    Phone.press(Phone.FIRE);
    FormScreen invite = Phone.waitFor(FormScreen.class);
    // Two deletes shorten vivian to vivi, the name the invitation is recorded under.
    Phone.press(127, 127);
    ((TextEntry) invite.body.get(1)).setText("0812999");
    Phone.press(Phone.SOFT_LEFT);
    assertEquals("Undangan wis dikirim nang 0812999.", dialog());
    assertEquals("vivi 0812999", String.join(" ", svc.invitations.get(0)));
    // The last outgoing SMS is addressed to the invited number.
    assertEquals("0812999", svc.outbox.get(svc.outbox.size() - 1)[0]);

    // An SMS from 5550 to this phone's number, taken from the phone.number property when set, must
    // appear as a notice followed by its text.
    svc.sendSms("5550", System.getProperty("phone.number", "+628120000001"), "4766", "Selamat, poin mu tambah.");
    Phone.until(() -> Phone.screen() instanceof MessageDialog);
    assertEquals("i-room got msg", ((MessageDialog) Phone.screen()).messageText.text);
    assertEquals("Selamat, poin mu tambah.", dialog());
  }
}
