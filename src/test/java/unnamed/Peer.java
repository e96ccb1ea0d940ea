/*
 * Peer is a second user who logs in over a TLS socket and speaks raw XMPP. The constructor creates
 * the account if it is missing, then starts a daemon thread that appends every byte read to seen.
 * It then sends the stream header and the auth query, and waits for the auth answer before sending
 * presence. Tests send stanzas with send or chat and check replies with await.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** A second user on the service stand-in: an XMPP socket over TLS that logs in and keeps what it reads. */
final class Peer {
  final String nick;
  private final Socket socket;
  private final OutputStream out;
  /**
   * Shared by the reader thread and the test thread; StringBuffer synchronizes both.
   */
  private final StringBuffer seen = new StringBuffer();

  Peer(String nick) throws Exception {
    this(nick, "kunci");
  }

  Peer(String nick, String password) throws Exception {
    this.nick = nick;
    if (Phone.service().account(nick) == null) {
      Phone.service().createAccount(nick, password);
    }
    socket = javax.net.ssl.SSLSocketFactory.getDefault().createSocket("localhost", 5223);
    out = socket.getOutputStream();
    Thread reader = new Thread(() -> {
      try {
        InputStream in = socket.getInputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
          // ISO_8859_1 maps each byte to one char, so any byte sequence decodes without error.
          seen.append(new String(b, 0, n, StandardCharsets.ISO_8859_1));
        }
      } catch (Exception e) {
        // closed
      }
    });
    reader.setDaemon(true);
    reader.start();
    send("<stream:stream to=\"im.messaging.example\" xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\">");
    send("<iq id=\"1\" type=\"set\"><query xmlns=\"jabber:iq:auth\"><username>" + nick + "</username><password>" + password + "</password><resource>t</resource></query></iq>");
    // Presence is sent only after the answer with id 1 is read, that is, after login.
    await("id=\"1\"");
    send("<presence/>");
  }

  void send(String xml) throws Exception {
    out.write(xml.getBytes(StandardCharsets.ISO_8859_1));
    out.flush();
  }

  void chat(String to, String text) throws Exception {
    send("<message to=\"" + to + "\" type=\"chat\"><body>" + text + "</body></message>");
  }

  /** Waits until what it has read holds this text, and returns all it has read. */
  String await(String text) throws InterruptedException {
    // Polls 100 times at 50 ms, about 5 s. It searches everything read since login, so text that
    // came earlier also satisfies a later await.
    for (int i = 0; i < 100; i++) {
      if (seen.indexOf(text) >= 0) {
        return seen.toString();
      }
      Thread.sleep(50);
    }
    throw new AssertionError(nick + " never read " + text + "; read " + seen);
  }

  void close() throws Exception {
    socket.close();
  }
}
