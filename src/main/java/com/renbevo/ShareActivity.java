/*
 * Takes the picture that PickPictureActivity.openShare leaves in BitmapHolder before starting this
 * screen. Both buttons go through save, so Share writes the file again before sending it, and
 * nothing is sent when writing fails.
 */
package com.renbevo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renbevo.core.utils.FileStorage;
import com.ultimate.blender.photo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture left in BitmapHolder.bitmap; Save writes it as PNG to the photo folder and
 * Share sends the written file.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.picture)).setImageBitmap(BitmapHolder.bitmap);
    }

    public void onSaveClicked(View v) {
        File file = save();
        // A null file means save has already logged the error and shown its toast.
        if (file != null) Toast.makeText(this, getString(R.string.saved, file.getPath()), Toast.LENGTH_LONG).show();
    }

    public void onShareClicked(View v) {
        File file = save();
        if (file != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            // The written file is handed on as a file URI.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(intent, null));
        }
    }

    /** Writes the picture and tells the media scanner; returns the file, or null on failure. */
    private File save() {
        File file = FileStorage.getOutputFile("", Bitmap.CompressFormat.PNG);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            BitmapHolder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException error) {
            Log.e("ShareActivity", "save", error);
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
        // The scan is requested only after try-with-resources has closed the stream, so the
        // scanner reads the complete file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
