package unnamed;

public final class PurposeScreen extends DropdownField {

 public PurposeScreen(int x) {
  super("Purpose:", x);
  addOption("Cari temen");
  addOption("Cari pasangan");
  addOption("Just 4 Fun");
  addOption("Lainnya");
 }
}
