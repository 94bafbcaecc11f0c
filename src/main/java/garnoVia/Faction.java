/*
 * Names the four factions and turns text or ordinal numbers into them, with NO_FACTION as the
 * result whenever nothing matches.
 */
package garnoVia;

import java.util.HashMap;
import java.util.Map;

public enum Faction {
	NO_FACTION,
	REBEL,
	IMPERIAL,
	SCUM;

	private static final Map<Integer, Faction> intToTypeMap = new HashMap<Integer, Faction>();
	static {
		Faction[] factions = Faction.values();
		for (Faction type : factions) {
			intToTypeMap.put(type.ordinal(), type);
		} // end for (Type type: Type.values())
	} // end static

	/**
	 * Matching is exact and case-sensitive, so "rebel" yields NO_FACTION; a null argument throws
	 * NullPointerException.
	 */
	public static Faction fromString(String faction) {
		Faction fac = NO_FACTION;
		if (faction.compareTo("REBEL") == 0) {
			fac = REBEL;
		} else if (faction.compareTo("IMPERIAL") == 0) {
			fac = IMPERIAL;
		} else if (faction.compareTo("SCUM") == 0) {
			fac = SCUM;
		}
		return fac;
	} // end fromString

	public static Faction fromInt(int i) {
		// Keys are ordinals, so fromInt(3) gives SCUM and fromInt(7) gives NO_FACTION.
		Faction faction = intToTypeMap.get(Integer.valueOf(i));
		if (faction == null)
			faction = NO_FACTION;
		return faction;
	} // end fromInt(int i)
} // end public enum Faction
