package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.TreeMap;

import org.junit.Test;

/** The stream's parser, on what a server may write: every job's replies pass through it. */
public class XmlParserTest {

  /** What the parser reports, one event a line: a start with its sorted attributes, text, an end. */
  static String parse(String xml) throws Exception {
    StringBuilder seen = new StringBuilder();
    new XmlParser(new XmlListener() {
      public void onStartTag(String name, Hashtable map) {
        // TreeMap sorts the attributes so the output does not depend on Hashtable order; a null
        // map prints nothing.
        seen.append("<").append(name).append(map == null ? "" : new TreeMap<Object, Object>(map).toString()).append("\n");
      }

      public void onText(String text) {
        // Empty text events are skipped so only real text shows up in the expected strings.
        if (text.length() > 0) {
          seen.append(text).append("\n");
        }
      }

      public void onEndTag() {
        seen.append("/\n");
      }
    }).parse(new java.io.StringReader(xml));
    return seen.toString();
  }

  @Test
  public void selfClosingTagsSlashesAndQuotes() throws Exception {
    // a space before the closing slash
    assertEquals("<a\n<item{jid=x}\n/\n<b\n/\n/\n", parse("<a><item jid=\"x\" /><b/></a>"));
    // values that begin or end with a slash, in both kinds of quotes
    assertEquals("<a\n<link{href=http://x/, rel=/up}\n/\nt\n/\n", parse("<a><link href=\"http://x/\" rel='/up'/>t</a>"));
    // a value with the other quote inside; quotes in text are kept and end nothing
    assertEquals("<a{p=it's}\nit's \"ok\"\n/\n", parse("<a p=\"it's\">it's \"ok\"</a>"));
  }
}
