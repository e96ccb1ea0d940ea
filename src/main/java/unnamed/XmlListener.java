/*
 * Receives the start tags with attributes, the text runs and the end tags that XmlParser reports.
 */
package unnamed;

import java.util.Hashtable;

public interface XmlListener {
	public abstract void onStartTag(String tagName, Hashtable map);
	public abstract void onText(String text);
	public abstract void onEndTag();
}
