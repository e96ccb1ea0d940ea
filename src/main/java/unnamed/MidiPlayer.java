/*
 * Plays the bundled inbox MIDI tune through the Mobile Media API, optionally looping. Each start
 * closes any earlier player first. Player events are moved onto the UI thread with callSerially,
 * where handleEvent restarts the tune at end of media or closes the player, and clears the
 * references once it reports CLOSED.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer implements PlayerListener
{
    private Player player = null;
    private VolumeControl volumeControl = null;
    private boolean looping = false;

    public final void playInbox()
    {
        // The tune is played once, not looped.
        this.startPlayback(this.getClass().getResourceAsStream("/inbox.mid"), false);
    }

    private synchronized void startPlayback(InputStream inputStream, boolean loopPlayback)
    {
        looping = loopPlayback;
        // Stopping first releases the previous player, so only one tune plays at a time; looping
        // is set before this so the new value applies to the new player's events.
        stopPlayback();
        try
        {
            player = Manager.createPlayer(inputStream, "audio/midi");
            player.addPlayerListener(this);
            player.realize();
            player.prefetch();
            player.start();
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            // Any failure, such as a missing resource, an unsupported format or a missing volume
            // control, is swallowed; if it happens after start, the tune keeps playing at the
            // player's starting level.
            volumeControl.setLevel(AppSettings.volume);
        }
        catch (Exception e)
        {
        }
    }

    private void stopPlayback()
    {
        try
        {
            if (player != null)
            {
                // The listener is removed before stop and close, so this player's own STOPPED and
                // CLOSED events are not reported back.
                player.removePlayerListener(this);
                player.stop();
                player.close();
                player = null;
            }
        }
        catch (Exception e)
        {
        }
    }

    public final void playerUpdate(Player notifier, String event, Object eventData)
    {
        // playerUpdate runs on the player's event thread; the work is queued to the display's
        // serial thread and handled there under the object lock.
        Display.getDisplay(Buzzme.instance).callSerially(
        new Runnable()
        {
            private final Player playerRef;
            private final String eventRef;
            private final Object dataRef;
            private final MidiPlayer outer;

            {
                outer = MidiPlayer.this;
                playerRef = notifier;
                eventRef = event;
                dataRef = eventData;
            }

            public final void run()
            {
                MidiPlayer.dispatchEvent(outer, playerRef, eventRef, dataRef);
            }
        }
        );
    }

    private synchronized void handleEvent(Player notifier, String event)
    {
        System.out.println("Event: " + event);
        if (event == PlayerListener.END_OF_MEDIA){
            if (looping) {
                try
                {
                    notifier.realize();
                    notifier.prefetch();
                    notifier.start();
                }
                catch (Exception e)
                {
                }
            }
            else{
                stopPlayback();
            }
        }
        else if (event == PlayerListener.CLOSED)
        {
            volumeControl = null;
            player = null;
        }
    }

    public static void dispatchEvent(MidiPlayer midi, Player notifier, String event, Object eventData)
    {
        midi.handleEvent(notifier, event);
    }
}
