/*
 * Generic class with fields for a list, a SortType, a SortDirection and a T value.
 */
package com.talsatro;

import java.util.List;

public class Sorter<T>
{
	private List<T> listToSort;
	private SortType type;
	private SortDirection direction;
	private T listType;
	
	public Sorter(List<T> listToSort, SortType sortType, SortDirection direction)
	{
		
	}
}
