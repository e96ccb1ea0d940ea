/*
 * Walks the WORO WORO menu and the Artis list from the chat screen: events, new members, a
 * member's profile, popular users, free and paid content, and each celebrity's profile, photos and
 * blog. Panel titles and rows are checked as each reply arrives.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** WORO WORO (events, new members, popular users, content) and the celebrities. */
public class AnnouncementsTest {

  /**
   * These list panels hold an ItemList, so rows can be read by index.
   */
  static ItemList rows(ChatScreen chat) {
    return (ItemList) Phone.panel(chat).content;
  }

  /**
   * Checks that the WORO WORO panel appears at once after the menu command, without waiting for a
   * reply.
   */
  static void woro(ChatScreen chat) {
    chat.onCommand(chat.mainMenu, "WORO WORO");
    assertEquals("WORO WORO", Phone.panel(chat).getTitle());
  }

  /** The menu, events, new members and a member's profile, popular users. */
  @Test
  public void eventsNewMembersAndPopularUsers() throws Exception {
    standin.Service svc = Phone.service();
    svc.createAccount("lusi", "kunci");
    svc.createAccount("maman", "kunci");
    ChatScreen chat = Phone.chat("nuri");
    woro(chat);
    assertEquals("Event", rows(chat).getTextAt(0));
    assertEquals("Download Content", rows(chat).getTextAt(4));
    chat.onCommand(chat.mainMenu, "Event");
    Phone.until(() -> "Event".equals(Phone.panel(chat).getTitle()));
    // Two events are expected, and the first block of the first event carries its title in the
    // expected colour.
    assertEquals(2, Phone.panel(chat).content.size());
    assertEquals("Kopdar Solo", ((TextBlock) Phone.panel(chat).content.get(0)).blocks[0].text);
    assertEquals(0xD40000, ((TextBlock) Phone.panel(chat).content.get(0)).blocks[0].color);
    // Back from a submenu returns to the WORO WORO panel.
    chat.onCommand(chat.mainMenu, "Back");
    assertEquals("WORO WORO", Phone.panel(chat).getTitle());

    chat.onCommand(chat.mainMenu, "Cah anyar");
    Phone.until(() -> "New Member".equals(Phone.panel(chat).getTitle()));
    // New members are expected in this order, nuri before maman.
    assertEquals("nuri", rows(chat).getTextAt(0));
    assertEquals("maman", rows(chat).getTextAt(1));
    // Waiting for the chat screen gives the keys back to it before the next command.
    Phone.waitFor(ChatScreen.class);
    chat.onCommand(chat.mainMenu, "Back");
    assertEquals("WORO WORO", Phone.panel(chat).getTitle());

    // Points are added before the Profile request; DOWN moves to the second row, so the profile
    // opened is maman's.
    svc.addPoints("nuri", 50);
    chat.onCommand(chat.mainMenu, "Cah anyar");
    Phone.until(() -> "New Member".equals(Phone.panel(chat).getTitle()));
    Phone.waitFor(ChatScreen.class);
    Phone.press(Phone.DOWN);
    chat.onCommand(chat.mainMenu, "Profile");
    Phone.until(() -> "maman's Profile".equals(Phone.panel(chat).getTitle()));
    chat.onCommand(chat.mainMenu, "Back");

    svc.createAccount("oki", "kunci");
    ChatScreen okiChat = Phone.chat("oki");
    // oki posts a blog and the service gets a comment on it; the blog panel must open before the
    // menu is used again.
    ChatClient.getInstance().postBlog("rame", "rame tenan", 0, null, 0, 0, 0, 0);
    Phone.until(() -> svc.blog("oki").size() == 1);
    svc.blog("oki").get(0).comments.add(new String[] {"lusi", "10-12-2026", "setuju"});
    Phone.until(() -> "oki's Blog".equals(Phone.panel(okiChat).getTitle()));
    okiChat.onCommand(okiChat.mainMenu, "Back");
    okiChat.onCommand(okiChat.mainMenu, "WORO WORO");
    okiChat.onCommand(okiChat.mainMenu, "Popular User");
    Phone.until(() -> "Popular User".equals(Phone.panel(okiChat).getTitle()));
    // oki is expected at the top of Popular User.
    assertEquals("oki", rows(okiChat).getTextAt(0));
  }

