package tv.pellalin.alphonsoclient.sling;

/**
 * Settings of the recognition client's capture side.
 */
public class PellalinClient
{
	/** Logs the timing of each capture packet when set. */
	public static boolean debug = false;
}
