/*
 * Mutable XML element tree whose nodes hold a tag name, an optional attribute table, accumulated
 * text and child nodes. toString writes a node and its subtree as markup. It emits the open tag
 * with escaped attribute values, then the escaped text, then each child in insertion order, then
 * the close tag. Text therefore always comes before child elements.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XmlNode
{
  public XmlNode parent;
  public Hashtable attributes;
  private String tagName;
  /**
   * Null until the first appendChild.
   */
  public Vector children = null;
  public String text = "";
  
  public XmlNode()
  {
    this("unknown", null, null);
  }
  
  public XmlNode(XmlNode parent, Hashtable attributes)
  {
    this("unknown", parent, attributes);
  }
  
  public XmlNode(String tagName, XmlNode parent, Hashtable attributes)
  {
    this.parent = parent;
    this.attributes = attributes;
    this.tagName = tagName;
  }
  
  public XmlNode(String tagName)
  {
    this(tagName, null, null);
  }
  
  public final void appendChild(XmlNode child)
  {
    if (children == null) {
      children = new Vector();
    }
    children.addElement(child);
  }
  
  public final void appendText(String text)
  {
    this.text = (this.text + text);
  }
  
  /**
   * Returns the first child with that tag name, or null when none matches or no child was ever
   * added.
   */
  public final XmlNode getChild(String tagName)
  {
    if (children != null)
    {
      XmlNode el = null;
      for (int i = 0; i < children.size(); i++) {
        if ((el = (XmlNode)children.elementAt(i)).getTagName().equals(tagName)) {
          return el;
        }
      }
    }
    return null;
  }
  
  /**
   * Uses the platform default character encoding.
   */
  public final byte[] toBytes()
  {
    return toString().getBytes();
  }
  
  /**
   * Gives "" only when the public text field has been set to null.
   */
  public final String getText()
  {
    String text = "";
    if (this.text != null) {
      return this.text.toString();
    }
    return text;
  }
  
  /**
   * A missing table and a missing key both give "", the same as an empty value.
   */
  public final String getAttribute(String name)
  {
    if (attributes == null) {
      return "";
    }
    String val = (String)attributes.get(name);
    if (val == null) {
      return "";
    }
    return val;
  }
  
  /**
   * A null name or value is ignored rather than stored.
   */
  public final void setAttribute(String name, String val)
  {
    if ((name == null) || (val == null)) {
      return;
    }
    if (attributes == null) {
      attributes = new Hashtable();
    }
    attributes.put(name, val);
  }
  
  /**
   * Replaces the five markup characters, so a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. Null and
   * empty input give "".
   */
  public static String escape(String text)
  {
    if (text == null) {
      return "";
    }
    if (text.length() == 0) {
      return "";
    }
    char toks = '\000';
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      switch (toks = text.charAt(i))
      {
      case '<': 
        result.append("&lt;");
        break;
      case '>': 
        result.append("&gt;");
        break;
      case '&': 
        result.append("&amp;");
        break;
      case '\'': 
        result.append("&apos;");
        break;
      case '"': 
        result.append("&quot;");
        break;
      default: 
        result.append(toks);
      }
    }
    return result.toString();
  }
  
  public String toString()
  {
    String openTag = openTag();
    StringBuffer result = new StringBuffer(openTag);
    if (text != null) {
      result.append(escape(text));
    }
    if (children != null)
    {
      Enumeration e = children.elements();
      while (e.hasMoreElements())
      {
        XmlNode el = (XmlNode)e.nextElement();
        String el_str = el.toString();
        result.append(el_str);
      }
    }
    result.append(closeTag());
    return result.toString();
  }
  
  /**
   * Order follows the Hashtable's enumeration, not insertion, and keys are written unescaped. A
   * null attributes table throws, so openTag checks it first.
   */
  public final void appendAttributes(StringBuffer result)
  {
    String v = null;
    String k = null;
    
    Enumeration e = attributes.keys();
    while (e.hasMoreElements())
    {
      k = (String)e.nextElement();
      v = (String)attributes.get(k);
      result.append(' ');
      result.append(k);
      result.append("=\"");
      result.append(escape(v));
      result.append('"');
    }
  }
  
  /**
   * A node msg with attribute to=a gives <msg to="a">.
   */
  public final String openTag()
  {
    StringBuffer result = null;
    try
    {
      (result = new StringBuffer("<")).append(getTagName());
      if (attributes != null) {
        appendAttributes(result);
      }
      result.append('>');
    }
    catch (RuntimeException ex)
    {
      ex.printStackTrace();
    }
    return result.toString();
  }
  
  public final String closeTag()
  {
    StringBuffer result = new StringBuffer("</");
    result.append(getTagName());
    result.append('>');
    return result.toString();
  }
  
  /**
   * Not final, so a subclass can supply the name used in both tags.
   */
  public String getTagName()
  {
    return tagName;
  }
}
