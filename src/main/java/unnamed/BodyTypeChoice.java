/*
 * A dropdown labelled Body: holding five fixed options, added in the order listed.
 */
package unnamed;

public final class BodyTypeChoice extends DropdownField {
   public BodyTypeChoice(int width) {
      super("Body:", width);
      this.addOption("Kurus");
      this.addOption("Proporsional");
      this.addOption("Langsing");
      this.addOption("Athletis");
      this.addOption("Chubby");
   }
}
