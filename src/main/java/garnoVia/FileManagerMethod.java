package garnoVia;

/**
 * Only two modes exist, SAVE and LOAD.
 */
public enum FileManagerMethod {
	SAVE,
	LOAD;
} // end public enum FileManagerMethod
