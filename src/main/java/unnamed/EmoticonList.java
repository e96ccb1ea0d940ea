/*
 * Choice list of the first nine emoticon codes, each shown beside its AppSettings emoticon image.
 */
package unnamed;

public final class EmoticonList
  extends ChoiceList
{
  public EmoticonList(int width)
  {
    super(width, true);
    setScrollMode(false, 5);
    for (int i = 0; i < 9; i++) {
      addItem(AppSettings.emoticonCodes[i], AppSettings.getEmoticon(i));
    }
  }
}
