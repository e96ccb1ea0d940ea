package unnamed;

public final class PurposeChoice extends DropdownField {

 public PurposeChoice(int width) {
  super("Purpose:", width);
  addOption("Cari temen");
  addOption("Cari pasangan");
  addOption("Just 4 Fun");
  addOption("Lainnya");
 }
}
