/*
 * Builds and reads presence stanzas as XmlNode trees tagged presence, with a from attribute preset
 * to the user's nickname at the server host. The setters for status, show and priority each append
 * a new child element, and getStatus reads back the text of the first status child.
 */
package unnamed;

import java.util.Hashtable;

public final class PresenceStanza extends XmlNode
{
    public PresenceStanza(XmlNode parent, Hashtable attributes)
    {
        super(parent, attributes);
    }

    public PresenceStanza()
    {
        super((XmlNode)null, (Hashtable)null);
        super.setAttribute("from", AppSettings.nickname + '@' + ChatClient.serverHost);
    }

    public final void setType(String type)
    {
        super.setAttribute("type", type);
    }

    public final void setFrom(String from)
    {
        super.setAttribute("from", from);
    }

    public final void setTo(String to)
    {
        super.setAttribute("to", to);
    }

    public final void setStatus(String status)
    {
        // Each call appends another element rather than replacing one, so calling it twice leaves
        // two status children and getStatus returns the first.
        final XmlNode node = new XmlNode("status");
        node.appendText(status);
        this.appendChild(node);
    }

    public final void setShow(String show)
    {
        XmlNode node = new XmlNode("show");
        node.appendText(show);
        this.appendChild(node);
    }

    public final void setPriority(String priority)
    {
        final XmlNode node = new XmlNode("priority");
        node.appendText(priority);
        this.appendChild(node);
    }

    public final String getTagName()
    {
        return "presence";
    }

    public final String getStatus(){
        return this.findChildText("status");
    }

    private String findChildText(String tagName)
    {
        // Returns null both when there are no children and when no child has the tag.
        if (this.children == null) {
            return null;
        } else {
            for (int i = 0; i < this.children.size(); ++i) {
                XmlNode child;
                if ((child = (XmlNode)this.children.elementAt(i)).getTagName().equals(tagName)) {
                    return child.getText();
                }
            }

            return null;
        }
    }
}
