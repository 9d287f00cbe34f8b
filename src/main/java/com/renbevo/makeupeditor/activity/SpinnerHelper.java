/*
 * Fills a Spinner through FontArrayAdapter with the platform spinner layouts and selects the given
 * position.
 */
package com.renbevo.makeupeditor.activity;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SpinnerHelper {
	public static void setupSpinner(Context aContext, Spinner aSpinner,
			int aPos, String[] aStrings, boolean aShowFonts) {
		ArrayAdapter<String> adapter = new FontArrayAdapter(aContext,
				android.R.layout.simple_spinner_item, aStrings, aShowFonts);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aSpinner.setAdapter(adapter);
		// The selection is set after the adapter, since aPos indexes aStrings.
		aSpinner.setSelection(aPos);
	}
}
