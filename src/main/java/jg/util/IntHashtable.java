package jg.util;

import java.util.Hashtable;

/**
 * A table from int keys to objects.
 */
public class IntHashtable
{
	private final Hashtable table = new Hashtable();

	/** @return the value stored under key, or null. */
	public Object get(int key)
	{
		return table.get(new Integer(key));
	}
}
