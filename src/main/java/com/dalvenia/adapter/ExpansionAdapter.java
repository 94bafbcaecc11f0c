/*
 * Shows a list of Expansion items, one row per item with just its name. Each new row is a
 * LinearLayout that wraps the layout given at construction. A recycled row is cast back to
 * LinearLayout, and only its name text is rewritten.
 */
package com.dalvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnodex.Expansion;
import com.solvevan.R;

import java.util.List;

/** This is the adapter for showing the list of expansions
 */
public class ExpansionAdapter extends ArrayAdapter<Expansion> {
	private int resource;
	
	public ExpansionAdapter(Context context, int resource, List<Expansion> expansionCards) {
		super(context, resource, expansionCards);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Expansion expansion = getItem(position);		
		LinearLayout view;
		if(convertView == null) {
			view = new LinearLayout(getContext());
	        String inflater = Context.LAYOUT_INFLATER_SERVICE;
	        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
	        // Passing true attaches the inflated layout as a child of the new LinearLayout, so the
	        // findViewById call below finds the name field inside that wrapper.
	        vi.inflate(resource, view, true);
		} else {
			view = (LinearLayout) convertView;
		}
		
        TextView expansionName = (TextView)view.findViewById(R.id.txtExpansionName);
        expansionName.setText(String.valueOf(expansion.getExpansionName()));
        
		return view;
	}
}
