/*
 * Turns one received message stanza into a ChatMessage on its own thread and hands it to the
 * ChatScreen singleton. A subject child becomes a topic notice and is also passed to
 * onRoomMessage. A body child is styled from the CSS-like style attribute of an optional span,
 * split into text and emoticon parts, and may play the inbox sound. Stanzas with neither child
 * produce nothing.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import javax.microedition.lcdui.Font;

public final class MessageThread extends Thread {

 public XmlNode stanza;

 public MessageThread(XmlNode stanza) {
  this.stanza = stanza;
 }

 public synchronized final void run() {
  int maxWidth = Buzzme.getNavigator().screenWidth;
  ChatMessage text = null;
  String type = stanza.getAttribute("type");
  Contact from = new Contact(stanza.getAttribute("from"));
  // For groupchat stanzas from a room, the sender shown is the resource, or "[node]" when there is
  // no resource; otherwise it is the node.
  String name = "groupchat".equals(type) ? ((!from.isConference) ? from.node : from.resource != null ? from.resource : (new StringBuffer()).append("[").append(from.node).append("]").toString()) : from.node;
  XmlNode node;
  if ((node = stanza.getChild("body")) == null) {
   XmlNode subject;
   if ((subject = stanza.getChild("subject")) != null) {
    String topic;
    // The notice is prefixed with the bracketed room node and ends with the new subject text.
    text = new ChatMessage(maxWidth - 20, (new StringBuffer()).append('[').append(from.node).append("]: ").toString(), 255, new Object[]{
      (new StringBuffer()).append(name).append(" wis ngganti topik room dadi: ").append(topic = subject.getText()).toString()
     }, 2, 0, 0);
    ChatScreen.getInstance().onRoomMessage(from.jid, topic);
   }
  } else if (node != null) {
   // skip own room messages that carry no "x" child
   if (AppSettings.nickname.equals(name) && from.isConference && stanza.getChild("x") == null) {
    return;
   }
   int fontstyle = 0;
   int fontsize = 0;
   int color = 0;
   int i = 0;
   String message = node.getText();
   if ((node = node.getChild("span")) != null) {
    String styles;
    int a;
    // the last declaration needs no ';' of its own
    for (styles = node.getAttribute("style") + ';'; (a = styles.indexOf(59, i)) != -1; i = a + 1) {
     String style;
     int b;
     if ((b = (style = styles.substring(i, a)).indexOf(58)) != -1) {
      String key = style.substring(0, b).trim();
      String value = style.substring(b + 1).trim();
      if (key.equals("font-weight")) {
       fontstyle = value.equals("bold") ? Font.STYLE_BOLD : value.equals("plain") ? Font.STYLE_PLAIN : value.equals("italic") ? Font.STYLE_ITALIC : value.equals("underline") ? Font.STYLE_UNDERLINED : fontstyle;
      } else if (key.equals("color")) {
       try {
        color = Integer.parseInt(value.charAt(0) == '#' ? value.substring(1) : value, 16);
       } catch (NumberFormatException nfe) {
        nfe.printStackTrace();
       }
      } else if (key.equals("font-size")) {
       // Without "pt" the size stays 9, so "12px" gives SIZE_SMALL; "10pt" gives SIZE_MEDIUM and
       // "12pt" gives SIZE_LARGE.
       int pointSize = 9;
       if (value.indexOf("pt") != -1) {
        try {
         int j = value.length();
         pointSize = Integer.parseInt(value.substring(0, j - 2));
        } catch (NumberFormatException nfe) {
         nfe.printStackTrace();
        }
       }
       fontsize = pointSize < 10 ? Font.SIZE_SMALL : pointSize == 10 ? Font.SIZE_MEDIUM : Font.SIZE_LARGE;
      }
     }
    }
    // The span's text is appended after the body's own text.
    message = (new StringBuffer()).append(message).append(node.getText()).toString();
   }
   System.out.println((new StringBuffer()).append("MSG: ").append(from.jid).toString());
   text = new ChatMessage(maxWidth - 20, (new StringBuffer()).append(name).append(": ").toString(), 255, buildMessageParts(message), fontstyle, fontsize, color);
   // A non-room message from our own nickname is filed under the "to" address and plays no sound.
   if (from.node.equals(AppSettings.nickname) && !from.isConference) {
    from = new Contact(stanza.getAttribute("to"));
   } else if (AppSettings.soundEnabled) {
    Buzzme.panel.playInbox();
   }
  }
  if (text != null) {
   ChatScreen.getInstance().receiveMessage(from, text);
  }
 }

 private Object[] buildMessageParts(String message) {
  String sequence;
  // j marks the start of pending text and codeStart the first digit after the last '\b'. If
  // emoticon 3 follows "hi ", the marked text is "hi \b3\t" and the parts are "hi " and emoticon
  // 3. If the image lookup throws, the code string is used instead.
  int i = (sequence = MessageThread.markSmileys(message)).length();
  int k = 0;
  int j = 0;
  int codeStart = 0;
  int start = 0;
  ObjectList localVector = new ObjectList();
  while (start < i) {
   int code = sequence.charAt(start);
   if (code == 8) {
    if (start != 0) {
     localVector.add(sequence.substring(j, start));
    }
    codeStart = start + 1;
   } else if (code == 9 && codeStart > j) {
    // a tab closes an emoticon's index only after its '\b'; else it is the text's own
    j = start + 1;
    k = Integer.parseInt(sequence.substring(codeStart, start));
    try {
     localVector.add(AppSettings.getEmoticon(k));
    } catch (Exception exception) {
     localVector.add(AppSettings.emoticonCodes[k]);
    }
   }
   start++;
  }
  // Trailing text that is only whitespace is dropped.
  if (sequence.substring(j).trim().length() > 0) {
   localVector.add(sequence.substring(j));
  }
  return localVector.toArray();
 }

 // replaces every emoticon code with '\b', its index and '\t'
 private static String markSmileys(String in) {
  int i = 0;
  int j = 0;
  // Codes are replaced in array order, each over text that earlier codes have already marked, so
  // an earlier code wins where two overlap.
  do {
   if (i >= AppSettings.emoticonCodes.length) {
    return in;
   }
   StringBuffer outbuf = new StringBuffer();
   int next;
   j = 0;
   while ((next = in.indexOf(AppSettings.emoticonCodes[i], j)) != -1) {
    outbuf.append(in.substring(j, next));
    outbuf.append('\b');
    outbuf.append(i);
    outbuf.append('\t');
    j = next + AppSettings.emoticonCodes[i].length();
   }
   outbuf.append(in.substring(j));
   in = outbuf.toString();
   i++;
  } while (true);
 }
}
