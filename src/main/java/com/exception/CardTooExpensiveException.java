/*
 * Checked exception storing a point limit that its getter returns unchanged.
 */
package com.exception;

public class CardTooExpensiveException extends Exception
{
	private int maxPoints;
	
	public CardTooExpensiveException(int maxPoints)
	{
		this.maxPoints = maxPoints;
	}
	
	public int getMaxPoints()
	{
		return maxPoints;
	}
}
