package app.res;

/**
 * Resource identifiers secondary class.
 */
public abstract class ResourceIdsSecondary {
	
	/**
	 * These ids start with 0x7f14, not the 0x7f13 of ResourceIdsPrimary.
	 */
	public static int a = 0x7f14000e;
	
	public static int b = 0x7f140327;
}
