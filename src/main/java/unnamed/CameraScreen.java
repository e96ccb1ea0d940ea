/*
 * Shows a live camera preview under a title button, with Exit and Capture soft keys, and hands a
 * snapshot to a CropScreen. The constructor starts a thread that opens the capture player.
 * startCamera and onCommand are synchronized on the screen, so a capture or an exit waits until
 * opening has finished. The processing flag blocks captures and shows a notice while the camera
 * opens or a snapshot is taken. Exit clears AppSettings.cameraOpen, and startCamera checks that
 * flag before opening.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraScreen extends Screen implements CommandHandler {

	public MenuButton takePictureButton= new MenuButton("Take Picture", null, width, 1, new int[]{0xFFA300, 0xFFBE00, 0xFFD266});
	private Player player;
	private VideoControl videoControl;
	public ButtonBar softKeys;
	private boolean processing;
	
	public CameraScreen() {	
		takePictureButton.setPosition(0,0);
		softKeys = new ButtonBar(this.width);
		softKeys.setPosition(0,this.height-softKeys.getHeight());
		softKeys.setListener(this);
		softKeys.commandHandler=this;
		softKeys.addButton("Exit");
		softKeys.setRightButton("Capture");
		// Starts true so Capture is ignored and the notice shows until startCamera finishes.
		this.processing=true;
		
		
		// init player and preview in a separate thread
		Thread initThread = new Thread() {
			public final void run() {
				startCamera();
			} 
		};

		initThread.start(); }

	private synchronized void startCamera() {
		// Exit came first: the camera is not opened
		if(!AppSettings.cameraOpen) { return; }
		// Either exception while opening calls failed and returns early, leaving processing true.
		try { 
			player = Manager.createPlayer("capture://video");
			
			player.realize();
			videoControl = (VideoControl) player.getControl("VideoControl");
	
			player.start();
			// The preview sits between the title button and the soft keys with a 5-pixel margin;
			// if the device refuses that placement, full screen is tried, and a second refusal is
			// ignored.
			videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO,Buzzme.getNavigator());
			//if runs non successfully, catch mediaexcepection
			try { videoControl.setDisplayLocation(5, takePictureButton.getHeight()+5); videoControl.setDisplaySize(width-10, height-takePictureButton.getHeight()-softKeys.getHeight()-10); }
			catch(MediaException ex) { try { videoControl.setDisplayFullScreen(true); } catch(MediaException ex2) { } }
			videoControl.setVisible(true); 
		} catch(IOException ex) { ex.printStackTrace(); failed(); return; } catch(MediaException ex) { ex.printStackTrace(); failed(); return; }
		
		this.processing=false;	
		this.requestRepaint();
	}
	public final boolean tick() { return false; }

	public final void paint(Graphics g) {
		
		// clear bg
		g.setColor(0xffffff);
		g.fillRect(0,0,width,height);
		
		takePictureButton.paint(g);
		
		// The notice box is centred horizontally and in the space between the title and the soft
		// keys.
		if(processing) {
			g.setColor(0xffffff);
			String s = "Process Image";
			Font f = Font.getFont(32, 0, Font.SIZE_MEDIUM);
			int textW = f.stringWidth(s), textX = (width-textW)/2;
			int textO = takePictureButton.getHeight(); // top offset for preview screen
			// E.g. height 320, title 30, soft keys 30, font 20: y2 = 320-30-30-20-10 = 230, so
			// textY = 30+115 = 145.
			int y2 = (height-textO-softKeys.getHeight()-f.getHeight()-10);
			int textY = textO + y2/2;
			g.fillRect(textX-5, textY, textW+10, f.getHeight()+10);
			g.setColor(0xff0000);
			g.setFont(f);
			g.drawString(s, textX, textY+5, 0);			
			}

		softKeys.paint(g);
	}

	public final void handleKey(int mode, int keyCode) {
		softKeys.onPress(mode, keyCode);
		// snap picture on enter
		if(!softKeys.keyHandled && keyCode == Canvas.FIRE) { onCommand(softKeys, "Capture"); }
	}
		

	// the camera can't be had: it is let go as Exit does, and the user told where a photo can be sent instead
	private void failed() {
		onCommand(softKeys, "Exit");
		Buzzme.showScreen(new MessageDialog("Take Picture", "Silahkan mengunjungi web http://photos.example/upload untuk mengupload foto kamu.", ChatScreen.getInstance()));
	}

	public final synchronized void onCommand(Widget b, final String cmd) {
		if("Exit".equals(cmd)) {
			// Exit works even before the player exists, and clearing cameraOpen makes a
			// startCamera still waiting for the lock return without opening.
			if(player!=null)player.close();
			player=null;
			videoControl=null;
			Buzzme.showScreen(ChatScreen.getInstance());
			AppSettings.cameraOpen=false;
			return;
		}
		// Ignores Capture while opening or while an earlier snapshot is still in progress.
		if(this.processing) { return; }
		processing=true; 
		this.requestRepaint();
		// The snapshot runs on its own thread but holds the screen's lock, so an Exit arriving
		// meanwhile waits for it.
		new Thread() { public final void run() { synchronized(CameraScreen.this) {
			// The player is closed right after the snapshot; the crop screen is shown only if the
			// chat screen has not become current.
			try { byte[] imageBytes = videoControl.getSnapshot("encoding=jpeg");
			player.close();
			player=null;
			videoControl=null;
			// send current picture to crop screen
			if(Buzzme.getCurrentScreen()!=ChatScreen.getInstance()) {
				Buzzme.showScreen( new CropScreen(imageBytes));			
				}
			
			} catch(MediaException ex) { ex.printStackTrace(); failed(); } } } }.start();
	}
	
}
