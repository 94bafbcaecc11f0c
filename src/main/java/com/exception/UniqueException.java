/*
 * Checked exception recording an upgrade type and a boolean uniqueness flag, both readable through
 * getters.
 */
package com.exception;

import garnoVia.UpgradeType;

public class UniqueException extends Exception
{
	private boolean requireUnique;
	private UpgradeType type;

	public UniqueException(boolean uniqueRequirement, UpgradeType type)
	{
		this.requireUnique = uniqueRequirement;
		this.type = type;
	}
	
	public UpgradeType getType()
	{
		return this.type;
	}
	
	/**
	 * Returns the constructor's uniqueRequirement flag.
	 */
	public boolean requireUnigue()
	{
		return this.requireUnique;
	}
}
