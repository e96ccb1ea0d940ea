/*
 * Holds global app state as static fields and persists the account in an RMS store named "Account"
 * of four records: nickname, password, remember flag and sound flag, the last two stored as
 * "true"/"false" text. Reads accept the store only when it has exactly four records, and
 * saveAccount rebuilds it otherwise. Images and emoticon sprites are loaded lazily from resources
 * and cached in static fields, so every caller shares one instance. Colour palettes are
 * three-entry arrays read by index elsewhere.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/*
 * Centralized application settings, color palettes, emoticon cache, and RMS storage.
 * Manages account persistence (nickname, password, sound preference).
 */
public final class AppSettings {

  /**
   * Index n follows emoticonCodes, so 0 is ":))" and 8 is ":P". It must be 0 to 8, since the cache
   * lookup runs before the try. Each sequence uses only indices below the first int argument
   * passed with it. The same sprite object is returned on every call, so its animation state is
   * shared.
   */
  public static AnimatedSprite getEmoticon(int n) {
    AnimatedSprite animsprite;

    if (emoticonCache[n] == null)
      try {
        switch (n) {
          case 0: // :))
            emoticonCache[0] = new AnimatedSprite(Image.createImage("/laughing.png"), 3, 1, new int[]{
              0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
              0, 2, 2, 2, 2, 2, 2});
            break;

          case 1: // :((
            emoticonCache[1] = new AnimatedSprite(Image.createImage("/crying.png"), 3, 1, new int[]{
              0, 0, 1, 1, 2, 2, 1, 1});
            break;

          case 2: // X(
            emoticonCache[2] = new AnimatedSprite(Image.createImage("/angry.png"), 8, 1, new int[]{
              0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 
              5, 6, 7, 4, 5, 6, 6, 6, 6, 6, 
              6, 6, 6, 6, 6, 6, 6, 6, 3, 2, 
              1});
            break;

          case 3: // =)
            emoticonCache[3] = new AnimatedSprite(Image.createImage("/happy.png"), 3, 1, new int[]{
              0, 0, 1, 1, 2, 2, 1, 1});
            break;

          case 4: // :*
            emoticonCache[4] = new AnimatedSprite(Image.createImage("/love.png"), 4, 1, new int[]{
              0, 0, 1, 1, 0, 0, 1, 1, 0, 0,
              1, 1, 2, 2, 3, 3, 2, 2, 3, 3,
              2, 2, 3, 3, 2, 2, 3, 3});
            break;

          case 5: // :(
            emoticonCache[5] = new AnimatedSprite(Image.createImage("/sad.png"), 7, 1, new int[]{
              0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 
              0, 0, 0, 2, 2, 2, 2, 2, 3, 3, 
              3, 3, 3, 3, 4, 5, 6, 4, 5, 6, 
              4, 5, 6, 4, 5, 6, 6});
            break;

          case 6: // :O
            emoticonCache[6] = new AnimatedSprite(Image.createImage("/shock.png"), 3, 1, new int[]{
              0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 
              2, 1, 2, 1});
            break;

          case 7: // :D
            emoticonCache[7] = new AnimatedSprite(Image.createImage("/tickle.png"), 3, 1, new int[]{
              0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
              0, 0, 0, 0, 1, 2, 1, 2, 1, 2, 
              1, 2, 1, 2, 1, 1, 1, 1, 1});
            break;

          case 8: // :P
            emoticonCache[8] = new AnimatedSprite(Image.createImage("/tongue.png"), 4, 1, new int[]{
              0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 
              0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 
              1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 
              0, 2, 2, 3, 3, 3, 3, 3, 3, 3, 
              3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 
              2});
            break;
        }
      } // end try
      catch (Exception exception) {
        // On a failed load the slot stays null, so the next call retries.
        exception.printStackTrace();
        return null;
      }

    animsprite = emoticonCache[n];
    return animsprite;
  }

