/*
 * An XmlNode whose tag name is message. setSubject and addBody each append a new child element, so
 * calling either twice gives two subject or two body elements, in call order.
 */
package unnamed;

import java.util.Hashtable;

public final class MessagePacket extends XmlNode
{
    public MessagePacket()
    {
        super((XmlNode)null, (Hashtable)null);
    }

    public MessagePacket(XmlNode parent, Hashtable attributes)
    {
        super(parent, attributes);
    }

    /** Adds a body holding the given content, such as a styled span. */
    public final void addBody(XmlNode content)
    {
        XmlNode body = new XmlNode("body");
        body.appendChild(content);
        this.appendChild(body);
    }

    public final void setSubject(String text)
    {
        XmlNode subject = new XmlNode("subject");
        subject.appendText(text);
        this.appendChild(subject);
    }

    public final String getTagName()
    {
        return "message";
    }
}
