/*
 * Plays a frame sequence from a sprite sheet cut into equal tiles. computeTiles records each
 * tile's top-left corner in row-major order. frameOrder lists the tile indexes to show,
 * advanceFrame steps through them, and draw copies the current tile at the set position. The
 * constructor does not set frameOrder, so it must be assigned before advanceFrame or draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAnimation {

 private Image sheet;
 private int tileWidth;
 private int tileHeight;
 private int[] tileColumns;
 private int[] tileRows;
 public int frameIndex;
 public int[] frameOrder;
 private int x;
 private int y;

 public SpriteAnimation(Image sheet, int tileWidth, int tileHeight) {
  this.sheet = sheet;
  this.tileWidth = tileWidth;
  this.tileHeight = tileHeight;
  computeTiles();
 }

 public final void setPosition(int x, int y) {
  this.x = x;
  this.y = y;
 }

 private void computeTiles() {
  int sheetWidth = sheet.getWidth();
  int sheetHeight = sheet.getHeight();
  // A 64x32 sheet with 16x16 tiles gives 4 columns times 2 rows, so 8 tiles, with tile 5 at (16,
  // 16); partial edge tiles are skipped.
  int tileCount = sheetWidth / tileWidth * (sheetHeight / tileHeight);
  tileColumns = new int[tileCount];
  tileRows = new int[tileCount];
  int tileIndex = 0;
  for (int rowY = 0; rowY + tileHeight <= sheetHeight; rowY += tileHeight) {
   for (int colX = 0; colX + tileWidth <= sheetWidth; colX += tileWidth) {
    tileColumns[tileIndex] = colX;
    tileRows[tileIndex] = rowY;
    tileIndex++;
   }
  }
 }

 public final boolean advanceFrame() {
  int currentFrame = frameOrder[frameIndex];
  frameIndex = (frameIndex + 1) % frameOrder.length;
  // Reports whether the shown tile changes, so a repeated index needs no repaint.
  return currentFrame != frameOrder[frameIndex];
 }

 public final void draw(Graphics g) {
  // Transform 0 draws the tile unrotated, and anchor 20 is TOP | LEFT.
  g.drawRegion(sheet, tileColumns[frameOrder[frameIndex]], tileRows[frameOrder[frameIndex]],
          tileWidth, tileHeight, 0, x, y, 20);
 }
}
