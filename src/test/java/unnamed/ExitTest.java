/*
 * Checks that SOFT_RIGHT on the main menu ends the MIDlet: Buzzme's instance is current before and
 * no longer current 500 ms later.
 */
package unnamed;

import static org.junit.Assert.*;

import com.dream.buzzme2.Buzzme;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** "Metu" ends the MIDlet. */
public class ExitTest {
  @Test
  public void metuEndsTheMidlet() throws Exception {
    Phone.mainMenu();
    assertSame(Buzzme.instance, MIDletBridge.getCurrentMIDlet());
    Phone.press(Phone.SOFT_RIGHT);
    Thread.sleep(500);
    assertNotSame(Buzzme.instance, MIDletBridge.getCurrentMIDlet());
  }
}
