/*
 * Stand-in for the phone's SMS, ahead of microemu-jsr-120's do-nothing Connection on the class path.
 * "sms://NUMBER" sends text messages to the service stand-in's SMS centre; "sms://:PORT" receives
 * the messages the centre sends to that port. The centre listens on TCP port 5550 of this machine;
 * the phone's own number is the system property phone.number.
 * Lines on the wire: "SEND from to text", "LISTEN number port", and from the centre "MSG from text",
 * with each text in Base64.
 */
package org.microemu.cldc.sms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
  static final int CENTRE_PORT = 5550;

  /** A text message. */
  static final class Text implements TextMessage {
    String address;
    String text;
    final Date time = new Date();

    public String getAddress() {
      return address;
    }

    public void setAddress(String address) {
      this.address = address;
    }

    public Date getTimestamp() {
      return time;
    }

    public String getPayloadText() {
      return text;
    }

    public void setPayloadText(String text) {
      this.text = text;
    }
  }

  private String address;
  private Socket socket;
  private volatile boolean closed;
  private MessageListener listener;
  private final LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

  public javax.microedition.io.Connection open(String name) throws IOException {
    Connection c = new Connection();
    c.address = name;
    if (name.startsWith("sms://:")) {
      c.listen(name.substring("sms://:".length()));
    }
    return c;
  }

  static String number() {
    return System.getProperty("phone.number", "+628120000001");
  }

  private static String b64(String text) {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1));
  }

  /** Reads what the centre sends to the port, connecting again until the centre is up. */
  private void listen(final String port) {
    Thread t = new Thread(() -> {
      while (!closed) {
        try (Socket s = new Socket("localhost", CENTRE_PORT)) {
          socket = s;
          s.getOutputStream().write(("LISTEN " + number() + " " + port + "\n").getBytes(StandardCharsets.ISO_8859_1));
          BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
          for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.split(" ");
            Text m = new Text();
            m.address = "sms://" + f[1];
            m.text = new String(Base64.getDecoder().decode(f[2]), StandardCharsets.ISO_8859_1);
            inbox.add(m);
            if (listener != null) {
              listener.notifyIncomingMessage(this);
            }
          }
        } catch (IOException e) {
          // the centre is not up yet, or went away
        }
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "sms-listen-" + port);
    t.setDaemon(true);
    t.start();
  }

  public Message newMessage(String type) {
    return newMessage(type, address);
  }

  public Message newMessage(String type, String to) {
    Text m = new Text();
    m.address = to;
    return m;
  }

  public int numberOfSegments(Message m) {
    return 1;
  }

  public Message receive() throws IOException {
    try {
      return inbox.take();
    } catch (InterruptedException e) {
      throw new java.io.InterruptedIOException();
    }
  }

  public void send(Message m) throws IOException {
    String to = m.getAddress().substring("sms://".length());
    try (Socket s = new Socket("localhost", CENTRE_PORT)) {
      OutputStream out = s.getOutputStream();
      out.write(("SEND " + number() + " " + to + " " + b64(((TextMessage) m).getPayloadText()) + "\n").getBytes(StandardCharsets.ISO_8859_1));
      out.flush();
      if (s.getInputStream().read() != '+') {
        throw new IOException("not sent");
      }
    }
  }

  public void setMessageListener(MessageListener l) {
    listener = l;
  }

  public void close() throws IOException {
    closed = true;
    if (socket != null) {
      socket.close();
    }
  }
}
