/*
 * Checked exception that records an upgrade type and name, returned unchanged by its getters.
 */
package com.exception;

import garnoVia.UpgradeType;

public class AlreadyAddedException extends Exception
{
	private UpgradeType type;
	private String upgradeName;
	
	/**
	 * Neither argument is checked for null.
	 */
	public AlreadyAddedException(UpgradeType type, String upgradeName)
	{
		this.type = type;
		this.upgradeName = upgradeName;
	}
	
	public UpgradeType getType()
	{
		return type;
	}
	
	public String getUpgradeName()
	{
		return upgradeName;
	}
}
