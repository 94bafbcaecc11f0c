/*
 * Models one ship in a squad: a pilot, the upgrade cards attached to it and a running point total,
 * and keeps the three in step as cards come and go. addUpgrade checks slot and card rules, then
 * calls handleUpgrade, appends a copy of the card and adds its value; removeUpgrade drops the
 * first card with the same name, subtracts the value and calls handleUpgrade in reverse.
 * handleUpgrade edits the pilot's hyphen-joined mods string, its actions string and its stats, and
 * can call back into removeUpgrade to evict cards whose slots disappear. A ship is saved as
 * caret-separated text or as a three-string Parcel, and both forms are rebuilt by replaying
 * addUpgrade. The remaining getters map ship type or faction to drawable resources.
 */
package com.solnodex;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.database.DBHelper;
import com.exception.AlreadyAddedException;
import com.exception.CardTooExpensiveException;
import com.exception.InsufficientSlotsException;
import com.exception.UniqueException;
import com.solvevan.PilotManager;
import com.solvevan.R;
import com.solvevan.UpgradeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnoVia.Faction;
import garnoVia.ShipType;
import garnoVia.UpgradeType;

/**
 * Parcelable so a Ship can be passed through Android Parcels; every mutator changes this instance
 * in place.
 */
public class Ship implements Parcelable {
	
	/**
	 * handleUpgrade mutates this pilot directly (mods, actions, skill, hull, shield, energy,
	 * attack), so the copy constructor builds a fresh Pilot rather than sharing it.
	 */
	private Pilot pilot;
	/**
	 * Pilot value plus each added card's value, less the adjustments from handleTIEMark1Title,
	 * lowerUpgradeBy1 and the 590 and 647 branches; setTotalCost can overwrite it directly.
	 */
	private int totalCost;
	/**
	 * Holds the copies made by addUpgrade, in the order they were added; the eviction loops in
	 * handleUpgrade keep the last match they find, so this order decides which card goes.
	 */
	private List<Upgrade> upgrades;
	/**
	 * Symmetric pairs of integer IDs: each key maps to its partner and the partner maps back, so a
	 * lookup from either side finds the other.
	 */
	public static final Map<Integer, Integer> multipartShips;
	/**
	 * Set once through initContext and passed to DBHelper by the Parcel constructor, so
	 * initContext has to run before any Ship is unparcelled.
	 */
	private static Context appContext = null;
	
	static {
		  // Filled while still mutable, then wrapped so the public field is a read-only view; a
		  // put on it throws UnsupportedOperationException.
		  Map<Integer, Integer> aMap = new HashMap<Integer, Integer>();
		  aMap.put(344, 345);
		  aMap.put(345, 344);
		  aMap.put(346, 347);
		  aMap.put(347, 346);

		  multipartShips = Collections.unmodifiableMap(aMap);
		}
	
	/**
	 * The first call wins; later calls with another Context are ignored.
	 */
	public static void initContext(Context context) {
		if (appContext == null) {
			appContext = context;
		}
	}
	
	/**
	 * Blank ship: default Pilot, zero cost, empty list; fromString fills it in through setPilot
	 * and addUpgrade.
	 */
	public Ship() {
		pilot = new Pilot();
		totalCost = 0;
		upgrades = new ArrayList<Upgrade>();
	}
	
	/**
	 * The pilot is copied, but the new list holds the same Upgrade objects as the source, so
	 * changing one of those objects shows in both ships. The cost is taken as-is, not recomputed.
	 */
	public Ship(Ship s) {
		pilot = new Pilot(s.getPilot());
		
		totalCost = s.getTotalCost();
		
		upgrades = new ArrayList<Upgrade>();
		for(Upgrade u : s.getUpgrades()) {
			upgrades.add(u);
		}
	}
	
	public Pilot getPilot() {
		return pilot;
	}
	/**
	 * Resets the total to the new pilot's value alone. Cards already in the list stay there, but
	 * neither their costs nor their effects, which were applied to the old pilot, are carried
	 * over.
	 */
	public void setPilot(Pilot p) {
		pilot = p;
		
		//recalc total cost
		totalCost = p.getValue();
	}
	
	public int getTotalCost() {
		return totalCost;
	}
	/**
	 * Plain overwrite with no checks; the discount helpers and fromString use it.
	 */
	public void setTotalCost(int c) {
		totalCost = c;
	}
	
	/**
	 * Joins the card IDs with ", " in list order and skips nulls; an empty list gives "". For
	 * example, cards 410 and 425 give "410, 425", which the Parcel constructor splits on commas
	 * and trims.
	 */
	public String getUpgradeIds() {
		String upgradeIds = "";
		
		for(Upgrade u : upgrades) {
			if(u == null) {
				continue;
			}
			String upgradeId = String.valueOf(u.getID());
			
			if (upgradeIds.isEmpty()) {
				upgradeIds = upgradeId;
			}
			else {
				upgradeIds += ", " + upgradeId;
			}
		}
		
		return upgradeIds;
	}
	
	/**
	 * The same join as getUpgradeIds, but with each card's name-and-value text, for display.
	 */
	public String displayUpgradesAsString() {
		String upgrades = "";
		
		for(Upgrade u : this.upgrades) {
			if(u == null) {
				continue;
			}
			if (upgrades.isEmpty()) {
				upgrades = u.getNameWithValue();
			}
			else {
				upgrades += ", " + u.getNameWithValue();
			}
		}
		
		return upgrades;
	}
	
	/**
	 * Returns the live list rather than a copy, so a caller that adds to it directly bypasses the
	 * rule checks, the cost and the mods.
	 */
	public List<Upgrade> getUpgrades() {
		return upgrades;
	}
	/**
	 * Swaps the list without touching totalCost or the pilot's mods.
	 */
	public void setUpgrades(List<Upgrade> u) {
		upgrades = u;
	}
	
