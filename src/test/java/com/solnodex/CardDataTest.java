/*
 * Loads the card arrays through Cards and checks that each pilot and upgrade parses into a
 * complete card with a unique id. It also checks that the id numbers written in the rule code of
 * Ship.java and UpgradeDialog.java belong to the intended cards, that every ship fits the fixed
 * action and upgrade limits, and that the clarification arrays point at existing cards. ruleIds
 * reads source files from the relative path src/main/java, so the tests must run with the module
 * directory as the working directory.
 */
package com.solnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solvevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import garnoVia.Action;
import garnoVia.Faction;
import garnoVia.ShipType;
import garnoVia.UpgradeType;

/** Every line of the card arrays becomes a whole card, and the cards the app's rules name exist. */
@RunWith(RobolectricTestRunner.class)
public class CardDataTest {

	/** Ids that a rule in Ship or UpgradeDialog compares an upgrade's id with. */
	private static Set<Integer> ruleIds(String file, String regex) throws Exception {
		Set<Integer> ids = new HashSet<Integer>();
		// Only capture group 1 of each match is kept. The regex "aMap\\.put\\((\\d+)" on
		// "aMap.put(12, 13)" yields 12.
		Matcher m = Pattern.compile(regex).matcher(Files.readString(Paths.get("src/main/java", file)));
		while (m.find()) ids.add(Integer.valueOf(m.group(1)));
		return ids;
	}

	/**
	 * ids is shared between calls, so a duplicate fails even when the two copies come from
	 * different arrays.
	 */
	private static void assertWholePilot(Pilot p, Set<Integer> ids) {
		String what = p.getID() + " " + p.getName();
		assertNotEquals(what, -1, p.getID());
		assertTrue("duplicate pilot id " + what, ids.add(p.getID()));
		assertNotEquals(what, ShipType.UNKNOWN, p.getShip());
		assertNotEquals(what, Faction.NO_FACTION, p.getFaction());
		assertFalse(what, p.getText().isEmpty());
		// An empty actions or mods field splits into one empty piece, which is checked like any
		// other.
		for (String action : p.getActions().split("-"))
			assertNotEquals(what + " action " + action, Action.UNDEFINED, Pilot.textToAction(action));
		for (String slot : p.getMods().split("-"))
			assertNotEquals(what + " slot " + slot, UpgradeType.UNKNOWN, Upgrade.codeToType(slot));
	}

	@Test
	public void pilotAndEpicLinesParseIntoWholePilots() throws Exception {
		// PilotManager keys both arrays in one map, so ids must be unique across them.
		Set<Integer> ids = new HashSet<Integer>();
		// The first argument of each aMap.put in Ship.java: the keys of the multipart pairs.
		Set<Integer> pairIds = ruleIds("com/solnodex/Ship.java", "aMap\\.put\\((\\d+)");
		for (Pilot p : Cards.pilots()) {
			assertWholePilot(p, ids);
			// Regular pilots carry energy -1, and none of them may be a multipart key.
			assertEquals(p.getName(), -1, p.getEnergy());
			assertFalse(p.getName(), pairIds.contains(p.getID()));
		}
		Map<Integer, Pilot> epic = new HashMap<Integer, Pilot>();
		for (Pilot p : Cards.epicPilots()) {
			assertWholePilot(p, ids);
			assertTrue(p.getName(), p.getEnergy() >= 0);
			assertFalse(p.getName(), p.getRestrictedUpgrades().isEmpty());
			epic.put(p.getID(), p);
		}
		// Epic pilots and multipart keys must be exactly the same set of ids.
		assertEquals(pairIds, epic.keySet());
		for (int id : pairIds) {
			// The partner must also be an epic pilot; a missing partner leaves this null, and the
			// next line then throws.
			Pilot partner = epic.get(Ship.multipartShips.get(id));
			assertEquals(epic.get(id).getShip(), partner.getShip());
			assertEquals(epic.get(id).getFaction(), partner.getFaction());
		}
		// Ship.getAttackEnergyIcon and the adapters show the energy of the aft sections by name.
		assertEquals("CR90 Corvette (aft)", epic.get(345).getName());
		assertEquals(ShipType.CR90_CORVETTE, epic.get(345).getShip());
		assertTrue(epic.get(345).getEnergy() > 0);
		// The same three checks as above, for the second aft section.
		assertEquals("Raider-Class Corv. (aft)", epic.get(347).getName());
		assertEquals(ShipType.RAIDER, epic.get(347).getShip());
		assertTrue(epic.get(347).getEnergy() > 0);
	}

