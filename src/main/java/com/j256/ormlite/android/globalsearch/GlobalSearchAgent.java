/*
 * Declares registration of a database by app key, password and cache size, and creation of indexes
 * on a table's columns, with each call returning a boolean.
 */
package com.j256.ormlite.android.globalsearch;

import java.util.List;

public interface GlobalSearchAgent {

	public boolean addDB(String appkey, String password, int cacheSize);

	/**
	 * Adds a schema string and an overwrite flag to the three-argument form.
	 */
	public boolean addDB(String appkey, String password, int cacheSize, String sqlSchema, boolean overwriteSchema);

	public boolean addIndexForTable(String dbName, String tbName, String contentTb,
			List<String> mainIndexList, int indexType, String analyzer);

	/**
	 * Adds a sub-index column list to the base index call.
	 */
	public boolean addIndexForTable(String dbName, String tbName, String contentTb,
			List<String> mainIndexList, int indexType, String analyzer, List<String> subIndexList);

	/**
	 * Adds term-frequency index and weight column lists to the sub-index form.
	 */
	public boolean addIndexForTable(String dbName, String tbName, String contentTb,
			List<String> mainIndexList, int indexType, String analyzer, List<String> subIndexList,
			List<String> tfIndexList, List<String> weightCols);
}
