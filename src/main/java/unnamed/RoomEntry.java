/*
 * Plain data record for a chat room's name, owner, topic and access flags.
 */
package unnamed;

public final class RoomEntry {
	public String name, owner, topic;
	public boolean hasPassword, isMember;
}
