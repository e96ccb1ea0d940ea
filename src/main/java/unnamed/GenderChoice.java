/*
 * A dropdown labelled Sex with the two options Pria and Wanita.
 */
package unnamed;

public final class GenderChoice extends DropdownField {
	public GenderChoice(int width) {
		super("Sex:", width);
		addOption("Pria");
		addOption("Wanita");
	}
}
