package com.solnodex;

/**
 * An expansion pack. The spinner that lists expansions shows toString(), the name.
 */
public class Expansion
{
	private int expansionId;
	private String expansionName;

	public Expansion(int expansionId, String expansionName)
	{
		this.expansionId = expansionId;
		this.expansionName = expansionName;
	}

	public int getExpansionId()
	{
		return expansionId;
	}

	public String getExpansionName()
	{
		return expansionName;
	}

	@Override
	public String toString()
	{
		return expansionName;
	}
}