	@Test
	public void pilotsCoverEachFactionAndBobaFettTwice() {
		List<Pilot> pilots = Cards.pilots();
		// Each of the three factions needs at least two ship types and at least one unique and one
		// generic pilot.
		for (Faction f : new Faction[] { Faction.REBEL, Faction.IMPERIAL, Faction.SCUM }) {
			Set<ShipType> ships = new HashSet<ShipType>();
			boolean unique = false, generic = false;
			for (Pilot p : pilots) {
				if (!p.getFaction().equals(f)) continue;
				ships.add(p.getShip());
				unique |= p.isUnique();
				generic |= !p.isUnique();
			}
			assertTrue(f + " ships " + ships, ships.size() >= 2);
			assertTrue(f + " unique and generic", unique && generic);
		}
		Set<String> bobaKeys = new HashSet<String>();
		for (Pilot p : pilots)
			if (p.getName().equals("Boba Fett")) bobaKeys.add(p.getUniqueName());
		// The expected keys show getUniqueName in the form name@faction, so one card name used in
		// two factions stays two keys.
		assertEquals(new HashSet<String>(List.of("Boba Fett@IMPERIAL", "Boba Fett@SCUM")), bobaKeys);
	}

	@Test
	public void upgradeLinesParseAndRuleIdsBelongToTheirCards() throws Exception {
		List<Pilot> pilots = Cards.pilots();
		pilots.addAll(Cards.epicPilots());
		// Collects the numbers that follow "getID() == ", "upgradesContain(" or "findUpgrade(" in
		// Ship.java.
		Set<Integer> ruleIds = ruleIds("com/solnodex/Ship.java", "(?:getID\\(\\) == |upgradesContain\\(|findUpgrade\\()(\\d+)");
		ruleIds.addAll(ruleIds("com/dalvenia/dialog/UpgradeDialog.java", "getID\\(\\) == (\\d+)"));
		// Guards the regexes themselves: if the source stopped matching, the id sets would be
		// empty and later checks would pass with nothing tested.
		assertTrue(ruleIds.containsAll(List.of(317, 487, 567, 590, 628)));
		// The only rule ids the data uses, with the card each rule means.
		Map<Integer, String> ruled = Map.of(317, "Millennium Falcon", 487, "Smuggling Compartment",
				567, "Havoc", 590, "Vaksai");

		Set<Integer> ids = new HashSet<Integer>();
		Set<UpgradeType> types = EnumSet.noneOf(UpgradeType.class);
		Set<String> names = new HashSet<String>(), r2Keys = new HashSet<String>();
		boolean unique = false, limited = false;
		for (Upgrade u : Cards.upgrades()) {
			String what = u.getID() + " " + u.getName();
			assertNotEquals(what, -1, u.getID());
			assertNotEquals(what, UpgradeType.UNKNOWN, u.getType());
			assertTrue("duplicate upgrade id " + what, ids.add(u.getID()));
			assertFalse(what, u.getText().isEmpty());
			if (ruleIds.contains(u.getID())) {
				// Any rule id missing from ruled, such as 628, must not be an upgrade id at all,
				// since ruled.get returns null and this name check would fail.
				assertEquals(what, ruled.get(u.getID()), u.getName());
				assertEquals(what, UpgradeType.TITLE, u.getType());
			}
			// Every restriction is "none" (kept as null) or Code:value entries; a malformed entry throws here.
			assertTrue(what, u.getRestrictedCode() == null || u.getRestrictedCode().contains(":"));
			boolean someoneCanUse = false;
			// Epic pilots count too, so an upgrade restricted to an epic ship passes.
			for (Pilot p : pilots) someoneCanUse |= p.canShipUseUpgrade(u.getRestrictedCode());
			assertTrue(what + " fits no pilot", someoneCanUse);
			types.add(u.getType());
			names.add(u.getName());
			if (u.getName().equals("R2-D2")) r2Keys.add(u.getUniqueName());
			unique |= u.isUnique();
			limited |= u.isLimited();
		}
		assertTrue(unique && limited);
		// R2-D2 must exist both as an astromech card and as a crew card.
		assertEquals(Set.of("R2-D2@ASTRO", "R2-D2@CREW"), r2Keys);
		assertTrue(names.containsAll(List.of("Veteran Instincts", "Hull Upgrade", "Shield Upgrade", "Engine Upgrade",
				"Targeting Computer", "Slave 1", "Royal Guard TIE", "TIE/x1", "A-Wing Test Pilot", "Emperor Palpatine")));
		assertEquals(UpgradeType.TITLE, Cards.upgrade(317).getType());
		assertEquals(1, Cards.upgrade(317).getValue());
		// The restriction on upgrade 317 must accept the pilot with id 10.
		assertTrue(Cards.pilot(10).canShipUseUpgrade(Cards.upgrade(317).getRestrictedCode()));

		// Each slot a pilot carries, or a title adds (TIE/x1: system, Havoc: salvaged), has cards.
		Set<UpgradeType> slots = EnumSet.of(UpgradeType.ADV_SYSTEM, UpgradeType.SALVAGED_ASTROMECH);
		for (Pilot p : pilots)
			for (String slot : p.getMods().split("-")) slots.add(Upgrade.codeToType(slot));
		assertTrue("no cards for " + slots, types.containsAll(slots));
	}

