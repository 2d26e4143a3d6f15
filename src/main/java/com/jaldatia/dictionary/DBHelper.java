/*
 * Installs the bundled dictionary.db asset into the app's database folder once, so that later code
 * can open it at DB_PATH plus DB_NAME. The constructor must run first, because it fills the static
 * DB_PATH that createDataBase and other classes read.
 */
package com.jaldatia.dictionary;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Installs the dictionary database shipped in the assets into the app's database folder.
 */
public class DBHelper {

	public static String DB_PATH;
	public static final String DB_NAME = "dictionary.db";
	private final Context context;

	public DBHelper(Context context) {
		this.context = context;
		// Every construction overwrites the shared DB_PATH; the trailing slash lets DB_NAME be
		// appended directly.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Copies the database from the assets on the first start; a later start finds it and leaves it.
	 */
	public void createDataBase() throws IOException {
		File db = new File(DB_PATH + DB_NAME);
		if (!db.exists()) {
			// On a fresh install the folder may not exist, and the copy would fail without it.
			Files.createDirectories(db.getParentFile().toPath());
			try (InputStream in = context.getAssets().open(DB_NAME)) {
				Files.copy(in, db.toPath());
			} catch (IOException e) {
				// A half-copied file would be taken for the database on the next start.
				Files.deleteIfExists(db.toPath());
				throw e;
			}
		}
	}
}