	/**
	 * Each rule check throws before anything changes. After the checks, handleUpgrade runs while
	 * the new card is not yet in the list, so its upgradesContain tests see only earlier cards.
	 * Then the copy is appended and its value added.
	 */
	public void addUpgrade(Upgrade u) throws InsufficientSlotsException, CardTooExpensiveException, UniqueException, AlreadyAddedException {
		//check slots available
		if(u.getName().equals("Emperor Palpatine") || u.getID() == 557 || u.getID() == 570 || u.getID() == 652) {
			// This named card and IDs 557, 570 and 652 need two free crew slots. For example, a
			// pilot with 3 crew slots that already holds 2 crew cards has only 1 free, so the add
			// throws.
			if (!enoughSlotsAvailable(UpgradeType.CREW, 2)) {
				throw new InsufficientSlotsException(2, UpgradeType.CREW);
			}
		}
		else if(u.getID() == 560) {
			// ID 560 likewise needs two free missile slots.
			if (!enoughSlotsAvailable(UpgradeType.MISSLE, 2)) {
				throw new InsufficientSlotsException(2, UpgradeType.MISSLE);
			}
		}
		else {
			//check modification cost limit while upgrade 487 is equipped
			if (upgradesContain(487) && u.getType().equals(UpgradeType.MODIFICATION)) {
				// These three checks apply only to cards outside the two-slot cases above. While
				// 487 is equipped, a modification worth more than 3 points is refused; one worth
				// exactly 3 passes.
				if (u.getValue() > 3) {
					throw new CardTooExpensiveException(3);
				}
			}
			
			//check salvaged astromech uniqueness
			if (this.getPilot().getShip().equals(ShipType.SCURRG) && u.getType().equals(UpgradeType.SALVAGED_ASTROMECH)) {
				// On a SCURRG that already holds 567, only unique salvaged-astromech cards may be
				// added; a non-unique one throws.
				if (!u.isUnique() && upgradesContain(567)) {
					throw new UniqueException(true, UpgradeType.SALVAGED_ASTROMECH);
				}
			}
			
			//check duplicate modifications
			if ((this.getPilot().getShip().equals(ShipType.KIHRAXZ) && upgradesContain(590) ||
					(this.getPilot().getShip().equals(ShipType.X_WING) || this.getPilot().getShip().equals(ShipType.U_WING)) && upgradesContain(647)) 
					&& u.getType().equals(UpgradeType.MODIFICATION)) {
				// && binds tighter than ||, so this applies to a KIHRAXZ holding 590, or to an
				// X_WING or U_WING holding 647, and then only for modification cards. Under those
				// conditions a second copy of a modification with the same ID is refused.
				if (upgradesContain(u.getID())) {
					throw new AlreadyAddedException(u.getType(), u.getName());
				}
			}
		}
		
		//add upgrade
		handleUpgrade(u, true);
		// Stores a copy, so later changes to the caller's object don't reach the list; the cost
		// uses the argument's value.
		upgrades.add(new Upgrade(u));
		
		//increment the total cost
		totalCost += u.getValue();
	}
	
	/**
	 * Removes only the first entry whose name matches and subtracts the argument's value, not the
	 * stored copy's value. If no name matches, nothing is removed or subtracted, but handleUpgrade
	 * still runs the reverse effects.
	 */
	public void removeUpgrade(Upgrade u) {
		//remove upgrade
		for (int i = 0; i < upgrades.size(); i++) {
			if (upgrades.get(i).getName().equals(u.getName())) {
				totalCost -= u.getValue();
				upgrades.remove(i);
				break;
			}
		}
		
		// Runs after the removal, so the eviction loops don't see this card itself, and the
		// discount hooks see the list without it.
		handleUpgrade(u, false);
	}
	
