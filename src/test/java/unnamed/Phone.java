package unnamed;

import com.dream.buzzme2.Buzzme;

/** Starts the MIDlet headless in MicroEmulator, once a JVM, and presses its keys. */
final class Phone {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  private Phone() {}

  static synchronized void start() throws Exception {
    if (Buzzme.navigator == null) {
      org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "com.dream.buzzme2.Buzzme"});
      waitFor(Screen.class);
    }
  }

  static Screen screen() {
    return Buzzme.getCurrentScreen();
  }

  static void press(int... keys) {
    for (int k : keys) {
      Buzzme.navigator.keyPressed(k);
    }
  }

  /** Types text on the keypad as a QWERTY phone sends it. */
  static void type(String text) {
    for (int i = 0; i < text.length(); i++) {
      press(text.charAt(i));
    }
  }

  @SuppressWarnings("unchecked")
  static <T> T waitFor(Class<T> type) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      Screen s = Buzzme.navigator == null ? null : Buzzme.getCurrentScreen();
      if (type.isInstance(s)) {
        return (T) s;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown; showing " + screen());
  }

  /** The main menu, as the splash leaves it. */
  static MainScreen mainMenu() throws Exception {
    start();
    Buzzme.showScreen(new MainScreen());
    return waitFor(MainScreen.class);
  }

  /** Moves the main menu's focus to the entry with this label. */
  static void select(InputField list, String label) {
    for (int i = 0; i < list.size() && !label.equals(((ItemListScreen) list).getSelectedText()); i++) {
      press(DOWN);
    }
  }

  static String dialogText(MessageDialog d) {
    return d.optionText.text;
  }
}
