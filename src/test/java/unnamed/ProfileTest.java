/*
 * Covers the profile form, the dating criteria, the matches and the Top User list, all on
 * chat.mainMenu. row moves focus down only, so it must be called with ascending indexes. choose
 * opens a DropdownField with FIRE and moves down the given number of steps; the service stores the
 * chosen index as a string. Accounts and friendships are set straight in the service, so the
 * results can be predicted.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** My profile, the dating menu and criteria, recommended matches and top users. */
public class ProfileTest {

  static WidgetList form(ChatScreen chat) {
    return Phone.panel(chat).content;
  }

  /** Moves the form's focus down to a row. */
  static void row(ChatScreen chat, int index) {
    // Moves down only and stops once the index is reached or passed.
    while (form(chat).selectedIndex < index) {
      Phone.press(Phone.DOWN);
    }
  }

  /** Opens the drop-down on a row and moves its choice down. */
  static void choose(ChatScreen chat, int index, int steps) {
    row(chat, index);
    // FIRE opens the list, each DOWN moves one choice on, and FIRE takes it; from index 0, steps
    // equals the stored index.
    Phone.press(Phone.FIRE);
    for (int i = 0; i < steps; i++) {
      Phone.press(Phone.DOWN);
    }
    Phone.press(Phone.FIRE);
  }

  static String shown(ChatScreen chat, int index) {
    return ((DropdownField) form(chat).get(index)).selectedText;
  }

  /** My profile, the empty-field message. */
  @Test
  public void myProfileWantsHobbyAndAboutAndComesBackAsSaved() throws Exception {
    standin.Service svc = Phone.service();
    ChatScreen chat = Phone.chat("galih");
    chat.onCommand(chat.mainMenu, "KTP ku");
    Phone.until(() -> "KTP ku".equals(Phone.panel(chat).getTitle()));
    Phone.waitFor(ChatScreen.class);
    assertEquals("Sex:", ((DropdownField) form(chat).get(4)).label);
    assertEquals("Location:", ((DropdownField) form(chat).get(5)).label);
    // OK with hobby and about still empty raises a MessageDialog, and nothing is saved.
    chat.onCommand(chat.mainMenu, "OK");
    MessageDialog refused = Phone.waitFor(MessageDialog.class);
    assertEquals("Hoby dan About tidak boleh kosong", Phone.dialogText(refused));
    Phone.press(Phone.SOFT_LEFT);
    Phone.waitFor(ChatScreen.class);
    row(chat, 1);
    Phone.type("galih prakoso");
    Phone.press(Phone.FIRE);
    // Sex 1 step, location 8 steps and row 7 2 steps are stored as "1", "8" and "2", and later
    // shown as Wanita, Jateng and Keriting.
    choose(chat, 4, 1);
    choose(chat, 5, 8);
    choose(chat, 7, 2);
    // Rows 12 and 13 hold hobby and about.
    row(chat, 12);
    Phone.type("wayang");
    Phone.press(Phone.FIRE, Phone.DOWN);
    Phone.type("wong solo");
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.mainMenu, "OK");
    Phone.until(() -> "wayang".equals(svc.account("galih").profile.get("hobby")));
    assertEquals("1", svc.account("galih").profile.get("sex"));
    assertEquals("8", svc.account("galih").profile.get("location"));
    assertEquals("2", svc.account("galih").profile.get("hair"));

