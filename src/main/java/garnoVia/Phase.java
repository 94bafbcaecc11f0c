/*
 * Lists the two phases, movement before attack in declaration order.
 */
package garnoVia;

public enum Phase {
	MOVEMENT,
	ATTACK
}
