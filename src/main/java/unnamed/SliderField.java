package unnamed;

public final class SliderField extends DropdownField {
	public SliderField(int width) {
		super("Build:", width);
		addOption("Kurus");
		addOption("Sedang");
		addOption("Gemuk");
	}
}
