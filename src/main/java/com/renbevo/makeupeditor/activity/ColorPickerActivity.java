/*
 * Runs a dialog-like screen, pinned to the bottom centre, that holds a ColorPickerView. It starts
 * from the caller's "COLOR" extra. Confirming returns RESULT_OK with the picked color under
 * "COLOR" and "PIPETTE" set to "NO". Cancelling returns RESULT_CANCELED with no data. The preset
 * handlers move the picker to white, to black, or to the color of the tapped view.
 */
package com.renbevo.makeupeditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevo.makeupeditor.colorpicker2.ColorPickerView;
import com.ultimate.blender.photo.R;

public class ColorPickerActivity extends AppCompatActivity {

	public Button confirmButton;
	ColorPickerView colorPickerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_color_picker);
		   
		   Window window = getWindow();
		   android.view.WindowManager.LayoutParams wlp = window.getAttributes();

		   // The window wraps its content and sits at the bottom centre; with BOTTOM gravity, y is
		   // an offset up from the bottom edge, in pixels.
		   wlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
		   wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		   wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		   wlp.y = 140;
		   window.setAttributes(wlp);
		   confirmButton = (Button) findViewById(R.id.button1);
		   colorPickerView = (ColorPickerView) findViewById(R.id.colorPicker);
		   // Starts at the caller's "COLOR" extra, or at opaque red (ARGB) when none is given.
		   colorPickerView.setColor(getIntent().getIntExtra("COLOR", Color.RED));
		   confirmButton.setOnClickListener(new ReturnColorListener());
	}

	public void onOkClicked(View sender) {
	}

	public void onWhiteClicked(View sender) {
		pickColor(Color.WHITE, true);
	}

	public void onBlackClicked(View sender) {
		pickColor(Color.BLACK, true);
	}

	public void onColorClicked(View sender) {
		// The tapped view's background must be a ColorDrawable, or this cast throws
		// ClassCastException.
		int color = ((ColorDrawable) sender.getBackground()).getColor();

		pickColor(color, true);
	}

	public void onCancelClicked(View sender) {
		setResult(RESULT_CANCELED);

		finish();
	}

	/**
	 * Moves the picker to the given color through setCurrentColor.
	 */
	private void pickColor(int color, boolean useHsv) {
		colorPickerView.setCurrentColor(color);
	}
	
	class  ReturnColorListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 // The result carries the picker's color at the moment of the tap; finish then returns
			 // control to the caller.
			 Intent intent = new Intent();
	            intent.putExtra("PIPETTE", "NO");
	            intent.putExtra("COLOR", colorPickerView.getColor());
	            setResult(RESULT_OK, intent);
	            finish();
			
		}
		
	}
}
