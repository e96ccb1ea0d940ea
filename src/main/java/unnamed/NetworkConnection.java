/*
 * Abstract base holding a host name; subclasses supply the input and output streams, each of which
 * may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class NetworkConnection {
	public String	 host;

	public NetworkConnection(String name) {
		this.host = name;
	}

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

}
