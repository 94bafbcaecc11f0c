package com.solnodex;

/**
 * A rules clarification for one card, keyed by the card's id.
 */
public class Clarification
{
	private int cardId;
	private String cardName;
	private String clarification;

	public Clarification(int cardId, String cardName, String clarification)
	{
		this.cardId = cardId;
		this.cardName = cardName;
		this.clarification = clarification;
	}

	public int getCardId()
	{
		return cardId;
	}

	public String getCardName()
	{
		return cardName;
	}

	public String getClarification()
	{
		return clarification;
	}
}
