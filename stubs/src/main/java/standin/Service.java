/*
 * Stand-in for the i-room chat service, whose servers can't be had.
 * One Java SE program answers what the MIDlet sends, from an in-memory store:
 *  - the legacy XMPP stream over TLS from the start on port 5223 (no SASL) with jabber:iq:auth and the
 *    tykom:iq:* namespaces that ChatClient sends;
 *    and the multi-user chat subset it uses (rooms at room@conference.H, owner tools, kick and ban);
 *  - blogs with comments, ten to a page; a picture is cropped as the upload asks and goes back
 *    in the client's base64 (A-Z a-z 0-9 + _, no padding);
 *  - photo albums, five to a page, with averaged ratings and the album limit of the welcome
 *    (maxphoto); another user's photo costs 50 points to view;
 *  - profiles and dating. Recommended matches are the other accounts whose profile has the sex,
 *    the age range and the location of the criteria. Top users are ranked by their number of
 *    friends, most first, then by nickname;
 *  - announcements: the events and the content lists come from data.txt; new members are the
 *    accounts by registration, newest first; popular users are ranked by the comments their
 *    blogs got plus the ratings their photos got, most first, then by nickname. A free download
 *    is recorded; a paid one is billing and answers unpaid, unless the stand-in's own call pay
 *    has marked it paid;
 *  - HTTPS /prelogin.aspx on port 443, and /plugins/register/action on port 9090: renewing (a=a)
 *    and buying points (a=p) are billing, answered unpaid and changing nothing unless the
 *    stand-in's own call pay(nick, "renew" or "points") has marked them paid; an invite (a=i)
 *    is recorded and the friend's SMS goes to the SMS centre's outbox;
 *  - the SMS centre for the short code 5550 on TCP port 5550: "REGISTRATION nick pass" makes an
 *    account when the login form would take the nick (letters, digits, underscore), "REGMSISDN
 *    nick pass" records the sender's number; each is answered by an SMS to port 4766 (the wire is
 *    described in stubs' org.microemu.cldc.sms.Connection).
 * Every answer is computed from the store and the request. What the client can't create
 * (the celebrities, the help-desk account) comes from data.txt beside this class. Accounts are
 * made by the stand-in's own call, createAccount; each gets 30 days from its registration.
 * TLS uses the stand-in's own self-signed certificate, tls.p12 beside this class (password
 * "standin"), for the service's host names; the phone is given it as its trust store.
 * Per the client's help text, another user's profile and an offline invite cost 50 points each;
 * only the stand-in's own call, addPoints, adds points.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public final class Service {
  public static final String HOST = "im.messaging.example";
  static final long DAY = 24L * 60 * 60 * 1000;

  /** An account in the store. */
  public static final class Account {
    public final String nick;
    public String password;
    public String msisdn = "";
    public long registered;
    public long expires;
    public int points;
    public int sex;
    public final List<String> friends = new ArrayList<>();
    /** Who asked to be this account's friend. */
    public final List<String> askedBy = new ArrayList<>();
    /** Offline invites waiting for this account: {from, note}. */
    public final List<String[]> invites = new ArrayList<>();
    /** Profile fields by their wire names (sex, location, ...); indices as the client's forms send them. */
    public final Map<String, String> profile = new HashMap<>();
    /** Dating criteria by their wire names, as indices. */
    public final Map<String, String> criteria = new HashMap<>();
    /** The photo shown on the profile, or 0. */
    public int profilePhoto;

    Account(String nick, String password, long now) {
      this.nick = nick;
      this.password = password;
      this.registered = now;
      this.expires = now + 30 * DAY;
    }
  }

  /** A chat room. Joining a room that doesn't exist makes it, owned by the one who joins. */
  public static final class Room {
    public final String name;
    public final String owner;
    public String secret = "";
    public boolean passwordProtected;
    public int maxUsers = 30;
    public String topic = "";
    public final Map<String, Session> occupants = new LinkedHashMap<>();
    public final List<String> outcasts = new ArrayList<>();

    Room(String name, String owner) {
      this.name = name;
      this.owner = owner;
    }
  }

  /** A blog post; comments are {from, date, text}. */
  public static final class Post {
    public final int id;
    public final String owner;
    public String title;
    public String text;
    public long date;
    public byte[] image;
    public final List<String[]> comments = new ArrayList<>();

    Post(int id, String owner) {
      this.id = id;
      this.owner = owner;
    }
  }

  /** A photo in an album; ratings are 1 to 5. */
  public static final class Photo {
    public final int id;
    public final String owner;
    public String title;
    public String desc;
    public byte[] image;
    public final List<Integer> ratings = new ArrayList<>();

    Photo(int id, String owner) {
      this.id = id;
      this.owner = owner;
    }

    int rate() {
      int sum = 0;
      for (int r : ratings) {
        sum += r;
      }
      return ratings.isEmpty() ? 0 : Math.round((float) sum / ratings.size());
    }
  }

  /** A parsed XML element, as the stream reader builds it. */
  static final class El {
    final String name;
    final Map<String, String> attrs = new LinkedHashMap<>();
    final List<El> kids = new ArrayList<>();
    final StringBuilder text = new StringBuilder();

    El(String name) {
      this.name = name;
    }

    String attr(String key) {
      String v = attrs.get(key);
      return v == null ? "" : v;
    }

    El kid(String n) {
      for (El e : kids) {
        if (e.name.equals(n)) {
          return e;
        }
      }
      return null;
    }

    String kidText(String n) {
      El e = kid(n);
      return e == null ? "" : e.text.toString();
    }
  }

  /** One client connection. */
  final class Session implements Runnable {
    final Socket socket;
    final OutputStream out;
    String nick;
    boolean available;
    String status = "";

    Session(Socket socket) throws IOException {
      this.socket = socket;
      this.out = socket.getOutputStream();
    }

    synchronized void send(String xml) {
      try {
        out.write(xml.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
      } catch (IOException e) {
        close();
      }
    }

    void close() {
      try {
        socket.close();
      } catch (IOException e) {
        // already closed
      }
    }

    public void run() {
      try {
        // The stream is read as ISO-8859-1, while XMPP puts UTF-8 on the wire, so a non-ASCII
        // character sent as UTF-8 reaches the store as one character per byte. Text and attribute
        // values still go back out as ASCII, because esc writes anything above 126 as a character
        // reference.
        XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(socket.getInputStream(), "ISO-8859-1");
        List<El> open = new ArrayList<>();
        while (r.hasNext()) {
          int ev = r.next();
          if (ev == XMLStreamConstants.START_ELEMENT) {
            String name = r.getPrefix() == null || r.getPrefix().isEmpty() ? r.getLocalName() : r.getPrefix() + ":" + r.getLocalName();
            if (name.equals("stream:stream")) {
              send("<stream:stream from=\"" + HOST + "\" id=\"s" + System.nanoTime() + "\" xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\">");
              continue;
            }
            El e = new El(name);
            for (int i = 0; i < r.getAttributeCount(); i++) {
              e.attrs.put(r.getAttributeLocalName(i), r.getAttributeValue(i));
            }
            for (int i = 0; i < r.getNamespaceCount(); i++) {
              if (r.getNamespacePrefix(i) == null || r.getNamespacePrefix(i).isEmpty()) {
                e.attrs.put("xmlns", r.getNamespaceURI(i));
              }
            }
            if (!open.isEmpty()) {
              open.get(open.size() - 1).kids.add(e);
            }
            open.add(e);
          } else if (ev == XMLStreamConstants.CHARACTERS && !open.isEmpty()) {
            open.get(open.size() - 1).text.append(r.getText());
          } else if (ev == XMLStreamConstants.END_ELEMENT) {
            if (open.isEmpty()) {
              break;
            }
            El e = open.remove(open.size() - 1);
            if (open.isEmpty()) {
              stanza(this, e);
            }
          }
        }
      } catch (Exception e) {
        // the client went away
      } finally {
        gone(this);
        close();
      }
    }
  }

  private final int xmppPort;
  private final int httpPort;
  private int registerPort = 9090;
  private int smsPort = 5550;
  private ServerSocket sms;
  /** Phones listening for SMS: {number, port, socket}. */
  final List<Object[]> phones = new CopyOnWriteArrayList<>();
  /** Every SMS the centre sent: {to, text}. */
  public final List<String[]> outbox = new CopyOnWriteArrayList<>();
  /** Invitations made by HTTP: {nick, phone}. */
  public final List<String[]> invitations = new ArrayList<>();
  private ServerSocket xmpp;
  private HttpsServer http;
  private HttpsServer register;
  final Map<String, Account> accounts = new LinkedHashMap<>();
  final List<Session> sessions = new CopyOnWriteArrayList<>();
  final List<String[]> celebrities = new ArrayList<>();
  final Map<String, Room> rooms = new LinkedHashMap<>();
  final List<String[]> events = new ArrayList<>();
  /** {free or paid, list, title, sms code, text} */
  final List<String[]> contents = new ArrayList<>();
  /** Downloads made, as "nick code"; and the paid ones allowed, the same way. */
  public final List<String> downloads = new ArrayList<>();
  final List<String> paid = new ArrayList<>();
  final List<Post> posts = new ArrayList<>();
  final List<Photo> photos = new ArrayList<>();
  static final int MAX_PHOTOS = 5;
  int lastId;
  String helpdesk;
  static final int PRICE = 50;

  public Service(int xmppPort, int httpPort) {
    this.xmppPort = xmppPort;
    this.httpPort = httpPort;
    loadData();
  }

  public static void main(String[] args) throws Exception {
    Service s = new Service(5223, 443);
    s.start();
    for (int i = 0; i + 1 < args.length; i += 2) {
      s.createAccount(args[i], args[i + 1]);
    }
    System.out.println("i-room stand-in up; accounts: " + s.accounts.keySet());
  }

  public void start() throws Exception {
    SSLContext tls = SSLContext.getInstance("TLS");
    java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
    keys.load(Service.class.getResourceAsStream("tls.p12"), "standin".toCharArray());
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, "standin".toCharArray());
    tls.init(kmf.getKeyManagers(), null, null);
    xmpp = tls.getServerSocketFactory().createServerSocket();
    xmpp.setReuseAddress(true);
    xmpp.bind(new InetSocketAddress(xmppPort));
    Thread t = new Thread(() -> {
      while (!xmpp.isClosed()) {
        try {
          Session s = new Session(xmpp.accept());
          sessions.add(s);
          new Thread(s, "xmpp-session").start();
        } catch (IOException e) {
          return;
        }
      }
    }, "xmpp-accept");
    t.setDaemon(true);
    t.start();
    http = HttpsServer.create(new InetSocketAddress(httpPort), 0);
    http.setHttpsConfigurator(new HttpsConfigurator(tls));
    http.createContext("/prelogin.aspx", this::prelogin);
    http.start();
    register = HttpsServer.create(new InetSocketAddress(registerPort), 0);
    register.setHttpsConfigurator(new HttpsConfigurator(tls));
    register.createContext("/plugins/register/action", this::registerAction);
    register.start();
    sms = new ServerSocket();
    sms.setReuseAddress(true);
    sms.bind(new InetSocketAddress(smsPort));
    Thread c = new Thread(() -> {
      while (!sms.isClosed()) {
        try {
          Socket phone = sms.accept();
          new Thread(() -> smsLine(phone), "sms-centre").start();
        } catch (IOException e) {
          return;
        }
      }
    }, "sms-accept");
    c.setDaemon(true);
    c.start();
  }

  // ---- the stand-in's own calls, for tests and the demo ----

  public synchronized Account createAccount(String nick, String password) {
    Account a = new Account(nick.toLowerCase(), password, System.currentTimeMillis());
    accounts.put(a.nick, a);
    return a;
  }

  public synchronized Account account(String nick) {
    return accounts.get(nick.toLowerCase());
  }

  public synchronized Room room(String name) {
    return rooms.get(name);
  }

  public synchronized List<Post> blog(String nick) {
    List<Post> mine = new ArrayList<>();
    for (int i = posts.size() - 1; i >= 0; i--) {
      if (posts.get(i).owner.equals(nick)) {
        mine.add(posts.get(i));
      }
    }
    return mine;
  }

  public synchronized List<Photo> album(String nick) {
    List<Photo> mine = new ArrayList<>();
    for (Photo p : photos) {
      if (p.owner.equals(nick)) {
        mine.add(p);
      }
    }
    return mine;
  }

  Photo photo(String id) {
    for (Photo p : photos) {
      if (String.valueOf(p.id).equals(id)) {
        return p;
      }
    }
    return null;
  }

  Post post(String id) {
    for (Post p : posts) {
      if (String.valueOf(p.id).equals(id)) {
        return p;
      }
    }
    return null;
  }

  /** Billing, for tests only: lets this account download this paid content. */
  public synchronized void pay(String nick, String code) {
    paid.add(nick + " " + code);
  }

  int popularity(Account a) {
    int n = 0;
    for (Post p : blog(a.nick)) {
      n += p.comments.size();
    }
    for (Photo p : album(a.nick)) {
      n += p.ratings.size();
    }
    return n;
  }

  String userEntry(Account a) {
    return "<user jid=\"" + esc(jid(a.nick)) + "\" status=\"" + onOff(a.nick) + "\" sex=\"" + a.sex + "\"/>";
  }

  /** "online" while the account has an available session, else "offline". */
  String onOff(String nick) {
    Session o = session(nick);
    return o != null && o.available ? "online" : "offline";
  }

  public synchronized void addPoints(String nick, int points) {
    account(nick).points += points;
  }

  public synchronized void addDays(String nick, int days) {
    account(nick).expires += days * DAY;
  }

  /** Closes every client stream, as a server that goes down does. */
  public void dropConnections() {
    for (Session s : sessions) {
      s.close();
    }
  }

  public Session session(String nick) {
    for (Session s : sessions) {
      if (nick.equals(s.nick)) {
        return s;
      }
    }
    return null;
  }

  // ---- data file ----

  private void loadData() {
    try (InputStream in = Service.class.getResourceAsStream("data.txt")) {
      BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
      for (String line; (line = r.readLine()) != null; ) {
        if (line.trim().isEmpty() || line.startsWith("#")) {
          continue;
        }
        String[] f = line.split("\t");
        if (f[0].equals("helpdesk")) {
          helpdesk = f[1];
          createAccount(f[1], f[2]);
        } else if (f[0].equals("event")) {
          events.add(new String[] {f[1], f[2], f[3], f[4]});
        } else if (f[0].equals("content")) {
          contents.add(new String[] {f[1], f[2], f[3], f[4], f[5]});
        } else if (f[0].equals("celebrity")) {
          celebrities.add(new String[] {f[1], f[2], f[3]});
          createAccount(f[1], f[4]);
          rooms.put(f[2], new Room(f[2], f[1]));
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  // ---- HTTP ----

  static Map<String, String> form(HttpExchange ex) throws IOException {
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    InputStream in = ex.getRequestBody();
    for (int c; (c = in.read()) != -1; ) {
      bytes.write(c);
    }
    String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    String query = ex.getRequestURI().getRawQuery();
    if (query != null) {
      body = body.isEmpty() ? query : body + "&" + query;
    }
    Map<String, String> m = new HashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        m.put(URLDecoder.decode(pair.substring(0, eq), "ISO-8859-1"), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
      }
    }
    return m;
  }

  static void reply(HttpExchange ex, String text) throws IOException {
    byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
    ex.getResponseHeaders().set("Content-Type", "text/plain");
    ex.sendResponseHeaders(200, b.length);
    ex.getResponseBody().write(b);
    ex.close();
  }

  synchronized void registerAction(HttpExchange ex) throws IOException {
    Map<String, String> f = form(ex);
    String u = f.getOrDefault("u", "").toLowerCase();
    Account a = accounts.get(u);
    String reply;
    switch (f.getOrDefault("a", "")) {
      case "a":
        if (a == null || !a.password.equals(f.get("p"))) {
          reply = "Jeneng utowo kunci salah.";
        } else if (paid.remove(u + " renew")) {
          a.expires = Math.max(a.expires, System.currentTimeMillis()) + 30 * DAY;
          reply = "Perpanjangan berhasil. Masa aktif nganti " + day(a.expires) + ".";
        } else {
          reply = "Perpanjangan durung dibayar. Masa aktif isih nganti " + day(a.expires) + ".";
        }
        break;
      case "p":
        if (a == null || !a.password.equals(f.get("p"))) {
          reply = "Jeneng utowo kunci salah.";
        } else if (paid.remove(u + " points")) {
          a.points += 500;
          reply = "Tambah point berhasil. Poin mu saiki " + a.points + ".";
        } else {
          reply = "Tambah point durung dibayar. Poin mu isih " + a.points + ".";
        }
        break;
      case "i": {
        String phone = f.getOrDefault("p", "");
        invitations.add(new String[] {u, phone});
        sendSms("5550", phone, "4766", u + " ngajak koe gabung i-room. Download aplikasine nang http://i-room.example/download");
        reply = "Undangan wis dikirim nang " + phone + ".";
        break;
      }
      default:
        reply = "Ora dingerteni.";
    }
    reply(ex, reply);
  }

  /** One connection from a phone: it listens on a port, or sends one SMS and is told "+" when taken. */
  void smsLine(Socket phone) {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(phone.getInputStream(), StandardCharsets.ISO_8859_1));
      String line = in.readLine();
      String[] f = line == null ? new String[0] : line.split(" ");
      if (f.length == 3 && f[0].equals("LISTEN")) {
        Object[] p = {f[1], f[2], phone};
        phones.add(p);
        while (in.readLine() != null) {
          // the phone only listens
        }
        phones.remove(p);
      } else if (f.length == 4 && f[0].equals("SEND")) {
        phone.getOutputStream().write('+');
        phone.close();
        // delivered a moment after the phone has sent it, as through an SMS centre
        Thread.sleep(500);
        String text = new String(java.util.Base64.getDecoder().decode(f[3]), StandardCharsets.ISO_8859_1);
        if (f[2].equals("5550")) {
          shortCode(f[1], text);
        } else {
          sendSms(f[1], f[2], "4766", text);
        }
      }
      phone.close();
    } catch (IOException | InterruptedException e) {
      // the phone went away
    }
  }

  /** The short code's commands, answered by an SMS to port 4766 of the sender. */
  synchronized void shortCode(String from, String text) {
    String[] w = text.trim().split(" +");
    String answer;
    if (w.length == 3 && w[0].equals("REGISTRATION")) {
      if (!w[1].matches("\\w+")) {
        // the login form takes letters, digits and underscore only
        answer = "Jeneng " + w[1] + " ora iso dienggo: mung huruf, angka lan _.";
      } else if (accounts.containsKey(w[1].toLowerCase())) {
        answer = "Jeneng " + w[1] + " wis ono sing nduwe. Golek jeneng liyane.";
      } else {
        Account a = createAccount(w[1], w[2]);
        a.msisdn = from;
        answer = "Registrasi " + a.nick + " berhasil. Masa aktif nganti " + day(a.expires) + ".";
      }
    } else if (w.length == 3 && w[0].equals("REGMSISDN")) {
      Account a = accounts.get(w[1].toLowerCase());
      if (a == null || !a.password.equals(w[2])) {
        answer = "Reg. nomor hp gagal: jeneng utowo kunci salah.";
      } else {
        a.msisdn = from;
        answer = "Nomor " + from + " wis kedaftar kanggo " + a.nick + ".";
      }
    } else {
      answer = "Format SMS salah.";
    }
    sendSms("5550", from, "4766", answer);
  }

  /** Puts an SMS in the outbox and hands it to the phone listening for it. */
  public void sendSms(String from, String to, String port, String text) {
    outbox.add(new String[] {to, text});
    for (Object[] p : phones) {
      if (p[0].equals(to) && p[1].equals(port)) {
        try {
          OutputStream out = ((Socket) p[2]).getOutputStream();
          out.write(("MSG " + from + " " + java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1)) + "\n")
              .getBytes(StandardCharsets.ISO_8859_1));
          out.flush();
        } catch (IOException e) {
          phones.remove(p);
        }
      }
    }
  }

  /** OK when the account exists; the password is checked by the XMPP login. */
  private void prelogin(HttpExchange ex) throws IOException {
    Map<String, String> f = form(ex);
    String u = f.getOrDefault("u", "");
    reply(ex, account(u) != null ? "OK" : "Jeneng " + u + " durung kedaftar. Register disik.");
  }

  // ---- XMPP ----

  static String esc(String s) {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '&': b.append("&amp;"); break;
        case '\'': b.append("&apos;"); break;
        case '"': b.append("&quot;"); break;
        default:
          if (c > 126) {
            b.append("&#").append((int) c).append(';');
          } else {
            b.append(c);
          }
      }
    }
    return b.toString();
  }

  static String bare(String jid) {
    int slash = jid.indexOf('/');
    return (slash < 0 ? jid : jid.substring(0, slash)).toLowerCase();
  }

  static String node(String jid) {
    String b = bare(jid);
    int at = b.indexOf('@');
    return at < 0 ? b : b.substring(0, at);
  }

  static String day(long time) {
    return new SimpleDateFormat("dd-MM-yyyy").format(new Date(time));
  }

  static String jid(String nick) {
    return nick + "@" + HOST;
  }

  /** The iq reply: id echoed, the query in the request's namespace holding body. */
  static String result(El iq, String type, String from, String body) {
    El q = iq.kids.isEmpty() ? null : iq.kids.get(0);
    String ns = q == null ? "" : q.attr("xmlns");
    return "<iq type=\"" + type + "\" id=\"" + esc(iq.attr("id")) + "\"" + (from == null ? "" : " from=\"" + esc(from) + "\"")
        + "><query xmlns=\"" + ns + "\">" + body + "</query></iq>";
  }

  synchronized void stanza(Session s, El e) {
    if (e.name.equals("iq")) {
      iq(s, e);
    } else if (e.name.equals("presence")) {
      presence(s, e);
    } else if (e.name.equals("message") && s.nick != null) {
      message(s, e);
    }
  }

  void iq(Session s, El iq) {
    El q = iq.kid("query");
    String ns = q == null ? "" : q.attr("xmlns");
    if (s.nick == null && !ns.equals("jabber:iq:auth")) {
      return;
    }
    Account me = s.nick == null ? null : accounts.get(s.nick);
    if (ns.startsWith("http://jabber.org/protocol/muc#")) {
      roomAdmin(s, iq, q, rooms.get(node(iq.attr("to"))));
      return;
    }
    switch (ns) {
      case "tykom:iq:room:search": {
        StringBuilder b = new StringBuilder();
        for (Room r : rooms.values()) {
          b.append("<room name=\"").append(esc(r.name)).append("\" owner=\"").append(esc(r.owner)).append("\" pp=\"").append(r.passwordProtected)
              .append("\" member=\"").append(r.occupants.containsKey(me.nick)).append("\" topic=\"").append(esc(r.topic)).append("\"/>");
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:room:create": {
        String name = node(q.kid("room").attr("to"));
        if (!rooms.containsKey(name)) {
          rooms.put(name, new Room(name, me.nick));
        }
        s.send(result(iq, "result", null, ""));
        join(s, rooms.get(name), null);
        break;
      }
      case "tykom:iq:seleb:status": {
        El r = q.kid("room");
        s.send(result(iq, "result", null, "<room room=\"" + esc(r.attr("room")) + "\" owner=\"" + esc(r.attr("owner")) + "\" status=\""
            + onOff(r.attr("owner")) + "\"/>"));
        break;
      }
      case "jabber:iq:auth": {
        Account a = accounts.get(q.kidText("username").toLowerCase());
        if (a != null && a.password.equals(q.kidText("password"))) {
          s.nick = a.nick;
          s.send("<iq type=\"result\" id=\"" + esc(iq.attr("id")) + "\"/>");
        } else {
          s.send(result(iq, "error", null, "<error code=\"401\">not-authorized</error>"));
        }
        break;
      }
      case "tykom:iq:expiry:info": {
        if (System.currentTimeMillis() < me.expires) {
          s.send(result(iq, "result", null, "<message>Sugeng rawuh " + esc(me.nick) + "</message><info color=\"0000FF\">Masa aktif nganti "
              + day(me.expires) + "</info><info color=\"FF7F00\">Poin: " + me.points + "</info><maxphoto>" + MAX_PHOTOS + "</maxphoto><maxphotoblog>5</maxphotoblog>"));
        } else {
          s.send(result(iq, "error", null, "<message>Masa aktif KTP mu wis entek " + day(me.expires)
              + ". Perpanjang disik nganggo menu Perpanjangan.</message>"));
        }
        break;
      }
      case "tykom:iq:point:info": {
        s.send(result(iq, "result", null, "<message><exp>Masa aktif nganti " + day(me.expires) + "</exp><poin>Poin: " + me.points
            + "</poin></message>"));
        break;
      }
      case "jabber:iq:roster": {
        if (iq.attr("type").equals("set")) {
          // a remove ends the friendship on both sides; an item without one is a request to add it
          for (El item : q.kids) {
            Account o = accounts.get(node(item.attr("jid")));
            if (o != null && item.attr("subscription").equals("remove")) {
              unfriend(me, o);
            } else if (o != null && !me.friends.contains(o.nick) && !o.askedBy.contains(me.nick)) {
              o.askedBy.add(me.nick);
            }
          }
          s.send(result(iq, "result", null, ""));
          break;
        }
        StringBuilder b = new StringBuilder();
        for (String f : me.friends) {
          b.append("<item jid=\"").append(esc(jid(f))).append("\" subscription=\"both\"/>");
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:sex": {
        StringBuilder b = new StringBuilder();
        for (El item : q.kids) {
          Account a = accounts.get(node(item.attr("jid")));
          if (a != null) {
            b.append("<item jid=\"").append(esc(jid(a.nick))).append("\" sex=\"").append(a.sex).append("\"/>");
          }
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:online": {
        StringBuilder b = new StringBuilder();
        int total = 0;
        for (Session o : sessions) {
          if (o.nick != null && o.available) {
            total++;
            if (o != s) {
              b.append("<item sex=\"").append(accounts.get(o.nick).sex).append("\" status=\"").append(esc(o.status)).append("\">")
                  .append(esc(jid(o.nick))).append("</item>");
            }
          }
        }
        s.send("<iq type=\"result\" id=\"" + esc(iq.attr("id")) + "\"><query xmlns=\"" + ns + "\" total=\"" + total + "\">" + b + "</query></iq>");
        break;
      }
      case "tykom:iq:seleb:list": {
        StringBuilder b = new StringBuilder();
        for (String[] c : celebrities) {
          b.append("<artist owner=\"").append(esc(c[0])).append("\" room=\"").append(esc(c[1])).append("\" artist=\"").append(esc(c[2])).append("\"/>");
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:blog:list": {
        El b = q.kid("blog");
        String owner = b.attr("username").toLowerCase();
        List<Post> all = blog(owner);
        int page = page(b.attr("page"), all.size(), 10);
        int photos = 0;
        StringBuilder out = new StringBuilder();
        for (Post p : all) {
          photos += p.image == null ? 0 : 1;
        }
        for (Post p : slice(all, page, 10)) {
          out.append("<entry id=\"").append(p.id).append("\" tanggal=\"").append(day(p.date)).append("\" photo=\"").append(p.image != null)
              .append("\"><title>").append(esc(p.title)).append("</title></entry>");
        }
        s.send(result(iq, "result", null, "<blog username=\"" + esc(owner) + "\" total=\"" + all.size() + "\" page=\"" + page + "\" total_photo=\"" + photos
            + "\">" + out + "</blog>"));
        break;
      }
      case "tykom:iq:blog:detail": {
        Post p = post(q.kid("blog").attr("id"));
        if (p != null) {
          s.send(result(iq, "result", null, "<blog username=\"" + esc(p.owner) + "\" id=\"" + p.id + "\" tanggal=\"" + day(p.date) + "\"><title>" + esc(p.title)
              + "</title><desc>" + esc(p.text) + "</desc>" + (p.image == null ? "" : "<image>" + encode(p.image) + "</image>") + "</blog>"));
        }
        break;
      }
      case "tykom:iq:blog:message": {
        El b = q.kid("blog");
        Post p = new Post(++lastId, me.nick);
        p.title = b.attr("title");
        p.text = b.text.toString();
        p.date = Long.parseLong(b.attr("tanggal"));
        if (p.date == 0) {
          p.date = System.currentTimeMillis();
        }
        El img = q.kid("image");
        if (img != null) {
          p.image = crop(img);
        }
        posts.add(p);
        s.send(result(iq, "result", null, ""));
        break;
      }
      case "tykom:iq:blog:comment": {
        El b = q.kid("blog");
        Post p = post(b.attr("id"));
        if (p != null) {
          p.comments.add(new String[] {me.nick, day(System.currentTimeMillis()), b.text.toString()});
        }
        s.send(result(iq, "result", null, "<blog id=\"" + esc(b.attr("id")) + "\"/>"));
        break;
      }
      case "tykom:iq:comment:list": {
        El c = q.kid("comment");
        Post p = post(c.attr("id"));
        List<String[]> all = p == null ? new ArrayList<String[]>() : p.comments;
        int page = page(c.attr("page"), all.size(), 10);
        StringBuilder out = new StringBuilder();
        for (String[] k : slice(all, page, 10)) {
          out.append("<item from=\"").append(esc(k[0])).append("\" tanggal=\"").append(k[1]).append("\"><desc>").append(esc(k[2])).append("</desc></item>");
        }
        s.send(result(iq, "result", null, "<comment count=\"" + all.size() + "\" page=\"" + page + "\">" + out + "</comment>"));
        break;
      }
      case "tykom:iq:blog:delete":
      case "tykom:iq:blog:delphoto": {
        Post p = post(q.kid("blog").attr("id"));
        if (p != null && p.owner.equals(me.nick)) {
          if (ns.endsWith("delete")) {
            posts.remove(p);
          } else {
            p.image = null;
          }
        }
        s.send(result(iq, "result", null, ""));
        break;
      }
      case "tykom:iq:photo:browse": {
        El ph = q.kid("photo");
        String owner = node(ph.attr("to"));
        List<Photo> all = album(owner);
        int page = page(ph.attr("page"), all.size(), 5);
        StringBuilder out = new StringBuilder();
        for (Photo p : slice(all, page, 5)) {
          out.append("<p><title>").append(esc(p.title)).append("</title><image id=\"").append(p.id).append("\" rate=\"").append(p.rate()).append("\">")
              .append(encode(scale(p.image, 40))).append("</image></p>");
        }
        s.send(result(iq, "result", jid(owner), "<photo div=\"1\" total=\"" + all.size() + "\" page=\"" + page + "\">" + out + "</photo>"));
        break;
      }
      case "tykom:iq:photo:view": {
        Photo p = photo(q.kid("image").attr("id"));
        if (p == null) {
          s.send(result(iq, "error", null, "Foto ora ono. <error>" + esc(q.kid("image").attr("id")) + "</error>"));
        } else if (!p.owner.equals(me.nick) && me.points < PRICE) {
          s.send(result(iq, "error", jid(p.owner), "Poin mu kurang. <error>Ndelok foto butuh " + PRICE + " poin, poin mu " + me.points + ".</error>"));
        } else {
          if (!p.owner.equals(me.nick)) {
            me.points -= PRICE;
          }
          s.send(result(iq, "result", jid(p.owner), "<photo><title>" + esc(p.title) + "</title><desc>" + esc(p.desc) + "</desc><image id=\"" + p.id + "\" rate=\""
              + p.rate() + "\" div=\"1\">" + encode(p.image) + "</image></photo>"));
        }
        break;
      }
      case "tykom:iq:photo:upload": {
        if (album(me.nick).size() >= MAX_PHOTOS) {
          s.send(result(iq, "error", null, "Slot photo kamu sudah habis"));
          break;
        }
        Photo p = new Photo(++lastId, me.nick);
        p.title = q.kidText("title");
        p.desc = q.kidText("desc");
        p.image = crop(q.kid("image"));
        photos.add(p);
        s.send(result(iq, "result", null, ""));
        break;
      }
      case "tykom:iq:photo:rating": {
        El r = q.kid("rating");
        Photo p = photo(r.attr("id"));
        int rate = Integer.parseInt(r.attr("rate"));
        if (p != null && rate >= 1 && rate <= 5) {
          p.ratings.add(rate);
        }
        s.send(result(iq, "result", null, ""));
        break;
      }
      case "tykom:iq:photo:edit":
      case "tykom:iq:photo:delete":
      case "tykom:iq:photo:default": {
        El e = q.kids.get(0);
        Photo p = photo(e.attr("id"));
        if (p != null && p.owner.equals(me.nick)) {
          if (ns.endsWith("edit")) {
            p.title = e.kidText("title");
            p.desc = e.kidText("desc");
          } else if (ns.endsWith("delete")) {
            photos.remove(p);
            if (me.profilePhoto == p.id) {
              me.profilePhoto = 0;
            }
          } else {
            me.profilePhoto = p.id;
          }
        }
        s.send(result(iq, "result", null, ""));
        break;
      }
      case "tykom:iq:profile:self": {
        StringBuilder b = new StringBuilder();
        for (String k : PROFILE) {
          b.append('<').append(k).append('>').append(esc(me.profile.getOrDefault(k, k.equals("name") || k.equals("hobby") || k.equals("comment") ? "" : "0")))
              .append("</").append(k).append('>');
        }
        Photo shown = photo(String.valueOf(me.profilePhoto));
        s.send(result(iq, "result", null, b + (shown == null ? "" : "<image>" + encode(scale(shown.image, 80)) + "</image>")));
        break;
      }
      case "tykom:iq:profile:update": {
        for (String k : PROFILE) {
          if (q.kid(k) != null) {
            me.profile.put(k, q.kidText(k));
          }
        }
        me.sex = "1".equals(me.profile.get("sex")) ? 1 : 0;
        s.send(result(iq, "result", null, ""));
        break;
      }
      case "tykom:iq:dating:self": {
        StringBuilder b = new StringBuilder();
        for (String k : CRITERIA) {
          b.append('<').append(k).append('>').append(me.criteria.getOrDefault(k, "0")).append("</").append(k).append('>');
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:dating:profile": {
        // the client names location "town" and marriage "mariage" here
        for (El k : q.kids) {
          me.criteria.put(k.name.equals("town") ? "location" : k.name.equals("mariage") ? "marriage" : k.name, k.text.toString());
        }
        s.send(result(iq, "result", null, ""));
        break;
      }
      case "tykom:iq:dating": {
        StringBuilder b = new StringBuilder();
        for (Account a : accounts.values()) {
          if (a != me && fits(a, me.criteria)) {
            b.append(userItem(a));
          }
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:topuser": {
        List<Account> all = new ArrayList<>(accounts.values());
        all.sort((x, y) -> x.friends.size() != y.friends.size() ? y.friends.size() - x.friends.size() : x.nick.compareTo(y.nick));
        StringBuilder b = new StringBuilder();
        for (Account a : all.subList(0, Math.min(10, all.size()))) {
          b.append(userItem(a));
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:event": {
        StringBuilder b = new StringBuilder();
        for (String[] e : events) {
          b.append("<event tcolor=\"").append(e[0]).append("\" dcolor=\"").append(e[1]).append("\"><title>").append(esc(e[2])).append("</title><desc>")
              .append(esc(e[3])).append("</desc></event>");
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:newmember":
      case "tykom:iq:popular": {
        List<Account> all = new ArrayList<>(accounts.values());
        if (ns.endsWith("newmember")) {
          java.util.Collections.reverse(all);
          all.sort((x, y) -> Long.compare(y.registered, x.registered));
        } else {
          all.sort((x, y) -> popularity(x) != popularity(y) ? popularity(y) - popularity(x) : x.nick.compareTo(y.nick));
        }
        StringBuilder b = new StringBuilder();
        for (Account a : all.subList(0, Math.min(10, all.size()))) {
          b.append(userEntry(a));
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:content:free:list":
      case "tykom:iq:content:list": {
        String kind = ns.contains(":free:") ? "free" : "paid";
        List<String> lists = new ArrayList<>();
        for (String[] c : contents) {
          if (c[0].equals(kind) && !lists.contains(c[1])) {
            lists.add(c[1]);
          }
        }
        StringBuilder b = new StringBuilder();
        for (String l : lists) {
          b.append("<item>").append(esc(l)).append("</item>");
        }
        s.send(result(iq, "result", null, b.toString()));
        break;
      }
      case "tykom:iq:content:free:detail":
      case "tykom:iq:content:detail": {
        String kind = ns.contains(":free:") ? "free" : "paid";
        String list = q.kidText("download");
        StringBuilder b = new StringBuilder();
        for (String[] c : contents) {
          if (c[0].equals(kind) && c[1].equals(list)) {
            b.append("<item title=\"").append(esc(c[2])).append("\" sms=\"").append(esc(c[3])).append("\">").append(esc(c[4])).append("</item>");
          }
        }
        s.send(result(iq, "result", null, "<download title=\"" + esc(list) + "\">" + b + "</download>"));
        break;
      }
      case "tykom:iq:content:download": {
        String code = q.kidText("download").trim();
        for (String[] c : contents) {
          if (c[3].equals(code)) {
            if (c[0].equals("free") || paid.remove(me.nick + " " + code)) {
              downloads.add(me.nick + " " + code);
              s.send(result(iq, "result", null, "<message>" + esc(c[2]) + "</message>"));
            } else {
              s.send(result(iq, "error", null, "<message>Durung mbayar " + esc(c[2]) + ".</message>"));
            }
          }
        }
        break;
      }
      case "tykom:iq:contact:add": {
        El c = q.kid("contact");
        Account o = accounts.get(node(c.attr("to")));
        if (o == null) {
          break;
        }
        if (!o.askedBy.contains(me.nick)) {
          o.askedBy.add(me.nick);
        }
        Session os = session(o.nick);
        if (os != null) {
          os.send("<presence type=\"subscribe\" from=\"" + esc(jid(me.nick)) + "\"><status>" + esc(c.text.toString()) + "</status></presence>");
        }
        s.send(result(iq, "result", "xtra." + HOST, ""));
        break;
      }
      case "tykom:iq:contact:status": {
        String who = bare(q.text.toString().trim());
        Session os = session(node(who));
        Room r = who.contains("@conference.") ? rooms.get(node(who)) : null;
        String status = r != null ? r.topic : who.equals("help." + HOST) ? "Kantor Kecamatan iroom, takon opo wae" : os != null && os.available ? os.status : "offline";
        s.send(result(iq, "result", who, "<status>" + esc(status) + "</status>"));
        break;
      }
      case "tykom:iq:invite": {
        El inv = q.kid("invite");
        Account o = accounts.get(node(inv.attr("to")));
        if (o == null) {
          s.send(result(iq, "result", null, "<message>" + esc(inv.attr("to")) + " ora ono.</message>"));
        } else if (me.points < PRICE) {
          s.send(result(iq, "result", null, "<message>Poin mu kurang. Invite butuh " + PRICE + " poin, poin mu " + me.points + ".</message>"));
        } else {
          me.points -= PRICE;
          o.invites.add(new String[] {me.nick, inv.text.toString()});
          Session os = session(o.nick);
          if (os != null && os.available) {
            deliverInvites(os);
          }
          s.send(result(iq, "result", null, "<message>Invite wis dikirim nang " + esc(o.nick) + ". Poin mu saiki " + me.points + ".</message>"));
        }
        break;
      }
      case "tykom:iq:profile:info": {
        Account o = accounts.get(node(q.text.toString().trim()));
        if (o == null) {
          s.send(result(iq, "error", null, "Profile ora ketemu. <error>" + esc(q.text.toString().trim()) + "</error>"));
        } else if (o != me && me.points < PRICE) {
          s.send(result(iq, "error", null, "Poin mu kurang. <error>Ndelok profile butuh " + PRICE + " poin, poin mu " + me.points + ".</error>"));
        } else {
          if (o != me) {
            me.points -= PRICE;
          }
          s.send(result(iq, "result", jid(o.nick), profileInfo(o)));
        }
        break;
      }
      // An XMPP server answers a get or set in a namespace it does not support with an error, such
      // as service-unavailable. Here, every iq in an unknown namespace gets an empty result,
      // whatever its type.
      default:
        // the keep-alive (tykom:iq:absence) and anything not answered yet
        s.send(result(iq, "result", null, ""));
    }
  }

  void presence(Session s, El p) {
    if (s.nick == null) {
      return;
    }
    String type = p.attr("type");
    Account me = accounts.get(s.nick);
    if (p.attr("to").contains("@conference.")) {
      Room r = rooms.get(node(p.attr("to")));
      if (type.equals("unavailable")) {
        if (r != null && r.occupants.get(s.nick) == s) {
          leave(r, s.nick, null);
        }
      } else {
        if (r == null) {
          r = new Room(node(p.attr("to")), s.nick);
          rooms.put(r.name, r);
        }
        El x = p.kid("x");
        join(s, r, x == null ? null : x.kidText("password"));
      }
      return;
    }
    Account to = accounts.get(node(p.attr("to")));
    if (type.equals("subscribed") && to != null) {
      if (me.askedBy.contains(to.nick)) {
        befriend(me, to);
      }
    } else if (type.equals("unsubscribed") && to != null) {
      me.askedBy.remove(to.nick);
      send(to.nick, "<presence type=\"unsubscribed\" from=\"" + esc(jid(me.nick)) + "\"/>");
    } else if (type.equals("subscribe") && to != null) {
      if (!to.friends.contains(me.nick) && !to.askedBy.contains(me.nick)) {
        to.askedBy.add(me.nick);
        send(to.nick, "<presence type=\"subscribe\" from=\"" + esc(jid(me.nick)) + "\"/>");
      }
    } else if (type.isEmpty()) {
      s.available = true;
      if (p.kid("status") != null) {
        s.status = p.kidText("status");
      }
      deliverInvites(s);
      for (String f : me.friends) {
        Session o = session(f);
        if (o != null && o.available) {
          o.send(available(s));
          s.send(available(o));
        }
      }
    } else if (type.equals("unavailable")) {
      gone(s);
    }
  }

  /** The session's presence with its status, as its friends get it. */
  static String available(Session o) {
    return "<presence from=\"" + esc(jid(o.nick)) + "/mobile\"><status>" + esc(o.status) + "</status></presence>";
  }

  void send(String nick, String xml) {
    Session o = session(nick);
    if (o != null) {
      o.send(xml);
    }
  }

  void deliverInvites(Session s) {
    Account me = accounts.get(s.nick);
    for (String[] inv : me.invites) {
      s.send("<message type=\"chat\" from=\"" + esc(jid(inv[0])) + "/mobile\" to=\"" + esc(jid(me.nick)) + "\"><body>Invite: " + esc(inv[1]) + "</body></message>");
    }
    me.invites.clear();
  }

  /** Makes two accounts friends, pushes the roster items and swaps their presences. */
  void befriend(Account a, Account b) {
    for (Account[] pair : new Account[][] {{a, b}, {b, a}}) {
      if (!pair[0].friends.contains(pair[1].nick)) {
        pair[0].friends.add(pair[1].nick);
      }
      pair[0].askedBy.remove(pair[1].nick);
      send(pair[0].nick, "<iq type=\"set\" id=\"push\"><query xmlns=\"jabber:iq:roster\"><item jid=\"" + esc(jid(pair[1].nick)) + "\" subscription=\"both\"/></query></iq>");
    }
    send(b.nick, "<presence type=\"subscribed\" from=\"" + esc(jid(a.nick)) + "\"/>");
    Session sa = session(a.nick), sb = session(b.nick);
    if (sa != null && sb != null && sa.available && sb.available) {
      sa.send(available(sb));
      sb.send(available(sa));
    }
  }

  void unfriend(Account a, Account b) {
    a.friends.remove(b.nick);
    if (b.friends.remove(a.nick)) {
      send(b.nick, "<iq type=\"set\" id=\"push\"><query xmlns=\"jabber:iq:roster\"><item jid=\"" + esc(jid(a.nick)) + "\" subscription=\"remove\"/></query></iq>");
      send(b.nick, "<presence type=\"unavailable\" from=\"" + esc(jid(a.nick)) + "/mobile\"/>");
    }
  }

  /** A chat message goes to the account it names; help.H stands for the help desk, whose replies come from help.H. */
  void message(Session s, El m) {
    String to = bare(m.attr("to"));
    StringBuilder body = new StringBuilder();
    for (El k : m.kids) {
      body.append(xml(k));
    }
    if (m.attr("type").equals("groupchat")) {
      Room r = rooms.get(node(to));
      if (r == null || r.occupants.get(s.nick) != s) {
        return;
      }
      if (m.kid("subject") != null) {
        if (!s.nick.equals(r.owner)) {
          return;
        }
        r.topic = m.kidText("subject");
      }
      broadcast(r, "<message type=\"groupchat\" from=\"" + esc(roomJid(r, s.nick)) + "\">" + body + "</message>");
      return;
    }
    String from = s.nick.equals(helpdesk) ? "help." + HOST : jid(s.nick) + "/mobile";
    String target = to.equals("help." + HOST) ? helpdesk : node(to);
    send(target, "<message type=\"chat\" from=\"" + esc(from) + "\" to=\"" + esc(jid(target)) + "\">" + body + "</message>");
  }

  /** Writes an element back out in the compact form the client reads. */
  static String xml(El e) {
    StringBuilder b = new StringBuilder("<").append(e.name);
    for (Map.Entry<String, String> a : e.attrs.entrySet()) {
      b.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
    }
    b.append('>').append(esc(e.text.toString()));
    for (El k : e.kids) {
      b.append(xml(k));
    }
    return b.append("</").append(e.name).append('>').toString();
  }

  /** The words of the client's choices, by wire name, in the order of their indices. */
  static final Map<String, String[]> WORDS = new HashMap<>();
  static {
    WORDS.put("sex", new String[] {"Pria", "Wanita"});
    WORDS.put("location", ("Bali|Banten|Bengkulu|DIY|DKI Jakarta|Gorontalo|Jambi|Jabar|Jateng|Jatim|Kalbar|Kalsel|Kalteng|Kaltim|Bangk.&Bel.|Kep.Riau|Lampung"
        + "|Maluku|Maluku Utr.|NAD|NTB|NTT|Papua|PapuaBarat|Riau|Sulbar|Sulsel|Sulteng|Sultenggr|Sulut|Sumbar|Sumsel|Sumut").split("\\|"));
    WORDS.put("marriage", new String[] {"Single", "Berpasangan"});
    WORDS.put("skin", new String[] {"Putih", "Hitam manis", "Coklat", "Kuning langsat"});
    WORDS.put("purpose", new String[] {"Cari temen", "Cari pasangan", "Just 4 Fun", "Lainnya"});
    WORDS.put("hair", new String[] {"Lurus", "Ikal", "Keriting", "Cepak", "Botak"});
    WORDS.put("build", new String[] {"Kurus", "Proporsional", "Langsing", "Athletis", "Chubby"});
    WORDS.put("job", new String[] {"Pelajar", "Mahasiswa", "Pegawai", "Wiraswasta", "Lainnya"});
  }
  static final String[] PROFILE = {"name", "hobby", "comment", "bday", "sex", "location", "marriage", "skin", "height", "job", "purpose", "hair", "build"};
  static final String[] CRITERIA = {"sex", "age", "location", "marriage", "skin", "purpose", "hair", "build", "job"};

  static String word(Map<String, String> values, String key) {
    String[] words = WORDS.get(key);
    try {
      return words[Integer.parseInt(values.get(key))];
    } catch (RuntimeException e) {
      return "-";
    }
  }

  /** The index of an age in the client's age ranges: < 14, 14-21, 22-30, 31-40, > 41. */
  static int ageRange(int age) {
    return age < 14 ? 0 : age <= 21 ? 1 : age <= 30 ? 2 : age <= 40 ? 3 : 4;
  }

  boolean fits(Account who, Map<String, String> c) {
    Map<String, String> p = who.profile;
    String bday = p.getOrDefault("bday", "0");
    return p.containsKey("sex") && p.get("sex").equals(c.getOrDefault("sex", "0")) && p.getOrDefault("location", "0").equals(c.getOrDefault("location", "0"))
        && !bday.equals("0") && String.valueOf(ageRange(age(Long.parseLong(bday)))).equals(c.getOrDefault("age", "0"));
  }

  String userItem(Account a) {
    return "<item sex=\"" + a.sex + "\" status=\"" + onOff(a.nick) + "\">" + esc(jid(a.nick)) + "</item>";
  }

  /** The profile as words, as the client shows them. */
  String profileInfo(Account a) {
    Map<String, String> p = a.profile;
    StringBuilder b = new StringBuilder("<username>").append(esc(a.nick)).append("</username>");
    for (String k : new String[] {"name", "hobby", "comment", "height"}) {
      b.append('<').append(k).append('>').append(esc(p.getOrDefault(k, "-"))).append("</").append(k).append('>');
    }
    b.append("<sex>").append(word(p, "sex")).append("</sex>");
    String bday = p.get("bday");
    b.append("<bday>").append(bday == null || bday.equals("0") ? "-" : String.valueOf(age(Long.parseLong(bday)))).append("</bday>");
    for (String k : new String[] {"location", "marriage", "skin", "job", "purpose", "hair", "build"}) {
      b.append('<').append(k).append('>').append(esc(word(p, k))).append("</").append(k).append('>');
    }
    Photo shown = photo(String.valueOf(a.profilePhoto));
    b.append("<image total=\"").append(album(a.nick).size()).append("\">").append(shown == null ? "" : encode(scale(shown.image, 80))).append("</image>");
    return b.toString();
  }

  /** The page asked for, kept within the pages there are. */
  static int page(String asked, int count, int size) {
    int last = Math.max(1, (count + size - 1) / size);
    int p;
    try {
      p = Integer.parseInt(asked);
    } catch (NumberFormatException e) {
      p = 1;
    }
    return Math.max(1, Math.min(p, last));
  }

  /** The items of that page. */
  static <T> List<T> slice(List<T> all, int page, int size) {
    return all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size()));
  }

  /** Base64 as the client writes it: '_' for '/', no padding. */
  public static String encode(byte[] data) {
    return java.util.Base64.getEncoder().withoutPadding().encodeToString(data).replace('/', '_');
  }

  public static byte[] decode(String text) {
    return java.util.Base64.getDecoder().decode(text.trim().replace('_', '/'));
  }

  /** The picture made width pixels wide, as a JPEG. */
  static byte[] scale(byte[] jpeg, int width) {
    try {
      java.awt.image.BufferedImage full = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(jpeg));
      int height = Math.max(1, full.getHeight() * width / full.getWidth());
      java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
      small.getGraphics().drawImage(full.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      javax.imageio.ImageIO.write(small, "jpg", out);
      return out.toByteArray();
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /** The uploaded picture cut to its x, y, w, h, as a JPEG. */
  static byte[] crop(El img) {
    try {
      java.awt.image.BufferedImage full = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(decode(img.text.toString())));
      int x = Integer.parseInt(img.attr("x")), y = Integer.parseInt(img.attr("y"));
      int w = Math.min(Integer.parseInt(img.attr("w")), full.getWidth() - x), h = Math.min(Integer.parseInt(img.attr("h")), full.getHeight() - y);
      java.awt.image.BufferedImage cut = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
      cut.getGraphics().drawImage(full.getSubimage(x, y, w, h), 0, 0, null);
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      javax.imageio.ImageIO.write(cut, "jpg", out);
      return out.toByteArray();
    } catch (IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  static int age(long birth) {
    return (int) ((System.currentTimeMillis() - birth) / (365L * DAY + DAY / 4));
  }

  static String roomJid(Room r, String nick) {
    return r.name + "@conference." + HOST + "/" + nick;
  }

  void broadcast(Room r, String xml) {
    for (Session o : r.occupants.values()) {
      o.send(xml);
    }
  }

  String occupant(Room r, String nick) {
    boolean owner = nick.equals(r.owner);
    return "<presence from=\"" + esc(roomJid(r, nick)) + "\"><x xmlns=\"http://jabber.org/protocol/muc#user\"><item affiliation=\"" + (owner ? "owner" : "member")
        + "\" role=\"" + (owner ? "moderator" : "participant") + "\"/></x></presence>";
  }

  /** Enters a room: refused with 403 when banned, 401 on a wrong password, 503 when full. */
  void join(Session s, Room r, String password) {
    String code = r.outcasts.contains(s.nick) ? "403"
        : r.passwordProtected && !r.secret.equals(password) && !s.nick.equals(r.owner) ? "401"
        : r.occupants.size() >= r.maxUsers && !r.occupants.containsKey(s.nick) ? "503" : null;
    if (code != null) {
      s.send("<presence from=\"" + esc(roomJid(r, s.nick)) + "\" type=\"error\"><error code=\"" + code + "\"/></presence>");
      return;
    }
    for (String nick : r.occupants.keySet()) {
      if (!nick.equals(s.nick)) {
        s.send(occupant(r, nick));
      }
    }
    r.occupants.put(s.nick, s);
    broadcast(r, occupant(r, s.nick));
  }

  /** Takes an occupant out, its role now none; with a status code (307 kick, 301 ban), the reason and the actor go with it. */
  void leave(Room r, String nick, String why) {
    String x = why != null ? why : "<item affiliation=\"" + (nick.equals(r.owner) ? "owner" : "member") + "\" role=\"none\"/>";
    broadcast(r, "<presence from=\"" + esc(roomJid(r, nick)) + "\" type=\"unavailable\"><x xmlns=\"http://jabber.org/protocol/muc#user\">" + x + "</x></presence>");
    r.occupants.remove(nick);
  }

  /** The owner's tools: settings (muc#owner), kick, ban, the outcast list and unban (muc#admin). */
  void roomAdmin(Session s, El iq, El q, Room r) {
    if (r == null || !s.nick.equals(r.owner)) {
      s.send(result(iq, "error", null, "<error code=\"403\"/>"));
      return;
    }
    if (q.attr("xmlns").endsWith("#owner")) {
      for (El field : q.kid("x").kids) {
        String v = field.kidText("value");
        switch (field.attr("var")) {
          case "muc#roomconfig_passwordprotectedroom": r.passwordProtected = v.equals("1"); break;
          case "muc#roomconfig_roomsecret": r.secret = v; break;
          case "muc#roomconfig_maxusers": r.maxUsers = Integer.parseInt(v); break;
          default:
        }
      }
      s.send(result(iq, "result", null, ""));
      return;
    }
    El item = q.kid("item");
    String actor = "<actor>" + esc(jid(s.nick)) + "</actor><alesane>" + esc(item.kidText("alesane")) + "</alesane>";
    if (item.attr("role").equals("none")) {
      String nick = item.attr("nick").toLowerCase();
      if (r.occupants.containsKey(nick)) {
        leave(r, nick, "<item affiliation=\"none\" role=\"none\">" + actor + "</item><status code=\"307\"/>");
      }
      s.send(result(iq, "result", null, ""));
    } else if (item.attr("affiliation").equals("outcast") && iq.attr("type").equals("set")) {
      String nick = node(item.attr("jid"));
      if (!r.outcasts.contains(nick)) {
        r.outcasts.add(nick);
      }
      if (r.occupants.containsKey(nick)) {
        leave(r, nick, "<item affiliation=\"outcast\" role=\"none\">" + actor + "</item><status code=\"301\"/>");
      }
      s.send(result(iq, "result", null, ""));
    } else if (item.attr("affiliation").equals("outcast")) {
      StringBuilder b = new StringBuilder();
      for (String nick : r.outcasts) {
        b.append("<item jid=\"").append(esc(jid(nick))).append("\" affiliation=\"outcast\"/>");
      }
      s.send(result(iq, "result", null, b.toString()));
    } else if (item.attr("affiliation").equals("none")) {
      r.outcasts.remove(node(item.attr("jid")));
      s.send(result(iq, "result", null, ""));
    }
  }

  synchronized void gone(Session s) {
    for (Room r : rooms.values()) {
      if (s.nick != null && r.occupants.get(s.nick) == s) {
        leave(r, s.nick, null);
      }
    }
    boolean wasOnline = sessions.remove(s) && s.nick != null && s.available;
    s.available = false;
    if (!wasOnline) {
      return;
    }
    for (String f : accounts.get(s.nick).friends) {
      Session o = session(f);
      if (o != null) {
        o.send("<presence from=\"" + esc(jid(s.nick)) + "/mobile\" type=\"unavailable\"/>");
      }
    }
  }
}
