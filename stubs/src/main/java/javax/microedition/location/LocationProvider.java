// Stands in for the GPS receiver: the JSR-179 LocationProvider of the phone's location API.
package javax.microedition.location;

/**
 * The phone's one GPS receiver. Its position is the run's setting gps.position, "latitude,longitude"
 * in degrees (for example 40.6560,-4.6990); without it the receiver has no fix.
 */
public class LocationProvider
{
	protected LocationProvider()
	{
	}

	public static LocationProvider getInstance(Criteria criteria) throws LocationException
	{
		// Criteria ignored; JSR-179 may return null when none meets it.
		return new LocationProvider();
	}

	/**
	 * The current fix. With no position set, it fails at once rather than after the timeout, as a
	 * receiver that sees no satellites would when the time is up.
	 */
	public Location getLocation(int timeout) throws LocationException, InterruptedException
	{
		String position = System.getProperty("gps.position");
		if (position == null)
			throw new LocationException("no fix");
		int comma = position.indexOf(',');
		return new Location(new QualifiedCoordinates(Double.parseDouble(position.substring(0, comma).trim()),
				Double.parseDouble(position.substring(comma + 1).trim())));
	}
}
