package unnamed;

import com.dream.buzzme2.Buzzme;

/*
 * Screen shown before taking a picture. If camera snapshots are not supported,
 * shows a message to visit a website instead.
 */
public final class TakePictureForm extends FormScreen implements CommandHandler
{
  /**
   * cameraOpen is set on entry and cleared only by Back; going on via Next leaves it set.
   */
  public TakePictureForm()
  {
    super("Take Picture", false, false);

    // Mark camera as open
    AppSettings.cameraOpen = true;

    // Check if platform supports camera snapshot capture
    snapshotSupported = System.getProperty("video.snapshot.encodings") != null;

    String buttonLabel = snapshotSupported
      ? "Silahkan buka tutup kamera anda. Dan tekan Next"
      : "Silahkan mengunjungi web http://photos.example/upload untuk mengupload foto kamu.";
    TextItem textItem = new TextItem(buttonLabel, null, body.getWidth() - 20, body.getWidth() - 20, null, null, 0);
    body.add(textItem);

    softKeys.addButton("Back");
    // Without snapshot support the right button is blank, and any command other than Back re-shows
    // this screen.
    softKeys.setRightButton(snapshotSupported ? "Next" : "");
    softKeys.commandHandler = this;
  }

  public final void onCommand(Widget widget, String command)
  {
    Screen screen = this;
    if ("Back".equals(command))
    {
      // Clear camera flag on back
      AppSettings.cameraOpen = false;
      // Go back to chat screen
      screen = ChatScreen.getInstance();
    }
    else if (snapshotSupported)
    {
      // Open camera screen
      screen = new CameraScreen();
    }

    Buzzme.showScreen(screen);
  }

  private boolean snapshotSupported;
}
