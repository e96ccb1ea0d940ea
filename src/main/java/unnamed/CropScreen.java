/*
 * Lets the user frame a crop rectangle, starting at 120 by 120, over a photo decoded from bytes.
 * It then produces a thumbnail whose longer side is 120 pixels and hands it to the chat screen.
 * Arrow keys either pan the picture (move mode) or grow and shrink the rectangle (stretch mode),
 * and number keys and menu commands zoom. Zooming and cropping run on a background thread started
 * by startZoom or startCrop; these set processing, which blocks further input and jobs until
 * zoomStep or cropImage clears it. Once cropImage sets cropped, paint shows the result list
 * instead of the picture, and the menu offers Back, Reset and Next.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CropScreen extends Screen implements CommandHandler {
   /**
    * Raw photo bytes, kept so Reset can rebuild this screen and Next can hand them on.
    */
   public byte[] imageData;
   /**
    * Decoded once and never changed; every zoom level is resampled from it rather than from the
    * previous level.
    */
   public Image originalImage;
   /**
    * The picture on screen: originalImage at step 0, a scaled copy at other steps, and the
    * thumbnail after cropping.
    */
   public Image currentImage;
   /**
    * Screen position of currentImage's top-left corner, changed by panning, resizing and zooming.
    */
   public int imageOffsetX;
   public int imageOffsetY;
   /**
    * Size of the zoomed picture; cropImage divides by it to map the crop back to original-image
    * pixels.
    */
   public int imageWidth;
   public int imageHeight;
   /**
    * Longer side of the original; the zoom factor at step n is (maxDimension - n * zoomStepSize) /
    * maxDimension.
    */
   public int maxDimension;
   /**
    * Crop rectangle in screen coordinates until cropImage subtracts the image offset; after that
    * it is relative to the zoomed picture.
    */
   public int cropX;
   public int cropY;
   public int cropWidth;
   public int cropHeight;
   public int zoomStepSize;
   /**
    * Starts at 3 only to size zoomStepSize in the constructor, which then recomputes it as the
    * real step limit.
    */
   public int maxZoomSteps = 3;
   /**
    * 0 shows the original size; each increment shrinks the picture by one step.
    */
   public int zoomStep;
   /**
    * True while a zoom or crop worker runs; onKey, startZoom and startCrop do nothing while it is
    * set.
    */
   private boolean processing;
   /**
    * When true, arrow keys pan the picture; otherwise they resize the crop rectangle.
    */
   private boolean moveMode;
   private int sidePadding = 10;
   private int topMargin = 10;
   private Image handImage;
   private Image arrowImage;
   /**
    * Set once cropImage finishes; from then on paint shows resultView and the crop command is
    * refused.
    */
   private boolean cropped = false;
   /**
    * Null until cropImage builds it; tick and onKey defer to it once it exists.
    */
   public WidgetList resultView;
   private MenuButton toolbar = new MenuButton("Gunting fotone", (Image)null, width, 1, new int[]{16753408, 16760320, 16765542});
   private ButtonBar menu;
   /**
    * Height of the area between the toolbar and the bottom menu.
    */
   public int areaHeight;
   /**
    * Crop rectangle scaled into original-image pixels, filled by cropImage and passed on by the
    * Next command.
    */
   private int resultX;
   private int resultY;
   private int resultWidth;
   private int resultHeight;


   /**
    * Reports whether the canvas should repaint. The result list decides once it exists; before
    * that, repainting continues while a worker is busy so the busy label stays drawn.
    */
   public final boolean tick() {
      return resultView != null?resultView.tick():(this.processing && !this.cropped?true:false);
   }

   /**
    * Runs on the worker thread from startCrop. It clamps the rectangle to the zoomed picture,
    * copies that region into an off-screen image and resamples it into a thumbnail whose longer
    * side is 120. It then shows the thumbnail in a new result list and records the crop in
    * original-image pixels.
    */
   public final void cropImage() {
      // A rectangle wider than the picture is narrowed to it and pinned to its left edge; the
      // height check below does the same against the top edge.
      if(this.cropWidth > this.imageWidth) {
         this.cropWidth = this.imageWidth;
         this.cropX = this.imageOffsetX;
      }

      if(this.cropHeight > this.imageHeight) {
         this.cropHeight = this.imageHeight;
         this.cropY = this.imageOffsetY;
      }

      // Converts screen to image coordinates: with the picture at x 20 and the rectangle at x 50,
      // cropX becomes 30, so drawing the picture at -30 puts the crop's corner at 0,0 of
      // largeCrop.
      this.cropX -= this.imageOffsetX;
      this.cropY -= this.imageOffsetY;
      Image largeCrop = Image.createImage(this.cropWidth, this.cropHeight);
      Graphics largeGfx = largeCrop.getGraphics();
      largeGfx.drawImage(this.currentImage, -this.cropX, -this.cropY, 0);
      // Both sides scale by 120 over the longer side, so a 200 by 100 crop gives a 120 by 60
      // thumbnail.
      int largestDim = this.cropWidth > this.cropHeight?this.cropWidth:this.cropHeight;
      int thumbWidth = 120 * this.cropWidth / largestDim;
      int thumbHeight = 120 * this.cropHeight / largestDim;
      Image thumbnail = Image.createImage(thumbWidth, thumbHeight);
      Graphics thumbGfx = thumbnail.getGraphics();

      // scale down pixel by pixel, clipping to one target pixel per draw
      for(int row = 0; row < thumbHeight; ++row) {
         for(int col = 0; col < thumbWidth; ++col) {
            thumbGfx.setClip(col, row, 1, 1);
            // The offset makes source pixel col * cropWidth / thumbWidth land on col; anchor 20 is
            // TOP | LEFT.
            thumbGfx.drawImage(largeCrop, col - col * this.cropWidth / thumbWidth, row - row * this.cropHeight / thumbHeight, 20);
         }
      }

      this.resultView = new WidgetList(this.width, this.areaHeight, true);
      TextItem resultItem = new TextItem("", thumbnail, this.width - 20, this.width - 20, (Font)null, (TextRenderer)null, 1);
      this.resultView.add(resultItem);
      TextItem hint = new TextItem("This cropped image has been resize to " + thumbWidth + " x " + thumbHeight, (Image)null, this.width - 20, this.width - 20, (Font)null, (TextRenderer)null, 0);
      this.resultView.add(hint);
      this.resultView.setPosition(0, this.toolbar.getHeight());
      this.resultView.setListener(this);
      // The picture-editing buttons are replaced by the result actions handled in onCommand.
      this.menu.clear();
      this.menu.addButton("Back");
      this.menu.addButton("Reset", (AnimatedSprite)null);
      this.menu.addButton("Next", (AnimatedSprite)null);
      this.processing = false;
      this.requestRepaint();
      this.cropped = true;
      // Maps from zoomed to original pixels: with an 800-pixel-wide original shown 400 wide, cropX
      // 50 becomes resultX 100. This reads imageWidth, which still holds the zoomed size, before
      // currentImage is replaced.
      this.resultX = this.cropX * this.originalImage.getWidth() / this.imageWidth;
      this.resultY = this.cropY * this.originalImage.getHeight() / this.imageHeight;
      this.resultWidth = this.cropWidth * this.originalImage.getWidth() / this.imageWidth;
      this.resultHeight = this.cropHeight * this.originalImage.getHeight() / this.imageHeight;
      // Next passes this thumbnail, not the original, to the chat screen.
      this.currentImage = thumbnail;
   }

   /**
    * Clears the area between toolbar and menu, then draws one of two things: the picture with a
    * crop outline, an optional busy label and a mode icon, or else the result list. Toolbar and
    * menu are drawn last so they sit on top.
    */
   public final void paint(Graphics g) {
      g.setColor(16777215);
      g.fillRect(0, this.topMargin, this.width, this.areaHeight);
      String procLabel;
      if(!this.cropped) {
         g.drawImage(this.currentImage, this.imageOffsetX, this.imageOffsetY, 0);
         g.setColor(16711680);
         // Stroke style 1 is Graphics.DOTTED; setting 0 afterwards restores SOLID for later
         // drawing.
         g.setStrokeStyle(1);
         g.drawRect(this.cropX, this.cropY, this.cropWidth, this.cropHeight);
         g.setStrokeStyle(0);
         if(this.processing && !this.cropped) {
            g.setColor(16777215);
            procLabel = "Process Image";
            Font f = Font.getFont(32, 0, 0);
            int w = f.stringWidth(procLabel);
            int x = (this.width - w) / 2;
            // Centres a box of the font height plus 10 vertically within the content area.
            int y = this.topMargin + (this.areaHeight - f.getHeight() - 10) / 2;
            g.fillRect(x - 5, y, w + 10, f.getHeight() + 10);
            g.setColor(0);
            g.setFont(f);
            g.drawString(procLabel, x + 5, y + 5, 0);
         }

         // Hand icon for move mode, arrow for stretch mode, drawn in the bottom-left corner just
         // above the menu.
         if(this.moveMode) {
            g.drawImage(this.handImage, 5, this.height - this.menu.getHeight() - this.handImage.getHeight() - 5, 0);
         } else {
            g.drawImage(this.arrowImage, 5, this.height - this.menu.getHeight() - this.arrowImage.getHeight() - 5, 0);
         }
      } else if(this.resultView != null) {
         this.resultView.paint(g);
      }

      this.toolbar.paint(g);
      this.menu.paint(g);
   }

   /**
    * Runs on the worker thread from startZoom; increase means one more step, so a smaller picture.
    * At either end of the range the picture is left alone, but the rectangle is still clamped and
    * processing is still cleared, so the busy label goes away.
    */
   public final void zoomStep(boolean increase) {
      boolean invalidZoom = false;
      if(increase) {
         if(this.zoomStep < this.maxZoomSteps) {
            ++this.zoomStep;
         } else {
            invalidZoom = true;
         }
      } else if(this.zoomStep > 0) {
         --this.zoomStep;
      } else {
         invalidZoom = true;
      }

      if(!invalidZoom) {
         // Step 0 returns to the original rather than a resampled copy, and recentres it.
         if(this.zoomStep == 0) {
            this.imageWidth = this.originalImage.getWidth();
            this.imageHeight = this.originalImage.getHeight();
            this.imageOffsetX = (this.width - this.imageWidth) / 2;
            this.imageOffsetY = this.topMargin + (this.areaHeight - this.imageHeight) / 2;
            this.currentImage = this.originalImage;
         } else {
            // the longer side shrinks by the steps, the other in proportion
            this.imageWidth = this.originalImage.getWidth() * (this.maxDimension - this.zoomStep * this.zoomStepSize) / this.maxDimension;
            // Example: a 640 by 480 original on a 240-wide screen gives zoomStepSize 133, so step
            // 1 yields 507 by 380 and step 4 yields 108 by 81.
            this.imageHeight = this.originalImage.getHeight() * (this.maxDimension - this.zoomStep * this.zoomStepSize) / this.maxDimension;

            try {
               Image e = Image.createImage(this.imageWidth, this.imageHeight);
               Graphics g = e.getGraphics();

               // scale the original pixel by pixel, clipping to one target pixel per draw
               for(int offsetX = 0; offsetX < this.imageHeight; ++offsetX) {
                  for(int offsetY = 0; offsetY < this.imageWidth; ++offsetY) {
                     g.setClip(offsetY, offsetX, 1, 1);
                     int sampleX = offsetY * this.originalImage.getWidth() / this.imageWidth;
                     int sampleY = offsetX * this.originalImage.getHeight() / this.imageHeight;
                     g.drawImage(this.originalImage, offsetY - sampleX, offsetX - sampleY, 20);
                  }
               }

               // The new picture is recentred, discarding any panning done at the previous step.
               this.imageOffsetX = (this.width - this.imageWidth) / 2;
               this.imageOffsetY = this.topMargin + (this.areaHeight - this.imageHeight) / 2;
               this.currentImage = e;
            } catch (Exception ignored) {
               // the step can't be drawn: stay at the picture shown
               this.zoomStep += increase ? -1 : 1;
               // currentImage is still the previous picture here, so its size restores the
               // matching dimensions.
               this.imageWidth = this.currentImage.getWidth();
               this.imageHeight = this.currentImage.getHeight();
            }
         }
      }

      // Keeps the rectangle no larger than the new picture, pinning it to the picture's edge when
      // it is narrowed.
      if(this.cropWidth > this.imageWidth) {
         this.cropWidth = this.imageWidth;
         this.cropX = this.imageOffsetX;
      }

      if(this.cropHeight > this.imageHeight) {
         this.cropHeight = this.imageHeight;
         this.cropY = this.imageOffsetY;
      }

      // Clearing the flag releases input and lets tick stop forcing repaints.
      this.processing = false;
      this.requestRepaint();
   }

   /**
    * The menu sees each key first; if it consumes the key, or a worker is busy, nothing else
    * happens. Game actions 1, 2, 5, 6 and 8 are UP, LEFT, RIGHT, DOWN and FIRE, and key codes 42,
    * 55 and 57 are the star, 7 and 9 keys.
    */
   public final void onKey(int keyCode, int gameAction) {
      this.menu.onPress(keyCode, gameAction);
      if(!this.menu.keyHandled) {
         if(this.processing) {
            return;
         }

         if(gameAction == 2) {
            if(this.moveMode) {
               this.imageOffsetX -= 3;
               // Panning left stops when the picture's right edge meets the rectangle's right
               // edge, so the picture keeps covering the crop. For example, with the crop ending
               // at 180 and a 300-wide picture, imageOffsetX cannot go below -120.
               this.imageOffsetX = this.imageOffsetX + this.currentImage.getWidth() > this.cropX + this.cropWidth?this.imageOffsetX:this.cropX + this.cropWidth - this.currentImage.getWidth();
               this.requestRepaint();
            } else {
               // Left and up shrink the rectangle, right and down grow it.
               this.resizeCrop(true);
            }
         } else if(gameAction == 5) {
            if(this.moveMode) {
               this.imageOffsetX += 3;
               // Panning right stops when the picture's left edge reaches the rectangle's left
               // edge.
               this.imageOffsetX = this.imageOffsetX < this.cropX?this.imageOffsetX:this.cropX;
               this.requestRepaint();
            } else {
               this.resizeCrop(false);
            }
         } else if(gameAction == 1) {
            if(this.moveMode) {
               // Vertical panning uses the same limits against the rectangle's bottom and top
               // edges.
               this.imageOffsetY -= 3;
               this.imageOffsetY = this.imageOffsetY + this.currentImage.getHeight() > this.cropY + this.cropHeight?this.imageOffsetY:this.cropY + this.cropHeight - this.currentImage.getHeight();
               this.requestRepaint();
            } else {
               this.resizeCrop(true);
            }
         } else if(gameAction == 6) {
            if(this.moveMode) {
               this.imageOffsetY += 3;
               this.imageOffsetY = this.imageOffsetY < this.cropY?this.imageOffsetY:this.cropY;
               this.requestRepaint();
            } else {
               this.resizeCrop(false);
            }
         } else if(keyCode == 42) {
            this.moveMode = !this.moveMode;
            this.requestRepaint();
         } else if(keyCode == 55) {
            // 7 steps back to enlarge the picture, 9 steps forward to shrink it.
            this.startZoom(false);
         } else if(keyCode == 57) {
            this.startZoom(true);
         } else if(gameAction == 8 && !this.cropped) {
            this.startCrop();
         }

         // After cropping, keys not taken by the menu are also passed to the result list.
         if(this.resultView != null) {
            this.resultView.onPress(keyCode, gameAction);
         }

      }
   }

   /**
    * Changes width and height together by 3 pixels and recentres the rectangle in the content
    * area.
    */
   private void resizeCrop(boolean shrink) {
      int step = 3;
      if(shrink) {
         step = -3;
      }

      this.cropWidth += step;
      this.cropHeight += step;
      int limitWidth;
      int limitHeight;
      if(shrink) {
         // A shrink stops at 100 pixels but never leaves the rectangle larger than the picture, so
         // a picture under 100 wide gives a rectangle exactly its width.
         this.cropWidth = this.cropWidth > 100?this.cropWidth:100;
         this.cropWidth = this.cropWidth < this.imageWidth?this.cropWidth:this.imageWidth;
         this.cropX = (this.width - this.cropWidth) / 2;
         this.cropHeight = this.cropHeight > 100?this.cropHeight:100;
         this.cropHeight = this.cropHeight < this.imageHeight?this.cropHeight:this.imageHeight;
         this.cropY = this.topMargin + (this.areaHeight - this.cropHeight) / 2;
      } else {
         // Growth is capped by the picture and by the screen width less sidePadding on each side;
         // a 240-wide screen allows at most 220.
         limitWidth = this.currentImage.getWidth() < this.width - this.sidePadding * 2?this.currentImage.getWidth():this.width - this.sidePadding * 2;
         this.cropWidth = this.cropWidth < limitWidth?this.cropWidth:limitWidth;
         this.cropX = (this.width - this.cropWidth) / 2;
         // After recentring, a picture whose left edge would sit right of the rectangle is moved
         // left to line up with it.
         if(this.imageOffsetX > this.cropX) {
            this.imageOffsetX = this.cropX;
         }

         // Height is capped by the picture and by the content area.
         limitHeight = this.currentImage.getHeight() < this.areaHeight?this.currentImage.getHeight():this.areaHeight;
         this.cropHeight = this.cropHeight < limitHeight?this.cropHeight:limitHeight;
         this.cropY = this.topMargin + (this.areaHeight - this.cropHeight) / 2;
         if(this.imageOffsetY > this.cropY) {
            this.imageOffsetY = this.cropY;
         }
      }

      this.requestRepaint();
   }

   /**
    * Held keys repeat the same action, so holding an arrow pans or resizes continuously.
    */
   public final void keyRepeated(int keyCode, int gameAction) {
      this.onKey(keyCode, gameAction);
   }

   /**
    * Builds the editing menu, lays out the content area between toolbar and menu, decodes the
    * photo and derives the zoom steps. It then centres the picture and a 120 by 120 rectangle and
    * starts in move mode.
    */
   public CropScreen(final byte[] photoData) {
      this.toolbar.setPosition(0, 0);
      this.menu = new ButtonBar(this.width);
      this.menu.setPosition(0, this.height - this.menu.getHeight());
      this.menu.setListener(this);
      this.menu.commandHandler = this;
      this.menu.addButton("Back");
      this.menu.addButton("Move Indicator", (AnimatedSprite)null);
      this.menu.addButton("Stretch Indicator", (AnimatedSprite)null);
      this.menu.addButton("Zoom In", (AnimatedSprite)null);
      this.menu.addButton("Zoom Out", (AnimatedSprite)null);
      this.menu.addButton("Gunting", (AnimatedSprite)null);
      // topMargin is overwritten here, so its initial 10 is replaced by the toolbar height.
      this.areaHeight = this.height - this.toolbar.getHeight() - this.menu.getHeight();
      this.topMargin = this.toolbar.getHeight();
      this.imageData = photoData;
      // The bytes are decoded twice so originalImage stays the resampling source while
      // currentImage is replaced.
      this.originalImage = Image.createImage(photoData, 0, photoData.length);
      this.currentImage = Image.createImage(photoData, 0, photoData.length);
      this.imageWidth = this.currentImage.getWidth();
      this.imageHeight = this.currentImage.getHeight();
      this.maxDimension = this.imageWidth > this.imageHeight?this.imageWidth:this.imageHeight;
      // Splits the longer side's excess over the screen width into about three steps, each at
      // least a tenth of the longer side, then rounds the step count up to cover the excess. For a
      // 200-pixel photo on a 240-wide screen the step becomes 20 and maxZoomSteps -2, so zoomStep
      // refuses every increase.
      this.zoomStepSize = (this.maxDimension - this.width) / this.maxZoomSteps;
      if(this.zoomStepSize < this.maxDimension / 10) {
         this.zoomStepSize = this.maxDimension / 10;
      }

      this.maxZoomSteps = (this.maxDimension - this.width) / this.zoomStepSize;
      if(this.maxZoomSteps * this.zoomStepSize < this.maxDimension - this.width) {
         ++this.maxZoomSteps;
      }

      if(this.zoomStepSize < 0) {
         this.maxZoomSteps = 0;
      }

      this.imageOffsetX = (this.width - this.imageWidth) / 2;
      this.imageOffsetY = this.topMargin + (this.areaHeight - this.imageHeight) / 2;
      this.moveMode = true;

      // If either icon fails to load, the trace is printed and that field stays null.
      try {
         this.handImage = Image.createImage("/tangan.png");
         this.arrowImage = Image.createImage("/panah.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.cropWidth = 120;
      this.cropHeight = 120;
      this.cropX = (this.width - this.cropWidth) / 2;
      this.cropY = this.topMargin + (this.areaHeight - this.cropHeight) / 2;
   }

   /**
    * Sets processing and repaints before starting the worker, so the busy label appears and a
    * second request is ignored until zoomStep clears the flag.
    */
   private void startZoom(final boolean increase) {
      if(this.processing) {
         return;
      }

      this.processing = true;
      this.requestRepaint();
      (new Thread() {
         public final void run() {
            CropScreen.this.zoomStep(increase);
         }
      }).start();
   }

   /**
    * Uses the same guard and flag as startZoom, with cropImage as the worker.
    */
   private void startCrop() {
      if(this.processing) {
         return;
      }

      this.processing = true;
      this.requestRepaint();
      (new Thread() {
         public final void run() {
            CropScreen.this.cropImage();
         }
      }).start();
   }

   /**
    * Zoom Out and Zoom In call startZoom with the same directions as keys 9 and 7. A Gunting
    * command after cropping, or an unknown label, returns without changing screens.
    */
   public final void onCommand(Widget source, String command) {
      Screen s = null;
      if("Back".equals(command)) {
         s = new CameraScreen();
      } else if("Move Indicator".equals(command)) {
         this.moveMode = true;
         this.requestRepaint();
         return;
      } else if("Stretch Indicator".equals(command)) {
         this.moveMode = false;
         this.requestRepaint();
         return;
      } else if("Zoom Out".equals(command)) {
         this.startZoom(true);
         return;
      } else if("Zoom In".equals(command)) {
         this.startZoom(false);
         return;
      } else if("Gunting".equals(command) && !this.cropped) {
         this.startCrop();
         return;
      } else if("Reset".equals(command)) {
         // Reset starts over from the same photo bytes with a fresh screen.
         s = new CropScreen(this.imageData);
      } else {
         if(!"Next".equals(command)) {
            return;
         }

         // Hands the thumbnail, the raw photo and the crop in original-image pixels to the chat
         // screen, then shows it.
         ChatScreen.getInstance().onPhotoUploaded(this.currentImage, this.imageData, this.resultX, this.resultY, this.resultWidth, this.resultHeight);
         AppSettings.cameraOpen = false;
         s = ChatScreen.getInstance();
      }

      Buzzme.showScreen(s);
   }
}
