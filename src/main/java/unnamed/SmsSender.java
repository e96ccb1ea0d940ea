/*
 * Sends one SMS in a background thread that the constructor starts, choosing the text by a type
 * code. After a successful send it removes the current nickname from the pending record store and
 * shows a result dialog; a failed send shows an error dialog instead.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender extends Thread
{
    public String port;
    public String payload;
    public boolean registered;
    private Screen returnScreen;

    public SmsSender(int type)
    {
        this.port = "5550";
        this.payload = null;
        registered = false;
        // Type 6 sends a registration text and marks the sender as registering, type 9 sends a
        // different text, and any other type leaves payload null, so run returns at once.
        switch (type) {
            case 6:
                registered = true;
                this.payload = "REGISTRATION " + AppSettings.nickname + " " + AppSettings.password;
                break;
            case 9:
                this.payload = "REGMSISDN " + AppSettings.nickname + " " + AppSettings.password;
        }

        this.start();
    }

    public final void run()
    {
        if (this.payload == null) {
            return;
        } else {
            String address = "sms://" + this.port;

            MessageConnection connection = null;
            if (this.returnScreen == null) {
                // returnScreen is assigned only here, so dialogs for non-registering sends go back
                // to a new MainScreen.
                this.returnScreen = new MainScreen();
            }

            try {
                connection = (MessageConnection)Connector.open(address);
                TextMessage message;
                (message = (TextMessage)connection.newMessage("text")).setAddress(address);
                message.setPayloadText(this.payload);
                connection.send(message);

                try {
                    // Opening with create set to false throws if the store does not exist; that
                    // and any other record store failure is ignored, since the SMS has already
                    // been sent.
                    RecordStore store = RecordStore.openRecordStore("pending", false);

                    RecordEnumeration records = store.enumerateRecords(null, null, false);
                    // RMS record IDs start at 1, so 0 means no record matched, and only the first
                    // match is deleted.
                    int recordId = 0;

                    // Remove the pending entry of the current nickname
                    while (records.hasNextElement()) {
                        int id = records.nextRecordId();
                        // Records are compared as strings built with the platform's default
                        // encoding.
                        if (new String(store.getRecord(id)).equals(AppSettings.nickname)) {
                            recordId = id;
                            break;
                        }
                    }

                    if (recordId != 0) {
                        store.deleteRecord(recordId);
                    }
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            } catch (Exception e) {
                // A failed registration send returns to the registration form's screen rather than
                // to the main screen.
                if (!this.registered) {
                    Buzzme.showScreen(new MessageDialog("SMS Error", "SMS tidak terkirim, check pulsa kamu", this.returnScreen, 0));
                } else {
                    Buzzme.showScreen(new MessageDialog("SMS Error", "SMS tidak terkirim, check pulsa kamu. Registrasi kamu belum lengkap, kamu tidak bisa login mengunakan akun ini. Silahkan pilih menu Reg. Nomor HP", Buzzme.registerForm.screen, 0));
                }
                return;
            } finally {
                // The finally block closes the connection both after success and after the error
                // return above.
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (IOException e) {
                    }
                }

            }

            if (!this.registered) {
                Buzzme.showScreen(new MessageDialog("SMS", "SMS terkirim.", this.returnScreen, 0));
            } else {
                Buzzme.showScreen(new MessageDialog("SMS", "Registrasi berhasil.", new MainScreen(), 0));
            }

        }
    }
}
