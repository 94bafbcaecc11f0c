/*
 * Lists the kinds of action, with UNDEFINED as ordinal zero.
 */
package garnoVia;

public enum Action {
	UNDEFINED,
	FOCUS,
	TARGET_LOCK,
	EVADE,
	BOOST,
	BARREL_ROLL,
	CLOAK,
	JAM,
	COORDINATE,
	RECOVER,
	REINFORCE,
	SLAM,
	MOBILE_ARC, RELOAD
};
