/*
 * Two-row sales tax calculator, each row pairing a net field, a gross field and a tax display for
 * one rate. Text watchers recompute a row's other field and its tax as the user types. Focus
 * handlers record in mode which field is the input, so the rate buttons and the menu know which
 * direction to compute. A rate button commits its row as a line on the history text and adds it to
 * the running sums. Rates are static strings shared with SettingActivity and stored in Prefs, and
 * a flag switches between the main and the alternative pair.
 */
package de.ixledex.ustrechner;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import storage.Prefs;

public class UstActivity extends android.app.Activity {

	TextView tax7View;
	TextView tax19View;
	EditText netto7;
	EditText netto19;
	EditText brutto7;
	EditText brutto19;
	TextView history;
	ScrollView scrollView;
	/**
	 * Running totals fed only by addEntry7 and addEntry19 from the displayed, already rounded
	 * texts; reset by the clearing menu item and carried across recreation through instance state.
	 */
	double sumNetto = 0;
	double sumBrutto = 0;
	double sumTax7 = 0;
	double sumTax19 = 0;
	public static String rate7Alt = "";
	public static String rate19Alt = "";
	/**
	 * Static so that the static applyRates, reached from SettingActivity through saveRates, can
	 * relabel them; each onCreate replaces them with the newest instance's buttons.
	 */
	static Button rate7Button;
	static Button rate19Button;
	// Field last filled by a calculation; it keeps its text when it gets the focus.
	EditText calculatedField;
	// Keeps the text watchers from triggering each other.
	static boolean updating = false;
	public static String rate19 = "";
	public static String rate7 = "";
	/**
	 * Numeric rates used by the calculations, kept in step with the button labels by applyRates;
	 * rate text that does not parse becomes 0, which makes gross equal net.
	 */
	static double rate19Percent = 19.0;
	static double rate7Percent = 7.0;

	private void showSummary() {
		appendPaper("");
		appendPaper("Summe netto = " + formatAmount(sumNetto));
		appendPaper("Summe " + rate7Button.getText() + " USt = " + formatAmount(sumTax7));
		appendPaper("Summe " + rate19Button.getText() + " USt = " + formatAmount(sumTax19));
		appendPaper("Summe brutto = " + formatAmount(sumBrutto));

	}

	/**
	 * Adds the text as a new line, then asks the scroll view to scroll to its end.
	 */
	private void appendPaper(String text) {
		history.append(text);
		history.append("\n");
		scrollView.fullScroll(View.FOCUS_DOWN);

	}

	/**
	 * Also forgets calculatedField, so the next field to gain focus is emptied.
	 */
	private void clearField(EditText field) {
		field.setText("");
		calculatedField = null;
	}

	private void clearView(TextView view) {
		view.setText("");
		calculatedField = null;
	}

	/**
	 * Rounds half up to cents by scaling to a long, then puts a point before the last two digits.
	 * 12.345 becomes 1235 and so 12.35; 0.5 becomes 50 and 0.50; 0.05 becomes 5 and 0.05; 0
	 * becomes 0.00.
	 */
	private static String formatAmount(double value) {
		String resultStr = "0.0";

		Long longValue = (long) (value * 100.0 + 0.5);
		String ls = longValue.toString();
		int len = ls.length();

		if (len >= 3) {
			int p = len - 2;
			String before = ls.substring(0, p);
			String after = ls.substring(p);
			resultStr = before + "." + after;
		} else {
			if (len >= 2) {
				resultStr = "0." + ls;
			} else if (len >= 1) {
				resultStr = "0.0" + ls;
			}
		}
		return resultStr;
	}

	/**
	 * Divides out the rate: at 19 percent a gross of 119 gives net 119 / 1.19 = 100.00 and tax
	 * 19.00. An empty gross clears only the net field, and the tax display keeps its last text.
	 * Marking the net field as calculated lets it keep its value when it next gains focus.
	 */
	private void computeNetFromGross(EditText netField, EditText grossField, double percent, TextView taxView) {
		String value = grossField.getText().toString();
		if (value.length() == 0) {
			clearField(netField);
			return;
		}
		double gross = parseAmount(value);
		double factor = 1.0 + percent / 100.0;
		double net = gross / factor;
		setFieldAmount(netField, net);
		setViewAmount(taxView, net * (percent / 100.0));
		setCalculatedField(netField);
	}

	private void updateNetto19FromBrutto() {
		computeNetFromGross(netto19, brutto19, rate19Percent, tax19View);
	}

	private void updateNetto7FromBrutto() {
		computeNetFromGross(netto7, brutto7, rate7Percent, tax7View);
	}

