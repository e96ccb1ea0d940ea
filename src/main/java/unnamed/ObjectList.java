/*
 * Keeps objects in an array whose first size slots hold the items. Inserts and removals shift the
 * tail with System.arraycopy, the array grows by 75% when full, and lookups compare with equals.
 */
package unnamed;

/*
 * Growable list of objects; the Object twin of IntList.
 */
public final class ObjectList
{
    private Object[] items;
    /**
     * Growth step as a percentage of the current length: 10 slots grow to 17, then to 29.
     */
    private int growPercent = 75;
    public int size = 0;

  public ObjectList()
    {
        this.items = new Object[10];
    }

    public final Object get(int index)
    {
        // A bad index gives null, not an exception, so null can mean either a stored null or an
        // index out of range.
        if (index >= 0 && index < this.size) {
            return this.items[index];
        } else {
            return null;
        }
    }

    public final Object removeAt(int index)
    {
        if (index >= 0 && index < this.size) {
            Object item = this.items[index];
            // Shifts the items after index one slot left (size 4, index 1 moves 2 items). The
            // freed last slot is then nulled so the list doesn't keep a reference to it.
            System.arraycopy(this.items, index + 1, this.items, index, this.size - index - 1);
            this.items[--this.size] = null;
            return item;
        } else {
            throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + this.size + "].");
        }
    }

    public final boolean remove(Object item)
    {
        int index = this.indexOf(item);
        if (index < 0) {
            return false;
        }
        this.removeAt(index);
        return true;
    }

    public final void add(Object item)
    {
        this.insert(this.size, item);
    }

    public final void insert(int index, Object item)
    {
        if (this.size >= this.items.length) {
            this.grow();
        }
        // Opens the slot by shifting the tail right. At index == size the length is 0 and nothing
        // moves, and an index outside 0..size makes arraycopy throw.
        System.arraycopy(this.items, index, this.items, index + 1, this.size - index);
        this.items[index] = item;
        ++this.size;
    }

    private void grow()
    {
        int length = this.items.length;
        // Integer division: a length of 1 gives 1 + 0 and a length of 0 gives 0, so the check
        // below adds at least one slot.
        int newLength = length + length * this.growPercent / 100;
        if (newLength == length) {
            ++newLength;
        }

        Object[] grown = new Object[newLength];
        System.arraycopy(this.items, 0, grown, 0, this.size);
        this.items = grown;
    }

    public final Object set(int index, Object item)
    {
        Object previous = this.items[index];
        this.items[index] = item;
        return previous;
    }

    public final int indexOf(Object item)
    {
        for (int i = 0; i < this.size; ++i) {
            // A null item matches only null slots. Otherwise equals decides, so the search is by
            // equality, not identity.
            if (item == null ? this.items[i] == null : item.equals(this.items[i])) {
                return i;
            }
        }
        return -1;
    }

    public final boolean contains(Object item)
    {
        return this.indexOf(item) >= 0;
    }

    public final void clear()
    {
        // Nulls the used slots so their objects can be collected, and keeps the capacity.
        for (int i = 0; i < this.size; ++i) {
            this.items[i] = null;
        }
        this.size = 0;
    }

    public final Object[] toArray()
    {
        return this.toArray(new Object[this.size]);
    }

    public final Object[] toArray(Object[] target)
    {
        // The target needs room for size items or arraycopy throws. Slots past size in a larger
        // target are left as they were.
        System.arraycopy(this.items, 0, target, 0, this.size);
        return target;
    }

    public final void trimToSize()
    {
        if (this.items.length != this.size) {
            Object[] trimmed = new Object[this.size];
            System.arraycopy(this.items, 0, trimmed, 0, this.size);
            this.items = trimmed;
        }
    }
}
