/*
 * List item that shows word-wrapped text, optionally with an image, in one of three alignments: 0
 * puts the image left of the text, 1 also centres image and lines, and 2 puts the image above the
 * text. Layout is computed eagerly: the constructor calls setImage, which calls setFont, which
 * calls onShow to wrap the text with TextWrapper and set height and textTop. setText reruns the
 * same chain, and paint draws from the cached values.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextItem extends ListItem {
   private Font font;
   public String text;
   public int color = 0;
   private String[] lines;
   private int lineHeight;
   private int textWidth;
   private int wrappedX;
   public TextRenderer textRenderer;
   private int alignment = 0;
   private int fullTextWidth;
   private int maxTextWidth;
   public Image image;
   private int imageSpace = 0;
   private int textTop;
   public int[] lineWidths;
   private int wrapWidth;


   public final void setPosition(int x, int y) {
      super.setPosition(x, y);
      // Start x for every line after the first. With width 200, wrapWidth 200 and a 40-pixel
      // image, imageSpace is 45 and textWidth and maxTextWidth are 155, so wrappedX is x + 45.
      this.wrappedX = x - this.maxTextWidth + this.textWidth + this.imageSpace;
   }

   private void setImage(Image image) {
      this.image = image;
      // Room beside the text (image width plus 5) is reserved only when the image is not above it.
      if(this.image != null && this.alignment != 2) {
         this.imageSpace = this.image.getWidth() + 5;
      }

      this.textWidth = this.wrapWidth - this.imageSpace;
      this.maxTextWidth = this.width - this.imageSpace;
      // setFont reruns the whole layout with the new widths.
      this.setFont(this.font);
   }

   public final void onShow() {
      this.lines = TextWrapper.wrap(this.text, this.font, this.textWidth, this.maxTextWidth);
      if(this.alignment == 1) {
         this.lineWidths = new int[this.lines.length];

         for(int i = 0; i < this.lines.length; ++i) {
            this.lineWidths[i] = this.font.stringWidth(this.lines[i]);
         }
      }

      // textTop briefly holds the text block height, 2 pixels short of lines times lineHeight.
      this.height = this.lineHeight * this.lines.length - 2;
      this.textTop = this.height;
      int imageHeight = 0;
      if(this.image != null) {
         imageHeight = this.image.getHeight() + 4;
      }

      if(this.alignment == 2) {
         this.height += imageHeight;
         this.textTop = imageHeight;
      } else {
         // Otherwise the item is as tall as the larger of text and image, and the text is centred
         // vertically. Two 16-pixel lines (30) beside a 40-pixel image (44) give height 44 and
         // textTop 7.
         this.height = this.height < imageHeight?imageHeight:this.height;
         this.textTop = (this.height - this.textTop) / 2;
      }
   }

   public final void setFont(Font font) {
      this.font = font;
      // Needs non-null text; fullTextWidth is the unwrapped width used by getWidth and paint.
      this.fullTextWidth = this.font.stringWidth(this.text) + this.imageSpace;
      // Each line takes the baseline distance plus 6 pixels of spacing.
      this.lineHeight = this.font.getBaselinePosition() + 6;
      onShow();
   }

   public final String getLabel() {
      return this.text;
   }

   public final int getWidth() {
      return this.fullTextWidth < this.width?this.fullTextWidth:this.width;
   }

   public final void paint(Graphics g) {
      if(this.image != null) {
         // Centred items shift the image by half the unused width, based on the text's natural
         // width.
         int imageWidth = this.fullTextWidth < this.width?this.fullTextWidth:this.width;
         int imageX = this.x;
         if(this.alignment == 1) {
            imageX += (this.width - imageWidth) / 2;
         }

         int imageY = (this.height - this.image.getHeight()) / 2;
         if(this.alignment == 2) {
            imageY = 0;
         }

         g.drawImage(this.image, imageX, this.y + imageY, 0);
      }

      g.setFont(this.font);
      g.setColor(this.color);
      int y = this.y + this.textTop;
      int x = this.x + this.imageSpace;

      for(int i = 0; i < this.lines.length; ++i) {
         if(this.alignment == 1) {
            // Centred lines each use their own width from lineWidths; otherwise lines after the
            // first start at wrappedX.
            x = this.x + (this.width - this.lineWidths[i]) / 2 + this.imageSpace;
         }

         // A supplied renderer replaces plain drawString.
         if(this.textRenderer == null) {
            g.drawString(this.lines[i], x, y, 0);
         } else {
            this.textRenderer.render(this.lines[i], x, y, g);
         }

         y += this.lineHeight;
         x = this.wrappedX;
      }

   }

   public final void setText(String text) {
      this.text = text;
      this.setFont(this.font);
   }

   public TextItem(String text, Image image, int width, int wrapWidth, Font font, TextRenderer textRenderer, int alignment) {
      this.text = text;
      this.image = image;
      this.font = font;
      // A null font falls back to the device default.
      if(this.font == null) {
         this.font = Font.getDefaultFont();
      }

      this.wrapWidth = wrapWidth;
      this.width = width;
      this.textRenderer = textRenderer;
      this.alignment = alignment;
      // Runs the full layout, so every field it reads must be set above.
      this.setImage(image);
   }


}