  /** Free and paid content, the unpaid download. */
  @Test
  public void freeContentIsDownloadedAndPaidContentAnswersUnpaid() throws Exception {
    standin.Service svc = Phone.service();
    ChatScreen chat = Phone.chat("putra");
    woro(chat);
    chat.onCommand(chat.mainMenu, "Free Rich Content");
    Phone.until(() -> "Free Rich Content".equals(Phone.panel(chat).getTitle()));
    assertEquals("Wallpaper", rows(chat).getTextAt(0));
    assertEquals("Nada dering", rows(chat).getTextAt(1));
    Phone.waitFor(ChatScreen.class);
    // Pilih opens the selected category, which is the first one, Wallpaper.
    chat.onCommand(chat.mainMenu, "Pilih");
    Phone.until(() -> "Wallpaper".equals(Phone.panel(chat).getTitle()));
    assertEquals("Candi Prambanan", rows(chat).getTextAt(1));
    Phone.waitFor(ChatScreen.class);
    // Detail shows a text panel titled Wallpaper, and its left soft key returns to the chat.
    chat.onCommand(chat.mainMenu, "Detail");
    TextPanel detail = Phone.waitFor(TextPanel.class);
    assertEquals("Wallpaper", detail.getText());
    Phone.press(Phone.SOFT_LEFT);
    Phone.waitFor(ChatScreen.class);
    chat.onCommand(chat.mainMenu, "Download");
    // The service records a free download as the user and the content code.
    Phone.until(() -> svc.downloads.contains("putra WP01"));
    TextPanel done = Phone.waitFor(TextPanel.class);
    assertEquals("Download", done.getText());
    Phone.press(Phone.SOFT_LEFT);
    Phone.waitFor(ChatScreen.class);
    chat.onCommand(chat.mainMenu, "Back");

    woro(chat);
    chat.onCommand(chat.mainMenu, "Download Content");
    Phone.until(() -> "Download Content".equals(Phone.panel(chat).getTitle()));
    assertEquals("Lagu", rows(chat).getTextAt(0));
    Phone.waitFor(ChatScreen.class);
    chat.onCommand(chat.mainMenu, "Pilih");
    Phone.until(() -> "Lagu".equals(Phone.panel(chat).getTitle()));
    Phone.waitFor(ChatScreen.class);
    // Unpaid, the download is answered by a text panel and nothing is recorded.
    chat.onCommand(chat.mainMenu, "Download");
    Phone.waitFor(TextPanel.class);
    Phone.press(Phone.SOFT_LEFT);
    assertFalse(svc.downloads.contains("putra LG01"));
    // After payment for that code, the same steps record the download.
    svc.pay("putra", "LG01");
    chat.onCommand(chat.mainMenu, "Pilih");
    Phone.until(() -> "Lagu".equals(Phone.panel(chat).getTitle()));
    Phone.waitFor(ChatScreen.class);
    chat.onCommand(chat.mainMenu, "Download");
    Phone.until(() -> svc.downloads.contains("putra LG01"));
  }

  /** Artis: each celebrity's profile, photos and blog. */
  @Test
  public void celebritiesProfilePhotoAndBlog() throws Exception {
    standin.Service svc = Phone.service();
    svc.createAccount("rara", "kunci");
    svc.addPoints("rara", 50);
    ChatScreen chat = Phone.chat("rara");
    // The test waits until both celebrities have loaded into the chat screen's list before opening
    // Artis.
    Phone.until(() -> chat.artistList.size == 2);
    chat.onCommand(chat.mainMenu, "Artis");
    assertEquals("Artis", Phone.panel(chat).getTitle());
    assertEquals("Inul Daratista", rows(chat).getTextAt(0));
    chat.onCommand(chat.mainMenu, "Profile");
    // The row shows the display name, while the view titles use the nickname, so both ArtistEntry
    // names are exercised.
    Phone.until(() -> "inul's Profile".equals(Phone.panel(chat).getTitle()));
    chat.onCommand(chat.mainMenu, "Back");
    // Artis is reopened before each view.
    chat.onCommand(chat.mainMenu, "Artis");
    chat.onCommand(chat.mainMenu, "Photo");
    Phone.until(() -> "inul's Photo".equals(Phone.panel(chat).getTitle()));
    chat.onCommand(chat.mainMenu, "Back");
    chat.onCommand(chat.mainMenu, "Artis");
    chat.onCommand(chat.mainMenu, "Blog");
    Phone.until(() -> "inul's Blog".equals(Phone.panel(chat).getTitle()));
  }
}
