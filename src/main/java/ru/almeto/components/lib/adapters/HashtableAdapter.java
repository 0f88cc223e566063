/*
 * Shows string values in an ArrayAdapter while `indexList` holds the key at each adapter position
 * and `table` maps each key to its value, so a list position can be turned into its key and back.
 */
package ru.almeto.components.lib.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class HashtableAdapter<T> extends ArrayAdapter<Object> {
	private Hashtable<T, String> table = null;
	private ArrayList<T> indexList = new ArrayList<T>();
	
	public HashtableAdapter(Context context, int textViewResourceId, ArrayList<T> keys, ArrayList<String> vals) {
	    super(context, textViewResourceId);
	    table = new Hashtable<T, String>();
	    
	    for (int i = 0; i < keys.size(); i++) {
	    	T key = keys.get(i);
	    	String val = vals.get(i);
	    	
	    	add(val);
	    	// The key goes in at the position the value just took, keeping both lists aligned.
	    	// With duplicate keys both positions stay, `table` keeps the last value, and
	    	// `getIndexOfKey` finds the first position.
	    	indexList.add(getCount() - 1, key);
	    	table.put(key, val);
	    }
	}
	
	public HashtableAdapter(Context context, int textViewResourceId, Hashtable<T, String> table) {
	    super(context, textViewResourceId);
	    this.table = table;
	    
	    // Positions follow the Hashtable's iteration order, not the order entries were put in.
	    for (Map.Entry<T, String> entry: table.entrySet()) {
	    	add(entry.getValue());
	    	indexList.add(getCount() - 1, entry.getKey());
	    }
	}
	
	public T getKey(int index) {
		return indexList.get(index);
	}
	
	public int getIndexOfKey(T key) {
		return indexList.indexOf(key);
	}
	
	public String getValueByKey(T key) {
		return table.get(key);
	}
}
