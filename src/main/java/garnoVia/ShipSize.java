package garnoVia;

/**
 * UNDEFINED is declared first, before the three real sizes.
 */
public enum ShipSize {
	UNDEFINED,
	SMALL,
	LARGE,
	HUGE;
} // end public enum ShipSize
