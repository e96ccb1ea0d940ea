package unnamed;

/*
 * A celebrity ("Artis"): the account's nickname, the room and the name shown.
 */
public final class ArtistEntry
{
  public String nickname;
  public String room;
  public String displayName;

  public ArtistEntry(String nickname, String room, String displayName)
  {
    this.nickname = nickname;
    this.room = room;
    this.displayName = displayName;
  }
}
