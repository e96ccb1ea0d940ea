/*
 * Dropdown labelled "Status:" offering two fixed options in the order added.
 */
package unnamed;

public final class StatusChoice extends DropdownField
{
  public StatusChoice(int width)
  {
    super("Status:", width);
    addOption("Single");
    addOption("Berpasangan");
  }
}
