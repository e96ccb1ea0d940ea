package unnamed;

/*
 * Hands what the XMPP stream reads on to the chat client.
 */
public final class StreamHandler
{
    public ChatClient client;

    public final void onStreamStart()
    {
        if (client != null) {
            client.login();
        }
    }

    public final void onStanza(XmlNode stanza)
    {
        if (client != null) {
            client.onReceive(stanza);
        }
    }

    public final void onError(Exception e)
    {
        if (client != null) {
            client.onError(e);
        }
    }

    public final void onClose()
    {
    }
}
