package com.renbevo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * A blend screen: its Add button picks a picture from the gallery, and its result goes on to
 * ShareActivity.
 */
public abstract class PickPictureActivity extends Activity {

    private static final int PICK_PICTURE = 1;

    public void onAddClicked(View v) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(Intent.createChooser(pick, "Select Picture"), PICK_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                onPicturePicked(BitmapFactory.decodeStream(in));
            } catch (IOException error) {
                Log.e(getLocalClassName(), "pick", error);
            }
        }
    }

    protected abstract void onPicturePicked(Bitmap picture);

    /** Leaves the picture in BitmapHolder and opens ShareActivity on it. */
    protected void openShare(Bitmap picture) {
        BitmapHolder.bitmap = picture;
        startActivity(new Intent(this, ShareActivity.class));
    }
}
