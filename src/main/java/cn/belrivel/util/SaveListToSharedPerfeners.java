/*
 * Stores a string list in the default shared preferences under keys prefixed by listName: a size
 * entry plus one entry per index, read back in order.
 */
package cn.belrivel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class SaveListToSharedPerfeners {
	
	private Context act;
	
	public static final String recording = "recoding";
	
	private String listName = "";
	
	public SaveListToSharedPerfeners(Context act,String listName){
		this.act = act;
		this.listName = listName;
	}

	public boolean saveArray(ArrayList<String> sKey)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
		SharedPreferences.Editor mEdit1 = sp.edit();
		// Saving a shorter list leaves old higher-index keys behind, but loading reads only up to
		// this size; save 3 items then 2, and the key ending Status_2 remains, yet loads return 2
		// items.
		mEdit1.putInt(listName+"Status_size", sKey.size());

		for(int i=0;i<sKey.size();i++)
		{
			mEdit1.remove(listName+"Status_" + i);
			mEdit1.putString(listName+"Status_" + i, sKey.get(i));
		}

		return mEdit1.commit();
	}

	public ArrayList<String> loadArray()
	{
		ArrayList<String> sKey = new ArrayList<String>();
		int iCurrArraySize;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
		sKey.clear();
		iCurrArraySize = preferences.getInt(listName+"Status_size", 0); // Get stored array size
		for(int z=0 ; z < iCurrArraySize ; z++) {
			// A missing element key loads as null rather than being skipped.
			String perKey = preferences.getString(listName+"Status_" + z, null); // Get N-th array element
			sKey.add(perKey); // Add the item to the ArrayList
		}
		return sKey;
	}
}
