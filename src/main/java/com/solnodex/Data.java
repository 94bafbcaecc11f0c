/*
 * Keeps ships, upgrades and clarifications in maps keyed by integer id, and filters them by type
 * against a current faction set with setFaction. Faction.NO_FACTION, the default, acts as a
 * wildcard so every faction passes; any other faction keeps only exact matches. Each filter
 * returns a new list in the maps' iteration order, which HashMap leaves unspecified.
 */
package com.solnodex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import garnoVia.Faction;
import garnoVia.ShipType;
import garnoVia.UpgradeType;

public class Data
{
	private HashMap<Integer, Ship> lstShips;
	private HashMap<Integer, Upgrade> lstUpgrades;
	private HashMap<Integer, Clarification> lstFAQ;
	private Faction faction;
	
	public Data()
	{
		lstShips = new HashMap<Integer, Ship>();
		lstUpgrades = new HashMap<Integer, Upgrade>();
		lstFAQ = new HashMap<Integer, Clarification>();
		faction = Faction.NO_FACTION;
	}
	
	public void setFaction(Faction faction)
	{
		this.faction = faction;
	}
	
	public List<Ship> filterShip(ShipType shipType)
	{
		List<Ship> listShips = new ArrayList<Ship>();
		Collection<Ship> ships = lstShips.values();
		
		for(Ship ship : ships)
		{
			// A ship's type and faction are both read from its pilot, not from the ship itself.
			if(ship.getPilot().getShip().equals(shipType) && (ship.getPilot().getFaction().equals(faction) || faction.equals(Faction.NO_FACTION)))
			{
				listShips.add(ship);
			}
		}
		
		return listShips;
	}
	
	public List<Upgrade> filterUpgrades(UpgradeType upgradeType)
	{
		List<Upgrade> listUpgrades = new ArrayList<Upgrade>();
		Collection<Upgrade> upgrades = lstUpgrades.values();
		
		for(Upgrade u : upgrades)
		{
			if(u.getType().equals(upgradeType) && (u.getFaction().equals(faction) || faction.equals(Faction.NO_FACTION)))
			{
				listUpgrades.add(u);
			}
		}
		
		return listUpgrades;
	}
}