	/**
	 * Applies the side effects of a card (adding is true) or reverses them (adding is false). It
	 * is called before the card joins the list and after it leaves it. The three hooks at the top
	 * run independently; then at most one branch of the name/ID chain below fires. Many branches
	 * append a slot code to mods on add, and on removal strip it and then evict the last card of
	 * the type that lost its slot. That eviction goes through removeUpgrade, which calls back
	 * here.
	 */
	public void handleUpgrade(Upgrade u, boolean adding) {
		
		//handle special snowflake upgrades
		if(this.getPilot().getFaction().equals(Faction.SCUM) && upgradesContain("\"Heavy Scyk\" Interceptor")) {
			// With the "Heavy Scyk" title on a Scum pilot, each cannon, torpedo or missile card
			// narrows the title's three-way slot choice in mods, and removing the card restores
			// it.
			handleScykTitle(u, adding);
		}
		// On a TIE_ADVANCED holding TIE/x1, each advanced-system card gets a discount of up to 4
		// points, and the discount is refunded on removal.
		if(this.getPilot().getShip().equals(ShipType.TIE_ADVANCED) && u.getType().equals(UpgradeType.ADV_SYSTEM) && upgradesContain("TIE/x1")) {
			handleTIEMark1Title(u, adding);
		}
		// && binds tighter than ||: on a KIHRAXZ with 590, every card added or removed gets the
		// 1-point adjustment; on an X_WING or U_WING with 647, only elite-pilot-skill cards do.
		// Because the card is outside the list during these calls, 590 and 647 never discount
		// themselves.
		if (this.getPilot().getShip().equals(ShipType.KIHRAXZ) && upgradesContain(590) || 
				u.getType().equals(UpgradeType.ELITE_PILOT_SKILL) && (this.getPilot().getShip().equals(ShipType.X_WING) || this.getPilot().getShip().equals(ShipType.U_WING)) 
				&& upgradesContain(647)) {
			lowerUpgradeBy1(u, adding);
		}
		
		//update mods
		if (u.getName().equals("Slave 1")) {
			
			// Slave 1 appends "-T". On removal, the last torpedo card found is evicted; a blank
			// Upgrade with an empty name stands for "none found".
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-T");	
			}
			else {
				// The $ anchor strips the code only when it is the last segment, so if another
				// code was appended after it, the mods string stays unchanged.
				String newMods = curMods.replaceFirst("-T$", "");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove = new Upgrade();
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.TORPEDO)) {
						upgradeToRemove = upgrades.get(i);
					}
				}
				if(!upgradeToRemove.getName().isEmpty()) {
					removeUpgrade(upgradeToRemove);
				}
			}
		}
		else if (u.getName().equals("A-Wing Test Pilot")) {
			
			// Same pattern as Slave 1, using "-E" and elite-pilot-skill cards.
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-E");
			}
			else {
				String newMods = curMods.replaceFirst("-E$", "");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove = new Upgrade();
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.ELITE_PILOT_SKILL)) {
						upgradeToRemove = upgrades.get(i);
					}
				}
				if(!upgradeToRemove.getName().isEmpty()) {
					removeUpgrade(upgradeToRemove);
				}
			}
		}
		else if (u.getName().equals("B-Wing/E2")) {
			
			// Same pattern, using "-C" and crew cards.
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-C");
			}
			else {
				String newMods = curMods.replaceFirst("-C$", "");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove = new Upgrade();
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.CREW)) {
						upgradeToRemove = upgrades.get(i);
					}
				}
				if(!upgradeToRemove.getName().isEmpty()) {
					removeUpgrade(upgradeToRemove);
				}
			}
		}
		else if (u.getName().equals("Royal Guard TIE")) {
			
			// Same pattern, using "-Mod" and modification cards.
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-Mod");
			}
			else {
				String newMods = curMods.replaceFirst("-Mod$", "");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove = new Upgrade();
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.MODIFICATION)) {
						upgradeToRemove = upgrades.get(i);
					}
				}
				if(!upgradeToRemove.getName().isEmpty()) {
					removeUpgrade(upgradeToRemove);
				}
			}
		}
		else if (u.getName().equals("Veteran Instincts")) {
			// +2 on add and -2 on removal, so adding and then removing the card restores the
			// original skill.
			if(adding) {
				pilot.setSkill(pilot.getSkill() + 2);
			}
			else {
				pilot.setSkill(pilot.getSkill() - 2);
			}
		}
		else if (u.getName().equals("Hull Upgrade")) {
			if(adding) {
				pilot.setHull(pilot.getHull() + 1);
			}
			else {
				pilot.setHull(pilot.getHull() - 1);
			}
		}
		else if (u.getName().equals("Shield Upgrade")) {
			if(adding) {
				pilot.setShield(pilot.getShield() + 1);
			}
			else {
				pilot.setShield(pilot.getShield() - 1);
			}
		}
		else if (u.getName().equals("Tantive IV")) {
			
			// Appends two codes at once. On removal, it evicts the last crew card and the last
			// team card, each found separately in one pass.
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-C-Tm");	
			}
			else {
				String newMods = curMods.replaceFirst("-C-Tm$", "");
				pilot.setMods(newMods);
				
				Upgrade crewUpgradeToRemove = new Upgrade();
				Upgrade teamUpgradeToRemove = new Upgrade();
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.CREW)) {
						crewUpgradeToRemove = upgrades.get(i);
					}
					else if (upgrades.get(i).getType().equals(UpgradeType.TEAM)) {
						teamUpgradeToRemove = upgrades.get(i);
					}
				}
				if(!crewUpgradeToRemove.getName().isEmpty()) {
					removeUpgrade(crewUpgradeToRemove);
				}
				if(!teamUpgradeToRemove.getName().isEmpty()) {
					removeUpgrade(teamUpgradeToRemove);
				}
			}
		}
		else if (u.getName().equals("Bright Hope")) {
			// +2 energy while equipped; the removal branch subtracts the same amount.
			if(adding) {
				pilot.setEnergy(pilot.getEnergy() + 2);
			}
			else {
				pilot.setEnergy(pilot.getEnergy() - 2);
			}
		}
		else if (u.getName().equals("Quantum Storm")) {
			if(adding) {
				pilot.setEnergy(pilot.getEnergy() + 1);
			}
			else {
				pilot.setEnergy(pilot.getEnergy() - 1);
			}
		}
		else if (u.getName().equals("Engine Upgrade")) {
			// Works on the actions string, not the mods. String.replace collapses every middle
			// "-B-" and replaceAll then strips a trailing "-B", so all copies go: "F-B-E-B"
			// becomes "F-E-B" and then "F-E".
			if(adding) {
				pilot.setActions(pilot.getActions() + "-B");
			}
			else {
				pilot.setActions(pilot.getActions().replace("-B-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-B$", ""));
			}
		}
		else if (u.getID() == 317) {
			// ID 317 uses the same action pattern with "-E".
			if(adding) {
				pilot.setActions(pilot.getActions() + "-E");
			}
			else {
				pilot.setActions(pilot.getActions().replace("-E-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-E$", ""));
			}
		}
		else if (u.getName().equals("Targeting Computer")) {
			// The same action pattern with "-T"; this is separate from the "-T" that Slave 1 puts
			// in mods.
			if(adding) {
				pilot.setActions(pilot.getActions() + "-T");
			}
			else {
				pilot.setActions(pilot.getActions().replace("-T-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-T$", ""));
			}
		}
		else if (u.getName().equals("Andrasta")) {
			// Appends two bomb codes. On removal, both replacements run one after the other: first
			// a trailing "-B-B", then one middle "-B-B-".
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-B-B");	
			}
			else {
				String newMods = curMods.replaceFirst("-B-B$", "");
				pilot.setMods(newMods);
				
				newMods = pilot.getMods().replaceFirst("-B-B-", "-");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove1 = null;
				Upgrade upgradeToRemove2 = null;
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.BOMB_MINE)) {
						// The first bomb/mine match fills upgradeToRemove1, and every later match
						// overwrites upgradeToRemove2. So with three bomb cards the first and last
						// are evicted and the middle one stays.
						if(upgradeToRemove1 == null) {
							upgradeToRemove1 = upgrades.get(i);
						}
						else {
							upgradeToRemove2 = upgrades.get(i);
						}
					}
				}
				if(upgradeToRemove1 != null) {
					removeUpgrade(upgradeToRemove1);
				}
				if(upgradeToRemove2 != null) {
					removeUpgrade(upgradeToRemove2);
				}
			}
		}
		else if (u.getName().equals("Bomb Loadout")) {
			// One bomb code and one eviction, the last bomb/mine card found; tries the trailing
			// position, then the middle.
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-B");	
			}
			else {
				String newMods = curMods.replaceFirst("-B$", "");
				pilot.setMods(newMods);
				
				newMods = pilot.getMods().replaceFirst("-B-", "-");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove1 = null;
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.BOMB_MINE)) {
						upgradeToRemove1 = upgrades.get(i);
					}
				}
				if(upgradeToRemove1 != null) {
					removeUpgrade(upgradeToRemove1);
				}
			}
		}
		else if (u.getName().equals("\"Heavy Scyk\" Interceptor")) {
			// Appends the three-way "-Can-T-M" choice and +1 hull; handleScykTitle later narrows
			// that choice to one code when a cannon, torpedo or missile card is added.
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-Can-T-M");
				pilot.setHull(pilot.getHull() + 1);
			}
			else {
				pilot.setHull(pilot.getHull() - 1);
				// Whichever form the choice was left in, "-Can-T-M" or a single narrowed code, is
				// stripped when it is at the end, and only that one.
				String newMods = curMods.replaceFirst("-Can-T-M$", "");
				newMods = newMods.equals(curMods) ? curMods.replaceFirst("-(Can|T|M)$", "") : newMods;
				pilot.setMods(newMods);
				
				// Evicts up to three cannon, torpedo or missile cards: the first two matches and
				// the last remaining one. The title has already left the list, so these removals
				// skip handleScykTitle.
				curMods = pilot.getMods();
				Upgrade upgradeToRemove1 = null;
				Upgrade upgradeToRemove2 = null;
				Upgrade upgradeToRemove3 = null;
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.CANNON) || upgrades.get(i).getType().equals(UpgradeType.TORPEDO) 
							|| upgrades.get(i).getType().equals(UpgradeType.MISSLE)) {
						if(upgradeToRemove1 == null) {
							upgradeToRemove1 = upgrades.get(i);
						} else if(upgradeToRemove2 == null) {
							upgradeToRemove2 = upgrades.get(i);
						} else {
							upgradeToRemove3 = upgrades.get(i);
						}
					}
				}
				if(upgradeToRemove1 != null) {
					removeUpgrade(upgradeToRemove1);
				}
				if(upgradeToRemove2 != null) {
					removeUpgrade(upgradeToRemove2);
				}
				if(upgradeToRemove3 != null) {
					removeUpgrade(upgradeToRemove3);
				}
			}
		}
		else if (u.getName().equals("Virago")) {
			// Two codes, "-S-I". On removal, up to two advanced-system or illicit cards are
			// evicted, chosen the same way as in the Andrasta branch.
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-S-I");	
			}
			else {
				String newMods = curMods.replaceFirst("-S-I$", "");
				pilot.setMods(newMods);
				
				newMods = pilot.getMods().replaceFirst("-S-I-", "-");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove1 = null;
				Upgrade upgradeToRemove2 = null;
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.ADV_SYSTEM) || upgrades.get(i).getType().equals(UpgradeType.ILLICIT_UPGRADE)) {
						if(upgradeToRemove1 == null) {
							upgradeToRemove1 = upgrades.get(i);
						}
						else {
							upgradeToRemove2 = upgrades.get(i);
						}
					}
				}
				if(upgradeToRemove1 != null) {
					removeUpgrade(upgradeToRemove1);
				}
				if(upgradeToRemove2 != null) {
					removeUpgrade(upgradeToRemove2);
				}
			}
		}
		//two-slot crew upgrades take one extra crew slot
		else if(u.getName().equals("Emperor Palpatine") || u.getID() == 557 || u.getID() == 570 || u.getID() == 652) {
			// On add, one crew code is taken out: first a middle "-C-" becomes "-", and if that
			// changes nothing, a trailing "-C" is stripped; a leading code is not tried. On
			// removal "-C" is appended at the end, so "E-C-T" becomes "E-T" and then "E-T-C".
			String curMods = pilot.getMods();
			
			if(adding) {
				String newMods = curMods.replaceFirst("-C-", "-");
				if(newMods.equals(curMods)) {
					newMods = curMods.replaceFirst("-C$", "");
				}
				
				pilot.setMods(newMods);
			}
			else {
				pilot.setMods(curMods + "-C");
			}
		}
		else if (u.getName().equals("TIE/x1")) {
			// On removal, the last advanced-system card is evicted, but its discount is refunded
			// first. removeUpgrade's own handleUpgrade call would no longer see TIE/x1 in the
			// list, so it would skip the refund.
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-S");	
			}
			else {
				String newMods = curMods.replaceFirst("-S$", "");
				pilot.setMods(newMods);
				
				newMods = pilot.getMods().replaceFirst("-S-", "-");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove = null;
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.ADV_SYSTEM)) {
						upgradeToRemove = upgrades.get(i);
					}
				}
				if(upgradeToRemove != null) {
					handleTIEMark1Title(upgradeToRemove, false);
					removeUpgrade(upgradeToRemove);
				}
			}
		}
		else if (u.getID() == 392) {
			// The same single-bomb-code pattern as Bomb Loadout.
			String curMods = pilot.getMods();
			if (adding) {
				pilot.setMods(curMods + "-B");	
			}
			else {
				String newMods = curMods.replaceFirst("-B$", "");
				pilot.setMods(newMods);
				
				newMods = pilot.getMods().replaceFirst("-B-", "-");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove = null;
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.BOMB_MINE)) {
						upgradeToRemove = upgrades.get(i);
					}
				}
				if(upgradeToRemove != null) {
					removeUpgrade(upgradeToRemove);
				}
			}
		}
		//no changes for upgrade 407
		else if (u.getID() == 407) {
			
		}
		else if (u.getID() == 411) {
			// On add, appends the "-BR" action and a cannon code, then also adds card 410 through
			// addUpgrade if no card of that name is present yet. Any exception from the lookup or
			// the rule checks is swallowed, so 411 still goes in. 410 is added in full, with its
			// cost, before 411 is appended.
			String curMods = pilot.getMods();
			if(adding) {
				pilot.setActions(pilot.getActions() + "-BR");
				pilot.setMods(curMods + "-Can");
				
				try {
					Upgrade upgradeToAdd = UpgradeManager.findUpgrade(410);
					if(!upgradesContain(upgradeToAdd.getName())) {
						addUpgrade(upgradeToAdd);
					}
				} catch (Exception e) {
				}
			} else {
				// On removal, strips the action and the cannon code and evicts the last cannon
				// card; card 410 is left in place.
				pilot.setActions(pilot.getActions().replace("-BR-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-BR$", ""));
				
				String newMods = curMods.replaceFirst("-Can$", "");
				pilot.setMods(newMods);
				
				newMods = pilot.getMods().replaceFirst("-Can-", "-");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove = null;
				for (int i = 0; i < upgrades.size(); i++) {
					if (upgrades.get(i).getType().equals(UpgradeType.CANNON)) {
						upgradeToRemove = upgrades.get(i);
					}
				}
				if(upgradeToRemove != null) {
					removeUpgrade(upgradeToRemove);
				}
			}
		}
		else if (u.getID() == 425) {
			// Attack +1 while equipped; the removal branch subtracts the same amount.
			if(adding) {
				pilot.setAttack(pilot.getAttack() + 1);
			} else {
				pilot.setAttack(pilot.getAttack() - 1);
			}
		}
		else if (u.getID() == 410) {
			if(adding && upgradesContain("Mist Hunter") && upgradesContain("Tractor Beam")) {
				removeUpgrade(u);
			}
		}
		else if (u.getID() == 434) {
			// On add, strips two torpedo codes, two missile codes and one bomb code, then adds two
			// crew codes. Each removeUpgradeCode call can also evict a card. Removal restores the
			// codes but not any evicted cards.
			if(adding) {
				removeUpgradeCode(UpgradeType.TORPEDO);
				removeUpgradeCode(UpgradeType.TORPEDO);
				removeUpgradeCode(UpgradeType.MISSLE);
				removeUpgradeCode(UpgradeType.MISSLE);
				removeUpgradeCode(UpgradeType.BOMB_MINE);
				addUpgradeCode(UpgradeType.CREW);
				addUpgradeCode(UpgradeType.CREW);
			} else {
				removeUpgradeCode(UpgradeType.CREW);
				removeUpgradeCode(UpgradeType.CREW);
				addUpgradeCode(UpgradeType.TORPEDO);
				addUpgradeCode(UpgradeType.TORPEDO);
				addUpgradeCode(UpgradeType.MISSLE);
				addUpgradeCode(UpgradeType.MISSLE);
				addUpgradeCode(UpgradeType.BOMB_MINE);
			}
		}
		else if (u.getID() == 436) {
			// Takes one cannon code and one missile code away, with evictions; removal gives the
			// codes back.
			if(adding) {
				removeUpgradeCode(UpgradeType.CANNON);
				removeUpgradeCode(UpgradeType.MISSLE);
			} else {
				addUpgradeCode(UpgradeType.CANNON);
				addUpgradeCode(UpgradeType.MISSLE);
			}
		}
		else if (u.getID() == 445) {
			// Same action pattern as the Engine Upgrade branch, using "-BR".
			if(adding) {
				pilot.setActions(pilot.getActions() + "-BR");
			} else {
				pilot.setActions(pilot.getActions().replace("-BR-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-BR$", ""));
			}
		}
		else if (u.getID() == 486) {
			// Same action pattern, using "-S".
			if(adding) {
				pilot.setActions(pilot.getActions() + "-S");
			} else {
				pilot.setActions(pilot.getActions().replace("-S-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-S$", ""));
			}
		}
		else if (u.getID() == 487) {
			// Opens an illicit slot and a modification slot; while this card is held, addUpgrade
			// caps modification cards at 3 points.
			if(adding) {
				addUpgradeCode(UpgradeType.ILLICIT_UPGRADE);
				addUpgradeCode(UpgradeType.MODIFICATION);
			} else {
				removeUpgradeCode(UpgradeType.ILLICIT_UPGRADE);
				removeUpgradeCode(UpgradeType.MODIFICATION);
			}
		}
		else if (u.getID() == 525) {
			// Opens a crew slot and an illicit slot.
			if(adding) {
				addUpgradeCode(UpgradeType.CREW);
				addUpgradeCode(UpgradeType.ILLICIT_UPGRADE);
			} else {
				removeUpgradeCode(UpgradeType.CREW);
				removeUpgradeCode(UpgradeType.ILLICIT_UPGRADE);
			}
		}
		else if (u.getID() == 571) {
			// Energy +1, opens crew and team slots, and closes a cargo slot, which may evict a
			// cargo card; removal reverses each step.
			if(adding) {
				pilot.setEnergy(pilot.getEnergy() + 1);
				
				addUpgradeCode(UpgradeType.CREW);
				addUpgradeCode(UpgradeType.TEAM);
				
				removeUpgradeCode(UpgradeType.CARGO);
			} else {
				pilot.setEnergy(pilot.getEnergy() - 1);
				
				removeUpgradeCode(UpgradeType.CREW);
				removeUpgradeCode(UpgradeType.TEAM);
				
				addUpgradeCode(UpgradeType.CARGO);
			}
		}
		else if (u.getID() == 572) {
			// Energy +2 while equipped.
			if(adding) {
				pilot.setEnergy(pilot.getEnergy() + 2);
			} else {
				pilot.setEnergy(pilot.getEnergy() - 2);
			}
		}
		else if (u.getID() == 573) {
			// Opposite sign to the other energy branches: -1 on add and +1 on removal.
			if(adding) {
				pilot.setEnergy(pilot.getEnergy() - 1);
			} else {
				pilot.setEnergy(pilot.getEnergy() + 1);
			}
		}
		else if (u.getID() == 574) {
			// Closes a modification slot, which may evict a modification card.
			if(adding) {
				removeUpgradeCode(UpgradeType.MODIFICATION);
			} else {
				addUpgradeCode(UpgradeType.MODIFICATION);
			}
		}
		else if (u.getID() == 565) {
			// Opens a bomb/mine slot.
			if(adding) {
				addUpgradeCode(UpgradeType.BOMB_MINE);
			} else {
				removeUpgradeCode(UpgradeType.BOMB_MINE);
			}
		}
		else if (u.getID() == 567) {
			// Opens advanced-system and salvaged-astromech slots and closes a crew slot;
			// addUpgrade's SCURRG uniqueness check keys on this ID.
			if(adding) {
				addUpgradeCode(UpgradeType.ADV_SYSTEM);
				addUpgradeCode(UpgradeType.SALVAGED_ASTROMECH);
				
				removeUpgradeCode(UpgradeType.CREW);
			} else {
				removeUpgradeCode(UpgradeType.ADV_SYSTEM);
				removeUpgradeCode(UpgradeType.SALVAGED_ASTROMECH);
				
				addUpgradeCode(UpgradeType.CREW);
			}
		}
		//two-slot missile upgrade takes one extra missile slot
		else if (u.getID() == 560) {
			// Same as the two-slot crew branch, using the missile code "-M".
			String curMods = pilot.getMods();
			if (adding) {
				String newMods = curMods.replaceFirst("-M-", "-");
				if(newMods.equals(curMods)) {
					newMods = curMods.replaceFirst("-M$", "");
				}
				
				pilot.setMods(newMods);
			}
			else {
				pilot.setMods(curMods + "-M");	
			}
		}
		else if (u.getID() == 589) {
			// Opens a title slot.
			if(adding) {
				addUpgradeCode(UpgradeType.TITLE);
			} else {
				removeUpgradeCode(UpgradeType.TITLE);
			}
		}
		else if (u.getID() == 590) {
			// Shadows the field but refers to the same list. On add, it opens two modification
			// slots and takes 1 point off for each card already held that is worth more than 0.
			// For example, cards worth 2, 0 and 5 lower the total by 2. Cards added later are
			// discounted by the hook at the top.
			List<Upgrade> upgrades = getUpgrades();
			
			if(adding) {
				addUpgradeCode(UpgradeType.MODIFICATION);
				addUpgradeCode(UpgradeType.MODIFICATION);
				
				for(Upgrade upgrade : upgrades) {
					if(upgrade.getValue() > 0) {
						setTotalCost(getTotalCost() - 1);					
					}
				}
			} else {
				// The refund runs before the two slot removals. A modification card evicted
				// afterwards has already had its point returned, and removeUpgrade then subtracts
				// its full value, so the total comes out right.
				for(Upgrade upgrade : upgrades) {
					if(upgrade.getValue() > 0) {
						setTotalCost(getTotalCost() + 1);					
					}
				}
				
				removeUpgradeCode(UpgradeType.MODIFICATION);
				removeUpgradeCode(UpgradeType.MODIFICATION);
			}
		}
		else if (u.getID() == 622) {
			if(adding) {
				addUpgradeCode(UpgradeType.CANNON);
				addUpgradeCode(UpgradeType.CANNON);
			} else {
				removeUpgradeCode(UpgradeType.CANNON);
				removeUpgradeCode(UpgradeType.CANNON);
			}
		}
		else if (u.getID() == 623) {
			if(adding) {
				addUpgradeCode(UpgradeType.TORPEDO);
				addUpgradeCode(UpgradeType.MISSLE);
			} else {
				removeUpgradeCode(UpgradeType.TORPEDO);
				removeUpgradeCode(UpgradeType.MISSLE);
			}
		}
		else if (u.getID() == 647) {
			// Opens one modification slot and takes 1 point off each held elite-pilot-skill card
			// worth at least 1; removal closes the slot first, then refunds.
			if(adding) {
				addUpgradeCode(UpgradeType.MODIFICATION);
				
				for(Upgrade upgrade : getUpgrades()) {
					if(upgrade.getType().equals(UpgradeType.ELITE_PILOT_SKILL) && upgrade.getValue() >= 1) {
						setTotalCost(getTotalCost() - 1);					
					}
				}
			} else {
				removeUpgradeCode(UpgradeType.MODIFICATION);
				
				for(Upgrade upgrade : getUpgrades()) {
					if(upgrade.getType().equals(UpgradeType.ELITE_PILOT_SKILL) && upgrade.getValue() >= 1) {
						setTotalCost(getTotalCost() + 1);					
					}
				}
			}
		}
		else if (u.getID() == 655) {
			// Same action pattern as the Engine Upgrade branch, using "-C".
			if(adding) {
				pilot.setActions(pilot.getActions() + "-C");
			} else {
				pilot.setActions(pilot.getActions().replace("-C-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-C$", ""));
			}
		}
		//do nothing for everything else
	}
	
	/**
	 * Always appends at the end, after a hyphen; Upgrade.typeToCode supplies the code for the
	 * type.
	 */
	private void addUpgradeCode(UpgradeType type) {
		String upgradeCode = Upgrade.typeToCode(type);
		String curMods = pilot.getMods();
		pilot.setMods(curMods + "-" + upgradeCode);
	}
	
	/**
	 * Removes one occurrence of the type's code, trying three positions in turn: trailing, middle,
	 * then leading with no hyphen before it. Each later attempt runs only if the previous one
	 * changed nothing. For example, with code "C", "E-C-T" fails the trailing form and becomes
	 * "E-T". Closing two slots therefore needs two calls.
	 */
	private void removeUpgradeCode(UpgradeType type) {
		String upgradeCode = Upgrade.typeToCode(type);
		String curMods = pilot.getMods();
		String newMods = curMods.replaceFirst("-" + upgradeCode + "$", "");
		pilot.setMods(newMods);
		
		if(newMods.equals(curMods)) {
			curMods = pilot.getMods();
			newMods = curMods.replaceFirst("-" + upgradeCode + "-", "-");
			pilot.setMods(newMods);
		}
		
		if(newMods.equals(curMods)) {
			curMods = pilot.getMods();
			newMods = curMods.replaceFirst("^" + upgradeCode + "-", "");
			pilot.setMods(newMods);
		}
		
		// Evicts the last card of this type even when no code was found in mods.
		Upgrade upgradeToRemove = null;
		for (int i = 0; i < upgrades.size(); i++) {
			if (upgrades.get(i).getType().equals(type)) {
				upgradeToRemove = upgrades.get(i);
			}
		}
		
		if(upgradeToRemove != null) {
			removeUpgrade(upgradeToRemove);
		}
	}
	
	@Override
	public String toString() {
		// Builds the pilot's unique name followed by "^" and each card's unique name, then a
		// newline; null cards and cards with empty names are skipped. fromString reads each part
		// back with Integer.parseInt.
		String shipString = getPilot().getUniqueName();
		for(Upgrade u : getUpgrades()) {
			if(u == null || u.getName().isEmpty()) {
				continue;
			}
			String upgradeString = u.getUniqueName();
			shipString += "^" + upgradeString;
		}
		return shipString + "\n";
	}
	
	/**
	 * Chooses the icon for the attack or energy stat by ship type. RAIDER and CR90_CORVETTE decide
	 * by the exact pilot name, so their aft pilots show the energy icon. Any other type falls back
	 * to the plain attack icon.
	 */
	public int getAttackEnergyIcon() {
		int attackEnergyIcon;
		
		switch (getPilot().getShip()) {
			case GR75_TRANSPORT:
			case GOZANTI:
			case CROC:
				attackEnergyIcon = R.drawable.energy;
				break;
			case FIRESPRAY:
			case ARC_170:
			case TIE_SF:
			case PHANTOM2:
				attackEnergyIcon = R.drawable.attack_back;
				break;
			case YV_666:
			case AUZITUCK:
				attackEnergyIcon = R.drawable.attack_front_half;
				break;
			case RAIDER:
				if(getPilot().getName().equals("Raider-Class Corv. (aft)")) {
					attackEnergyIcon = R.drawable.energy;
				} else {
					attackEnergyIcon = R.drawable.attack;
				}
				break;
			case CR90_CORVETTE:
				if(getPilot().getName().equals("CR90 Corvette (aft)")) {
					attackEnergyIcon = R.drawable.energy;
				} else {
					attackEnergyIcon = R.drawable.attack_turret;
				}
				break;
			case YT_1300:
			case YT_2400:
			case VT_49:
			case K_WING:
			case JUMPMASTER_5000:
			case RESISTANCE_BOMBER:
				attackEnergyIcon = R.drawable.attack_turret;
				break;
			case KIMOGLIA:
				attackEnergyIcon = R.drawable.bullseye;
				break;
			default:
				attackEnergyIcon = R.drawable.attack;
				break;
		}
		
		return attackEnergyIcon;
	}
	
	/**
	 * One icon per ship type; any type not listed gets default_upgrade.
	 */
	public int getShipIcon() {	
		int shipIcon;
		
		switch (getPilot().getShip()) {
			case GR75_TRANSPORT:
				shipIcon = R.drawable.gr75_ship_icon;
				break;
			case GOZANTI:
				shipIcon = R.drawable.gozanti_ship_icon;
				break;
			case CROC:
				shipIcon = R.drawable.croc_ship_icon;
				break;
			case FIRESPRAY:
				shipIcon = R.drawable.firespray_ship_icon;
				break;
			case ARC_170:
				shipIcon = R.drawable.arc170_ship_icon;
				break;
			case TIE_SF:
				shipIcon = R.drawable.sf_ship_icon;
				break;
			case PHANTOM2:
				shipIcon = R.drawable.phantom2_ship_icon;
				break;
			case YV_666:
				shipIcon = R.drawable.yv666_ship_icon;
				break;
			case AUZITUCK:
				shipIcon = R.drawable.auzituck_ship_icon;
				break;
			case RAIDER:
				shipIcon = R.drawable.raider_ship_icon;
				break;
			case CR90_CORVETTE:
				shipIcon = R.drawable.cr90_ship_icon;
				break;
			case YT_1300:
				shipIcon = R.drawable.yt1300_ship_icon;
				break;
			case YT_2400:
				shipIcon = R.drawable.yt2400_ship_icon;
				break;
			case VT_49:
				shipIcon = R.drawable.vt49_ship_icon;
				break;
			case K_WING:
				shipIcon = R.drawable.kwing_ship_icon;
				break;
			case JUMPMASTER_5000:
				shipIcon = R.drawable.jumpmaster_ship_icon;
				break;
			case RESISTANCE_BOMBER:
				shipIcon = R.drawable.res_bomber_ship_icon;
				break;
			case KIMOGLIA:
				shipIcon = R.drawable.kimoglia_ship_icon;
				break;
			case A_WING:
				shipIcon = R.drawable.awing_ship_icon;
				break;
			case B_WING:
				shipIcon = R.drawable.bwing_ship_icon;
				break;
			case E_WING:
				shipIcon = R.drawable.ewing_ship_icon;
				break;
			case HWK_290:
				shipIcon = R.drawable.hwk_ship_icon;
				break;
			case LAMBDA:
				shipIcon = R.drawable.lambda_ship_icon;
				break;
			case TIE_ADVANCED:
				shipIcon = R.drawable.advanced_ship_icon;
				break;
			case TIE_BOMBER:
				shipIcon = R.drawable.bomber_ship_icon;
				break;
			case TIE_DEFENDER:
				shipIcon = R.drawable.defender_ship_icon;
				break;
			case TIE_FIGHTER:
				shipIcon = R.drawable.fighter_ship_icon;
				break;
			case TIE_INTERCEPTOR:
				shipIcon = R.drawable.interceptor_ship_icon;
				break;
			case TIE_PHANTOM:
				shipIcon = R.drawable.phantom_ship_icon;
				break;
			case X_WING:
				shipIcon = R.drawable.xwing_ship_icon;
				break;
			case Y_WING:
				shipIcon = R.drawable.ywing_ship_icon;
				break;
			case Z95:
				shipIcon = R.drawable.z95_ship_icon;
				break;
			case M3A:
				shipIcon = R.drawable.m3a_ship_icon;
				break;
			case STARVIPER:
				shipIcon = R.drawable.viper_ship_icon;
				break;
			case AGGRESSOR:
				shipIcon = R.drawable.agressor_ship_icon;
				break;
			case TIE_PUNISHER:
				shipIcon = R.drawable.punisher_ship_icon;
				break;
			case KIHRAXZ:
				shipIcon = R.drawable.kihraxz_ship_icon;
				break;
			case T70_X_WING:
				shipIcon = R.drawable.xwing_t70_ship_icon;
				break;
			case TIE_FIGHTER_FO:
				shipIcon = R.drawable.fighter_fo_ship_icon;
				break;
			case VCX_100:
				shipIcon = R.drawable.vcx_ship_icon;
				break;
			case ATTACK_SHUTTLE:
				shipIcon = R.drawable.attack_shuttle_ship_icon;
				break;
			case TIE_ADV_PROTOTYPE:
				shipIcon = R.drawable.prototype_ship_icon;
				break;
			case G_1A:
				shipIcon = R.drawable.g1a_ship_icon;
				break;
			case PROTECTORATE:
				shipIcon = R.drawable.protectorate_ship_icon;
				break;
			case LANCER:
				shipIcon = R.drawable.lancer_ship_icon;
				break;
			case U_WING:
				shipIcon = R.drawable.uwing_ship_icon;
				break;
			case TIE_STRIKER:
				shipIcon = R.drawable.striker_ship_icon;
				break;
			case UPSILON:
				shipIcon = R.drawable.upsilon_ship_icon;
				break;
			case QUADJUMPER:
				shipIcon = R.drawable.quadjumper_ship_icon;
				break;
			case TIE_AGGRESSOR:
				shipIcon = R.drawable.tie_aggressor_ship_icon;
				break;
			case SCURRG:
				shipIcon = R.drawable.scurrg_ship_icon;
				break;
			case ALPHA:
				shipIcon = R.drawable.alpha_ship_icon;
				break;
			case TIE_SILENCER:
				shipIcon = R.drawable.silencer_ship_icon;
				break;
			case TIE_REAPER:
				shipIcon = R.drawable.tie_reaper_ship_icon;
				break;
			default:
				shipIcon = R.drawable.default_upgrade;
				break;
		}
		
		return shipIcon;
	}
	
	/**
	 * One maneuver image per ship type, some of them named as dials; unlisted types get
	 * default_upgrade.
	 */
	public int getManeuverTable() {
		int table;
		
		switch (getPilot().getShip()) {
			case GR75_TRANSPORT:
				table = R.drawable.gr75_maneuver;
				break;
			case GOZANTI:
				table = R.drawable.gozanti_maneuver;
				break;
			case CROC:
				table = R.drawable.croc_maneuver;
				break;
			case FIRESPRAY:
				table = R.drawable.firespray_maneuver;
				break;
			case ARC_170:
				table = R.drawable.arc170_maneuver;
				break;
			case TIE_SF:
				table = R.drawable.sf_maneuver;
				break;
			case PHANTOM2:
				table = R.drawable.phantom2_maneuver;
				break;
			case YV_666:
				table = R.drawable.yv666_maneuver;
				break;
			case AUZITUCK:
				table = R.drawable.auzituck_maneuver;
				break;
			case RAIDER:
				table = R.drawable.raider_maneuver;
				break;
			case CR90_CORVETTE:
				table = R.drawable.cr90_maneuver;
				break;
			case YT_1300:
				table = R.drawable.yt1300_maneuver;
				break;
			case YT_2400:
				table = R.drawable.yt2400_maneuver;
				break;
			case VT_49:
				table = R.drawable.vt49_maneuver;
				break;
			case K_WING:
				table = R.drawable.kwing_maneuver;
				break;
			case JUMPMASTER_5000:
				table = R.drawable.jumpmaster_maneuver;
				break;
			case RESISTANCE_BOMBER:
				table = R.drawable.res_bomber_maneuver;
				break;
			case KIMOGLIA:
				table = R.drawable.kimoglia_maneuver;
				break;
			case A_WING:
				table = R.drawable.awing_maneuver;
				break;
			case B_WING:
				table = R.drawable.bwing_maneuver;
				break;
			case E_WING:
				table = R.drawable.ewing_maneuver;
				break;
			case HWK_290:
				table = R.drawable.hwk290_maneuver;
				break;
			case LAMBDA:
				table = R.drawable.lambda_maneuver;
				break;
			case TIE_ADVANCED:
				table = R.drawable.advanced_maneuver;
				break;
			case TIE_BOMBER:
				table = R.drawable.bomber_maneuver;
				break;
			case TIE_DEFENDER:
				table = R.drawable.defender_maneuver;
				break;
			case TIE_FIGHTER:
				table = R.drawable.fighter_maneuver;
				break;
			case TIE_INTERCEPTOR:
				table = R.drawable.interceptor_maneuver;
				break;
			case TIE_PHANTOM:
				table = R.drawable.phantom_maneuver;
				break;
			case X_WING:
				table = R.drawable.xwing_maneuver;
				break;
			case Y_WING:
				table = R.drawable.ywing_maneuver;
				break;
			case Z95:
				table = R.drawable.z95_maneuver;
				break;
			case M3A:
				table = R.drawable.m3a_maneuver;
				break;
			case STARVIPER:
				table = R.drawable.viper_maneuver;
				break;
			case AGGRESSOR:
				table = R.drawable.aggressor_maneuver;
				break;
			case TIE_PUNISHER:
				table = R.drawable.punisher_maneuver;
				break;
			case KIHRAXZ:
				table = R.drawable.kihraxz_maneuver;
				break;
			case T70_X_WING:
				table = R.drawable.xwing_t70_maneuver;
				break;
			case TIE_FIGHTER_FO:
				table = R.drawable.fighter_fo_maneuver;
				break;
			case VCX_100:
				table = R.drawable.vcx_maneuver;
				break;
			case ATTACK_SHUTTLE:
				table = R.drawable.attack_shuttle_maneuver;
				break;
			case TIE_ADV_PROTOTYPE:
				table = R.drawable.prototype_manuever;
				break;
			case G_1A:
				table = R.drawable.g1a_maneuver;
				break;
			case PROTECTORATE:
				table = R.drawable.protectorate_maneuver;
				break;
			case LANCER:
				table = R.drawable.lancer_maneuver;
				break;
			case U_WING:
				table = R.drawable.uwing_dial;
				break;
			case TIE_STRIKER:
				table = R.drawable.striker_dial;
				break;
			case UPSILON:
				table = R.drawable.upsilon_dial;
				break;
			case QUADJUMPER:
				table = R.drawable.quadjumper_dial;
				break;
			case TIE_AGGRESSOR:
				table = R.drawable.tie_aggressor_maneuver;
				break;
			case SCURRG:
				table = R.drawable.scurrg_maneuver;
				break;
			case ALPHA:
				table = R.drawable.alpha_maneuver;
				break;
			case TIE_SILENCER:
				table = R.drawable.silencer_maneuver;
				break;
			case TIE_REAPER:
				table = R.drawable.tie_reaper_maneuver;
				break;
			default:
				table = R.drawable.default_upgrade;
				break;
		}
		
		return table;
	}
	
	/**
	 * Picks the dial image by faction; any other faction gets default_upgrade.
	 */
	public int getMovementDialButton() {
		int movementDial;
		
		switch (getPilot().getFaction()) {
			case IMPERIAL:
				movementDial = R.drawable.imp_dial;
				break;
			case REBEL:
				movementDial = R.drawable.rebel_dial;
				break;
			case SCUM:
				movementDial = R.drawable.scum_dial;
				break;
			default:
				movementDial = R.drawable.default_upgrade;
				break;
		}
		
		return movementDial;
	}
	
	/**
	 * Exact, case-sensitive name match: compareTo returns 0 only for identical strings. It returns
	 * at the first match and gives false for an empty list.
	 */
	public boolean upgradesContain(String title) {
		for(Upgrade u : getUpgrades()) {
			if(u.getName().compareTo(title) == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The same scan, matching by numeric ID.
	 */
	private boolean upgradesContain(int id) {
		for(Upgrade u : getUpgrades()) {
			if(u.getID() == id) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * On add, a trailing "-Can-T-M" is replaced by the single code for the card's type; on
	 * removal, that single trailing code is swapped back for the group. For example, "E-Can-T-M"
	 * plus a torpedo becomes "E-T", and removing the torpedo gives "E-Can-T-M". If the group is
	 * not at the end, the single code is appended anyway.
	 */
	private void handleScykTitle(Upgrade u, boolean adding) {
		if(u.getType().equals(UpgradeType.CANNON)) {
			String curMods = getPilot().getMods();
			String newMods;
			
			if(adding) {
				newMods = curMods.replaceFirst("-Can-T-M$", "");
				newMods += "-Can";
			} else {
				newMods = curMods.replaceFirst("-Can$", "");
				newMods += "-Can-T-M";
			}
			
			getPilot().setMods(newMods);
		}
		
		if(u.getType().equals(UpgradeType.TORPEDO)) {
			String curMods = getPilot().getMods();
			String newMods;
			
			if(adding) {
				newMods = curMods.replaceFirst("-Can-T-M$", "");
				newMods += "-T";
			} else {
				newMods = curMods.replaceFirst("-T$", "");
				newMods += "-Can-T-M";
			}
			
			getPilot().setMods(newMods);
		}
		
		if(u.getType().equals(UpgradeType.MISSLE)) {
			String curMods = getPilot().getMods();
			String newMods;
			
			if(adding) {
				newMods = curMods.replaceFirst("-Can-T-M$", "");
				newMods += "-M";
			} else {
				newMods = curMods.replaceFirst("-M$", "");
				newMods += "-Can-T-M";
			}
			
			getPilot().setMods(newMods);
		}
	}
	
	/**
	 * Free slots are the pilot's count for the type minus the cards of that type held. For
	 * example, 3 crew slots and one crew card leave 2, which is enough for a two-slot card.
	 */
	private boolean enoughSlotsAvailable(UpgradeType type, int slotsNeeded) {
		int totalUpgradeSlots = getPilot().countUpgradeTypes(type);
		int slotsTaken = slotsInUse(type);

		return totalUpgradeSlots - slotsTaken >= slotsNeeded;
	}
	
	private int slotsInUse(UpgradeType type) {
		int count = 0;

		for (Upgrade u : getUpgrades()) {
			if (u.getType().equals(type)) {
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * The discount is the card's value capped at 4: a 6-point card takes 4 off, a 3-point card
	 * takes 3. Removal refunds the same amount.
	 */
	private void handleTIEMark1Title(Upgrade u, boolean adding) {
		int upgradeCostDifference = u.getValue();
		if(upgradeCostDifference > 4) {
			upgradeCostDifference = 4;
		}
		
		if(adding) {
			setTotalCost(getTotalCost() - upgradeCostDifference);
		} else {
			setTotalCost(getTotalCost() + upgradeCostDifference);
		}
	}
	
	/**
	 * Adjusts by 1 point, or by 0 for a zero-cost card, so free cards never drive the total down.
	 */
	private void lowerUpgradeBy1(Upgrade u, boolean adding) {
		int upgradeCostDifference = 1;
		if(u.getValue() == 0) {
			upgradeCostDifference = 0;
		}
		
		if(adding) {
			setTotalCost(getTotalCost() - upgradeCostDifference);
		} else {
			setTotalCost(getTotalCost() + upgradeCostDifference);
		}
	}
	
	/**
	 * Expects "pilotId^upgradeId^..."; a part that is not a number makes Integer.parseInt throw
	 * NumberFormatException. Each card is replayed through addUpgrade, so costs, mods and
	 * discounts are rebuilt. A card that breaks a rule is swallowed and skipped.
	 */
	public static Ship fromString(String shipString) {
		Ship ship = new Ship();
		
		String[] shipParts = shipString.split("\\^");
		
		Pilot pilot = PilotManager.findPilot(Integer.parseInt(shipParts[0]));
		if(pilot.isUnique()) {
		}
		ship.setPilot(pilot);
		
		// Sets the same value that setPilot has just set.
		ship.setTotalCost(pilot.getValue());
		
		for(int i = 1; i < shipParts.length; i++) {
			String upgradeString = shipParts[i];
			
			Upgrade u = UpgradeManager.findUpgrade(Integer.parseInt(upgradeString));
			if(u.isUnique()) {
			}
			try {
				ship.addUpgrade(u);
			} catch (Exception e) {
			}
		}
		
		return ship;
	}
	
	/**
	 * Reads the three strings that writeToParcel writes, in order: pilot ID, cost, then the
	 * comma-joined card IDs.
	 */
	public Ship (Parcel in) {
        String[] data = new String[3];
        
        new DBHelper(appContext, "XWING", null, 19);
        
        in.readStringArray(data);
        
        Pilot found = PilotManager.findPilot(Integer.parseInt(data[0]));
        
        // An unknown pilot ID is logged and replaced by a blank Pilot, so unparcelling carries on.
        if(found != null) {
            pilot = found;
        } else {
        	//if we couldn't find the pilot for some reason
        	Log.e("Ship from Parcel", "Could not find ship of the id: " + data[0]);
        	pilot = new Pilot();
        }
        
        // The total is rebuilt from the pilot's value and the replayed adds, so the cost string at
        // data[1] does not set it.
        totalCost = pilot.getValue();
        
        upgrades = new ArrayList<Upgrade>();
        
        // An empty ID list splits into one empty part, which is skipped; the other parts are
        // trimmed because getUpgradeIds joins with ", ".
        String[] upgradeParts = data[2].toString().split(",");
        for(int i = 0; i < upgradeParts.length; i++) {
        	if (upgradeParts[i].isEmpty()) {
        		continue;
        	}
        	String upgradeId = upgradeParts[i].trim();
        	Upgrade u = UpgradeManager.findUpgrade(Integer.parseInt(upgradeId));
            // Unknown IDs are skipped, and cards rejected by addUpgrade are dropped silently.
            if (u != null) {
            	try {
            		this.addUpgrade(u);
            	} catch (Exception e) {
            	}
            }
        }
    }

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The array order must match what the Parcel constructor reads: pilot ID, total, card IDs.
		parcel.writeStringArray(new String[] {String.valueOf(getPilot().getID()), String.valueOf(totalCost), getUpgradeIds()});
	}
	
	/**
	 * Android finds the Parcelable factory through this static field named CREATOR;
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
	     
		@Override
		public Ship createFromParcel(Parcel in) {
	         return new Ship(in);
	    }
	 
		@Override
	    public Ship[] newArray(int size) {
	         // Returns an array of nulls of the requested size, as the Creator contract expects.
	         return new Ship[size];
	    }
	};

}
