/*
 * A dropdown labelled Hair with five fixed options, in this order.
 */
package unnamed;

public final class HairChoice extends DropdownField {
	public HairChoice(int width) {
		super("Hair:", width);
		addOption("Lurus");
		addOption("Ikal");
		addOption("Keriting");
		addOption("Cepak");
		addOption("Botak");
	}
}
