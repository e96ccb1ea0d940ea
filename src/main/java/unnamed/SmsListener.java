/*
 * Shared single listener that opens an SMS server connection on port 4766 once openConnection
 * registers it. Each incoming message has its payload read as text and shown in a MessageDialog
 * whose return screen is a new MainScreen.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.InterruptedIOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class SmsListener implements MessageListener {
   private MessageConnection connection;
   private static SmsListener instance;

   public static SmsListener getInstance() {
      if (instance == null) {
         instance = new SmsListener();
      }

      return instance;
   }

   private SmsListener() {}

   /**
    * Closes any earlier connection and pauses 500 ms before opening the new one. Every exception
    * is swallowed, so callers get no sign of failure.
    */
   public final void openConnection() {
      try {
         if(this.connection != null) {
            this.connection.close();
            this.connection = null;
            Thread.sleep(500L);
         }

         this.connection = (MessageConnection)Connector.open("sms://:4766");
         this.connection.setMessageListener(this);
      } catch (Exception e) {
         ;
      }
   }

   /**
    * Synchronized so notifications are handled one at a time. It receives from the stored
    * connection, not the argument. Binary payloads become a String in the platform default
    * encoding, and any other message is cast to text. A failed cast or receive ends the call
    * quietly; only an interrupted receive prints a trace.
    */
   public final synchronized void notifyIncomingMessage(MessageConnection connection) {
      System.out.println("SMS Arrived");

      try {
         String message = "";
         Message smsMessage = this.connection.receive();
         if(smsMessage instanceof BinaryMessage) {
            message = new String(((BinaryMessage)smsMessage).getPayloadData());
         } else {
            message = ((TextMessage)smsMessage).getPayloadText();
         }

         Date receivedDate = smsMessage.getTimestamp();
         Calendar cal = Calendar.getInstance();
         cal.setTime(receivedDate);
         Buzzme.showScreen(new MessageDialog("i-room got msg", message, new MainScreen(), 0));
      } catch (InterruptedIOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         ;
      }

   }
}
