/*
 * Settings screen for the four tax rates. It shows the current main and alternative pairs from
 * UstActivity's static strings, and its button hands the edited values to UstActivity.saveRates,
 * which stores and applies them, before closing.
 */
package de.ixledex.ustrechner;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SettingActivity extends android.app.Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		rate7Field = (EditText) findViewById(R.id.eprozent1);
		rate19Field = (EditText) findViewById(R.id.eprozent2);
		rate7AltField = (EditText) findViewById(R.id.eprozent1alt);
		rate19AltField = (EditText) findViewById(R.id.eprozent2alt);
		saveButton = (Button) findViewById(R.id.prozentok);

		rate7Field.setText(UstActivity.rate7);
		rate19Field.setText(UstActivity.rate19);
		rate7AltField.setText(UstActivity.rate7Alt);
		rate19AltField.setText(UstActivity.rate19Alt);

		saveButton.setOnClickListener((v) -> {
			onSaveClicked(v);
		});

	}

	private void onSaveClicked(View v) {
		String rate7 = rate7Field.getText().toString();
		String rate19 = rate19Field.getText().toString();
		String rate7Alt = rate7AltField.getText().toString();
		String rate19Alt = rate19AltField.getText().toString();

		// Saves only when all four fields are non-empty and each pair differs as text; otherwise
		// the click does nothing and the screen stays open. The check compares text, so 7 and 7.0
		// pass as different.
		if (rate7.length() > 0 && rate19.length() > 0 && !rate7.equals(rate19) && rate7Alt.length() > 0 && rate19Alt.length() > 0 && !rate7Alt.equals(rate19Alt)) {
			UstActivity.saveRates(rate7, rate19, rate7Alt, rate19Alt);
			finish();
		}
	}

	EditText rate19Field;
	EditText rate7Field;
	EditText rate19AltField;
	EditText rate7AltField;
	Button saveButton;
}
