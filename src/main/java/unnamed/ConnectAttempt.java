package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;

/**
 * One request to a download server: opens the URL and asks for the named file, with an OBEX GET
 * for a btgoep URL, else by writing the name on the stream and reading the server's yes or no.
 */
public final class ConnectAttempt
{
  private String name;
  private String url;
  
  public ConnectAttempt(String name, String url)
  {
    this.name = name;
    this.url = url;
  }
  
  /**
   * True when the server takes the request; a server that cannot be reached, or fails on the way,
   * counts as false. Everything opened is closed again.
   */
  public final boolean connect()
  {
    Connection connection = null;
    Operation operation = null;
    DataInputStream in = null;
    DataOutputStream out = null;
    try
    {
      // Connector.open picks the connection type from the URL scheme, and the casts below rely on
      // it.
      connection = Connector.open(url);
      if (url.startsWith("btgoep:"))
      {
        ClientSession session = (ClientSession) connection;
        // The OBEX session has to be connected before get; null sends no extra headers.
        session.connect(null);
        HeaderSet headers = session.createHeaderSet();
        headers.setHeader(HeaderSet.NAME, name);
        operation = session.get(headers);
        // Only an OK response counts as taken; any other code gives false.
        boolean taken = operation.getResponseCode() == ResponseCodes.OBEX_HTTP_OK;
        operation.close();
        // Cleared so the finally block does not close the operation a second time.
        operation = null;
        session.disconnect(null);
        return taken;
      }
      out = ((StreamConnection) connection).openDataOutputStream();
      // The stream exchange is the name in modified UTF-8, then one boolean back from the server.
      out.writeUTF(name);
      out.flush();
      in = ((StreamConnection) connection).openDataInputStream();
      // A stream that ends before the answer throws EOFException, an IOException, so the result is
      // false.
      return in.readBoolean();
    }
    catch (IOException e)
    {
      return false;
    }
    finally
    {
      // Closes from the innermost to the outermost: operation, streams, then the connection.
      try
      {
        if (operation != null) {
          operation.close();
        }
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
        if (connection != null) {
          connection.close();
        }
      }
      catch (IOException e) {}
    }
  }
}
