package unnamed;

public final class ItemListScreen extends InputField {

 public ItemListScreen(int width, int itemHeight) {
  super(width, itemHeight);
 }

 public final String getSelectedText() {
  return getTextAt(selectedIndex);
 }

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

 public final void handleAction(int key, int state) {
  if (items.size == 0) {
   return;
  }
  ListItem item = (ListItem) items.get(selectedIndex);
  if (state == 8) {
   if (actionListener != null) {
    actionListener.onAction(this, item.getLabel());
   }
  } else {
   super.handleAction(key, state);
   return;
  }
 }
}
