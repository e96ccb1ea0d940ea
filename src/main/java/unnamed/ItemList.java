package unnamed;

public final class ItemList
  extends ChoiceList
{
  public ItemList(int width)
  {
    super(width, true);
    setScrollMode(false, 5);
    for (int i = 0; i < 9; i++) {
      addItem(AppSettings.emoticonCodes[i], AppSettings.getEmoticon(i));
    }
  }
}
