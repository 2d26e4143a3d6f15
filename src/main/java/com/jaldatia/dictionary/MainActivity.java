/*
 * Runs a two-way English–Farsi dictionary over a local SQLite database. onCreate asks DBHelper to
 * create the database, opens it read-only into newDb, and wires three listeners that share that
 * handle. Typing runs a prefix search that fills the list, and tapping a row looks up its
 * translation, decrypts it with Encryption and shows it in place of the list. The clear button
 * empties the field. The language is chosen by whether the text's first character is an ASCII
 * letter, digit or space, and onDestroy closes the shared database.
 */
package com.jaldatia.dictionary;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity {

	public EditText EntryWord;
	public ListView listViewWords;
	public TextView textViewTranslated, lFLV;
	/**
	 * Opened once in onCreate and used by every query in the listeners; released in onDestroy.
	 */
	public SQLiteDatabase newDb;
	//
	private DBHelper DbHelper;
	Encryption mcrypt;
	public Button bclear;
	public String _clickedWord;
	/**
	 * No assignment appears in this class, so versNumSecondPart keeps the int default 0 and both
	 * versNumSecondPart < 3 checks in onTextChanged pass.
	 */
	public int versNumFirstPart, versNumSecondPart;

	char[] brokenChars = new char[126];

	char[] correctChars = new char[126];

	// --------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/DejaVuSans.ttf");
		// Instantiate an instance of DBHelper
		DbHelper = new DBHelper(this);

		// If creation fails the activity finishes and returns before newDb is opened or any
		// listener is attached.
		try {
			DbHelper.createDataBase();
		} catch (IOException e1) {
			e1.printStackTrace();
			finish();
			return;
		}

		mcrypt = new Encryption();
		EntryWord = findViewById(R.id.editText1);
		textViewTranslated = findViewById(R.id.textView1);
		listViewWords = findViewById(R.id.listView1);

		EntryWord.setTypeface(myTypeface);
		textViewTranslated.setTypeface(myTypeface);
		bclear = findViewById(R.id.clear);

		// Makes Button GONE!
		bclear.setVisibility(View.GONE);
		textViewTranslated.setVisibility(View.GONE);

		// Opened only after createDataBase succeeded, read-only because every statement here is a
		// SELECT.
		newDb = SQLiteDatabase.openDatabase(DBHelper.DB_PATH + DBHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READONLY);

		// ---------------------------------------------------------------
		listViewWords
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String clickedItem = listViewWords
								.getItemAtPosition(position).toString();
						// setText fires the TextWatcher synchronously, which hides the translation
						// and shows the list; the lines below then reverse that, so this call must
						// come before the visibility changes.
						EntryWord.setText(clickedItem);
						// ---------------- has English chars

						Pattern p = Pattern.compile("^[a-zA-Z0-9 ]");
						// Only the first character is tested: "book" and " x" take the English
						// branch, while text starting with a Farsi letter goes to the else branch.
						// Unlike onTextChanged, the clicked text is not trimmed before matching.
						Matcher m = p.matcher(clickedItem);
						// If the wordstring starts with an English letter
						if (m.find()) {

							// The exact lookup lowercases the word and also compares with COLLATE
							// NOCASE; only the first matching row's NAME_F is read.
							Cursor cursor = newDb.rawQuery(
									"SELECT NAME_F FROM DIC WHERE NAME_E"
											+ " = ? " + "COLLATE NOCASE",
									new String[] { clickedItem.trim().toLowerCase() });

							int cIndex = cursor.getColumnIndex("NAME_F");
							String newText = null;

							if (cursor.moveToFirst()) {
								newText = cursor.getString(cIndex);

							}
							cursor.close();
							String decryptedString = null;
							// On any exception the trace is printed and decryptedString stays null
							// for the lines that follow.
							try {
								decryptedString = new String(
										mcrypt.decrypt(newText));
							} catch (Exception e) {
								e.printStackTrace();
							}
							textViewTranslated.setText("");
							textViewTranslated.setGravity(Gravity.RIGHT);
							textViewTranslated.append(decryptedString);
							listViewWords.setVisibility(View.GONE);
							textViewTranslated.setVisibility(View.VISIBLE);

							// ------------- has Farsi chars
						} else {
							String farsi = clickedItem.trim();

							// The Farsi lookup uses the separate DICF table with an exact,
							// case-sensitive match on the trimmed text.
							Cursor cursor = newDb.rawQuery(
									"SELECT NAME_E FROM DICF WHERE NAME_F "
											+ "= ?",
									new String[] { farsi });

							int cIndex = cursor.getColumnIndex("NAME_E");
							String newText = null;

							// Ueberpruefen, ob es Eintraege gibt
							if (cursor.moveToFirst()) {
								newText = cursor.getString(cIndex);
							}
							cursor.close();
							String decryptedString = null;
							try {
								decryptedString = new String(
										mcrypt.decrypt(newText));
							} catch (Exception e) {
								e.printStackTrace();
							}

							textViewTranslated.setText("");
							textViewTranslated.setGravity(Gravity.RIGHT);
							textViewTranslated.setText(decryptedString);
							listViewWords.setVisibility(View.GONE);
							textViewTranslated.setVisibility(View.VISIBLE);
							// The later setGravity call wins, so the English translation ends up
							// left-aligned.
							textViewTranslated.setGravity(Gravity.LEFT);
						}

					}
				});

		EntryWord.addTextChangedListener(new TextWatcher() {
			// Runs after onTextChanged for every edit, including the clear button's setText(""),
			// which hides the suggestion list.
			public void afterTextChanged(Editable s) {
				if (EntryWord.getText().toString().equals("")) {
					listViewWords.setVisibility(View.GONE);
				} else {
					listViewWords.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String typedWord;

				// Farsi is running right to left, so everything has to be Gravity.RIGHT
				// and in English we want it to be Gravity.LEFT
				textViewTranslated.setVisibility(View.GONE);
				if (EntryWord.getText().toString().equals("")) {
					bclear.setVisibility(View.GONE);
				} else {
					bclear.setVisibility(View.VISIBLE);
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bclear
						.getLayoutParams();

				typedWord = EntryWord.getText().toString().trim();
				try {
					// ---------------- has English chars

					Pattern p = Pattern.compile("^[a-zA-Z0-9 ]");
					Matcher m = p.matcher(typedWord);
					// If the wordstring starts with an English letter
					if (m.find()) {
						// TRUE pins the clear button to the right for English input. Passing 0
						// in the Farsi branch removes that rule again.
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						bclear.setLayoutParams(params);
						if (versNumSecondPart < 3) {

							EntryWord.setGravity(Gravity.LEFT);
						}

						// GLOB is case-sensitive and the appended '*' makes it a prefix match:
						// typing "Ap" searches "ap*", so only NAME_E values starting with
						// lowercase "ap" match, sorted and capped at 15. Characters such as '*',
						// '?' or '[' typed by the user also act as GLOB patterns.
						Cursor cursor = newDb
								.rawQuery(
										"SELECT NAME_E FROM DIC WHERE NAME_E GLOB"
												+ " ? "
												+ "ORDER BY NAME_E LIMIT 15",
										new String[] { typedWord
												.toLowerCase() + "*" });

						int cIndex = cursor.getColumnIndex("NAME_E");

						List<String> fillList = new ArrayList<String>();

						// Ueberpruefen, ob es Eintraege gibt
						if (cursor.moveToFirst()) {
							do {
								// Das Feld aus der Spalte hier wird
								// Englisch aufgefuellt
								fillList.add(cursor.getString(cIndex));
							}
							// Solange, bis es keine Eintraege mehr gibt
							while (cursor.moveToNext());
						}
						cursor.close();

						PutToList(fillList, "english");
					}
					// ------------- has Farsi chars
					else {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
						bclear.setLayoutParams(params);
						if (versNumSecondPart < 3) {

							EntryWord.setGravity(Gravity.RIGHT);

						}
						// Farsi input is not lowercased; the trimmed text plus '*' is matched
						// against DICF, also capped at 15 rows.
						Cursor cursor = newDb
								.rawQuery(
										"SELECT NAME_F FROM DICF WHERE NAME_F GLOB"
												+ " ? "
												+ "ORDER BY NAME_F LIMIT 15",
										new String[] { typedWord + "*" });

						int cIndex = cursor.getColumnIndex("NAME_F");

						List<String> fillList = new ArrayList<String>();
						// Ueberpruefen, ob es Eintraege gibt
						if (cursor.moveToFirst()) {
							do {
								fillList.add(cursor.getString(cIndex));

							}
							// Solange, bis es keine Eintraege mehr gibt
							while (cursor.moveToNext());
						}

						cursor.close();
						PutToList(fillList, "farsi");
					}
				}
				catch (SQLException e) {

				}
			}
		});

		bclear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EntryWord.setText("");
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// newDb may still be null here when onCreate finished early after a failed database
		// creation.
		if (newDb != null) {
			newDb.close();
		}
	}

	/**
	 * A fresh ArrayAdapter replaces the previous one on every call; an empty list clears the rows.
	 * If a query throws SQLException, the exception is swallowed in onTextChanged, this is not
	 * reached, and the previous suggestions remain.
	 */
	public void PutToList(List<String> myList, String lang) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		// Context
				this,
				// Layout
				android.R.layout.simple_list_item_1,
				// ListItem
				myList);

		listViewWords.setAdapter(adapter);

	}

}
