/*
 * Shows the picture the launcher left behind and, once a second picture has been picked, shows a
 * blended copy that is rebuilt whenever a pick arrives or the strength bar moves. The launcher's
 * picture is never drawn on: each blend starts from a fresh copy of it, so moving the bar back
 * lowers the effect instead of stacking it. Until a pick, blended is that same picture, so saving
 * shares it unchanged.
 */
package com.renbevo.photoblender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.renbevo.MainActivity;
import com.renbevo.PickPictureActivity;
import com.ultimate.blender.photo.R;

/**
 * The exposure blend: a second picture, stretched over the launcher's picture, is laid on it in
 * a screen blend as strongly as the strength bar sets.
 */
public class ExposureBlendActivity extends PickPictureActivity implements SeekBar.OnSeekBarChangeListener {

    private ImageView pictureView;
    private SeekBar strengthBar;
    private Bitmap picture;
    private Bitmap second;
    private Bitmap blended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposure_blend);
        pictureView = (ImageView) findViewById(R.id.picture);
        strengthBar = (SeekBar) findViewById(R.id.strength);
        strengthBar.setOnSeekBarChangeListener(this);
        // The launcher leaves its picture in MainActivity.selectedBitmap.
        picture = blended = MainActivity.selectedBitmap;
        pictureView.setImageBitmap(picture);
    }

    @Override
    protected void onPicturePicked(Bitmap picked) {
        second = picked;
        blend();
    }

    /** Screen blend at the bar's strength: picture + strength × second × (1 − picture). */
    private void blend() {
        // A mutable copy is needed because a Canvas can only draw into a mutable bitmap.
        blended = picture.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        // Multiplying before dividing keeps the fraction: progress 50 of max 100 gives 255 * 50 /
        // 100 = 127, where 50 / 100 first would give 0.
        paint.setAlpha(255 * strengthBar.getProgress() / strengthBar.getMax());
        // The null source rectangle takes all of second and stretches it to blended's size,
        // ignoring its aspect; the filter flag smooths that scaling.
        new Canvas(blended).drawBitmap(second, null, new Rect(0, 0, blended.getWidth(), blended.getHeight()), paint);
        pictureView.setImageBitmap(blended);
    }

    public void onSaveClicked(View v) {
        openShare(blended);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moves made before any pick only change the bar.
        if (second != null) blend();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
