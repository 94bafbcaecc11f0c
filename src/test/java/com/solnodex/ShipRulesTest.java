package com.solnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.exception.AlreadyAddedException;
import com.exception.CardTooExpensiveException;
import com.exception.InsufficientSlotsException;
import com.exception.UniqueException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import garnoVia.UpgradeType;

/**
 * The rules the squad builder rests on, on real cards of arrays.xml: what Ship.addUpgrade
 * refuses, what Ship.handleUpgrade changes and undoes, and Pilot.canShipUseUpgrade's codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipRulesTest {
	// Pilot ids of arrays.xml.
	private static final int ROOKIE = 4, TYCHO = 5, PROTOTYPE = 7, SMUGGLER = 10, ACADEMY = 13, VADER = 14,
			SOONTIR = 16, ALPHA = 18, BOBA_IMP = 19, BOUNTY_HUNTER = 20, OMICRON = 22, BOBA_SCUM = 23,
			MARAUDER = 26, PIRATE = 28, CR90_AFT = 345, RED = 3, LUKE = 1;
	// Upgrade ids of arrays.xml.
	private static final int VETERAN = 1, PUSH = 2, DEADEYE = 3, PROTON = 7, GUNNER = 13, PALPATINE = 12, HULL = 18,
			SHIELD = 19, ENGINE = 20, TARGETING = 21, TIE_MK2 = 23, COUNTER = 24, FALCON = 317, SMUGGLING = 487,
			SLAVE1 = 25, ROYAL_GUARD = 26, X1 = 27, AWING_TEST = 28, HAVOC = 567, VAKSAI = 590, ATC = 29, FCS = 30,
			UNHINGED = 36, GENIUS = 37, BACKUP_SHIELD = 38;

	private static Ship ship(int pilotId, int... upgradeIds) throws Exception {
		Ship s = new Ship();
		s.setPilot(Cards.pilot(pilotId));
		for (int id : upgradeIds) s.addUpgrade(Cards.upgrade(id));
		return s;
	}

	private static Exception addFails(Ship s, int upgradeId) {
		int cost = s.getTotalCost(), count = s.getUpgrades().size();
		String mods = s.getPilot().getMods();
		try {
			s.addUpgrade(Cards.upgrade(upgradeId));
		} catch (Exception e) {
			// A refused card leaves the ship as it was.
			assertEquals(cost, s.getTotalCost());
			assertEquals(count, s.getUpgrades().size());
			assertEquals(mods, s.getPilot().getMods());
			return e;
		}
		fail("upgrade " + upgradeId + " was accepted");
		return null;
	}

	private static boolean can(int pilotId, String restriction) {
		return Cards.pilot(pilotId).canShipUseUpgrade(restriction);
	}

	@Test
	public void addUpgradeRefusesWhatTheRulesForbid() throws Exception {
		// Emperor Palpatine needs two free crew slots.
		InsufficientSlotsException slots = (InsufficientSlotsException) addFails(ship(BOUNTY_HUNTER), PALPATINE);
		assertEquals(2, slots.getNumSlots());
		assertEquals(UpgradeType.CREW, slots.getType());
		addFails(ship(OMICRON, GUNNER), PALPATINE);
		assertEquals(21 + 8, ship(OMICRON, PALPATINE).getTotalCost());

		// With Smuggling Compartment (487) on, a modification may cost 3 at most.
		assertEquals(3, ((CardTooExpensiveException) addFails(ship(SMUGGLER, SMUGGLING), ENGINE)).getMaxPoints());
		assertEquals(27 + 3, ship(SMUGGLER, SMUGGLING, HULL).getTotalCost());
		assertEquals(27 + 4, ship(SMUGGLER, ENGINE).getTotalCost());

		// Havoc (567) on a Scurrg takes unique salvaged astromechs only.
		UniqueException uniq = (UniqueException) addFails(ship(PIRATE, HAVOC), UNHINGED);
		assertTrue(uniq.requireUnigue());
		assertEquals(UpgradeType.SALVAGED_ASTROMECH, uniq.getType());
		ship(PIRATE, HAVOC, GENIUS);
		ship(PIRATE, UNHINGED);

		// Vaksai (590) on a Kihraxz: no modification twice; every paid upgrade costs 1 less.
		AlreadyAddedException twice = (AlreadyAddedException) addFails(ship(MARAUDER, VAKSAI, HULL), HULL);
		assertEquals("Hull Upgrade", twice.getUpgradeName());
		assertEquals(20 + 2 + 3, ship(MARAUDER, VAKSAI, HULL, SHIELD).getTotalCost());
		Ship vaksai = ship(MARAUDER, HULL, SHIELD, VAKSAI);
		assertEquals(20 + 2 + 3, vaksai.getTotalCost());
		// Removing it takes a modification per slot along and gives their discounts back.
		vaksai.removeUpgrade(Cards.upgrade(VAKSAI));
		assertTrue(vaksai.getUpgrades().isEmpty());
		assertEquals(20, vaksai.getTotalCost());
		ship(MARAUDER, HULL, HULL);

		// Upgrade 652 takes a second crew slot; the crew already fitted stays.
		Pilot threeCrew = Cards.pilot(SMUGGLER);
		threeCrew.setMods("C-C-C-Mod-Tit");
		Ship twoCrew = new Ship();
		twoCrew.setPilot(threeCrew);
		twoCrew.addUpgrade(Cards.upgrade(GUNNER));
		twoCrew.addUpgrade(Upgrade.fromText("652^Two Crew^Takes two crew slots.^0^0^ALL^2^CREW^none"));
		assertEquals(2, twoCrew.getUpgrades().size());
		assertEquals("C-C-Mod-Tit", twoCrew.getPilot().getMods());
		assertEquals(27 + 5 + 2, twoCrew.getTotalCost());
	}

	@Test
	public void statAndActionUpgradesApplyAndUndo() throws Exception {
		Ship s = ship(ACADEMY, VETERAN, HULL, SHIELD, ENGINE, TARGETING);
		Pilot p = s.getPilot();
		assertEquals(1 + 2, p.getSkill());
		assertEquals(3 + 1, p.getHull());
		assertEquals(0 + 1, p.getShield());
		assertEquals("F-BR-E-B-T", p.getActions());
		assertEquals(12 + 1 + 3 + 4 + 4 + 2, s.getTotalCost());
		s.removeUpgrade(Cards.upgrade(ENGINE));
		assertEquals("F-BR-E-T", p.getActions());
		s.removeUpgrade(Cards.upgrade(TARGETING));
		assertEquals("F-BR-E", p.getActions());
		for (int id : new int[] { VETERAN, HULL, SHIELD }) s.removeUpgrade(Cards.upgrade(id));
		assertEquals(1, p.getSkill());
		assertEquals(3, p.getHull());
		assertEquals(0, p.getShield());
		assertEquals(12, s.getTotalCost());
		assertTrue(s.getUpgrades().isEmpty());

		// The YT-1300 title (317) gives the evade action.
		Ship falcon = ship(SMUGGLER, FALCON);
		assertEquals("F-T-E", falcon.getPilot().getActions());
		falcon.removeUpgrade(Cards.upgrade(FALCON));
		assertEquals("F-T", falcon.getPilot().getActions());
		assertEquals(27, falcon.getTotalCost());
	}

	@Test
	public void slotTitlesAddSlotsAndTakeTheirUpgradesAlong() throws Exception {
		Ship slave = ship(BOBA_IMP, SLAVE1, PROTON);
		assertEquals("E-Can-B-C-M-Mod-Tit-T", slave.getPilot().getMods());
		slave.removeUpgrade(Cards.upgrade(SLAVE1));
		assertEquals("E-Can-B-C-M-Mod-Tit", slave.getPilot().getMods());
		assertTrue(slave.getUpgrades().isEmpty());
		assertEquals(39, slave.getTotalCost());

		Ship guard = ship(SOONTIR, ROYAL_GUARD, HULL, SHIELD);
		assertEquals(2, guard.getPilot().countUpgradeTypes(UpgradeType.MODIFICATION));
		guard.removeUpgrade(Cards.upgrade(ROYAL_GUARD));
		assertEquals("E-Mod-Tit", guard.getPilot().getMods());
		assertEquals("Hull Upgrade", guard.getUpgrades().get(0).getName());
		assertEquals(1, guard.getUpgrades().size());
		assertEquals(0, guard.getPilot().getShield()); // the removed Shield Upgrade is undone
		assertEquals(27 + 3, guard.getTotalCost());

		// The last elite goes with the A-wing title; here it is Veteran Instincts, so skill drops back.
		Ship awing = ship(TYCHO, AWING_TEST, PUSH, VETERAN);
		assertEquals(8 + 2, awing.getPilot().getSkill());
		awing.removeUpgrade(Cards.upgrade(AWING_TEST));
		assertEquals("E-M-Mod-Tit", awing.getPilot().getMods());
		assertEquals(8, awing.getPilot().getSkill());
		assertEquals(26 + 3, awing.getTotalCost());

		// Emperor Palpatine fills a second crew slot, which comes back when he leaves.
		Ship lambda = ship(OMICRON, PALPATINE);
		assertEquals("S-Can-C-Mod-Tit", lambda.getPilot().getMods());
		lambda.removeUpgrade(Cards.upgrade(PALPATINE));
		assertEquals(2, lambda.getPilot().countUpgradeTypes(UpgradeType.CREW));
		assertEquals(21, lambda.getTotalCost());

		// Havoc trades the crew slot for a system and a salvaged astromech slot.
		Ship havoc = ship(PIRATE, HAVOC);
		assertEquals("Tur-T-M-B-B-Mod-Tit-S-Sal", havoc.getPilot().getMods());
		havoc.removeUpgrade(Cards.upgrade(HAVOC));
		assertEquals(1, havoc.getPilot().countUpgradeTypes(UpgradeType.CREW));
		assertEquals(0, havoc.getPilot().countUpgradeTypes(UpgradeType.ADV_SYSTEM));
	}

	@Test
	public void tieX1AddsASystemSlotAndDiscountsItUpTo4() throws Exception {
		Ship s = ship(VADER, X1, ATC);
		assertEquals("E-M-Mod-Tit-S", s.getPilot().getMods());
		assertEquals(29 + 5 - 4, s.getTotalCost());
		s.removeUpgrade(Cards.upgrade(ATC));
		assertEquals(29, s.getTotalCost());
		s.addUpgrade(Cards.upgrade(FCS));
		assertEquals(29 + 2 - 2, s.getTotalCost());
		// Without the title a system costs in full.
		assertEquals(29 + 5, ship(VADER, ATC).getTotalCost());
		// Removing the title takes the system along and restores the slots.
		s.removeUpgrade(Cards.upgrade(X1));
		assertEquals("E-M-Mod-Tit", s.getPilot().getMods());
		assertTrue(s.getUpgrades().isEmpty());
		assertEquals(29, s.getTotalCost());
	}

	@Test
	public void restrictionCodes() {
		assertTrue(can(RED, "none") && can(RED, null));
		// ShipType: one type, a '#' list (decides alone), and the TIE family by display name.
		String slave1 = Cards.upgrade(SLAVE1).getRestrictedCode();
		assertTrue(can(BOBA_SCUM, slave1));
		assertFalse(can(SMUGGLER, slave1));
		String smuggling = Cards.upgrade(SMUGGLING).getRestrictedCode();
		assertTrue(can(SMUGGLER, smuggling));
		assertFalse(can(BOBA_IMP, smuggling));
		String tie = Cards.upgrade(TIE_MK2).getRestrictedCode();
		assertTrue(can(ACADEMY, tie) && can(VADER, tie) && can(SOONTIR, tie));
		assertFalse(can(ROOKIE, tie));
		assertFalse(can(SOONTIR, "ShipType:FIGHTER#TIE"));
		// ShipSize / NoShipSize.
		assertTrue(can(ROOKIE, Cards.upgrade(DEADEYE).getRestrictedCode()));
		assertFalse(can(SMUGGLER, Cards.upgrade(DEADEYE).getRestrictedCode()));
		assertTrue(can(SMUGGLER, Cards.upgrade(COUNTER).getRestrictedCode()));
		assertFalse(can(ROOKIE, Cards.upgrade(COUNTER).getRestrictedCode()));
		assertTrue(can(CR90_AFT, Cards.upgrade(BACKUP_SHIELD).getRestrictedCode()));
		assertFalse(can(SMUGGLER, Cards.upgrade(BACKUP_SHIELD).getRestrictedCode()));
		assertFalse(can(CR90_AFT, "NoShipSize:HUGE"));
		assertTrue(can(SMUGGLER, "NoShipSize:HUGE"));
		// PSL / PSG are strict bounds; every comma entry must pass.
		assertTrue(can(ROOKIE, "PSL:4"));
		assertFalse(can(RED, "PSL:4"));
		assertFalse(can(RED, "PSG:4"));
		String royalGuard = Cards.upgrade(ROYAL_GUARD).getRestrictedCode();
		assertTrue(can(SOONTIR, royalGuard));
		assertFalse(can(ALPHA, royalGuard));
		assertFalse(can(LUKE, royalGuard));
		assertTrue(can(TYCHO, Cards.upgrade(AWING_TEST).getRestrictedCode()));
		assertFalse(can(PROTOTYPE, Cards.upgrade(AWING_TEST).getRestrictedCode()));
		// AL (agility below), HL (hull below), S (shields equal).
		assertTrue(can(ROOKIE, "AL:3"));
		assertFalse(can(TYCHO, "AL:3"));
		assertTrue(can(ROOKIE, "HL:4"));
		assertFalse(can(MARAUDER, "HL:4"));
		assertTrue(can(ROOKIE, "S:2"));
		assertFalse(can(ACADEMY, "S:2"));
		// Action / NoAction and NoM match whole codes: "Tit" is no "T" slot.
		String engine = Cards.upgrade(ENGINE).getRestrictedCode();
		assertTrue(can(SOONTIR, "Action:B") && can(ACADEMY, engine));
		assertFalse(can(ACADEMY, "Action:B") || can(SOONTIR, engine));
		assertTrue(can(ACADEMY, "NoM:T"));
		assertFalse(can(ROOKIE, "NoM:T"));
		// M: the pilot must have that slot code.
		assertTrue(can(SMUGGLER, "M:C"));
		assertFalse(can(ROOKIE, "M:C"));
		// U: at least N slots of a type.
		assertTrue(can(SMUGGLER, "U:CREW-2"));
		assertFalse(can(BOBA_IMP, "U:CREW-2"));
		// F with '&': the pilot's faction must be one of those listed.
		assertTrue(can(SMUGGLER, "F:REBEL&SCUM") && can(BOBA_SCUM, "F:REBEL&SCUM"));
		assertFalse(can(BOBA_IMP, "F:REBEL&SCUM"));
	}
}
