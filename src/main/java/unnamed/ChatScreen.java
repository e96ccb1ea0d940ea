/*
 * Runs the main screen of the chat client. A tab bar has three fixed tabs (home menu at 0,
 * contacts at 1, online list at 2), and each later tab is one conversation whose ChatInputPanel
 * sits in screens at the tab index minus three. Keys go to the tab bar or to the selected tab's
 * panel, and then always to the current button bar. Button and list choices come back through
 * onCommand, which dispatches on the command text, the open dialog's title, or the current panel's
 * title or identity. Network results arrive through the public show and on methods, which build
 * panels, install them with setCurrentPanel and swap the buttons, while activeDialog, dialogStack
 * and the per-tab PhotoSlot entries hold state between a request and its reply.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Singleton screen that is both the painter and the command sink for its own tab bar, button bars,
 * panels and dialogs, because every widget it creates gets this object as listener or
 * commandHandler.
 */
public final class ChatScreen extends Screen implements CommandHandler
{
   /**
    * Chat panels in tab order. The invariant is that the element at i belongs to tab i + 3, so any
    * code that adds or removes a conversation tab must add or remove the matching element here in
    * the same position.
    */
   public ObjectList screens;
   /**
    * Its selectedIndex drives every switch in this class: 0 to 2 pick the fixed panels and menus,
    * and any larger value means a conversation tab backed by screens.
    */
   private ChatTabBar tabBar;
   private ShadowBox shadowBox;
   private ColorScheme colorScheme;
   /**
    * The bar that is painted, ticked and fed keys. updateCurrentMenu re-points it on tab changes,
    * while most show helpers refill whichever bar fillBlogMenuBar picks instead of re-pointing
    * this field.
    */
   private ButtonBar currentButtons;
   /**
    * Buttons of tab 0. Many helpers clear and refill this same object as the home panel is
    * replaced, so its contents always follow the last panel shown on tab 0.
    */
   public ButtonBar mainMenu;
   public ButtonBar contactsMenu;
   public ButtonBar liveMenu;
   public ButtonBar defaultMenu; // For User Chat
   /**
    * Chosen for group chat tabs; updateCurrentMenu picks ownRoomMenu over this one when the tab
    * bar reports the selected tab as highlighted.
    */
   public ButtonBar roomMenu;
   public ButtonBar ownRoomMenu;

   /**
    * Panel currently shown on tab 1. It starts as friendsPanel, is replaced by profile, blog or
    * photo panels through setCurrentPanel, and is put back by resetPanel.
    */
   public Panel contactsPanel;
   /**
    * Panel currently shown on tab 2; it starts as onlinePanel and resetPanel puts it back the same
    * way as on tab 1.
    */
   public Panel roomsPanel;
   public Panel friendsPanel; // roster panel
   /**
    * Root list of tab 2, cleared and refilled by setTotalOnline, addOnlineContact and the Refresh
    * command.
    */
   public Panel onlinePanel;
   /**
    * Panel currently shown on tab 0; homePanel is the root it returns to through resetPanel.
    */
   public Panel mainPanel;
   public Panel homePanel;
   public Panel datingPanel;
   /**
    * Holds the room list or a room's user list while it is on screen, and is set back to null when
    * Back leaves it.
    */
   public Panel roomListPanel;

   // Fields for account editing
   public EditField nameInput;
   /**
    * Several forms share this field and nameInput: the room password, the room settings key and
    * the Height box of the own-profile form. Whichever form was built last owns the field, so a
    * handler must only read it while that form is the one showing.
    */
   public EditField passwordInput;
   public MultiLineInput hobbyInput;
   public MultiLineInput aboutInput;
   /**
    * Also reused as the date field of the blog writing form, so the profile and blog editors must
    * not be open at the same time.
    */
   public DateField birthDateField;
   public DropdownField genderChoice;
   public DropdownField lookingForChoice;
   public DropdownField ageChoice;
   public DropdownField bodyChoice;
   public DropdownField hairChoice;
   public DropdownField skinChoice;
   public DropdownField purposeChoice;
   public DropdownField incomeChoice;
   /**
    * Reused as the maximum member picker in room settings and as the sound on or off picker in the
    * sound settings panel.
    */
   public DropdownField volumeChoice;
   public DropdownField passwordChoice;
   /**
    * Slider built by the sound settings panel; its getValue is saved along with volumeChoice when
    * that panel closes.
    */
   public VolumeSlider soundToggle;
   /**
    * Stays false until the last statement of the constructor, and tick, paint and handleKey fall
    * back to the loading animation or ignore input while it is false.
    */
   private boolean initialized;
   /**
    * Set both by getInstance and by the constructor itself, so constructing another ChatScreen
    * replaces the shared instance; release sets it back to null.
    */
   public static ChatScreen instance;
   /**
    * Contacts of the last showRoomUsers call, in the same order as the entries of roomListPanel.
    */
   public Contact[] roomUsers;
   /**
    * Member nicks shown by the last showMemberPicker call, in list order.
    */
   public String[] listItems;
   /**
    * Maps the node name of each user added to the online list to that user's full jid.
    */
   public Hashtable nickToJid;
   private DropdownField religionChoice;
   /**
    * Per-room state keyed by room jid: member names, a delay value used as the member limit, a
    * hidden flag used as the password switch and a title used as the password text.
    */
   public ListRegistry roomManager;
   /**
    * Home list entry whose subtitle shows the user's own status; it is kept so the status form can
    * read and update it.
    */
   public ListEntry statusItem;
   /**
    * Three slots indexed by tabBar.selectedIndex, one for each fixed tab, each holding the blog,
    * comment and photo state for that tab.
    */
   public PhotoSlot[] userPages;
   /**
    * Vertical space between the tab bar and the bottom button bar, computed once in the
    * constructor and passed as the size argument to every Panel that createPanel and
    * createStyledPanel build.
    */
   public int itemWidth;
   /**
    * Text of the loading animation: "Loading" followed by zero to two dots.
    */
   private String loadingText;
   private Image roomImage;
   private Image roomPasswordImage;
   private Image roomMemberImage;
   private Image celebrityImage;
   public ObjectList artistList;
   /**
    * Counts 0, 1, 2 and back to 0 so the loading text only changes on every third tick.
    */
   public int loadingTick;
   // Roster image
   public Image maleOfflineIcon;
   public Image femaleOfflineIcon;
   public Image maleOnlineIcon;
   public Image femaleOnlineIcon;
   /**
    * rosterJids, rosterStatus and rosterSex are parallel lists, and roster index i matches
    * friendsPanel content index i + 1 because that panel keeps a header entry at index 0.
    */
   public ObjectList rosterJids;
   public IntList rosterStatus;
   public IntList rosterSex;
   /**
    * The open modal form. onCommand identifies which form it is by its title text, and
    * showTopDialog and showNextDialog fall back to it once dialogStack is empty.
    */
   public TextPanel activeDialog;
   private Panel profilePanel;
   private Panel eventPanel;
   private Panel contentPanel;
   /**
    * Rooms of the last showRoomList call, aligned with roomListPanel entries with no header, so
    * the selected index maps to the same room.
    */
   public RoomEntry[] roomEntries;
   /**
    * Stack of message and request dialogs, with the top at the last index. It is null whenever it
    * is empty, and onCommand uses that null check to tell stacked dialogs apart from activeDialog.
    */
   public ObjectList dialogStack;
   /**
    * Compared against the blog photo slot limit
    */
   public int blogPhotoCount;
   /**
    * Item identifiers of the free or download content list, aligned with that panel's entries with
    * no header.
    */
   public ObjectList freeContentList;
   /**
    * downloadList and detailList are aligned with the entries of contentPanel built by
    * showDetailList.
    */
   public ObjectList downloadList;
   public ObjectList detailList;
   /**
    * Set before requesting a content list, and read by showFreeContent to choose between the "Free
    * Rich Content" and "Download Content" titles, which onCommand matches later.
    */
   public boolean freeContentMode;

   /**
    * Lazily builds the screen on first call; later calls return the same object until release
    * clears it.
    */
   public static ChatScreen getInstance()
   {
      if (instance == null)
      {
         instance = new ChatScreen();
      }

      return instance;
   }

   /**
    * Order matters here: tab bar first, then the button bars, then itemWidth, because itemWidth
    * uses both heights and every panel built afterward uses itemWidth.
    */
   public ChatScreen()
   {
      nickToJid = new Hashtable();
      roomManager = new ListRegistry();
      userPages = new PhotoSlot[]
      {
          new PhotoSlot(), new PhotoSlot(), new PhotoSlot()
      };
      itemWidth = 0;
      loadingText = "Loading";
      artistList = new ObjectList();
      loadingTick = 0;
      rosterJids = new ObjectList();
      rosterStatus = new IntList(10, 50);
      rosterSex = new IntList(10, 50);
      downloadList = null;
      detailList = null;
      // Assigned early so that code reached during construction already sees this object through
      // instance.
      instance = this;
      // Spans the full screen width; this screen listens for tab changes.
      tabBar = new ChatTabBar(width);
      tabBar.setListener(this);

      // The three fixed tabs use empty contacts as placeholders, which keeps conversation tabs
      // starting at index 3. If an image fails to load, the remaining addTab calls in this block
      // are skipped.
      try
      {
         tabBar.addTab(new Contact(""), Image.createImage("/menu.png"), false);
         tabBar.addTab(new Contact(""), Image.createImage("/contacts.png"), false);
         tabBar.addTab(new Contact(""), Image.createImage("/randomonline.png"), false);
      } catch (IOException e)
      {
      }

      // On an IOException the icons after the failing one stay null, and list entries built from
      // them are then drawn with a null image.
      try
      {
         maleOfflineIcon = Image.createImage("/maleoffline.png");
         femaleOfflineIcon = Image.createImage("/femaleoffline.png");
         maleOnlineIcon = Image.createImage("/maleonline.png");
         femaleOnlineIcon = Image.createImage("/femaleonline.png");
         roomImage = Image.createImage("/room.png");
         roomPasswordImage = Image.createImage("/roomPassword.png");
         roomMemberImage = Image.createImage("/roomMember.png");
         celebrityImage = Image.createImage("/celebrities.png");
      } catch (IOException e)
      {
      }

      screens = new ObjectList();
      // Tab Menu
      mainMenu = createBaseMenu();
      mainMenu.addButton("Pamit");
      mainMenu.setRightButton("Pilih");
      currentButtons = mainMenu;
      // Contact Panel
      contactsMenu = createBaseMenu();
      // Contacts and online bars get their buttons from fillContactsMenu and fillRandomMenu, which
      // resetPanel calls again to restore them.
      fillContactsMenu();
      // Online Panel
      liveMenu = createBaseMenu();
      fillRandomMenu();
      // Conversation menus start from the shared send, emoticon, color and font set, and each adds
      // its own closing or room management entries.
      defaultMenu = createItemMenu();
      defaultMenu.addButton("Di tutup", (AnimatedSprite)null);
      roomMenu = createItemMenu();
      roomMenu.addButton("Sing nang njero room", (AnimatedSprite)null);
      roomMenu.addButton("Di tutup", (AnimatedSprite)null);
      ownRoomMenu = createItemMenu();
      ownRoomMenu.addButton("Sing nang njero room", (AnimatedSprite)null);
      ownRoomMenu.addButton("Room Topik", (AnimatedSprite)null);
      ownRoomMenu.addButton("Pengaturan Room", (AnimatedSprite)null);
      ownRoomMenu.addButton("Pancal", (AnimatedSprite)null);
      ownRoomMenu.addButton("Dugang", (AnimatedSprite)null);
      ownRoomMenu.addButton("Ora sido ndugang", (AnimatedSprite)null);
      ownRoomMenu.addButton("Help", (AnimatedSprite)null);
      ownRoomMenu.addButton("Di tutup", (AnimatedSprite)null);
      // itemWidth is measured with the home bar, which is current at this point. For example, a
      // height of 320, a tab bar of 30 and a button bar of 25 leave 265.
      itemWidth = height - tabBar.getHeight() - currentButtons.getHeight();
      // Main panel
      homePanel = createPanel(null, true, false);
      // One shadow and color scheme are shared by the home, friends, content and free content
      // entries.
      shadowBox = new ShadowBox(homePanel.getWidth() - 10, 0, 5, 5);
      shadowBox.setColors(AppSettings.mainShadowPalette);
      colorScheme = new ColorScheme(16777215, 16745472, 16728576);

      // Each entry's label doubles as its command: choosing "Pilih" sends the selected text back
      // into onCommand, which matches these exact strings, so renaming a label means changing the
      // matching string in onCommand as well.
      try
      {
         homePanel.content.add(new ListEntry("WORO WORO", null, Image.createImage("/xlbuzzhot.png"), shadowBox, colorScheme, homePanel.getWidth()
                              - 20));
         homePanel.content.add(new ListEntry("Kantor Kecamatan iroom", null, Image.createImage("/buzzhelp.png"), shadowBox, colorScheme, homePanel
                              .getWidth() - 20));
         homePanel.content.add(new ListEntry("Artis", null, celebrityImage, shadowBox, colorScheme, homePanel.getWidth() - 20));
         homePanel.content.add(new ListEntry("Room", null, Image.createImage("/room.png"), shadowBox, colorScheme, homePanel.getWidth() - 20));
         homePanel.content.add(new ListEntry("Golek jodoh", null, Image.createImage("/dating.png"), shadowBox, colorScheme, homePanel.getWidth() - 20));
         homePanel.content.add(new ListEntry("Blogku", null, Image.createImage("/blog.png"), shadowBox, colorScheme, homePanel.getWidth() - 20));
         homePanel.content.add(new ListEntry("KTP ku", null, Image.createImage("/profile.png"), shadowBox, colorScheme, homePanel.getWidth() - 20));
         homePanel.content.add(new ListEntry("Fotoku", null, Image.createImage("/photo.png"), shadowBox, colorScheme, homePanel.getWidth() - 20));
         homePanel.content.add(new ListEntry("Rekening", null, Image.createImage("/cekpoint.png"), shadowBox, colorScheme, homePanel.getWidth() - 20));
         homePanel.content.add(new ListEntry("Seting suara", null, Image.createImage("/soundsetting.png"), shadowBox, colorScheme, homePanel
                              .getWidth() - 20));
         // Kept in a field so the status form can prefill its input from this subtitle and write
         // the new status back into it.
         statusItem = new ListEntry("Status", null, Image.createImage("/status.png"), shadowBox, colorScheme, homePanel.getWidth() - 20);
         homePanel.content.add(statusItem);
      } catch (IOException ex)
      {
         ex.printStackTrace();
      }

      // Contact Panel
      friendsPanel = createPanel(null, true, false);
      // Tabs 1 and 2 start out showing their root panels, and resetPanel restores these same
      // aliases later.
      contactsPanel = friendsPanel;
      friendsPanel.content.add(new ListEntry("Daftar konco:", null, null, shadowBox, colorScheme, width - 20));
      // Room Panel
      onlinePanel = createPanel(null, true, false);
      roomsPanel = onlinePanel;
      mainPanel = homePanel;
      // From here on tick, paint and handleKey run the normal path instead of the loading
      // animation.
      initialized = true;
   }

   /**
    * Builds a conversation bar. The second set of "Mringis", "Warna" and "Font" entries attaches
    * the emoticon, color and font lists, whose choices come back to onCommand with that list as
    * the commander.
    */
   private ButtonBar createItemMenu()
   {
      ButtonBar buttonBar = createBaseMenu();
      buttonBar.addButton("Mbusak");
      buttonBar.addButton("Kirim", (AnimatedSprite)null);
      buttonBar.addButton("Mringis", (AnimatedSprite)null);
      buttonBar.addButton("Warna", (AnimatedSprite)null);
      buttonBar.addButton("Font", (AnimatedSprite)null);
      // Button submenu
      buttonBar.addButton("Mringis", new EmoticonList(width - 20));
      buttonBar.addButton("Warna", new ColorList(width - 20));
      buttonBar.addButton("Font", new FontStyleList(width - 20));
      return buttonBar;
   }

