/*
 * Edits a date as dd-mm-yyyy text in a numeric EditField: setDate formats a Date into that text,
 * and getTime reads the text's digits back into milliseconds.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/*
 * Date entry as dd-mm-yyyy on the number keys. Mode 1 starts at today.
 */
public final class DateField extends EditField
{
  public DateField(String label, int width, int mode)
  {
    super(label, width, true, 10);
    setNumeric();
    if (mode == 1) {
      setDate(new Date());
    }
  }

  public final void setDate(Date date)
  {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    // Calendar.MONTH counts from 0, hence the + 1, so month index 2 with day 5 gives 05-03-. The
    // year is not padded, so a year under 1000 gives fewer than eight digits and getTime then
    // returns 0.
    setText(two(c.get(Calendar.DAY_OF_MONTH)) + '-' + two(c.get(Calendar.MONTH) + 1) + '-' + c.get(Calendar.YEAR));
  }

  private static String two(int n)
  {
    return n < 10 ? "0" + n : String.valueOf(n);
  }

  /** The date in milliseconds, or 0 when the field holds no whole date. */
  public final long getTime()
  {
    StringBuffer digits = new StringBuffer();
    // Only digits are kept, so the dashes or any other separators don't matter; eight digits are
    // read as ddmmyyyy.
    for (int i = 0; i < text.length(); i++) {
      if (Character.isDigit(text.charAt(i))) {
        digits.append(text.charAt(i));
      }
    }
    if (digits.length() != 8) {
      return 0;
    }
    String d = digits.toString();
    Calendar c = Calendar.getInstance();
    // Starting from Date(0) instead of now fixes the hour, minute and second, so the same date
    // always gives the same value.
    c.setTime(new Date(0));
    // Calendar.getInstance is lenient by default, so a day of 32 or a month of 13 rolls over into
    // a later date and is not rejected.
    c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(d.substring(0, 2)));
    c.set(Calendar.MONTH, Integer.parseInt(d.substring(2, 4)) - 1);
    c.set(Calendar.YEAR, Integer.parseInt(d.substring(4)));
    return c.getTime().getTime();
  }
}
