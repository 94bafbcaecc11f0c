/*
 * Enumerates ship types, maps an ordinal number back to its type with UNKNOWN as the fallback, and
 * supplies a separate hand-written ordering of the types.
 */
package garnoVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ordinals follow declaration order, so inserting a constant anywhere but the end shifts every
 * later ordinal and changes what fromInt returns for those numbers.
 */
public enum ShipType {
	UNKNOWN,
	M3A,
	X_WING,
	Y_WING,
	A_WING,
	B_WING,
	E_WING,
	Z95,
	HWK_290,
	STARVIPER,
	YT_1300,
	YT_2400,
	TIE_FIGHTER,
	TIE_ADVANCED,
	TIE_INTERCEPTOR,
	TIE_BOMBER,
	TIE_DEFENDER,
	TIE_PHANTOM,
	FIRESPRAY,
	LAMBDA,
	VT_49,
	AGGRESSOR,
	GR75_TRANSPORT,
	CR90_CORVETTE,
	RAIDER,
	K_WING,
	TIE_PUNISHER,
	KIHRAXZ,
	YV_666,
	T70_X_WING,
	TIE_FIGHTER_FO,
	GOZANTI,
	VCX_100,
	ATTACK_SHUTTLE, 
	TIE_ADV_PROTOTYPE, 
	JUMPMASTER_5000, 
	G_1A, 
	ARC_170, 
	TIE_SF,
	PROTECTORATE, 
	LANCER, U_WING, TIE_STRIKER, UPSILON, QUADJUMPER, CROC, AUZITUCK, TIE_AGGRESSOR, SCURRG, KIMOGLIA, TIE_SILENCER, ALPHA, RESISTANCE_BOMBER, PHANTOM2, TIE_REAPER;

	/**
	 * Filled once when the enum class loads, with every constant keyed by its ordinal.
	 */
	private static final Map<Integer, ShipType> intToTypeMap = new HashMap<Integer, ShipType>();
	static {
		ShipType[] types = ShipType.values();
		for (ShipType type : types) {
			intToTypeMap.put(type.ordinal(), type);
		} // end for (Type type: Type.values())
	} // end static

	/**
	 * Unknown numbers, negative or past the last ordinal, map to UNKNOWN; for example fromInt(2)
	 * gives X_WING and fromInt(-1) gives UNKNOWN.
	 */
	public static ShipType fromInt(int i) {
		ShipType type = intToTypeMap.get(Integer.valueOf(i));
		if (type == null)
			type = UNKNOWN;
		return type;
	} // end fromInt(int i)

	/**
	 * Builds a new list on each call, UNKNOWN first and then a fixed order written out by hand
	 * rather than derived from the constants, so a newly declared type appears here only when it
	 * is added explicitly.
	 */
	public static List<ShipType> sortedValues() {
		List<ShipType> types = new ArrayList<>();
		types.add(UNKNOWN);
		types.add(ALPHA);
		types.add(ARC_170);
		types.add(ATTACK_SHUTTLE);
		types.add(AUZITUCK);
		types.add(A_WING);
		types.add(B_WING);
		types.add(E_WING);
		types.add(G_1A);
		types.add(HWK_290);
		types.add(KIHRAXZ);
		types.add(K_WING);
		types.add(M3A);
		types.add(KIMOGLIA);
		types.add(PROTECTORATE);
		types.add(QUADJUMPER);
		types.add(SCURRG);
		types.add(PHANTOM2);
		types.add(STARVIPER);
		types.add(TIE_ADVANCED);
		types.add(TIE_ADV_PROTOTYPE);
		types.add(TIE_AGGRESSOR);
		types.add(TIE_DEFENDER);
		types.add(TIE_FIGHTER);
		types.add(TIE_FIGHTER_FO);
		types.add(TIE_REAPER);
		types.add(TIE_SF);
		types.add(TIE_SILENCER);
		types.add(TIE_STRIKER);
		types.add(TIE_INTERCEPTOR);
		types.add(TIE_BOMBER);
		types.add(TIE_PHANTOM);
		types.add(TIE_PUNISHER);
		types.add(X_WING);
		types.add(T70_X_WING);
		types.add(Y_WING);
		types.add(Z95);
		types.add(AGGRESSOR);
		types.add(RESISTANCE_BOMBER);
		types.add(FIRESPRAY);
		types.add(JUMPMASTER_5000);
		types.add(LANCER);
		types.add(LAMBDA);
		types.add(UPSILON);
		types.add(U_WING);
		types.add(VCX_100);
		types.add(VT_49);
		types.add(YT_1300);
		types.add(YT_2400);
		types.add(YV_666);
		// These five types are placed after all the others rather than in their alphabetical
		// positions.
		types.add(CR90_CORVETTE);
		types.add(CROC);
		types.add(GOZANTI);
		types.add(GR75_TRANSPORT);
		types.add(RAIDER);
		return types;
	}
} // end public enum ShipType
