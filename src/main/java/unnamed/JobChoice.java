/*
 * Dropdown labelled "Gaweane:" offering five fixed options in the order added.
 */
package unnamed;

public final class JobChoice extends DropdownField {
	public JobChoice(int width) {
		super( "Gaweane:", width);
		this.addOption( "Pelajar");
		this.addOption( "Mahasiswa");
		this.addOption( "Pegawai");
		this.addOption( "Wiraswasta");
		this.addOption( "Lainnya:");
	}
}
