/*
 * Full-screen MIDP canvas that forwards painting and key events to the current Screen, translating
 * each key code to its game action. refresh polls the screen's tick and repaints only when it
 * returns true. setScreen switches screens and calls onShow before the first repaint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas {
   public Screen currentScreen;
   public int screenWidth;
   public int screenHeight;

   public final void paint(Graphics g) {
      if(this.currentScreen != null) {
         this.currentScreen.paint(g);
      } else {
         // With no screen set, a placeholder string is drawn in place of content.
         g.setColor(16777215);
         g.drawString("sample_nick", 20, 20, 0);
      }
   }

   public final void showNotify() {
      // Registers this canvas as the holder's panel each time it becomes visible, then lets the
      // screen refresh its state.
      CanvasHolder.getInstance().panel = this;
      if(this.currentScreen != null) {
         this.currentScreen.onShow();
      }
   }

   public final void hideNotify() {}

   public final void keyPressed(int keyCode) {
      if(this.currentScreen != null) {
         this.currentScreen.onKey(keyCode, this.getGameAction(keyCode));
      }
   }

   public final void keyRepeated(int keyCode) {
      if(this.currentScreen != null) {
         this.currentScreen.keyRepeated(keyCode, this.getGameAction(keyCode));
      }
   }

   public final void pointerPressed(int x, int y) {}

   public final void pointerDragged(int x, int y) {}

   public final void refresh() {
      if(this.currentScreen != null && this.currentScreen.tick()) {
         this.repaint();
      }
   }

   /**
    * Expects a non-null screen, since onShow is called on it directly.
    */
   public final void setScreen(Screen screen) {
      this.currentScreen = screen;
      this.currentScreen.onShow();
      this.repaint();
   }

   /**
    * Lets a screen ask for a repaint that only happens while it is the one shown.
    */
   public final void refreshIfCurrent(Screen screen) {
      if(screen == this.currentScreen) {
         this.repaint();
      }
   }

   public MainCanvas() {
      this.setFullScreenMode(true);
      // Size is read after entering full-screen mode, so it covers the whole display.
      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
   }
}
