/*
 * Age field offering five fixed age bands; the first added option starts selected.
 */
package unnamed;

public final class AgeDropdown extends DropdownField {
		public AgeDropdown(int width) {
			super("Age:", width);
			addOption(" < 14");
			addOption("14 - 21");
			addOption("22 - 30");
			addOption("31 - 40");
			addOption(" > 41");
		}
}
