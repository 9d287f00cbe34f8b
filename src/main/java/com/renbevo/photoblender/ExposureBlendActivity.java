package com.renbevo.photoblender;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.renbevo.BitmapHolder;
import com.renbevo.ShareActivity;
import com.ultimate.blender.photo.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The exposure blend: a second picture, stretched over the launcher's picture, is laid on it in
 * a screen blend as strongly as the strength bar sets.
 */
public class ExposureBlendActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    private static final int PICK_SECOND = 1;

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
        // The launcher leaves its picture in MainActivity.selectedBitmap, which joins the build
        // with the editor; until then the picture is handed over in BitmapHolder.
        picture = blended = BitmapHolder.bitmap;
        pictureView.setImageBitmap(picture);
    }

    public void onAddClicked(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_SECOND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_SECOND && resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                second = BitmapFactory.decodeStream(in);
                blend();
            } catch (IOException error) {
                Log.e("ExposureBlendActivity", "pick", error);
            }
        }
    }

    /** Screen blend at the bar's strength: picture + strength × second × (1 − picture). */
    private void blend() {
        blended = picture.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        paint.setAlpha(255 * strengthBar.getProgress() / strengthBar.getMax());
        new Canvas(blended).drawBitmap(second, null, new Rect(0, 0, blended.getWidth(), blended.getHeight()), paint);
        pictureView.setImageBitmap(blended);
    }

    public void onSaveClicked(View v) {
        BitmapHolder.bitmap = blended;
        startActivity(new Intent(this, ShareActivity.class));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (second != null) blend();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
