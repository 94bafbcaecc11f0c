/*
 * Shows the cards of one expansion as list rows, each with a count and a card name. New rows wrap
 * the layout resource given at construction in a LinearLayout. Recycled rows are cast back, and
 * both text fields are overwritten every time, so no value from the row's earlier item remains.
 */
package com.dalvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnodex.ExpansionCard;
import com.solvevan.R;

import java.util.List;

/** This is the adapter for showing the cards available in any expansion
 */
public class ExpansionCardsAdapter extends ArrayAdapter<ExpansionCard> {
	private int resource;
	
	public ExpansionCardsAdapter(Context context, int resource, List<ExpansionCard> expansionCards) {
		super(context, resource, expansionCards);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpansionCard card = getItem(position);		
		LinearLayout view;
		if(convertView == null) {
			view = new LinearLayout(getContext());
	        String inflater = Context.LAYOUT_INFLATER_SERVICE;
	        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
	        vi.inflate(resource, view, true);
		} else {
			view = (LinearLayout) convertView;
		}
		
        TextView cardCount = (TextView)view.findViewById(R.id.txtCardCount);
        TextView cardName = (TextView)view.findViewById(R.id.txtCardTitle);
        // String.valueOf hands the count to setText as text; a bare int passed to setText would be
        // read as a string resource id instead.
        cardCount.setText(String.valueOf(card.getCount()));
        cardName.setText(card.getExpansionCardName());
        
		return view;
	}
}
