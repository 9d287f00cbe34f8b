/*
 * Serves as the entry screen where the user chooses a photo to edit. The button checks
 * read-storage permission and opens the gallery, or asks for the permission first and opens the
 * gallery once it is granted. On a successful result the image is decoded into
 * EditorGlobals.sourceBitmap and resultBitmap, undo and redo are cleared, MainActivity starts, and
 * this activity finishes. Request code 1 is the gallery, 2 is the camera (its file path kept in
 * EditorGlobals.cameraFilePath), 15 returns an "ACTION" choice, and permissionRequestCode handles
 * the permission answer.
 */
package com.renbevo.makeupeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.FileStorage;
import com.ultimate.blender.photo.R;

import java.io.File;
import java.io.IOException;

public class ColorSelectIamgeActivity extends Activity {
    private Button selectButton;

    /**
     * Must match the check in onRequestPermissionsResult, or a granted permission will not open
     * the gallery.
     */
    private int permissionRequestCode = 23;

    /**
     * Returns the shared source bitmap. When there is none and MainActivity.useDefaultImage is
     * set, it creates a blank white 800x600 bitmap, stores a mutable copy as backupBitmap, and
     * installs it; otherwise the result may be null.
     */
    private Bitmap getOrCreateSourceBitmap() {
        Bitmap result = EditorGlobals.sourceBitmap;

        if (result == null && MainActivity.useDefaultImage) {
            result = BitmapUtils.createBitmap(800, 600, Color.WHITE, false);
            EditorGlobals.backupBitmap = result.copy(result.getConfig(), true);
            setSourceBitmap(result);

        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_select_iamge);
        // Colouring the status bar needs API 21 and the flag that lets the window draw system bar
        // backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        selectButton =       (Button) findViewById(R.id.btn_selectimage);
        selectButton.setOnClickListener(new SelectButtonListener());
    }

