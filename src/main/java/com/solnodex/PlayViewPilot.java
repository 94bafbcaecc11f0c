/*
 * Wraps a copy of a Pilot with in-game state: remaining shields and hull and a modified skill, all
 * seeded from the pilot's stats at construction, plus an id and evade, focus and target-lock
 * tokens. These state values are separate fields, so later changes to the base stats through the
 * Pilot setters do not update them.
 */
package com.solnodex;

public class PlayViewPilot extends Pilot
{
	private int shieldsLeft;
	private int hullLeft;
	private int modifiedSkill;
	
	/*Tokens for state*/
	private int id;
	private int evadeTokens;
	private int focusTokens;
	/**
	 * Target locks are held as a single string, empty when there are none.
	 */
	private String targetLocks;
	
	public PlayViewPilot(Pilot p)
	{
		super(p);
		shieldsLeft = p.getShield();
		hullLeft = p.getHull();
		modifiedSkill = p.getSkill();
		id = -1;
		evadeTokens = 0;
		focusTokens = 0;
		targetLocks = "";
	}
	
	public int getShieldsLeft()
	{
		return shieldsLeft;
	}
	
	public void setShieldsLeft(int shieldsLeft)
	{
		this.shieldsLeft = shieldsLeft;
	}
	
	public int getHullLeft()
	{
		return hullLeft;
	}
	
	public void setHullLeft(int hullLeft)
	{
		this.hullLeft = hullLeft;
	}
	
	public int getModifiedSkill()
	{
		return modifiedSkill;
	}
	
	public void setModifiedSkill(int modifiedSkill)
	{
		this.modifiedSkill = modifiedSkill;
	}
	
	public int getId() 
	{
		return id;
	}

	public void setId(int id) 
	{
		this.id = id;
	}

	public int getEvadeTokens() 
	{
		return evadeTokens;
	}

	public void setEvadeTokens(int evadeTokens) 
	{
		this.evadeTokens = evadeTokens;
	}

	public int getFocusTokens() 
	{
		return focusTokens;
	}

	public void setFocusTokens(int focusTokens) 
	{
		this.focusTokens = focusTokens;
	}

	public String getTargetLocks() 
	{
		return targetLocks;
	}

	public void setTargetLocks(String targetLocks) 
	{
		this.targetLocks = targetLocks;
	}
}
