// Stands in for the GPS receiver: the JSR-179 Location of the phone's location API.
package javax.microedition.location;

/** One fix of the receiver. */
public class Location
{
	private final QualifiedCoordinates coordinates;

	Location(QualifiedCoordinates coordinates)
	{
		this.coordinates = coordinates;
	}

	public boolean isValid()
	{
		return coordinates != null;
	}

	public QualifiedCoordinates getQualifiedCoordinates()
	{
		return coordinates;
	}
}
