/*
 * Drives the photo screens: the album, the camera form, the crop screen, upload, detail, edit,
 * rating, delete and blog pictures. Helpers chain the steps in order: snap goes from the
 * take-picture form to a CropScreen, takeAndCrop adds the crop and Next, and takeAndUpload adds
 * the title and description. The camera and crop screens work on other threads, so their private
 * processing and cropped flags are read by reflection inside Phone.until. Points on the service
 * decide which views a second user may open.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The album, the camera and crop, upload, view, rate, edit, delete and the profile picture. */
public class PhotosTest {

  static ItemList rows(ChatScreen chat) {
    // Casts the shown panel's content to ItemList; any other content throws, which Phone.until
    // retries.
    return (ItemList) Phone.panel(chat).content;
  }

  /** From the take-picture form: Next, then a snapshot with FIRE once the camera is ready. */
  static CropScreen snap() throws Exception {
    Phone.press(Phone.SOFT_LEFT);
    CameraScreen camera = Phone.waitFor(CameraScreen.class);
    // A null or missing flag throws a RuntimeException from the cast or from field, so the wait
    // simply continues.
    Phone.until(() -> !(Boolean) field(camera, "processing"));
    Phone.press(Phone.FIRE);
    return Phone.waitFor(CropScreen.class);
  }

  /** From the take-picture form: a snapshot, the crop with FIRE, then Next. */
  static void takeAndCrop() throws Exception {
    CropScreen crop = snap();
    Phone.press(Phone.FIRE);
    Phone.until(() -> (Boolean) field(crop, "cropped"));
    crop.onCommand(null, "Next");
  }

