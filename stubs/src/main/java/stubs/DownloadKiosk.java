// Stands in for the download kiosk of a visitor site: the Bluetooth server the guide's download lists call.
package stubs;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import com.intel.bluetooth.BlueCoveImpl;

/**
 * Serves OBEX on RFCOMM channel 3 of each address in kiosk.address (comma separated) on BlueCove's
 * emulated radio: a GET naming a file of the folder kiosk.folder is taken, any other is refused
 * with NOT_FOUND; both are logged. Nothing serves SPP.
 */
public final class DownloadKiosk extends ServerRequestHandler implements Runnable
{
	private static final String UUID_OBEX = new UUID(0x1105).toString();
	private final String address;
	private final File folder;

	private DownloadKiosk(String address, File folder)
	{
		this.address = address;
		this.folder = folder;
	}

	/** Starts one kiosk per address and returns once each has opened its service (or failed). */
	public static void main(String[] args) throws InterruptedException
	{
		File folder = new File(System.getProperty("kiosk.folder"));
		for (String address : System.getProperty("kiosk.address").split(","))
		{
			DownloadKiosk kiosk = new DownloadKiosk(address.trim(), folder);
			synchronized (kiosk)
			{
				new Thread(kiosk, "kiosk " + address).start();
				kiosk.wait();
			}
		}
	}

	public void run()
	{
		try
		{
			SessionNotifier notifier = open();
			while (true)
				notifier.acceptAndOpen(this);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** Opens the service on this thread's own device, which has the kiosk's address. */
	private SessionNotifier open() throws IOException
	{
		try
		{
			BlueCoveImpl.useThreadLocalBluetoothStack();
			BlueCoveImpl.setConfigProperty("bluecove.deviceAddress", address);
			// A client that sends no OBEX packet (the guide's SPP fallback lands here too) is dropped
			// after a second.
			BlueCoveImpl.setConfigProperty("bluecove.obex.timeout", "1000");
			// The emulator numbers a device's RFCOMM channels from 1 in the order they open: two idle
			// services take 1 and 2, so that OBEX gets 3, the channel the guide calls.
			Connector.open("btspp://localhost:" + UUID_OBEX);
			Connector.open("btspp://localhost:" + UUID_OBEX);
			SessionNotifier notifier = (SessionNotifier) Connector.open("btgoep://localhost:" + UUID_OBEX,
					Connector.READ_WRITE, true);
			System.out.println("kiosk at " + LocalDevice.getLocalDevice().getRecord(notifier)
					.getConnectionURL(0, false) + " serving " + folder);
			return notifier;
		}
		finally
		{
			synchronized (this)
			{
				notifyAll();
			}
		}
	}

	public int onGet(Operation op)
	{
		try
		{
			String name = (String) op.getReceivedHeaders().getHeader(HeaderSet.NAME);
			boolean held = Arrays.asList(folder.list()).contains(name);
			System.out.println("kiosk " + address + (held ? " takes " : " refuses ") + name);
			return held ? ResponseCodes.OBEX_HTTP_OK : ResponseCodes.OBEX_HTTP_NOT_FOUND;
		}
		catch (IOException e)
		{
			return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
		}
	}
}
