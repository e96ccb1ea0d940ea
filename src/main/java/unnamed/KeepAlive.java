package unnamed;

/**
 * While the client is online, sends an absence query whenever nothing has
 * been sent for two minutes; checks every ten seconds.
 */
public final class KeepAlive
  extends Thread
{
  private final ChatClient client;
  
  KeepAlive(ChatClient client)
  {
    this.client = client;
  }
  
  public final void run()
  {
    // online is read once per pass, so the thread can keep running up to ten seconds after the
    // client goes offline.
    while (client.online)
    {
      if (System.currentTimeMillis() - ChatClient.getLastSendTime(client) >= 120000L)
      {
        IqStanza s = new IqStanza("xxxx", "get", "tykom:iq:absence");
        s.setTo(new StringBuffer().append("absence.").append(ChatClient.serverHost).toString());
        client.send(s);
      }
      try
      {
        Thread.sleep(10000L);
      }
      catch (InterruptedException ex)
      {
        ex.printStackTrace();
      }
    }
  }
}
