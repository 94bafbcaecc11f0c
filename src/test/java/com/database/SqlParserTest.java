/*
 * Reads the raw create.sql asset and first checks its shape: it starts with a comment and has only
 * whitespace after the last ';'. It then checks the parser's output on the same asset: the
 * statement count equals the number of raw lines ending in ';', the first three statements create
 * the three tables in order, and no statement is empty or holds "--" or ";".
 */
package com.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SqlParser on the create.sql asset: a leading comment, several statements, a blank tail. */
@RunWith(RobolectricTestRunner.class)
public class SqlParserTest {

	@Test
	public void createSqlSplitsIntoStatementsWithoutCommentsOrBlanks() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		String raw;
		try (InputStream in = assets.open("sql/create.sql")) {
			raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(raw.startsWith("--"));
		// The whitespace after the last ';' is the piece the parser must drop as a blank
		// statement.
		assertTrue(raw.substring(raw.lastIndexOf(';') + 1).isBlank());

		String[] statements = SqlParser.parseSqlFile("sql/create.sql", assets);

		// One statement per ';'-ending line holds only while no line carries two statements or a
		// ';' in the middle.
		assertEquals(raw.lines().filter(l -> l.trim().endsWith(";")).count(), statements.length);
		assertTrue(statements[0].startsWith("CREATE TABLE SAVE ("));
		// Trimming removes the trailing newline, so the statement ends with ")".
		assertTrue(statements[0].endsWith(")"));
		assertTrue(statements[1].startsWith("CREATE TABLE SAVE_ITEM ("));
		assertTrue(statements[2].startsWith("CREATE TABLE SAVE_SHIP_UPGRADE ("));
		for (String statement : statements) {
			assertFalse(statement, statement.isEmpty() || statement.contains("--") || statement.contains(";"));
		}
	}
}
