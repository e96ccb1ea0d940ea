package unnamed;

public final class LevelField extends DropdownField {
	public LevelField(int width) {
		super( "Gaweane:", width);
		this.addOption( "Pelajar");
		this.addOption( "Mahasiswa");
		this.addOption( "Pegawai");
		this.addOption( "Wiraswasta");
		this.addOption( "Lainnya:");
	}
}
