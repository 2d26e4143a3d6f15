/*
 * Drives MainActivity under Robolectric through its entry field, suggestion list, clear button and
 * translation view. The tests check English and Farsi prefix suggestions, translation on click,
 * clearing, and that an installed database survives a restart. Each test gets a freshly set-up
 * activity from the field initializer. The suggest and translate helpers read the adapter right
 * after setting text, so the list is expected to update synchronously.
 */
package com.jaldatia.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() runs the activity through creation and resume, so the database is installed before
	 * any test body runs.
	 */
	private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	private List<String> suggest(String text) {
		activity.EntryWord.setText(text);
		ListAdapter adapter = activity.listViewWords.getAdapter();
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add((String) adapter.getItem(i));
		}
		return words;
	}

	private String translate(String text) {
		suggest(text);
		// Only the first suggestion is clicked, so the typed text must be a prefix whose first
		// match is the word to translate.
		activity.listViewWords.performItemClick(null, 0, 0);
		assertEquals(View.GONE, activity.listViewWords.getVisibility());
		assertEquals(View.VISIBLE, activity.textViewTranslated.getVisibility());
		return activity.textViewTranslated.getText().toString();
	}

	@Test
	public void startInstallsDatabaseSetsFontAndHidesButtonAndTranslation() {
		assertTrue(activity.getDatabasePath(DBHelper.DB_NAME).exists());
		assertNotEquals(Typeface.DEFAULT, activity.EntryWord.getTypeface());
		assertSame(activity.EntryWord.getTypeface(), activity.textViewTranslated.getTypeface());
		assertEquals(View.GONE, activity.bclear.getVisibility());
		assertEquals(View.GONE, activity.textViewTranslated.getVisibility());
	}

	@Test
	public void englishTextListsWordsWithThatPrefix() {
		assertEquals(Arrays.asList("book", "bookshop"), suggest("boo"));
		assertEquals(View.VISIBLE, activity.listViewWords.getVisibility());
		assertEquals(View.VISIBLE, activity.bclear.getVisibility());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.bclear.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
	}

	@Test
	public void englishSuggestionsAreLowerCasedSortedLimitedTo15OrEmpty() {
		// Upper-case B still matches lower-case words, the results are alphabetical, and the list
		// is capped at fifteen entries.
		assertEquals(Arrays.asList("bad", "bag", "ball", "bank", "bath", "bear", "bed", "bee", "big",
				"bird", "black", "blue", "boat", "book", "bookshop"), suggest("B"));
		assertTrue(suggest("xyz").isEmpty());
	}

	@Test
	public void farsiTextListsFarsiWordsWithThatPrefix() {
		assertEquals(Arrays.asList("کتاب", "کتابخانه", "کتابفروشی"), suggest("کتاب"));
	}

	@Test
	public void clickingEnglishWordShowsFarsiTranslation() {
		assertEquals("کتاب", translate("book"));
	}

	@Test
	public void clickingFarsiWordShowsEnglishTranslation() {
		// The prefix کتابخ matches only کتابخانه, so clicking the first item shows its English
		// word, library.
		assertEquals("library", translate("کتابخ"));
	}

	@Test
	public void clearEmptiesEntryAndHidesListButtonAndTranslation() {
		translate("book");
		activity.bclear.performClick();
		assertEquals("", activity.EntryWord.getText().toString());
		assertEquals(View.GONE, activity.listViewWords.getVisibility());
		assertEquals(View.GONE, activity.bclear.getVisibility());
		assertEquals(View.GONE, activity.textViewTranslated.getVisibility());
	}

	@Test
	public void secondStartKeepsInstalledDatabase() {
		// DB_PATH was filled when the activity built its DBHelper during setup, and the row is
		// written straight into the installed file.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBHelper.DB_PATH + DBHelper.DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO DIC (NAME_E) VALUES (?)", new Object[] { "zebra" });
		db.close();
		// The second activity must leave the existing file in place, so the inserted row is the
		// only word found for z.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Arrays.asList("zebra"), suggest("z"));
	}
}
