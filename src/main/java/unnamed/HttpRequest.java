/*
 * Builds a form-encoded body through addParam; run then posts it to the URL on its own thread and
 * reads the whole reply as text. An exact OK from a URL ending in /prelogin.aspx starts the chat
 * connection. Any other reply, or the fixed message used when the request throws, is shown in a
 * dialog that returns to the owner screen.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/*
 * Posts a form to the service and shows its plain-text reply; a good prelogin starts the chat session.
 */
public final class HttpRequest extends Thread
{
  private String url;
  private Screen owner;
  private StringBuffer form = new StringBuffer();

  public HttpRequest(String url, Screen owner)
  {
    this.url = url;
    this.owner = owner;
  }

  public final void addParam(String name, String value)
  {
    // Pairs are joined with '&', so nick "a b" then pw "x" give nick=a%20b&pw=x.
    if (form.length() > 0) {
      form.append('&');
    }
    form.append(name).append('=').append(encode(value));
  }

  private static String encode(String value)
  {
    StringBuffer out = new StringBuffer();
    byte[] bytes = value.getBytes();
    for (int i = 0; i < bytes.length; i++) {
      // The mask turns the signed byte into 0 to 255 so it can index the hex table; '@' (64)
      // becomes %40.
      int c = bytes[i] & 0xFF;
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.') {
        out.append((char)c);
      } else {
        out.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
      }
    }
    return out.toString();
  }

  public final void run()
  {
    String reply;
    try {
      reply = post();
    } catch (Exception e) {
      e.printStackTrace();
      reply = "Di cek disik sambungan internet hp mu utowo Sinyal GPRS mu sekarat";
    }
    // Both the URL and the exact trimmed reply must match; anything else falls through to the
    // dialog.
    if (url.endsWith("/prelogin.aspx") && "OK".equals(reply)) {
      // the account may log in: the chat session takes over from the wait popup
      ChatClient.getInstance().connect();
      return;
    }
    Buzzme.showScreen(new MessageDialog("Pesene Ki Dalang", reply, owner));
  }

  private String post() throws Exception
  {
    HttpConnection c = (HttpConnection)Connector.open(url);
    OutputStream out = null;
    InputStream in = null;
    try {
      byte[] body = form.toString().getBytes();
      c.setRequestMethod(HttpConnection.POST);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      c.setRequestProperty("Content-Length", String.valueOf(body.length));
      out = c.openOutputStream();
      out.write(body);
      out.close();
      // It is cleared after closing so the finally block does not close it a second time.
      out = null;
      in = c.openInputStream();
      StringBuffer reply = new StringBuffer();
      int ch;
      while ((ch = in.read()) != -1) {
        reply.append((char)ch);
      }
      // Each byte became one char; trimming lets a reply with a trailing newline still equal "OK"
      // in run.
      return reply.toString().trim();
    } finally {
      if (out != null) {
        out.close();
      }
      if (in != null) {
        in.close();
      }
      c.close();
    }
  }
}