   /**
    * Every bar is full width and anchored to the bottom edge, and reports both to the listener and
    * to the command handler of this screen.
    */
   private ButtonBar createBaseMenu()
   {
      ButtonBar bar = new ButtonBar(width);
      bar.setPosition(0, height - bar.getHeight());
      bar.setListener(this);
      bar.commandHandler = this;
      return bar;
   }

   /**
    * Returns true when something changed and a repaint is needed; the caller is expected to call
    * it once per frame.
    */
   public final boolean tick()
   {
      boolean needsRedraw = false;

      // Loading animation
      if (!initialized)
      {
         // Only every third call moves the animation. For example, "Loading" becomes "Loading."
         // and then "Loading..", and the next step reaches length 10 and resets to "Loading", so
         // three dots are never painted.
         loadingTick = (loadingTick + 1) % 3;

         if (loadingTick != 0)
         {
            return needsRedraw;
         }

         loadingText = new StringBuffer().append(loadingText).append(".").toString();

         if (loadingText.length() == 10)
         {
            loadingText = "Loading";
         }

         return true;
      } else
      {
         // The single | evaluates both sides, so the tab bar and the button bar both advance their
         // animations on every frame even when the first already reports a change.
         needsRedraw = tabBar.tick() | currentButtons.tick();
      }

      // If current button is active skip checking
      if (currentButtons.menuOpen)
      {
         return needsRedraw;
      }

      switch (tabBar.selectedIndex)
      {
      default:
         // Conversation tab: the panel at tab index minus three, which relies on screens being
         // kept in step with the tab bar.
         needsRedraw |= ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).tick();
         break;
      case 0: // Menu bar
         needsRedraw |= mainPanel.tick();
         break;
      case 1: // Contacts bar
         needsRedraw |= contactsPanel.tick();
         break;
      case 2: // Room bar
         needsRedraw |= roomsPanel.tick();
         break;
      }

