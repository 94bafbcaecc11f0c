package com.talsatro;

/**
 * SortDirection is an enum that determines what direction list items should be sorted.<br/>
 * <br/>
 * Supported sort order directions are listed enums below:
 * @see SortType
 */
public enum SortDirection
{
	/** Sort the list in ascending order, e.g. sort fighters based on skill level, with lowest skill level first */
	ASCENDING,
	
	/** Sort the list in descending order, e.g. sort bombers based on points cost, with most expensive costing ships first */
	DESCENDING;
}
