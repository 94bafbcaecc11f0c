/*
 * Pairs a count with a card name; the Card constructor copies the name once, so renaming that Card
 * later does not change this entry.
 */
package com.solnodex;

public class ExpansionCard
{
	private int count;
	private String expansionCardName;
	
	public ExpansionCard(int count, Card expansionCard)
	{
		this.count = count;
		this.expansionCardName = expansionCard.getName();
	}
	
	public ExpansionCard(int count, String expansionCardName)
	{
		this.count = count;
		this.expansionCardName = expansionCardName;
	}
		
	public int getCount() 
	{
		return count;
	}
	
	public void setCount(int count) 
	{
		this.count = count;
	}
	
	public String getExpansionCardName()
	{
		return expansionCardName;
	}
	
	public void setExpansionCardName(String expansionName) 
	{
		this.expansionCardName = expansionName;
	}
}
