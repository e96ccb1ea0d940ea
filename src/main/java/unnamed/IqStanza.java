/*
 * Builds and reads IQ stanzas as XmlNode trees whose tag name is always iq. The three-argument
 * constructor sets the id and type attributes and appends one query child carrying the given
 * xmlns. getQueryNamespace finds that child again in a parsed stanza and caches it in
 * queryElement.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class IqStanza extends XmlNode
{

    public XmlNode queryElement;

    public IqStanza(XmlNode parent, Hashtable attributes)
    {
        super(parent, attributes);
    }

    public IqStanza()
    {
        super((XmlNode)null, (Hashtable)null);
    }

    public IqStanza(String id, String type, String namespace)
    {
        this();
        setId(id);
        setType(type);
        setQuery(namespace);
    }

    public final void setTo(String to)
    {
        super.setAttribute("to", to);
    }

    private void setType(String type)
    {
        super.setAttribute("type", type);
    }

    private void setId(String id)
    {
        super.setAttribute("id", id);
    }

    public final String getId()
    {
        return super.getAttribute("id");
    }

    public final Contact getFrom()
    {
        return new Contact(super.getAttribute("from"));
    }

    private void setQuery(String namespace){
           // queryElement doubles as the guard, so only the first call adds a query child, and
           // later namespaces are ignored.
           if (this.queryElement == null) {
            this.queryElement = new XmlNode("query");
            this.queryElement.setAttribute("xmlns", namespace);
            this.appendChild(this.queryElement);
        }
    }

    public final String getQueryNamespace()
    {
        Vector childList = new Vector();
        if ((childList = super.children) != null) {
            Enumeration elements = childList.elements();

            while (elements.hasMoreElements()) {
                // queryElement takes each child in turn and is left on the first query child, or
                // reset to null when none exists; when there are no children it is left unchanged.
                this.queryElement = (XmlNode)elements.nextElement();
                if (this.queryElement.getTagName().equals("query")) {
                    return this.queryElement.getAttribute("xmlns");
                }
            }

            this.queryElement = null;
            return null;
        } else {
            return null;
        }
    }

    public final String getTagName()
    {
        return "iq";
    }
}