    Phone.waitFor(ChatScreen.class);
    chat.onCommand(chat.mainMenu, "Back");
    chat.onCommand(chat.mainMenu, "KTP ku");
    // Waits for the reloaded form to show the saved about text before the other fields are
    // checked.
    Phone.until(() -> "KTP ku".equals(Phone.panel(chat).getTitle()) && "wong solo".equals(((TextEntry) form(chat).get(13)).text));
    assertEquals("galih prakoso", ((TextEntry) form(chat).get(1)).text);
    assertEquals("Wanita", shown(chat, 4));
    assertEquals("Jateng", shown(chat, 5));
    assertEquals("Keriting", shown(chat, 7));
  }

  /** The dating menu, criteria, matches and a match's profile, top users. */
  @Test
  public void criteriaPickTheMatchesAndTopUsersAreRankedByFriends() throws Exception {
    standin.Service svc = Phone.service();
    // 25 × 366 days in ms is 790,560,000,000, above int range, hence 25L; the extra days make the
    // age 25 even with leap years.
    long twentyFive = System.currentTimeMillis() - 25L * 366 * 24 * 3600 * 1000;
    for (String[] p : new String[][] {{"intan", "1", "8"}, {"juwita", "1", "9"}, {"kartika", "0", "8"}}) {
      svc.createAccount(p[0], "kunci");
      svc.account(p[0]).profile.put("sex", p[1]);
      svc.account(p[0]).profile.put("location", p[2]);
      svc.account(p[0]).profile.put("bday", String.valueOf(twentyFive));
      svc.account(p[0]).sex = Integer.parseInt(p[1]);
    }
    // Friend counts: juwita 2, intan 1, kartika 0, which gives the Top User order.
    svc.account("juwita").friends.add("intan");
    svc.account("juwita").friends.add("kartika");
    svc.account("intan").friends.add("juwita");
    ChatScreen chat = Phone.chat("hendra");
    chat.onCommand(chat.mainMenu, "Golek jodoh");
    assertEquals("Golek jodoh", Phone.panel(chat).getTitle());
    assertEquals("Kriteria jodohmu", ((ItemList) form(chat)).getTextAt(0));
    assertEquals("Top User", ((ItemList) form(chat)).getTextAt(2));

    chat.onCommand(chat.mainMenu, "Kriteria jodohmu");
    Phone.until(() -> "Kriteria jodohmu".equals(Phone.panel(chat).getTitle()));
    Phone.waitFor(ChatScreen.class);
    assertEquals("Age:", ((DropdownField) form(chat).get(1)).label);
    // The criteria are sex 1, age choice 2 ("22 - 30") and location 8.
    choose(chat, 0, 1);
    choose(chat, 1, 2);
    choose(chat, 2, 8);
    chat.onCommand(chat.mainMenu, "OK");
    Phone.until(() -> "8".equals(svc.account("hendra").criteria.get("location")));
    assertEquals("1", svc.account("hendra").criteria.get("sex"));
    assertEquals("2", svc.account("hendra").criteria.get("age"));
    assertEquals("Golek jodoh", Phone.panel(chat).getTitle());

    chat.onCommand(chat.mainMenu, "Kriteria jodohmu");
    Phone.until(() -> "Kriteria jodohmu".equals(Phone.panel(chat).getTitle()));
    assertEquals("Wanita", shown(chat, 0));
    assertEquals("22 - 30", shown(chat, 1));
    assertEquals("Jateng", shown(chat, 2));
    chat.onCommand(chat.mainMenu, "Back");

    chat.onCommand(chat.mainMenu, "Recommended");
    Phone.until(() -> "Nggoleki jodoh".equals(Phone.panel(chat).getTitle()));
    // intan alone matches: juwita's location is 9 and kartika's sex is 0.
    assertEquals(1, form(chat).size());
    assertEquals("intan", ((ItemList) form(chat)).getTextAt(0));
    Phone.waitFor(ChatScreen.class);
    chat.onCommand(chat.mainMenu, "Back");
    assertEquals("Golek jodoh", Phone.panel(chat).getTitle());
    // Opened a second time after Back, which checked that Back returns to the menu.
    chat.onCommand(chat.mainMenu, "Recommended");
    Phone.until(() -> "Nggoleki jodoh".equals(Phone.panel(chat).getTitle()));
    Phone.waitFor(ChatScreen.class);
    // A match's profile costs points, so 50 are added first.
    svc.addPoints("hendra", 50);
    chat.onCommand(chat.mainMenu, "Profile");
    Phone.until(() -> "intan's Profile".equals(Phone.panel(chat).getTitle()));
    LabelField sex = (LabelField) form(chat).get(4);
    assertEquals("Sex:", sex.label.text);
    assertEquals("Wanita", sex.value.text);
    chat.onCommand(chat.mainMenu, "Back");
    chat.onCommand(chat.mainMenu, "Golek jodoh");
    chat.onCommand(chat.mainMenu, "Top User");
    Phone.until(() -> "Top User".equals(Phone.panel(chat).getTitle()));
    // Ranked by friend count, juwita comes before intan.
    assertEquals("juwita", ((ItemList) form(chat)).getTextAt(0));
    assertEquals("intan", ((ItemList) form(chat)).getTextAt(1));
  }
}