  public static void loadAccount() {
    // Load account from RMS: nickname, password if it is remembered
    try {
      RecordStore recordstore;
      // Opening with false throws if the store does not exist; the catch below swallows that and
      // leaves the defaults in place.
      if ((recordstore = RecordStore.openRecordStore("Account", false)).getNumRecords() == 4) {
        nickname = new String(recordstore.getRecord(1));
        // The password is stored even when not remembered, but it is only read back when record 3
        // holds "true".
        rememberPassword = (new String(recordstore.getRecord(3))).equals("true");
        if (rememberPassword)
          password = new String(recordstore.getRecord(2));
      }
      recordstore.closeRecordStore();
    } // end try
    catch (Exception _ex) {}
  }

  public static void saveSoundSetting(boolean soundOn, int level) {
    // Save sound preference to RMS and remember the volume
    // Update global sound setting
    soundEnabled = soundOn;
    // The flag changes in memory even when the store is missing or incomplete; in that case
    // nothing is written.
    try {
      RecordStore recordstore;
      if ((recordstore = RecordStore.openRecordStore("Account", false)).getNumRecords() == 4) {
        String statusStr = soundEnabled ? "true" : "false";
        byte abyte0[] = statusStr.getBytes();
        recordstore.setRecord(4, abyte0, 0, abyte0.length);
      }
      recordstore.closeRecordStore();
    }
    catch (Exception _ex) {}
    // Runs after the catch, so the volume is updated whether or not the write succeeded; it is not
    // stored in RMS here.
    volume = level;
  }

  public static void loadSoundSetting() {
    // Load sound preference from account RMS
    try {
      RecordStore recordstore;
      if ((recordstore = RecordStore.openRecordStore("Account", false)).getNumRecords() == 4) {
        soundEnabled = (new String(recordstore.getRecord(4))).equals("true");
      }
      recordstore.closeRecordStore();
    } // end try
    catch (Exception _ex) {}
  }

  public static void saveAccount() {
    // Save or update account record in RMS
    // Save nickname, password, and whether the password is remembered
    try {
      RecordStore recordstore;
      byte abyte0[];
      // Opening with true creates the store if it is absent. With exactly four records only IDs 1
      // to 3 are overwritten, and record 4, the sound flag, is left as saveSoundSetting wrote it.
      if ((recordstore = RecordStore.openRecordStore("Account", true)).getNumRecords() == 4) {
        // Update existing record IDs 1-3
        abyte0 = nickname.getBytes();
        recordstore.setRecord(1, abyte0, 0, abyte0.length);
        abyte0 = password.getBytes();
        recordstore.setRecord(2, abyte0, 0, abyte0.length);
        abyte0 = (rememberPassword ? "true" : "false").getBytes();
        recordstore.setRecord(3, abyte0, 0, abyte0.length);
      } else {
        // Add new record sequence, in a new store where a partial one was left
        if (recordstore.getNumRecords() > 0) {
          recordstore.closeRecordStore();
          RecordStore.deleteRecordStore("Account");
          recordstore = RecordStore.openRecordStore("Account", true);
        }
        abyte0 = nickname.getBytes();
        recordstore.addRecord(abyte0, 0, abyte0.length);
        abyte0 = password.getBytes();
        recordstore.addRecord(abyte0, 0, abyte0.length);
        abyte0 = (rememberPassword ? "true" : "false").getBytes();
        recordstore.addRecord(abyte0, 0, abyte0.length);
        abyte0 = (soundEnabled ? "true" : "false").getBytes();
        recordstore.addRecord(abyte0, 0, abyte0.length);
      }
      recordstore.closeRecordStore();
    } // end try
    catch (Exception _ex) {}
  }

  public static Image getRatingFill()
  {
    // Load rating fill image on demand
    if (ratingFillImage == null)
    {
      try
      {
        // On IOException the field stays null, so null is returned and the next call tries again.
        ratingFillImage = Image.createImage("/rating_fill.png");
      }
      catch (IOException ioexception)
      {
      }
    }
    return ratingFillImage;
  }

  public static Image getRatingBorder()
  {
    // Load rating border image on demand
    if (ratingBorderImage == null)
    {
      try
      {
        // Same lazy load as getRatingFill, returning null when the resource cannot be read.
        ratingBorderImage = Image.createImage("/rating_border.png");
      }
      catch (IOException ioexception)
      {
      }
    }
    return ratingBorderImage;
  }

