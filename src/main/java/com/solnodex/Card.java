/*
 * Holds the shared data of a game card (name, text, uniqueness, availability, faction and a point
 * value) and builds display strings from them, such as the name with its value in parentheses, or
 * the name prefixed with "* " when the card is unique. Fields are protected so subclasses read and
 * write them directly.
 */
package com.solnodex;

import garnoVia.Faction;

public class Card 
{
	protected String m_name = "";
	protected String m_cardText = "";
	
	protected boolean m_isUnique = false;
	protected boolean m_isAvailable = true;
	
	protected Faction m_faction = Faction.NO_FACTION;
	
	protected int m_value = 0;
	
	public void setName(String name) 
	{
		m_name = name;
	}
	
	public String getName() 
	{
		return m_name;
	}
	
	public void setText(String text)
	{
		m_cardText = text;
	}
	
	public String getText()
	{
		// A null text, which setText(null) can store, reads back as an empty string.
		return (m_cardText==null) ? "" : m_cardText;
	}
	
	public void setUnique(boolean isUnique) 
	{
		m_isUnique = isUnique;
	}
	
	public boolean isUnique() 
	{
		return m_isUnique;
	}
	
	public void setAvailable(boolean isAvailable) 
	{
		m_isAvailable = isAvailable;
	}
	
	public boolean isAvailable() 
	{
		return m_isAvailable;
	}
	
	public void toggleAvailable() 
	{
		m_isAvailable = !m_isAvailable;
	}
	
	public void setFaction(Faction cardFaction)
	{
		m_faction = cardFaction;
	}
	
	public Faction getFaction()
	{
		return m_faction;
	}
	
	public int getValue() 
	{
		return m_value;
	}
	
	public void setValue(int value) 
	{
		m_value = value;
	}
	
	public String getNameWithValue()
	{
		// An empty name yields "" rather than " (0)"; name "Scout" with value 12 gives "Scout
		// (12)".
		return (!m_name.isEmpty()) ? m_name + " (" + m_value + ")" : "";
	}
	
	public String getDisplayName()
	{
		String disName = "";
		if(isUnique()) {
			disName = "* ";
		}
		disName += getName();
		return disName;
	}
	
	public String getDisplayNameWithValue() 
	{
		return getDisplayName() + " (" + getValue() + ")";
	}
}
