/*
 * Runs an XMPP client stream over a NetworkConnection, and the constructor writes the opening
 * stream header. setListener attaches a ChatClient to the StreamHandler and starts a thread that
 * runs XmlParser over the input. Parser callbacks build XmlNode trees, with message, iq and
 * presence elements as typed subclasses, and each completed top-level element goes to the
 * handler's onStanza. close sends the closing tag, closes both streams and notifies the handler.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Hashtable;

public final class XmppStream implements XmlListener, Runnable {
   private OutputStream output;
   private InputStream input;
   private StreamHandler listener = new StreamHandler();
   private XmlNode currentStanza;


   public final void run() {
      try {
         // Blocks on the reader thread until parsing ends. A normal end of input is reported to
         // the handler as an error too, so onError follows either an end of input or an exception.
         InputStreamReader reader = new InputStreamReader(this.input);
         XmlParser parser = new XmlParser(this);
         parser.parse(reader);
         this.listener.onError(new IOException("stream closed"));
      } catch (Exception e) {
         e.printStackTrace();
         this.listener.onError(e);
      }

   }

   public final void close() {
      // Detaches the client first. The closing tag is best effort: both streams are closed and
      // onClose is called even if writing it fails.
      this.listener.client = null;

      try {
         this.sendString("</stream:stream>");
      } catch (IOException e) {
         ;
      } finally {
         try {
            this.input.close();
            this.output.close();
         } catch (IOException e) {
            ;
         }
         this.listener.onClose();
      }

   }

   private void send(byte[] data) throws IOException {
      this.output.write(data);
      // Flushes after every write so each stanza is sent at once.
      this.output.flush();
   }

   private void sendString(String data) throws IOException {
      // Uses the platform default encoding.
      this.send(data.getBytes());
   }

   public final void send(XmlNode stanza) throws IOException {
      this.send(stanza.toBytes());
   }

   public final void setListener(ChatClient listener) {
      this.listener.client = listener;
      // Each call starts another reader thread on this stream.
      new Thread(this).start();
   }

   public final void onStartTag(String name, Hashtable attributes) {
      // The root stream element is not turned into a node, so currentStanza is null at stream
      // level and every direct child begins a new top-level stanza.
      if(name.equals("stream:stream")) {
         this.listener.onStreamStart();
      } else if(name.equals("message")) {
         // The three stanza kinds get typed node classes; anything else, including their children,
         // becomes a plain XmlNode linked to the enclosing node.
         this.currentStanza = new MessagePacket(this.currentStanza, attributes);
      } else if(name.equals("iq")) {
         this.currentStanza = new IqStanza(this.currentStanza, attributes);
      } else if(name.equals("presence")) {
         this.currentStanza = new PresenceStanza(this.currentStanza, attributes);
      } else {
         this.currentStanza = new XmlNode(name, this.currentStanza, attributes);
      }
   }

   public final void onText(String text) {
      // Text between stanzas, with no open node, is dropped.
      if(this.currentStanza != null) {
         this.currentStanza.appendText(text);
      }

   }

   public final void onEndTag() {
      // An end tag with no open node, such as the closing stream tag, is ignored.
      if(this.currentStanza == null) {
         return;
      }

      XmlNode parent = this.currentStanza.parent;
      // A finished node without a parent is a whole stanza and goes to the handler; a child is
      // attached to its parent. Either way the cursor then moves up one level.
      if(parent == null) {
         this.listener.onStanza(this.currentStanza);
      } else {
         parent.appendChild(this.currentStanza);
      }

      this.currentStanza = parent;
   }

   public XmppStream(NetworkConnection conn) throws IOException {
      // No client is given, so no reader thread starts until setListener.
      this(conn, (ChatClient)null);
   }

   private XmppStream(NetworkConnection connection, ChatClient client) throws IOException {
      if(client != null) {
         this.setListener(client);
      }
      this.output = connection.getOutputStream();
      this.input = connection.getInputStream();
      // open the stream; once a listener is set, incoming stanzas are read on a separate thread
      StringBuffer header = new StringBuffer("<stream:stream to=\"");
      // The to attribute is the connection's host.
      header.append(connection.host);
      header.append("\" xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\">");
      this.output.write(header.toString().getBytes());
      this.output.flush();

   }
}
