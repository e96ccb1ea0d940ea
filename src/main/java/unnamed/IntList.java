/*
 * Stores ints in a growable array, with size counting the used slots at the front and the rest
 * held as spare capacity. add grows the array by growPercent when it is full, removeAt shifts
 * later items left, and trimToSize drops the spare slots.
 */
package unnamed;

public final class IntList
{
    private int[] items;
    private int capacity;
    private int growPercent = 75;
    public int size = 0;

  public IntList
(int capacity, int growPercent)
    {
        this.capacity = capacity;
        this.items = new int[this.capacity];
        this.growPercent = growPercent;
    }

  public final int get
  (int index)
    {
        // Any index outside 0 to size-1 returns 0 instead of throwing, so a stored 0 and a bad
        // index look the same to the caller.
        if (index >= 0 && index < this.size) {
            return this.items[index];
        } else {
            return 0;
        }
    }

    public final int removeAt(int index)
    {
        if (index >= 0 && index < this.size) {
            int item = this.items[index];

            for(int j = index + 1; j < this.size; ++j) {
                this.items[j - 1] = this.items[j];
            }

            this.items[--this.size] = 0;
            return item;
        } else {
            throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + this.size + "].");
        }
    }

    public final void add(int item)
    {
        if (this.size >= this.items.length) {
            this.grow();
        }

        this.items[this.size++] = item;
    }

    private void grow()
    {
        int length = this.items.length;
        // With 75 percent, a 4-slot array grows to 7, but a 1-slot array would stay at 1 and a
        // 0-slot one at 0, so the check below adds at least one slot.
        int newLength = length + length * this.growPercent / 100;
        if (newLength == length) {
            ++newLength;
        }

        int[] grown = new int[newLength];
        System.arraycopy(this.items, 0, grown, 0, this.size);
        this.items = grown;
    }

    public final int set(int index, int item)
    {
        int previous = this.items[index];
        this.items[index] = item;
        return previous;
    }

   public final void trimToSize()
    {
        if (this.items.length != this.size) {
            int[] trimmed = new int[this.size];
            System.arraycopy(this.items, 0, trimmed, 0, this.size);
            this.items = trimmed;
        }
    }
}
