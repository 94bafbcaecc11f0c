/*
 * Checked exception recording a required slot count and an upgrade type for callers to read.
 */
package com.exception;

import garnoVia.UpgradeType;

public class InsufficientSlotsException extends Exception
{
	private int numSlots;
	private UpgradeType type;
	
	public InsufficientSlotsException(int slotsRequired, UpgradeType type)
	{
		// slotsRequired is exposed through getNumSlots.
		this.numSlots = slotsRequired;
		this.type = type;
	}
	
	public int getNumSlots()
	{
		return this.numSlots;
	}
	
	public UpgradeType getType()
	{
		return this.type;
	}
}