  /**
   * Loads or returns the cached fade overlay image drawn behind dialogs.
   *
   * @return the loaded fade image
   */
  public static Image getFadeImage()
  {
    if (fadeImage == null)
    {

      try
      {
        fadeImage = Image.createImage("/fade.png");
      }
      catch (IOException ioexception)
      {
        // The failure is printed and null is returned; the next call retries.
        ioexception.printStackTrace();
      }
    }
    return fadeImage;
  }

  /**
   * Nine slots, one per emoticonCodes entry, each filled on first request by getEmoticon.
   */
  private static final AnimatedSprite emoticonCache[] = new AnimatedSprite[9];
  
private static Image fadeImage;
/**
 * Set when the picture form opens and cleared when the user leaves it via Back.
 */
public static boolean cameraOpen = false;

public static boolean soundEnabled = true;
/**
 * Parallel to colorNames: entry i of each array describes the same colour, ten in all.
 */
public static final int colorPalette[] = {
    0, 0xff0000, 32768, 0x808000, 255, 0x800080, 32896, 0xff8000, 0xff0080, 0x808080
};
public static final String colorNames[] = {
    "Ireng", "Abang", "Green", "Cyan", "Biru", "Ungu", "Magenta", "Oranye", "Pink", "Putih"
};
public static final String emoticonCodes[] = {
    ":))", ":((", "X(", "=)", ":*", ":(", ":O", ":D", ":P"
};
public static String password = "";
public static String nickname = "";
public static String phoneNumber = "";
public static boolean rememberPassword = false;
public static Image ratingFillImage;
public static Image ratingBorderImage;
public static int maxPhotos = 5;
public static int maxBlogPhotos = 5;

public static final int pinkPalette[] = {
  0xDC5BB5, 0xFFA9E0
  , 0xFFBAE6
};
public static final int coolPalette[] = {
  0x0099CB, 0x11C0DD
  , 0x41CDE4
};
public static final int greenPalette[] = {
  0x669934, 0x99CC33
  , 0xADD65C
};
public static final int bluePalette[] = {
  0x2292DC, 0x9FCFFF
  , 0xB2D9FF
};
public static final int redPalette[] = {
  0xBE0000, 0xFF4000
  , 0xFF6634
};
public static final int purplePalette[] = {
  0x8C2EB0, 0xE399FF
  , 0xE9ADFF
};
public static final int lavenderPalette[] = {
  0x7373EB, 0x9A99FF
  , 0xAEADFF
};
public static final int orangePalette[] = {
  0xED7500, 0xFFBE00
  , 0xFFD266
};
public static final int darkPalette[] = {
  0x060852, 0x080B74
  , 0x212483
};

 /**
  * Dialogs read index 1 for the button band fill and index 2 for its accent strip.
  */
 public static int highlightPalette[] = {
  0x0C1967, 0xE7E7E7
  , 0xF8F8F8
};
 public static int orangeTheme[] = {
  0xED7500, 0xFFBE00
  , 0xFFD266
};
 /**
  * Dialogs use index 0 for the frame and separator lines, 1 for the title band and 2 for its
  * accent strip.
  */
 public static int darkTheme[] = {
  0x060852, 0x080B74
  , 0x212483
};
 public static int navyTheme[] = {
  0x0C1968, 0x49589D
  , 0x6E79B1
};
 /**
  * Set by saveSoundSetting. It starts at 50 on each launch, since loadSoundSetting does not read
  * it.
  */
 public static int volume = 50;
 public static final int greyPalette[] = {
  0x5A5A5A, 0x9A9A9A
  , 0xC0C0C0
};
 public static final int mainShadowPalette[] = {
  0x060852, 0xFF8400
  , 0xFFB366
};
 public static final int menuShadowPalette[] = {
  0x0C1968, 0x49589D
  , 0x8E97C5
};
 public static final int warmPalette[] = {
  0xC0392B, 0xFF6F61
  , 0xFF9A8F
};
 public static final int eventPalette[] = {
  0x6B3FA0, 0xA77BD8
  , 0xC9A9EE
};
}
