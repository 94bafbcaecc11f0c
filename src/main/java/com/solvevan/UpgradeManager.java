package com.solvevan;

import com.solnodex.Upgrade;

import java.util.HashMap;

/**
 * The upgrade map is static, so one set of upgrades keyed by id is shared by every squad in the
 * process.
 */
public class UpgradeManager {
	private static HashMap<Integer, Upgrade> lstUpgrades = new HashMap<Integer, Upgrade>();		// This hash collects all the unique upgrades added by the user
	
	/** Static method for getting a copy of an Upgrade given an id.
	 * Be sure to call isUpgradeAlreadyInList(int id) prior to calling this method.
	 */
	static public Upgrade findUpgrade(int UpgradeId) {
		Upgrade u = lstUpgrades.get(UpgradeId);
		if(u != null) {
			// Callers get a new Upgrade built from the stored one. An unknown id returns null.
			return new Upgrade(u);
		} else {
			return null;
		}
	}
	
	/** Static method for checking if a Upgrade is already in the list of Upgrades
	 */
	static public boolean isUpgradeAlreadyInList(int upgradeId) {
		return lstUpgrades.containsKey(upgradeId);
	}
	
	/** Adds a Upgrade description string to the available upgrades list and returns the appropriate Upgrade.
	 * This check is done so that no duplicate upgrades are created across multiple squads.
	 * 
	 * @param upgradeString is the complete Upgrade description
	 * @return the newly added Upgrade, or a copy of the Upgrade already in the available list.
	 */
	static public Upgrade addUpgradeToAvailList(String upgradeString) {
		Upgrade upgrade = Upgrade.fromText(upgradeString);
		// The first time an id is seen, the parsed instance itself is stored and returned. Later
		// calls with that id drop the parsed one and return a new Upgrade built from the stored
		// entry.
		if(!isUpgradeAlreadyInList(upgrade.getID())) {
			lstUpgrades.put(upgrade.getID(), upgrade);		// Add upgrade to the available list of upgrades
		} else {
			upgrade = findUpgrade(upgrade.getID());			// Get a copy of the upgrade we already have on the system
		}
		return upgrade;
	}
}
