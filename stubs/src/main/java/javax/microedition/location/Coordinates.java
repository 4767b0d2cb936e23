// Stands in for the GPS receiver: the JSR-179 Coordinates of the phone's location API.
package javax.microedition.location;

/** A point in degrees: latitude north positive, longitude east positive. */
public class Coordinates
{
	private final double latitude;
	private final double longitude;

	/**
	 * No range check here, unlike JSR-179.
	 */
	public Coordinates(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}
}
