/*
 * Holds the numeric state of a slider widget: a minimum, a current value, a maximum, a step, and a
 * thumb size with its vertical offset.
 */
package unnamed;

public abstract class SliderBase extends Widget
{
    public int minimum;

    public int value;

    public int maximum;

    public int step;

    public int thumbSize;

    public int thumbOffset;

  public SliderBase
(int maxWidth, int maxHeight, int stepIndicatorSize, int thumbSize)
    {
        this.width = maxWidth;
        this.height = maxHeight;
        this.minimum = stepIndicatorSize;
        this.thumbSize = thumbSize;
    }

    public final void setHeight(int newHeight)
    {
        this.height = newHeight;
        // thumbOffset centers the thumb vertically, lifted by one pixel: a height of 20 with a
        // thumb of 8 gives (20-8)/2-1 = 5.
        this.thumbOffset = (this.height - this.thumbSize) / 2 - 1;
    }

   public final void setColors(int current, int max, int step)
    {
        this.value = current;
        this.maximum = max;
        this.step = step;
        this.thumbOffset = (this.height - this.thumbSize) / 2 - 1;
    }

   public final void setColors(int[] range)
    {
        // The array must hold at least three entries, read as value, maximum and step.
        this.setColors(range[0], range[1], range[2]);
    }


}