    class SelectButtonListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view) {
            // With the permission already granted the gallery opens at once; otherwise the answer
            // comes back in onRequestPermissionsResult.
            if (hasStoragePermission())
            {

                openGallery();

            }
            else
            {
                requestStoragePermission();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("requestCode:", "" + requestCode);
        Log.e("resultCode:", "" + resultCode);
        // A gallery result with data is handled wholly in this block, which always returns.
        // Because requestCode is 1 here, the test against 15 holds and the uri comes from
        // data.getData(). resultCode is not checked on this path.
        if(requestCode == 1 && data != null){
            Log.e("Camera......null","" + (data != null));
            if (requestCode != 15) {
                Log.e("4444444", "................." + null);
                Uri uri;
                if (requestCode == 1) {
                    Log.e("5555555", ".................");
                    uri = data.getData();
                } else if (requestCode == 2) {
                    Log.e("6666666", ".................");
                    uri = Uri.parse(EditorGlobals.cameraFilePath);
                } else {
                    uri = null;
                }
                if (uri != null) {
                    Log.e("0000", "................." + uri  + "...." + getPathFromUri(uri));
                    // Only when loadImage succeeds are the globals updated and the editor opened;
                    // otherwise the method just returns.
                    if (loadImage(uri)) {

                        Log.e(">>>>>>>>>>>>>>>>>>>>", "<<<<<<<<<<<<<<<<<");
                        Log.e("999999999", ".................");

                        EditorGlobals.pickedUri = uri;

                        try {
                            // Each getBitmap call decodes the image anew, so source and result
                            // become separate bitmaps of the same picture and replace what
                            // loadImage installed.
                            EditorGlobals.sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            EditorGlobals.resultBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Log.e("Globals.srcImg", "" + EditorGlobals.sourceBitmap.toString());
                        Log.e("Globals.dstImg",""+ EditorGlobals.resultBitmap.toString());


                        EditorGlobals.pickedUri = uri;
                        EditorGlobals.imageUri = uri;
                        FileStorage.deleteFile(EditorGlobals.imageUri);
                        // Finishing after startActivity takes this screen off the back stack.
                        Intent intent = new Intent(this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    return;
                }
                Log.e("7777777777", ".................");
            } else if (data != null) {
                int action = data.getIntExtra("ACTION", 0);

                if (action == 1) {
                    openGallery();
                } else if (action == 2) {
                    startCamera(2);
                }
            }
            return;
        }


        // A cancelled camera capture is only logged.
        if (requestCode == 2 &&
                resultCode == RESULT_CANCELED) {
            Log.e("Camera......null","" + (data != null));
        }
        if (resultCode ==  Activity.RESULT_OK){
            // Request 15 returns an "ACTION" extra: 1 opens the gallery and 2 starts the camera;
            // any other value does nothing.
            if (requestCode == 15){
                if (data != null) {
                    int action = data.getIntExtra("ACTION", 0);

                    if (action == 1) {
                        openGallery();
                    } else if (action == 2) {
                        startCamera(2);
                    }
                }
            } else {
                // Request 1 returns here, so a gallery result without data ends with no action,
                // and the code below runs for the camera (2) and any other code.
                if (requestCode == 1 && requestCode != 2) {
                    return;
                }
                Uri uri = null;


                Log.e("4444444", "................." + null);
                if (requestCode == 1){
                    Log.e("5555555", ".................");
                    uri = data.getData();
                }
                else if (requestCode == 2){
                    Log.e("6666666", ".................");
                    try{
                        // The camera path was stored with a "file:" prefix, so it parses straight
                        // into a file uri. A null path makes Uri.parse throw, and uri stays null.
                        uri = android.net.Uri.parse(EditorGlobals.cameraFilePath);
                    }
                    catch (Exception e){
                        Log.e("Errorrrr",""+(EditorGlobals.cameraFilePath == null));
                    }
                }
                if (uri != null){
                    Log.e("7777777777", ".................");
                }

                Log.e("0000", "................." + uri  + "...." + getPathFromUri(uri));
                if (loadImage(uri)) {

                    Log.e(">>>>>>>>>>>>>>>>>>>>", "<<<<<<<<<<<<<<<<<");
                    Log.e("999999999", ".................");

                    EditorGlobals.pickedUri = uri;

                    try {
                        // Both decodes share one try, so if the first fails the second is skipped.
                        EditorGlobals.sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        EditorGlobals.resultBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        Log.e("Globals.srcImg", "" + EditorGlobals.sourceBitmap.toString());
                        Log.e("Globals.dstImg",""+ EditorGlobals.resultBitmap.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    EditorGlobals.pickedUri = uri;
                    EditorGlobals.imageUri = uri;
                    FileStorage.deleteFile(EditorGlobals.imageUri);
                    Intent intent = new Intent(this,MainActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        }
    }

    private void openGallery() {

        startGalleryPick(1);
    }

    /**
     * Launches the capture only when some app can handle ACTION_IMAGE_CAPTURE and a temporary JPEG
     * file was created. The file's path is saved before launch so onActivityResult can rebuild the
     * uri, because the camera writes to EXTRA_OUTPUT.
     */
    private void startCamera(int requestCode) {
        Intent capturePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (capturePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FileStorage.createTempOutputFile(Bitmap.CompressFormat.JPEG);
                EditorGlobals.cameraFilePath = "file:" + photoFile.getAbsolutePath();
            } catch (IOException ignored) {
            }

            if (photoFile != null) {
                capturePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));

                startActivityForResult(capturePictureIntent, requestCode);
            }
        }
    }
    /**
     * True only when READ_EXTERNAL_STORAGE is granted.
     */
    private boolean hasStoragePermission() {
        return ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either branch asks for READ_EXTERNAL_STORAGE with permissionRequestCode, and the answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(ColorSelectIamgeActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {

            ActivityCompat.requestPermissions(ColorSelectIamgeActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode != permissionRequestCode) {
            return;
        }

        // An empty grantResults means the request was interrupted, which is treated like a denial
        // and shown as a toast.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
        } else {
            openGallery();
        }
    }

    private void startGalleryPick(int requestCode) {
        Intent galleryPickIntent =  new Intent(Intent.ACTION_PICK);

        galleryPickIntent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(galleryPickIntent, requestCode);
    }
    /**
     * Returns the MediaStore DATA column of the first row for the uri, or null when no provider
     * answers for it (as for the camera's file uri), or it lacks the column or has no row.
     */
    public String getPathFromUri(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery hands the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) return null;
        return cursor.getString(column_index);
    }
    /**
     * Decodes the uri first and changes nothing if that gives null. Otherwise it recycles the
     * current source, clears MainActivity's undo and redo flags, installs the new bitmap as
     * source, and sets resultBitmap to whatever recycleBitmap returns. Any exception gives false.
     */
    private boolean loadImage(Uri uri) {
        Bitmap bitmap = null;

        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            if (bitmap == null)
                return false;

            // The bitmap to recycle comes from getOrCreateSourceBitmap, which builds the blank
            // default first when there is no source and useDefaultImage is set.
            BitmapUtils.recycleBitmap(getOrCreateSourceBitmap());

            MainActivity.canUndo = false;
            MainActivity.canRedo = false;


            setSourceBitmap(bitmap);
            EditorGlobals.resultBitmap = BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void setSourceBitmap(Bitmap bitmap) {
        EditorGlobals.sourceBitmap = bitmap;
    }
}
