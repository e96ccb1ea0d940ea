/*
 * Writes, pages, reads, comments on and deletes blog posts through the chat menu commands.
 * Pictures are covered too: cropping on upload, paging comments, deleting a picture and the limit
 * on picture slots. Each step waits until the service and the panel both show the expected state.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Blogs, posts, comments, paging. */
public class BlogTest {

  /**
   * FIRE enters and leaves the title field, two DOWNs and FIRE reach the text field, and Upload
   * sends the post.
   */
  static void write(ChatScreen chat, String title, String text) throws Exception {
    chat.onCommand(chat.mainMenu, "Write");
    Phone.press(Phone.FIRE);
    Phone.type(title);
    Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
    Phone.type(text);
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.mainMenu, "Upload");
  }

  static String blogTitle(ChatScreen chat) {
    return Phone.panel(chat).getTitle();
  }

  static ItemList rows(ChatScreen chat) {
    return (ItemList) Phone.panel(chat).content;
  }

  /** Write, my blog and another's with Next and Previous 10, delete, read, comment. */
  @Test
  public void writePageReadCommentAndDelete() throws Exception {
    standin.Service svc = Phone.service();
    ChatScreen chat = Phone.chat("wulan");
    chat.onCommand(chat.mainMenu, "Blogku");
    Phone.until(() -> "wulan's Blog".equals(blogTitle(chat)));
    // Row 0 of a blog list is the count, and posts start at row 1.
    assertEquals("Total blog: 0", rows(chat).getTextAt(0));
    for (int i = 1; i <= 12; i++) {
      final int n = i;
      write(chat, "crita " + (char) ('a' + i - 1), "isine crita " + (char) ('a' + i - 1));
      // Waiting on both the service and the count row keeps the next write from starting before
      // the list has refreshed.
      Phone.until(() -> svc.blog("wulan").size() == n && ("Total blog: " + n).equals(rows(chat).getTextAt(0)));
    }
    assertEquals("crita l", rows(chat).getTextAt(1));
    // The first page holds the count row and ten posts, newest first, so crita l is at the top.
    assertEquals(11, rows(chat).size());
    // Previous 10 on the first page stays where it is.
    chat.onCommand(chat.mainMenu, "Previous 10");
    Phone.until(() -> "crita l".equals(rows(chat).getTextAt(1)));
    chat.onCommand(chat.mainMenu, "Next 10");
    Phone.until(() -> "crita b".equals(rows(chat).getTextAt(1)));
    // Page two holds the count row and the last two posts, crita b and crita a.
    assertEquals(3, rows(chat).size());
    // Next 10 on the last page leaves it unchanged.
    chat.onCommand(chat.mainMenu, "Next 10");
    Phone.until(() -> "crita b".equals(rows(chat).getTextAt(1)));

    Phone.waitFor(ChatScreen.class);
    Phone.press(Phone.DOWN, Phone.DOWN);
    chat.onCommand(chat.mainMenu, "Mbusak");
    Phone.until(() -> svc.blog("wulan").size() == 11);
    // After Mbusak on the selected row, the service must hold 11 posts, with crita b as the
    // eleventh.
    assertEquals("crita b", svc.blog("wulan").get(10).title);

    ChatScreen other = Phone.chat("xena");
    // A second user asks for page 2 of the first user's blog directly.
    ChatClient.getInstance().requestBlogList("wulan", 2);
    Phone.until(() -> "wulan's Blog".equals(blogTitle(other)) && "crita b".equals(rows(other).getTextAt(1)));
    Phone.waitFor(ChatScreen.class);
    Phone.press(Phone.DOWN);
    other.onCommand(other.mainMenu, "Bukak");
    // An opened post is a plain WidgetList whose first block is the title and third block the
    // text.
    Phone.until(() -> Phone.panel(other).content.size() > 1 && !(Phone.panel(other).content instanceof ItemList));
    TextBlock post = (TextBlock) Phone.panel(other).content.get(0);
    assertEquals("crita b", post.blocks[0].text);
    assertEquals("isine crita b", post.blocks[2].text);
    // The first Comment opens the comment field, and the second sends what was typed.
    other.onCommand(other.mainMenu, "Comment");
    Phone.press(Phone.FIRE);
    Phone.type("apik tenan");
    Phone.press(Phone.FIRE);
    other.onCommand(other.mainMenu, "Comment");
    Phone.until(() -> svc.blog("wulan").get(10).comments.size() == 1);
    assertEquals("xena", svc.blog("wulan").get(10).comments.get(0)[0]);
  }

  /**
   * Encodes a blank RGB image of w by h as JPEG bytes for postBlog.
   */
  static byte[] jpeg(int w, int h) throws Exception {
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    javax.imageio.ImageIO.write(img, "jpg", out);
    return out.toByteArray();
  }

  static TextBlock comment(ChatScreen chat, int i) {
    return (TextBlock) Phone.panel(chat).content.get(i);
  }

  /** Page the comments, delete the picture, the full picture slots. */
  @Test
  public void pictureCommentsPagesAndFullSlots() throws Exception {
    standin.Service svc = Phone.service();
    ChatScreen chat = Phone.chat("yudi");
    chat.onCommand(chat.mainMenu, "Blogku");
    Phone.until(() -> "yudi's Blog".equals(blogTitle(chat)));
    ChatClient.getInstance().postBlog("foto", "ono gambare", 0, jpeg(200, 150), 20, 10, 120, 100);
    Phone.until(() -> svc.blog("yudi").size() == 1 && "Total blog: 1".equals(rows(chat).getTextAt(0)));
    java.awt.image.BufferedImage cut = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(svc.blog("yudi").get(0).image));
    // A 200 by 150 picture is stored at the 120 by 100 size given last.
    assertEquals(120, cut.getWidth());
    assertEquals(100, cut.getHeight());
    for (int i = 1; i <= 12; i++) {
      svc.blog("yudi").get(0).comments.add(new String[] {"zaki", "10-12-2026", "komen " + i});
    }
    Phone.waitFor(ChatScreen.class);
    Phone.press(Phone.DOWN);
    chat.onCommand(chat.mainMenu, "Bukak");
    // The picture comes first and three items precede the comments, so ten comments make 13 items.
    Phone.until(() -> Phone.panel(chat).content.size() == 13);
    assertTrue(Phone.panel(chat).content.get(0) instanceof TextItem);
    assertEquals("zaki wrote:", comment(chat, 3).blocks[0].text);
    assertEquals("komen 1", comment(chat, 3).blocks[2].text);
    chat.onCommand(chat.mainMenu, "Next Comment");
    // The next page holds those three items and the last two comments.
    Phone.until(() -> Phone.panel(chat).content.size() == 5);
    assertEquals("komen 12", comment(chat, 4).blocks[2].text);
    chat.onCommand(chat.mainMenu, "Prev. Comment");
    Phone.until(() -> Phone.panel(chat).content.size() == 13);

    chat.onCommand(chat.mainMenu, "Comment");
    Phone.press(Phone.FIRE);
    Phone.type("aku dhewe");
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.mainMenu, "Comment");
    Phone.until(() -> svc.blog("yudi").get(0).comments.size() == 13);
    ButtonBar menu = chat.mainMenu;
    // While the post has a picture, the first popup item is Mbusak foto.
    assertEquals("Mbusak foto", menu.popupMenu.getItem(0));

    chat.onCommand(chat.mainMenu, "Mbusak foto");
    Phone.until(() -> svc.blog("yudi").get(0).image == null && !(Phone.panel(chat).content.get(0) instanceof TextItem));

    // Five more pictured posts bring the blog to six posts.
    for (int i = 2; i <= 6; i++) {
      ChatClient.getInstance().postBlog("foto", "gambar", 0, jpeg(50, 50), 0, 0, 50, 50);
      String total = "Total blog: " + i;
      Phone.until(() -> total.equals(rows(chat).getTextAt(0)));
    }
    Phone.waitFor(ChatScreen.class);
    chat.onCommand(chat.mainMenu, "Write");
    // After those pictures, adding one from the editor must show the Blog panel saying the slots
    // are used up.
    chat.onCommand(chat.mainMenu, "Tambah gambar");
    TextPanel full = Phone.waitFor(TextPanel.class);
    assertEquals("Blog", full.getText());
    // Spaces are removed before comparing, so only the letters of the message are checked.
    assertTrue(((ChatMessage) full.content.get(0)).getText().replace(" ", "").startsWith("Slotphotountukblogkamusudahhabis."));
  }
}
