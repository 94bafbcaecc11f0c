package com.database;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits an SQL asset into its statements.
 */
public class SqlParser
{
	/**
	 * Reads the asset and returns its statements, split at ';'. Lines starting with "--" are
	 * comments and are dropped, and so are blank statements.
	 */
	public static String[] parseSqlFile(String assetPath, AssetManager assets) throws IOException
	{
		StringBuilder sql = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(assetPath), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().startsWith("--")) {
					sql.append(line).append('\n');
				}
			}
		} finally {
			reader.close();
		}

		List<String> statements = new ArrayList<String>();
		for (String statement : sql.toString().split(";")) {
			if (!statement.trim().isEmpty()) {
				statements.add(statement.trim());
			}
		}
		return statements.toArray(new String[statements.size()]);
	}
}
