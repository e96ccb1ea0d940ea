/*
 * Runs the client side of an XMPP-style chat and community service on a MIDP phone: it opens the
 * stream, sends the login and every later request as XML stanzas, and turns the replies into
 * screens. Most requests are IQ stanzas with a numeric id, addressed to a service name such as
 * dating., xtra., profile. or content. placed before serverHost. handleIq reads the id of each
 * reply to choose the branch that fills a ChatScreen view, so a request method and its handler
 * branch must keep the same id. Presence goes to handlePresence for rooms, roster state and
 * subscriptions, and each message is handed to its own MessageThread. One shared instance holds
 * the connection, the contact list and the last send time. connect must finish before login, and
 * the login reply starts a chain of follow-up requests.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements CommandHandler so that the OK button of the welcome panel built for reply 2 can call
 * back into onCommand on this client.
 */
public final class ChatClient implements CommandHandler {

	/**
	 * Port and host are static and can be changed; connect reads them when it opens the socket,
	 * and every request address and room address below is built from serverHost at the moment it
	 * is sent.
	 */
	public static int serverPort = 5223;
	public static String serverHost = "im.messaging.example";
	/**
	 * Shared client. getInstance creates it on first use, the constructor also stores itself here,
	 * and resetSession sets it back to null so the next getInstance after a disconnect builds a
	 * fresh client.
	 */
	public static ChatClient instance;

	/**
	 * Bare addresses of contacts whose roster subscription is both, plus any accepted through
	 * acceptSubscription. It is null until the first such contact and reset to null by
	 * resetSession; presence handling reads it to decide whether a subscribe is new.
	 */
	public ObjectList contacts;
	/**
	 * Assigned only inside the background thread started by connect. Until that thread has opened
	 * the socket it is null, and login or send called earlier fail inside their own catch blocks.
	 */
	public XmppStream connection;
	/**
	 * Time in milliseconds of the last send that did not throw; onError reports how long before
	 * the error that was.
	 */
	private long lastSendTime;
	/**
	 * Full address given to the most recent addContact call, read back when the reply with id 2002
	 * arrives.
	 */
	private String requestedContact;
	/**
	 * Cleared by disconnect before the final presence is sent.
	 */
	public boolean online = true;

	/**
	 * Returns the shared client, creating a new one on first use or after resetSession has cleared
	 * the previous one.
	 */
	public static ChatClient getInstance() {
		if (instance == null) {
			instance = new ChatClient();
		}
		return instance;
	}

	/**
	 * Registers itself as the shared instance, so the field is set even before getInstance assigns
	 * the result.
	 */
	private ChatClient() {
		instance = this;
	}
	
	/**
	 * Opening the socket can block, so it runs on a new thread and this method returns at once;
	 * the caller cannot tell from the return when connection is ready. The stream's listener is
	 * the shared instance, so every parsed stanza arrives in onReceive.
	 */
	public final void connect() {
		new Thread() {
			public final void run() {
				try {
					connection = new XmppStream(new SocketConnection(
							serverHost, serverPort));
					connection.setListener(instance);
				} catch (Exception e) {
					// Any exception while opening the socket or stream shows a dialog that leads
					// back to MainScreen; connection keeps whatever value it had before.
					Buzzme
							.showScreen(new MessageDialog(
									"Pesene Ki Dalang",
									"Di cek disik sambungan internet hp mu utowo Sinyal GPRS mu sekarat",
									new MainScreen()));
				}
			}
		}.start();
	}

	/**
	 * Sends the login stanza built from the stored nickname and password with mobile as third
	 * argument; the server's answer comes back through onReceive into handleIq. If connection is
	 * still null or the send throws, the failure dialog is shown instead.
	 */
	public final void login() {
		try {
			LoginPacket loginpacket = new LoginPacket(AppSettings.nickname,
					AppSettings.password, "mobile");
			connection.send(loginpacket);
		} catch (Exception exception) {
			Buzzme
					.showScreen(new MessageDialog(
							"Pesene Ki Dalang",
							"Raiso mlebu. Di delok disik jenengmu opo kuncimu ono sing salah nulise",
							new MainScreen()));
		}
	}

	/**
	 * Entry point for every stanza from the stream: it logs the text, then dispatches by concrete
	 * class. Nodes that are not IQ, presence or message are logged and dropped.
	 */
	public final void onReceive(XmlNode stanza) {
		System.out.println((new StringBuffer("RECV: ")).append(
				stanza.toString()).toString());
		if (stanza instanceof IqStanza) {
			handleIq((IqStanza) stanza);
		} else if (stanza instanceof PresenceStanza) {
			handlePresence((PresenceStanza) stanza);
		} else if (stanza instanceof MessagePacket) {
			handleMessage((MessagePacket) stanza);
		}
	}

	/**
	 * Each incoming message gets its own thread, so whatever MessageThread does with it does not
	 * hold up this call.
	 */
	private static void handleMessage(MessagePacket messagepacket) {
		(new MessageThread(messagepacket)).start();
	}

	/**
	 * Splits presence first by whether the sender is a conference room. Room presence covers join
	 * errors, occupants leaving or being removed, and occupants arriving; presence from plain
	 * contacts covers subscription requests and replies, and otherwise updates the contact's
	 * online state on ChatScreen.
	 */
	private void handlePresence(PresenceStanza presencepacket) {
		Contact jid = new Contact(presencepacket.getAttribute("from"));
		String s = presencepacket.getAttribute("type");
		if (jid.isConference) {
			if ("error".equals(s)) {
				// A room error without an error child shows nothing. With one, its code attribute
				// picks the text.
				XmlNode xmlelement = presencepacket.getChild("error");
				if (xmlelement != null) {
					String errorCode = xmlelement.getAttribute("code");
					ChatScreen chat;
					String err;
					StringBuffer errbuf;
					String roomname;
					// For 401 and 403 the room node follows the prefix through roomname. For 503
					// and any other code the prefix already has the node appended, and roomname
					// holds the closing suffix instead, so every branch ends with the same append
					// below.
					if ("401".equals(errorCode)) {
						chat = ChatScreen.getInstance();
						err = "Room";
						errbuf = new StringBuffer(
								"Kuncine salah kanggo room ");
						roomname = jid.node;
					} else if ("403".equals(errorCode)) {
						chat = ChatScreen.getInstance();
						err = "Room";
						errbuf = new StringBuffer("Koe di dugang soko room ");
						roomname = jid.node;
					} else if ("503".equals(errorCode)) {
						chat = ChatScreen.getInstance();
						err = "Room";
						errbuf = new StringBuffer(
								"Ora iso mlebu nang njero room").append(jid.node);
						roomname = ". Amargo wes kebak";
					} else {
						chat = ChatScreen.getInstance();
						err = "Room";
						errbuf = new StringBuffer(
								"Ora iso mlebu nang njero room").append(jid.node);
						roomname = ".";
					}
					// Example: code 403 from a room whose node is lobby shows the 403 prefix
					// followed directly by lobby in a Room error dialog.
					chat.showError(err, errbuf.append(roomname).toString());
				}
			} else if ("unavailable".equals(s)) {
				Vector vector;
				if ((vector = presencepacket.children) != null) {
					String child_ns;
					Enumeration elementEnum = vector.elements();
					while (elementEnum.hasMoreElements()) {
						XmlNode child = (XmlNode) elementEnum
								.nextElement();
						child_ns = child.getAttribute("xmlns");
						if ("http://jabber.org/protocol/muc#user"
									.equals(child_ns)) {
							ChatScreen chat;
							XmlNode child_status;
							// No status child is an ordinary departure: chat is set here and
							// control reaches the removeItem at the end of this block.
							if ((child_status = child.getChild("status")) == null) {
								chat = ChatScreen.getInstance();
							} else {
								StringBuffer serrbuf = new StringBuffer((new StringBuffer(
										String.valueOf(jid.resource)))
										.append(" uwis di ").toString());
								String status_code = child_status
										.getAttribute("code");
								// Only status codes 301 and 307, which XEP-0045 uses for a ban and
								// a kick, build a notice. Any other status removes the occupant
								// without a message and moves on to the next child.
								boolean status_and_code_matches = false;
								XmlNode item = child.getChild("item");
								if ("301".equals(status_code)) {
									status_and_code_matches = true;
									serrbuf.append("dugang");
								} else if ("307".equals(status_code)) {
									status_and_code_matches = true;
									serrbuf.append("pancal");
								}
								if (!status_and_code_matches) {
									ChatScreen.getInstance().roomManager.removeItem(jid.jid, jid.resource);
									continue;
								}
								serrbuf.append(" soko ");
								serrbuf.append(jid.node);
								serrbuf.append(" room.");
								XmlNode actor;
								// The actor child of item adds the moderator's node part in
								// brackets when its text is not empty.
								if ((actor = item.getChild("actor")) != null) {
									System.out
											.println("actor..........");
									if (!"".equals(actor.getText())) {
										serrbuf.append(" By moderator [");
										serrbuf.append(new Contact(actor
												.getText()).node);
										serrbuf.append(']');
									}
								}
								XmlNode reason;
								// The reason is read from a child named alesane, the same tag that
								// changeRoomRole and banFromRoom write.
								if ((reason = item.getChild("alesane")) != null) {
									System.out
											.println("actor..........");
									if (!"".equals(reason.getText())) {
										serrbuf.append(" Amargo: ");
										serrbuf.append(reason.getText());
									}
								}
								String msgerror = serrbuf.toString();
								// When the removed occupant is this user, the room conversation is
								// closed and the notice appears as an error dialog; continue then
								// skips the removeItem at the end of the loop.
								if (AppSettings.nickname
										.equals(jid.resource)) {
									ChatScreen.getInstance()
											.closeConversation(jid.jid);
									ChatScreen
											.getInstance()
											.showError(
													"Room",
													msgerror);
									continue;
								}
								System.out.println("Mmuahhh..........");
								chat = ChatScreen.getInstance();
								// For anyone else the notice is posted into the room conversation
								// as a ChatMessage sized to the screen width minus 20, with the
								// room node in brackets as the sender label, and the occupant is
								// then removed.
								ChatMessage chatmessage = new ChatMessage(
										Buzzme.getNavigator().screenWidth - 20,
										(new StringBuffer("[")).append(
												jid.node).append("]: ")
												.toString(), 255,
										new String[] { msgerror }, 2,
										0, 0);
								chat.receiveMessage(jid,
										chatmessage);
							}
							chat.roomManager.removeItem(jid.jid,
									jid.resource);
						}
					}

				}
			} else {
				// Any other room presence is an arrival. Presence without children is ignored.
				Vector vector1;
				if ((vector1 = presencepacket.children) == null) {
					return;
				}
				Enumeration enumeration = vector1.elements();
				while (enumeration.hasMoreElements()) {
					XmlNode xmlelement2 = (XmlNode) enumeration
							.nextElement();
					String child_ns = xmlelement2.getAttribute("xmlns");
					if ("http://jabber.org/protocol/muc#user"
							.equals(child_ns)) {
						XmlNode xmlelement5 = xmlelement2.getChild("item");
						// The owner flag comes from the item's affiliation, and an occupant whose
						// nickname is admin never counts as owner. The flag is stored with the
						// occupant first, then narrowed so that only this user's own arrival as
						// owner opens the chat. Example: an owner nicknamed n1 arrives while this
						// user is n2, giving addItem with true but no openChat.
						String s5 = xmlelement5.getAttribute("affiliation");
						boolean flag = "owner".equals(s5);
						String s2 = jid.resource;
						if (s2.equals("admin")) {
							flag = false;
						}
						ChatScreen.getInstance().roomManager
								.addItem(jid.jid, s2, flag);
						flag &= AppSettings.nickname.equals(s2);
						ChatScreen chatscreen = ChatScreen.getInstance();
						// The arrival notice has the room node as sender label and 0xff0000 as its
						// last argument, and the chat screen is shown with it for every arrival.
						ChatMessage chatmessage2 = new ChatMessage(
								Buzzme.getNavigator().getWidth() - 20,
								(new StringBuffer("[")).append(jid.node).append(
										"]: ").toString(), 255,
								new String[] { (new StringBuffer(String
										.valueOf(s2))).append(
										" mlebu nang njero room").toString() },
								2, 0, 0xff0000);
						if (flag) {
							chatscreen.openChat(jid, true);
						}
						chatscreen.receiveMessage(jid, chatmessage2);
						Buzzme.showScreen(chatscreen);
					}
				}

				return;
			}
		} else if ("subscribe".equals(s)) {
			// A subscription request prompts the user only when the sender is not already a known
			// contact; a null contacts list counts as not known.
			boolean flag1 = false;
			if (contacts == null || !contacts.contains(jid.jid)) {
				flag1 = true;
			}
			if (flag1) {
				ChatScreen.getInstance().showIntroRequest(jid.node,
						presencepacket.getStatus());
			}
			return;
		} else {
			if ("subscribed".equals(s)) {
				// The contact accepted; if contacts exists and does not yet hold them, a subscribe
				// is sent back so the subscription runs both ways. With contacts still null
				// nothing is sent.
				if (contacts != null && !contacts.contains(jid.jid)) {
					PresenceStanza presencepacket2;
					(presencepacket2 = new PresenceStanza()).setTo(jid.jid);
					presencepacket2.setAttribute("type", "subscribe");
					send(presencepacket2);
				}
			} else { if ("unsubscribe".equals(s)) {
				return;
			}
			if ("unsubscribed".equals(s)) {
				return;
			}
			if ("type".equals("unavailable")) {
				return;
			}
			// Everything else is a status change: type unavailable maps to 0, any other type
			// including none maps to 1. The roster reply passes -1 in the same last position,
			// while the id 6 reply passes -1 for availability instead.
			int available = "unavailable".equals(s) ? 0 : 1;
			ChatScreen.getInstance().onRosterUpdate(jid,
					presencepacket.getStatus(), available, -1);
			}}
	}

