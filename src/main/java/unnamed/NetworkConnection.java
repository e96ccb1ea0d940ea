package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class NetworkConnection {
	public String	 name;

	public NetworkConnection(String name) {
		this.name = name;
	}

	public abstract InputStream openInput() throws IOException;

	public abstract OutputStream openOutput() throws IOException;

}
