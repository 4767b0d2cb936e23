// Stands in for the GPS receiver: the JSR-179 QualifiedCoordinates of the phone's location API.
package javax.microedition.location;

/** The coordinates of a fix. */
public class QualifiedCoordinates extends Coordinates
{
	public QualifiedCoordinates(double latitude, double longitude)
	{
		super(latitude, longitude);
	}
}
