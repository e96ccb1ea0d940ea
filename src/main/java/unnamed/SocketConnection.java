package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class SocketConnection extends NetworkConnection {
    private StreamConnection connection;
    
    public SocketConnection(String host, int port) throws IOException {
        super(host);
        StringBuffer url;
        connection = null;
        (url = new StringBuffer("ssl://")).append(host);
        url.append(":");
        url.append(port);
        connection = (StreamConnection) Connector.open(url.toString());
    }

    public final InputStream getInputStream() throws IOException {
        return connection.openInputStream();
    }

    public final OutputStream getOutputStream() throws IOException {
        return connection.openOutputStream();
    }    
}
