/*
 * Rating widget whose left and right game actions step a rating between 0 and 5. Each step
 * refreshes the label text, marks the widget dirty and updates the drawn rating through setRating;
 * paint clears dirty.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RatingBar extends RatingField {
   public int rating = 1;


   public final void paint(Graphics g) {
      super.paint(g);
      this.dirty = false;
   }

   public final void onPress(int keyCode, int gameAction) {
      if(gameAction == 2) {
         // The rating starts at 1 but may be lowered to 0.
         if(this.rating <= 0) {
            return;
         }

         --this.rating;
         this.label.setText("Rating: " + this.rating);
         this.dirty = true;
         this.setRating(this.rating, 1);
      } else if(gameAction == 5) {
         if(this.rating >= 5) {
            return;
         }

         ++this.rating;
         this.label.setText("Rating: " + this.rating);
         this.dirty = true;
         this.setRating(this.rating, 1);
      }

   }

   /**
    * Flips active rather than always clearing it.
    */
   public final void deactivate() {
      this.active = !this.active;
   }

   public final int getPreferredHeight() {
      // Fill image height plus label height plus 5 pixels.
      return AppSettings.getRatingFill().getHeight() + this.label.getHeight() + 5;
   }

   public RatingBar() {
      super(1, 1);
      this.active = true;
   }
}
