/*
 * Holds one saved squad's settings plus two maps keyed by the same saved ship item id. Only id is
 * fixed at construction; everything else is set afterwards, and both maps start empty rather than
 * null.
 */
package com.solnodex;

import java.util.ArrayList;
import java.util.HashMap;

import garnoVia.Faction;

/**
 * A squad as stored in the database: its options and, per saved ship (its item id), the ids of
 * its upgrades and its pilot id.
 */
public class Save
{
	private int id;
	private String squadName;
	private Faction faction;
	private int squadPoints;
	private int squadLimit;
	private boolean allowEpic;
	private boolean allowCross;
	/**
	 * Maps each ship's item id to its upgrade ids, kept as strings. setSavedShips replaces the
	 * whole map.
	 */
	private HashMap<Integer, ArrayList<String>> savedShips = new HashMap<Integer, ArrayList<String>>();
	/**
	 * Uses the same item ids as savedShips. There is no setter, so callers fill it through the map
	 * that getShipPilots returns.
	 */
	private HashMap<Integer, Integer> shipPilots = new HashMap<Integer, Integer>();

	public Save(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public String getSquadName()
	{
		return squadName;
	}

	public void setSquadName(String squadName)
	{
		this.squadName = squadName;
	}

	public Faction getFaction()
	{
		return faction;
	}

	public void setFaction(Faction faction)
	{
		this.faction = faction;
	}

	public int getSquadPoints()
	{
		return squadPoints;
	}

	public void setSquadPoints(int squadPoints)
	{
		this.squadPoints = squadPoints;
	}

	public int getSquadLimit()
	{
		return squadLimit;
	}

	public void setSquadLimit(int squadLimit)
	{
		this.squadLimit = squadLimit;
	}

	public boolean isAllowEpic()
	{
		return allowEpic;
	}

	public void setAllowEpic(boolean allowEpic)
	{
		this.allowEpic = allowEpic;
	}

	public boolean isAllowCross()
	{
		return allowCross;
	}

	public void setAllowCross(boolean allowCross)
	{
		this.allowCross = allowCross;
	}

	/**
	 * Returns the held map itself, so the caller's edits change this Save.
	 */
	public HashMap<Integer, ArrayList<String>> getSavedShips()
	{
		return savedShips;
	}

	public void setSavedShips(HashMap<Integer, ArrayList<String>> savedShips)
	{
		this.savedShips = savedShips;
	}

	public HashMap<Integer, Integer> getShipPilots()
	{
		return shipPilots;
	}
}
