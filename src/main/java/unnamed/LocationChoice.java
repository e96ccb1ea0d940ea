/*
 * Builds a dropdown labelled "Location:" that holds a fixed list of region names. The order of the
 * addOption calls sets each name's position in the field, so adding or reordering entries shifts
 * the positions of every later option.
 */
package unnamed;

public final class LocationChoice extends DropdownField {

 public LocationChoice(int width) {
  super("Location:", width);
  addOption("Bali");
  addOption("Banten");
  addOption("Bengkulu");
  addOption("DIY");
  addOption("DKI Jakarta");
  addOption("Gorontalo");
  addOption("Jambi");
  addOption("Jabar");
  addOption("Jateng");
  addOption("Jatim");
  addOption("Kalbar");
  addOption("Kalsel");
  addOption("Kalteng");
  addOption("Kaltim");
  addOption("Bangk.&Bel.");
  addOption("Kep.Riau");
  addOption("Lampung");
  addOption("Maluku");
  addOption("Maluku Utr.");
  addOption("NAD");
  addOption("NTB");
  addOption("NTT");
  addOption("Papua");
  addOption("PapuaBarat");
  addOption("Riau");
  addOption("Sulbar");
  addOption("Sulsel");
  addOption("Sulteng");
  addOption("Sultenggr");
  addOption("Sulut");
  addOption("Sumbar");
  addOption("Sumsel");
  addOption("Sumut");
 }
}
