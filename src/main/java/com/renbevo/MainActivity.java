/*
 * Serves as the start screen: three buttons pick a picture and, after an interstitial ad, open one
 * of three editor screens. Picker results come back through onActivityResult: request codes 5 and
 * 2 decode the chosen picture into the static selectedBitmap and selectedUri, and code 1 loads it
 * into EditorGlobals' source and result bitmaps. Each of these paths sets one pending flag and
 * calls showInterstitialThen, whose ad-closed callback starts the matching activity and clears
 * that flag. onCreate initializes AdManager and asks for external storage write access, which the
 * gallery listeners check again before opening a picker.
 */
package com.renbevo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renbevo.makeupeditor.activity.EditorGlobals;
import com.renbevo.photoblender.ExposureBlendActivity;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.FileStorage;
import com.ultimate.blender.photo.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

    /**
     * Request code for the storage permission; onRequestPermissionsResult ignores answers carrying
     * any other code.
     */
    private int permissionRequestCode = 23;
    /**
     * Static, so the decoded picture and its uri are reached through the class rather than passed
     * in the Intent that starts the next screen.
     */
    public static Bitmap selectedBitmap;
    public static Uri selectedUri;
    /**
     * The ad callback checks these in the order exposure, blend, editor and clears and acts on
     * only the first one that is set.
     */
    private boolean pendingExposureBlend = false;
    private boolean pendingBlend = false;
    private boolean pendingEditor = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED enters here, not only RESULT_OK. Code 5
        // comes from the exposure picker. Code 2 comes from the background picker and also from
        // captureImage(2).
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 5) {
                selectedUri = data.getData();
                try {
                    // A failed decode is only logged, and the blend does not start.
                    selectedBitmap = decodePicture(data.getData());
                } catch (IOException error) {
                    error.printStackTrace();
                    selectedBitmap = null;
                }
                // A null decode leaves the flag false, so the ad callback then starts nothing.
                pendingExposureBlend = selectedBitmap != null;
                showInterstitialThen();
            } else if (requestCode == 2) {
                selectedUri = data.getData();
                try {
                    selectedBitmap = decodePicture(data.getData());
                } catch (IOException error) {
                    error.printStackTrace();
                    selectedBitmap = null;
                }
                pendingBlend = selectedBitmap != null;
                showInterstitialThen();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        Log.e("requestCode:", "" + requestCode);
        Log.e("resultCode:", "" + resultCode);

        // Handles the result of openPicker(1). The picked uri goes through loadImageFromUri, and
        // only on success is it decoded twice more into separate source and result bitmaps before
        // the editor is queued.
        if (requestCode == 1 && data != null) {
            if (requestCode != 15) {
                Log.e("4444444", "................." + null);
                Uri imageUri;
                if (requestCode == 1) {
                    Log.e("5555555", ".................");
                    imageUri = data.getData();
                } else if (requestCode == 2) {
                    Log.e("6666666", ".................");
                    imageUri = Uri.parse(EditorGlobals.cameraFilePath);
                } else {
                    imageUri = null;
                }

                if (imageUri != null) {
                    Log.e("0000", "................." + imageUri + "...." + getRealPath(imageUri));

                    if (loadImageFromUri(imageUri)) {
                        Log.e(">>>>>>>>>>>>>>>>>>>>", "<<<<<<<<<<<<<<<<<");
                        Log.e("999999999", ".................");
                        EditorGlobals.pickedUri = imageUri;
                        try {
                            EditorGlobals.sourceBitmap = decodePicture(imageUri);
                        } catch (IOException error) {
                            error.printStackTrace();
                        }
                        try {
                            EditorGlobals.resultBitmap = decodePicture(imageUri);
                        } catch (IOException error) {
                            error.printStackTrace();
                        }
                        Log.e("Globals.srcImg", "" + EditorGlobals.sourceBitmap.toString());
                        Log.e("Globals.dstImg", "" + EditorGlobals.resultBitmap.toString());
                        EditorGlobals.pickedUri = imageUri;
                        EditorGlobals.imageUri = imageUri;
                        // Any exception from deleteFile is printed and ignored, so the editor
                        // still gets queued.
                        try {
                            FileStorage.deleteFile(EditorGlobals.imageUri);
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        pendingEditor = true;
                        showInterstitialThen();
                    }
                    return;
                }
                Log.e("7777777777", ".................");
            } else if (data != null) {
                int action = data.getIntExtra("ACTION", 0);

                if (action == 1)
                    pickImageFromGallery();

                else if (action == 2)
                    captureImage(2);
            }
            // Every code 1 result carrying data returns here, so the RESULT_OK handling below only
            // sees other codes or code 1 without data.
            return;
        }

        if (requestCode == 2 && resultCode == RESULT_CANCELED)
            Log.e("Camera......null", "" + (data != null));

        // For RESULT_OK with any code other than 15, an ACTION extra of 1 opens the gallery and 2
        // opens the camera with request code 2; a missing extra reads as 0 and does nothing.
        if (resultCode == RESULT_OK) {

            if (requestCode != 15) {
                if (data != null) {
                    int action = data.getIntExtra("ACTION", 0);

                    if (action == 1) {
                        pickImageFromGallery();
                    } else if (action == 2) {
                        captureImage(2);
                    }
                }
            } else {
                if (requestCode == 1 && requestCode != 2) {
                    return;
                }
                Uri imageUri;
                Log.e("4444444", "................." + null);
                if (requestCode == 1) {
                    Log.e("5555555", ".................");
                    imageUri = data.getData();
                } else if (requestCode == 2) {
                    Log.e("6666666", ".................");
                    try {
                        imageUri = Uri.parse(EditorGlobals.cameraFilePath);
                    } catch (Exception ex) {
                        Log.e("Errorrrr", "" + (EditorGlobals.cameraFilePath == null));
                        imageUri = null;
                    }
                } else {
                    imageUri = null;
                }

                if (imageUri != null) {
                    Log.e("7777777777", ".................");
                }
                Log.e("0000", "................." + imageUri + "...." + getRealPath(imageUri));

                if (loadImageFromUri(imageUri)) {
                    Log.e(">>>>>>>>>>>>>>>>>>>>", "<<<<<<<<<<<<<<<<<");
                    Log.e("999999999", ".................");
                    EditorGlobals.pickedUri = imageUri;
                    try {
                        EditorGlobals.sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        EditorGlobals.resultBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        Log.e("Globals.srcImg", "" + EditorGlobals.sourceBitmap.toString());
                        Log.e("Globals.dstImg", "" + EditorGlobals.resultBitmap.toString());
                    } catch (IOException error) {
                        error.printStackTrace();
                    }
                    EditorGlobals.pickedUri = imageUri;
                    EditorGlobals.imageUri = imageUri;
                    try {
                        FileStorage.deleteFile(EditorGlobals.imageUri);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    pendingEditor = true;
                    showInterstitialThen();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initializing here starts the first ad load before any picker can return; if no ad has
        // loaded yet, showAd simply runs the callback.
        AdManager.getInstance().initialize(this);

        // ask for the storage permission
        requestStoragePermission();

        ImageView exposureBlendBtn = (ImageView) findViewById(R.id.btn_sexposureblend);
        ImageView backgroundBlendBtn = (ImageView) findViewById(R.id.btn_backgroundblend);
        ImageView colorBlendBtn = (ImageView) findViewById(R.id.btn_colorblend);

        // The exposure button picks with code 5, the background button with code 2, and the color
        // button waits and then picks with code 1.
        exposureBlendBtn.setOnClickListener(new ExposureGalleryClickListener());
        colorBlendBtn.setOnClickListener(new ColorBlendClickListener());
        backgroundBlendBtn.setOnClickListener(new GalleryClickListener());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != permissionRequestCode) return;

        // An empty grantResults array means the request was interrupted, and it is treated like a
        // denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
        }
    }

    private void startExposureBlend() {
        startActivity(new Intent(this, ExposureBlendActivity.class));
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in onRequestPermissionsResult with permissionRequestCode.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
        }
    }

    /**
     * The callback runs after the ad closes, or at once when no ad is loaded, so the next screen
     * opens in both cases.
     */
    private void showInterstitialThen() {
        AdManager.getInstance().showAd(new AdManager.AdClosedListener() {
            @Override
            public void onAdClosed() {
                if (pendingExposureBlend) {
                    pendingExposureBlend = false;
                    startExposureBlend();
                } else if (pendingBlend) {
                    pendingBlend = false;
                    startBlendActivity();
                } else if (pendingEditor) {
                    pendingEditor = false;
                    startEditorActivity();
                }
            }
        });
    }

    private Bitmap loadSourceBitmap() {
        Bitmap sourceBitmap = EditorGlobals.sourceBitmap;
        // A blank 800 by 600 white bitmap is made only when no source exists and the editor's
        // useDefaultImage flag is set; otherwise null may be returned.
        if (sourceBitmap == null && com.renbevo.makeupeditor.activity.MainActivity.useDefaultImage) {
            // no source image yet, so create a blank default one
            sourceBitmap = BitmapUtils.createBitmap(800, 600, Color.WHITE, false);
            // copy with true makes a mutable duplicate kept as the backup, apart from the source
            // that is set next.
            EditorGlobals.backupBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            setSourceBitmap(sourceBitmap);
        }

        return sourceBitmap;
    }

    private void startBlendActivity() {
        startActivity(new Intent(this, BlendActivity.class));
    }

    private void startEditorActivity() {
        startActivity(new Intent(this, com.renbevo.makeupeditor.activity.MainActivity.class));
    }

    class GalleryClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (hasStoragePermission()) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 2 routes the result to the background-blend branch of
                // onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
            } else {
                requestStoragePermission();
            }
        }
    }


    class ExposureGalleryClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (hasStoragePermission()) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 5 routes the result to the exposure-blend branch of
                // onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 5);
            } else {
                requestStoragePermission();
            }
        }
    }

    class PickAfterDelayRunnable implements Runnable {
        @Override
        public void run() {
            if (hasStoragePermission()) {
                pickImageFromGallery();
            } else {
                requestStoragePermission();
            }
        }
    }

    class ColorBlendClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Handler() binds to the looper of the calling thread, here the UI thread; after 1000
            // ms the runnable checks the permission and opens the code 1 picker.
            new Handler().postDelayed(new PickAfterDelayRunnable(), 1000);
        }
    }

    private void pickImageFromGallery() {
        // Request code 1 sends the result to the editor-loading branch of onActivityResult.
        openPicker(1);
    }

    private void openPicker(int code) {
        Intent intentPick = new Intent(Intent.ACTION_PICK);

        // Points the pick intent at the path of the public Pictures directory, limited to image
        // types.
        intentPick.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");

        startActivityForResult(intentPick, code);
    }

    private void captureImage(int code) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {

            File cameraFile = null;

            try {
                // The path is stored with a file: prefix so that Uri.parse later gives a file uri.
                // On IOException cameraFile stays null and the camera is not started.
                cameraFile = FileStorage.createTempOutputFile(Bitmap.CompressFormat.JPEG);
                EditorGlobals.cameraFilePath = "file:" + cameraFile.getAbsolutePath();
            } catch (IOException error) {
            }

            if (cameraFile != null) {
                // EXTRA_OUTPUT makes the camera write to this file, so code 2 handling reads the
                // picture from EditorGlobals.cameraFilePath rather than from the returned data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, code);
            }
        }
    }

    /**
     * Reads the DATA column of the first row, or null when the provider gives no cursor, lacks the
     * column or has no row. managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getRealPath(Uri uri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) return null;

        return cursor.getString(column_index);
    }


    /**
     * Decodes first, so a null or failing decode returns false before any existing bitmap is
     * touched. On success it recycles the old source, or the blank default that loadSourceBitmap
     * may create, clears undo and redo, sets the new source and replaces the result bitmap with
     * recycleBitmap's return value.
     */
    private boolean loadImageFromUri(Uri imageUri) {
        try {

            Bitmap pick = decodePicture(imageUri);

            if (pick == null)
                return false;

            // recycle old working images in order to free memory
            BitmapUtils.recycleBitmap(loadSourceBitmap());
            com.renbevo.makeupeditor.activity.MainActivity.canUndo = false;
            com.renbevo.makeupeditor.activity.MainActivity.canRedo = false;

            setSourceBitmap(pick);
            EditorGlobals.resultBitmap = BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);

        } catch (Exception error) {
            // Any exception in the steps above turns into false; the caller then queues nothing.
            return false;
        }

        return true;
    }

    /** Decodes the picture behind the uri from the stream that its provider opens. */
    private Bitmap decodePicture(Uri uri) throws IOException {
        // try-with-resources closes the stream even when decoding throws; decodeStream gives null
        // for data it cannot decode, and a missing item makes openInputStream throw
        // FileNotFoundException, an IOException.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private void setSourceBitmap(Bitmap bitmap) {
        // Every path that replaces the editor's source bitmap goes through this assignment.
        EditorGlobals.sourceBitmap = bitmap;
    }
}
