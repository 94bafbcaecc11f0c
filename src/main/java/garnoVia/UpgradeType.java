/*
 * Enumerates upgrade slot types and converts both ordinal numbers and short text codes into them;
 * any number or code it does not recognise becomes UNKNOWN.
 */
package garnoVia;

import java.util.HashMap;
import java.util.Map;

/**
 * fromInt decodes by ordinal, so fromInt(5) gives CREW; reordering or inserting constants changes
 * those results.
 */
public enum UpgradeType {
	UNKNOWN,
	ELITE_PILOT_SKILL,
	MISSLE,
	TORPEDO,
	ASTROMECH,
	CREW,
	TURRET,
	CANNON,
	MODIFICATION,
	TITLE,
	ADV_SYSTEM,
	BOMB_MINE,
	CARGO,
	TEAM,
	HARDPOINT, 
	ILLICIT_UPGRADE, 
	SALVAGED_ASTROMECH, 
	TECH;

	/**
	 * Filled once when the enum class loads, with every constant keyed by its ordinal.
	 */
	private static final Map<Integer, UpgradeType> intToTypeMap = new HashMap<Integer, UpgradeType>();
	static {
		UpgradeType[] types = UpgradeType.values();
		for (UpgradeType type : types) {
			intToTypeMap.put(type.ordinal(), type);
		} // end for (Type type: Type.values())
	} // end static

	public static UpgradeType fromInt(int i) {
		UpgradeType type = intToTypeMap.get(Integer.valueOf(i));
		if (type == null)
			type = UNKNOWN;
		return type;
	} // end fromInt(int i)

	/**
	 * Codes are abbreviations rather than constant names, and matching is exact and
	 * case-sensitive: "TORP" gives TORPEDO, while "TORPEDO" or "torp" gives UNKNOWN; a null
	 * argument throws NullPointerException.
	 */
	public static UpgradeType fromString(String type) {
		UpgradeType upgradeType = UNKNOWN;
		if (type.compareTo("ELITE") == 0) {
			upgradeType = ELITE_PILOT_SKILL;
		} else if ((type.compareTo("MISSLE") == 0) || (type.compareTo("MISSILE") == 0)) {
			upgradeType = MISSLE;
		} else if (type.compareTo("TORP") == 0) {
			upgradeType = TORPEDO;
		} else if (type.compareTo("ASTRO") == 0) {
			upgradeType = ASTROMECH;
		} else if (type.compareTo("CREW") == 0) {
			upgradeType = CREW;
		} else if (type.compareTo("TURRET") == 0) {
			upgradeType = TURRET;
		} else if (type.compareTo("CANNON") == 0) {
			upgradeType = CANNON;
		} else if (type.compareTo("MOD") == 0) {
			upgradeType = MODIFICATION;
		} else if (type.compareTo("TITLE") == 0) {
			upgradeType = TITLE;
		} else if (type.compareTo("SYSTEM") == 0) {
			upgradeType = ADV_SYSTEM;
		} else if (type.compareTo("MINE") == 0) {
			upgradeType = BOMB_MINE;
		} else if (type.compareTo("CARGO") == 0) {
			upgradeType = CARGO;
		} else if (type.compareTo("TEAM") == 0) {
			upgradeType = TEAM;
		} else if (type.compareTo("HARDPOINT") == 0) {
			upgradeType = HARDPOINT;
		} else if (type.compareTo("ILLICIT") == 0) {
			upgradeType = ILLICIT_UPGRADE;
		} else if (type.compareTo("SALVAGED") == 0) {
			upgradeType = SALVAGED_ASTROMECH;
		} else if (type.compareTo("TECH") == 0) {
			upgradeType = TECH;
		}
		return upgradeType;
	} // end fromString(String type)
} // end public enum UpgradeType
