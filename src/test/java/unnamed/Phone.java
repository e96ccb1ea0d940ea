package unnamed;

import com.dream.buzzme2.Buzzme;

/** Starts the MIDlet headless in MicroEmulator, once a JVM, and presses its keys. */
final class Phone {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  private Phone() {}

  static synchronized void start() throws Exception {
    // The navigator stays null until the MIDlet has started. It is started once per JVM, and later
    // calls reuse it.
    if (Buzzme.navigator == null) {
      // The record stores are kept in memory, so nothing persists between runs.
      org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "com.dream.buzzme2.Buzzme"});
      waitFor(Screen.class);
    }
  }

  private static standin.Service service;

  /** The service stand-in, started once a JVM. */
  static synchronized standin.Service service() throws Exception {
    if (service == null) {
      // One service for the whole JVM, so accounts and points from one test remain for the next.
      // The tests use distinct nicks for this reason.
      service = new standin.Service(5223, 443);
      service.start();
    }
    return service;
  }

  /** Empties a form field with the delete key, then types into it. */
  static void fill(FormScreen form, int index, String text) {
    form.body.selectedIndex = index;
    TextEntry field = (TextEntry) form.body.get(index);
    // Deletes at most 40 characters, so longer field contents are not fully cleared.
    for (int i = 0; i < 40 && field.text.length() > 0; i++) {
      press(127);
    }
    type(text);
    press(FIRE);
  }

  /** Logs in from the main menu's KULONUWUN form. */
  static RegisterScreen login(String nick, String password) throws Exception {
    service();
    mainMenu();
    press(FIRE);
    RegisterScreen form = waitFor(RegisterScreen.class);
    fill(form, 0, nick);
    fill(form, 1, password);
    fill(form, 2, "08123");
    press(SOFT_LEFT);
    return form;
  }

  /** Logs in, takes the welcome, and returns the chat screen. */
  static ChatScreen chat(String nick) throws Exception {
    if (ChatScreen.instance != null && ChatClient.instance != null) {
      // what "Pamit", then OK, does
      ChatClient.getInstance().disconnect();
      // a stanza the old stream was still handling may have made a new chat screen; a user is never that quick
      Thread.sleep(200);
      // Cleared so the old chat screen is not taken for the new one.
      ChatScreen.instance = null;
    }
    if (service().account(nick) == null) {
      service().createAccount(nick, "kunci");
    }
    login(nick, "kunci");
    // The welcome dialog has to be dismissed before the chat screen appears.
    waitFor(TextPanel.class);
    press(SOFT_LEFT);
    ChatScreen chat = waitFor(ChatScreen.class);
    // the replies to what the client asks right after login are in
    until(() -> chat.artistList.size == 2 && chat.onlinePanel.content.size() > 0);
    return chat;
  }

  /** A private field of the object, read as the screen holds it. */
  @SuppressWarnings("unchecked")
  static <T> T field(Object o, String name) throws Exception {
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(o);
  }

  /** The panel the chat screen shows. */
  static Panel panel(ChatScreen chat) {
    try {
      java.lang.reflect.Method m = ChatScreen.class.getDeclaredMethod("currentPanel");
      m.setAccessible(true);
      return (Panel) m.invoke(chat);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  static ChatTabBar tabs(ChatScreen chat) throws Exception {
    return field(chat, "tabBar");
  }

  /** Moves to the chat screen's tab: 0 home, 1 contacts, 2 online, then the conversations. */
  static void tab(ChatScreen chat, int index) throws Exception {
    // The index must name an existing tab, or this never returns.
    while (tabs(chat).selectedIndex != index) {
      press(RIGHT);
    }
  }

  /** Waits until the condition holds. */
  static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // 100 tries of 50 ms, about five seconds. A RuntimeException such as a failed cast or index
    // counts as not yet.
    for (int i = 0; i < 100; i++) {
      try {
        if (condition.getAsBoolean()) {
          return;
        }
      } catch (RuntimeException notYet) {
        // not there yet
      }
      Thread.sleep(50);
    }
    throw new AssertionError("waited in vain");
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
      // Each character code is sent as the key code.
      press(text.charAt(i));
    }
  }

  @SuppressWarnings("unchecked")
  static <T> T waitFor(Class<T> type) throws InterruptedException {
    // 200 tries of 50 ms, about ten seconds.
    for (int i = 0; i < 200; i++) {
      Screen s = Buzzme.navigator == null ? null : Buzzme.getCurrentScreen();
      if (type.isInstance(s)) {
        return (T) s;
      }
      Thread.sleep(50);
    }
    Screen s = screen();
    throw new AssertionError("no " + type.getSimpleName() + " shown; showing " + s + (s instanceof MessageDialog ? " " + ((MessageDialog) s).messageText.text + ": " + dialogText((MessageDialog) s) : ""));
  }

  /** The main menu, as the splash leaves it. */
  static MainScreen mainMenu() throws Exception {
    start();
    // A fresh main menu each time, wherever the previous test left the MIDlet.
    Buzzme.showScreen(new MainScreen());
    return waitFor(MainScreen.class);
  }

  /** Moves the main menu's focus to the entry with this label. */
  static void select(WidgetList list, String label) {
    // Stops at the label or after one press per row, so a missing label ends with the focus moved
    // rather than looping forever.
    for (int i = 0; i < list.size() && !label.equals(((ItemList) list).getSelectedText()); i++) {
      press(DOWN);
    }
  }

  static String dialogText(MessageDialog d) {
    return d.optionText.text;
  }
}