  /** Takes a picture with the camera stand-in, crops it, and uploads it with a title. */
  static void takeAndUpload(ChatScreen chat, String title, String desc) throws Exception {
    chat.onCommand(chat.mainMenu, "Upload");
    TakePictureForm form = Phone.waitFor(TakePictureForm.class);
    // The form must show the camera prompt; without snapshot support it shows other text.
    assertEquals("Silahkan buka tutup kamera anda. Dan tekan Next", ((TextItem) form.body.get(0)).text);
    takeAndCrop();
    Phone.until(() -> "Upload Photo".equals(Phone.panel(chat).getTitle()));
    // DOWN reaches the title field; FIRE and DOWN then move on to the description.
    Phone.press(Phone.DOWN);
    Phone.type(title);
    Phone.press(Phone.FIRE, Phone.DOWN);
    Phone.type(desc);
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.mainMenu, "OK");
  }

  /**
   * Wraps the checked exceptions of Phone.field so lambdas given to Phone.until can call it; those
   * lambdas cannot throw checked exceptions.
   */
  static Object field(Object o, String name) {
    try {
      return Phone.field(o, name);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Take and crop, upload, albums, view, edit, profile picture, rate, and a photo's price. */
  @Test
  public void takeCropUploadViewEditAndDelete() throws Exception {
    standin.Service svc = Phone.service();
    ChatScreen chat = Phone.chat("anto");
    chat.onCommand(chat.mainMenu, "Fotoku");
    Phone.until(() -> "anto's Photo".equals(Phone.panel(chat).getTitle()));
    assertEquals("Total photo: 0", rows(chat).getTextAt(0));
    takeAndUpload(chat, "sawah", "ijo royo");
    Phone.until(() -> svc.album("anto").size() == 1 && "Total photo: 1".equals(rows(chat).getTextAt(0)));
    java.awt.image.BufferedImage kept = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(svc.album("anto").get(0).image));
    // The service keeps the cropped picture, so its width must be at least 100 and below 320.
    assertTrue(kept.getWidth() < 320 && kept.getWidth() >= 100);
    assertEquals("sawah", rows(chat).getTextAt(1));

    Phone.waitFor(ChatScreen.class);
    // The first Detail is on the header row; the detail view appears only after moving down to the
    // photo.
    chat.onCommand(chat.mainMenu, "Detail");
    Phone.press(Phone.DOWN);
    chat.onCommand(chat.mainMenu, "Detail");
    // The detail view is not a list and has three items, with the title and image first.
    Phone.until(() -> Phone.panel(chat).content.size() == 3 && !(Phone.panel(chat).content instanceof ItemList));
    assertEquals("sawah", ((TextItem) Phone.panel(chat).content.get(0)).text);
    assertNotNull(((TextItem) Phone.panel(chat).content.get(0)).image);

    chat.onCommand(chat.mainMenu, "Edit");
    Phone.press(Phone.DOWN);
    while (((TextEntry) Phone.panel(chat).content.get(1)).text.length() > 0) {
      // Deletes characters from field 1 until it is empty.
      chat.onCommand(chat.mainMenu, "Mbusak");
    }
    // Update with an empty field leaves the Edit Photo panel in place; the title changes only
    // after "kali" is typed.
    chat.onCommand(chat.mainMenu, "Update");
    assertEquals("Edit Photo", Phone.panel(chat).getTitle());
    Phone.type("kali");
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.mainMenu, "Update");
    Phone.until(() -> "kali".equals(svc.album("anto").get(0).title));

    chat.onCommand(chat.mainMenu, "Fotoku");
    Phone.until(() -> "kali".equals(rows(chat).getTextAt(1)));
    Phone.waitFor(ChatScreen.class);
    Phone.press(Phone.DOWN);
    chat.onCommand(chat.mainMenu, "Set on Profile");
    TextPanel set = Phone.waitFor(TextPanel.class);
    assertEquals("Photo", set.getText());
    Phone.press(Phone.SOFT_LEFT);
    // The account's profile photo becomes the id of the only photo.
    assertEquals(svc.album("anto").get(0).id, svc.account("anto").profilePhoto);

    svc.createAccount("budi", "kunci");
    // budi's 100 points pay for the profile and then the detail: 100 - 50 - 50 = 0, as the check
    // below shows.
    svc.addPoints("budi", 100);
    ChatScreen other = Phone.chat("budi");
    ChatClient.getInstance().requestProfile("anto");
    Phone.until(() -> "anto's Profile".equals(Phone.panel(other).getTitle()));
    assertNotNull(((TextItem) Phone.panel(other).content.get(0)).image);
    ChatClient.getInstance().browsePhotos("anto", 1);
    Phone.until(() -> "anto's Photo".equals(Phone.panel(other).getTitle()));
    Phone.waitFor(ChatScreen.class);
    Phone.press(Phone.DOWN);
    other.onCommand(other.mainMenu, "Detail");
    Phone.until(() -> !(Phone.panel(other).content instanceof ItemList));
    assertEquals(0, svc.account("budi").points);
    other.onCommand(other.mainMenu, "Rate");
    TextPanel rate = Phone.waitFor(TextPanel.class);
    assertEquals("Photo Rating", rate.getText());
    // One LEFT then OK stores no rating.
    Phone.press(Phone.LEFT);
    other.onCommand(rate.buttonBar, "OK");
    assertTrue(svc.album("anto").get(0).ratings.isEmpty());
    other.onCommand(other.mainMenu, "Rate");
    // The panel is reopened, and three RIGHT presses give a stored rating of 4.
    Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
    other.onCommand(((TextPanel) Phone.screen()).buttonBar, "OK");
    // Saved first so the wait below can tell the new album panel from this one.
    Panel before = Phone.panel(other);
    Phone.until(() -> svc.album("anto").get(0).ratings.size() == 1);
    assertEquals(4, (int) svc.album("anto").get(0).ratings.get(0));
    // the album comes again once the rating is answered
    Phone.until(() -> Phone.panel(other) != before && "anto's Photo".equals(Phone.panel(other).getTitle()));
    Phone.waitFor(ChatScreen.class);

    // With 0 points left, a preview is refused with the short-points error.
    ChatClient.getInstance().previewPhoto(svc.album("anto").get(0).id);
    TextPanel refused = Phone.waitFor(TextPanel.class);
    assertEquals("Error", refused.getText());
    assertTrue(((ChatMessage) refused.content.get(0)).getText().startsWith("Poin mu kurang."));
  }

  /** The crop's zoom: out step by step until the picture fits the screen, its shape kept; no crop while a zoom runs. */
  @Test
  public void zoomOutFitsThePictureAndCropWaitsForTheZoom() throws Exception {
    ChatScreen chat = Phone.chat("fani");
    chat.onCommand(chat.mainMenu, "Fotoku");
    Phone.until(() -> "fani's Photo".equals(Phone.panel(chat).getTitle()));
    chat.onCommand(chat.mainMenu, "Upload");
    Phone.waitFor(TakePictureForm.class);
    CropScreen crop = snap();
    // Gunting right after Zoom Out must not crop: once processing has ended and 500 ms have
    // passed, cropped is still false.
    crop.onCommand(null, "Zoom Out");
    crop.onCommand(null, "Gunting");
    Phone.until(() -> !(Boolean) field(crop, "processing"));
    Thread.sleep(500);
    assertFalse((Boolean) field(crop, "cropped"));
    while (crop.zoomStep < crop.maxZoomSteps) {
      // each step is needed: the picture is still wider than the screen
      assertTrue(Math.max(crop.currentImage.getWidth(), crop.currentImage.getHeight()) > crop.width);
      crop.onCommand(null, "Zoom Out");
      Phone.until(() -> !(Boolean) field(crop, "processing"));
    }
    assertTrue(crop.currentImage.getWidth() <= crop.width);
    // Shape kept at 4:3, within 1 pixel: a width of 160 needs a height of 120.
    assertEquals(crop.currentImage.getWidth() * 3 / 4, crop.currentImage.getHeight(), 1);
    crop.onCommand(null, "Gunting");
    Phone.until(() -> (Boolean) field(crop, "cropped"));
    crop.onCommand(null, "Next");
    Phone.waitFor(ChatScreen.class);
  }

  /** The full album, delete. */
  @Test
  public void fullAlbumRefusesAnotherUploadAndDeleteFreesASlot() throws Exception {
    standin.Service svc = Phone.service();
    ChatScreen chat = Phone.chat("cahyo");
    for (int i = 0; i < 5; i++) {
      // Five uploads of a 150 by 150 picture fill the album; a sixth Upload is refused.
      ChatClient.getInstance().uploadPhoto("foto", "isi", BlogTest.jpeg(150, 150), 0, 0, 150, 150);
    }
    Phone.until(() -> svc.album("cahyo").size() == 5 && "Total photo: 5".equals(rows(chat).getTextAt(0)));
    chat.onCommand(chat.mainMenu, "Upload");
    TextPanel full = Phone.waitFor(TextPanel.class);
    // Compared without spaces because the text wraps.
    assertEquals("Slotphotokamusudahhabis", ((ChatMessage) full.content.get(0)).getText().replace(" ", ""));
    Phone.press(Phone.SOFT_LEFT);
    Phone.waitFor(ChatScreen.class);
    // On the header row Mbusak deletes nothing; after DOWN it removes the photo and frees one
    // slot.
    chat.onCommand(chat.mainMenu, "Mbusak");
    assertEquals(5, svc.album("cahyo").size());
    Phone.press(Phone.DOWN);
    chat.onCommand(chat.mainMenu, "Mbusak");
    Phone.until(() -> svc.album("cahyo").size() == 4 && "Total photo: 4".equals(rows(chat).getTextAt(0)));
    chat.onCommand(chat.mainMenu, "Upload");
    Phone.waitFor(TakePictureForm.class);
    // The form opens again now that a slot is free, and SOFT_RIGHT leaves it.
    Phone.press(Phone.SOFT_RIGHT);
    Phone.waitFor(ChatScreen.class);
  }

  /** The camera without snapshots. */
  @Test
  public void withoutSnapshotsTheFormPointsAtTheWebsite() throws Exception {
    ChatScreen chat = Phone.chat("dimas");
    chat.onCommand(chat.mainMenu, "Fotoku");
    Phone.until(() -> "dimas's Photo".equals(Phone.panel(chat).getTitle()));
    String encodings = System.getProperty("video.snapshot.encodings");
    // Without this property the form offers no camera, and SOFT_LEFT leaves it on screen; the
    // value is put back in finally.
    System.clearProperty("video.snapshot.encodings");
    try {
      chat.onCommand(chat.mainMenu, "Upload");
      TakePictureForm form = Phone.waitFor(TakePictureForm.class);
      assertTrue(((TextItem) form.body.get(0)).text.startsWith("Silahkan mengunjungi web"));
      Phone.press(Phone.SOFT_LEFT);
      assertSame(form, Phone.screen());
      Phone.press(Phone.SOFT_RIGHT);
      Phone.waitFor(ChatScreen.class);
    } finally {
      System.setProperty("video.snapshot.encodings", encodings);
    }
  }

  /** A post with a camera picture. */
  @Test
  public void blogPostWithACameraPicture() throws Exception {
    standin.Service svc = Phone.service();
    ChatScreen chat = Phone.chat("eni");
    chat.onCommand(chat.mainMenu, "Blogku");
    Phone.until(() -> "eni's Blog".equals(Phone.panel(chat).getTitle()));
    chat.onCommand(chat.mainMenu, "Write");
    Phone.press(Phone.FIRE);
    Phone.type("dolan");
    Phone.press(Phone.FIRE);
    chat.onCommand(chat.mainMenu, "Tambah gambar");
    Phone.waitFor(TakePictureForm.class);
    takeAndCrop();
    // The picture's placeholder becomes the post's first item before Upload sends the post.
    Phone.until(() -> Phone.panel(chat).content.get(0) instanceof LoadingImageBox);
    chat.onCommand(chat.mainMenu, "Upload");
    Phone.until(() -> svc.blog("eni").size() == 1);
    assertNotNull(svc.blog("eni").get(0).image);
    assertEquals("dolan", svc.blog("eni").get(0).title);
  }
}