	/**
	 * Adds the rate on top: at 7 percent a net of 100 gives gross 107.00 and tax 7.00. An empty
	 * net clears only the gross field.
	 */
	private void computeGrossFromNet(EditText netField, EditText grossField, double percent, TextView taxView) {
		String value = netField.getText().toString();
		if (value.length() == 0) {
			clearField(grossField);
			return;
		}
		double net = parseAmount(value);
		double factor = percent / 100.0;
		setFieldAmount(grossField, net * (1.0 + factor));
		setViewAmount(taxView, net * factor);
		setCalculatedField(grossField);
	}

	private void updateBrutto19FromNetto() {
		computeGrossFromNet(netto19, brutto19, rate19Percent, tax19View);
	}

	private void updateBrutto7FromNetto() {
		computeGrossFromNet(netto7, brutto7, rate7Percent, tax7View);
	}

	/**
	 * Empty or unparseable text yields 0.0; Double.parseDouble takes only a point as decimal
	 * separator, so 12,50 counts as 0.
	 */
	private static double parseAmount(String value) {
		if (value.length() != 0) {
			try {
				return Double.parseDouble(value);
			} catch (Throwable t) {
				return 0.0;
			}
		}
		return 0.0;
	}

	/**
	 * Runs the pending calculation for the focused field first, so text that is typed but not yet
	 * followed by a focus change is included. The row is committed only if net, tax and gross all
	 * have text. It is then printed as net + rate (tax) = gross, its parsed values go into the
	 * sums, and the row is cleared.
	 */
	private void addEntry7(View view) {
		switch (mode) {
			case NETTO7:
				updateBrutto7FromNetto();
				break;
			case BRUTTO7:
				updateNetto7FromBrutto();
				break;
		}

		String net = netto7.getText().toString();
		String tax = tax7View.getText().toString();
		String gross = brutto7.getText().toString();

		if (net.length() > 0 && tax.length() > 0 && gross.length() > 0) {
			appendPaper(net + " + " + rate7Button.getText() + " (" + tax + ") = " + gross);
			sumNetto += parseAmount(net);
			sumTax7 += parseAmount(tax);
			sumBrutto += parseAmount(gross);
			clearField(netto7);
			clearField(brutto7);
			clearView(tax7View);
		}
	}

	/**
	 * Same as addEntry7, for the second rate's row and sumTax19.
	 */
	private void addEntry19(View view) {
		switch (mode) {
			case NETTO19:
				updateBrutto19FromNetto();
				break;
			case BRUTTO19:
				updateNetto19FromBrutto();
				break;
		}

		String net = netto19.getText().toString();
		String tax = tax19View.getText().toString();
		String gross = brutto19.getText().toString();

		if (net.length() > 0 && tax.length() > 0 && gross.length() > 0) {
			appendPaper(net + " + " + rate19Button.getText() + " (" + tax + ") = " + gross);
			sumNetto += parseAmount(net);
			sumTax19 += parseAmount(tax);
			sumBrutto += parseAmount(gross);
			clearField(netto19);
			clearField(brutto19);
			clearView(tax19View);
		}
	}

	/**
	 * Losing focus recomputes gross from this net field and resets mode. Gaining focus empties the
	 * field unless a calculation last filled it, sets mode to this field and forgets
	 * calculatedField. So after typing 100 as net at 19 percent, moving to the gross field keeps
	 * its computed 119.00.
	 */
	private void onNetto19Focus(View v, boolean focused) {
		if (!focused) {
			updateBrutto19FromNetto();
			mode = Mode.UNBEKANNT;
		} else {
			if (calculatedField != netto19) {
				netto19.setText("");
			}
			mode = Mode.NETTO19;
			setCalculatedField(null);
		}
		return;
	}

	/**
	 * Mirror of onNetto19Focus, with gross as the input field; the two handlers for the first
	 * rate's row follow the same pattern.
	 */
	private void onBrutto19Focus(View v, boolean focused) {
		if (!focused) {
			updateNetto19FromBrutto();
			mode = Mode.UNBEKANNT;
		} else {
			if (calculatedField != brutto19) {
				brutto19.setText("");
			}
			mode = Mode.BRUTTO19;
			setCalculatedField(null);
		}
		return;
	}

	private void onNetto7Focus(View v, boolean focused) {
		if (!focused) {
			updateBrutto7FromNetto();
			mode = Mode.UNBEKANNT;
		} else {
			if (calculatedField != netto7) {
				netto7.setText("");
			}
			mode = Mode.NETTO7;
			setCalculatedField(null);
		}
		return;
	}

	private void onBrutto7Focus(View v, boolean focused) {
		if (!focused) {
			updateNetto7FromBrutto();
			mode = Mode.UNBEKANNT;
		} else {
			if (calculatedField != brutto7) {
				brutto7.setText("");
			}
			mode = Mode.BRUTTO7;
			setCalculatedField(null);
		}
		return;
	}