      return needsRedraw;
   }

   /**
    * Runs when the screen is shown again, for instance after a dialog closes. It marks the tab bar
    * and the visible chat list dirty so they repaint in full over whatever the dialog left on
    * screen.
    */
   public final void onShow()
   {
      super.onShow();
      tabBar.dirty = true;

      if (tabBar.selectedIndex > 2)
      {
         ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).list.dirty = true;
      }

      requestRepaint();
   }

   /**
    * Paints the tab bar only when dirty, then the selected tab's panel, and last the button bar so
    * that an open menu lies on top.
    */
   public final void paint(Graphics g)
   {
      // Still loading
      if (!initialized)
      {
         // The loading view fills the whole screen in the current color and draws the animated
         // text near the vertical middle.
         g.fillRect(0, 0, width, height);
         g.drawString(loadingText, 20, height / 2 - 20, 0);
         return;
      }

      if (tabBar.dirty)
      {
         tabBar.paint(g);
      }

      switch (tabBar.selectedIndex)
      {
      default:
         ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).paint(g);
         break;
      case 0: // Menu bar
         mainPanel.paint(g);
         break;
      case 1: // Contacts bar
         contactsPanel.paint(g);
         break;
      case 2: // Room bar
         roomsPanel.paint(g);
         break;
      }

      currentButtons.paint(g);
   }

   /**
    * Adds a roster contact or updates the existing one. A status or sex of -1 means "keep the
    * stored value", so partial updates can change one attribute without touching the other.
    */
   public final void onRosterUpdate(Contact contact, String statusText, int status, int sex)
   {
      Image photo = null;
      System.out.println(new StringBuffer().append(contact.toString()).append(" ").append(contact.jid).toString());

      // A new jid is appended to all three parallel lists at once and gets one new panel entry,
      // which keeps the i to i + 1 mapping.
      if (!rosterJids.contains(contact.jid))
      {
         rosterJids.add(contact.jid);
         rosterStatus.add(status);
         rosterSex.add(sex);
         System.out.println(new StringBuffer().append(contact.node).append(" ").append(rosterStatus).append(" ").append(rosterSex).append(" ").append(
                            rosterJids).append(" ").append(statusText).toString());
         // A sex of 0 picks the male icons and 1 the female ones; a status of 1 picks the online
         // variant; any other sex gives no icon.
         photo = (sex == 0) ? ((status == 1) ? maleOnlineIcon : maleOfflineIcon) : (sex == 1) ? ((status == 1) ? femaleOnlineIcon : femaleOfflineIcon) : null;
         friendsPanel.content.add(new ListEntry(contact.node, statusText, photo, shadowBox, colorScheme, friendsPanel.content.getWidth() - 20));
      } else
      {
         System.out.println("contains roster");

         try
         {
            // The catch below covers an index that does not line up with the lists or the panel,
            // and in that case the row is left unchanged.
            int rosterIndex = rosterJids.indexOf(contact.jid);

            // When no new status is given, both the stored status and the subtitle already shown
            // in the panel row are reused, so the rebuilt row keeps its text.
            if (status == -1)
            {
               status = rosterStatus.get(rosterIndex);
               statusText = ((ListEntry)friendsPanel.content.get(rosterIndex + 1)).getSubtitle();
            } else
            {
               rosterStatus.set(rosterIndex, status);
            }

            if (sex == -1)
            {
               sex = rosterSex.get(rosterIndex);
            } else
            {
               rosterSex.set(rosterIndex, sex);
            }

            if (sex == 0)
            {
               photo = (status == 1) ? maleOnlineIcon : maleOfflineIcon;
            } else if (sex == 1)
            {
               photo = (status == 1) ? femaleOnlineIcon : femaleOfflineIcon;
            }

            // The row is replaced rather than edited so that the icon, name and subtitle are all
            // rebuilt together.
            friendsPanel.content.replaceItem(rosterIndex + 1, new ListEntry(contact.node, statusText, photo, shadowBox, colorScheme, friendsPanel.content.getWidth() -
                                     20));
         } catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }

      // Repaint only when the contacts tab is visible; otherwise the change shows the next time
      // that tab is painted.
      if (tabBar.selectedIndex == 1)
      {
         requestRepaint();
      }
   }

   /**
    * Drops a jid from the three parallel lists only. The caller must remove the matching
    * friendsPanel row itself, as the "Mbusak konco" handler does, so that the i + 1 mapping
    * survives.
    */
   private void removeRosterEntry(String jid)
   {
      int rosterIndex = rosterJids.indexOf(jid);

      if (rosterIndex == -1)
      {
         return;
      }

      rosterJids.removeAt(rosterIndex);
      rosterStatus.removeAt(rosterIndex);
      rosterSex.removeAt(rosterIndex);
   }

   private void startChatWith(Contact contact, boolean notFirst)
   {
      openChat(contact, notFirst);
   }

   /**
    * Opens a conversation tab for the contact unless one with the same jid already exists. A chat
    * panel is created only when addTab succeeds, so screens never gains an element without a tab.
    */
   public final void openChat(Contact contact, boolean notFirst)
   {
      int tabIndex = tabBar.indexOfJid(contact.jid);

      if (tabIndex != -1)
      {
         return;
      }

      // User chat panel
      if (tabBar.addTab(contact, null, notFirst))
      {
         // Each chat panel takes the full width and itemWidth, and sits just below the tab bar.
         ChatInputPanel ci = new ChatInputPanel(width, itemWidth);
         ci.setListener(this);
         ci.setPosition(0, tabBar.getHeight());
         screens.add(ci);

         // For a contact that is offline and has no photo, a status request is sent so the new tab
         // can be brought up to date.
         if ((!contact.hasPhoto) && !contact.online)
         {
            ChatClient.getInstance().setContactStatus(contact.jid);
         }
      }
   }

   /**
    * Appends a user to the online list. The flag picks maleOnlineIcon when true and
    * femaleOnlineIcon when false, and the node is recorded in nickToJid.
    */
   public final void addOnlineContact(Contact contact, boolean online, String status)
   {
      Image icon = online ? maleOnlineIcon : femaleOnlineIcon;
      nickToJid.put(contact.node, contact.jid);
      // Rows here have no color scheme, unlike roster rows.
      onlinePanel.content.add(new ListEntry(contact.node, status, icon, shadowBox, null, width - 20));

      if (tabBar.selectedIndex == 2)
      {
         requestRepaint();
      }
   }

   /**
    * Starts a new online list: every row is removed and a header row with the total is added, so
    * addOnlineContact calls that follow append beneath it.
    */
   public final void setTotalOnline(String total)
   {
      onlinePanel.content.clear();
      ListEntry _r = new ListEntry(new StringBuffer().append("Total online: ").append(total).toString(), null, null, shadowBox, colorScheme, width - 20);
      _r.header = true;
      onlinePanel.content.add(_r);
   }

   /**
    * Ada sebuah message datang
    * untuk user chat, kalau belum chat maka buat instance chat baru untuk
    * user tersebut
    */
   public final void receiveMessage(Contact c_cont, ChatMessage msgpack)
   {
      // -1 means no tab exists yet for this jid, so one is opened and the index is looked up
      // again.
      int tnum = tabBar.indexOfJid(c_cont.jid);

      if (tnum == -1)
      {
         startChatWith(c_cont, false);
         tnum = tabBar.indexOfJid(c_cont.jid);
         System.out.println(new StringBuffer().append("MSG: ").append(c_cont.jid).append(" >> ").append(msgpack.getText()).toString());
      }

      // Marks the tab unread, appends the message, clamps the scroll position and flags the list
      // for repaint; the screen itself repaints only when this tab is the visible one.
      tabBar.markUnread(tnum);
      ((ChatInputPanel)screens.get(tnum - 3)).addEntry(msgpack);
      ((ChatInputPanel)screens.get(tnum - 3)).list.clampScroll();
      ((ChatInputPanel)screens.get(tnum - 3)).list.dirty = true;

      if (tnum == tabBar.selectedIndex)
      {
         requestRepaint();
      }
   }

   /**
    * Closes the conversation tab for a jid; an unknown jid does nothing.
    */
   public final void closeConversation(String convIndex)
   {
      int tabIndex1 = tabBar.indexOfJid(convIndex);

      if (tabIndex1 == -1)
      {
         return;
      }

      // Leaving a room needs a presence of type unavailable sent to the room jid; one-to-one chats
      // need no message.
      boolean isrooms = tabBar.isGroupchat(tabIndex1);

      if (isrooms)
      {
         PresenceStanza presence = new PresenceStanza();
         presence.setTo(convIndex);
         presence.setType("unavailable");
         ChatClient.getInstance().send(presence);
      }

      // Remove chatting
      roomManager.clear(convIndex);
      // The chat panel is removed before the tab, both using the index found above, which keeps
      // screens aligned with the tabs that remain. updateCurrentMenu then picks the bar for
      // whatever tab is selected now.
      screens.removeAt(tabIndex1 - 3);
      tabBar.removeTab(tabIndex1);
      updateCurrentMenu();
      requestRepaint();
   }

   /**
    * Handle key event, navigate between tab navigate between menu accept key
    * input
    *
    * @param code key code
    * @param type event type
    */
   public final void handleKey(int code, int type)
   {
      // All keys are ignored until construction has finished.
      if (!initialized)
      {
         return;
      }

      // If the current menu is active, don`t send events to tabbar
      if (!currentButtons.menuOpen)
      {
         // When the home panel reports itself active, every key goes to it, so the tab bar cannot
         // switch tabs in that state.
         boolean force = (tabBar.selectedIndex == 0) && mainPanel.active;

         if (force)
         {
            mainPanel.onPress(code, type);
         } else
         {
            // Key events of type 2 or 5 with a negative code switch tabs, and the button bar is
            // re-chosen afterward; every other key goes to the selected tab's panel.
            if ((((type == 2) && (code < 0)) || ((type == 5) && (code < 0))))
            {
               tabBar.onPress(code, type);
               updateCurrentMenu();
            } else
            {
               switch (tabBar.selectedIndex)
               {
               default:
                  ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).onPress(code, type);
                  break;
               case 0: // Menu bar
                  mainPanel.onPress(code, type);
                  break;
               case 1: // Contacts bar
                  contactsPanel.onPress(code, type);
                  break;
               case 2: // Room bar
                  roomsPanel.onPress(code, type);
                  break;
               }
            }
         }
      }

      // The button bar sees every key, including keys already handled above.
      currentButtons.onPress(code, type);

      // After a menu closes, the chat list is marked dirty so it repaints over the area the menu
      // covered.
      if (!currentButtons.menuOpen)
      {
         if (tabBar.selectedIndex > 2)
         {
            ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).list.dirty = true;
         }
      }
   }

   /**
    * Change current menu bar Main Menu, Rooms Menu, Buddy Menu, Chat Menu
    */
   private void updateCurrentMenu()
   {
      switch (tabBar.selectedIndex)
      {
      default:
         // Conversation tabs: a highlighted group chat gets ownRoomMenu, any other group chat gets
         // roomMenu, and a one-to-one chat gets defaultMenu.
         currentButtons = (tabBar.isSelectedGroupchat()) ? (tabBar.isSelectedHighlighted() ? ownRoomMenu : roomMenu) : defaultMenu;
         ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).list.dirty = true;
         break;
      case 0: // Menu bar
         currentButtons = mainMenu;
         break;
      case 1: // Contacts bar
         currentButtons = contactsMenu;
         break;
      case 2: // Room bar
         currentButtons = liveMenu;
         break;
      }
   }

   /**
    * Untuk command pilihan dari menu
    */
   public final void onCommand(Widget commander, String command)
   {
      boolean isBack = ("Back".equals(command) || "Back".equals(command));

      // A choice made inside an item list is treated as pressing "Pilih", which then reads the
      // selected text and runs again with that text.
      if (commander instanceof ItemList)
      {
         onCommand((Widget)null, "Pilih");
         return;
      }

      // Commands from the conversation bars are handled here and always return, because
      // currentPanel() has no panel for conversation tabs.
      if ((commander == defaultMenu) || (commander == roomMenu) || (commander == ownRoomMenu))
      {
         // Kirim
         if ("Kirim".equals(command))
         {
            ChatInputPanel chatInput = (ChatInputPanel)screens.get(tabBar.selectedIndex - 3);
            String target = tabBar.getJid(tabBar.selectedIndex);
            String type = tabBar.getType(tabBar.selectedIndex);
            String message = chatInput.input.text;

            // Blank or whitespace-only input is not sent, and the input is cleared only after a
            // send.
            if (message.trim().length() > 0)
            {
               ChatClient.getInstance().sendMessage(target, type, message, chatInput.getStyleCss());
               ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).input.setText("");
            }
         } else if ("Mbusak".equals(command))
         {
            ChatInputPanel chatInput = (ChatInputPanel)screens.get(tabBar.selectedIndex - 3);
            chatInput.input.clear();
         } else if ("Di tutup".equals(command)) // Hapus Percakapan
         {
            closeConversation(tabBar.getJid(tabBar.selectedIndex));
         } else if ("Sing nang njero room".equals(command))
         {
            showMemberPicker(0);
         } else if ("Pengaturan Room".equals(command))
         {
            // Opens the room settings form, prefilled from roomManager; onCommand later recognises
            // this form by its "Pengaturan Room" title.
            String roomName = tabBar.getJid(tabBar.selectedIndex);
            activeDialog = new TextPanel("Pengaturan Room", false, false);
            activeDialog.buttonBar.commandHandler = this;
            volumeChoice = new DropdownField("Max Member:", activeDialog.content.getWidth() - 20);
            volumeChoice.addOption("5");
            volumeChoice.addOption("10");
            volumeChoice.addOption("15");
            volumeChoice.addOption("20");
            volumeChoice.addOption("25");
            volumeChoice.addOption("30");
            // Options are 5 to 30 in steps of 5, so the index is delay / 5 - 1. For example, a
            // delay of 15 selects index 2, which is "15".
            volumeChoice.setSelected(roomManager.getDelay(roomName) / 5 - 1);
            activeDialog.content.add(volumeChoice);
            passwordChoice = new DropdownField("Use Password:", activeDialog.content.getWidth() - 20);
            passwordChoice.addOption("No Password");
            passwordChoice.addOption("Use Password");
            // Index 1 ("Use Password") is preselected when the room is stored as hidden.
            int selectedIndex = roomManager.isHidden(roomName) ? 1 : 0;
            passwordChoice.setSelected(selectedIndex);
            activeDialog.content.add(passwordChoice);
            passwordInput = new EditField("Kunci: ", activeDialog.content.getWidth() - 20, true, 50);
            // The key field is prefilled from the room's stored title, which is where configure
            // saves the password.
            passwordInput.setText(roomManager.getTitle(roomName));
            activeDialog.content.add(passwordInput);
            activeDialog.buttonBar.addButton("Back");
            activeDialog.buttonBar.setRightButton("OK");
            Buzzme.showScreen(activeDialog);
         } else if ("Room Topik".equals(command))
         {
            activeDialog = new TextPanel("Room Topik", false, false);
            activeDialog.buttonBar.commandHandler = this;
            nameInput = new EditField("Topik:", activeDialog.content.getWidth() - 20, true, 20);
            activeDialog.content.add(nameInput);
            activeDialog.buttonBar.addButton("Back");
            activeDialog.buttonBar.setRightButton("OK");
            Buzzme.showScreen(activeDialog);
         } else if ("Pancal".equals(command))
         {
            // Mode 1 puts "Pancal" on the member list's right button and mode 2 puts "Dugang"; the
            // dialog branch below turns the choice into a form.
            showMemberPicker(1);
         } else if ("Dugang".equals(command))
         {
            showMemberPicker(2);
         } else if ("Ora sido ndugang".equals(command))
         {
            // Only sends the request here; the reply is expected to open the "Ora sido ndugang"
            // list, which that list's OK handler below deals with.
            ChatClient.getInstance().requestBannedList(tabBar.getJid(tabBar.selectedIndex));
         } else if ("Help".equals(command))
         {
            // The help text reuses the message dialog stack, so it closes through the dialogStack
            // branch below.
            showError("Room Help",
                  "Pengaturan Room: mengatur jumlah wong sing di jak mlebu nang njero room, nganggo KUNCI opo ora.\nRoom Topik: menentukan topik pembicaraan.\nDUGANG: nggo sing rusuh nang njeroo room dugangen.\nOra sido ndugang:mengijinkan user yang telah di DUGANG kembali ke room.\nPANCAL: mengusir user lain dari room");
         }

         return;
      } // Handle dialog back
      else if (activeDialog != null && dialogStack == null)
      {
         // Any command closes the form unless a branch sets this to false, for example "Mbusak"
         // clearing a field or a validation error that keeps the form open.
         boolean closingDialog = true;

         // Configuration owner
         if ("Pengaturan Room".equals(activeDialog.getText()))
         {
            if ("OK".equals(command))
            {
               String room = tabBar.getJid(tabBar.selectedIndex);
               // This is the inverse of the preselection: index 2 gives (2 + 1) * 5 = 15. The
               // local roomManager copy is updated before the server request so that the next
               // settings form shows the new values.
               int delay = (volumeChoice.getSelected() + 1) * 5;
               String password = passwordInput.text;
               int hidden = passwordChoice.getSelected();
               roomManager.configure(room, hidden == 1, password, delay);
               ChatClient.getInstance().configureRoom(room, delay, hidden, password);
            } else if ("Mbusak".equals(command))
            {
               // Clears only a text field that has focus; other widgets ignore "Mbusak".
               closingDialog = false;
               Object selected = activeDialog.content.get(activeDialog.content.selectedIndex);

               if (selected instanceof TextEntry)
               {
                  ((TextEntry)selected).clear();
               }
            }
         } // Room Topic
         else if ("Room Topik".equals(activeDialog.getText()))
         {
            if ("OK".equals(command))
            {
               ChatClient.getInstance().sendGroupChat(tabBar.getJid(tabBar.selectedIndex), nameInput.text);
            } else if ("Mbusak".equals(command))
            {
               closingDialog = false;
               nameInput.clear();
            }
         } // Room member list
         else if (activeDialog.getText().equals("Daftar Room:"))
         {
            // The room is taken from the selected tab's name, because the member list itself only
            // holds nicks.
            String selected = tabBar.getSelectedName();

            if ("Pancal".equals(command))
            {
               String membername = ((ItemList)activeDialog.content).getSelectedText();

               // Picking your own nick (compared in lower case) does nothing and leaves the list
               // open.
               if (membername.toLowerCase().equals(AppSettings.nickname))
               {
                  return;
               }

               showFriendDialog(false, membername, selected);
               closingDialog = false;
            } else if ("Dugang".equals(command))
            {
               // An empty member list has no selection to act on, so the command is ignored.
               if (activeDialog.content.size() == 0)
               {
                  return;
               }

               String membername = ((ItemList)activeDialog.content).getSelectedText();

               if (membername.toLowerCase().equals(AppSettings.nickname))
               {
                  return;
               }

               showFriendDialog(true, membername, selected);
               closingDialog = false;
            } else if ("Ora sido ndugang".equals(command))
            {
               String membername = ((ItemList)activeDialog.content).getSelectedText();
               ChatClient.getInstance().banUser(membername, selected);
            }
         } else if ("Photo Rating".equals(activeDialog.getText()))
         {
            int rating;

            // The assignment inside the condition only runs when the command is OK, and a rating
            // of 0 keeps the dialog open without sending anything.
            if ("OK".equals(command) && (rating = ((RatingBar)activeDialog.content.get(0)).rating) > 0)
            {
               // Rates the photo stored in the slot for the current tab, then clears the photo
               // view and goes back to the photo list with its menu.
               ChatClient.getInstance().ratePhoto(userPages[tabBar.selectedIndex].entryId, rating);
               Panel parentPanel = userPages[tabBar.selectedIndex].photoPanel;
               userPages[tabBar.selectedIndex].photoEditPanel = null;
               showPhotoMenu();
               setCurrentPanel(parentPanel);
            }
         } // Add friend
         else if ("Tambah konco".equals(activeDialog.getText()))
         {
            if ("OK".equals(command))
            {
               // Both the nickname and the message are lowercased before checking and sending.
               String nickname = ((TextEntry)activeDialog.content.get(0)).text.toLowerCase();
               String message = ((TextEntry)activeDialog.content.get(1)).text.toLowerCase();
               boolean valid = true;

               // Only letters, digits and underscore are allowed
               for (int i = 0; i < nickname.length(); i++)
               {
                  // Accepts only a to z, A to Z, 0 to 9 and underscore; the first other character
                  // marks the nickname invalid and keeps the dialog open with an error.
                  char c = nickname.charAt(i);

                  if (((c < 'a') || (c > 'z')) && ((c < 'A') || (c > 'Z')) && (!((c >= '0') && (c <= '9')) & (c != '_')))
                  {
                     valid = false;
                     break;
                  }
               }

               if (valid)
               {
                  // An empty nickname passes the loop but returns here, before the closing logic,
                  // so the dialog stays open and nothing is sent.
                  if ("".equals(nickname))
                  {
                     return;
                  }

                  ChatClient.getInstance().addContact(nickname, message);
               } else
               {
                  closingDialog = false;
                  // The error goes on dialogStack, which takes over drawing until it is dismissed,
                  // and then showTopDialog falls back to this still-open form.
                  showError("Tambah konco", "Nickname hanya boleh huruf angka dan garis bawah");
               }
            } else if ("Mbusak".equals(command))
            {
               closingDialog = false;
               ((TextEntry)activeDialog.content.get(activeDialog.content.selectedIndex)).clear();
            }
         } else if ("Pamit".equals(activeDialog.getText()))
         {
            if ("OK".equals(command))
            {
               // Disconnects and replaces this screen with a new MainScreen; closingDialog is
               // cleared so that showTopDialog cannot bring this screen back afterward.
               ChatClient.getInstance().disconnect();
               Buzzme.showScreen(new MainScreen());
               closingDialog = false;
               System.gc();
            }
         } else if ("Invite".equals(activeDialog.getText()))
         {
            if ("OK".equals(command))
            {
               // Field order comes from showInviteDialog: 0 is the recipient and 1 is the message.
               String to = ((TextEntry)activeDialog.content.get(0)).text;
               String message = ((TextEntry)activeDialog.content.get(1)).text;
               ChatClient.getInstance().sendInvite(to, message);
            } else if ("Mbusak".equals(command))
            {
               closingDialog = false;
               ((TextEntry)activeDialog.content.get(activeDialog.content.selectedIndex)).clear();
            }
         } // Ndugang
         else if ("Ndugang".equals(activeDialog.getText()))
         {
            if ("OK".equals(command))
            {
               // Field order comes from showFriendDialog: 0 room, 1 user, 2 reason.
               String room = ((TextEntry)activeDialog.content.get(0)).text;
               String user = ((TextEntry)activeDialog.content.get(1)).text;
               String reason = ((TextEntry)activeDialog.content.get(2)).text;
               ChatClient.getInstance().banFromRoom(user, reason, room);
            } else if ("Mbusak".equals(command))
            {
               closingDialog = false;

               // Only the reason field at index 2 is cleared, because the room and user fields are
               // built read-only.
               if (activeDialog.content.selectedIndex == 2)
               {
                  ((TextEntry)activeDialog.content.get(2)).clear();
               }
            }
         } // Tak pancal
         else if ("Tak pancal".equals(activeDialog.getText()))
         {
            if ("OK".equals(command))
            {
               String room = ((TextEntry)activeDialog.content.get(0)).text;
               String user = ((TextEntry)activeDialog.content.get(1)).text;
               String reason = ((TextEntry)activeDialog.content.get(2)).text;
               ChatClient.getInstance().changeRoomRole(user, reason, room);
            } else if ("Mbusak".equals(command))
            {
               closingDialog = false;

               if (activeDialog.content.selectedIndex == 2)
               {
                  ((TextEntry)activeDialog.content.get(2)).clear();
               }
            }
         } else if ("Ora sido ndugang".equals(activeDialog.getText()) && "OK".equals(command))
         {
            // Like "Dugang" in the member list, an empty list makes OK do nothing but close the
            // form.
            if (activeDialog.content.size() != 0)
            {
               String membername = ((ItemList)activeDialog.content).getSelectedText();
               ChatClient.getInstance().banUser(membername, tabBar.getSelectedName());
            }
         }

         // Clearing activeDialog first lets showTopDialog fall back to a stacked dialog or to this
         // screen.
         if (closingDialog)
         {
            activeDialog = null;
            showTopDialog();
         }

         return;
      } // Handle warning dialog
      else if (dialogStack != null)
      {
         // Stacked dialogs: any command answers and removes the topmost one, and the next one on
         // the stack, if any, is shown.
         TextPanel dialog = (TextPanel)dialogStack.get(dialogStack.size - 1);

         if (dialog.getText().equals("Ono sing arep kenal"))
         {
            String text = ((TextItem)dialog.content.get(0)).text;
            // The requester is the text before the first space of the first line built by
            // showIntroRequest. For example, "user1 kepengen kenalan karo koe" yields "user1".
            String requester = text.substring(0, text.indexOf(' '));

            // "Di tompo" subscribes back and accepts; any other button, such as "Wegah", rejects
            // the request.
            if ("Di tompo".equals(command))
            {
               ChatClient.getInstance().requestSubscription(requester);
               Contact contact = new Contact(new StringBuffer().append(requester).append('@').append(ChatClient.serverHost).toString());
               ChatClient.getInstance().acceptSubscription(contact);
            } else
            {
               ChatClient.getInstance().rejectSubscription(requester);
            }
         }

         // The top is always the last element, so it is removed here; showTopDialog then handles
         // the emptied-stack case.
         dialogStack.removeAt(dialogStack.size - 1);
         showTopDialog();
         return;
      } // Handle Select by Popup Menu
      else if (commander instanceof EmoticonList)
      {
         ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).input.insert(command);
         return;
      } else if (commander instanceof ColorList)
      {
         // The chosen color name is turned into an RGB value and applied to the current chat
         // input.
         int colorRGB = ColorList.colorForName(command);
         ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).input.textColor = colorRGB;
         return;
      } else if (commander instanceof FontStyleList)
      {
         // The font list's style flags go to the chat panel; like the other popups this assumes a
         // conversation tab is selected.
         FontStyleList fss = (FontStyleList)commander;
         ((ChatInputPanel)screens.get(tabBar.selectedIndex - 3)).setFontStyle(fss.getStyleFlags());
         return;
      }

      // From here on, dispatch depends on the panel shown on the selected fixed tab. Branches set
      // isBack to ask the code at the end to install currentPanel, where null means going back to
      // the tab's root.
      Panel currentPanel = currentPanel();
      // Cleared by the profile branch so the general Photo, Blog, Ngobrol and add-friend branches
      // below do not act a second time on the same command.
      boolean nextScreen = true;

      // Profile panel
      if ((currentPanel.getTitle() != null) && currentPanel.getTitle().endsWith("'s Profile"))
      {
         // Titles built by showProfile end in "'s Profile"; the name is everything before the
         // first apostrophe. For example, "user1's Profile" gives "user1".
         String userName = currentPanel.getTitle();
         userName = userName.substring(0, userName.indexOf('\''));

         if ("Back".equals(command))
         {
            resetPanel();
            return;
         } else if ("Photo".equals(command))
         {
            ChatClient.getInstance().browsePhotos(userName, 1);
         } else if ("Ngobrol".equals(command))
         {
            // A name containing a space is not treated as a user, because list headers and status
            // lines hold spaces.
            if (userName.indexOf(' ') == -1)
            {
               openChat(new Contact(new StringBuffer().append(userName).append("@").append(ChatClient.serverHost).toString()), false);
            }
         } else if ("Blog".equals(command))
         {
            ChatClient.getInstance().requestBlogList(userName, 1);
         } else if ("Tambahke dadi koncoku".equals(command))
         {
            showAddFriendDialog(userName);
         }
         // When no other branch takes the command, nothing more happens on the profile panel.
         nextScreen = false;
      }

      // Home root: a null title marks homePanel. Home labels such as "WORO WORO" reach this point
      // through the "Pilih" re-dispatch.
      if ((currentPanel.getTitle() == null) && (tabBar.selectedIndex == 0)) // Main menu
      {
         if ("WORO WORO".equals(command))
         {
            // Builds a new event menu each time it is opened; its labels come back here through
            // "Pilih" and are matched by the currentPanel == eventPanel branch.
            eventPanel = createPanel("WORO WORO", true, false);
            ShadowBox shadow = new ShadowBox(width - 10, 0, 5, 5);
            shadow.setColors(AppSettings.menuShadowPalette);

            try
            {
               eventPanel.content.add(new ListEntry("Event", null, Image.createImage("/specialevent.png"), shadow, null, homePanel.getWidth() - 20));
               eventPanel.content.add(new ListEntry("Cah anyar", null, Image.createImage("/newmember.png"), shadow, null, homePanel.getWidth() - 20));
               eventPanel.content.add(new ListEntry("Popular User", null, Image.createImage("/popularuser.png"), shadow, null, homePanel.getWidth() - 20));
               eventPanel.content.add(new ListEntry("Free Rich Content", null, Image.createImage("/freecontent.png"), shadow, null, homePanel.getWidth() -
                                      20));
               eventPanel.content.add(new ListEntry("Download Content", null, Image.createImage("/downloadcontent.png"), shadow, null, homePanel.getWidth() -
                                      20));
            } catch (IOException ex2)
            {
            }

            currentPanel = eventPanel;
            showBackPickMenu();
            isBack = true;
         } else if ("Kantor Kecamatan iroom".equals(command))
         {
            // Opens or reuses a chat with the help jid, switches to its tab and picks that tab's
            // bar, because openChat on its own does not change the selection.
            Contact help = new Contact(new StringBuffer().append("help.").append(ChatClient.getInstance().serverHost).toString());
            openChat(help, false);
            tabBar.setSelectedIndex(tabBar.indexOfJid(help.jid));
            updateCurrentMenu();
         } else if ("Artis".equals(command))
         {
            // One row per artistList entry, in the same order, so the artist branch below can
            // index artistList with the selected row.
            Panel artistContent = createPanel("Artis", true, false);

            for (int i_1 = 0; i_1 < artistList.size; i_1++)
            {
               ArtistEntry entry = (ArtistEntry)artistList.get(i_1);
               artistContent.content.add(new ListEntry(entry.displayName, null, celebrityImage, shadowBox, null, width - 20));
            }

            // The home bar is refilled with artist actions; they are handled by the "Artis" title
            // branch below.
            mainMenu.clear();
            mainMenu.addButton("Back");
            mainMenu.addButton("Profile", (AnimatedSprite)null);
            mainMenu.addButton("Photo", (AnimatedSprite)null);
            mainMenu.addButton("Blog", (AnimatedSprite)null);
            mainMenu.addButton("Room", (AnimatedSprite)null);
            currentPanel = artistContent;
            isBack = true;
         } else if ("Room".equals(command)) // Room list handle
         {
            // Only sends the request; the reply is expected to arrive in showRoomList.
            ChatClient.getInstance().searchRoom();
         } else if ("Golek jodoh".equals(command))
         {
            // Kept in datingPanel so the criteria form and result lists can come back to it.
            datingPanel = createStyledPanel("Golek jodoh", true, false, AppSettings.warmPalette);
            ShadowBox shadow = new ShadowBox(width - 10, 0, 5, 5);
            shadow.setColors(AppSettings.menuShadowPalette);

            try
            {
               ListEntry dsetting = new ListEntry("Kriteria jodohmu", null, Image.createImage("/datingprofile.png"), shadow, null, homePanel.getWidth() - 20);
               datingPanel.content.add(dsetting);
               ListEntry dsearch = new ListEntry("Recommended", null, Image.createImage("/recommended.png"), shadow, null, homePanel.getWidth() - 20);
               datingPanel.content.add(dsearch);
               datingPanel.content.add(new ListEntry("Top User", null, Image.createImage("/topuser.png"), shadow, null, homePanel.getWidth() - 20));
            } catch (IOException ex)
            {
               ex.printStackTrace();
            }

            currentPanel = datingPanel;
            showBackPickMenu();
            isBack = true;
         } else if ("Blogku".equals(command))
         {
            ChatClient.getInstance().requestBlogList(AppSettings.nickname, 1);
         } else if ("KTP ku".equals(command))
         {
            ChatClient.getInstance().requestOwnProfile();
         } else if ("Fotoku".equals(command))
         {
            ChatClient.getInstance().browsePhotos(AppSettings.nickname, 1);
         } else if ("Rekening".equals(command))
         {
            ChatClient.getInstance().requestPoints();
         } else if ("Seting suara".equals(command))
         {
            // Index 0 of the picker is later saved as sound on; the slider starts at the stored
            // volume.
            Panel soundSettingPanel = createPanel("Seting suara", false, false);
            volumeChoice = new DropdownField("Suara:", width - 20);
            volumeChoice.addOption("Muni");
            volumeChoice.addOption("Ora muni");
            soundToggle = new VolumeSlider(soundSettingPanel.content.getWidth() - 20);
            soundToggle.setLevel(AppSettings.volume);
            soundSettingPanel.content.add(volumeChoice);
            soundSettingPanel.content.add(soundToggle);
            currentPanel = soundSettingPanel;
            // On tab 0 currentButtons is mainMenu, so this refills the home bar with an empty left
            // button and an OK right button.
            currentButtons.clear();
            currentButtons.addButton("");
            currentButtons.setRightButton("OK");
            isBack = true;
         } else if ("Status".equals(command))
         {
            // The panel title "Lagi ngopo:" is what the status branch below matches.
            Panel statusPanel = createPanel("Lagi ngopo:", false, false);
            nameInput = new EditField("My Status: ", width - 20, true, 50);

            if (statusItem.getSubtitle() != null)
            {
               nameInput.setText(statusItem.getSubtitle());
            }

            statusPanel.content.add(nameInput);
            currentPanel = statusPanel;
            currentButtons.clear();
            currentButtons.addButton("Back");
            currentButtons.setRightButton("OK");
            isBack = true;
         } else if ("Pilih".equals(command)) // List handler
         {
            // Runs onCommand again with the selected row's text, so each home row acts like a
            // button with that label.
            onCommand((Widget)null, ((ItemList)currentPanel.content).getSelectedText());
         } else if ("Pamit".equals(command)) // Quit
         {
            // Confirmation dialog; its OK is handled by the "Pamit" dialog branch above.
            activeDialog = new TextPanel("Pamit", false, true);
            activeDialog.buttonBar.commandHandler = this;
            activeDialog.content.add(new TextItem("Arep off tenan koe                   ORA NYESEL.......?", null, activeDialog.content.getWidth(),
                                                activeDialog.content.getWidth(), null, null, 0));
            activeDialog.buttonBar.addButton("Back");
            activeDialog.buttonBar.setRightButton("OK");
            Buzzme.showScreen(activeDialog);
         }
      } else if (("Free Rich Content".equals(currentPanel.getTitle()))) // Free Content
      {
         // "Pilih" requests the detail of the selected item's identifier; any other command
         // returns to the home root through isBack.
         if ("Pilih".equals(command))
         {
            if (freeContentList.size > 0)
            {
               ChatClient.getInstance().requestFreeContentDetail((String)freeContentList.get(currentPanel.content.selectedIndex));
            }
         } else
         {
            currentPanel = null;
         }
      } else if (("Download Content".equals(currentPanel.getTitle()))) // Downloader Content
      {
         if ("Pilih".equals(command))
         {
            if (freeContentList.size > 0)
            {
               ChatClient.getInstance().requestContentDetail((String)freeContentList.get(currentPanel.content.selectedIndex));
            }
         } else
         {
            currentPanel = null;
         }
      } else if (currentPanel == contentPanel)
      {
         // On the content detail list, Download sends the selected download id, Back rebuilds the
         // free or download list, and any other command, such as Detail, shows the selected detail
         // text as a message dialog.
         if ("Download".equals(command))
         {
            if (downloadList.size > 0)
            {
               if (freeContentMode)
               {
                  ChatClient.getInstance().downloadContent((String)downloadList.get(currentPanel.content.selectedIndex));
               } else
               {
                  ChatClient.getInstance().downloadContent((String)downloadList.get(currentPanel.content.selectedIndex));
               }
            }
         } else if ("Back".equals(command))
         {
            // refreshFreeContent installs the list panel and shows the screen itself, so the
            // common isBack handling is skipped.
            isBack = false;
            refreshFreeContent();
         } else if (detailList.size > 0)
         {
            showError(currentPanel.getTitle(), (String)detailList.get(currentPanel.content.selectedIndex));
         }
      } // Artist list
      else if ("Artis".equals(currentPanel.getTitle()))
      {
         // Every artist action looks up artistList by the selected row, and does nothing when the
         // list is empty.
         if ("Profile".equals(command))
         {
            if (artistList.size > 0)
            {
               ChatClient.getInstance().requestProfile(((ArtistEntry)artistList.get(((ItemList)currentPanel.content).selectedIndex)).nickname);
            }
         } else if ("Photo".equals(command))
         {
            if (artistList.size > 0)
            {
               ChatClient.getInstance().browsePhotos(((ArtistEntry)artistList.get(((ItemList)currentPanel.content).selectedIndex)).nickname, 1);
            }
         } else if ("Blog".equals(command))
         {
            if (artistList.size > 0)
            {
               ChatClient.getInstance().requestBlogList(((ArtistEntry)artistList.get(((ItemList)currentPanel.content).selectedIndex)).nickname, 1);
            }
         } else if ("Room".equals(command))
         {
            if (artistList.size > 0)
            {
               ArtistEntry entry_1 = (ArtistEntry)artistList.get(((ItemList)currentPanel.content).selectedIndex);
               // Joins the artist's room with an empty password and also requests the artist's
               // status in that room.
               ChatClient.getInstance().joinRoom(entry_1.room, "");
               ChatClient.getInstance().requestSelebStatus(entry_1.nickname, entry_1.room);
            }
         } else
         {
            // Any other command, Back included, returns to the home root.
            currentPanel = null;
         }
      } // Datings
      else if ("Golek jodoh".equals(currentPanel.getTitle()))
      {
         // Back also drops datingPanel so the next visit builds it again.
         if ("Back".equals(command))
         {
            currentPanel = null;
            datingPanel = null;
            isBack = true;
         } else if ("Pilih".equals(command))
         {
            onCommand((Widget)null, ((ItemList)currentPanel.content).getSelectedText());
         } else if ("Kriteria jodohmu".equals(command))
         {
            ChatClient.getInstance().downloadProfile();
         } else if ("Recommended".equals(command))
         {
            ChatClient.getInstance().searchDating();
         } else if ("Top User".equals(command))
         {
            ChatClient.getInstance().searchTopUser();
         }
      } // Events
      else if (currentPanel == eventPanel)
      {
         // Choices on the event menu arrive as "Pilih" and come back with the row label, which the
         // branches below match.
         if ("Pilih".equals(command))
         {
            onCommand((Widget)null, ((ItemList)currentPanel.content).getSelectedText());
         } else if ("Back".equals(command))
         {
            currentPanel = null;
            eventPanel = null;
            isBack = true;
         } else if ("Event".equals(command))
         {
            ChatClient.getInstance().requestEvents();
         } else if ("Cah anyar".equals(command))
         {
            ChatClient.getInstance().requestNewMembers();
         } else if ("Popular User".equals(command))
         {
            ChatClient.getInstance().requestPopularUsers();
         } // Free Content
         else if ("Free Rich Content".equals(command))
         {
            // The mode is set before requesting the list so showFreeContent picks the matching
            // title when the reply arrives.
            freeContentMode = true;
            ChatClient.getInstance().requestFreeContentList();
         } // Downloader
         else if ("Download Content".equals(command))
         {
            freeContentMode = false;
            ChatClient.getInstance().requestContentList();
         }
      } // Open User Chat
      else if ("Profile".equals(command))
      {
         // The general user actions below apply to any panel whose content is an item list; a null
         // name means the panel is not a list and the command is dropped.
         String userName = selectedUserName(currentPanel);

         if (userName == null)
         {
            return;
         }

         // Rows whose text contains a space are headers or status lines, so only single-word names
         // are sent.
         if (userName.indexOf(' ') == -1)
         {
            ChatClient.getInstance().requestProfile(userName);
         }
      } else if ("Blog".equals(command) && nextScreen)
      {
         String userName = selectedUserName(currentPanel);

         if (userName == null)
         {
            return;
         }

         if (userName.indexOf(' ') == -1)
         {
            ChatClient.getInstance().requestBlogList(userName, 1);
         }
      } else if ("Ngobrol".equals(command) && nextScreen)
      {
         String userName = selectedUserName(currentPanel);

         if (userName == null)
         {
            return;
         }

         if (userName.indexOf(' ') == -1)
         {
            openChat(new Contact(new StringBuffer().append(userName).append("@").append(ChatClient.serverHost).toString()), false);
         }
      } else if ("Mbusak konco".equals(command))
      {
         // Works from the contacts root whatever panel the command came from: it rebuilds the jid
         // from the selected name and the server host, removes it from the parallel roster lists
         // and the panel, then tells the server.
         String userName = ((ItemList)friendsPanel.content).getSelectedText();

         if (userName.indexOf(' ') == -1)
         {
            removeRosterEntry(new StringBuffer().append(userName).append("@").append(ChatClient.serverHost).toString());
            friendsPanel.content.removeItem(friendsPanel.content.selectedIndex);
            ChatClient.getInstance().removeContact(userName);
         }

         // Returns to the contacts root so that the contacts tab buttons are restored.
         currentPanel = null;
         isBack = true;
      } else if ("Photo".equals(command) && nextScreen)
      {
         String userName = selectedUserName(currentPanel);

         if (userName == null)
         {
            return;
         }

         if (userName.indexOf(' ') == -1)
         {
            ChatClient.getInstance().browsePhotos(userName, 1);
         }
      } else if ("Tambahke dadi koncoku".equals(command) && nextScreen)
      {
         String userName;

         // The second null check below cannot match once this one has returned, so a null name
         // ends here.
         if ((userName = selectedUserName(currentPanel)) == null)
         {
            return;
         }

         if (userName == null)
         {
            showAddFriendDialog("");
         } else if (userName.indexOf(' ') == -1)
         {
            showAddFriendDialog(userName);
         }
      } else if ("Kriteria jodohmu".equals(currentPanel.getTitle()))
      {
         // The eight picker values are sent only on OK; Back and OK both return to the dating
         // menu.
         if ("OK".equals(command))
         {
            ChatClient.getInstance().updateDatingProfile(lookingForChoice.getSelected(), hairChoice.getSelected(), skinChoice.getSelected(),
                                                         purposeChoice.getSelected(), incomeChoice.getSelected(), bodyChoice.getSelected(), ageChoice.getSelected(),
                                                         genderChoice.getSelected());
         }

         currentPanel = datingPanel;
         showBackPickMenu();
         isBack = true;
      } else if ("Seting suara".equals(currentPanel.getTitle()))
      {
         // Saves true for sound when index 0 ("Muni") is selected, together with the slider value,
         // and then returns to the home root.
         AppSettings.saveSoundSetting(volumeChoice.getSelected() == 0, soundToggle.getValue());
         currentPanel = null;
         isBack = true;
      } // Update status
      else if ("Lagi ngopo:".equals(currentPanel.getTitle()))
      {
         // OK sends a presence carrying the new status text and updates the home status row;
         // "Mbusak" clears the input and keeps the form open.
         boolean closeScreen = true;

         if ("OK".equals(command))
         {
            PresenceStanza _p = new PresenceStanza();
            _p.setStatus(nameInput.text);
            ChatClient.getInstance().send(_p);
            statusItem.setSubtitle(nameInput.text);
         } else if ("Mbusak".equals(command))
         {
            nameInput.clear();
            closeScreen = false;
         }

         if (closeScreen)
         {
            currentPanel = null;
            isBack = true;
         }
      } else if (!("Event".equals(currentPanel.getTitle())) && !("New Member".equals(currentPanel.getTitle())) && !("Popular User".equals(currentPanel
      .getTitle())))
      {
         // Room or user list
         if (currentPanel == roomListPanel)
         {
            // Room or user list: Back returns to the dating menu for the two dating result titles,
            // or to the home root for the room list, and then drops the list and its parallel
            // arrays.
            if ("Back".equals(command))
            {
               if (currentPanel.getTitle().equals("Nggoleki jodoh") || currentPanel.getTitle().equals("Top User"))
               {
                  currentPanel = datingPanel;
                  showBackPickMenu();
               } else if ("Daftar Room:".equals(currentPanel.getTitle()))
               {
                  currentPanel = null;
                  isBack = true;
                  showExitMenu();
               }

               roomListPanel = null;
               roomUsers = null;
               roomEntries = null;
            } else if ("Gawe Room".equals(command))
            {
               showRoomEditor(null, false, false);
            } else if (("Nunut ngeroom".equals(command)) && (roomListPanel.content.size() > 0))
            {
               // roomEntries matches the list rows one to one, so the selected row gives the room
               // and whether it needs a password.
               RoomEntry p = roomEntries[roomListPanel.content.selectedIndex];
               showRoomEditor(p.name, true, p.hasPassword);
            }
         } // Room join or Room Create
         else if (("Gawe Room".equals(currentPanel.getTitle())) || ("Nunut ngeroom".equals(currentPanel.getTitle())))
         {
            // The same form both creates and joins rooms; any command other than "Mbusak" or a
            // name error closes it and goes back to the room list.
            boolean closeScreen = true;

            if ("OK".equals(command)) // New room
            {
               // The room name is lowercased and checked with the same letters, digits and
               // underscore rule as nicknames.
               String newRoomName = nameInput.text.toLowerCase();
               boolean isValidName = true;

               // Only letters, digits and underscore are allowed
               for (int i = 0; i < newRoomName.length(); i++)
               {
                  char c = newRoomName.charAt(i);

                  if (((c < 'a') || (c > 'z')) && ((c < 'A') || (c > 'Z')) && (!((c >= '0') && (c <= '9')) & (c != '_')))
                  {
                     isValidName = false;
                     break;
                  }
               }

               if (isValidName)
               {
                  // An empty name returns before the close logic, so the form stays open.
                  if ("".equals(newRoomName))
                  {
                     return;
                  }

                  ChatClient.getInstance().createRoom(newRoomName);
               } else
               {
                  closeScreen = false;
                  showError("Gawe Room", "Room name hanya boleh huruf angka dan garis bawah");
               }
            } else if ("Mlebu".equals(command)) // Join room
            {
               String roomNamen = nameInput.text.toLowerCase();
               String password = null;

               // A password is sent only when the form was built with the password field, which
               // makes the panel hold exactly two items.
               if ((passwordInput != null) && (currentPanel.content.size() == 2))
               {
                  password = passwordInput.text;
               }

               ChatClient.getInstance().joinRoom(roomNamen, password);
            } else if ("Mbusak".equals(command))
            {
               ((currentPanel.content.selectedIndex == 0) ? nameInput : passwordInput).clear();
               // "Mbusak" clears the name when row 0 has focus and the password otherwise, and
               // keeps the form open.
               closeScreen = false;
            }

            if (closeScreen)
            {
               // Switch back to the room list
               currentPanel = roomListPanel;
               // Goes back to the list still held in roomListPanel and restores its join and
               // create buttons.
               isBack = true;
               showMainMenuItems();
            }
         } else if ((currentPanel == onlinePanel) && "Refresh".equals(command))
         {
            // Shows a placeholder row while the new online list is requested; setTotalOnline
            // clears it when the reply arrives.
            onlinePanel.content.clear();
            onlinePanel.content.add(new TextItem("Nggoleki sing ol..", null, width - 20, width - 20, null, null, 0));
            ChatClient.getInstance().requestOnline();
         } else if ((currentPanel == friendsPanel) && "Mbusak".equals(command))
         {
            int numOfItems = currentPanel.content.size();

            if (numOfItems > 0) // not empty panel content
            {
               // Subtracting 1 skips the header row to reach the matching rosterJids element; the
               // node of a Contact built from that jid is the name sent.
               ChatClient.getInstance().removeContact(new Contact((String)rosterJids.get(currentPanel.content.selectedIndex - 1)).node);
            }
         } else if (("Pilih".equals(command)) && ((currentPanel == onlinePanel) || (currentPanel == friendsPanel)))
         {
            // Starts a chat with the selected online user or friend; single-word names only.
            String userName = selectedUserName(currentPanel);

            if (userName.indexOf(' ') == -1)
            {
               openChat(new Contact(new StringBuffer().append(userName).append("@").append(ChatClient.serverHost).toString()), false);
            }
         } else if ((currentPanel == friendsPanel) && "Invite".equals(command))
         {
            if (friendsPanel.content.size() > 0)
            {
               showInviteDialog(selectedUserName(friendsPanel));
            }
         } else if ((currentPanel == friendsPanel) && ("Tambah konco".equals(command)))
         {
            showAddFriendDialog("");
         } else if ("KTP ku".equals(currentPanel.getTitle()))
         {
            // Own-profile form: Back returns to the home root, "Mbusak" clears a focused text
            // field, and any other command validates the form and sends it.
            if ("Back".equals(command))
            {
               currentPanel = null;
            } else if ("Mbusak".equals(command))
            {
               Object selection = currentPanel.content.get(currentPanel.content.selectedIndex);

               if (selection instanceof TextEntry)
               {
                  ((TextEntry)selection).clear();
               }
            } else
            {
               // The field order was set by showAccountForm; hobby and about must be non-empty
               // after trimming.
               String realname = nameInput.text.trim();
               String hobby = hobbyInput.text.trim();
               String about = aboutInput.text.trim();
               long birthdate = birthDateField.getTime();

               if ((hobby.length() == 0) || (about.length() == 0))
               {
                  Buzzme.showScreen(new MessageDialog("Field Error", "Hoby dan About tidak boleh kosong", this, 0));
                  return;
               }

               int height;

               try
               {
                  // In this form passwordInput is the Height field; text that is not a number is
                  // sent as 0.
                  height = Integer.parseInt(passwordInput.text);
               } catch (NumberFormatException _numb)
               {
                  height = 0;
               }

               // The birth date is sent as the decimal text of the value from getTime, followed by
               // the picker indexes and the stored password.
               ChatClient.getInstance().updateProfile(hobby, realname, about, new StringBuffer().append("").append(birthdate).toString(), bodyChoice.getSelected(),
                                                      genderChoice.getSelected(), hairChoice.getSelected(), purposeChoice.getSelected(), religionChoice.getSelected(),
                                                      height, incomeChoice.getSelected(), ageChoice.getSelected(), skinChoice.getSelected(), AppSettings.password);
            }
         } // Blog list
         else if (currentPanel == userPages[tabBar.selectedIndex].listPanel)
         {
            // Blog list of the current tab's slot; row 0 is the total header, so row r maps to
            // slot.ids element r - 1.
            PhotoSlot slot = userPages[tabBar.selectedIndex];

            if ("Bukak".equals(command))
            {
               // The header row cannot be opened or deleted.
               if (slot.listPanel.content.selectedIndex == 0)
               {
                  return;
               }

               ChatClient.getInstance().requestBlogDetail(slot.userName, slot.ids.get(currentPanel.content.selectedIndex - 1));
            } else if ("Previous 10".equals(command))
            {
               // Requests the neighbouring page; the reply comes back through showBlog, which
               // stores the new page number.
               ChatClient.getInstance().requestBlogList(slot.userName, slot.page - 1);
            } else if ("Next 10".equals(command))
            {
               ChatClient.getInstance().requestBlogList(slot.userName, slot.page + 1);
            } else if ("Write".equals(command))
            {
               showBlogEditor(true);
            } else if ("Mbusak".equals(command))
            {
               if (slot.listPanel.content.selectedIndex == 0)
               {
                  return;
               }

               int blogId = slot.ids.get(slot.listPanel.content.selectedIndex - 1);
               ChatClient.getInstance().deleteBlog(blogId);
            } else if ("Back".equals(command))
            {
               currentPanel = null;
            }
         } // Blog editor
         else if (currentPanel == userPages[tabBar.selectedIndex].commentEditPanel)
         {
            // Blog writing or comment form: after Back the owner returns to the blog list and
            // anyone else to the post being commented.
            isBack = true;
            PhotoSlot slot = userPages[tabBar.selectedIndex];

            if ("Back".equals(command))
            {
               if ((AppSettings.nickname).equals(slot.userName.toLowerCase()))
               {
                  currentPanel = slot.listPanel;
                  showBlogMenu();
               } else
               {
                  currentPanel = slot.commentPanel;
                  showCommentMenu();
               }

               slot.commentEditPanel = null;
            } else if ("Upload".equals(command))
            {
               // The list and its menu are restored before the upload starts; the slot's captured
               // image data is then cleared and the form dropped.
               currentPanel = slot.listPanel;
               showBlogMenu();
               ChatClient.getInstance().postBlog(nameInput.text, aboutInput.text, birthDateField.getTime(), slot.data, slot.dataLength, slot.width, slot.height, slot.type);
               slot.clear();
               slot.commentEditPanel = null;
            } else if ("Comment".equals(command))
            {
               ChatClient.getInstance().commentBlog(slot.entryId, aboutInput.text);
               currentPanel = slot.commentPanel;
               slot.commentEditPanel = null;
               showCommentMenu();
            } else if ("Tambah gambar".equals(command))
            {
               // Adding a picture is refused once blogPhotoCount reaches
               // AppSettings.maxBlogPhotos, and isBack is cleared so the form stays as it is under
               // the error dialog.
               if (blogPhotoCount >= AppSettings.maxBlogPhotos)
               {
                  isBack = false;
                  showError("Blog", "Slot photo untuk blog kamu sudah habis. Silahkan hapus photo kamu yang ada di blog.");
               } else
               {
                  Buzzme.showScreen(new TakePictureForm());
               }
            } else if ("Mbusak".equals(command))
            {
               isBack = false;

               Object selItem = currentPanel.content.get(currentPanel.content.selectedIndex);

               if (selItem instanceof TextEntry)
               {
                  ((TextEntry)selItem).clear();
               }
            }
         } // Blog post with comments
         else if (currentPanel == userPages[tabBar.selectedIndex].commentPanel)
         {
            // Post view: comment pages are requested relative to slot.commentPage, which
            // showComments updates when a page arrives.
            PhotoSlot slot = userPages[tabBar.selectedIndex];

            if ("Back".equals(command))
            {
               currentPanel = slot.listPanel;
               slot.commentPanel = null;
               isBack = true;
               showBlogMenu();
            } else if ("Mbusak foto".equals(command))
            {
               ChatClient.getInstance().deleteBlogPhoto(slot.entryId);
            } else if ("Comment".equals(command))
            {
               showBlogEditor(false);
            } else if ("Next Comment".equals(command))
            {
               ChatClient.getInstance().requestComments(slot.entryId, slot.commentPage + 1);
            } else if ("Prev. Comment".equals(command))
            {
               ChatClient.getInstance().requestComments(slot.entryId, slot.commentPage - 1);
            }
         } // Photo list
         else if (currentPanel == userPages[tabBar.selectedIndex].photoPanel)
         {
            // Photo list: row 0 is the header, so actions need a selected index above 0 and use
            // ids element index - 1.
            PhotoSlot slot = userPages[tabBar.selectedIndex];
            int totalPhoto = slot.photoPanel.content.size();

            if ("Detail".equals(command))
            {
               if (slot.photoPanel.content.selectedIndex > 0)
               {
                  ChatClient.getInstance().previewPhoto(slot.ids.get(slot.photoPanel.content.selectedIndex - 1));
               }
            } else if ("Mbusak".equals(command))
            {
               if (slot.photoPanel.content.selectedIndex > 0)
               {
                  ChatClient.getInstance().deletePhoto(slot.ids.get(slot.photoPanel.content.selectedIndex - 1));
               }
            } else if ("Upload".equals(command))
            {
               // The header is not counted. For example, 6 rows are 5 photos, so with a limit of 5
               // the upload is refused.
               if (totalPhoto - 1 >= AppSettings.maxPhotos)
               {
                  showError("Photo", "Slot photo kamu sudah habis");
               } else
               {
                  Buzzme.showScreen(new TakePictureForm());
               }
            } else if ("Set on Profile".equals(command))
            {
               if (slot.photoPanel.content.selectedIndex > 0)
               {
                  ChatClient.getInstance().setDefaultPhoto(slot.ids.get(slot.photoPanel.content.selectedIndex - 1));
               }
            } else if ("Next".equals(command))
            {
               ChatClient.getInstance().browsePhotos(slot.userName, slot.page + 1);
            } else if ("Previous".equals(command))
            {
               ChatClient.getInstance().browsePhotos(slot.userName, slot.page - 1);
            } else
            {
               // Any other command, Back included, returns to the tab's root.
               currentPanel = null;
            }
         } // Photo view
         else if (currentPanel == userPages[tabBar.selectedIndex].photoEditPanel)
         {
            // Back returns to the photo list, "Mbusak" deletes the photo on screen, Edit opens the
            // editor, and any other command opens the rating dialog.
            if ("Back".equals(command))
            {
               currentPanel = userPages[tabBar.selectedIndex].photoPanel;
               showPhotoMenu();
               userPages[tabBar.selectedIndex].photoEditPanel = null;
            } else if ("Mbusak".equals(command))
            {
               ChatClient.getInstance().deletePhoto(userPages[tabBar.selectedIndex].entryId);
               userPages[tabBar.selectedIndex].photoEditPanel = null;
            } else if ("Edit".equals(command))
            {
               showPhotoEditor();
            } else
            {
               // Any other command rates the photo
               showRatingDialog();
            }
         } // Upload photo
         else if (currentPanel == userPages[tabBar.selectedIndex].uploadPanel)
         {
            // Row 0 is the image preview, 1 the title and 2 the description, as built by
            // showPhotoUpload.
            if ("OK".equals(command))
            {
               String title = ((TextEntry)currentPanel.content.get(1)).text;
               String desc = ((TextEntry)currentPanel.content.get(2)).text;
               ChatClient.getInstance().uploadPhoto(title, desc, userPages[tabBar.selectedIndex].data, userPages[tabBar.selectedIndex].dataLength, userPages[tabBar
                                                                                                            .selectedIndex].width, userPages[tabBar
                                                                                                            .selectedIndex].height, userPages[tabBar
                                                                                                            .selectedIndex].type);
               // Only the captured image data is cleared; the upload panel stays current until
               // Back.
               userPages[tabBar.selectedIndex].clear();
            } else if ("Back".equals(command)) // Kembali lagi ke photo panel
            {
               currentPanel = userPages[tabBar.selectedIndex].photoPanel;
            } else if ("Mbusak".equals(command))
            {
               Object selItem = currentPanel.content.get(currentPanel.content.selectedIndex);

               if (selItem instanceof TextEntry)
               {
                  ((TextEntry)selItem).clear();
               }
            }
         } else if ("Edit Photo".equals(currentPanel.getTitle()))
         {
            // kembali ke photo view.
            if ("Back".equals(command))
            {
               // Back returns to the photo view kept in the slot and restores its menu.
               currentPanel = userPages[tabBar.selectedIndex].photoEditPanel;
               showEditPhotoMenu();
            } else if ("Update".equals(command))
            {
               String title = ((TextEntry)currentPanel.content.get(1)).text.trim();
               String desc = ((TextEntry)currentPanel.content.get(2)).text.trim();

               // The update is sent only when both title and description are non-empty after
               // trimming; otherwise the editor stays open.
               if ((title.length() > 0) && (desc.length() > 0))
               {
                  ChatClient.getInstance().editPhoto(userPages[tabBar.selectedIndex].entryId, title, desc);
                  // Both the view and the list are dropped and the tab returns to its root,
                  // because the list on screen no longer shows the edited text.
                  userPages[tabBar.selectedIndex].photoEditPanel = null;
                  userPages[tabBar.selectedIndex].photoPanel = null;
                  currentPanel = null;
                  isBack = true;
               }
            } else if ("Mbusak".equals(command))
            {
               Object selItem = currentPanel.content.get(currentPanel.content.selectedIndex);

               if (selItem instanceof TextEntry)
               {
                  ((TextEntry)selItem).clear();
               }
            }
         }
      } // Event, new member and popular user lists
      else if ("Pilih".equals(command))
      {
         // Event, new member and popular user lists: "Pilih" opens a chat with the selected
         // single-word name, and any other command returns to the event menu.
         String userName = selectedUserName(currentPanel);

         if (userName.indexOf(' ') == -1)
         {
            openChat(new Contact(new StringBuffer().append(userName).append("@").append(ChatClient.serverHost).toString()), false);
         }
      } else
      {
         currentPanel = eventPanel;
         isBack = true;
         showBackPickMenu();
      }

      // Installs the chosen panel, or restores the tab's root panel and root buttons when it is
      // null, and then repaints.
      if (isBack)
      {
         if (currentPanel == null)
         {
            resetPanel();
         } else
         {
            setCurrentPanel(currentPanel);
         }

         requestRepaint();
      }
   }

   /**
    * Drops the photo slots and the shared instance, so the next getInstance builds a new screen.
    */
   public final void release()
   {
      userPages = null;
      instance = null;
   }

   /**
    * Returns null on conversation tabs, so only code that runs for the fixed tabs may call methods
    * on the result.
    */
   private Panel currentPanel()
   {
      switch (tabBar.selectedIndex)
      {
      case 0: // Menu bar
         return mainPanel;

      case 1: // Contacts bar
         return contactsPanel;

      case 2: // Room bar
         return roomsPanel;

      default:
         return null;
      }
   }

   /**
    * Form to create a room or to join one
    *
    * @param roomName preset room name, or null
    * @param joining true to join an existing room
    * @param hasPassword whether a password field is shown when joining
    */
   private void showRoomEditor(String roomName, boolean joining, boolean hasPassword)
   {
      // The form title decides which branch of onCommand handles it; a preset room name is locked
      // so the user joins exactly that room.
      Panel roomPanel = createStyledPanel(joining ? "Nunut ngeroom" : "Gawe Room", false, false, AppSettings.coolPalette);
      nameInput = new EditField("Jeneng Room:", width - 20, true, 10);

      if (roomName != null)
      {
         nameInput.setText(roomName);
         nameInput.editable = false;
      }

      roomPanel.content.add(nameInput);

      if ((joining) && (hasPassword))
      {
         passwordInput = new EditField("Kunci: ", width - 20, true, 32);
         roomPanel.content.add(passwordInput);
      }

      // Always installs on tab 0 and refills the home bar, whatever tab is selected.
      mainPanel = roomPanel;
      requestRepaint();
      mainMenu.clear();
      mainMenu.addButton("Back");
      mainMenu.setRightButton(joining ? "Mlebu" : "OK");
   }

   /**
    * Back on the left and "Pilih" on the right, used for list menus under the home tab.
    */
   private void showBackPickMenu()
   {
      mainMenu.clear();
      mainMenu.addButton("Back");
      mainMenu.setRightButton("Pilih");
   }

   /**
    * Root buttons of the home tab, the same as those set in the constructor.
    */
   private void showExitMenu()
   {
      mainMenu.clear();
      mainMenu.addButton("Pamit");
      mainMenu.setRightButton("Pilih");
   }

   /**
    * Buttons of the room list; used again when the create or join form closes.
    */
   public final void showMainMenuItems()
   {
      mainMenu.clear();
      mainMenu.addButton("Back");
      mainMenu.addButton("Nunut ngeroom", (AnimatedSprite)null);
      mainMenu.addButton("Gawe Room", (AnimatedSprite)null);
   }

   /**
    * Refills the selected tab's bar. Write and "Mbusak" are offered only when the lowercased blog
    * owner equals AppSettings.nickname.
    */
   private void showBlogMenu()
   {
      ButtonBar currentMenu = fillBlogMenuBar();
      currentMenu.clear();
      currentMenu.addButton("Back");
      currentMenu.addButton("Bukak", (AnimatedSprite)null);

      if (AppSettings.nickname.equals(userPages[tabBar.selectedIndex].userName.toLowerCase()))
      {
         currentMenu.addButton("Write", (AnimatedSprite)null);
         currentMenu.addButton("Mbusak", (AnimatedSprite)null);
      }

      currentMenu.addButton("Next 10", (AnimatedSprite)null);
      currentMenu.addButton("Previous 10", (AnimatedSprite)null);
   }

   /**
    * Profile actions put on the home bar; the general user branches of onCommand handle them
    * through the selected row.
    */
   public final void showProfileMenu()
   {
      mainMenu.clear();
      mainMenu.addButton("Back");
      mainMenu.addButton("Profile", (AnimatedSprite)null);
      mainMenu.addButton("Photo", (AnimatedSprite)null);
      mainMenu.addButton("Blog", (AnimatedSprite)null);
      mainMenu.addButton("Tambahke dadi koncoku", (AnimatedSprite)null);
      mainMenu.addButton("Ngobrol", (AnimatedSprite)null);
   }

   /**
    * Buttons for a profile panel; the "'s Profile" branch of onCommand handles each of them.
    */
   private void showFriendMenu()
   {
      ButtonBar currentMenu = fillBlogMenuBar();
      currentMenu.clear();
      currentMenu.addButton("Back");
      currentMenu.addButton("Ngobrol", (AnimatedSprite)null);
      currentMenu.addButton("Tambahke dadi koncoku", (AnimatedSprite)null);
      currentMenu.addButton("Blog", (AnimatedSprite)null);
      currentMenu.addButton("Photo", (AnimatedSprite)null);
   }

   /**
    * Back and OK on the home bar, used by forms that are sent with OK.
    */
   private void showOkMenu()
   {
      mainMenu.clear();
      mainMenu.addButton("Back");
      mainMenu.setRightButton("OK");
   }

   /**
    * The owner gets management actions on the photo list; other users can only view details and
    * page.
    */
   private void showPhotoMenu()
   {
      ButtonBar currentMenu = fillBlogMenuBar();
      currentMenu.clear();
      currentMenu.addButton("Back");

      if (AppSettings.nickname.equals(userPages[tabBar.selectedIndex].userName.toLowerCase()))
      {
         currentMenu.addButton("Detail", (AnimatedSprite)null);
         currentMenu.addButton("Set on Profile", (AnimatedSprite)null);
         currentMenu.addButton("Upload", (AnimatedSprite)null);
         currentMenu.addButton("Mbusak", (AnimatedSprite)null);
      } else
      {
         currentMenu.addButton("Detail", (AnimatedSprite)null);
      }

      currentMenu.addButton("Next", (AnimatedSprite)null);
      currentMenu.addButton("Previous", (AnimatedSprite)null);
   }

   /**
    * The owner can edit or delete; anyone else gets a Rate button, which the photo view branch
    * turns into the rating dialog.
    */
   private void showEditPhotoMenu()
   {
      ButtonBar currentMenu = fillBlogMenuBar();
      currentMenu.clear();
      currentMenu.addButton("Back");

      if (AppSettings.nickname.equals(userPages[tabBar.selectedIndex].userName.toLowerCase()))
      {
         currentMenu.addButton("Edit", (AnimatedSprite)null);
         currentMenu.addButton("Mbusak", (AnimatedSprite)null);
         return;
      }

      currentMenu.setRightButton("Rate");
   }

   /**
    * Buttons of the contacts tab
    */
   private void fillContactsMenu()
   {
      contactsMenu.clear();
      contactsMenu.addButton("Ngobrol");
      contactsMenu.addButton("Profile", (AnimatedSprite)null);
      contactsMenu.addButton("Photo", (AnimatedSprite)null);
      contactsMenu.addButton("Blog", (AnimatedSprite)null);
      contactsMenu.addButton("Mbusak konco", (AnimatedSprite)null);
      contactsMenu.addButton("Invite", (AnimatedSprite)null);
      contactsMenu.addButton("Tambah konco", (AnimatedSprite)null);
   }

   /**
    * Restores the root buttons of the online tab; resetPanel calls it when tab 2 returns to
    * onlinePanel.
    */
   private void fillRandomMenu()
   {
      liveMenu.clear();
      liveMenu.addButton("Ngobrol");
      liveMenu.addButton("Refresh", (AnimatedSprite)null);
      liveMenu.addButton("Profile", (AnimatedSprite)null);
      liveMenu.addButton("Tambahke dadi koncoku", (AnimatedSprite)null);
      liveMenu.addButton("Photo", (AnimatedSprite)null);
      liveMenu.addButton("Blog", (AnimatedSprite)null);
   }

   /**
    * @return menu of the selected tab
    */
   private ButtonBar fillBlogMenuBar()
   {
      ButtonBar currentMenu;

      switch (tabBar.selectedIndex)
      {
      case 0: // Menu bar
         currentMenu = mainMenu;
         break;

      case 1: // Contacts bar
         currentMenu = contactsMenu;
         break;

      case 2: // Room bar
         currentMenu = liveMenu;
         break;

      default: // Chat bar
         currentMenu = defaultMenu;
         break;
      }

      return currentMenu;
   }

   /**
    * Show dating profile
    */
   public final void showDatingForm(int ageIndex, int lookingForIndex, int genderIndex, int bodyIndex, int hairIndex, int skinIndex, int religionIndex,
                                int purposeIndex, int incomeIndex)
   {
      // Each picker is preselected from the matching index argument, and the fields are kept so
      // the "Kriteria jodohmu" OK handler can read them. The form is always installed on tab 0.
      Panel panel = createStyledPanel("Kriteria jodohmu", false, false, new int[]
      {        14506933, 16755168, 16761065
      });
      ageChoice = new GenderChoice(width - 20);
      ageChoice.setSelected(ageIndex);
      panel.content.add(ageChoice);
      lookingForChoice = new AgeDropdown(width - 20);
      lookingForChoice.setSelected(lookingForIndex);
      panel.content.add(lookingForChoice);
      genderChoice = new LocationChoice(width - 20);
      genderChoice.setSelected(genderIndex);
      panel.content.add(genderChoice);
      bodyChoice = new StatusChoice(width - 20);
      bodyChoice.setSelected(bodyIndex);
      panel.content.add(bodyChoice);
      hairChoice = new SkinChoice(width - 20);
      hairChoice.setSelected(hairIndex);
      panel.content.add(hairChoice);
      religionChoice = new HairChoice(width - 20);
      religionChoice.setSelected(religionIndex);
      panel.content.add(religionChoice);
      skinChoice = new PurposeChoice(width - 20);
      skinChoice.setSelected(skinIndex);
      panel.content.add(skinChoice);
      purposeChoice = new BodyTypeChoice(width - 20);
      purposeChoice.setSelected(purposeIndex);
      panel.content.add(purposeChoice);
      incomeChoice = new JobChoice(width - 20);
      incomeChoice.setSelected(incomeIndex);
      panel.content.add(incomeChoice);
      mainPanel = panel;
      showOkMenu();
      requestRepaint();
   }

   /**
    * Own account form (KTP ku)
    */
   public final void showAccountForm(Image photo, String realname, int height, int ageIndex, long birthDate, int genderIndex, int bodyIndex, int hairIndex,
                                 int skinIndex, int religionIndex, int purposeIndex, int incomeIndex, String hobby, String about)
   {
      // Row 0 is the photo and the text fields follow; the OK handler reads the stored field
      // references rather than row positions.
      Panel panel = createStyledPanel("KTP ku", false, false, AppSettings.coolPalette);
      LoadingImageBox imageBox = new LoadingImageBox();
      imageBox.setImage(photo);
      panel.content.add(imageBox);
      nameInput = new EditField("Realname:", width - 20, true, 50);
      nameInput.setText(realname);
      panel.content.add(nameInput);
      passwordInput = new EditField("Height:", width - 20, true, 50);
      passwordInput.setText(new StringBuffer().append("").append(height).toString());
      panel.content.add(passwordInput);
      birthDateField = new DateField("Tanggal Lahir:", width - 20, 0);
      // The date widget receives a Date set to the given time value.
      Date date = new Date();
      date.setTime(birthDate);
      birthDateField.setDate(date);
      panel.content.add(birthDateField);
      ageChoice = new GenderChoice(width - 20);
      ageChoice.setSelected(ageIndex);
      panel.content.add(ageChoice);
      genderChoice = new LocationChoice(width - 20);
      genderChoice.setSelected(genderIndex);
      panel.content.add(genderChoice);
      bodyChoice = new StatusChoice(width - 20);
      bodyChoice.setSelected(bodyIndex);
      panel.content.add(bodyChoice);
      religionChoice = new HairChoice(width - 20);
      religionChoice.setSelected(religionIndex);
      panel.content.add(religionChoice);
      hairChoice = new SkinChoice(width - 20);
      hairChoice.setSelected(hairIndex);
      panel.content.add(hairChoice);
      skinChoice = new PurposeChoice(width - 20);
      skinChoice.setSelected(skinIndex);
      panel.content.add(skinChoice);
      purposeChoice = new BodyTypeChoice(width - 20);
      purposeChoice.setSelected(purposeIndex);
      panel.content.add(purposeChoice);
      incomeChoice = new JobChoice(width - 20);
      incomeChoice.setSelected(incomeIndex);
      panel.content.add(incomeChoice);
      // Hobby and about allow three visible lines and up to 500 characters, and the OK handler
      // rejects them when empty.
      hobbyInput = new MultiLineInput("Hobby:", width - 20, 3, 500);
      hobbyInput.setText(hobby);
      panel.content.add(hobbyInput);
      aboutInput = new MultiLineInput("About Me:", width - 20, 3, 500);
      aboutInput.setText(about);
      panel.content.add(aboutInput);
      mainPanel = panel;
      mainMenu.clear();
      mainMenu.addButton("Back");
      mainMenu.setRightButton("OK");
      requestRepaint();
   }

   /**
    * Lists room users with an online or offline icon when sex data is given. presence is read at
    * the same index as users, so the two lists must have the same length.
    */
   public final void showRoomUsers(String title, ObjectList users, IntList sexes, ObjectList presence, int[] panelColors, int[] shadowColors)
   {
      roomListPanel = createStyledPanel(title, true, false, panelColors);
      ShadowBox shadow = new ShadowBox(width - 10, 0, 5, 5);
      shadow.setColors(shadowColors);
      roomUsers = new Contact[users.size];
      // The icon is kept between rows, and with no sex list every row gets null.
      Image icon = null;

      for (int t = 0; t < users.size; t++)
      {
         Contact user = (Contact)users.get(t);
         roomUsers[t] = user;

         if (sexes != null)
         {
            // A sex of 0 picks the male icons and any other value the female ones; "online" picks
            // the online variant.
            if ("online".equals(presence.get(t)))
            {
               icon = (sexes.get(t) == 0) ? maleOnlineIcon : femaleOnlineIcon;
            } else
            {
               icon = (sexes.get(t) == 0) ? maleOfflineIcon : femaleOfflineIcon;
            }
         }

         roomListPanel.content.add(new ListEntry(user.node, null, icon, shadow, null, width - 20));
      }

      mainPanel = roomListPanel;
      requestRepaint();
   }

   /**
    * Builds the room list and fills roomEntries in the same order so the join handler can map the
    * selected row back to its room.
    */
   public final void showRoomList(ObjectList roomlist)
   {
      roomListPanel = createStyledPanel("Daftar Room:", true, false, AppSettings.coolPalette);
      ShadowBox shadow = new ShadowBox(width - 10, 0, 5, 5);
      shadow.setColors(AppSettings.bluePalette);
      roomEntries = new RoomEntry[roomlist.size];

      for (int t = 0; t < roomlist.size; t++)
      {
         RoomEntry room = (RoomEntry)roomlist.get(t);
         roomEntries[t] = room;
         // The subtitle gets a topic line only when a topic exists. For example, owner "user1"
         // with topic "music" gives "Boos: user1\nTopik: music".
         String subtitle = new StringBuffer().append("Boos: ").append(room.owner).toString();

         if (room.topic != null)
         {
            subtitle = new StringBuffer().append(subtitle).append("\nTopik: ").append(room.topic).toString();
         }

         // A member room shows the member icon even when it has a password; otherwise a password
         // room shows the password icon.
         Image icon = roomImage;

         if (room.isMember)
         {
            icon = roomMemberImage;
         } else if (room.hasPassword)
         {
            icon = roomPasswordImage;
         }

         roomListPanel.content.add(new ListEntry(room.name, subtitle, icon, shadow, null, width - 20));
      }

      mainPanel = roomListPanel;
      requestRepaint();
   }

   // List of all member in room; mode 1 adds the kick button, mode 2 the ban button
   private void showMemberPicker(int mode)
   {
      // The "Daftar Room:" title is what the dialog branch of onCommand matches; names come from
      // roomManager for the selected tab's jid.
      activeDialog = new TextPanel("Daftar Room:", true, false);
      Object[] listname = roomManager.getItems(tabBar.getJid(tabBar.selectedIndex));
      listItems = new String[listname.length];
      ShadowBox shadow = new ShadowBox(activeDialog.content.getWidth() - 10, 0, 5, 5);
      shadow.setColors(10591630, 16760320, 16766034);

      for (int i = 0; i < listname.length; i++)
      {
         listItems[i] = (String)listname[i];
         activeDialog.content.add(new ListEntry(listItems[i], null, null, shadow, null, activeDialog.content.getWidth() - 20));
      }

      // Mode 0 only offers Back, which just closes the list.
      activeDialog.buttonBar.commandHandler = this;
      activeDialog.buttonBar.addButton("Back");

      if (mode == 1)
      {
         activeDialog.buttonBar.setRightButton("Pancal");
      } else if (mode == 2)
      {
         activeDialog.buttonBar.setRightButton("Dugang");
      }

      Buzzme.showScreen(activeDialog);
   }

   /**
    * Installs a panel on the selected fixed tab; on a conversation tab nothing happens.
    */
   private void setCurrentPanel(Panel panel)
   {
      switch (tabBar.selectedIndex)
      {
      case 0: // Menu bar
         mainPanel = panel;
         return;

      case 1: // Contacts bar
         contactsPanel = panel;
         return;

      case 2:
         roomsPanel = panel;
         break;
      }
   }

   /**
    * Puts the selected fixed tab back on its root panel and root buttons; conversation tabs are
    * left as they are.
    */
   private void resetPanel()
   {
      switch (tabBar.selectedIndex)
      {
      case 0:
         mainPanel = homePanel;
         showExitMenu();
         return;

      case 1:
         contactsPanel = friendsPanel;
         fillContactsMenu();
         return;

      case 2:
         roomsPanel = onlinePanel;
         fillRandomMenu();
         break;
      }
   }

   /**
    * The first row must start with the requester followed by a space, because the "Ono sing arep
    * kenal" handler cuts the name from it.
    */
   public final void showIntroRequest(String requester, String message)
   {
      TextPanel requestPanel = new TextPanel("Ono sing arep kenal", false, true);
      requestPanel.content.add(new TextItem(new StringBuffer().append(requester).append(" kepengen kenalan karo koe").toString(), null, requestPanel.content.getWidth() -
                                  20, requestPanel.content.getWidth() - 20, null, null, 0));

      // The message row is added only when the message has something other than whitespace.
      if ((message != null) && !("".equals(message.trim())))
      {
         requestPanel.content.add(new TextItem(new StringBuffer().append("Message: ").append(message).toString(), null, requestPanel.content.getWidth() -
                                              20, requestPanel.content.getWidth() - 20, null, null, 0));
      }

      requestPanel.buttonBar.setRightButton("Di tompo");
      requestPanel.buttonBar.addButton("Wegah");
      requestPanel.buttonBar.commandHandler = this;

      if (dialogStack == null)
      {
         dialogStack = new ObjectList();
      }

      dialogStack.add(requestPanel);
      // Shows the top of the stack unless the camera is open.
      showNextDialog();
   }

   /**
    * Pushes a one-button message dialog; its OK goes to the dialogStack branch of onCommand, which
    * removes it.
    */
   private void showMessageDialog(String title, ChatMessage msg)
   {
      TextPanel message = new TextPanel(title, false, true);
      message.content.add(msg);
      message.buttonBar.setRightButton("OK");
      message.buttonBar.commandHandler = this;

      if (dialogStack == null)
      {
         dialogStack = new ObjectList();
      }

      dialogStack.add(message);
      showNextDialog();
   }

   /**
    * Wraps plain text in a message 50 pixels narrower than the screen and stacks it like any other
    * message.
    */
   public final void showError(String title, String text_)
   {
      showMessageDialog(title, new ChatMessage(width - 50, null, 0, new Object[]
      {        text_
      }, 0, 0, 0));
   }

   /**
    * Row 0 is the rating bar, which the "Photo Rating" handler reads back.
    */
   private void showRatingDialog()
   {
      activeDialog = new TextPanel("Photo Rating", false, false);
      activeDialog.content.add(new RatingBar());
      activeDialog.buttonBar.addButton("Back");
      activeDialog.buttonBar.setRightButton("OK");
      activeDialog.buttonBar.commandHandler = this;
      Buzzme.showScreen(activeDialog);
   }

   /**
    * Row 0 is the nickname and row 1 the message, the order the "Tambah konco" handler reads.
    */
   private void showAddFriendDialog(String username)
   {
      activeDialog = new TextPanel("Tambah konco", false, false);
      EditField nicknameInput = new EditField("Nickname:", activeDialog.content.getWidth() - 20, true, 20);
      nicknameInput.setText(username);
      MultiLineInput messageInput = new MultiLineInput("Message:", activeDialog.content.getWidth() - 20, 3, 100);
      activeDialog.content.add(nicknameInput);
      activeDialog.content.add(messageInput);
      activeDialog.buttonBar.addButton("Back");
      activeDialog.buttonBar.setRightButton("OK");
      activeDialog.buttonBar.commandHandler = this;
      Buzzme.showScreen(activeDialog);
   }

   /**
    * Sets the hint line of an open room tab; messages for rooms without a tab are dropped.
    */
   public final void onRoomMessage(String roomJid, String message)
   {
      int tabIndex = tabBar.indexOfJid(roomJid);

      if (tabIndex == -1)
      {
         return;
      }

      ChatInputPanel cip = (ChatInputPanel)screens.get(tabIndex - 3);
      cip.setHint(message);

      if (tabBar.selectedIndex == tabIndex)
      {
         requestRepaint();
      }
   }

   /**
    * Returns the selected row's text, or null when the panel's content is not an item list.
    */
   private static String selectedUserName(Panel panel)
   {
      return (panel.content instanceof ItemList) ? ((ItemList)panel.content).getSelectedText() : null;
   }

   /**
    * Every panel sits below the tab bar at itemWidth, with this screen as its listener and its
    * content's command handler.
    */
   private Panel createPanel(String title, boolean fullHeight, boolean scrollable)
   {
      Panel r = new Panel(title, width, itemWidth, fullHeight, scrollable);
      r.setListener(this);
      r.setPosition(0, tabBar.getHeight());
      r.content.commandHandler = this;
      return r;
   }

   private Panel createStyledPanel(String title, boolean fullHeight, boolean scrollable, int[] colors)
   {
      Panel r = new Panel(title, width, itemWidth, fullHeight, scrollable, colors);
      r.setListener(this);
      r.setPosition(0, tabBar.getHeight());
      r.content.commandHandler = this;
      return r;
   }

   /**
    * Shows the top stacked dialog, or once the stack is empty shows activeDialog if any, else this
    * screen. Unlike showNextDialog it ignores the camera flag.
    */
   private void showTopDialog()
   {
      Screen targetDialog;

      if (dialogStack == null)
      {
         targetDialog = this;
      } else if (dialogStack.size == 0)
      {
         dialogStack = null;
         // An emptied stack is set back to null so that onCommand routes to the activeDialog
         // branch again.
         targetDialog = (activeDialog != null) ? (Screen)activeDialog : (Screen)this;
      } else
      {
         targetDialog = (TextPanel)dialogStack.get(dialogStack.size - 1);
      }

      Buzzme.showScreen(targetDialog);
   }

   public final void showProfile(Image photo, String username, String realname, String height, String gender, String age, String location, String status,
                             String skinColor, String purpose, String hairColor, String bodyType, String myJob, String hobby, String about,
                             String message)
   {
      // The "'s Profile" title suffix is how onCommand recognises this panel and recovers the user
      // name from it.
      profilePanel = createStyledPanel(new StringBuffer().append(username).append("'s Profile").toString(), false, true, new int[]
      {        14506933, 16755168, 16761065
      });
      int foreColor = 527220;
      int infoColor = 16744192;
      // The message row shows the photo beside it; the labelled rows below list the profile
      // values.
      profilePanel.content.add(new TextItem(message, photo, width - 20, width - 20, null, null, 2));
      profilePanel.content.add(new LabelField("Nickname:", username, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Realname:", realname, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Height:", height, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Sex:", gender, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Age:", age, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Body:", bodyType, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Job:", myJob, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Location:", location, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Status:", status, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Hair:", hairColor, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Skin:", skinColor, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Purpose:", purpose, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("Hobby:", hobby, width - 20, foreColor, infoColor));
      profilePanel.content.add(new LabelField("About:", about, width - 20, foreColor, infoColor));
      setCurrentPanel(profilePanel);
      showFriendMenu();
      requestRepaint();
   }

   /**
    * Row 0 is the total and page header and rows 1 to n the posts, so itemIds element i belongs to
    * row i + 1. hasPhotos must be as long as itemTexts.
    */
   public final void showBlog(String userName, ObjectList itemTexts, ObjectList itemDates, IntList itemIds, int total, int page, int pages,
                          IntList hasPhotos)
   {
      Panel blogPanel = createStyledPanel(new StringBuffer().append(userName).append("'s Blog").toString(), true, false, AppSettings.pinkPalette);
      ShadowBox shadow = new ShadowBox(width - 10, 0, 5, 5);
      shadow.setColors(AppSettings.pinkPalette);
      ScrollBar scrollbar = new ScrollBar(width - 10, 0, true);
      scrollbar.setColors(AppSettings.pinkPalette[0]);
      Image photoIcon = null;

      try
      {
         photoIcon = Image.createImage("/photo.png");
      } catch (IOException ex)
      {
      }

      blogPanel.content.add(new ListEntry(new StringBuffer().append("Total blog: ").append(total).toString(), new StringBuffer().append("page ").append(page)
                                          .append(" of ").append(pages).toString(), null, scrollbar, null, width - 20));

      for (int j = 0; j < itemTexts.size; j++)
      {
         // A 0 in hasPhotos means no picture icon on that row.
         Image icon = (hasPhotos.get(j) == 0) ? null : photoIcon;
         blogPanel.content.add(new ListEntry((String)itemTexts.get(j), (String)itemDates.get(j), icon, shadow, null, width - 20));
      }

      setCurrentPanel(blogPanel);
      // The slot keeps the ids, owner and page so the blog list handlers can page and open posts.
      userPages[tabBar.selectedIndex].ids = itemIds;
      userPages[tabBar.selectedIndex].userName = userName;
      userPages[tabBar.selectedIndex].listPanel = blogPanel;
      userPages[tabBar.selectedIndex].page = page;
      showBlogMenu();
      requestRepaint();
   }

   public final void showBlogPost(String username, String subject, String content, String date, Image photoImage, String entryId)
   {
      Panel blogPanel = createStyledPanel(new StringBuffer().append(username).append("'s Blog").toString(), false, true, AppSettings.pinkPalette);

      if (photoImage != null)
      {
         blogPanel.content.add(new TextItem("", photoImage, width - 20, width - 20, null, null, 1));
         // The photo flag decides whether the comment area starts at row 1 or row 2, and whether
         // the owner is offered "Mbusak foto".
         userPages[tabBar.selectedIndex].hasPhoto = true;
      } else
      {
         userPages[tabBar.selectedIndex].hasPhoto = false;
      }

      blogPanel.content.add(new TextBlock(width - 20, new String[]
      {        subject, date, content
      }, new int[]
      {        4784329, 16739328, 4784329
      }, new int[]
      {        1, 0, 0
      }, new int[]
      {        0, 8, 0
      }));
      setCurrentPanel(blogPanel);
      userPages[tabBar.selectedIndex].commentPanel = blogPanel;
      // entryId must be a decimal number; other text makes parseInt throw.
      userPages[tabBar.selectedIndex].entryId = Integer.parseInt(entryId);
      showCommentMenu();
      requestRepaint();
   }

   /**
    * Replaces the comment area of the open post, and does nothing when no post is open in this
    * tab's slot.
    */
   public final void showComments(int total, ObjectList commentators, ObjectList comments, ObjectList codeStamps, int page)
   {
      if (userPages[tabBar.selectedIndex].commentPanel == null)
      {
         return;
      }

      int startIndex = 1;

      if (userPages[tabBar.selectedIndex].hasPhoto)
      {
         startIndex = 2;
      }

      // Removes every row after the post body (row 0, or row 1 after a photo), so a new page
      // replaces the old comments rather than appending.
      while (userPages[tabBar.selectedIndex].commentPanel.content.size() > startIndex)
      {
         userPages[tabBar.selectedIndex].commentPanel.content.removeItem(startIndex);
      }

      // Ten comments per page: (total - 1) / 10 + 1. For example, 25 gives 3, and 0 gives 1
      // because integer division truncates -1 / 10 to 0.
      TextItem header = new TextItem(new StringBuffer().append("Total Comment: ").append(total).append(".\nPage ").append(page).append(" of ").append((
                                     total - 1) / 10 + 1).toString(), null, width - 20, width - 20, Font.getFont(32, 0, 8), null, 0);
      header.color = 25855;
      userPages[tabBar.selectedIndex].commentPanel.content.add(header);

      for (int j = 0; j < commentators.size; j++)
      {
         userPages[tabBar.selectedIndex].commentPanel.content.add(new TextBlock(width - 20, new String[]
         {           new StringBuffer().append((String)commentators.get(j)).append(" wrote:").toString(), (String)comments.get(j), (String)codeStamps.get(j)
         }, new int[]
         {           8912896, 8947848, 4784329
         }, new int[]
         {           0, 0, 0
         }, new int[]
         {           0, 8, 0
         }));
      }

      // Stored so that "Next Comment" and "Prev. Comment" request the neighbouring page.
      userPages[tabBar.selectedIndex].commentPage = page;
   }

   /**
    * The writing form also has a title field and a date field; both forms share aboutInput, which
    * the Upload and Comment handlers read.
    */
   private void showBlogEditor(boolean isAuthor)
   {
      Panel blogCommentPanel = createStyledPanel(isAuthor ? "Write Blog" : "Comment Blog", false, false, AppSettings.pinkPalette);
      String commentTitle = isAuthor ? "Content:" : "Comment:";

      if (isAuthor)
      {
         nameInput = new EditField("Title:", width - 20, true, 50);
         blogCommentPanel.content.add(nameInput);
         birthDateField = new DateField("Tanggal:", width - 20, 1);
         blogCommentPanel.content.add(birthDateField);
      }

      aboutInput = new MultiLineInput(commentTitle, width - 20, 3, 500);
      blogCommentPanel.content.add(aboutInput);
      setCurrentPanel(blogCommentPanel);
      userPages[tabBar.selectedIndex].commentEditPanel = blogCommentPanel;
      showBlogMenu2(isAuthor);
   }

   /**
    * Authors get Upload and "Tambah gambar" as plain entries; a commenter gets a single Comment
    * right button.
    */
   private void showBlogMenu2(boolean isAuthor)
   {
      ButtonBar currentMenu = fillBlogMenuBar();
      currentMenu.clear();
      currentMenu.addButton("Back");
      String nButton = isAuthor ? "Upload" : "Comment";

      if (isAuthor)
      {
         currentMenu.addButton(nButton, (AnimatedSprite)null);
         currentMenu.addButton("Tambah gambar", (AnimatedSprite)null);
         return;
      }

      currentMenu.setRightButton(nButton);
   }

   /**
    * "Mbusak foto" is offered only to the blog owner and only when the post has a photo.
    */
   private void showCommentMenu()
   {
      ButtonBar currentMenu = fillBlogMenuBar();
      currentMenu.clear();
      currentMenu.addButton("Back");

      if ((AppSettings.nickname).equals(userPages[tabBar.selectedIndex].userName.toLowerCase()) && userPages[tabBar.selectedIndex].hasPhoto)
      {
         currentMenu.addButton("Mbusak foto", (AnimatedSprite)null);
      }

      currentMenu.addButton("Comment", (AnimatedSprite)null);
      currentMenu.addButton("Next Comment", (AnimatedSprite)null);
      currentMenu.addButton("Prev. Comment", (AnimatedSprite)null);
   }

   /**
    * Inserts the captured picture as the first row of the open blog form and shows that form
    * again; it does nothing when no form is open.
    */
   private void setCommentImage(Image img)
   {
      if (userPages[tabBar.selectedIndex].commentEditPanel == null)
      {
         return;
      }

      LoadingImageBox imageWidget = new LoadingImageBox();
      imageWidget.setImage(img);
      userPages[tabBar.selectedIndex].commentEditPanel.content.insertItem(0, imageWidget);
      setCurrentPanel(userPages[tabBar.selectedIndex].commentEditPanel);
   }

   // Photo list view
   // 1. build panel
   // 2. set panel
   // 3. save ids
   // 4. change menu
   public final void showPhotos(String username, ObjectList images, ObjectList titles, IntList imageIds, IntList imageSizes, int page, String total,
                            String pages)
   {
      // Row 0 is the header, and rows 1 to n are photos matched to imageIds element row - 1.
      Panel photoPanel = createStyledPanel(new StringBuffer().append(username).append("'s Photo").toString(), true, false, AppSettings.coolPalette);
      ShadowBox shadow = new ShadowBox(width - 10, 0, 5, 5);
      shadow.setColors(AppSettings.bluePalette);
      int totalPage = 1;

      try
      {
         // Five photos per page: total "12" gives (12 - 1) / 5 + 1 = 3. Text that is not a number
         // keeps 1.
         totalPage = (Integer.parseInt(total) - 1) / 5 + 1;
      } catch (Exception e)
      {
      }

      ScrollBar scrollbar = new ScrollBar(width - 10, 0, true);
      scrollbar.setColors(AppSettings.bluePalette[0]);
      photoPanel.content.add(new ListEntry(new StringBuffer().append("Total photo: ").append(total).toString(), new StringBuffer().append("page ").append(pages)
                                           .append(" of ").append(totalPage).toString(), null, scrollbar, null, width - 20));

      for (int j = 0; j < images.size; j++)
      {
         photoPanel.content.add(new PhotoEntry((String)titles.get(j), (Image)images.get(j), imageSizes.get(j), page, width - 20, shadow));
      }

      setCurrentPanel(photoPanel);
      userPages[tabBar.selectedIndex].photoPanel = photoPanel;
      userPages[tabBar.selectedIndex].ids = imageIds;
      userPages[tabBar.selectedIndex].userName = username;
      // pages is used as the current page number here, so it must be decimal text or parseInt
      // throws.
      userPages[tabBar.selectedIndex].page = Integer.parseInt(pages);
      requestRepaint();
      showPhotoMenu();
   }

   /**
    * Row 0 holds the title and image and row 1 the description; showPhotoEditor reads both back
    * from these rows.
    */
   public final void showPhotoView(String username, String title, String desc, Image photoImage, int photoId, int score, int total)
   {
      Panel infoPanel = createStyledPanel(new StringBuffer().append(username).append("'s Photo").toString(), false, true, AppSettings.coolPalette);
      TextItem header = new TextItem(title, photoImage, width - 20, width - 20, null, null, 2);
      header.color = 13893632;
      infoPanel.content.add(header);
      infoPanel.content.add(new TextItem(desc, null, width - 20, width - 20, null, null, 0));
      infoPanel.content.add(new RatingField(score, total));
      setCurrentPanel(infoPanel);
      userPages[tabBar.selectedIndex].photoEditPanel = infoPanel;
      userPages[tabBar.selectedIndex].userName = username;
      userPages[tabBar.selectedIndex].entryId = photoId;
      requestRepaint();
      showEditPhotoMenu();
   }

   /**
    * Row 0 is the preview, 1 the title and 2 the description, as read by the upload handler.
    */
   private void showPhotoUpload(Image photoImage)
   {
      Panel uploadPanel = createStyledPanel("Upload Photo", false, false, AppSettings.coolPalette);
      LoadingImageBox imageViewer = new LoadingImageBox();
      imageViewer.setImage(photoImage);
      uploadPanel.content.add(imageViewer);
      uploadPanel.content.add(new EditField("Title:", width - 20, true, 20));
      uploadPanel.content.add(new MultiLineInput("Description:", width - 20, 3, 200));
      setCurrentPanel(uploadPanel);
      userPages[tabBar.selectedIndex].uploadPanel = uploadPanel;
      mainMenu.clear();
      mainMenu.addButton("Back");
      mainMenu.setRightButton("OK");
      requestRepaint();
   }

   /**
    * Stores the captured image in the current tab's slot, then either adds it to an open blog form
    * or opens the upload form when the photo list is on screen; with any other panel the data is
    * only stored.
    */
   public final void onPhotoUploaded(Image photoImage, byte[] data, int dataLength, int photoWidth, int photoHeight, int format)
   {
      userPages[tabBar.selectedIndex].data = data;
      userPages[tabBar.selectedIndex].dataLength = dataLength;
      userPages[tabBar.selectedIndex].width = photoWidth;
      userPages[tabBar.selectedIndex].height = photoHeight;
      userPages[tabBar.selectedIndex].type = format;

      if (currentPanel() == userPages[tabBar.selectedIndex].commentEditPanel)
      {
         setCommentImage(photoImage);
         return;
      }

      if (currentPanel() == userPages[tabBar.selectedIndex].photoPanel)
      {
         showPhotoUpload(photoImage);
      }
   }

   /**
    * Copies the title, description and image from the current photo view into an editable form
    * titled "Edit Photo", which onCommand matches by that title.
    */
   private void showPhotoEditor()
   {
      Panel editorPanel = createStyledPanel("Edit Photo", false, false, AppSettings.coolPalette);
      Panel info = userPages[tabBar.selectedIndex].photoEditPanel;
      Image tmpImage = ((TextItem)info.content.get(0)).image;
      String title = ((TextItem)info.content.get(0)).text;
      String description = ((TextItem)info.content.get(1)).text;
      LoadingImageBox imageBox = new LoadingImageBox();
      imageBox.setImage(tmpImage);
      editorPanel.content.add(imageBox);
      EditField titleInput = new EditField("Title:", width - 20, true, 50);
      titleInput.setText(title);
      editorPanel.content.add(titleInput);
      MultiLineInput descriptionInput = new MultiLineInput("Description:", width - 20, 3, 200);
      descriptionInput.setText(description);
      editorPanel.content.add(descriptionInput);
      setCurrentPanel(editorPanel);
      requestRepaint();
      ButtonBar currentMenu = fillBlogMenuBar();
      currentMenu.clear();
      currentMenu.addButton("Back");
      currentMenu.setRightButton("Update");
   }

   /**
    * Each event is a two-line block whose colors come from the event's count and index values.
    */
   public final void showEvents(ObjectList events)
   {
      Panel eventListPanel = createStyledPanel("Event", false, true, AppSettings.eventPalette);

      for (int j = 0; j < events.size; j++)
      {
         Info info = (Info)events.get(j);
         eventListPanel.content.add(new TextBlock(width - 20, new String[]
         {           info.text, info.name
         }, new int[]
         {           info.count, info.index
         }, new int[]
         {           1, 0
         }, new int[]
         {           0, 0
         }));
      }

      mainMenu.clear();
      mainMenu.addButton("Back");
      mainMenu.setRightButton("");
      mainPanel = eventListPanel;
      requestRepaint();
   }

   /**
    * The recipient is fixed and read-only; only the message can be edited.
    */
   private void showInviteDialog(String username)
   {
      activeDialog = new TextPanel("Invite", false, false);
      EditField nicknameInput = new EditField("To:", activeDialog.content.getWidth() - 20, true, 20);
      nicknameInput.setText(username);
      nicknameInput.editable = false;
      activeDialog.content.add(nicknameInput);
      activeDialog.content.add(new MultiLineInput("Message:", activeDialog.content.getWidth() - 20, 3, 100));
      activeDialog.buttonBar.commandHandler = this;
      activeDialog.buttonBar.addButton("Back");
      activeDialog.buttonBar.setRightButton("OK");
      Buzzme.showScreen(activeDialog);
   }

   /**
    * Owner name stored in the selected tab's slot by the last blog or photo result.
    */
   public final String getCurrentUserName()
   {
      return userPages[tabBar.selectedIndex].userName;
   }

   /**
    * The room and user are read-only, so the handler's "Mbusak" only clears the reason at row 2.
    */
   private void showFriendDialog(boolean ban, String username, String roomJid)
   {
      String title = ban ? "Ndugang" : "Tak pancal";
      activeDialog = new TextPanel(title, false, false);
      activeDialog.buttonBar.commandHandler = this;
      EditField roomInput = new EditField("Room:", activeDialog.content.getWidth() - 20, true, 20);
      roomInput.setText(roomJid);
      roomInput.editable = false;
      EditField userInput = new EditField("User:", activeDialog.content.getWidth() - 20, true, 20);
      userInput.setText(username);
      userInput.editable = false;
      activeDialog.content.add(roomInput);
      activeDialog.content.add(userInput);
      activeDialog.content.add(new EditField("Alesane:", activeDialog.content.getWidth() - 20, true, 20));
      activeDialog.buttonBar.addButton("Back");
      activeDialog.buttonBar.setRightButton("OK");
      Buzzme.showScreen(activeDialog);
   }

   /**
    * A null list gives an empty dialog, whose OK does nothing but close it.
    */
   public final void showOfflineDialog(ObjectList itemList)
   {
      activeDialog = new TextPanel("Ora sido ndugang", true, false);
      activeDialog.buttonBar.commandHandler = this;
      ShadowBox shadow = new ShadowBox(activeDialog.content.getWidth() - 10, 0, 5, 5);
      shadow.setColors(10591630, 16760320, 16766034);

      if (itemList != null)
      {
         for (int j = 0; j < itemList.size; j++)
         {
            activeDialog.content.add(new ListEntry((String)itemList.get(j), null, null, shadow, null, activeDialog.content.getWidth() - 20));
         }
      }

      activeDialog.buttonBar.addButton("Back");
      activeDialog.buttonBar.setRightButton("OK");
      Buzzme.showScreen(activeDialog);
   }

   /**
    * Shows the stacked dialog, else activeDialog, else this screen. While the camera is open it
    * does nothing so the camera view is not replaced.
    */
   public final void showNextDialog()
   {
      if (AppSettings.cameraOpen)
      {
         return;
      }

      boolean shown = false;

      if (dialogStack != null)
      {
         if (dialogStack.size > 0)
         {
            Buzzme.showScreen((Screen)dialogStack.get(dialogStack.size - 1));
            shown = true;
         }

         // Sets an emptied stack back to null, the same rule showTopDialog and popDialog keep.
         if (dialogStack.size == 0)
         {
            dialogStack = null;
         }
      }

      if (!shown && (activeDialog != null))
      {
         Buzzme.showScreen(activeDialog);
         shown = true;
      }

      if (!shown)
      {
         Buzzme.showScreen(this);
      }
   }

   /**
    * Id of the post or photo last shown in the selected tab's slot.
    */
   public final int currentUserId()
   {
      return userPages[tabBar.selectedIndex].entryId;
   }

   /**
    * Only adds to the stack; the caller must call showNextDialog to display it.
    */
   public final void pushDialog(Screen dialog)
   {
      if (dialogStack == null)
      {
         dialogStack = new ObjectList();
      }

      dialogStack.add(dialog);
   }

   /**
    * Requires a non-empty stack; it removes the top and sets the stack to null when nothing is
    * left.
    */
   public final void popDialog()
   {
      dialogStack.removeAt(dialogStack.size - 1);

      if (dialogStack.size == 0)
      {
         dialogStack = null;
      }
   }

   /**
    * Builds the content list panel and shows this screen. Its title, chosen by freeContentMode,
    * decides which onCommand branch handles "Pilih".
    */
   public final void showFreeContent(ObjectList contentList)
   {
      freeContentList = contentList;
      Panel panel = createPanel(freeContentMode ? "Free Rich Content" : "Download Content", true, false);

      for (int j = 0; j < contentList.size; j++)
      {
         panel.content.add(new ListEntry((String)contentList.get(j), null, null, shadowBox, null, width - 20));
      }

      showBackPickMenu();
      mainPanel = panel;
      Buzzme.showScreen(this);
   }

   /**
    * Keeps the download ids and detail texts aligned with the title rows so the contentPanel
    * handler can index them with the selected row.
    */
   public final void showDetailList(String title, ObjectList titles, ObjectList downloadIds, ObjectList details)
   {
      contentPanel = createPanel(title, true, false);

      for (int j = 0; j < titles.size; j++)
      {
         contentPanel.content.add(new ListEntry((String)titles.get(j), null, null, shadowBox, null, width - 20));
      }

      mainMenu.clear();
      mainMenu.addButton("Back");
      mainMenu.addButton("Detail", (AnimatedSprite)null);
      mainMenu.addButton("Download", (AnimatedSprite)null);
      downloadList = downloadIds;
      detailList = details;
      mainPanel = contentPanel;
      Buzzme.showScreen(this);
   }

   /**
    * Rebuilds the list from the stored identifiers, used when leaving a detail list.
    */
   public final void refreshFreeContent()
   {
      showFreeContent(freeContentList);
   }

   /**
    * The highlight set here is what updateCurrentMenu reads to choose ownRoomMenu for a room tab.
    */
   public final void setContactState(Contact contact, boolean flag)
   {
      tabBar.setHighlighted(contact, flag);
   }

   // ************** supporting class **************
   static class PhotoSlot
   {
      /**
       * data to type describe one captured image waiting to be uploaded; clear resets only these
       * five.
       */
      public byte[] data = null;
      public int dataLength;
      public int width;
      public int height;
      public int type;
      /**
       * Ids of the listed blog posts or photos, aligned with list rows offset by the header.
       */
      public IntList ids = null;
      /**
       * Id of the post or photo currently open, used for comments, rating, editing and deletion.
       */
      public int entryId;
      /**
       * Panels for each step of the blog and photo flows; onCommand compares the current panel
       * with these by identity to find which step is on screen.
       */
      public Panel listPanel;
      public Panel commentPanel;
      public Panel commentEditPanel;
      public Panel photoPanel;
      public Panel photoEditPanel;
      public String userName;
      public boolean hasPhoto;
      public Panel uploadPanel;
      /**
       * Current page of the blog or photo list, used to request the next or previous page.
       */
      public int page;
      public int commentPage;

      /**
       * Starts with no photo flag set; every other field keeps its default value.
       */
      public PhotoSlot()
      {
         new ObjectList();
         hasPhoto = false;
      }

      /**
       * Frees the image data after an upload while keeping the panels and ids.
       */
      public final void clear()
      {
         data = null;
         dataLength = 0;
         width = 0;
         height = 0;
         type = 0;
      }
   }
}