	/**
	 * Accepts a request from user s: sends subscribed, adds s@serverHost to the roster, then asks
	 * for the reverse subscription.
	 */
	public final void requestSubscription(String s) {
		PresenceStanza presencepacket;
		(
				presencepacket = new PresenceStanza()).setTo((new StringBuffer(String.valueOf(s)))
				.append("@").append(serverHost).toString());
		presencepacket.setAttribute("type", "subscribed");
		send(presencepacket);
		// The id 3a does not parse as an int, so its reply reaches handleIq as id 0 and falls
		// through every numbered branch; only the roster section can act on it.
		IqStanza iqpacket = new IqStanza("3a", "set", "jabber:iq:roster");
		XmlNode xmlelement;
		(
				xmlelement = new XmlNode("item")).setAttribute("jid", (
				new StringBuffer(String.valueOf(s))).append("@").append(
				serverHost).toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
		(

				presencepacket = new PresenceStanza()).setTo((new StringBuffer(String.valueOf(s)))
						.append("@").append(
						serverHost).toString());
		presencepacket.setAttribute("type", "subscribe");
		send(presencepacket);
	}

	/**
	 * Declines a request from user s by sending unsubscribed to s@serverHost; contacts is not
	 * touched.
	 */
	public final void rejectSubscription(String s) {
		PresenceStanza presencepacket;
		(
				presencepacket = new PresenceStanza()).setTo((new StringBuffer(String.valueOf(s)))
						.append("@").append(
						serverHost).toString());
		presencepacket.setAttribute("type", "unsubscribed");
		send(presencepacket);
	}

	/**
	 * Central dispatcher for IQ replies. The id attribute is parsed as an int and selects one
	 * branch; a missing or non-numeric id becomes 0, which no branch handles. Roster contents are
	 * processed first whatever the id, so roster pushes and the roster reply both refresh
	 * contacts.
	 */
	private void handleIq(IqStanza iqpacket) {
		String s2 = iqpacket.getQueryNamespace();
		String packet_type = iqpacket.getAttribute("type");
		String packet_id = iqpacket.getId();
		int id;
		try {
			id = Integer.parseInt(packet_id);
		} catch (Exception exception1) {
			id = 0;
		}
		Vector vector;
		// Roster loop: subscription both adds the contact to contacts once, remove drops it and
		// skips to the next item, and any other value leaves contacts unchanged. Only on the reply
		// with id 3 is each kept item shown as offline and queued for a sex lookup.
		if ("jabber:iq:roster".equals(s2) && iqpacket.queryElement != null
				&& (vector = iqpacket.queryElement.children) != null) {
			ChatScreen chatscreen = ChatScreen.getInstance();
			Vector vector1 = new Vector();
			Enumeration enumeration = vector.elements();
			do {
				if (!enumeration.hasMoreElements()) {
					break;
				}
				XmlNode xmlelement1 = (XmlNode) enumeration
						.nextElement();
				String s3 = xmlelement1.getAttribute("subscription");
				xmlelement1.getAttribute("ask");
				Contact jid = new Contact(xmlelement1.getAttribute("jid"));
				if ("both".equals(s3)) {
				if (contacts == null) {
					contacts = new ObjectList();
				}
				if (!contacts.contains(jid.jid)) {
					contacts.add(jid.jid);
				}
				}  else if ("remove".equals(s3)) {
				if (contacts != null) {
					contacts.remove(jid.jid);
				}
				continue;
				}
				if (id == 3) {
					chatscreen.onRosterUpdate(jid, null, 0, -1);
					XmlNode xmlelement2;
					(
							xmlelement2 = new XmlNode("item", null,
							null)).setAttribute("jid", jid.jid);
					vector1.addElement(xmlelement2);
				}
			} while (true);
			// Queued items go out together in one request with id 6 to the dating. service; its
			// reply fills in the sex of each contact.
			if (vector1.size() > 0) {
				IqStanza iqpacket1;
				(
						iqpacket1 = new IqStanza("6", "set",
						"tykom:iq:sex")).setTo((new StringBuffer("dating."))
						.append(serverHost).toString());
				iqpacket1.queryElement.children = vector1;
				send(iqpacket1);
			}
		}
		// Reply to login. On result it asks the expiry. service (id 2) with fixed app values, the
		// handset string, the stored phone number and version 2.0; any other type shows the login
		// failure dialog.
		if (id == 1) {
			if ("result".equals(packet_type)) {
				String s5 = "Sony-Ericsson K608 ui";
				IqStanza iqpacket2;
				(
						iqpacket2 = new IqStanza("2", "get",
						"tykom:iq:expiry:info")).setTo((new StringBuffer(
						"expiry.")).append(serverHost).toString());
				XmlNode xmlelement3;
				(
						xmlelement3 = new XmlNode("app", null,
						null)).setAttribute("app", "1");
				xmlelement3.setAttribute("appg", "2");
				xmlelement3.setAttribute("hp", s5);
				xmlelement3.setAttribute("msisdn",
						AppSettings.phoneNumber);
				xmlelement3.setAttribute("ver", "2.0");
				iqpacket2.queryElement.appendChild(xmlelement3);
				send(iqpacket2);
			} else {
				Buzzme
						.showScreen(new MessageDialog(
								"Pesene Ki Dalang",
								"Raiso mlebu. Di delok disik jenengmu opo kuncimu ono sing salah nulise",
								new MainScreen()));
			}
		} else if (id == 2) {
			// Reply with id 2 ends login. The message child's text becomes the failure dialog on
			// error or the quoted headline of the welcome panel on success; a missing child gives
			// empty text.
			String s6 = "";
			try {
				s6 = iqpacket.queryElement.getChild("message") == null ? ""
						: iqpacket.queryElement.getChild("message").getText();
			} catch (Exception exception2) {
				exception2.printStackTrace();
			}
			if (!"result".equals(packet_type)) {
				Buzzme
						.showScreen(new MessageDialog("Pesene Ki Dalang",
								s6, new MainScreen()));
				return;
			}
			ChatScreen chatscreen2 = ChatScreen.getInstance();
			Vector vector2 = null;
			vector2 = iqpacket.queryElement.children;
			TextPanel textpanel;
			// Font.getFont(32, 1, 0) asks MIDP for a proportional, bold, medium-sized font, and
			// the headline is coloured 0xd40000.
			textpanel = new TextPanel("SUGENG RAWUH", false,
					true);
			TextItem textitem;
			(
					textitem = new TextItem((new StringBuffer("\""))
					.append(s6).append("\"").toString(), null,
					textpanel.content.getWidth() - 20, textpanel.content
							.getWidth() - 20, Font.getFont(32, 1, 0), null, 0)).color = 0xd40000;
			textpanel.content.add(textitem);
			if (vector2 != null) {
				for (Enumeration enumeration3 = vector2.elements(); enumeration3
						.hasMoreElements();) {
					XmlNode xmlelement6;
					if ((xmlelement6 = (XmlNode) enumeration3
							.nextElement()).getTagName().equals("info")) {
						// Info colours are hexadecimal; for example ff0000 parses to 16711680. A
						// missing or malformed value leaves 0.
						int color = 0;
						try {
							color = Integer.parseInt(xmlelement6
									.getAttribute("color"), 16);
						} catch (NumberFormatException exception3) {
						}
						textitem = new TextItem(xmlelement6.getText(), null,
								textpanel.content.getWidth() - 20,
								textpanel.content.getWidth() - 20, null,
								null, 0);
						textitem.color = color;
						textpanel.content.add(textitem);
					} else if (xmlelement6.getTagName().equals("maxphoto")) {
						// maxphoto and maxphotoblog set limits in AppSettings; non-numeric text
						// here throws out of handleIq, unlike the info colours.
						AppSettings.maxPhotos = Integer
								.parseInt(xmlelement6.getText());
					} else if (xmlelement6.getTagName().equals(
							"maxphotoblog")) {
						AppSettings.maxBlogPhotos = Integer.parseInt(xmlelement6
								.getText());
					}
				}

			}
			// The panel's OK button calls onCommand. After the panel is shown, login continues
			// with the roster (id 3), the online list (id 5) and the seleb list (id 11), and
			// finally starts KeepAlive with this client.
			textpanel.buttonBar.commandHandler = this;
			textpanel.buttonBar.setRightButton("OK");
			ChatScreen.getInstance().pushDialog(textpanel);
			Buzzme.showScreen(textpanel);
			send(new IqStanza("3", "get", "jabber:iq:roster"));
			requestOnline();
			(
					iqpacket = new IqStanza("11", "get",
					"tykom:iq:seleb:list")).setTo((new StringBuffer("seleb."))
					.append(serverHost).toString());
			send(iqpacket);
			(
					new KeepAlive(this)).start();
		} else if (id == 3) {
			// After the roster reply, sends the first presence with only priority 8 set, then
			// refreshes the online list again.
			sendPresenceDetails(null, null, null, null, "8", null);
			requestOnline();
		} else if (id == 4) {
			 
		} else if (id == 5) {
			// Online list; error replies are ignored. A result with no children sets the count to
			// 1; otherwise the total attribute is shown and each child's text becomes a contact,
			// with sex 0 passed as true.
			if (!"result".equals(packet_type)) {
				return;
			}
			Vector vector3;
			if ((vector3 = iqpacket.queryElement.children) == null) {
				ChatScreen.getInstance().setTotalOnline("1");
				return;
			}
			String s8 = iqpacket.queryElement.getAttribute("total");
			ChatScreen.getInstance().setTotalOnline(s8);
			XmlNode xmlelement7;
			// The for loop's update clause runs after its body, so each element is read into
			// xmlelement7 in the body and added in the update.
			for (Enumeration enumeration1 = vector3.elements(); enumeration1
					.hasMoreElements(); 
					ChatScreen.getInstance().addOnlineContact(
							new Contact(xmlelement7.getText()),
							"0".equals(xmlelement7.getAttribute("sex")),
							xmlelement7.getAttribute("status")))
				xmlelement7 = (XmlNode) enumeration1.nextElement();

		} else if (id == 6) {
			// Sex reply for the contacts queued above: each item updates its contact with -1 for
			// availability and the parsed sex, and a non-numeric sex throws.
			Vector vector4;
			if ((vector4 = iqpacket.queryElement.children) != null) {
				ChatScreen chatscreen3 = ChatScreen.getInstance();
				for (Enumeration enumeration2 = vector4.elements(); enumeration2
						.hasMoreElements();) {
					XmlNode xmlelement8 = (XmlNode) enumeration2
							.nextElement();
					chatscreen3
							.onRosterUpdate(new Contact(xmlelement8
									.getAttribute("jid")), null, -1, Integer
									.parseInt(xmlelement8.getAttribute("sex")));
				}

				return;
			}
		} else if (id == 11) {
			// Seleb list: each child adds an ArtistEntry built from its owner, room and artist
			// attributes to ChatScreen's artist list.
			Vector vector5;
			if ((vector5 = iqpacket.queryElement.children) != null) {
				ChatScreen chatscreen4 = ChatScreen.getInstance();
				for (Enumeration enumeration3 = vector5.elements(); enumeration3
						.hasMoreElements();) {
					XmlNode xmlelement9 = (XmlNode) enumeration3
							.nextElement();
					ChatScreen
							.getInstance().artistList
							.add(new ArtistEntry(xmlelement9.getAttribute("owner"),
									xmlelement9.getAttribute("room"), xmlelement9
											.getAttribute("artist")));
				}

				return;
			}
		} else if (id == 12) {
			XmlNode xmlelement10 = iqpacket.queryElement.getChild("room");
			ChatMessage chatmessage1 = new ChatMessage(
					Buzzme.getNavigator().screenWidth - 20,
					(new StringBuffer("[")).append(xmlelement10.getAttribute("room"))
							.append("]").toString(), 255, new String[] { (new StringBuffer(
							String.valueOf(xmlelement10.getAttribute("owner")))).append(" is ")
							.append(xmlelement10.getAttribute("status")).toString() },
					2, 0, 0xff7f00);
			ChatScreen.getInstance().receiveMessage(
					new Contact((new StringBuffer(String
							.valueOf(xmlelement10.getAttribute("room"))))
							.append("@conference.").append(serverHost).toString()),
					chatmessage1);
		} else if (id == 101) {
			// Room search result: each child becomes a RoomEntry whose flags are set only when pp
			// or member equal true, and a topic that is blank after trim is stored as null. The
			// list, the main menu items and the chat screen are then shown.
			Vector vector6 = iqpacket.queryElement.children;
			ObjectList contactlist = new ObjectList();
			if (vector6 != null) {
				for (Enumeration enumeration4 = vector6.elements(); enumeration4
						.hasMoreElements();) {
					RoomEntry roominfo = new RoomEntry();
					XmlNode xmlelement11 = (XmlNode) enumeration4
							.nextElement();
					roominfo.name = xmlelement11.getAttribute("name");
					roominfo.owner = xmlelement11.getAttribute("owner");
					roominfo.hasPassword = xmlelement11.getAttribute("pp")
							.equals("true");
					roominfo.isMember = xmlelement11.getAttribute("member").equals(
							"true");
					roominfo.topic = xmlelement11.getAttribute("topic").trim();
					if (roominfo.topic.equals("")) {
						roominfo.topic = null;
					}
					contactlist.add(roominfo);
				}

			}
			ChatScreen.getInstance().showRoomList(contactlist);
			ChatScreen.getInstance().showMainMenuItems();
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 102) {
			 
		} else if (id == 103) {
			// Banned list: collects the node part of each jid; with no children the list stays
			// null and null is passed on.
			ObjectList contactlist1 = null;
			Vector vector7 = iqpacket.queryElement.children;
			if (vector7 != null) {
				contactlist1 = new ObjectList();
				XmlNode xmlelement12;
				for (Enumeration enumeration5 = vector7.elements(); enumeration5
						.hasMoreElements(); contactlist1
						.add(new Contact(xmlelement12.getAttribute("jid")).node))
					xmlelement12 = (XmlNode) enumeration5.nextElement();

			}
			ChatScreen.getInstance().showOfflineDialog(contactlist1);
		} else if (id == 104) {
			 
		} else if (id == 201) {
			// Own profile. Each known tag fills one variable, numbers that fail to parse keep
			// their default of 0, and unknown tags are ignored. An empty reply only returns to the
			// chat screen.
			Vector vector8 = iqpacket.queryElement.children;
			if (vector8 == null) {
				Buzzme.showScreen(ChatScreen.getInstance());
				return;
			}
			Image image = null;
			String s9 = "";
			String s11 = "";
			String s12 = "";
			int i1 = 0;
			int j1 = 0;
			int k1 = 0;
			int i2 = 0;
			int j2 = 0;
			int i3 = 0;
			int i4 = 0;
			int j4 = 0;
			int l4 = 0;
			long l5 = 0L;
			XmlNode xmlelement13;
			for (Enumeration enumeration6 = vector8.elements(); enumeration6
					.hasMoreElements();) {
				if ((xmlelement13 = (XmlNode) enumeration6.nextElement())
						.getTagName().equals("name")) {
					s9 = xmlelement13.getText();
				} else if (xmlelement13.getTagName().equals("hobby")) {
					s11 = xmlelement13.getText();
				} else if (xmlelement13.getTagName().equals("comment")) {
					s12 = xmlelement13.getText();
				} else if (xmlelement13.getTagName().equals("bday")) {
					try {
						l5 = Long.parseLong(xmlelement13.getText());
					} catch (Exception exception4) {
					}
				} else if (xmlelement13.getTagName().equals("sex")) {
					try {
						j1 = Integer.parseInt(xmlelement13.getText());
					} catch (Exception exception5) {
					}
				} else if (xmlelement13.getTagName().equals("location")) {
					try {
						i2 = Integer.parseInt(xmlelement13.getText());
					} catch (Exception exception6) {
					}
				} else if (xmlelement13.getTagName().equals("marriage")) {
					try {
						j2 = Integer.parseInt(xmlelement13.getText());
					} catch (Exception exception7) {
					}
				} else if (xmlelement13.getTagName().equals("skin")) {
					try {
						i3 = Integer.parseInt(xmlelement13.getText());
					} catch (Exception exception8) {
					}
				} else if (xmlelement13.getTagName().equals("height")) {
					try {
						k1 = Integer.parseInt(xmlelement13.getText());
					} catch (Exception exception9) {
					}
				} else if (xmlelement13.getTagName().equals("job")) {
					try {
						i4 = Integer.parseInt(xmlelement13.getText());
					} catch (Exception exception10) {
					}
				} else if (xmlelement13.getTagName().equals("purpose")) {
					try {
						i1 = Integer.parseInt(xmlelement13.getText());
					} catch (Exception exception11) {
					}
				} else if (xmlelement13.getTagName().equals("hair")) {
					try {
						l4 = Integer.parseInt(xmlelement13.getText());
					} catch (Exception exception12) {
					}
				} else if (xmlelement13.getTagName().equals("build")) {
					try {
						j4 = Integer.parseInt(xmlelement13.getText());
					} catch (Exception exception13) {
					}
				} else if (xmlelement13.getTagName().equals("image")) {
					image = Base64.loadImage(xmlelement13.getText());
				}
			}

			// The argument order differs from the tag order: image, name, height, sex, bday,
			// location, marriage, skin, purpose, hair, build, job, hobby, comment.
			ChatScreen.getInstance().showAccountForm(image, s9, k1, j1,
					l5, i2, j2, i3, i1, l4, j4, i4, s11, s12);
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 202) {
			// Another user's profile; every field stays as text. The image element also carries
			// total, shown as total photo = [n], so total 4 gives total photo = [4].
			if ("result".equals(packet_type)) {
				Vector vector9 = iqpacket.queryElement.children;
				if (vector9 == null) {
					Buzzme.showScreen(ChatScreen.getInstance());
					return;
				}
				Image image1 = null;
				String s13 = "";
				String s14 = "";
				String s15 = "";
				String s16 = "";
				String s17 = "";
				String s18 = "";
				String s19 = "";
				String s20 = "";
				String s21 = "";
				String s22 = "";
				String s23 = "";
				String s24 = "";
				String s25 = "";
				String s26 = "";
				String s27 = "";
				XmlNode xmlelement14;
				for (Enumeration enumeration7 = vector9.elements(); enumeration7
						.hasMoreElements();) {
					if ((xmlelement14 = (XmlNode) enumeration7
							.nextElement()).getTagName().equals("username")) {
						s13 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals("name")) {
						s14 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals("hobby")) {
						s16 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals("comment")) {
						s17 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals("bday")) {
						s15 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals("sex")) {
						s18 = xmlelement14.getText();
					} else if (xmlelement14.getTagName()
							.equals("location")) {
						s19 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals(
							"marriage")) {
						s20 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals("skin")) {
						s21 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals(
							"height")) {
						s24 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals("job")) {
						s26 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals(
							"purpose")) {
						s22 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals("hair")) {
						s25 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals(
							"build")) {
						s23 = xmlelement14.getText();
					} else if (xmlelement14.getTagName().equals(
							"image")) {
						image1 = Base64.loadImage(xmlelement14.getText());
						String s29 = xmlelement14.getAttribute("total");
						s27 = (new StringBuffer(
								"total photo = [")).append(s29).append("]")
								.toString();
					}
				}

				ChatScreen.getInstance().showProfile(image1, s13, s14, s24,
						s18, s15, s19, s20, s21, s22, s25, s23, s26, s16,
						s17, s27);
				Buzzme.showScreen(ChatScreen.getInstance());
			} else {
				// On error the query text and the error child's text are joined with nothing
				// between them and shown.
				String s10 = iqpacket.queryElement.getText();
				XmlNode xmlelement = iqpacket.queryElement
						.getChild("error");
				if (xmlelement != null) {
					s10 = (new StringBuffer(
							String.valueOf(s10)))
							.append(xmlelement.getText()).toString();
				}
				ChatScreen.getInstance().showError("Error", s10);
			}
		} else if (id == 203) {
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 204) {
			 
		} else if (id == 301) {
			// Photo page: div comes from the photo element, and its children feed four parallel
			// lists so that index i of titles, ids, rates and images belongs to the same photo.
			XmlNode xmlelement2;
			xmlelement2 = iqpacket.queryElement.getChild("photo");
			int i5 = Integer.parseInt(xmlelement2.getAttribute("div"));
			Vector vector10 = xmlelement2.children;
			ObjectList contactlist2 = new ObjectList();
			ObjectList contactlist3 = new ObjectList();
			IntList ratinglist = new IntList(10, 50);
			IntList ratinglist1 = new IntList(10, 50);
			if (vector10 != null) {
				Image image2;
				for (Enumeration enumeration8 = vector10.elements(); enumeration8
						.hasMoreElements(); contactlist3.add(image2)) {
					XmlNode xmlelement15 = (XmlNode) enumeration8.nextElement();
					contactlist2.add(xmlelement15.getChild("title").getText());
					XmlNode xmlelement16 = (xmlelement15
							.getChild("image"));
					ratinglist
							.add(Integer.parseInt(xmlelement16
									.getAttribute("id")));
					ratinglist1.add(Integer.parseInt(xmlelement16
							.getAttribute("rate")));
					// Putting in a drawn image when decoding fails keeps the four lists the same
					// length; the drawing covers only the top-left 25 by 25 of the 50 by 50 image.
					if ((image2 = Base64.loadImage(xmlelement16.getText())) == null) {
						// placeholder image: a crossed-out box
						Graphics graphics;
						(graphics = (image2 = Image.createImage(50, 50))
								.getGraphics()).setColor(0xffffff);
						graphics.fillRect(0, 0, 25, 25);
						graphics.setColor(0);
						graphics.drawRect(0, 0, 25, 25);
						graphics.drawLine(0, 0, 25, 25);
						graphics.drawLine(25, 0, 0, 25);
					}
				}

			}
			ChatScreen.getInstance().showPhotos(
					(new Contact(iqpacket.getAttribute("from"))).node, contactlist3,
					contactlist2, ratinglist, ratinglist1, i5, xmlelement2
							.getAttribute("total"), xmlelement2.getAttribute("page"));
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 302) {
			// Single photo: title and desc are taken by tag, and any other child is treated as the
			// image and supplies rate, div and id.
			if ("result".equals(packet_type)) {
				XmlNode xmlelement3 = iqpacket.queryElement
						.getChild("photo");
				String s28 = null;
				String s30 = null;
				int k5 = 0;
				int l5 = 0;
				int i6 = 0;
				Image image3 = null;
				for (Enumeration enumeration9 = xmlelement3.children
						.elements(); enumeration9.hasMoreElements();) {
					XmlNode xmlelement17;
					if ("title"
							.equals((xmlelement17 = (XmlNode) enumeration9
									.nextElement()).getTagName()))
						s28 = xmlelement17.getText();
					else if ("desc".equals(xmlelement17.getTagName()))
						s30 = xmlelement17.getText();
					else {
						k5 = Integer.parseInt(xmlelement17.getAttribute("rate"));
						l5 = Integer.parseInt(xmlelement17.getAttribute("div"));
						i6 = Integer.parseInt(xmlelement17.getAttribute("id"));
						image3 = Base64.loadImage(xmlelement17
								.getText());
					}
				}

				ChatScreen
						.getInstance().showPhotoView(iqpacket.getFrom().node, s28, s30, image3, i6, k5, l5);
				Buzzme.showScreen(ChatScreen.getInstance());
			} else {
				String s17 = iqpacket.queryElement.getText();
				XmlNode xmlelement5 = iqpacket.queryElement
						.getChild("error");
				if (xmlelement5 != null) {
					s17 = (new StringBuffer(
							String.valueOf(s17)))
							.append(xmlelement5.getText()).toString();
				}
				ChatScreen.getInstance().showError("Error", s17);
			}
		} else if (id == 303) {
			// Replies 303, 304, 305 and 307 reload page 1 of this user's own photos; the rating
			// reply 306 reloads the photos of the user ChatScreen currently shows.
			browsePhotos(AppSettings.nickname, 1);
		} else if (id == 304) {
			browsePhotos(AppSettings.nickname, 1);
		} else if (id == 305) {
			browsePhotos(AppSettings.nickname, 1);
		} else if (id == 306) {
			browsePhotos(ChatScreen.getInstance().getCurrentUserName(), 1);
		} else if (id == 307) {
			browsePhotos(AppSettings.nickname, 1);
		} else if (id == 308) {
			ChatScreen.getInstance().showError("Photo",
					"Fotomu wis di templekne nang KTPmu");
		} else if (id == 401) {
			// Blog list with ten entries per page: pages = (total - 1) / 10 + 1. Total 25 gives 3,
			// total 10 gives 1, and total 0 also gives 1 because Java integer division turns -1 /
			// 10 into 0.
			XmlNode xmlelement4 = iqpacket.queryElement
					.getChild("blog");
			Vector vector11 = xmlelement4.children;
			String s31 = xmlelement4.getAttribute("username");
			int l6 = Integer.parseInt(xmlelement4
					.getAttribute("total"));
			int i7 = Integer.parseInt(xmlelement4.getAttribute("page"));
			int j7 = 1;
			try {
				int k7 = (l6 - 1) / 10 + 1;
				j7 = k7;
			} catch (Exception exception14) {
			}
			ObjectList contactlist4 = new ObjectList();
			ObjectList contactlist5 = new ObjectList();
			IntList ratinglist2 = new IntList(10, 50);
			IntList ratinglist3 = new IntList(10, 50);
			if (vector11 != null) {
				// Per entry: the id, or 0 when it does not parse; the date from tanggal; the
				// title; and 1 or 0 for whether photo is true.
				for (Enumeration enumeration10 = vector11.elements(); enumeration10
						.hasMoreElements();) {
					XmlNode xmlelement18 = (XmlNode) enumeration10.nextElement();
					try {
						ratinglist2.add(Integer.parseInt(xmlelement18
								.getAttribute("id")));
					} catch (Exception exception15) {
						ratinglist2.add(0);
					}
					contactlist5.add(xmlelement18.getAttribute("tanggal"));
					contactlist4.add(xmlelement18.getChild("title").getText());
					ratinglist3.add("true".equals(xmlelement18.getAttribute("photo")) ? 1
							: 0);
				}

			}
			// The photo count is stored only for this user's own blog; the username is lowercased
			// before comparing, the nickname is not.
			if (s31.toLowerCase().equals(AppSettings.nickname)) {
				ChatScreen
						.getInstance().blogPhotoCount = Integer.parseInt(xmlelement4
						.getAttribute("total_photo"));
			}
			ChatScreen.getInstance().showBlog(s31, contactlist4, contactlist5, ratinglist2, l6, i7,
					j7, ratinglist3);
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 402) {
			// Blog post: title and desc are required children, the image child is optional, and
			// the post is shown with its username, date and id.
			XmlNode xmlelement6;
			xmlelement6 = iqpacket.queryElement.getChild("blog");
			String s32 = xmlelement6.getChild("title").getText();
			String s33 = xmlelement6.getChild("desc").getText();
			String s36 = xmlelement6.getAttribute("tanggal");
			Image image4 = null;
			XmlNode xmlelement19 = (xmlelement6
					.getChild("image"));
			if (xmlelement19 != null) {
				image4 = Base64.loadImage(xmlelement19.getText());
			}
			ChatScreen.getInstance().showBlogPost(xmlelement6.getAttribute("username"),
					s32, s33, s36, image4, xmlelement6.getAttribute("id"));
		} else if (id == 403) {
			// After posting (403) or deleting (405) a blog, page 1 of this user's list is
			// reloaded; after a comment (404), page 1 of that blog's comments is reloaded using
			// the id in the reply.
			requestBlogList(AppSettings.nickname, 1);
		} else if (id == 404) {
			int i8 = Integer.parseInt(iqpacket.queryElement
					.getChild("blog").getAttribute("id"));
			requestComments(i8, 1);
		} else if (id == 405) {
			requestBlogList(AppSettings.nickname, 1);
		} else if (id == 406) {
			// Comments: only item children count, giving from, tanggal and desc in three parallel
			// lists; count and page on the comment element must be numbers.
			XmlNode xmlelement7 = iqpacket.queryElement
					.getChild("comment");
			ObjectList contactlist7 = new ObjectList();
			ObjectList contactlist8 = new ObjectList();
			ObjectList contactlist9 = new ObjectList();
			Vector vector13 = xmlelement7.children;
			if (vector13 != null) {
				for (Enumeration enumeration12 = vector13.elements(); enumeration12
						.hasMoreElements();) {
					XmlNode xmlelement22;
					if ("item".equals((xmlelement22 = (XmlNode) enumeration12
							.nextElement()).getTagName())) {
						contactlist7.add(xmlelement22.getAttribute("from"));
						contactlist8.add(xmlelement22.getAttribute("tanggal"));
						contactlist9.add(xmlelement22.getChild("desc")
								.getText());
					}
				}

			}
			ChatScreen.getInstance().showComments(Integer.parseInt(xmlelement7
					.getAttribute("count")), contactlist7, contactlist8, contactlist9,
					Integer.parseInt(xmlelement7.getAttribute("page")));
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 407) {
			// After a blog photo is deleted, the detail of the blog ChatScreen reports as current
			// is reloaded for this user.
			requestBlogDetail(AppSettings.nickname, ChatScreen.getInstance()
					.currentUserId());
		} else if (id == 501) {
			// Own dating profile. No children gives an all-zero form; otherwise each tag fills an
			// int, keeping 0 when parsing fails. The form takes them in the order sex, age,
			// location, marriage, skin, purpose, hair, build, job.
			Vector vector14 = iqpacket.queryElement.children;
			if (vector14 == null) {
				ChatScreen.getInstance().showDatingForm(0, 0, 0, 0, 0, 0, 0, 0, 0);
				Buzzme.showScreen(ChatScreen.getInstance());
				return;
			}
			int j8 = 0;
			int k8 = 0;
			int l8 = 0;
			int i9 = 0;
			int j9 = 0;
			int k9 = 0;
			int l9 = 0;
			int i10 = 0;
			int j10 = 0;
			for (Enumeration enumeration13 = vector14.elements(); enumeration13
					.hasMoreElements();) {
				XmlNode xmlelement23;
				if ("sex"
						.equals((xmlelement23 = (XmlNode) enumeration13
								.nextElement()).getTagName())) {
					try {
						k8 = Integer.parseInt(xmlelement23.getText());
					} catch (NumberFormatException exception) {
					}
				} else if ("age".equals(xmlelement23.getTagName())) {
					try {
						j8 = Integer.parseInt(xmlelement23.getText());
					} catch (NumberFormatException exception16) {
					}
				} else if ("hair".equals(xmlelement23.getTagName())) {
					try {
						j10 = Integer.parseInt(xmlelement23.getText());
					} catch (NumberFormatException exception17) {
					}
				} else if ("purpose".equals(xmlelement23.getTagName())) {
					try {
						k9 = Integer.parseInt(xmlelement23.getText());
					} catch (NumberFormatException exception18) {
					}
				} else if ("location".equals(xmlelement23.getTagName())) {
					try {
						l8 = Integer.parseInt(xmlelement23.getText());
					} catch (NumberFormatException exception19) {
					}
				} else if ("marriage".equals(xmlelement23.getTagName())) {
					try {
						i9 = Integer.parseInt(xmlelement23.getText());
					} catch (NumberFormatException exception20) {
					}
				} else if ("skin".equals(xmlelement23.getTagName())) {
					try {
						l9 = Integer.parseInt(xmlelement23.getText());
					} catch (NumberFormatException exception21) {
					}
				} else if ("build".equals(xmlelement23.getTagName())) {
					try {
						i10 = Integer.parseInt(xmlelement23.getText());
					} catch (NumberFormatException exception22) {
					}
				} else if ("job".equals(xmlelement23.getTagName())) {
					try {
						j9 = Integer.parseInt(xmlelement23.getText());
					} catch (NumberFormatException exception23) {
					}
				}
			}

			ChatScreen.getInstance().showDatingForm(k8, j8, l8, i9, l9, k9,
					j10, i10, j9);
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 502) {
			// Dating search results: each child's text is a contact address, with sex and status
			// as attributes, shown as a user list under a fixed title with the warm palette.
			Vector vector15 = iqpacket.queryElement.children;
			ObjectList contactlist10 = new ObjectList();
			IntList ratinglist4 = new IntList(5, 50);
			ObjectList contactlist11 = new ObjectList();
			if (vector15 != null) {
				for (Enumeration enumeration14 = vector15.elements(); enumeration14
						.hasMoreElements();) {
					XmlNode xmlelement24;
					contactlist10.add(new Contact((xmlelement24 = (XmlNode) enumeration14
							.nextElement()).getText()));
					ratinglist4.add(Integer.parseInt(xmlelement24
							.getAttribute("sex")));
					contactlist11.add(xmlelement24.getAttribute("status"));
				}

			}
			ChatScreen chat;
			(
					chat = ChatScreen.getInstance()).showRoomUsers("Nggoleki jodoh",
					contactlist10, ratinglist4, contactlist11, AppSettings.warmPalette,
					AppSettings.darkPalette);
			chat.showProfileMenu();
			Buzzme.showScreen(chat);
		} else if (id == 503) {
			// Top users share the shape of the dating search reply and differ only in the list
			// title.
			Vector vector16 = iqpacket.queryElement.children;
			ObjectList contactlist12 = new ObjectList();
			IntList ratinglist5 = new IntList(5, 50);
			ObjectList contactlist13 = new ObjectList();
			if (vector16 != null) {
				for (Enumeration enumeration18 = vector16.elements(); enumeration18
						.hasMoreElements();) {
					XmlNode xmlelement25;
					contactlist12.add(new Contact((xmlelement25 = (XmlNode) enumeration18
							.nextElement()).getText()));
					ratinglist5.add(Integer.parseInt(xmlelement25
							.getAttribute("sex")));
					contactlist13.add(xmlelement25.getAttribute("status"));
				}

			}
			ChatScreen chat1;
			(chat1 = ChatScreen.getInstance())
					.showRoomUsers("Top User", contactlist12, ratinglist5,
							contactlist13, AppSettings.warmPalette,
							AppSettings.darkPalette);
			chat1.showProfileMenu();
			Buzzme.showScreen(chat1);
		} else if (id == 2001) {
			// Points: the exp and poin texts are joined by a newline and shown; error replies are
			// ignored.
			if ("result".equals(packet_type)) {
				String s34 = (new StringBuffer(
						String.valueOf(iqpacket.queryElement.getChild("message")
								.getChild("exp").getText())))
						.append('\n').append(
								iqpacket.queryElement.getChild("message").getChild("poin")
										.getText()).toString();
				ChatScreen.getInstance().showError("Message", s34);
			}
		} else if (id == 2002) {
			// the reply comes from the service that was asked, not from the user
			acceptSubscription(new Contact(requestedContact));
		} else if (id == 2003) {
			// Contact status reply: the status child's text is passed with the bare address of the
			// sender to onRoomMessage.
			XmlNode xmlelement8 = iqpacket.queryElement
					.getChild("status");
			if (xmlelement8 != null) {
				ChatScreen.getInstance().onRoomMessage(
						iqpacket.getFrom().jid, xmlelement8.getText());
			}
		} else if (id == 2004) {
			// Events: title goes to text and desc to name, while dcolor and tcolor are parsed as
			// hex into index and count. If dcolor fails, tcolor is not parsed and both keep the
			// values Info starts with.
			Vector vector18 = iqpacket.queryElement.children;
			ObjectList contactlist16 = new ObjectList();
			if (vector18 != null) {
				for (Enumeration enumeration20 = vector18.elements(); enumeration20
						.hasMoreElements();) {
					XmlNode xmlelement29 = (XmlNode) enumeration20.nextElement();
					Info contentitem = new Info();
					contentitem.text = xmlelement29.getChild("title").getText();
					contentitem.name = xmlelement29.getChild("desc").getText();
					try {
						contentitem.index = Integer.parseInt(xmlelement29
								.getAttribute("dcolor"), 16);
						contentitem.count = Integer.parseInt(xmlelement29
								.getAttribute("tcolor"), 16);
					} catch (NumberFormatException exception24) {
						exception24.printStackTrace();
					}
					contactlist16.add(contentitem);
				}

			}
			ChatScreen.getInstance().showEvents(contactlist16);
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 2005) {
			// New members: unlike the dating lists, the contact comes from the jid attribute
			// rather than the element text, and the orange palette is used.
			Vector vector19 = iqpacket.queryElement.children;
			ObjectList contactlist17 = new ObjectList();
			ObjectList contactlist18 = new ObjectList();
			IntList ratinglist6 = new IntList(10, 50);
			if (vector19 != null) {
				for (Enumeration enumeration22 = vector19.elements(); enumeration22
						.hasMoreElements();) {
					XmlNode xmlelement30;
					contactlist17
							.add(new Contact(
									(xmlelement30 = (XmlNode) enumeration22
											.nextElement())
											.getAttribute("jid")));
					contactlist18.add(xmlelement30.getAttribute("status"));
					ratinglist6.add(Integer.parseInt(xmlelement30
							.getAttribute("sex")));
				}

			}
			ChatScreen.getInstance().showRoomUsers("New Member",
					contactlist17, ratinglist6, contactlist18,
					AppSettings.orangePalette, AppSettings.darkPalette);
			ChatScreen.getInstance().showProfileMenu();
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 2006) {
			// Popular users follow the same shape as new members, under their own title.
			Vector vector20 = iqpacket.queryElement.children;
			ObjectList contactlist19 = new ObjectList();
			ObjectList contactlist20 = new ObjectList();
			IntList ratinglist7 = new IntList(10, 50);
			if (vector20 != null) {
				for (Enumeration enumeration24 = vector20.elements(); enumeration24
						.hasMoreElements();) {
					XmlNode xmlelement31;
					contactlist19.add(new Contact(
							(xmlelement31 = (XmlNode) enumeration24
									.nextElement()).getAttribute("jid")));
					contactlist20.add(xmlelement31.getAttribute("status"));
					ratinglist7.add(Integer.parseInt(xmlelement31
							.getAttribute("sex")));
				}

			}
			ChatScreen.getInstance().showRoomUsers("Popular User",
					contactlist19, ratinglist7, contactlist20,
					AppSettings.orangePalette, AppSettings.darkPalette);
			ChatScreen.getInstance().showProfileMenu();
			Buzzme.showScreen(ChatScreen.getInstance());
		} else if (id == 2007) {
			 
		} else if (id == 2008) {
			// Invite: an error reply calls setContactState on the sender with false; a result
			// shows the message child's text.
			if (!"result".equals(packet_type)) {
				ChatScreen.getInstance().setContactState(iqpacket.getFrom(),
						false);
			} else {
				ChatScreen.getInstance().showError("Invite",
						iqpacket.queryElement.getChild("message").getText());
			}
		} else if (id == 3000) {
			// Content list: replies to both the free and the regular content list requests land
			// here, since both send id 3000.
			ObjectList contactlist22 = new ObjectList();
			Vector vector22;
			if ((vector22 = iqpacket.queryElement.children) != null) {
				for (Enumeration enumeration28 = vector22.elements(); enumeration28
						.hasMoreElements();) {
					XmlNode xmlelement32 = (XmlNode) enumeration28
							.nextElement();
					contactlist22.add(xmlelement32.getText());
				}
			}
			ChatScreen.getInstance().showFreeContent(contactlist22);
		} else if (id == 3001) {
			ObjectList contactlist23 = new ObjectList();
			ObjectList contactlist24 = new ObjectList();
			ObjectList contactlist25 = new ObjectList();
			XmlNode packet_el;
			// Content detail, shared by both detail requests through id 3001: the download
			// element's title heads the view, and each child gives title, sms and its text in
			// parallel lists.
			String s42 = (packet_el = iqpacket.queryElement
					.getChild("download")).getAttribute("title");
			Vector vector23;
			if ((vector23 = packet_el.children) != null) {
				Enumeration enumeration29 = vector23.elements();
				while (enumeration29.hasMoreElements()) {
					XmlNode xmlelement33;
					xmlelement33 = (XmlNode) enumeration29.nextElement();
					contactlist23
							.add(xmlelement33.getAttribute("title"));
					contactlist24.add(xmlelement33.getAttribute("sms"));
					contactlist25.add(xmlelement33.getText());
				}
			}

			ChatScreen.getInstance().showDetailList(s42, contactlist23,
					contactlist24, contactlist25);
		} else if (id == 3002) {
			// Download confirmed: the content list is refreshed and a notice is shown.
			ChatScreen.getInstance().refreshFreeContent();
			ChatScreen.getInstance().showError("Download",
					"Download Berhasil, Silahkan menunggu kontent yang akan segera dikirim.");
		}
	}

	/**
	 * Adds a child element named tagName holding value as its text; used to build the flat field
	 * lists of profile updates.
	 */
	private static void appendChild(String tagName, String value, XmlNode parent) {
		XmlNode ele;
		(
				ele = new XmlNode(tagName, null, null)).appendText(value);
		parent.appendChild(ele);
	}

	/**
	 * Every outgoing stanza passes through here. Failures are printed and swallowed, so callers
	 * never see an error and lastSendTime keeps the time of the last send that succeeded.
	 */
	public final void send(XmlNode xmlelement) {
		try {
			connection.send(xmlelement);
			lastSendTime = System.currentTimeMillis();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Builds a message with from set to nickname@serverHost and the body wrapped in a span
	 * carrying style, sends it, then hands the same packet to a MessageThread as incoming messages
	 * are, even when the send failed.
	 */
	public final void sendMessage(String to, String type, String body,
			String style) {
		MessagePacket packet = new MessagePacket();
		packet.setAttribute("to", to);
		packet.setAttribute("type", type);
		packet.setAttribute("from", (new StringBuffer()).append(AppSettings.nickname).append('@').append(
				serverHost).toString());
		XmlNode xmlelement = new XmlNode("span", null, null);
		xmlelement.setAttribute("style", style);
		xmlelement.appendText(body);
		packet.addBody(xmlelement);
		send(packet);
		(new MessageThread(packet)).start();
	}

	/**
	 * Asks to remove user s from the roster with id 4000, which has no handleIq branch; contacts
	 * changes only when a roster stanza carrying subscription remove comes back.
	 */
	public final void removeContact(String s) {
		IqStanza iqpacket = new IqStanza("4000", "set", "jabber:iq:roster");
		XmlNode xmlelement;
		(
				xmlelement = new XmlNode("item", null, null)).setAttribute(
				"subscription", "remove");
		xmlelement.setAttribute("jid", (new StringBuffer(String.valueOf(s)))
				.append("@").append(serverHost).toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Shows how many milliseconds passed since the last successful send; a send 30 seconds before
	 * the error appends 30000. Before any send, lastSendTime is 0 and the number is the current
	 * clock time.
	 */
	public final void onError(Exception exception) {
		long errtime = System.currentTimeMillis() - lastSendTime;
		String errmsg = (new StringBuffer()).append(
				"DC maning DC maning capek dech.....?").append(errtime)
				.toString();
		Buzzme.showScreen(new MessageDialog(
				"Sabar yo... baleni login neh", errmsg,
				new MainScreen(), 0));
		exception.printStackTrace();
	}

	/**
	 * The unavailable presence has to go out before resetSession closes the connection.
	 */
	public final void disconnect() {
		online = false;
		PresenceStanza presencepacket;
		(presencepacket = new PresenceStanza()).setAttribute("type", "unavailable");
		send(presencepacket);
		resetSession();
	}

	/**
	 * Closes the stream, forgets contacts, clears the shared instance so the next getInstance
	 * builds a new client, and releases the chat screen. References held elsewhere still point to
	 * this closed client.
	 */
	private void resetSession() {
		connection.close();
		contacts = null;
		instance = null;
		ChatScreen.getInstance().release();
	}

	/**
	 * Shows a wait popup, then sends the dating search (id 502), whose handler replaces the popup
	 * with the result list. Most request methods below follow this pattern.
	 */
	public final void searchDating() {
		Buzzme.showScreen(WaitPopup
				.show("Ngoleki jodoh mu"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("502", "get",
				"tykom:iq:dating")).setTo((new StringBuffer("dating."))
				.append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * Requests this user's dating profile; the reply with id 501 fills the dating form.
	 */
	public final void downloadProfile() {
		Buzzme.showScreen(WaitPopup.show("Downloading your dating profile"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("501", "get",
				"tykom:iq:dating:self")).setTo((new StringBuffer("dating."))
				.append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * Asks the dating. service for who is online; the id 5 reply sets the online count and list.
	 */
	public final void requestOnline() {
		IqStanza iqpacket;
		(iqpacket = new IqStanza("5", "get", "tykom:iq:online"))
				.setTo((new StringBuffer("dating.")).append(serverHost)
						.toString());
		send(iqpacket);
	}

	/**
	 * Sends the dating profile as child elements. The id set_dating is not numeric, so its reply
	 * reaches handleIq as id 0 and nothing handles it.
	 */
	public final void updateDatingProfile(int age, int skin, int purpose,
			int build, int job, int marriage, int sex, int location) {
		IqStanza iqpacket;
		(iqpacket = new IqStanza("set_dating", "get",
				"tykom:iq:dating:profile"))
				.setTo((new StringBuffer("dating.")).append(serverHost)
						.toString());
		appendChild("sex", (new StringBuffer()).append(sex).toString(),
				iqpacket.queryElement);
		appendChild("town", (new StringBuffer()).append(location)
				.toString(), iqpacket.queryElement);
		appendChild("mariage", (new StringBuffer()).append(marriage)
				.toString(), iqpacket.queryElement);
		appendChild("town", (new StringBuffer()).append(location)
				.toString(), iqpacket.queryElement);
		appendChild("skin", (new StringBuffer()).append(skin).toString(),
				iqpacket.queryElement);
		appendChild("build", (new StringBuffer()).append(build)
				.toString(), iqpacket.queryElement);
		appendChild("purpose", (new StringBuffer()).append(purpose)
				.toString(), iqpacket.queryElement);
		appendChild("job", (new StringBuffer()).append(job).toString(),
				iqpacket.queryElement);
		appendChild("age", (new StringBuffer()).append(age).toString(),
				iqpacket.queryElement);
		send(iqpacket);
	}

	/**
	 * Requests the top-user list; the reply with id 503 shows it.
	 */
	public final void searchTopUser() {
		Buzzme.showScreen(WaitPopup.show("Search top user"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("503", "get",
				"tykom:iq:topuser")).setTo((new StringBuffer("dating."))
				.append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * Requests the room list from the xtra. service; the reply with id 101 builds the list of
	 * RoomEntry values.
	 */
	public final void searchRoom() {
		Buzzme
				.showScreen(WaitPopup
						.show("ALON ALON WATON ISO NGE ROOM  nek raiso yo ojo nesu njajal aplikasine di akhiri  trus login maneh.."));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("101", "get",
				"tykom:iq:room:search")).setTo((new StringBuffer("xtra."))
				.append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * Submits a jabber:x:data form to the room owner namespace with FORM_TYPE followed by the
	 * password-protected flag, the room secret and the maximum users, each as a field with one
	 * value. roomName is used as the full address, and a null roomSecret becomes the text null
	 * through StringBuffer.append.
	 */
	public final void configureRoom(String roomName, int maxUsers,
			int passwordProtected, String roomSecret) {
		IqStanza iqpacket;
		(iqpacket = new IqStanza("102", "set",
				"http://jabber.org/protocol/muc#owner")).setTo(roomName);
		XmlNode xmlelement;
		(xmlelement = new XmlNode("x", null, null)).setAttribute("type",
				"submit");
		xmlelement.setAttribute("xmlns", "jabber:x:data");
		iqpacket.queryElement.appendChild(xmlelement);
		XmlNode xmlelement1;
		(xmlelement1 = new XmlNode("field", null, null)).setAttribute("var",
				"FORM_TYPE");
		xmlelement.appendChild(xmlelement1);
		XmlNode xmlelement2;
		(xmlelement2 = new XmlNode("value", null, null)).appendText("http://jabber.org/protocol"
				+ "/muc#roomconfig");
		xmlelement1.appendChild(xmlelement2);
		XmlNode xmlelement3;
		(xmlelement3 = new XmlNode("field", null, null)).setAttribute("var",
				"muc#roomconfig_passwordprotectedroom");
		xmlelement.appendChild(xmlelement3);
		XmlNode xmlelement4;
		(xmlelement4 = new XmlNode("value", null, null)).appendText((new StringBuffer())
				.append(passwordProtected).toString());
		xmlelement3.appendChild(xmlelement4);
		XmlNode xmlelement7;
		(xmlelement7 = new XmlNode("field", null, null)).setAttribute("var",
				"muc#roomconfig_roomsecret");
		xmlelement.appendChild(xmlelement7);
		XmlNode xmlelement8;
		(xmlelement8 = new XmlNode("value", null, null)).appendText((new StringBuffer())
				.append(roomSecret).toString());
		xmlelement7.appendChild(xmlelement8);
		XmlNode xmlelement9;
		(xmlelement9 = new XmlNode("field", null, null)).setAttribute("var",
				"muc#roomconfig_maxusers");
		xmlelement.appendChild(xmlelement9);
		XmlNode xmlelement10;
		(xmlelement10 = new XmlNode("value", null, null)).appendText((new StringBuffer())
				.append(maxUsers).toString());
		xmlelement9.appendChild(xmlelement10);
		send(iqpacket);
	}

	/**
	 * The text goes into the subject through setSubject, not a body, and is addressed as a
	 * groupchat message to roomName as given.
	 */
	public final void sendGroupChat(String roomName, String message) {
		MessagePacket messagepacket;
		(messagepacket = new MessagePacket()).setSubject(message);
		messagepacket.setAttribute("to", roomName);
		messagepacket.setAttribute("type", "groupchat");
		send(messagepacket);
	}

	public final void changeRoomRole(String nick, String reason,
			String roomName) {
		IqStanza iqpacket = new IqStanza("104", "set",
				"http://jabber.org/protocol/muc#admin");
		XmlNode xmlelement;
		(xmlelement = new XmlNode("item", null, null)).setAttribute("nick",
				nick);
		xmlelement.setAttribute("role", "none");
		iqpacket.queryElement.appendChild(xmlelement);
		XmlNode xmlelement1;
		(xmlelement1 = new XmlNode("alesane", null, null)).appendText(reason);
		xmlelement.appendChild(xmlelement1);
		iqpacket.setTo((new StringBuffer(String.valueOf(roomName)))
				.append("@conference.").append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * s is the user name, s1 the reason and s2 the room name; sets affiliation outcast for
	 * s@serverHost in that room, with id 105.
	 */
	public final void banFromRoom(String s, String s1, String s2) {
		IqStanza iqpacket = new IqStanza("105", "set",
				"http://jabber.org/protocol/muc#admin");
		XmlNode xmlelement;
		(
				xmlelement = new XmlNode("item", null, null)).setAttribute(
				"jid",
				(new StringBuffer(String.valueOf(s))).append('@')
						.append(serverHost).toString());
		xmlelement.setAttribute("affiliation", "outcast");
		iqpacket.queryElement.appendChild(xmlelement);
		XmlNode xmlelement1;
		(xmlelement1 = new XmlNode("alesane", null, null)).appendText(s1);
		xmlelement.appendChild(xmlelement1);
		iqpacket.setTo((new StringBuffer(String.valueOf(s2)))
				.append("@conference.").append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * s must already be the full room address; the reply with id 103 lists outcast members.
	 */
	public final void requestBannedList(String s) {
		Buzzme
				.showScreen(WaitPopup
						.show("Di enteni sik... daftar sing mbok dugang"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("103", "get",
				"http://jabber.org/protocol/muc#admin")).setTo(s);
		XmlNode xmlelement;
		(xmlelement = new XmlNode("item", null, null)).setAttribute(
				"affiliation", "outcast");
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Sets affiliation none for user s in room s1; the id ban is not numeric, so its reply is not
	 * handled.
	 */
	public final void banUser(String s, String s1) {
		IqStanza iqpacket;
		(
				iqpacket = new IqStanza("ban", "set",
				"http://jabber.org/protocol/muc#admin")).setTo((new StringBuffer())
				.append(s1).append("@conference.").append(serverHost)
				.toString());
		XmlNode xmlelement;
		(
				xmlelement = new XmlNode("item", null, null)).setAttribute(
				"affiliation", "none");
		xmlelement.setAttribute(
				"jid",
				(new StringBuffer()).append(s).append('@').append(
						serverHost).toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	public final void createRoom(String s) {
		IqStanza iqpacket;
		(iqpacket = new IqStanza("104", "set",
				"tykom:iq:room:create")).setTo((new StringBuffer("xtra."))
				.append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("room", null, null))
				.setAttribute(
						"to",
						(new StringBuffer()).append(s)
								.append("@conference.").append(serverHost)
								.toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * A null user name sends nothing and leaves the current screen as it is; page is sent
	 * unchanged.
	 */
	public final void requestBlogList(String s, int i) {
		if (s == null) {
			return;
		}
		Buzzme.showScreen(WaitPopup.show("Lagi mbukak blog.."));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("401", "get",
				"tykom:iq:blog:list"))
				.setTo((new StringBuffer()).append("xtra.").append(
						serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("blog", null, null)).setAttribute(
				"username", s);
		xmlelement.setAttribute(
				"page",
				(new StringBuffer()).append("").append(i)
						.toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Sends the detail request (402) and straight after it the first page of comments (406); both
	 * replies update ChatScreen in whatever order they arrive.
	 */
	public final void requestBlogDetail(String s, int i) {
		if (s == null) {
			return;
		}
		Buzzme.showScreen(WaitPopup.show("lagi mbukak isine blog.."));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("402", "get",
				"tykom:iq:blog:detail")).setTo((new StringBuffer("xtra."))
				.append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("blog", null, null)).setAttribute(
				"username", s);
		xmlelement.setAttribute("id",
				(new StringBuffer()).append("").append(i).toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
		requestComments(i, 1);
	}

	/**
	 * s is the title, s1 the text and l the value sent as tanggal. With image bytes present, the
	 * crop rectangle i, j, k, l1 goes out as x, y, w, h and the bytes as Base64 text; the image
	 * element is added before the blog element.
	 */
	public final void postBlog(String s, String s1, long l, byte abyte0[], int i,
			int j, int k, int l1) {
		Buzzme.showScreen(WaitPopup.show("Lagi nempelke blog anyar.."));
		IqStanza iqpacket;
		(
				iqpacket = new IqStanza("403", "get",
				"tykom:iq:blog:message")).setTo((new StringBuffer())
				.append("xtra.").append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("blog", null, null)).setAttribute("title",
				s);
		xmlelement.setAttribute(
				"tanggal",
				(new StringBuffer()).append("").append(l).toString());
		xmlelement.appendText(s1);
		if (abyte0 != null) {
			XmlNode xmlelement1;
			(
					xmlelement1 = new XmlNode("image", null,
					null)).setAttribute("x", (new StringBuffer()).append("")
					.append(i).toString());
			xmlelement1.setAttribute("y", (new StringBuffer()).append("")
					.append(j).toString());
			xmlelement1.setAttribute("w", (new StringBuffer()).append("")
					.append(k).toString());
			xmlelement1.setAttribute("h", (new StringBuffer()).append("")
					.append(l1).toString());
			xmlelement1.appendText(new String(Base64.encode(abyte0)));
			iqpacket.queryElement.appendChild(xmlelement1);
		}
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Posts comment s on blog i; the reply with id 404 reloads that blog's comments.
	 */
	public final void commentBlog(int i, String s) {
		Buzzme.showScreen(WaitPopup.show("Comment Blog"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("404", "get",
				"tykom:iq:blog:comment"))
				.setTo((new StringBuffer()).append("xtra.").append(
						serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("blog", null, null)).setAttribute("id",
				(new StringBuffer()).append("").append(i).toString());
		xmlelement.appendText(s);
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Deletes blog i; the reply with id 405 reloads this user's blog list.
	 */
	public final void deleteBlog(int i) {
		Buzzme.showScreen(WaitPopup.show("Mbusak Blog"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("405", "get", "tykom:iq:blog:delete")).setTo((new StringBuffer("xtra."))
				.append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("blog", null, null)).setAttribute("id",
				(new StringBuffer()).append("").append(i).toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * i is the blog id and j the page; the reply with id 406 shows the comments.
	 */
	public final void requestComments(int i, int j) {
		Buzzme.showScreen(WaitPopup.show("Lagi nempelke nang blog.."));
		IqStanza iqpacket;
		(
				iqpacket = new IqStanza("406", "get",
				"tykom:iq:comment:list")).setTo((new StringBuffer())
				.append("xtra.").append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("comment", null, null)).setAttribute("id",
				(new StringBuffer()).append("").append(i).toString());
		xmlelement.setAttribute("page",
				(new StringBuffer()).append("").append(j).toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Removes the photo of blog i; the reply with id 407 reloads the current blog's detail.
	 */
	public final void deleteBlogPhoto(int i) {
		Buzzme.showScreen(WaitPopup.show("Mbusak Blog"));
		IqStanza iqpacket;
		(
				iqpacket = new IqStanza("407", "get",
				"tykom:iq:blog:delphoto")).setTo((new StringBuffer())
				.append("xtra.").append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("blog", null, null)).setAttribute("id",
				(new StringBuffer()).append("").append(i).toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Requests this user's profile; the reply with id 201 fills the account form.
	 */
	public final void requestOwnProfile() {
		Buzzme.showScreen(WaitPopup.show("Request Your Profile"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("201", "get",
				"tykom:iq:profile:self")).setTo((new StringBuffer("profile."))
				.append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * The target address is the query's text, not an attribute, and a null name sends nothing.
	 */
	public final void requestProfile(String s) {
		if (s == null) {
			return;
		}
		Buzzme.showScreen(WaitPopup.show("Request Profile"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("202", "get",
				"tykom:iq:profile:info")).setTo((new StringBuffer(
				"profile.")).append(serverHost).toString());
		iqpacket.queryElement.appendText((
				new StringBuffer(String.valueOf(s))).append('@').append(
				serverHost).toString());
		send(iqpacket);
	}

	/**
	 * Fields go out in a fixed order ending with password and app set to 1. hobby and birthday
	 * pass through StringBuffer.append, so a null there becomes the text null, while name, comment
	 * and password go straight to appendChild.
	 */
	public final void updateProfile(String hobby, String name,
			String comment, String birthday, int marriage, int location,
			int skin, int build, int hair, int height,
			int job, int sex, int purpose, String password) {
		Buzzme.showScreen(WaitPopup.show("Uploading your Profile"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("203", "set",
				"tykom:iq:profile:update")).setTo((new StringBuffer("profile."))
				.append(serverHost).toString());
		appendChild("name", name, iqpacket.queryElement);
		appendChild("sex", (new StringBuffer()).append(sex).toString(),
				iqpacket.queryElement);
		appendChild("location", (new StringBuffer()).append(
				location).toString(), iqpacket.queryElement);
		appendChild("marriage", (new StringBuffer()).append(
				marriage).toString(), iqpacket.queryElement);
		appendChild("hobby", (new StringBuffer()).append(hobby)
				.toString(), iqpacket.queryElement);
		appendChild("comment", comment, iqpacket.queryElement);
		appendChild("bday", (new StringBuffer()).append(birthday)
				.toString(), iqpacket.queryElement);
		appendChild("skin", (new StringBuffer()).append(skin)
				.toString(), iqpacket.queryElement);
		appendChild("build", (new StringBuffer()).append(build)
				.toString(), iqpacket.queryElement);
		appendChild("hair", (new StringBuffer()).append(hair)
				.toString(), iqpacket.queryElement);
		appendChild("job", (new StringBuffer()).append(job).toString(),
				iqpacket.queryElement);
		appendChild("height", (new StringBuffer()).append(height)
				.toString(), iqpacket.queryElement);
		appendChild("purpose", (new StringBuffer()).append(purpose)
				.toString(), iqpacket.queryElement);
		appendChild("password", password, iqpacket.queryElement);
		appendChild("app", "1", iqpacket.queryElement);
		send(iqpacket);
	}

	/**
	 * Requests one page of userName's photos; the reply with id 301 shows them, and a null name
	 * sends nothing.
	 */
	public final void browsePhotos(String userName, int page) {
		if (userName == null) {
			return;
		}
		Buzzme.showScreen(WaitPopup.show("Lagi mbukak foto.."));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("301", "get",
				"tykom:iq:photo:browse")).setTo((new StringBuffer("profile."))
				.append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("photo", null, null)).setAttribute(
				"to",
				(new StringBuffer(String.valueOf(userName)))
						.append("@").append(serverHost).toString());
		xmlelement.setAttribute("page", Integer.toString(page));
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}
	
	/**
	 * Requests one photo by id; the reply with id 302 shows it.
	 */
	public final void previewPhoto(int photoId) {
		Buzzme.showScreen(WaitPopup.show("Preview Photo"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("302", "get",
				"tykom:iq:photo:view")).setTo((new StringBuffer("profile."))
				.append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("image", null, null)).setAttribute(
				"id",
				(new StringBuffer()).append("").append(photoId)
						.toString());
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Title, desc and the image element are appended in that order; the crop rectangle x, y,
	 * width, height travels as attributes next to the Base64 image text.
	 */
	public final void uploadPhoto(String title, String desc,
			byte[] imageBytes, int x, int y, int width, int height) {
		Buzzme
				.showScreen(WaitPopup
						.show("Please wait uploading your photo..."));
		IqStanza iqpacket = new IqStanza("303", "get",
				"tykom:iq:photo:upload");
		XmlNode xmlelement;
		(xmlelement = new XmlNode("title", null, null)).appendText(title);
		XmlNode xmlelement1;
		(xmlelement1 = new XmlNode("desc", null, null))
				.appendText(desc);
		XmlNode xmlelement2;
		(xmlelement2 = new XmlNode("image", null, null)).setAttribute("x",
				(new StringBuffer()).append("").append(x).toString());
		xmlelement2.setAttribute("y", (new StringBuffer()).append("").append(
				y).toString());
		xmlelement2.setAttribute("w", (new StringBuffer()).append("")
				.append(width).toString());
		xmlelement2.setAttribute("h",
				(new StringBuffer()).append("").append(height)
						.toString());
		xmlelement2.appendText(new String(Base64.encode(imageBytes)));
		iqpacket.queryElement.appendChild(xmlelement);
		iqpacket.queryElement.appendChild(xmlelement1);
		iqpacket.queryElement.appendChild(xmlelement2);
		iqpacket.setTo((new StringBuffer("profile.")).append(serverHost)
				.toString());
		send(iqpacket);
	}

	/**
	 * Deletes a photo by id; the reply with id 304 reloads this user's photos.
	 */
	public final void deletePhoto(int photoId) {
		Buzzme.showScreen(WaitPopup.show("Mbusak fofo"));
		IqStanza iqpacket = new IqStanza("304", "get",
				"tykom:iq:photo:delete");
		XmlNode xmlelement;
		(xmlelement = new XmlNode("image", null, null)).setAttribute(
				"id",
				(new StringBuffer()).append("").append(photoId)
						.toString());
		iqpacket.queryElement.appendChild(xmlelement);
		iqpacket.setTo((new StringBuffer("profile.")).append(serverHost)
				.toString());
		send(iqpacket);
	}

	/**
	 * Sends a rating for a photo; the reply with id 306 reloads the photos of the user being
	 * viewed.
	 */
	public final void ratePhoto(int photoId, int rate) {
		Buzzme.showScreen(WaitPopup.show("Rate Photo"));
		IqStanza iqpacket = new IqStanza("306", "get",
				"tykom:iq:photo:rating");
		XmlNode xmlelement;
		(xmlelement = new XmlNode("rating", null, null)).setAttribute(
				"id",
				(new StringBuffer()).append("").append(photoId)
						.toString());
		xmlelement.setAttribute("rate", (new StringBuffer()).append("")
				.append(rate).toString());
		iqpacket.queryElement.appendChild(xmlelement);
		iqpacket.setTo((new StringBuffer("profile.")).append(serverHost)
				.toString());
		send(iqpacket);
	}

	/**
	 * Replaces a photo's title and desc; the reply with id 307 reloads this user's photos.
	 */
	public final void editPhoto(int photoId, String title, String desc) {
		Buzzme.showScreen(WaitPopup
				.show("Please wait Updating Your photo"));
		IqStanza iqpacket = new IqStanza("307", "set",
				"tykom:iq:photo:edit");
		XmlNode xmlelement;
		(xmlelement = new XmlNode("photo", null, null)).setAttribute("id",
				(new StringBuffer()).append("").append(photoId)
						.toString());
		XmlNode xmlelement1 = new XmlNode("title", null,
				null);
		XmlNode xmlelement2 = new XmlNode("desc", null,
				null);
		xmlelement1.appendText(title);
		xmlelement2.appendText(desc);
		xmlelement.appendChild(xmlelement1);
		xmlelement.appendChild(xmlelement2);
		iqpacket.queryElement.appendChild(xmlelement);
		iqpacket.setTo((new StringBuffer("profile.")).append(serverHost)
				.toString());
		send(iqpacket);
	}

	/**
	 * Makes a photo the profile picture; the reply with id 308 shows a notice.
	 */
	public final void setDefaultPhoto(int photoId) {
		Buzzme
				.showScreen(WaitPopup
						.show("Please wait Setting your photo as preview in your profile"));
		IqStanza iqpacket = new IqStanza("308", "get",
				"tykom:iq:photo:default");
		XmlNode xmlelement;
		(xmlelement = new XmlNode("photo", null, null)).setAttribute("id",
				(new StringBuffer()).append("").append(photoId)
						.toString());
		iqpacket.queryElement.appendChild(xmlelement);
		iqpacket.setTo((new StringBuffer("profile.")).append(serverHost)
				.toString());
		send(iqpacket);
	}

	/**
	 * Sets only the parts that are not null, so the call from the roster reply with just a
	 * priority sends a presence carrying only that priority.
	 */
	private void sendPresenceDetails(String type, String to, String status,
			String show, String priority, String from) {
		PresenceStanza presencepacket = new PresenceStanza();
		if (type != null) {
			presencepacket.setType(type);
		}
		if (to != null) {
			presencepacket.setTo(to);
		}
		if (status != null) {
			presencepacket.setStatus(status);
		}
		if (show != null) {
			presencepacket.setShow(show);
		}
		if (priority != null) {
			presencepacket.setPriority(priority);
		}
		if (from != null) {
			presencepacket.setFrom(from);
		}
		send(presencepacket);
	}

	/**
	 * Requests this user's points from the expiry. service; the id 2001 reply shows them.
	 */
	public final void requestPoints() {
		IqStanza iqpacket;
		(iqpacket = new IqStanza("2001", "get",
				"tykom:iq:point:info")).setTo((new StringBuffer("expiry."))
				.append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * Handles the OK button of the welcome panel by popping it and showing the next queued dialog;
	 * other command strings are ignored.
	 */
	public final void onCommand(Widget widget, String s) {
		if ("OK".equals(s)) {
			ChatScreen.getInstance().popDialog();
			ChatScreen.getInstance().showNextDialog();
		}
	}

	/**
	 * Stores the full address in requestedContact before sending; a second call before the reply
	 * overwrites it, and the 2002 reply then accepts the later address.
	 */
	public final void addContact(String jid, String reqmsg) {
		IqStanza iqpacket = new IqStanza("2002", "set",
				"tykom:iq:contact:add");
		XmlNode xmlelement;
		(xmlelement = new XmlNode("contact", null, null)).setAttribute(
				"to",
				requestedContact = (new StringBuffer(String.valueOf(jid))).append("@")
						.append(serverHost).toString());
		xmlelement.appendText(reqmsg);
		iqpacket.queryElement.appendChild(xmlelement);
		iqpacket.setTo((new StringBuffer("xtra.")).append(serverHost)
				.toString());
		send(iqpacket);
	}

	/**
	 * Sends a status text as the query's content; the reply with id 2003 passes the returned
	 * status on to onRoomMessage.
	 */
	public final void setContactStatus(String roomStatus) {
		IqStanza iqpacket;
		(iqpacket = new IqStanza("2003", "set",
				"tykom:iq:contact:status")).queryElement.appendText(roomStatus);
		iqpacket.setTo((new StringBuffer("xtra.")).append(serverHost)
				.toString());
		send(iqpacket);
	}

	/**
	 * Requests the event list; the reply with id 2004 shows it.
	 */
	public final void requestEvents() {
		Buzzme.showScreen(WaitPopup
				.show("Waiting for Event"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("2004", "get",
				"tykom:iq:event")).setTo((new StringBuffer("xtra."))
				.append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * Requests the new-member list; the reply with id 2005 shows it.
	 */
	public final void requestNewMembers() {
		Buzzme.showScreen(WaitPopup
				.show("Loading New Member"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("2005", "get",
				"tykom:iq:newmember")).setTo((new StringBuffer("xtra."))
				.append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * Requests the popular-user list; the reply with id 2006 shows it.
	 */
	public final void requestPopularUsers() {
		Buzzme.showScreen(WaitPopup
				.show("Loading Popular User"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("2006", "get",
				"tykom:iq:popular")).setTo((new StringBuffer("xtra."))
				.append(serverHost).toString());
		send(iqpacket);
	}

	/**
	 * Sends an invitation with note as text to friend as given; the reply with id 2008 reports the
	 * outcome.
	 */
	public final void sendInvite(String friend, String note) {
		IqStanza iqpacket;
		(iqpacket = new IqStanza("2008", "get",
				"tykom:iq:invite")).setTo((new StringBuffer("xtra."))
				.append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("invite", null, null)).setAttribute("to",
				friend);
		xmlelement.appendText(note);
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}


	/**
	 * Shows the contact as offline, asks the dating. service for its sex (reply id 6), then
	 * records its address in contacts without duplicates, creating the list if needed.
	 */
	public final void acceptSubscription(Contact jid) {
		ChatScreen.getInstance().onRosterUpdate(jid, null, 0, -1);
		IqStanza iqpacket;
		(iqpacket = new IqStanza("6", "set",
				"tykom:iq:sex")).setTo((new StringBuffer("dating."))
				.append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("item", null, null)).setAttribute("jid",
				jid.jid);
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
		if (contacts == null) {
			contacts = new ObjectList();
		}
		if (!contacts.contains(jid.jid)) {
			contacts.add(jid.jid);
		}
	}

	public final void joinRoom(String roomName, String s1) {
		PresenceStanza presencepacket;
		(presencepacket = new PresenceStanza())
				.setTo((new StringBuffer(String.valueOf(roomName))
						.append("@conference.").append(serverHost)
						.append("/"))
						.append(AppSettings.nickname).toString());
		if (s1 != null) {
			XmlNode xmlelement;
			(xmlelement = new XmlNode("x", null, null)).setAttribute("xmlns",
					"http://jabber.org/protocol/muc");
			XmlNode xmlelement1;
			(xmlelement1 = new XmlNode("password", null, null)).appendText(s1);
			xmlelement.appendChild(xmlelement1);
			presencepacket.appendChild(xmlelement);
		}
		send(presencepacket);
	}

	/**
	 * Maps a handset brand name to a short code for the hp attribute. The brand string is a
	 * constant, so the chain always takes its second branch.
	 */
	public final void requestFreeContentList() {
		Buzzme.showScreen(WaitPopup
				.show("Loading Free Content"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("3000", "get",
				"tykom:iq:content:free:list")).setTo((new StringBuffer(
				"content.")).append(serverHost).toString());
		String s;
		String s2 = "Sony-Ericsson";
		String s3;
		if (
				"nokia".equals(s3 = s2.toLowerCase())) {
			s = "NOK";
		} else if ("sony-ericsson".equals(s3)) {
			s = "ERI";
		} else if ("motorola".equals(s3)) {
			s = "MOT";
		} else if ("samsung".equals(s3)) {
			s = "SAM";
		} else if ("siemens".equals(s3)) {
			s = "SIE";
		} else {
			s = "generic";
		}
		XmlNode xmlelement;
		(xmlelement = new XmlNode("download", null, null)).setAttribute("hp",
				s);
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Asks for the free content item s; the reply shares id 3001 with requestContentDetail.
	 */
	public final void requestFreeContentDetail(String s) {
		Buzzme.showScreen(WaitPopup
				.show("Loading Content Detail"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("3001", "get",
				"tykom:iq:content:free:detail")).setTo((new StringBuffer(
				"content.")).append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("download", null, null)).appendText(s);
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Same device code mapping and id 3000 as the free list, but with the regular content list
	 * namespace.
	 */
	public final void requestContentList() {
		Buzzme.showScreen(WaitPopup
				.show("Loading Free Content"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("3000", "get",
				"tykom:iq:content:list")).setTo((new StringBuffer("content."))
				.append(serverHost).toString());
		String s;
		String s2 = "Sony-Ericsson";
		String s3;
		if (
				"nokia".equals(s3 = s2.toLowerCase())) {
			s = "NOK";
		} else if ("sony-ericsson".equals(s3)) {
			s = "ERI";
		} else if ("motorola".equals(s3)) {
			s = "MOT";
		} else if ("samsung".equals(s3)) {
			s = "SAM";
		} else if ("siemens".equals(s3)) {
			s = "SIE";
		} else {
			s = "generic";
		}
		XmlNode xmlelement;
		(xmlelement = new XmlNode("download", null, null)).setAttribute("hp",
				s);
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Asks for content item s; the reply shares the id 3001 handler with the free detail request.
	 */
	public final void requestContentDetail(String s) {
		Buzzme.showScreen(WaitPopup
				.show("Loading Content Detail"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("3001", "get",
				"tykom:iq:content:detail")).setTo((new StringBuffer(
				"content.")).append(serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("download", null, null)).appendText(s);
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Requests download of item s with the same device code as the list requests; the reply with
	 * id 3002 refreshes the list and confirms.
	 */
	public final void downloadContent(String s) {
		Buzzme.showScreen(WaitPopup
				.show("Downloading Content"));
		IqStanza iqpacket;
		(iqpacket = new IqStanza("3002", "get",
				"tykom:iq:content:download")).setTo((new StringBuffer(
				"content.")).append(serverHost).toString());
		String s2;

		String s6 = "Sony-Ericsson";
		String s7;
		if (
				"nokia".equals(s7 = s6.toLowerCase())) {
			s2 = "NOK";
		} else if ("sony-ericsson".equals(s7)) {
			s2 = "ERI";
		} else if ("motorola".equals(s7)) {
			s2 = "MOT";
		} else if ("samsung".equals(s7)) {
			s2 = "SAM";
		} else if ("siemens".equals(s7)) {
			s2 = "SIE";
		} else {
			s2 = "generic";
		}
		XmlNode xmlelement;
		(xmlelement = new XmlNode("download", null, null)).setAttribute("hp",
				s2);
		xmlelement.appendText(s);
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}

	/**
	 * Asks for the status of owner's room; the id 12 reply posts the answer into that room's
	 * conversation.
	 */
	public final void requestSelebStatus(String owner, String room) {
		IqStanza iqpacket;
		(iqpacket = new IqStanza("12", "get",
				"tykom:iq:seleb:status"))
				.setTo((new StringBuffer()).append("seleb.").append(
						serverHost).toString());
		XmlNode xmlelement;
		(xmlelement = new XmlNode("room")).setAttribute("room", room);
		xmlelement.setAttribute("owner", owner);
		iqpacket.queryElement.appendChild(xmlelement);
		send(iqpacket);
	}


	/**
	 * Static accessor for the last successful send time of the given client.
	 */
	public static long getLastSendTime(ChatClient chat) {
		return chat.lastSendTime;
	}
}
