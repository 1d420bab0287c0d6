/*
 * Drives UstActivity under Robolectric. Typing fills the matching fields of a pair, rate buttons
 * append a line to the paper and add to the sums, and the menu items sum, clear, save, load, swap
 * and edit rates. Every start() in one test shares Prefs, so a second activity acts as a restart
 * that sees saved values.
 */
package de.ixledex.ustrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import storage.Prefs;

@RunWith(RobolectricTestRunner.class)
public class UstActivityTest {

	/**
	 * setup runs create through resume, so the views and the options menu exist.
	 */
	private UstActivity start() {
		return Robolectric.buildActivity(UstActivity.class).setup().get();
	}

	private static String text(UstActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Focuses the field, as a tap does, then types the text. */
	private static void type(UstActivity activity, int id, String value) {
		EditText field = activity.findViewById(id);
		// Focus comes before setText, as with a tap, so the focus handling runs before the text
		// arrives.
		field.requestFocus();
		field.setText(value);
	}

	private static void assertPaperEnds(UstActivity activity, String expected) {
		String paper = text(activity, R.id.papier);
		// Compares only the tail. Math.max keeps the index from going negative when the paper is
		// shorter than expected; the whole paper is then compared and fails plainly.
		assertEquals(expected, paper.substring(Math.max(0, paper.length() - expected.length())));
	}

	private static void menu(UstActivity activity, int id) {
		// The menu is the one the activity built; the assertion also checks that the item was
		// handled.
		assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id)));
	}

	@Test
	public void startFallsBackToDefaultRates() {
		UstActivity activity = start();
		assertEquals("7%", text(activity, R.id.bproz7));
		assertEquals("19%", text(activity, R.id.bproz19));
		// The keys show the defaults were stored, not just shown: 19 and 7 for the main pair, 16
		// and 5 for the alternative.
		assertEquals("19", Prefs.get("pGross"));
		assertEquals("7", Prefs.get("pKlein"));
		assertEquals("16", Prefs.get("pGrossAlt"));
		assertEquals("5", Prefs.get("pKleinAlt"));
	}

	@Test
	public void calculatesBothWaysAndEmptiesEnteredFields() {
		UstActivity activity = start();
		type(activity, R.id.netto7, "100");
		// 100 net at 7% gives 100 × 0.07 = 7.00 tax and 107.00 gross, shown with two decimals.
		assertEquals("107.00", text(activity, R.id.brutto7));
		assertEquals("7.00", text(activity, R.id.tust7));

		type(activity, R.id.brutto19, "119");
		// Backwards: 119 gross at 19% gives 119 / 1.19 = 100.00 net and 19.00 tax.
		assertEquals("100.00", text(activity, R.id.netto19));
		assertEquals("19.00", text(activity, R.id.tust19));

		// The calculation just filled netto19: entering it keeps the text.
		activity.findViewById(R.id.netto19).requestFocus();
		assertEquals("100.00", text(activity, R.id.netto19));
		// netto7 was typed in: entering it empties it, and its gross with it.
		activity.findViewById(R.id.netto7).requestFocus();
		assertEquals("", text(activity, R.id.netto7));
		assertEquals("", text(activity, R.id.brutto7));
	}

	@Test
	public void rateButtonsWriteThePaperAndSummierenAddsUp() {
		UstActivity activity = start();
		type(activity, R.id.netto7, "100");
		activity.findViewById(R.id.bproz7).performClick();
		// The line reads net + rate (tax) = gross, and booking empties the 7% fields.
		assertPaperEnds(activity, "100.00 + 7% (7.00) = 107.00\n");
		assertEquals("", text(activity, R.id.netto7));
		assertEquals("", text(activity, R.id.tust7));
		assertEquals("", text(activity, R.id.brutto7));

		type(activity, R.id.brutto19, "119");
		activity.findViewById(R.id.bproz19).performClick();
		assertPaperEnds(activity, "100.00 + 19% (19.00) = 119.00\n");

		String paper = text(activity, R.id.papier);
		// With the 7% fields empty, the button adds nothing to the paper.
		activity.findViewById(R.id.bproz7).performClick();
		assertEquals(paper, text(activity, R.id.papier));

		menu(activity, R.id.summieren);
		// Sums both booked lines: net 100 + 100 = 200.00, gross 107 + 119 = 226.00.
		assertPaperEnds(activity, "\nSumme netto = 200.00\nSumme 7% USt = 7.00\n"
				+ "Summe 19% USt = 19.00\nSumme brutto = 226.00\n");
	}

	@Test
	public void loeschenEmptiesPaperSumsAndFields() {
		UstActivity activity = start();
		type(activity, R.id.netto19, "100");
		activity.findViewById(R.id.bproz19).performClick();
		type(activity, R.id.netto7, "50");
		menu(activity, R.id.loeschen);
		assertEquals("", text(activity, R.id.papier));
		assertEquals("", text(activity, R.id.netto7));
		assertEquals("", text(activity, R.id.brutto7));
		assertEquals("", text(activity, R.id.tust7));

		menu(activity, R.id.summieren);
		// After loeschen every sum is zero, so the paper holds only the summary, which starts with
		// a blank line.
		assertEquals("\nSumme netto = 0.00\nSumme 7% USt = 0.00\nSumme 19% USt = 0.00\nSumme brutto = 0.00\n",
				text(activity, R.id.papier));
	}

	@Test
	public void speichernThenLadenAfterRestartBringsThePaperBack() {
		UstActivity activity = start();
		type(activity, R.id.netto19, "100");
		activity.findViewById(R.id.bproz19).performClick();
		String paper = text(activity, R.id.papier);
		menu(activity, R.id.speichern);

		// A new activity in the same test reads the saved Prefs, as after a restart.
		UstActivity restarted = start();
		menu(restarted, R.id.laden);
		assertEquals(paper, text(restarted, R.id.papier));
	}

	@Test
	public void tauschenSwitchesToTheAlternativeRatesAndKeepsTheChoice() {
		UstActivity activity = start();
		type(activity, R.id.netto19, "100");
		type(activity, R.id.netto7, "100");
		menu(activity, R.id.tauschen);
		assertEquals("5%", text(activity, R.id.bproz7));
		assertEquals("16%", text(activity, R.id.bproz19));
		// Swapping recomputes the typed nets at once: 100 at 5% gives 105.00, and 100 at 16% gives
		// 116.00.
		assertEquals("105.00", text(activity, R.id.brutto7));
		assertEquals("116.00", text(activity, R.id.brutto19));

		UstActivity restarted = start();
		// The choice is kept in Prefs, so a new activity starts on the alternative pair.
		assertEquals("5%", text(restarted, R.id.bproz7));
		assertEquals("16%", text(restarted, R.id.bproz19));
	}

	@Test
	public void recreatingKeepsFieldsPaperAndSums() {
		ActivityController<UstActivity> controller = Robolectric.buildActivity(UstActivity.class).setup();
		UstActivity activity = controller.get();
		type(activity, R.id.netto7, "100");
		activity.findViewById(R.id.bproz7).performClick();
		type(activity, R.id.netto19, "200");
		String paper = text(activity, R.id.papier);

		// recreate runs the save and restore cycle; 200 typed at 19% is restored as 238.00 gross.
		UstActivity recreated = controller.recreate().get();
		assertEquals(paper, text(recreated, R.id.papier));
		assertEquals("238.00", text(recreated, R.id.brutto19));
		menu(recreated, R.id.summieren);
		// Only the booked 7% line is in the sums; the 200 was typed but never booked with a
		// button.
		assertTrue(text(recreated, R.id.papier).contains("Summe netto = 100.00\nSumme 7% USt = 7.00\n"));
	}

	@Test
	public void prozentsaetzeEditsTheRates() {
		UstActivity activity = start();
		type(activity, R.id.netto7, "100");
		menu(activity, R.id.prozentsaetze);
		// The intent is recorded rather than started, so SettingActivity is built from it by hand.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		EditText small = settings.findViewById(R.id.eprozent1);
		EditText big = settings.findViewById(R.id.eprozent2);
		EditText smallAlt = settings.findViewById(R.id.eprozent1alt);
		EditText bigAlt = settings.findViewById(R.id.eprozent2alt);
		Button ok = settings.findViewById(R.id.prozentok);
		assertEquals("7", small.getText().toString());
		assertEquals("19", big.getText().toString());
		assertEquals("5", smallAlt.getText().toString());
		assertEquals("16", bigAlt.getText().toString());

		// An empty field, or an equal pair, keeps the screen open and stores nothing.
		small.setText("");
		ok.performClick();
		assertFalse(settings.isFinishing());
		// Small set to 19 now equals big 19, so the pair is rejected too and pKlein stays 7.
		small.setText("19");
		ok.performClick();
		assertFalse(settings.isFinishing());
		assertEquals("7", Prefs.get("pKlein"));

		small.setText("10");
		big.setText("20");
		smallAlt.setText("8");
		bigAlt.setText("15");
		ok.performClick();
		assertTrue(settings.isFinishing());
		assertEquals("10", Prefs.get("pKlein"));
		assertEquals("20", Prefs.get("pGross"));
		assertEquals("8", Prefs.get("pKleinAlt"));
		assertEquals("15", Prefs.get("pGrossAlt"));
		// The running main activity shows the new rates without a restart.
		assertEquals("10%", text(activity, R.id.bproz7));
		assertEquals("20%", text(activity, R.id.bproz19));

		// Rechnen recomputes the pair being edited with the new rate.
		menu(activity, R.id.rechnen);
		// 100 net at the new 10% gives 110.00 gross.
		assertEquals("110.00", text(activity, R.id.brutto7));
	}

	@Test
	public void savingRatesWhileAlternativeKeepsTheAlternativePair() {
		UstActivity activity = start();
		menu(activity, R.id.tauschen);
		type(activity, R.id.netto7, "100");
		// saveRates is static and called directly. With the alternative pair active, the labels
		// take the new alternatives 6 and 17.
		UstActivity.saveRates("7", "19", "6", "17");
		assertEquals("6%", text(activity, R.id.bproz7));
		assertEquals("17%", text(activity, R.id.bproz19));
		menu(activity, R.id.rechnen);
		// 100 net at 6% gives 106.00 gross.
		assertEquals("106.00", text(activity, R.id.brutto7));
	}
}
