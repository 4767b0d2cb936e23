// Stands in for the GPS receiver: the JSR-179 Criteria of the phone's location API.
package javax.microedition.location;

/** What a caller asks of a location provider; the one receiver meets any criteria. */
public class Criteria
{
}
