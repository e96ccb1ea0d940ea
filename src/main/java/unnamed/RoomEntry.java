package unnamed;

public final class RoomEntry {
	public String name, group, status;
	public boolean online, blocked;
}
