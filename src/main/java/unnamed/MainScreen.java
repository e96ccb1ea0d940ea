/*
 * Main menu screen with eight MenuButtons whose labels double as command strings, handled by a
 * single onCommand. That method serves the soft keys, the menu, and the soft keys of the Setting
 * and Invite screens it builds. Those sub-screens keep their widgets in this object's fields:
 * "Simpen" reads soundChoice and soundToggle, while "OK" and "Mbusak" read nickField, phoneField
 * and inviteScreen. These commands therefore need the matching screen to have been built first.
 * The nested HelpScreen lists help topics and shows each topic's text in a MessageDialog.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MainScreen
  extends FormScreen
  implements CommandHandler
{
  public EditField phoneField;
  public VolumeSlider soundToggle;
  public DropdownField soundChoice;
  private TextEntry nickField;
  private FormScreen inviteScreen;
  
  public MainScreen()
  {
    super("     i-room KERATON", true);
    try
    {
      // Each button is kind 2 and 20 pixels narrower than the body. If one icon fails to load, the
      // IOException skips every later button but keeps those already added.
      body.add(new MenuButton("KULONUWUN", Image.createImage("/login.png"), body.getWidth() - 20, 2, AppSettings.orangeTheme));
      body.add(new MenuButton("Register", Image.createImage("/register.png"), body.getWidth() - 20, 2, AppSettings.coolPalette));
      body.add(new MenuButton("Perpanjangan", Image.createImage("/aktifasi.png"), body.getWidth() - 20, 2, AppSettings.greenPalette));
      body.add(new MenuButton("Tambah Point", Image.createImage("/tambahpoint.png"), body.getWidth() - 20, 2, AppSettings.purplePalette));
      body.add(new MenuButton("Reg. Nomor Hp", Image.createImage("/upgrade.png"), body.getWidth() - 20, 2, AppSettings.bluePalette));
      body.add(new MenuButton("Invite", Image.createImage("/invitefriend.png"), body.getWidth() - 20, 2, AppSettings.pinkPalette));
      body.add(new MenuButton("Setting", Image.createImage("/setting.png"), body.getWidth() - 20, 2, AppSettings.redPalette));
      body.add(new MenuButton("Tulung", Image.createImage("/help.png"), body.getWidth() - 20, 2, AppSettings.greyPalette));
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    // The soft keys and the menu both report to onCommand; "Milih" on the right soft key acts on
    // the focused button.
    softKeys.addButton("Metu");
    softKeys.setRightButton("Milih");
    softKeys.commandHandler = this;
    body.commandHandler = this;
  }
  
  /**
   * Dispatches by exact string match; a command that matches nothing, including null, is ignored.
   */
  public final void onCommand(Widget source, String cmd)
  {
    if ("Metu".equals(cmd))
    {
      Buzzme.exitApp();
      return;
    }
    if ("Milih".equals(cmd))
    {
      // Re-enters with the focused button's label, so "Milih" does what activating that button
      // does. The cast needs body to be an ItemList at run time, and an out-of-range selection
      // yields null and does nothing.
      onCommand(body, ((ItemList)body).getTextAt(body.selectedIndex));
      return;
    }
    if ("KULONUWUN".equals(cmd))
    {
      // The login and the three account entries differ only in title, mode number 0 to 3 and
      // palette; no reference to the RegisterScreen is kept here.
      new RegisterScreen(" _WayanG_CommunitY_", 0, AppSettings.orangeTheme);
      return;
    }
    if ("Register".equals(cmd))
    {
      // The new form is kept in Buzzme.registerForm rather than shown from here.
      Buzzme.registerForm = new RegisterForm();
      return;
    }
    if ("Perpanjangan".equals(cmd))
    {
      new RegisterScreen("Perpanjangan KTP iroom", 1, AppSettings.greenPalette);
      return;
    }
    if ("Tambah Point".equals(cmd))
    {
      new RegisterScreen("TAMBAH POINT", 2, AppSettings.purplePalette);
      return;
    }
    if ("Reg. Nomor Hp".equals(cmd))
    {
      new RegisterScreen("Reg. Nomor Hp", 3, AppSettings.bluePalette);
      return;
    }
    if ("Setting".equals(cmd))
    {
      // A fresh settings screen is built on every visit; its "Simpen" soft key comes back to this
      // handler through commandHandler.
      FormScreen setupScreen = new FormScreen("SETTING", false, false, AppSettings.redPalette);
      soundChoice = new DropdownField("Nyeting suara", setupScreen.body.getWidth() - 20);
      soundChoice.addOption("Muni");
      soundChoice.addOption("Ora muni");
      setupScreen.body.add(soundChoice);
      
      soundToggle = new VolumeSlider(setupScreen.body.getWidth() - 20);
      // The slider starts from the stored AppSettings.volume.
      soundToggle.setLevel(AppSettings.volume);
      setupScreen.body.add(soundToggle);
      
      setupScreen.softKeys.commandHandler = this;
      setupScreen.softKeys.addButton("Simpen");
      Buzzme.showScreen(setupScreen);
      return;
    }
    if ("Tulung".equals(cmd))
    {
      // HelpScreen shows itself from its constructor.
      new HelpScreen(this);
      return;
    }
    if ("Mbalik".equals(cmd))
    {
      // "Mbalik" is the Invite screen's left soft key.
      Buzzme.showScreen(this);
      return;
    }
    if ("Simpen".equals(cmd))
    {
      // Index 0 ("Muni") means sound on and any other selection means off; it is saved together
      // with the slider value.
      boolean soundOn = soundChoice.getSelected() == 0;
      AppSettings.saveSoundSetting(soundOn, soundToggle.getValue());
      
      Buzzme.showScreen(this);
      return;
    }
    if ("Invite".equals(cmd))
    {
      // Each Invite replaces nickField and phoneField, so "OK" reads the latest form; the nick
      // field starts with AppSettings.nickname.
      inviteScreen = new FormScreen("Invite", false, false);
      
      nickField = new EditField("Jenenge:", inviteScreen.body.getWidth() - 20, true, 20);
      nickField.setText(AppSettings.nickname);
      inviteScreen.body.add(nickField);
      
      phoneField = new PhoneNumberField("No hp temen:", inviteScreen.body.getWidth() - 20, true, 20, inviteScreen);
      inviteScreen.body.add(phoneField);
      
      inviteScreen.softKeys.addButton("Mbalik");
      inviteScreen.softKeys.setRightButton("OK");
      inviteScreen.softKeys.commandHandler = this;
      Buzzme.showScreen(inviteScreen);
      return;
    }
    if ("OK".equals(cmd))
    {
      // The wait popup is shown before the request starts. The request sends the typed nick as u,
      // the phone number as p and the fixed action i, and receives this screen as its second
      // argument.
      Buzzme.showScreen(WaitPopup.show("Di enteni sik lagi di proses...."));
      
      HttpRequest r = new HttpRequest("https://api.example:9090/plugins/register/action", this);
      r.addParam("u", nickField.text);
      r.addParam("p", phoneField.text);
      r.addParam("a", "i");
      r.start();
      return;
    }
    if ("Mbusak".equals(cmd))
    {
      // Clears the focused Invite field when it is a TextEntry; any other focused widget is left
      // alone.
      int sel = inviteScreen.body.selectedIndex;
      Widget v;
      if ((inviteScreen.body.get(sel) instanceof TextEntry))
      {
        v = (Widget)inviteScreen.body.get(sel);
        ((TextEntry)v).clear();
      }
    }
  }
  
  /**
   * Help menu of eight topics whose entries all share one ShadowBox; the constructor shows the
   * screen itself.
   */
  final class HelpScreen
    extends FormScreen
    implements CommandHandler
  {
    public MainScreen mainScreen;
    
    public HelpScreen(MainScreen mainScreen)
    {
      super("Help", true, false, AppSettings.darkTheme);
      this.mainScreen = mainScreen;
      ShadowBox sel = new ShadowBox(width - 10, 0, 5, 5);
      sel.setColors(AppSettings.orangeTheme);
      body.add(new ListEntry("Registrasi", null, null, sel, null, width - 20));
      body.add(new ListEntry("Sistem Poin", null, null, sel, null, width - 20));
      body.add(new ListEntry("Invite", null, null, sel, null, width - 20));
      body.add(new ListEntry("Chatting", null, null, sel, null, width - 20));
      body.add(new ListEntry("Blog", null, null, sel, null, width - 20));
      body.add(new ListEntry("Photo", null, null, sel, null, width - 20));
      body.add(new ListEntry("Selebritis", null, null, sel, null, width - 20));
      body.add(new ListEntry("Tarif", null, null, sel, null, width - 20));
      softKeys.addButton("Back");
      softKeys.setRightButton("Select");
      softKeys.commandHandler = this;
      body.commandHandler = this;
      Buzzme.showScreen(this);
    }
    
    /**
     * "Back" returns to the stored MainScreen. "Select" opens a MessageDialog with the topic's
     * title and text, and that dialog reports back to this handler.
     */
    public final void onCommand(Widget source, String cmd)
    {
      if ("Back".equals(cmd))
      {
        Buzzme.showScreen(mainScreen);
        return;
      }
      String main;
      String sub;
      if ("Select".equals(cmd))
      {
        // Index 7, and any index past it, falls to the default Tarif topic.
        switch (body.selectedIndex)
        {
        case 0: 
          main = "Registrasi";
          sub = "Setelah kamu men-download aplikasi, kamu harus register terlebih dahulu dengan memasukkan nickname dan password yang kamu inginkan dan mengisi biodata. i-room menggunakan sistem berlangganan yang berfungsi sebagai masa aktif nickname kamu. Setelah melakukan register kamu berhak mendapatkan masa aktif selama 30 hari.";
          break;
        case 1: 
          main = "Sistem Poin";
          sub = "Dengan Rp. 5000,- + ppn kamu akan mendapatkan poin sebanyak 500 poin. Poin digunakan untuk melihat profile user lain (50 poin), foto pengguna lain (50 poin), dan invite temanmu secara offline (50 poin). Untuk mengetahui poin kamu, kamu tinggal klik cek poin.";
          break;
        case 2: 
          main = "Invite";
          sub = "Kamu bisa mengajak teman / kerabat kamu untuk bergabung di i-room. Caranya pilih Invite kemudian masukkan nickname kamu dan nomer hp teman / kerabat yang kamu undang. Teman / kerabat kamu akan menerima SMS yang berisi cara men-download i-room.";
          break;
        case 3: 
          main = "Chatting";
          sub = "Selain kamu bisa chatting berdua saja dengan teman kamu, kamu juga bisa chatting di room. Bila kamu menjadi host dari suatu room, kamu dapat menentukan topik apa yang ingin dibicarakan, jumlah orang dalam room tersebut, dan juga kamu punya hak untuk melarang (ban) dan mengusir (kick) user lain ke dalam room.";
          break;
        case 4: 
          main = "Blog";
          sub = "Di blog, kamu bebas untuk meng-ekpresikan diri dalam tulisan dan kamu juga bisa memasukkan foto. Bila HP kamu mendukung, kamu dapat langsung memasukkan foto. Bila tidak, kamu bisa memasukkan photo melalui website";
          break;
        case 5: 
          main = "Photo";
          sub = "Kamu bisa meng-upload photo langsung dari HP kamu. Bila kamu tidak dapat meng-upload foto dari HP, jangan kecewa dulu. Kamu masih bisa memasukkan lewat website.";
          break;
        case 6: 
          main = "Selebritis";
          sub = "Untuk ngobrol dengan artis kesayangan kamu, masuk ke menu celebrities dan nikmati ngobrol sepuasanya, liat profile dan photo artis kesayangan kamu.";
          break;
        default: 
          main = "Tarif";
          sub = "Tariff berlangganan i-room adalah Rp. 5.000 / bulan, dengan kapasitas blog dengan 5 foto. Untuk poin, Rp. 5.000, kamu akan mendapatkan 500 poin. Note: Harga belum termasuk PPN.";
        }
        String text = sub;
        
        Buzzme.showScreen(new MessageDialog(main, text, this));
        return;
      }
      // Every other command, such as the one the list sends for an entry, is handled as "Select".
      onCommand(null, "Select");
    }
  }
}
