// Stands in for the GPS receiver: the JSR-179 LocationException of the phone's location API.
package javax.microedition.location;

/** The receiver gives no fix. */
public class LocationException extends Exception
{
	public LocationException(String message)
	{
		super(message);
	}
}