	@Test
	public void everyShipFitsTheFiveActionIconsAndTenUpgradeButtons() throws Exception {
		List<Pilot> pilots = Cards.pilots();
		pilots.addAll(Cards.epicPilots());
		List<Upgrade> titles = new ArrayList<Upgrade>(), actionMods = new ArrayList<Upgrade>();
		titles.add(null); // no title
		for (Upgrade u : Cards.upgrades()) {
			if (u.getType() == UpgradeType.TITLE) titles.add(u);
			if (u.getName().equals("Engine Upgrade") || u.getName().equals("Targeting Computer")) actionMods.add(u);
		}
		for (Pilot p : pilots) {
			// A ship holds one title at a time, plus any modifications that add an action it lacks.
			for (Upgrade title : titles) {
				if (title != null && !p.canShipUseUpgrade(title.getRestrictedCode())) continue;
				// Each title combination starts from a new Ship, so upgrades from one pass do not
				// carry into the next.
				Ship s = new Ship();
				s.setPilot(new Pilot(p));
				for (Upgrade u : actionMods)
					if (s.getPilot().canShipUseUpgrade(u.getRestrictedCode())) s.addUpgrade(u);
				if (title != null) s.addUpgrade(title);
				String what = p.getName() + " with " + s.displayUpgradesAsString();
				// Counted after the upgrades are added, since an upgrade may add an action or a
				// slot. The limits of 5 and 10 are the action icons and upgrade buttons the test
				// name refers to.
				assertTrue(what, s.getPilot().getActions().split("-").length <= 5);
				assertTrue(what, s.getPilot().getMods().split("-").length <= 10);
			}
		}
	}

	@Test
	public void clarificationsNameExistingCards() {
		Map<Integer, String> pilotNames = new HashMap<Integer, String>(), upgradeNames = new HashMap<Integer, String>();
		for (Pilot p : Cards.pilots()) pilotNames.put(p.getID(), p.getName());
		for (Pilot p : Cards.epicPilots()) pilotNames.put(p.getID(), p.getName());
		for (Upgrade u : Cards.upgrades()) upgradeNames.put(u.getID(), u.getName());
		assertClarifications(R.array.Ship_Clarifications, pilotNames);
		assertClarifications(R.array.Upgrade_Clarifications, upgradeNames);
	}

	private static void assertClarifications(int arrayId, Map<Integer, String> cardNames) {
		// Each line has the form id^name^text. The name must equal the card name for that id, so
		// an unknown id yields null and fails.
		String[] lines = Cards.lines(arrayId);
		assertTrue(lines.length > 0);
		for (String line : lines) {
			String[] parts = line.split("\\^");
			assertEquals(line, 3, parts.length);
			// A non-numeric id makes parseInt throw, which also fails the test.
			assertEquals(line, cardNames.get(Integer.parseInt(parts[0])), parts[1]);
			assertFalse(line, parts[2].trim().isEmpty());
		}
	}
}
