/*
 * Adapts an array of font names for a spinner. It renders positions 0 to 3 in Android's built-in
 * DEFAULT, MONOSPACE, SANS_SERIF and SERIF typefaces and every later position in DEFAULT, for both
 * the closed view and the dropdown rows. A constructor flag can turn this styling off entirely.
 */
package com.renbevo.makeupeditor.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class FontArrayAdapter extends ArrayAdapter<String> {
	private boolean typefaceEnabled = true;
	
	private Typeface[] typefaces = new Typeface[] {
		Typeface.DEFAULT,
		Typeface.MONOSPACE,
		Typeface.SANS_SERIF,
		Typeface.SERIF
	};

	public FontArrayAdapter(Context context, int textViewResourceId, String[] list, boolean hasAssetsFonts) {
		super(context, textViewResourceId, list);

		// When false, rows keep whatever typeface their layout gives them.
		typefaceEnabled = hasAssetsFonts;
	}

	// Only the first four entries are the built-in typefaces
	private void applyTypeface(TextView view, int position) {
		try {
			if (typefaceEnabled) {
				// Later positions are set back to DEFAULT so that a recycled row does not keep a
				// built-in typeface from an earlier position.
				if (position < 4)
					view.setTypeface(typefaces[position]);
				else
					view.setTypeface(Typeface.DEFAULT);
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View result = super.getDropDownView(position, convertView, parent);
		// The item resource must produce a TextView, or this cast throws ClassCastException.
		TextView textView = (TextView) result;

		applyTypeface(textView, position);

		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = super.getView(position, convertView, parent);
		TextView textView = (TextView) result;

		applyTypeface(textView, position);

		return result;
	}
}
