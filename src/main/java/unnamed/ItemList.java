/*
 * List of ListItems, read back by their label text.
 */
package unnamed;

public final class ItemList extends WidgetList {

 public ItemList(int width, int height) {
  super(width, height);
 }

 public final String getSelectedText() {
  return getTextAt(selectedIndex);
 }

 /**
  * An out-of-range index and an item that is not a ListItem both give null.
  */
 public final String getTextAt(int i) {
  if (i < 0 || i >= items.size) {
   return null;
  }
  try {
   return ((ListItem) items.get(i)).getLabel();
  } catch (Exception exception) {
   return null;
  }
 }

 public final void onPress(int key, int state) {
  if (items.size == 0) {
   return;
  }
  ListItem item = (ListItem) items.get(selectedIndex);
  // State 8 hands the selected label to commandHandler and other states go to WidgetList. An empty
  // list ignores every press.
  if (state == 8) {
   if (commandHandler != null) {
    commandHandler.onCommand(this, item.getLabel());
   }
  } else {
   super.onPress(key, state);
   return;
  }
 }
}
