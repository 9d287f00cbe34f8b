package com.renbevo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.renbevo.core.utils.BitmapUtils;
import com.ultimate.blender.photo.R;

/**
 * The background blend: picked pictures are laid as layers over the launcher's picture. Each
 * layer is a RelativeLayout moved by ImageTouchListener; child 0 holds the layer's own bitmap
 * (hidden) and child 1 shows it, faded at the edges by the blend value in its content
 * description.
 */
public class BlendActivity extends PickPictureActivity implements SeekBar.OnSeekBarChangeListener {

    /** Progress is max − alpha of the selected layer. */
    public static SeekBar alphaSeekBar;
    /** How far the selected layer's edges fade into the picture below; 0 is hard edges. */
    public static SeekBar blendSeekBar;
    public static ImageView selectedImageView;
    /** The selected layer's own bitmap, which the blend is worked from. */
    public static Bitmap backgroundBitmap;

    private RelativeLayout canvasView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);
        canvasView = (RelativeLayout) findViewById(R.id.canvas);
        // The launcher leaves its picture in MainActivity.selectedBitmap.
        ((ImageView) findViewById(R.id.picture)).setImageBitmap(MainActivity.selectedBitmap);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha);
        blendSeekBar = (SeekBar) findViewById(R.id.blend);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        blendSeekBar.setOnSeekBarChangeListener(this);
        selectedImageView = null;
    }

    /** Adds the picture, fitted within half the canvas, as the selected layer in its middle. */
    @Override
    protected void onPicturePicked(Bitmap picked) {
        Rect fit = BitmapUtils.getFitRect(picked, 0, 0, canvasView.getWidth() / 2, canvasView.getHeight() / 2, false);
        Bitmap bitmap = Bitmap.createScaledBitmap(picked, fit.width(), fit.height(), true);
        RelativeLayout layer = new RelativeLayout(this);
        ImageView back = new ImageView(this);
        back.setImageBitmap(bitmap);
        back.setVisibility(View.INVISIBLE);
        ImageView shown = new ImageView(this);
        shown.setImageBitmap(bitmap);
        shown.setContentDescription("0");
        for (ImageView view : new ImageView[]{back, shown}) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            layer.addView(view, new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        canvasView.addView(layer, params);
        layer.setOnTouchListener(new ImageTouchListener());
        selectedImageView = shown;
        backgroundBitmap = bitmap;
        alphaSeekBar.setProgress(0);
        blendSeekBar.setProgress(0);
    }

    public void onSaveClicked(View v) {
        Bitmap bitmap = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(bitmap));
        openShare(bitmap);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (selectedImageView == null) return;
        if (seekBar == alphaSeekBar) {
            selectedImageView.setImageAlpha(seekBar.getMax() - progress);
        } else if (!String.valueOf(progress).equals(selectedImageView.getContentDescription())) {
            // ImageTouchListener sets the bar to the touched layer's own value, which is kept.
            selectedImageView.setContentDescription(String.valueOf(progress));
            selectedImageView.setImageBitmap(fadeEdges(backgroundBitmap, progress * 0.5f / seekBar.getMax()));
        }
    }

    /**
     * Returns a copy whose alpha rises linearly from the edges over the given share of the
     * shorter side, so that 0.5 fades all the way to the middle and 0 keeps the edges hard.
     */
    private static Bitmap fadeEdges(Bitmap bitmap, float share) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float fade = share * Math.min(w, h);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int edge = Math.min(Math.min(x, w - 1 - x), Math.min(y, h - 1 - y));
                if (edge < fade) {
                    int i = y * w + x;
                    int alpha = (int) (Color.alpha(pixels[i]) * edge / fade);
                    pixels[i] = (pixels[i] & 0xffffff) | (alpha << 24);
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
