package unnamed;

public final class DropdownChoice extends DropdownField {
	public DropdownChoice(int width) {
		super("Religion:", width);
		addOption("Islam");
		addOption("Kristen");
		addOption("Katolik");
		addOption("Hindu");
		addOption("Budha");
		addOption("Lainnya");
	}
}
