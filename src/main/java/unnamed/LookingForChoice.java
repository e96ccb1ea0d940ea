package unnamed;

public final class LookingForChoice extends DropdownField {
	public LookingForChoice(int width) {
		super("Looking for:", width);
		addOption("Pria");
		addOption("Wanita");
	}
}
