package com.talsatro;

/**
 * SortType is an enum that determines what type of sort algorithm will be used to sort list items.<br/>
 * <br/>
 * Supported sort types are listed in the enums below:
 * @see SortDirection
 */
public enum SortType
{
	/** Sort cards/pilots based on the cards pilot skill */
	PILOT_SKILL,
	
	/** Sort cards/pilots based on the name of the card */
	PILOT_NAME,
	
	/** Sort cards/pilots based on its ship type */
	SHIP_TYPE,
	
	/** Sort cards/pilots based the total cost of the card */
	TOTAL_COST;
}
