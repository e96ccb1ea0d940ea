/*
 * Keeps string-keyed entries, each an ordered list of distinct strings plus a label, a hidden flag
 * and a delay. The first addItem for a key creates its entry, and configure only changes existing
 * entries. For unknown keys the getters return "", false and 30, the same values a new entry
 * starts with.
 */
package unnamed;

import java.util.Hashtable;

/*
 * Registry that maps string keys to lists of string items,
 * each list with a label, a hidden flag and a delay.
 */
public final class ListRegistry
{
  public ListRegistry()
  {
    lists = new Hashtable();
  }

  public final void addItem(String key, String item, boolean unique)
  {
    // The first item for a key creates its entry with the default label, flag and delay.
    if (!lists.containsKey(key))
    {
      Entry entry = new Entry();
      entry.addItem(item, unique);
      lists.put(key, entry);
    }
    else
    {
      ((Entry)lists.get(key)).addItem(item, unique);
    }
  }

  public final void removeItem(String key, String item)
  {
    if (lists.containsKey(key)) {
      Entry entry = (Entry)lists.get(key);
      if (entry != null) {
        entry.removeItem(item);
      }
    }
  }

  public final Object[] getItems(String key)
  {
    // Expects the key to hold an entry, since the lookup result is used without a check.
    return ((Entry)lists.get(key)).getItems();
  }

  public final void clear(String key)
  {
    // Removes the whole entry, so its label, flag and delay revert to the defaults too.
    lists.remove(key);
  }

  public final String getTitle(String key)
  {
    if (lists.containsKey(key))
    {
      return ((Entry)lists.get(key)).label;
    }
    else
    {
      return "";
    }
  }

  public final int getDelay(String key)
  {
    if (lists.containsKey(key))
    {
      return ((Entry)lists.get(key)).delay;
    }
    else
    {
      return 30;
    }
  }

  public final boolean isHidden(String key)
  {
    if (lists.containsKey(key))
    {
      return ((Entry)lists.get(key)).hidden;
    }
    else
    {
      return false;
    }
  }

  public final void configure(String key, boolean hidden, String label, int delay)
  {
    // Calls for a key that has no items yet are ignored, so add an item before configuring.
    if (lists.containsKey(key))
    {
      ((Entry)lists.get(key)).delay = delay;
      ((Entry)lists.get(key)).hidden = hidden;
      ((Entry)lists.get(key)).label = label;
    }
  }

  public Hashtable lists;

  private static final class Entry
  {
    // The flag is accepted but not used; duplicates are always skipped
    public final void addItem(String item, boolean unique)
    {
      if (!items.contains(item))
      {
        items.add(item);
      }
    }

    public final void removeItem(String item)
    {
      items.remove(item);
    }

    public final Object[] getItems()
    {
      return items.toArray();
    }

    public ObjectList items;
    public String label;
    public boolean hidden;
    public int delay;

    public Entry()
    {
      items = new ObjectList();
      label = "";
      hidden = false;
      delay = 30;
    }
  }
}
