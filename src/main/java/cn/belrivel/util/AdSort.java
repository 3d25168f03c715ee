/*
 * Produces the six ad network names in a random, weighted order. Each network's weight comes from
 * the first stored row, or is 1 when the table is empty. Each weight is multiplied by a random
 * integer from 0 to 99, and the names are returned sorted by ascending product. Returns null when
 * the database throws SQLException.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;

import cn.belrivel.data.WeightDbAdapter;

import java.util.Comparator;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class AdSort
{
	// 给广告排序
	public String[] getWeight(Activity activity)
	{
		WeightDbAdapter mDbHelper = new WeightDbAdapter(activity);
		// Equal keys are kept as separate entries so that no network is dropped.
		SortedMap<Double, String> map = new TreeMap<Double, String>(new Comparator<Double>()
		{
			// Never returning 0 means a tie is placed after the entry already in the map, so two
			// networks that both draw 0 are both kept.
			public int compare(Double a, Double b)
			{
				int r = a.compareTo(b);
				return r != 0 ? r : 1;
			}
		});
		Random rand = new Random();
		try
		{
			mDbHelper.open();
			Cursor c = mDbHelper.getAllNotes();
			if (c.getCount() != 0)
			{
				c.moveToFirst();
				int admob = c.getColumnIndex("admob");
				int wooboo = c.getColumnIndex("wooboo");
				int youmi = c.getColumnIndex("youmi");
				int wiyun = c.getColumnIndex("wiyun");
				int back1 = c.getColumnIndex("back1");
				int back2 = c.getColumnIndex("back2");
				// Each stored weight is parsed as a double, so weight "2" with a draw of 40
				// becomes key 80.0.
				map.put(new Double(c.getString(admob)) * rand.nextInt(100), "admob");
				map.put(new Double(c.getString(wooboo)) * rand.nextInt(100), "wooboo");
				map.put(new Double(c.getString(youmi)) * rand.nextInt(100), "youmi");
				map.put(new Double(c.getString(wiyun)) * rand.nextInt(100), "wiyun");
				map.put(new Double(c.getString(back1)) * rand.nextInt(100), "back1");
				map.put(new Double(c.getString(back2)) * rand.nextInt(100), "back2");
			}
			else
			{
				map.put(new Double(1) * rand.nextInt(100), "admob");
				map.put(new Double(1) * rand.nextInt(100), "wooboo");
				map.put(new Double(1) * rand.nextInt(100), "youmi");
				map.put(new Double(1) * rand.nextInt(100), "wiyun");
				map.put(new Double(1) * rand.nextInt(100), "back1");
				map.put(new Double(1) * rand.nextInt(100), "back2");
			}
			c.close();
			// The values come out in ascending key order, so the network with the smallest product
			// comes first.
			String[] weightList = new String[map.size()];
			Object[] ma = map.values().toArray();
			for (int i = 0; i < map.size(); i++)
			{
				weightList[i] = ma[i].toString();
			}
			return weightList;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			mDbHelper.closeclose();
		}
		return null;
	};
}
