/*
 * A dropdown labelled Skin: holding four fixed options, added in the order listed.
 */
package unnamed;

public final class SkinChoice extends DropdownField {
   public SkinChoice(int width) {
      super("Skin:", width);
      this.addOption("Putih");
      this.addOption("Hitam manis");
      this.addOption("Coklat");
      this.addOption("Kuning langsat");
   }
}
