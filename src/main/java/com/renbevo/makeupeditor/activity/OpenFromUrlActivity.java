/*
 * Shows the activity_open_from_url layout; the activity itself adds no handlers or state.
 */
package com.renbevo.makeupeditor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ultimate.blender.photo.R;

public class OpenFromUrlActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_from_url);
	}

}