	private void setCalculatedField(EditText field) {
		calculatedField = field;
	}

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, an existing settings instance in the task has the activities
	 * above it closed instead of another copy being stacked.
	 */
	private void openSettings() {
		Intent intent = new Intent(this, SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void setFieldAmount(EditText field, double value) {
		field.setText(formatAmount(value));
	}

	private void setViewAmount(TextView view, double value) {
		view.setText(formatAmount(value));
	}

	/**
	 * All four watchers share the static updating flag. A recompute's own setText on the opposite
	 * field fires that field's watcher, which sees the flag and does nothing, so net and gross
	 * never update each other in a loop.
	 */
	private final TextWatcher netto19Watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (!updating) {
				updating = true;
				updateBrutto19FromNetto();
				updating = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	private final TextWatcher netto7Watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (!updating) {
				updating = true;
				updateBrutto7FromNetto();
				updating = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	private final TextWatcher brutto19Watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (!updating) {
				updating = true;
				updateNetto19FromBrutto();
				updating = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	private final TextWatcher brutto7Watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (!updating) {
				updating = true;
				updateNetto7FromBrutto();
				updating = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * Called from SettingActivity. Stores the main rates under pKlein/pGross and the alternative
	 * ones under pKleinAlt/pGrossAlt, then relabels the buttons with the selected pair. A
	 * non-numeric rate parses as 0%.
	 */
	public static void saveRates(String newRate7, String newRate19, String newRate7Alt, String newRate19Alt) {
		rate7 = newRate7;
		rate19 = newRate19;
		rate7Alt = newRate7Alt;
		rate19Alt = newRate19Alt;
		Prefs.put("pGross", newRate19);
		Prefs.put("pKlein", rate7);
		Prefs.put("pGrossAlt", rate19Alt);
		Prefs.put("pKleinAlt", rate7Alt);
		// Applies the stored values at once; edits to the inactive pair only show after a swap.
		applyRates();
	}

	/**
	 * Recomputes only the row whose field has focus, in that field's direction; with mode
	 * UNBEKANNT nothing happens.
	 */
	private void recalculate() {
		switch (mode) {
			case NETTO19:
				updateBrutto19FromNetto();
				break;
			case BRUTTO19:
				updateNetto19FromBrutto();
				break;
			case NETTO7:
				updateBrutto7FromNetto();
				break;
			case BRUTTO7:
				updateNetto7FromBrutto();
				break;
		}
	}

	/**
	 * Used after a rate swap: any net mode recomputes both gross fields from their nets, and any
	 * gross mode recomputes both nets from their grosses, so both rows follow the new rates.
	 * UNBEKANNT leaves both rows as they are.
	 */
	private void recalculateBoth() {
		switch (mode) {
			case NETTO7:
			case NETTO19:
				updateBrutto19FromNetto();
				updateBrutto7FromNetto();
				break;
			case BRUTTO7:
			case BRUTTO19:
				updateNetto19FromBrutto();
				updateNetto7FromBrutto();
				break;
		}
	}

	/**
	 * Selects the alternative pair; applyRates persists it in Prefs as alt, and it is kept as an
	 * int in instance state.
	 */
	public static boolean useAltRates = false;

	/**
	 * Also writes the flag to Prefs on every call, so the choice outlasts a restart.
	 */
	private static void applyRates() {
		String rate7Value;
		String rate19Value;
		if (useAltRates) {
			rate7Value = rate7Alt;
			rate19Value = rate19Alt;
		} else {
			rate7Value = rate7;
			rate19Value = rate19;
		}
		rate7Button.setText(rate7Value + "%");
		rate19Button.setText(rate19Value + "%");
		rate7Percent = parseAmount(rate7Value);
		rate19Percent = parseAmount(rate19Value);
		Prefs.put("alt", (useAltRates ? "1" : "0"));
	}

	/**
	 * Saves the field texts, history, sums and rate flag; the tax displays are not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Netto7", netto7.getText().toString());
		outState.putString("Brutto7", brutto7.getText().toString());
		outState.putString("Netto19", netto19.getText().toString());
		outState.putString("Brutto19", brutto19.getText().toString());
		outState.putString("Historie", history.getText().toString());
		outState.putDouble("SummeNetto", sumNetto);
		outState.putDouble("SummeBrutto", sumBrutto);
		outState.putDouble("SummeUst7", sumTax7);
		outState.putDouble("SummeUst19", sumTax19);
		outState.putInt("alt", (useAltRates ? 1 : 0));

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// setText fires the field watchers, so each restored field recomputes its partner and its
		// tax display with the current rates, and later restores overwrite partners set earlier.
		if (savedInstanceState != null) {
			netto7.setText(savedInstanceState.getString("Netto7"));
			brutto7.setText(savedInstanceState.getString("Brutto7"));
			netto19.setText(savedInstanceState.getString("Netto19"));
			brutto19.setText(savedInstanceState.getString("Brutto19"));
			history.setText(savedInstanceState.getString("Historie"));
			sumNetto = savedInstanceState.getDouble("SummeNetto");
			sumBrutto = savedInstanceState.getDouble("SummeBrutto");
			sumTax7 = savedInstanceState.getDouble("SummeUst7");
			sumTax19 = savedInstanceState.getDouble("SummeUst19");
			int alt = savedInstanceState.getInt("alt");
			useAltRates = (alt != 0);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Which of the four input fields has focus, UNBEKANNT when none does; set by the focus
	 * handlers and read when committing or recalculating.
	 */
	enum Mode {
		UNBEKANNT,
		NETTO7,
		BRUTTO7,
		NETTO19,
		BRUTTO19
	}

	private Mode mode = Mode.UNBEKANNT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ust);

		rate7Button = (Button) findViewById(R.id.bproz7);
		rate19Button = (Button) findViewById(R.id.bproz19);

		netto19 = (EditText) findViewById(R.id.netto19);
		netto7 = (EditText) findViewById(R.id.netto7);
		brutto19 = (EditText) findViewById(R.id.brutto19);
		brutto7 = (EditText) findViewById(R.id.brutto7);
		history = (TextView) findViewById(R.id.papier);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		tax7View = (TextView) findViewById(R.id.tust7);
		tax19View = (TextView) findViewById(R.id.tust19);

		// Prefs.init must run before any get or put. Empty stored rates fall back to 19 and 7 for
		// the main pair and 16 and 5 for the alternative pair, and each default is written back.
		Prefs.init(this);
		rate19 = Prefs.get("pGross");
		if (rate19.isEmpty()) {
			rate19 = "19";
			Prefs.put("pGross", rate19);
		}
		rate19Button.setText(rate19 + "%");
		rate19Percent = parseAmount(rate19);
		rate7 = Prefs.get("pKlein");
		if (rate7.isEmpty()) {
			rate7 = "7";
			Prefs.put("pKlein", rate7);
		}
		rate7Button.setText(rate7 + "%");
		rate7Percent = parseAmount(rate7);
		rate19Alt = Prefs.get("pGrossAlt");
		if (rate19Alt.isEmpty()) {
			rate19Alt = "16";
			Prefs.put("pGrossAlt", rate19Alt);
		}
		rate7Alt = Prefs.get("pKleinAlt");
		if (rate7Alt.isEmpty()) {
			rate7Alt = "5";
			Prefs.put("pKleinAlt", rate7Alt);
		}
		String alt = Prefs.get("alt");
		// An empty or 0 flag means the main pair; any other stored text selects the alternative
		// pair.
		useAltRates = (!(alt.isEmpty() || alt.equals("0")));
		appendPaper("\n\n\n");

		rate7Button.setOnClickListener(v -> addEntry7(v));
		rate19Button.setOnClickListener(v -> addEntry19(v));
		netto19.addTextChangedListener(netto19Watcher);
		netto7.addTextChangedListener(netto7Watcher);
		brutto19.addTextChangedListener(brutto19Watcher);
		brutto7.addTextChangedListener(brutto7Watcher);
		netto19.setOnFocusChangeListener((v, focused) -> onNetto19Focus(v, focused));
		brutto19.setOnFocusChangeListener((v, focused) -> onBrutto19Focus(v, focused));
		netto7.setOnFocusChangeListener((v, focused) -> onNetto7Focus(v, focused));
		brutto7.setOnFocusChangeListener((v, focused) -> onBrutto7Focus(v, focused));
		// Runs after the flag is read, so when the alternative pair is active the labels set above
		// are replaced, and the percents match the labels.
		applyRates();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.ust_menue, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The history load and save items move only the history text through Prefs under Historie;
		// the sums go with neither. The swap item flips the pair, relabels and recalculates both
		// rows. Unhandled ids go to the superclass, and handled ones return true.
		switch (item.getItemId()) {
			case R.id.laden:
				history.setText(Prefs.get("Historie"));
				break;
			case R.id.loeschen:
				history.setText("");
				sumNetto = 0;
				sumBrutto = 0;
				sumTax7 = 0;
				sumTax19 = 0;
				netto19.setText("");
				netto7.setText("");
				tax7View.setText("");
				tax19View.setText("");
				brutto19.setText("");
				brutto7.setText("");
				break;
			case R.id.prozentsaetze:
				openSettings();
				break;
			case R.id.rechnen:
				recalculate();
				break;
			case R.id.speichern:
				Prefs.put("Historie", history.getText().toString());
				break;
			case R.id.summieren:
				showSummary();
				break;
			case R.id.tauschen:
				useAltRates = !useAltRates;
				applyRates();
				recalculateBoth();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
