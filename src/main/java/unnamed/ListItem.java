/*
 * Abstract widget base for list rows that can report a text label.
 */
package unnamed;

public abstract class ListItem extends Widget {

 public ListItem() {
 }

 public abstract String getLabel();
}
