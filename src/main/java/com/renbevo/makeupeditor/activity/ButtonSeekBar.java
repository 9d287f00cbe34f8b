/*
 * Builds a horizontal row with a seek bar followed by a minus and a plus button, and lets the
 * buttons nudge the bar's progress. Each button reads the bar's live progress, adds or subtracts
 * its own step, and then adjusts both step fields. When the range is above 20, repeated presses in
 * one direction grow that step up to 5, and the opposite step goes back to 1. Range, progress and
 * listener calls all pass straight through to the inner SeekBar.
 */
package com.renbevo.makeupeditor.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ButtonSeekBar extends LinearLayout {

    private SeekBar seekBar;
    private Button minusButton;
    private Button plusButton;
    /**
     * Step sizes start at 1 and are changed only by the click listeners below.
     */
    private int incrementStep = 1;
    private int decrementStep = 1;
    /**
     * Holds the last progress set through setProgress or read by a button press.
     */
    private int currentProgress = 0;

    public ButtonSeekBar(Context context) {
        this(context, null);
    }

    public ButtonSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 32 dp converted to pixels for the screen density; at density 2.0 this gives 64 px square
        // buttons.
        int buttonSize = (int)(dpToPx(32));

        seekBar = new SeekBar(context);
        seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#656666"), PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            seekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        // Width comes from the weights: the bar takes 0.92 of the spare width and each button
        // 0.04.
        LayoutParams seekParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.92f);
        addView(seekBar, seekParams);


        minusButton = new Button(context);
        LayoutParams buttonParams = new LayoutParams(buttonSize, buttonSize, 0.04f);
        addView(minusButton, buttonParams);
        minusButton.setText("-");
        minusButton.setPadding(0, 0, 0, 0);
        minusButton.setBackgroundColor(Color.TRANSPARENT);

        plusButton = new Button(context);
        buttonParams = new LayoutParams(buttonSize, buttonSize, 0.04f);
        addView(plusButton, buttonParams);
        plusButton.setText("+");
        plusButton.setPadding(0, 0, 0, 0);
        plusButton.setBackgroundColor(Color.TRANSPARENT);

        // The default range is 0 to 100, which is above 20, so the steps grow unless a caller sets
        // a smaller max.
        seekBar.setMax(100);


        plusButton.setOnClickListener(new IncrementClickListener());
        minusButton.setOnClickListener(new DecrementClickListener());
    }

    private float dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public void setPostfixText(String text) {
    }

    public int getMax() {
        return seekBar.getMax();
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * SeekBar clamps the value into 0..max, but currentProgress keeps the value exactly as passed.
     */
    public void setProgress(int progress) {
        currentProgress = progress;
        seekBar.setProgress(progress);
    }


    // On long ranges the step grows (up to 5) with repeated presses in the same direction
    class IncrementClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Reading the bar instead of the field means a drag made since the last press is taken
            // into account.
            currentProgress = seekBar.getProgress();
            // From 50 with max 100, five presses give 51, 53, 56, 60 and 65; after that each press
            // adds 5. The bar stops at max.
            seekBar.setProgress(currentProgress + incrementStep);


            int max = seekBar.getMax();
            if (max > 20) {
                if (incrementStep < 5)
                    incrementStep++;
                // Pressing plus resets the minus step, so changing direction always starts again
                // at 1.
                decrementStep = 1;
            } else {
                // Short ranges always move by 1.
                incrementStep = 1;
                decrementStep = 1;
            }

        }
    }

    /**
     * Mirrors the plus button: it subtracts decrementStep, grows it up to 5 when max is above 20,
     * and resets incrementStep.
     */
    class DecrementClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            currentProgress = seekBar.getProgress();
            // A result below 0 is clamped to 0 by the SeekBar.
            seekBar.setProgress(currentProgress - decrementStep);


            int max = seekBar.getMax();
            if (max > 20) {
                if (decrementStep < 5)
                    decrementStep++;
                incrementStep = 1;
            } else {
                incrementStep = 1;
                decrementStep = 1;
            }
        }

    }

}
