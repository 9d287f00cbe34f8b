/*
 * Hosts a photo editing screen. It loads a picture from the gallery, the camera, a downloaded URL,
 * a shared image intent or the most recent saved files, lets the user choose an effect from
 * grouped toolbar buttons, and runs the pixel work in AsyncTasks. The working picture is
 * EditorGlobals.sourceBitmap, an uncommitted preview is EditorGlobals.resultBitmap, and
 * previousBitmap holds one undo step that canUndo and canRedo swap back and forth. A typical path
 * is applyEffectType, then the parameters screen, then onActivityResult, openEffectEditor and
 * runEffect, with onDoneClicked committing through RenderTask. editState.state decides which
 * buttons show and how each task treats its result, and the constructor resets the static fields.
 */
package com.renbevo.makeupeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevo.AdManager;
import com.renbevo.BitmapHolder;
import com.renbevo.ShareActivity;
import com.renbevo.effects.Effect;
import com.renbevo.effects.Effect.EffectType;
import com.renbevo.effects.FrameEffect;
import com.renbevo.effects.SelectionEffect;
import com.renbevo.effects3.BrushEffect;
import com.renbevo.j.b.layers.ImageLayer;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.j.b.option.TextOption;
import com.renbevo.bubble.TextBubbleShape;
import com.renbevo.bubble.TextEffect;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.FileStorage;
import com.renbevo.makeupeditor.circlebutton.CircularButton;
import com.renbevo.photoblender.jasonads.AdListAdapter;
import com.renbevo.photoblender.jasonads.WallpaperFetchTask;
import com.ultimate.blender.photo.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Keeps both per-instance and static state. In the static parameter-panel arrays, indexes are
 * control slots, not option indexes; the *ParamIndexes arrays translate a control slot into an
 * index in the selected effect's option arrays.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Lowest value of the range bound to each of the four seek bar slots; a bar's progress is the
     * option value minus this minimum, so a range starting at -50 with value 10 shows progress 60,
     * and onOkClicked adds the -50 back to store 10.
     */
    public static int[] seekBarMinValues;
    /**
     * Label text for each seek bar slot, copied from its RangeOption in updateParamControls and
     * shown as label, space, value, then the matching seekBarUnits entry with no space, so label
     * "Size", value 40 and unit "%" read "Size 40%".
     */
    public static String[] seekBarLabels;
    /**
     * Panel of parameter controls; onOkClicked hides it and shows the tool strip again.
     */
    public static RelativeLayout paramsLayout;
    /**
     * Request code that onOkClicked passes straight to onActivityResult, so values confirmed on
     * the in-screen panel follow the same path as values returned by another screen.
     */
    public static int pendingRequestCode;
    public static HorizontalScrollView toolsScroll;
    public static ButtonSeekBar[] seekBars;
    /**
     * Points at the most recently constructed instance, because each constructor call overwrites
     * it.
     */
    public static MainActivity instance;
    public static Spinner[] spinners;
    public static TextView[] seekBarValueViews;
    public static ToolsView toolsView;
    public static String[] seekBarUnits;
    public static CircularButton randomButton;
    /**
     * Its value of 1 serves as the loop step in onOkClicked, as the request code that
     * onActivityResult treats as a color button result, and as the number of text fields.
     */
    public static int unitStep = 1;
    /**
     * Its value of 2 serves as the spinner count, as the request code for palette color results,
     * and as the color slot index that onColorClicked gives the third color control.
     */
    public static int paletteRequestIndex = 2;
    /**
     * Maps each check box slot to an index in the selected effect's checkOptions; onOkClicked and
     * updateParamControls stop at the first -1, so bound slots must come first.
     */
    public static int[] checkBoxParamIndexes;
    public static RelativeLayout backLayout;
    public static RelativeLayout fileOpenLayout;
    public static CircularButton[] colorButtons;
    /**
     * One-step history flags paired with previousBitmap: a commit sets canUndo and clears canRedo,
     * undo and redo swap the two pictures and flip both flags, and loading a new picture clears
     * both.
     */
    public static boolean canRedo;
    public static boolean canUndo;
    public static Canvas drawCanvas;
    public static CheckBox[] checkBoxes;
    /**
     * Color slot waiting for a color picker result, 0 to 4, or -1 when none; onActivityResult
     * checks it against colorButtons.length before using it.
     */
    public static int pickedColorIndex;
    public static ColorPaletteView colorPalette;
    /**
     * Color button slot to colorOptions index, with the same -1 end marker as the check box map.
     */
    public static int[] colorParamIndexes;
    /**
     * Format for the next file written; saveBitmapToUri resets it to FileStorage.defaultFormat
     * after a successful write or a caught Exception, so a JPEG choice made through request code 5
     * normally applies to one save.
     */
    public static Bitmap.CompressFormat compressFormat;
    public static int contrast;
    /**
     * Private copy made by copyEffect; the previous copy is recycled before it is replaced, and
     * onDestroy recycles the last one.
     */
    public static Bitmap clipboardBitmap;
    public static boolean useDefaultImage;
    public static EditText[] textFields;
    /**
     * Picture layer placed over the working picture; releaseInsertedImage recycles its images and
     * sets it to null.
     */
    public static ImageLayer insertedImage;
    /**
     * Effect that tasks apply to the picture; selectedFilter is the separate effect whose options
     * the in-screen parameter controls read and write.
     */
    public static Effect currentFilter;
    public static Effect selectedFilter;
    /**
     * Last parameter string per effect type, so reopening a type restores its settings;
     * saveEffectParams files text, speech bubbles, clip art and shapes under one key per family,
     * and onSaveInstanceState stores the whole map.
     */
    public static HashMap<EffectType, String> effectParams;
    /**
     * Seek bar slot to rangeOptions index, with the same -1 end marker.
     */
    public static int[] seekBarParamIndexes;
    public static boolean adShown;
    /**
     * Set when an overlay object effect starts in startObjectEffect; onDoneClicked clears it
     * together with adShown and adPending.
     */
    public static boolean objectEffectUsed;
    public static boolean adPending;
    /** The editor's button bar and top layout, shown again when the parameters screen closes. */
    public static View controlsView;
    public static View optionsView;
    /** Gesture switches read by ToolsView: text and shapes pinch; slowed fine scaling is off. */
    public static boolean fineScaleEnabled = false;
    public static boolean shapePinchEnabled = true;
    public static boolean textPinchEnabled = true;

    static {
        MainActivity.objectEffectUsed = false;
        MainActivity.adPending = false;
    }

    /**
     * Set by RenderTask and ApplyTask once a result has been committed to the working picture.
     */
    private boolean effectApplied;
    /**
     * Default shared preferences; onCreate stores the flag under key "bool" that several handlers
     * read.
     */
    SharedPreferences prefs;
    /**
     * Slider for rangeOptions[0] of the current filter; the progress it shows is the magnitude of
     * that value, so -30 and 30 both show 30.
     */
    DiscreteSeekBar spacingSeekBar;
    LinearLayout seekBarLayout;
    Dialog progressDialog;
    private Bitmap pickedBitmap;
    /**
     * When true, exportBitmap writes the bitmap without copying it and shareOrSave shows a dialog
     * instead of saving.
     */
    private boolean freeVersion = false;
    private EditSession editState = new EditSession();
    /**
     * Chooses, when request code 5 returns, between saveImage (true) and shareImage (false);
     * shareOrSave stores its argument here.
     */
    private boolean subEffectMode;
    private Bitmap savedBitmap;
    /**
     * Selection effect; while editState reports a selection, the tasks hand the current filter to
     * its applySelection instead of applying the filter to the whole picture.
     */
    private SelectionEffect selectionFilter;
    /**
     * Frame effect used by applyEffectToBitmap and applySelectionEffect only while inInsertMode is
     * true.
     */
    private FrameEffect frameEffect;
    /**
     * Cleared by onMenuSelected unless it was already set and ButtonRandom2 was pressed; it makes
     * the random button visible and routes effects through frameEffect.
     */
    private boolean inInsertMode;
    /**
     * Set by the tasks while they work; runEffect, applyCurrentEffect and onDoneClicked do nothing
     * while it is true.
     */
    private boolean busy;
    /**
     * Tells a task's onPostExecute whether the picture or preview changed and must be redrawn.
     */
    private boolean needsRefresh;
    /**
     * Carried from effect to effect: applyThreshold returns the updated value after a parameter
     * change, and applyEffectType passes it into each new effect with setThreshold; contrast works
     * the same way.
     */
    private int threshold;
    /**
     * Records whether the last parameters screen was opened for subEffect, so the returned
     * parameters in onActivityResult go to the sub effect rather than the brush.
     */
    private boolean applyingSubEffect;
    /**
     * Inner effect of an Effectbrush filter, chosen by the brush's choiceOptions[1];
     * EffectPreviewTask rebuilds it only when that choice names a different type.
     */
    private Effect subEffect;
    /**
     * Last overlay type started by startObjectEffect; pressing ButtonText applies it again.
     */
    private EffectType pendingEffectType;
    private String downloadUrl;
    /**
     * The single undo slot: the picture before the last commit, or after an undo the picture that
     * redo brings back.
     */
    private Bitmap previousBitmap;
    /**
     * One flag per hint, index 0 to 3; true means the hint has not been shown yet.
     */
    private boolean[] shownHints;
    private CircularButton cancelButton;
    private CircularButton doneButton;
    private CircularButton settingsButton;
    private CircularButton collageButton;
    private CircularButton undoButton;
    private CircularButton redoButton;
    private CircularButton zoomInButton;
    private CircularButton zoomOutButton;
    /**
     * Toolbar group now shown, -1 before any choice; saved and restored with the instance state.
     */
    private int buttonId;
    MainActivity self;

    /**
     * Every new instance resets these statics, including currentFilter, insertedImage and
     * effectParams. The statics are shared by all MainActivity instances. The array sizes fix how
     * many controls the parameter panel can bind: 4 seek bars, 5 check boxes, 5 color buttons,
     * paletteRequestIndex spinners and unitStep text fields.
     */
    public MainActivity() {
        MainActivity.compressFormat = FileStorage.defaultFormat;
        this.subEffectMode = true;
        MainActivity.currentFilter = null;
        MainActivity.insertedImage = null;
        this.savedBitmap = null;
        this.selectionFilter = null;
        this.frameEffect = new FrameEffect();
        this.inInsertMode = false;
        this.busy = false;
        this.needsRefresh = false;
        this.threshold = 128;
        MainActivity.contrast = 8;
        this.applyingSubEffect = false;
        this.subEffect = null;
        MainActivity.effectParams = new HashMap<EffectType, String>();
        this.pendingEffectType = EffectType.Text;
        EditorGlobals.imageUri = null;
        EditorGlobals.outputUri = null;
        this.downloadUrl = null;
        MainActivity.useDefaultImage = false;
        EditorGlobals.resultBitmap = null;
        this.previousBitmap = null;
        MainActivity.clipboardBitmap = null;
        this.shownHints = new boolean[4];
        MainActivity.toolsView = null;
        this.cancelButton = null;
        this.doneButton = null;
        this.settingsButton = null;
        this.collageButton = null;
        this.undoButton = null;
        this.redoButton = null;
        this.zoomInButton = null;
        this.zoomOutButton = null;
        MainActivity.canUndo = false;
        MainActivity.canRedo = false;
        this.buttonId = -1;
        this.self = this;
        MainActivity.selectedFilter = null;
        MainActivity.pickedColorIndex = -1;
        MainActivity.instance = this;
        MainActivity.seekBarParamIndexes = new int[4];
        MainActivity.seekBarLabels = new String[4];
        MainActivity.seekBarUnits = new String[4];
        MainActivity.seekBarMinValues = new int[4];
        MainActivity.seekBarValueViews = new TextView[4];
        MainActivity.seekBars = new ButtonSeekBar[4];
        MainActivity.checkBoxParamIndexes = new int[5];
        MainActivity.checkBoxes = new CheckBox[5];
        MainActivity.colorPalette = null;
        MainActivity.colorParamIndexes = new int[5];
        MainActivity.colorButtons = new CircularButton[5];
        int spinnerCount = MainActivity.paletteRequestIndex;
        TextView[] views = new TextView[spinnerCount];
        MainActivity.spinners = new Spinner[spinnerCount];
        MainActivity.textFields = new EditText[MainActivity.unitStep];
        new Canvas();
    }

    /**
     * Opens ShareActivity; ShareTask has already put the picture in BitmapHolder.bitmap before
     * this runs.
     */
    private void openShareScreen() {
        Intent intent = new Intent(MainActivity.this, ShareActivity.class);
        startActivity(intent);
    }

    /**
     * Bound to fileOpenLayout in onCreate; a tap opens the gallery picker with request code 1.
     */
    class FileOpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.e("btn_fileopen","btn_fileopen");
            pickImage();
        }
    }

    /**
     * True picks ApplyTask, which commits the result at once, rather than FileTask-style preview;
     * this happens for new canvas, canvas size, resize and image fill, and never while an inserted
     * picture exists.
     */
    private boolean needsNewCanvas() {
        return MainActivity.currentFilter != null && MainActivity.insertedImage == null && (MainActivity.currentFilter.type == EffectType.FileNew || MainActivity.currentFilter.type == EffectType.CanvasSize || MainActivity.currentFilter.type == EffectType.Resize || MainActivity.currentFilter.type == EffectType.ImageFill);
    }

    /**
     * Wires the side drawer and its grid. The drawer is locked closed so an edge swipe cannot open
     * it, but touching the handle opens it from the right; while it slides, the main content moves
     * left by the drawer width times the slide offset. The grid is filled by WallpaperFetchTask,
     * or hidden when the fetch returns null.
     */
    private void setupNavigation() {
        final DrawerLayout drawer;
        final RelativeLayout mainView;
        ImageView marker;
        final float[] lastTranslate = {0.0f};
        mainView = (RelativeLayout) findViewById(R.id.mainView);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        final GridView adsGrid = (GridView) findViewById(R.id.ads);
        marker = (ImageView) findViewById(R.id.handle);
        marker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                drawer.openDrawer(Gravity.RIGHT);
                return true;
            }
        });

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // A 300 px drawer half open gives 150, so the content moves to -150 and stays
                // level with the drawer's edge.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    mainView.setTranslationX(-moveFactor);
                else {
                    // Older platforms lack setTranslationX, so a zero-length animation that keeps
                    // its end state moves the drawing instead.
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate[0], -moveFactor, 0.0F, 0.0F);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    mainView.startAnimation(anim);
                    lastTranslate[0] = moveFactor;
                }
            }
        };
        drawer.addDrawerListener(drawerToggle);

        final String url = getResources().getString(R.string.url);

        WallpaperFetchTask wallpaperFetch = new WallpaperFetchTask(this, url) {
            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                if (result != null) {
                    adsGrid.setVisibility(View.VISIBLE);
                    AdListAdapter adapter = new AdListAdapter(MainActivity.this, result);
                    adsGrid.setAdapter(adapter);
                } else {
                    adsGrid.setVisibility(View.GONE);
                }
            }
        };
        wallpaperFetch.execute();
    }

    /**
     * Tries the five most recent files from FileStorage.getLatestFile(0 to 4) in order and keeps
     * the first that decodes. A file that exists but does not decode is deleted, and exceptions
     * skip to the next index. If none loads, the URIs are cleared and useDefaultImage is set, so
     * getWorkingBitmap later creates a blank white picture.
     */
    private void openDefaultImage() {
        Log.e("openDefalu","openDefaultImage");
        boolean loaded = false;
        for (int i = 0; !loaded; i++) {
            if (i >= 5 || loaded) {
                break;
            }
            try {
                File file = FileStorage.getLatestFile(i);
                if (file != null) {
                    InputStream input = new FileInputStream(file);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap image = BitmapFactory.decodeStream(input, null, options);
                    input.close();
                    if (image == null) {
                        // Removing the undecodable file keeps it from being tried again next time.
                        file.delete();
                    } else {
                        setCurrentBitmap(image);
                        // A freshly loaded picture starts with no pending preview.
                        EditorGlobals.resultBitmap = null;
                        loaded = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        // getWorkingBitmap is checked too, so a loaded flag with no stored picture still falls
        // through to the default-image path.
        if (loaded && getWorkingBitmap() != null) {
            return;
        }
        EditorGlobals.pickedUri = null;
        EditorGlobals.imageUri = null;
        MainActivity.useDefaultImage = true;
        onLoadFailed();
    }

    /**
     * Gives the current filter the parameter string last saved for its type, so reopening a type
     * keeps the user's previous settings.
     */
    private void restoreEffectParams() {
        if (MainActivity.currentFilter != null) {
            MainActivity.currentFilter.setParameters(MainActivity.effectParams.get(MainActivity.currentFilter.type));
        }
    }

    /**
     * Runs for the random button: the current filter gets random parameters, they are saved to
     * effectParams, and the effect is opened or run at once. Effectbrush is left alone, and
     * nothing happens while a task is busy.
     */
    private void applyCurrentEffect() {
        if (!this.busy) {
            if (MainActivity.currentFilter == null) {
                this.showMessage(this.getResources(), this.getString(R.string.error_select_effect));
            } else if (MainActivity.currentFilter.type != EffectType.Effectbrush) {
                MainActivity.currentFilter.randomize(true);
                this.refreshEffect();
                this.openEffectEditor();
            }
        }
    }

    /**
     * Only saves the current filter's parameters into effectParams; it does not redraw anything.
     */
    private void refreshEffect() {
        saveEffectParams(MainActivity.currentFilter);
    }

    /**
     * Derives the buttons from editState: Done shows for collage, applied effect, applied
     * selection effect, inserted picture and object states; Cancel shows in those plus the two
     * edit states and any selection. Undo and redo are hidden while Cancel shows, so history
     * cannot be stepped past pending work; for example EFFECT_APPLIED with canUndo set shows Done
     * and Cancel but no Undo. Settings needs a current filter with options, and zoom is hidden in
     * collage mode.
     */
    private void updateButtonVisibility() {
        boolean showDone = (this.editState.state == EditMode.COLLAGE) || (this.editState.state == EditMode.EFFECT_APPLIED) || (this.editState.state == EditMode.EFFECT_APPLIED_SELECTION) || (this.editState.state == EditMode.INSERTED_IMAGE) || (this.editState.state == EditMode.OBJECT);

        boolean showCancel = showDone || (this.editState.state == EditMode.EDIT_IMAGE) || (this.editState.state == EditMode.EDIT_INSERTED_IMAGE) || this.editState.isSelected();
        boolean showSettings = (MainActivity.currentFilter != null) && MainActivity.currentFilter.hasOptions();

        MainActivity.this.cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        MainActivity.this.doneButton.setVisibility(showDone ? View.VISIBLE : View.GONE);
        MainActivity.this.settingsButton.setVisibility(showSettings ? View.VISIBLE : View.GONE);
        MainActivity.this.collageButton.setVisibility((this.editState.state == EditMode.COLLAGE) ? View.VISIBLE : View.GONE);

        if (showCancel) {
            MainActivity.this.undoButton.setVisibility(View.GONE);
            MainActivity.this.redoButton.setVisibility(View.GONE);
        } else {
            MainActivity.this.undoButton.setVisibility(MainActivity.canUndo ? View.VISIBLE : View.GONE);
            MainActivity.this.redoButton.setVisibility(MainActivity.canRedo ? View.VISIBLE : View.GONE);
        }

        MainActivity.this.zoomInButton.setVisibility((this.editState.state == EditMode.COLLAGE) ? View.GONE : View.VISIBLE);
        MainActivity.this.zoomOutButton.setVisibility((this.editState.state == EditMode.COLLAGE) ? View.GONE : View.VISIBLE);
        MainActivity.toolsView.invalidate();
    }

    /**
     * Click handler named in the layout; the true argument makes this the save path rather than
     * share.
     */
    public void SaveImage(View view) {
        shareOrSave(true);
    }

    /**
     * Makes the inserted layer the current filter and puts the working picture back on screen
     * fitted to the view. The view transform is reset before the layer is set so the layer is
     * placed against the refitted picture.
     */
    private void insertImageEffect() {
        Log.e("OOOOOOOOOO,","0000000000");

        this.editState.state = EditMode.INSERTED_IMAGE;
        MainActivity.currentFilter = MainActivity.insertedImage;
        showBitmap(getWorkingBitmap(), true);

        MainActivity.toolsView.resetTransform();
        MainActivity.toolsView.setFilter(MainActivity.insertedImage);
    }

    /**
     * Central result handler. A color result is handled first, any non-OK result then hides the
     * spacing bar and stops, and the remaining branches are chosen by request code. Codes 3 and 8
     * carry effect parameters, either as a parameter string or as a pipette request. onOkClicked
     * also calls this directly with pendingRequestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The random button is hidden while a parameters screen is open, so each result shows it
        // again.
        MainActivity.randomButton.setVisibility(View.VISIBLE);
        Log.e("requestCode:", "" + requestCode);
        Log.e("resultCode:", "" + resultCode);

        // A gallery result without data and a cancelled camera result both go to onLoadFailed; the
        // handler then carries on to the checks below.
        if (requestCode == 1 && data == null) {
            onLoadFailed();
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED) {
            Log.e("Camera......null", "" + (data == null));
            onLoadFailed();
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            String pipette = data.getStringExtra("PIPETTE");
            // A color picker result for a color button slot. "YES" in the PIPETTE extra passes the
            // slot back to the calling screen and finishes; otherwise COLOR is stored, keeping the
            // button's current color when the extra is missing.
            if (requestCode == MainActivity.unitStep && MainActivity.pickedColorIndex >= 0 && MainActivity.pickedColorIndex < MainActivity.colorButtons.length) {
                if (pipette.equals("YES")) {
                    returnPipetteResult(false);
                } else {
                    MainActivity.colorButtons[MainActivity.pickedColorIndex].setButtonColor(data.getIntExtra("COLOR", MainActivity.colorButtons[MainActivity.pickedColorIndex].getButtonColor()));
                }
            } else if (requestCode == MainActivity.paletteRequestIndex && MainActivity.colorPalette != null) {
                if (pipette.equals("YES")) {
                    returnPipetteResult(true);
                    return;
                }
                MainActivity.colorPalette.setColorAt(MainActivity.pickedColorIndex, data.getIntExtra("COLOR", MainActivity.colorPalette.getColorAt(MainActivity.pickedColorIndex)));
                MainActivity.colorPalette.invalidate();
            }
        }
        if (resultCode != Activity.RESULT_OK) {
            // Cancelled object settings leave the object that the view shows as the current one.
            if (requestCode == 3 && this.editState.state == EditMode.OBJECT) {
                MainActivity.currentFilter = MainActivity.toolsView.getPathBase();
            }
            // The spacing bar is faded and hidden on any cancelled or failed result.
            this.seekBarLayout.animate().alpha(0.0f);
            this.seekBarLayout.setVisibility(View.GONE);
            return;
        }
        // Save or share choice: the format starts at the default and becomes JPEG only when
        // COMPRESSFORMAT equals "jpg", ignoring case, then subEffectMode picks save or share.
        if (requestCode == 5) {
            MainActivity.compressFormat = FileStorage.defaultFormat;
            if (data != null) {
                String compress_format = data.getStringExtra("COMPRESSFORMAT");
                if (compress_format != null && compress_format.equalsIgnoreCase("jpg")) {
                    MainActivity.compressFormat = Bitmap.CompressFormat.JPEG;
                }
                if (this.subEffectMode) {
                    saveImage();
                } else {
                    shareImage();
                }
            }
        } else if (requestCode == 9) {
            Log.e("1111111111", ".................");
            if (data == null) {
                return;
            }
            if (this.selectionFilter != null) {
                this.selectionFilter.setParameters(data.getStringExtra("PARAMETERS"));
                applySelection(false);
            }
        } else if (requestCode == 15) {
            if (data != null) {
                int action = data.getIntExtra("ACTION", 0);
                if (action == 1) {
                    pickImage();
                } else if (action == 2) {
                    captureImage(2);
                }
            }
        } else if (requestCode == 12) {
            if (data != null) {
                if (this.frameEffect != null) {
                    this.frameEffect.setParameters(data.getStringExtra("PARAMETERS"));
                    openEffectEditor();
                }
            }
        } else if (requestCode == 11) {
            Log.e("2222222", ".................");
            if (data != null) {
                MainActivity.insertedImage.setParameters(data.getStringExtra("PARAMETERS"));
                MainActivity.toolsView.invalidate();
            }
        } else if (requestCode == 13) {
            if (data != null) {
                ((TextBubbleShape) MainActivity.currentFilter).textEffect.setParameters(data.getStringExtra("PARAMETERS"));
                MainActivity.toolsView.invalidate();
            }
        } else if (requestCode == 14) {
            this.progressDialog.show();
            this.downloadUrl = data.getStringExtra("URL");
            new DownloadUrlTask().execute(new String[]{""});
        } else if (requestCode == 4) {
            commitBitmap(EditorGlobals.cachedBitmap);
        } else if (requestCode != 3 && requestCode != 8) {
            if (requestCode == 1 || requestCode == 6 || requestCode == 2 || requestCode == 7) {
                Log.e("4444444", ".................");
                Uri uri = null;
                if (requestCode == 1 || requestCode == 6) {
                    Log.e("5555555", ".................");
                    uri = data.getData();
                } else if (requestCode == 2 || requestCode == 7) {
                    Log.e("6666666", ".................");
                    try {
                        uri = Uri.parse(EditorGlobals.cameraFilePath);
                        if (uri == null) {
                            onLoadFailed();
                        }
                    } catch (Exception e) {
                        Log.e("Errorrrr", "" + (EditorGlobals.cameraFilePath == null));
                    }
                }
                if (uri == null) {
                    Log.e("7777777777", ".................");
                    return;
                }

                // Codes 1 and 2 replace the working picture; codes 6 and 7 place the picture as an
                // inserted layer.
                if (requestCode != 6 && requestCode != 7) {
                    if (loadUri(uri)) {
                        Log.e(">>>>>>>>>>>>>>>>>>>>","<<<<<<<<<<<<<<<<<");
                        Log.e("999999999",".................");
                        // The new picture becomes the reload source, the last output file is
                        // deleted, and the saved parameters are cleared; the current filter is
                        // dropped unless it is a collage, and brush or color accent also clears
                        // the sub effect and returns the toolbar to the top group.
                        EditorGlobals.pickedUri = uri;
                        try {
                            FileStorage.deleteFile(EditorGlobals.imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MainActivity.effectParams.clear();
                        Effect filter = MainActivity.currentFilter;
                        if (filter != null && filter.type != EffectType.Collage) {
                            if (MainActivity.currentFilter.type != EffectType.Effectbrush && MainActivity.currentFilter.type != EffectType.ColorAccent) {
                                MainActivity.currentFilter = null;
                            } else {
                                MainActivity.currentFilter = null;
                                this.subEffect = null;
                                selectToolbarButton(R.id.ButtonBack);
                                selectToolbarButton(R.id.ButtonBack);
                            }
                        }
                        refreshView(true);
                    }
                } else {
                    Log.e("88888888", ".................");
                    try {
                        // Decoded at full size with no sampling; if decoding fails, pickedBitmap
                        // keeps its earlier value and setInsertedImage ignores a null bitmap.
                        this.pickedBitmap = decodeStream(uri, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    setInsertedImage(this.pickedBitmap, -1);
                    Log.e("<<<<<<<<<<<", ">>>>>>>>>>>>>");
                }
            }
        } else if (data != null && MainActivity.currentFilter != null) {
            String parameters = data.getStringExtra("PARAMETERS");
            // A pipette request only records which color slot is waiting. editState.index holds
            // the slot, and editState.isPalette says whether it is a palette entry.
            // openEffectSettings later writes editState.color into that slot.
            if (parameters.equals("PIPETTE")) {
                int pickedIndex = data.getIntExtra("COLOR_INDEX", -1);
                this.editState.index = pickedIndex;
                this.editState.isPalette = data.getBooleanExtra("IS_PALETTE", false);
                if (pickedIndex != -1) {
                    showHint(2);
                }
            } else {
                // For a brush, the returned parameters belong to the inner effect chosen by
                // choiceOptions[1], so that effect is built, receives them and is saved under its
                // own type.
                if (this.applyingSubEffect && MainActivity.currentFilter.type == EffectType.Effectbrush) {
                    Effect filter = MainActivity.currentFilter;
                    this.subEffect = filter.createSubEffect(filter.choiceOptions[1].getIndex());
                    if (this.subEffect != null) {
                        this.subEffect.setParameters(parameters);
                        this.threshold = this.subEffect.applyThreshold(this.threshold);
                        MainActivity.contrast = this.subEffect.applyContrast(MainActivity.contrast);
                        saveEffectParams(this.subEffect);
                    }
                } else {
                    Log.e("3333333", ".................");
                    MainActivity.currentFilter.setParameters(parameters);
                    this.threshold = MainActivity.currentFilter.applyThreshold(this.threshold);
                    MainActivity.contrast = MainActivity.currentFilter.applyContrast(MainActivity.contrast);
                    refreshEffect();
                }
                // Both branches end by opening or running the effect with the new settings.
                openEffectEditor();
            }
        }

        // Keeps the spacing bar level with the effect's first range; a value of -30 gives
        // sqrt(900) = 30.
        if (MainActivity.currentFilter != null) {
            this.spacingSeekBar.setProgress((int) Math.sqrt(MainActivity.currentFilter.rangeOptions[0].getValue() * MainActivity.currentFilter.rangeOptions[0].getValue()));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fades out the spacing bar, clears the highlighted tool button, and steps back one editing
     * level through resetEffectState(false).
     */
    public void onCancelClicked(View view) {
        this.seekBarLayout.animate().alpha(0.0f).setDuration(500).translationY(0.0f);
        this.seekBarLayout.setVisibility(View.GONE);
        EditorGlobals.selectedView = null;
        new ResetBackgroundTask().execute("");
        resetEffectState(false);
    }

    /**
     * Maps the text and button ids of the five color controls to slots 0 to 4 and opens the color
     * picker with the slot's color; the result returns with request code 1, which equals unitStep,
     * and is matched in onActivityResult.
     */
    public void onColorClicked(View view) {
        int id = view.getId();
        MainActivity.pickedColorIndex = -1;
        if (id == R.id.textviewcolor1 || id == R.id.buttoncolor1) {
            MainActivity.pickedColorIndex = 0;
        } else if (id == R.id.textviewcolor2 || id == R.id.buttoncolor2) {
            MainActivity.pickedColorIndex = 1;
        } else if (id == R.id.textviewcolor3 || id == R.id.buttoncolor3) {
            MainActivity.pickedColorIndex = MainActivity.paletteRequestIndex;
        } else if (id == R.id.textviewcolor4 || id == R.id.buttoncolor4) {
            MainActivity.pickedColorIndex = 3;
        } else if (id == R.id.textviewcolor5 || id == R.id.buttoncolor5) {
            MainActivity.pickedColorIndex = 4;
        }
        int index = MainActivity.pickedColorIndex;
        if (index >= 0 && MainActivity.colorButtons[index] != null) {
            Intent intent = new Intent(this, ColorPickerActivity.class);
            intent.putExtra("COLOR", MainActivity.colorButtons[MainActivity.pickedColorIndex].getButtonColor());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Returns "WARHOL_COLORS" as the parameter string to the screen that started this one, and
     * finishes.
     */
    public void onColorsClicked(View view) {
        Intent data = new Intent();
        data.putExtra("PARAMETERS", "WARHOL_COLORS");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // The current date is formatted and parsed back with the same day, month and year
            // pattern, so the time of day is dropped and the comparison is by calendar day only.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

            Date givenDate = format.parse("3/4/2017");

            Date CurrentDate = format.parse(format.format(calendar.getTime()));

            // The "bool" preference becomes true on or after the fixed date in the code, and false
            // before it.
            if ((givenDate.compareTo(CurrentDate)) <= 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("bool", true);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("bool", false);
                editor.apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Color Blend");

        final boolean spinnerFRee = prefs.getBoolean("bool", false);
        int backButtonId = R.id.ButtonBack;
        EffectType startType;
        if (spinnerFRee) {
            LinearLayout toolLayout = (LinearLayout) findViewById(R.id.LinearLayoutScrollView);

            MainActivity.paramsLayout = (RelativeLayout) findViewById(R.id.paramsLayout);
            MainActivity.toolsScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            MainActivity.toolsView = (ToolsView) findViewById(R.id.ToolsViewMain);
            // The view shares editState with this activity and reports taps and touch release
            // through the listeners; the buttons found below must be set before
            // updateButtonVisibility first runs.
            ToolsView view = MainActivity.toolsView;
            view.editor = this.editState;
            view.setSingleTapListener(new MainActivity.SingleTapListener());
            MainActivity.toolsView.setOpenPictureListener(new MainActivity.OpenPictureListener());
            MainActivity.toolsView.setActionUpListener(new MainActivity.ActionUpListener());
            this.cancelButton = (CircularButton) findViewById(R.id.ButtonCancel);
            this.doneButton = (CircularButton) findViewById(R.id.ButtonDone);
            this.settingsButton = (CircularButton) findViewById(R.id.ButtonSettings);
            this.collageButton = (CircularButton) findViewById(R.id.ButtonCollage2);
            this.undoButton = (CircularButton) findViewById(R.id.ButtonUndo);
            this.redoButton = (CircularButton) findViewById(R.id.ButtonRedo);
            this.zoomInButton = (CircularButton) findViewById(R.id.ButtonZoomIn);
            this.zoomOutButton = (CircularButton) findViewById(R.id.ButtonZoomOut);
            // Shared progress dialog with no title, a transparent background and no cancel; task
            // starters show it and onPostExecute dismisses it.
            this.progressDialog = new Dialog(this);
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setContentView(R.layout.progress_alert);
            this.progressDialog.setCancelable(false);
            this.progressDialog.dismiss();

            MainActivity.backLayout = (RelativeLayout) findViewById(R.id.ButtonBack);
            MainActivity.fileOpenLayout = (RelativeLayout) findViewById(R.id.filterFileOpen2);
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
            RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.TopLayout);
            LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.LayoutButtons);
            MainActivity.controlsView = buttonsLayout;
            MainActivity.optionsView = topLayout;
            MainActivity.randomButton = (CircularButton) findViewById(R.id.ButtonRandom2);

            Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.resize_w32);
            PointF bgSize = new PointF();
            DisplayMetrics size = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(size);
            int screenHeight = size.heightPixels;
            int screenWidth = size.widthPixels;
            startType = EffectType.None;
        } else {
            LinearLayout toolLayout = (LinearLayout) findViewById(R.id.LinearLayoutScrollView);

            MainActivity.paramsLayout = (RelativeLayout) findViewById(R.id.paramsLayout);
            MainActivity.toolsScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            MainActivity.toolsView = (ToolsView) findViewById(R.id.ToolsViewMain);
            ToolsView view = MainActivity.toolsView;
            view.editor = this.editState;
            view.setSingleTapListener(new MainActivity.SingleTapListener());
            MainActivity.toolsView.setOpenPictureListener(new MainActivity.OpenPictureListener());
            MainActivity.toolsView.setActionUpListener(new MainActivity.ActionUpListener());
            this.cancelButton = (CircularButton) findViewById(R.id.ButtonCancel);
            this.doneButton = (CircularButton) findViewById(R.id.ButtonDone);
            this.settingsButton = (CircularButton) findViewById(R.id.ButtonSettings);
            this.collageButton = (CircularButton) findViewById(R.id.ButtonCollage2);
            this.undoButton = (CircularButton) findViewById(R.id.ButtonUndo);
            this.redoButton = (CircularButton) findViewById(R.id.ButtonRedo);
            this.zoomInButton = (CircularButton) findViewById(R.id.ButtonZoomIn);
            this.zoomOutButton = (CircularButton) findViewById(R.id.ButtonZoomOut);
            this.progressDialog = new Dialog(this);
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setContentView(R.layout.progress_alert);
            this.progressDialog.setCancelable(false);
            this.progressDialog.dismiss();

            MainActivity.backLayout = (RelativeLayout) findViewById(R.id.ButtonBack);
            MainActivity.fileOpenLayout = (RelativeLayout) findViewById(R.id.filterFileOpen2);
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
            RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.TopLayout);
            LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.LayoutButtons);
            MainActivity.controlsView = buttonsLayout;
            MainActivity.optionsView = topLayout;
            MainActivity.randomButton = (CircularButton) findViewById(R.id.ButtonRandom2);

            Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.resize_w32);
            PointF bgSize = new PointF();
            DisplayMetrics size = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(size);
            int screenHeight = size.heightPixels;
            int screenWidth = size.widthPixels;
            startType = EffectType.None;
        }

        if (getWorkingBitmap() == null) {
            onLoadFailed();
        }
        // Each hint starts as not yet shown.
        for (int index = 0; index < this.shownHints.length; index++) {
            this.shownHints[index] = true;
        }
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            // Outside a VIEW intent carrying a MIME type, saved state is restored with the keys
            // written by onSaveInstanceState, and the picture is reloaded from the last output
            // file or else the original.
            if (!Intent.ACTION_VIEW.equals(action) || type == null) {
                if (savedInstanceState != null) {
                    startType = (EffectType) savedInstanceState.get("EFFECTTYPE");
                    MainActivity.effectParams = (HashMap<EffectType, String>) savedInstanceState.getSerializable("EFFECTPARAMS");
                    this.threshold = savedInstanceState.getInt("THRESHOLD");
                    MainActivity.contrast = savedInstanceState.getInt("CONTRAST");
                    EditorGlobals.pickedUri = savedInstanceState.getParcelable("ORGIMG_URI");
                    EditorGlobals.imageUri = savedInstanceState.getParcelable("DSTIMG_URI");
                    this.buttonId = savedInstanceState.getInt("BUTTONID");
                }
                try {
                    if (getWorkingBitmap() == null && EditorGlobals.imageUri != null) {
                        loadUri(EditorGlobals.imageUri);
                    }
                    if (getWorkingBitmap() == null && EditorGlobals.pickedUri != null) {
                        loadUri(EditorGlobals.pickedUri);
                        EditorGlobals.imageUri = null;
                    }
                    updateButtonVisibility();
                    selectToolbarButton(this.buttonId != -1 ? R.id.ButtonBack : this.buttonId);
                    if (getWorkingBitmap() != null) {
                        showBitmap(getWorkingBitmap(), true);
                    } else {
                        showBitmap(getWorkingBitmap(), true);
                        if (startType != EffectType.None) {
                            applyEffectType(startType);
                        }
                    }
                } catch (Exception e) {
                }
                MainActivity.useDefaultImage = true;
            }
            // A missing type skips the shared-image handling below.
            if (type != null && type.startsWith("image/")) {
                // A shared image replaces the working picture and becomes the reload source, with
                // no history.
                Uri extra_stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (extra_stream != null) {
                    setCurrentBitmap(decodeSampledBitmap(extra_stream));
                    EditorGlobals.pickedUri = extra_stream;
                    EditorGlobals.imageUri = null;
                    MainActivity.canUndo = false;
                    MainActivity.canRedo = false;
                }
            }

            // loadUri returns false for a null URI or when decoding fails, keeping the current
            // picture, so both calls are harmless when a URI is missing.
            loadUri(EditorGlobals.imageUri);
            loadUri(EditorGlobals.pickedUri);
            EditorGlobals.imageUri = null;

            updateButtonVisibility();

            int startButtonId;
            if (this.buttonId == -1) {
                startButtonId = this.buttonId;
            } else {
                startButtonId = backButtonId;
            }
            selectToolbarButton(startButtonId);

            if (getWorkingBitmap() != null) {
                showBitmap(getWorkingBitmap(), true);
                if (startType != EffectType.None) {
                    applyEffectType(startType);
                }
            } else {
                // With no picture yet, the recent files are tried before the blank default.
                openDefaultImage();
                showBitmap(getWorkingBitmap(), true);
            }
            if (EditorGlobals.sourceBitmap == EditorGlobals.backupBitmap) {
                openDefaultImage();
            }
            MainActivity.useDefaultImage = true;
            Log.e("Back pressed:", "/////");

        } catch (Exception e) {
        }

        MainActivity.fileOpenLayout.setOnClickListener(new MainActivity.FileOpenClickListener());
        MainActivity.backLayout.performClick();
        // The spacing bar starts hidden and transparent; onFilterIdSelected shows it for the
        // filters that use it.
        this.spacingSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarSpacing);
        this.seekBarLayout = (LinearLayout) findViewById(R.id.seekbarSpacingLayout);
        this.seekBarLayout.animate().alpha(0.0f).translationY(0.0f);
        seekBarLayout.setVisibility(View.GONE);
        if (MainActivity.currentFilter != null) {
            this.spacingSeekBar.setProgress((int) Math.sqrt(MainActivity.currentFilter.rangeOptions[0].getValue() * MainActivity.currentFilter.rangeOptions[0].getValue()));
        }
        this.spacingSeekBar.setOnProgressChangeListener(new MainActivity.ProgressChangeListener());
        setupNavigation();
    }

    /**
     * A single tap on the canvas opens the parameters of the current filter.
     */
    class SingleTapListener implements ToolsView.TapListener {
        SingleTapListener() {
        }

        @Override
        public void onSingleTap() {
            MainActivity.this.openParameters();
        }
    }

    class OpenPictureListener implements ToolsView.OpenPictureListener {
        OpenPictureListener() {
        }
    }

    /**
     * Lifting a finger from the canvas shows the Done button whatever the editing state.
     */
    class ActionUpListener implements ToolsView.ActionUpListener {
        ActionUpListener() {
        }

        @Override
        public void onActionUp() {
            MainActivity.this.doneButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Recycles the bitmaps this activity owns; the working picture in EditorGlobals.sourceBitmap
     * is left alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseInsertedImage();
        BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);
        BitmapUtils.recycleBitmap(this.previousBitmap);
        BitmapUtils.recycleBitmap(MainActivity.clipboardBitmap);
    }

    public void onDoneClicked(View view) {
        try {
            Random poc_rand = new Random();
            final int rand = poc_rand.nextInt(3)+1;

            if (rand == 2 && !prefs.getBoolean("bool",false)){
                // Done hides the spacing bar and random button, clears the button highlight and
                // brings the tool strip back.
                seekBarLayout.animate().alpha(0.0f).setDuration(500).translationY(0.0f);
                seekBarLayout.setVisibility(View.GONE);
                randomButton.setVisibility(View.GONE);
                EditorGlobals.selectedView = null;
                new ResetBackgroundTask().execute("");
                adPending = false;
                toolsScroll.setVisibility(View.VISIBLE);
                MainActivity.adShown = false;
                MainActivity.objectEffectUsed = false;
            } else {
                seekBarLayout.animate().alpha(0.0f).setDuration(500).translationY(0.0f);
                seekBarLayout.setVisibility(View.GONE);
                randomButton.setVisibility(View.GONE);
                EditorGlobals.selectedView = null;
                new ResetBackgroundTask().execute("");
                adPending = false;
                toolsScroll.setVisibility(View.VISIBLE);
                MainActivity.adShown = false;
                MainActivity.objectEffectUsed = false;
            }

            // With a current filter and no task running, RenderTask commits the result to the
            // working picture; a collage first shows hint 3 if not yet shown.
            if (!(this.busy || MainActivity.currentFilter == null)) {
                if (this.editState.state == EditMode.COLLAGE) {
                    showHint(3);
                }
                this.progressDialog.show();
                new RenderTask(this).execute(new String[]{""});
                MainActivity.toolsView.invalidate();
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    public void onFilterClicked(View view) {
        Random poc_rand = new Random();
        final int rand = poc_rand.nextInt(2)+1;

        if (rand == 2 && !prefs.getBoolean("bool",false)) {
            int id = view.getId();
            // The clicked button is highlighted at once; ResetBackgroundTask then resets all tool
            // buttons on the UI thread and highlights selectedView again, so only the new choice
            // stays highlighted.
            EditorGlobals.selectedView = view;
            new ResetBackgroundTask().execute("");
            int color = Color.parseColor("#192024");
            EditorGlobals.selectedView.setBackgroundColor(color);
            EditorGlobals.enabledFlag = true;
            onFilterIdSelected(view.getId());
        } else {
            int id = view.getId();
            EditorGlobals.selectedView = view;
            new ResetBackgroundTask().execute("");
            int color = Color.parseColor("#192024");
            EditorGlobals.selectedView.setBackgroundColor(color);
            EditorGlobals.enabledFlag = true;
            onFilterIdSelected(view.getId());
        }
    }

    /**
     * The back key goes up one toolbar level while ButtonBack is visible, and otherwise closes the
     * screen; the key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        View backButton = findViewById(R.id.ButtonBack);
        if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
            onMenuSelected(R.id.ButtonBack);
        } else {
            onBackPressed();
        }
        return true;
    }

    /**
     * Pressing Back while Done is shown first commits the pending work through Done's click
     * handler, then changes the menu.
     */
    public void onMenuClicked(View view) {
        if (view.getId() == R.id.ButtonBack && findViewById(R.id.ButtonDone).isShown()) {
            findViewById(R.id.ButtonDone).performClick();
        }
        onMenuSelected(view.getId());
    }

    /**
     * Copies the in-screen controls into selectedFilter and delivers its parameter string through
     * onActivityResult with pendingRequestCode. Each loop skips null options, options whose
     * enabled flag is set, and slots without a control. Any exception is logged and the panel
     * stays as it is.
     */
    public void onOkClicked(View view) {
        Random poc_rand = new Random();
        final int rand = poc_rand.nextInt(3)+1;

        if (rand == 2 && !prefs.getBoolean("bool",false)){
            randomButton.setVisibility(View.VISIBLE);
        } else {
            randomButton.setVisibility(View.VISIBLE);
        }
        try {
            if (MainActivity.selectedFilter != null) {
                // The palette is copied only for effects that have palette colors and allow a
                // palette.
                if (!(MainActivity.colorPalette == null || MainActivity.selectedFilter.mcColors == null || MainActivity.selectedFilter.mcColors.length <= 0 || MainActivity.selectedFilter.noPalette)) {
                    MainActivity.selectedFilter.setPaletteColors(MainActivity.colorPalette.getColors());
                }
                for (int i = 0; i < 5; i += MainActivity.unitStep) {
                    if (MainActivity.colorParamIndexes[i] == -1) {
                        break;
                    }
                    ColorOption colorOption = MainActivity.selectedFilter.colorOptions[MainActivity.colorParamIndexes[i]];
                    if (!(colorOption == null || colorOption.enabled || MainActivity.colorButtons[i] == null)) {
                        colorOption.setValue(MainActivity.colorButtons[i].getButtonColor());
                    }
                }
                for (int i = 0; i < 5; i += MainActivity.unitStep) {
                    if (MainActivity.checkBoxParamIndexes[i] == -1) {
                        break;
                    }
                    CheckOption checkOption = MainActivity.selectedFilter.checkOptions[MainActivity.checkBoxParamIndexes[i]];
                    if (!(checkOption == null || checkOption.enabled || MainActivity.checkBoxes[i] == null)) {
                        checkOption.checked = MainActivity.checkBoxes[i].isChecked();
                    }
                }
                for (int i = 0; i < MainActivity.unitStep; i += MainActivity.unitStep) {
                    TextOption textOption = MainActivity.selectedFilter.textOptions[i];
                    if (!(textOption == null || textOption.enabled || MainActivity.textFields[i] == null)) {
                        textOption.setText(MainActivity.textFields[i].getText().toString());
                    }
                }
                for (int i = 0; i < 4; i += MainActivity.unitStep) {
                    if (MainActivity.seekBarParamIndexes[i] == -1) {
                        break;
                    }
                    RangeOption rangeOption = MainActivity.selectedFilter.rangeOptions[MainActivity.seekBarParamIndexes[i]];
                    if (!(rangeOption == null || rangeOption.enabled || MainActivity.seekBars[i] == null)) {
                        // Progress is turned back into the option value: minimum -50 and progress
                        // 60 store 10.
                        rangeOption.setValue(MainActivity.seekBarMinValues[i] + MainActivity.seekBars[i].getProgress());
                    }
                }
                for (int i = 0; i < 2; i += MainActivity.unitStep) {
                    // pathListIndex names one choice slot that the spinners never write.
                    if (i != MainActivity.selectedFilter.pathListIndex) {
                        ChoiceOption choiceOption = MainActivity.selectedFilter.choiceOptions[i];
                        if (!(choiceOption == null || choiceOption.enabled || MainActivity.spinners[i] == null)) {
                            choiceOption.setIndex(MainActivity.spinners[i].getSelectedItemPosition());
                        }
                    }
                }
                Intent data = new Intent();
                data.putExtra("PARAMETERS", MainActivity.selectedFilter.getParameters());
                setResult(Activity.RESULT_OK, data);
                // Called directly rather than through another screen, so the values apply at once.
                onActivityResult(MainActivity.pendingRequestCode, Activity.RESULT_OK, data);
            }
            MainActivity.paramsLayout.setVisibility(View.GONE);
            MainActivity.toolsScroll.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("Erorrrrrr11111:", e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_reset) {
            resetEffect();
        } else if (item.getItemId() == R.id.action_save) {
            shareOrSave(true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the selected effect with random values and shows them in the controls without applying
     * them.
     */
    public void onRandomClicked(View view) {
        if (MainActivity.selectedFilter != null) {
            Random poc_rand = new Random();
            final int rand = poc_rand.nextInt(3)+1;

            if (rand == 2 && !prefs.getBoolean("bool",false)) {
                MainActivity.selectedFilter.randomize(false);
                updateParamControls();
            } else {
                MainActivity.selectedFilter.randomize(false);
                updateParamControls();
            }
        }
    }

    /**
     * Swaps the undo slot and the working picture. After a commit from A to B, undo shows A and
     * keeps B, and redo shows B again and keeps A; only one step exists in either direction.
     */
    public void onRedoClicked(View view) {
        try {
            if (MainActivity.canRedo && this.previousBitmap != null) {
                Bitmap undoBitmap = this.previousBitmap;
                this.previousBitmap = getWorkingBitmap();
                setCurrentBitmap(undoBitmap);
                MainActivity.canUndo = true;
                MainActivity.canRedo = false;
                refreshPreview();
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    /**
     * Reloads the original picture in the background, dropping the current effect and the history.
     */
    public void onReloadClicked(View view) {
        try {
            Random poc_rand = new Random();
            final int rand = poc_rand.nextInt(3)+1;

            if (rand == 2 && !prefs.getBoolean("bool",false)){
                this.progressDialog.show();
                new ReloadTask().execute(new String[]{""});
            } else {
                this.progressDialog.show();
                new ReloadTask().execute(new String[]{""});
            }
        } catch (Exception e) {
            Log.e("Error.....111", e.toString());
        }
    }

    /**
     * Replaces the selected effect with a new instance of the same type and variant, so the
     * controls show its defaults.
     */
    public void onResetClicked(View view) {
        Effect effect = MainActivity.selectedFilter;
        if (effect != null) {
            createSelectedEffect(effect.type, effect.variant);
            updateParamControls();
        }
    }

    /**
     * Stores what onCreate reads back under the same keys; effectParams goes in as a serializable
     * HashMap.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        EffectType type;
        if (MainActivity.currentFilter == null) {
            type = EffectType.None;
        } else {
            type = MainActivity.currentFilter.type;
        }

        savedInstanceState.putSerializable("EFFECTTYPE", type);
        savedInstanceState.putSerializable("EFFECTPARAMS", MainActivity.effectParams);

        savedInstanceState.putInt("THRESHOLD", this.threshold);
        savedInstanceState.putInt("CONTRAST", MainActivity.contrast);
        savedInstanceState.putParcelable("ORGIMG_URI", EditorGlobals.pickedUri);
        savedInstanceState.putParcelable("DSTIMG_URI", EditorGlobals.imageUri);
        savedInstanceState.putInt("BUTTONID", this.buttonId);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onSelectionClicked(View view) {
        openSelectionEditor();
    }

    /**
     * Clears editState, then opens the parameters of the current filter.
     */
    public void onSettingsClicked(View view) {
        Random poc_rand = new Random();
        final int rand = poc_rand.nextInt(3)+1;

        if (rand == 2 && !prefs.getBoolean("bool",false)){
            this.editState.reset();
            openParameters();
        } else {
            this.editState.reset();
            openParameters();
        }
    }

    /**
     * Shows the selected effect's name and description only when it has a tip.
     */
    public void onTipClicked(View view) {
        Effect effect = MainActivity.selectedFilter;
        if (effect != null && effect.hasTip()) {
            showAlert(getResources(), MainActivity.selectedFilter.getName(), MainActivity.selectedFilter.description, null);
        }
    }

    public void onUndoClicked(View view) {
        try {
            Random poc_rand = new Random();
            final int rand = poc_rand.nextInt(3)+1;

            if (rand == 2) {
                prefs.getBoolean("bool", false);
            }
            // Swaps the working picture with the undo slot and allows redo; see onRedoClicked for
            // the sequence.
            if (MainActivity.canUndo && this.previousBitmap != null) {
                Bitmap undoBitmap = this.previousBitmap;
                this.previousBitmap = getWorkingBitmap();
                setCurrentBitmap(undoBitmap);
                MainActivity.canUndo = false;
                MainActivity.canRedo = true;
                refreshPreview();
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    public void onZoomInClicked(View view) {
        try {
            // 125 enlarges the view by a quarter per press; onZoomOutClicked passes 75.
            MainActivity.toolsView.applyZoomPercent(125);
            MainActivity.toolsView.invalidate();
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    public void onZoomOutClicked(View view) {
        try {
            MainActivity.toolsView.applyZoomPercent(75);
            MainActivity.toolsView.invalidate();
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    /**
     * Background work only marks needsRefresh. On the UI thread it hands the preview, or the
     * working picture when there is no preview, to BitmapHolder, then shows an ad and opens the
     * share screen after it closes.
     */
    private class ShareTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        private ShareTask() {
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                MainActivity.this.needsRefresh = true;
            } catch (Exception e) {
                MainActivity.this.needsRefresh = false;
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                MainActivity.this.progressDialog.dismiss();
                BitmapHolder.bitmap = EditorGlobals.resultBitmap == null ? MainActivity.this.getWorkingBitmap() : EditorGlobals.resultBitmap;
                MainActivity.this.showAdThenShare();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Builds the brush's inner effect from choiceOptions[1], reusing it while the chosen type is
     * unchanged and loading its saved parameters when it is rebuilt. It applies the effect to the
     * view's bitmap while an inserted picture is being edited, otherwise to the working picture,
     * and gives the result to the view as the brush source. Exceptions are swallowed, and
     * onPostExecute redraws and dismisses the dialog.
     */
    private class EffectPreviewTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        private EffectPreviewTask() {
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                int effectIndex = MainActivity.currentFilter.choiceOptions[1].getIndex();
                EffectType type = MainActivity.currentFilter.effectTypeAt(effectIndex);
                if (MainActivity.this.subEffect == null || MainActivity.this.subEffect.type != type) {
                    MainActivity.this.subEffect = MainActivity.currentFilter.createSubEffect(effectIndex);
                    MainActivity.this.subEffect.setParameters(MainActivity.effectParams.get(MainActivity.this.subEffect.type));
                }
                if (MainActivity.this.subEffect != null) {
                    MainActivity.toolsView.setEffectImg(MainActivity.this.subEffect.apply(MainActivity.this.editState.state == EditMode.EDIT_INSERTED_IMAGE ? MainActivity.toolsView.getBitmap() : MainActivity.this.getWorkingBitmap()));
                    ((BrushEffect) MainActivity.currentFilter).baseBitmap = null;
                }
            } catch (Exception e) {
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                MainActivity.toolsView.invalidate();
                MainActivity.this.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    public void resetEffect() {
        try {
            this.progressDialog.show();
            new ReloadTask().execute(new String[]{""});
        } catch (Exception e) {
            Log.e("Error.....111", e.toString());
        }
    }

    /**
     * The format is read before exportBitmap, because a successful write resets compressFormat to
     * the default; this keeps the shared MIME type the same as the written file, for example
     * image/ plus the JPEG extension after a "jpg" choice.
     */
    private void shareImage() {
        try {
            Bitmap.CompressFormat savedFormat = MainActivity.compressFormat;
            EditorGlobals.outputUri = this.exportBitmap(EditorGlobals.resultBitmap == null ? getWorkingBitmap() : EditorGlobals.resultBitmap, true);
            if (EditorGlobals.outputUri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/" + FileStorage.extensionFor(savedFormat));
                intent.putExtra(Intent.EXTRA_STREAM, EditorGlobals.outputUri);
                startActivity(Intent.createChooser(intent, null));
            }
        } catch (Exception e) {
            Log.e("Error.....88888", e.toString());
            showError(e);
        }
    }

    private void saveImage() {
        try {
            this.progressDialog.show();
            new ShareTask().execute(new String[]{""});
        } catch (Exception e) {
            Log.e("Error.....99999", e.toString());
        }
    }

    /**
     * Resets editState, applies the effect type mapped to the button id, and shows the spacing bar
     * for the four filterHolga buttons and the insert button. For the filterHolga buttons it also
     * sets the bar to the magnitude of the new filter's first range.
     */
    public void onFilterIdSelected(int viewId) {
        this.editState.reset();
        if (isFilterDisabled(viewId)) {
            applyEffectType(EffectType.None);
        } else {
            Log.e("Robin......", EffectTools.effectTypeForId(viewId) + "");

            applyEffectType(EffectTools.effectTypeForId(viewId));
        }

        if (viewId == R.id.filterHolga1Right || viewId == R.id.filterHolga1Left || viewId == R.id.filterHolga2Right || viewId == R.id.filterHolga2Left) {
            this.seekBarLayout.setVisibility(View.VISIBLE);
            this.seekBarLayout.animate().alpha(1.0f).setDuration(500).translationY(0.0f);
            spacingSeekBar.setProgress((int) Math.sqrt(MainActivity.currentFilter.rangeOptions[0].getValue() * MainActivity.currentFilter.rangeOptions[0].getValue()));
        }
        if (viewId == R.id.filterFileInsertImage) {
            this.seekBarLayout.setVisibility(View.VISIBLE);
            this.seekBarLayout.animate().alpha(1.0f).setDuration(500).translationY(0.0f);
        }
    }

    /**
     * Only replaces the reference; callers handle the old picture, the preview and the history.
     */
    private void setCurrentBitmap(Bitmap bitmap) {
        EditorGlobals.sourceBitmap = bitmap;
    }

    /**
     * Request code 1 replaces the picture and 6 inserts it as a layer, as onActivityResult
     * decides.
     */
    private void pickImageFromGallery(int requestId) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(intent, requestId);
    }

    /**
     * The photo is written to a new temporary JPEG file. The path is stored with a "file:" prefix
     * so Uri.parse in onActivityResult yields a file URI. If no camera app is found or the file
     * cannot be made, nothing starts.
     */
    private void captureImage(int requestId) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FileStorage.createTempOutputFile(Bitmap.CompressFormat.JPEG);
                EditorGlobals.cameraFilePath = "file:" + photoFile.getAbsolutePath();
            } catch (IOException e) {
            }
            if (photoFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, requestId);
            }
        }
    }

    /**
     * Each of the four hints shows at most once per activity instance.
     */
    private void showHint(int hintId) {
        if (this.shownHints[hintId]) {
            this.shownHints[hintId] = false;
            showMessage(getResources(), EffectTools.messageFor(hintId));
        }
    }

    /**
     * Random runs the current effect without changing the group. Any other id becomes the current
     * group: Back shows away from the top level, and each four-button group shows only while its
     * group id is current; for ButtonImage the top-level items and the other groups hide and the
     * four filterHolga buttons show. The five text tools show only in the text group.
     */
    private void selectToolbarButton(int viewId) {
        if (viewId == R.id.ButtonRandom2) {
            applyCurrentEffect();
            return;
        }
        boolean visible;
        this.buttonId = viewId;
        setViewVisible(R.id.ButtonBack, this.buttonId != R.id.ButtonBack);
        if (this.inInsertMode || this.buttonId == R.id.ButtonText) {
            visible = true;
        } else {
            visible = false;
        }
        setViewVisible(R.id.ButtonRandom2, visible);
        int[] ids = new int[4];
        ids[0] = R.id.filterFileInsertImage;
        ids[1] = R.id.ButtonImage;
        ids[2] = R.id.ButtonTools;
        ids[3] = R.id.ButtonText;
        setVisibilityForIds(this.buttonId, R.id.ButtonBack, ids);
        ids = new int[4];
        ids[0] = R.id.filterHolga1Right;
        ids[1] = R.id.filterHolga1Left;
        ids[2] = R.id.filterHolga2Right;
        ids[3] = R.id.filterHolga2Left;
        setVisibilityForIds(this.buttonId, R.id.ButtonImage, ids);
        ids = new int[4];
        ids[0] = R.id.filterGradient;
        ids[1] = R.id.filterRadialGradient;
        ids[2] = R.id.filterFourColorGradient;
        ids[3] = R.id.filterColorize;
        setVisibilityForIds(this.buttonId, R.id.ButtonTools, ids);
        if (this.buttonId == R.id.ButtonText) {
            visible = true;
        } else {
            visible = false;
        }
        ids = new int[5];
        ids[0] = R.id.filterText;
        ids[1] = R.id.filterTextShadow;
        ids[2] = R.id.filterTextOutlineTool;
        ids[3] = R.id.filterTextD3Effect;
        ids[4] = R.id.filterTextGlowEffect;
        setVisibilityForAll(visible, ids);
        if (this.buttonId == R.id.ButtonBack) {
            findViewById(R.id.filterFileInsertImage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The copy source is the inserted layer's image while one is placed, else the selected area of
     * the preview or picture, else the whole preview, else the working picture. The old clipboard
     * copy is recycled and a new copy stored, and hint 1 follows a successful copy.
     */
    private void copyEffect() {
        Bitmap copyBitmap;
        if (this.editState.state != EditMode.INSERTED_IMAGE || MainActivity.insertedImage == null) {
            copyBitmap = null;
            if (this.editState.isSelected()) {
                if (this.selectionFilter != null) {
                    Bitmap bitmap = EditorGlobals.resultBitmap;
                    if (bitmap == null) {
                        bitmap = getWorkingBitmap();
                    }
                    copyBitmap = this.selectionFilter.cropSelection(bitmap);
                }
            }
        } else {
            copyBitmap = MainActivity.insertedImage.getImage();
        }
        if (copyBitmap == null) {
            copyBitmap = EditorGlobals.resultBitmap;
            if (copyBitmap == null) {
                copyBitmap = getWorkingBitmap();
            }
        }
        if (copyBitmap != null) {
            BitmapUtils.recycleBitmap(MainActivity.clipboardBitmap);
            MainActivity.clipboardBitmap = BitmapUtils.copyBitmap(copyBitmap);
            if (MainActivity.clipboardBitmap != null) {
                showHint(1);
            }
        }
    }

    /**
     * Pastes a copy, so recycling the layer later leaves the clipboard intact; alignment -1 makes
     * it a FileInsert layer.
     */
    private void pasteEffect() {
        if (MainActivity.clipboardBitmap != null) {
            setInsertedImage(BitmapUtils.copyBitmap(MainActivity.clipboardBitmap), -1);
        }
    }

    private void saveAndShare() {
        try {
            this.progressDialog.show();
            new ShareTask().execute(new String[]{""});
        } catch (Exception e) {
            Log.e("Error.....99999", e.toString());
        }
    }

    /**
     * Insert mode survives only a press of the random button while already on. Text re-applies the
     * last overlay type, and Back clears the highlight and resets the effect state from the menu
     * side. The tool strip scrolls back to its start afterwards.
     */
    public void onMenuSelected(int main_menu_button_id) {
        this.inInsertMode = this.inInsertMode && main_menu_button_id == R.id.ButtonRandom2;
        this.editState.reset();
        selectToolbarButton(main_menu_button_id);

        if (main_menu_button_id == R.id.ButtonText) {
            applyEffectType(this.pendingEffectType);
        } else if (main_menu_button_id == R.id.ButtonBack) {
            EditorGlobals.enabledFlag = true;
            EditorGlobals.selectedView = null;
            new ResetBackgroundTask().execute("");
            resetEffectState(true);
        }
        if (this.inInsertMode) {
            updateButtonVisibility();
        }
        MainActivity.toolsScroll.pageScroll(View.FOCUS_LEFT);
    }

    /**
     * Pending pipette colors are written into the effect before its parameters are sent. Index -1
     * or color 0 means nothing is pending. isPalette picks a palette entry rather than a color
     * option. The result comes back under request code 3.
     */
    private void openEffectSettings(boolean subEffectMode) {
        Effect effect = subEffectMode ? this.subEffect : MainActivity.currentFilter;
        if (effect != null && effect.hasOptions()) {
            this.applyingSubEffect = subEffectMode;
            if (!(this.editState.index == -1 || this.editState.color == 0)) {
                if (this.editState.isPalette) {
                    ColorOption[] colorOptionArr = effect.mcColors;
                    if (colorOptionArr != null && this.editState.index < colorOptionArr.length) {
                        colorOptionArr[this.editState.index].setValue(this.editState.color);
                    }
                } else if (effect.colorOptions[this.editState.index] != null) {
                    effect.colorOptions[this.editState.index].setValue(this.editState.color);
                }
            }
            this.editState.reset();
            // Hidden while the parameters screen is open; onActivityResult shows it again.
            MainActivity.randomButton.setVisibility(View.GONE);
            Intent intent = new Intent(this.self, ParametersActivity.class);
            Log.e("EFFECT_TYPE", effect.type + "");
            Log.e("PARAMETERS", effect.getParameters() + "");
            intent.putExtra("EFFECT_TYPE", effect.type);
            intent.putExtra("PARAMETERS", effect.getParameters());

            startActivityForResult(intent, 3);

        } else if (this.editState.isSelected()) {
            openSelectionEditor();
        }
    }

    private void openParameters() {
        openEffectSettings(false);
    }

    /**
     * An inserted layer's settings go out with request code 11, and a selection's with 9; with
     * neither, nothing opens.
     */
    private void openSelectionEditor() {
        Intent intent;
        if (this.editState.state == EditMode.INSERTED_IMAGE) {
            intent = new Intent(this.self, ParametersActivity.class);
            intent.putExtra("EFFECT_TYPE", MainActivity.insertedImage.type);
            intent.putExtra("PARAMETERS", MainActivity.insertedImage.getParameters());
            startActivityForResult(intent, 11);
        } else if (this.selectionFilter != null) {
            intent = new Intent(this.self, ParametersActivity.class);
            intent.putExtra("EFFECT_TYPE", this.selectionFilter.type);
            intent.putExtra("PARAMETERS", this.selectionFilter.getParameters());
            startActivityForResult(intent, 9);
        }
    }

    /**
     * The chosen URL comes back with request code 14.
     */
    private void openUrlActivity() {
        startActivityForResult(new Intent(this.self, OpenFromUrlActivity.class), 14);
    }

    /**
     * The share screen opens only from the ad's closed callback.
     */
    private void showAdThenShare() {
        AdManager.getInstance().showAd(new AdManager.AdClosedListener() {
            @Override
            public void onAdClosed() {
                MainActivity.this.openShareScreen();
            }
        });
    }

    /**
     * With no picture and useDefaultImage set, an 800 by 600 white bitmap is made, a copy is kept
     * in backupBitmap, and it becomes the working picture; otherwise the result may be null.
     */
    private Bitmap getWorkingBitmap() {
        Bitmap result = EditorGlobals.sourceBitmap;
        if (result == null && MainActivity.useDefaultImage) {
            result = BitmapUtils.createBitmap(800, 600, Color.WHITE, false);
            EditorGlobals.backupBitmap = result.copy(result.getConfig(), true);
            setCurrentBitmap(result);
        }
        return result;
    }

    private void refreshPreview() {
        refreshView(false);
    }

    /**
     * Reverse of onOkClicked: writes the selected effect's palette, colors, check boxes, text,
     * ranges and choices into the controls, stopping each list at its first -1. Seek bar labels
     * are rebuilt from each range, and spinners are skipped for choices whose enabled flag is set.
     * Finally the spacing bar follows the current filter's first range.
     */
    private void updateParamControls() {
        Effect effect = MainActivity.selectedFilter;
        if (effect != null) {
            if (!(MainActivity.colorPalette == null || effect.mcColors == null || effect.mcColors.length <= 0 || effect.noPalette)) {
                MainActivity.colorPalette.setColors(effect.getPaletteColors(-1));
                MainActivity.colorPalette.invalidate();
            }
            for (int i = 0; i < 5; i++) {
                if (MainActivity.colorParamIndexes[i] == -1) {
                    break;
                }
                ColorOption colorOption = effect.colorOptions[MainActivity.colorParamIndexes[i]];
                if (!(colorOption == null || MainActivity.colorButtons[i] == null)) {
                    MainActivity.colorButtons[i].setButtonColor(colorOption.getValue());
                }
            }
            for (int i = 0; i < 5; i++) {
                if (MainActivity.checkBoxParamIndexes[i] == -1) {
                    break;
                }
                CheckOption checkOption = effect.checkOptions[MainActivity.checkBoxParamIndexes[i]];
                if (!(checkOption == null || MainActivity.checkBoxes[i] == null)) {
                    MainActivity.checkBoxes[i].setChecked(checkOption.checked);
                }
            }
            for (int i = 0; i < 1; i++) {
                TextOption textOption = effect.textOptions[i];
                if (!(textOption == null || MainActivity.textFields[i] == null)) {
                    String text = textOption.getText();
                    // Default text is shown as an empty field.
                    if (text.equals(TextBubbleShape.DEFAULT_TEXT)) {
                        text = "";
                    }
                    MainActivity.textFields[i].setText(text);
                }
            }
            for (int i = 0; i < 4; i++) {
                if (MainActivity.seekBarParamIndexes[i] == -1) {
                    break;
                }
                RangeOption rangeOption = effect.rangeOptions[MainActivity.seekBarParamIndexes[i]];
                if (!(rangeOption == null || MainActivity.seekBarValueViews[i] == null || MainActivity.seekBars[i] == null)) {
                    MainActivity.seekBarLabels[i] = rangeOption.getLabel();
                    MainActivity.seekBarUnits[i] = rangeOption.getHint();
                    MainActivity.seekBarMinValues[i] = rangeOption.getMinValue();
                    int value = rangeOption.getValue();
                    MainActivity.seekBarValueViews[i].setText(MainActivity.seekBarLabels[i] + " " + value + MainActivity.seekBarUnits[i]);
                    MainActivity.seekBars[i].setProgress(value - MainActivity.seekBarMinValues[i]);
                }
            }
            for (int i = 0; i < 2; i++) {
                ChoiceOption choiceOption = effect.choiceOptions[i];
                if (!(choiceOption == null || choiceOption.enabled || MainActivity.spinners[i] == null)) {
                    MainActivity.spinners[i].setSelection(choiceOption.getIndex());
                }
            }
            refreshFilterState();
        }
        spacingSeekBar.setProgress((int) Math.sqrt(MainActivity.currentFilter.rangeOptions[0].getValue() * MainActivity.currentFilter.rangeOptions[0].getValue()));
    }

    private void refreshFilterState() {
    }

    private boolean isFilterDisabled(int viewId) {
        return false;
    }

    /**
     * Reload: the current filter is dropped, the preview recycled, and the picture reloaded from
     * pickedUri or, without one, from the recent files. The last output file is deleted and both
     * history flags cleared. onPostExecute returns to the default state and redraws.
     */
    private class ReloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        private ReloadTask() {
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                MainActivity.currentFilter = null;
                MainActivity.this.previousBitmap = MainActivity.this.getWorkingBitmap();
                EditorGlobals.resultBitmap = BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);
                if (EditorGlobals.pickedUri != null) {
                    MainActivity.this.loadUri(EditorGlobals.pickedUri);
                } else {
                    MainActivity.this.openDefaultImage();
                }

                FileStorage.deleteFile(EditorGlobals.imageUri);
                MainActivity.canUndo = false;
                MainActivity.canRedo = false;
            } catch (Exception e) {
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                MainActivity.this.editState.state = EditMode.DEFAULT;
                MainActivity.this.refreshPreview();
                MainActivity.this.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * A scale of 100 fits the picture to the view; the buttons are refreshed after every change of
     * picture.
     */
    private void showBitmap(Bitmap bitmap, boolean fitToScreen) {
        MainActivity.toolsView.setBitmap(bitmap);
        if (fitToScreen) {
            MainActivity.toolsView.setScale(100.0f);
        }
        updateButtonVisibility();
    }

    /**
     * Commits a finished bitmap as a new step: the old undo slot is recycled, the current picture
     * becomes the undo slot, the preview is dropped and only undo is allowed. A null bitmap
     * changes nothing.
     */
    private void commitBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapUtils.recycleBitmap(this.previousBitmap);
            this.previousBitmap = getWorkingBitmap();
            setCurrentBitmap(bitmap);
            EditorGlobals.resultBitmap = BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);
            MainActivity.canUndo = true;
            MainActivity.canRedo = false;
            this.editState.state = EditMode.DEFAULT;
            refreshPreview();
        }
    }

    /**
     * True, or no selection yet, builds a new selection fitted to the picture and refits the view;
     * false keeps the existing selection and calls fitToBitmap with false. Both then put the
     * selection in the view.
     */
    private void applySelection(boolean useExisting) {
        this.editState.select();
        if (this.selectionFilter == null || useExisting) {
            this.selectionFilter = (SelectionEffect) createEffect(EffectType.Selection, getWorkingBitmap());
            this.selectionFilter.fitToBitmap(getWorkingBitmap(), true);
            showBitmap(getWorkingBitmap(), true);
            MainActivity.toolsView.resetTransform();
        } else {
            this.selectionFilter.fitToBitmap(getWorkingBitmap(), false);
        }
        MainActivity.toolsView.setFilter(this.selectionFilter);
        updateButtonVisibility();
    }

    /**
     * Shows the preview when there is one, so an unapplied effect stays visible, else the working
     * picture.
     */
    private void refreshView(boolean fitToScreen) {
        try {
            if (EditorGlobals.resultBitmap != null) {
                showBitmap(EditorGlobals.resultBitmap, fitToScreen);
            } else {
                showBitmap(getWorkingBitmap(), fitToScreen);
            }
            updateButtonVisibility();
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    @SuppressLint("WrongConstant")
    private Uri exportBitmap(Bitmap bitmap, boolean isThumbnail) {
        if (this.freeVersion) {
            return saveBitmapToUri(bitmap, isThumbnail);
        }
        // The copy is written and then recycled, so the caller's bitmap is unchanged; an exception
        // during writing returns null.
        Bitmap copyBitmap = BitmapUtils.copyBitmap(bitmap);
        int width = copyBitmap.getWidth();
        int height = copyBitmap.getHeight();
        Canvas canvas = new Canvas(copyBitmap);
        Paint paint = new Paint();
        int textSize = width / 2;
        try {
            paint.setColor(Color.argb(80, 0, 0, 0));
            paint.setAntiAlias(true);
            Typeface typeface = Typeface.create(Typeface.SANS_SERIF, 1);
            paint.setTypeface(typeface);
            paint.setTextSize(100.0f);
            if (width < height) {
                textSize = width / 3;
            }
        } catch (Exception e) {
        }
        try {
            Rect bounds = new Rect();
            Uri uri = saveBitmapToUri(copyBitmap, isThumbnail);
            BitmapUtils.recycleBitmap(copyBitmap);
            return uri;
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Steps back one level. From the menu, a full reset happens only in EDIT_IMAGE, and an
     * inserted-picture edit returns to the layer. From Cancel, an inserted-picture edit returns to
     * the layer, EDIT_IMAGE resets only when the view has nothing to undo, a changed layer reverts
     * once, and an applied selection effect drops its preview but keeps the selection. An
     * INSERTED_IMAGE state with no layer always resets fully.
     */
    public void resetEffectState(boolean fromMenu) {
        EditSession session = this.editState;
        boolean reset = true;
        if (session.state == EditMode.INSERTED_IMAGE && MainActivity.insertedImage == null) {
            session.state = EditMode.DEFAULT;
        } else if (fromMenu) {
            EditMode state = this.editState.state;
            if (state != EditMode.EDIT_IMAGE) {
                if (state == EditMode.EDIT_INSERTED_IMAGE) {
                    insertImageEffect();
                    refreshPreview();
                }
                reset = false;
            }
        } else {
            EditMode state = this.editState.state;
            if (state == EditMode.EDIT_INSERTED_IMAGE) {
                insertImageEffect();
                refreshPreview();
                reset = false;
            } else if (state == EditMode.EDIT_IMAGE) {
                if (MainActivity.toolsView.undo()) {
                    reset = false;
                }
            } else if (state == EditMode.INSERTED_IMAGE) {
                ImageLayer layer = MainActivity.insertedImage;
                if (layer.dirty) {
                    layer.revert();
                    reset = false;
                }
            } else if (state == EditMode.EFFECT_APPLIED_SELECTION) {
                if (EditorGlobals.resultBitmap != null) {
                    EditorGlobals.resultBitmap = BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);
                    refreshPreview();
                }
                this.editState.state = EditMode.DEFAULT_SELECTION;
                reset = false;
            }
        }
        // A full reset clears the filter, selection, layer and preview, and returns the view to no
        // filter.
        if (reset) {
            this.editState.state = EditMode.DEFAULT;
            MainActivity.currentFilter = null;
            this.selectionFilter = null;
            releaseInsertedImage();
            if (EditorGlobals.resultBitmap != null) {
                EditorGlobals.resultBitmap = BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);
                refreshPreview();
            }
            MainActivity.toolsView.filterType = EffectType.None;
        }
        updateButtonVisibility();
    }

    /**
     * A scale of -1 on x mirrors the picture left to right; the result is a new bitmap of the same
     * size.
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0F, 1.0F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Ends this screen with a pipette request for the chosen slot, in the same form that
     * onActivityResult reads for codes 3 and 8.
     */
    private void returnPipetteResult(boolean isPalette) {
        Intent data = new Intent();
        data.putExtra("PARAMETERS", "PIPETTE");
        data.putExtra("COLOR_INDEX", MainActivity.pickedColorIndex);
        data.putExtra("IS_PALETTE", isPalette);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void showError(Exception ex) {
        String errorMessage = getString(R.string.error_unexpected);
        if (ex != null) {
            errorMessage = errorMessage + " " + ex.getMessage();
        }
    }

    /**
     * Dispatches one toolbar effect type. File, edit, camera, URL and share types start their
     * action directly, and overlay types go to startObjectEffect. A flip without a layer is
     * created and committed at once. Any other type is created with its saved settings, threshold
     * and contrast, then opened or run. Exceptions go to showError.
     */
    private void applyEffectType(EffectType effectType) {
        MainActivity.randomButton.setVisibility(View.VISIBLE);
        try {
            EffectType currentType = MainActivity.currentFilter == null ? EffectType.None : MainActivity.currentFilter.type;
            Log.e("effectType;;;;;;;;", effectType + "");
            if (effectType == EffectType.FileInsert) {
                // Choosing insert again while an inserted picture is the current filter opens its
                // settings rather than picking a new picture.
                if (effectType == currentType) {
                    openParameters();
                } else {
                    pickImageFromGallery(6);
                }
            } else if (effectType == EffectType.Selection) {
                if (!this.editState.isSelected() || this.selectionFilter == null) {
                    applySelection(true);
                } else {
                    openSelectionEditor();
                }
            } else if (effectType == EffectType.FileOpen) {
                pickImage();
            } else if (effectType == EffectType.FileSave) {
                shareOrSave(true);
            } else if (effectType == EffectType.EditCopy) {
                copyEffect();
            } else if (effectType == EffectType.EditPaste) {
                pasteEffect();
            } else if (effectType == EffectType.FileCamera) {
                captureImage(2);
            } else if (effectType == EffectType.FileCameraInsert) {
                captureImage(7);
            } else if (effectType == EffectType.FileOpenFromURL) {
                openUrlActivity();
            } else if (effectType == EffectType.FileShare) {
                if (prefs.getBoolean("bool",false)){
                    shareOrSave(false);
                } else {
                    shareOrSave(false);
                }
            } else {
                if (effectType == EffectType.ClipArt1 || effectType == EffectType.Shape1) {
                    setVisibilityForAll(effectType == EffectType.ClipArt1, new int[0]);
                }
                // The outgoing filter's parameters are saved before it is replaced.
                refreshEffect();
                if (Effect.isOverlayType(effectType)) {
                    startObjectEffect(effectType, currentType);
                } else if (MainActivity.insertedImage == null && (effectType == EffectType.FlipHorizontal || effectType == EffectType.FlipVertical)) {
                    MainActivity.currentFilter = createEffect(effectType, getWorkingBitmap());
                    runEffect(true);
                } else {
                    Log.e("elseeeeeeeeeeeeee","Clipart");
                    MainActivity.currentFilter = createEffect(effectType, getWorkingBitmap());
                    if (MainActivity.currentFilter != null) {
                        Log.e("aaaaaaaaaaaaa","........");
                        restoreEffectParams();

                        MainActivity.currentFilter.setThreshold(this.threshold);
                        MainActivity.currentFilter.setContrast(MainActivity.contrast);
                        // Resize and canvas size start at the picture's size, so a 1024 by 768
                        // picture shows 1024 and 768.
                        if (MainActivity.currentFilter.type == EffectType.Resize) {
                            MainActivity.currentFilter.rangeOptions[0].setValue(getWorkingBitmap().getWidth());
                            MainActivity.currentFilter.rangeOptions[1].setValue(getWorkingBitmap().getHeight());
                        } else if (MainActivity.currentFilter.type == EffectType.CanvasSize) {
                            MainActivity.currentFilter.rangeOptions[0].setValue(getWorkingBitmap().getWidth());
                            MainActivity.currentFilter.rangeOptions[1].setValue(getWorkingBitmap().getHeight());
                        }
                        // A newly chosen type that is not editable is opened or run straight away;
                        // a moved selection also runs at once; anything else opens the parameters
                        // screen first.
                        if (currentType != MainActivity.currentFilter.type && !EffectTools.isEditableEffect(MainActivity.currentFilter)) {
                            Log.e("bbbbbbbbb","........");
                            openEffectEditor();
                        } else if (this.editState.isSelected() && this.selectionFilter != null && this.selectionFilter.hasMoved()) {
                            Log.e("cccccccccc","........");
                            openEffectEditor();
                        } else {
                            openParameters();
                        }
                    }
                }
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * If the current filter is a speech bubble, the chosen style goes to its text through the
     * parameters screen with request code 13. Otherwise an object is created: the same type
     * reopens the object already in the view, a switch from another overlay opens parameters, and
     * a switch from a plain effect places a new text object on the fitted picture.
     */
    private void startObjectEffect(EffectType effectType, EffectType curType) {
        MainActivity.objectEffectUsed = true;
        Random poc_rand = new Random();
        final int rand = poc_rand.nextInt(3)+1;

        if (rand == 2) {
            prefs.getBoolean("bool", false);
        }

        Effect textBubbleShape = MainActivity.currentFilter;
        if (textBubbleShape != null && textBubbleShape.isSpeechBubble()) {
            TextEffect textEffect = ((TextBubbleShape) MainActivity.currentFilter).textEffect;
            applyTextStyle(textEffect, effectType);
            Intent intent = new Intent(this.self, ParametersActivity.class);
            intent.putExtra("EFFECT_TYPE", effectType);
            intent.putExtra("PARAMETERS", textEffect.getParameters());
            startActivityForResult(intent, 13);
            return;
        }
        this.editState.state = EditMode.OBJECT;
        this.pendingEffectType = effectType;
        MainActivity.currentFilter = createEffect(effectType, getWorkingBitmap());
        Effect effect = MainActivity.currentFilter;
        if (effect != null) {
            if (curType == effectType) {
                MainActivity.currentFilter = MainActivity.toolsView.getPathBase();
                applyTextStyle((TextEffect) MainActivity.currentFilter, effectType);
                openParameters();
            } else {
                // A new object starts from the last saved text settings.
                effect.setParameters(MainActivity.effectParams.get(EffectType.Text));
                if (Effect.isOverlayType(curType)) {
                    applyTextStyle((TextEffect) MainActivity.currentFilter, effectType);
                    openParameters();
                } else {
                    showBitmap(getWorkingBitmap(), true);
                    applyTextStyle((TextEffect) MainActivity.currentFilter, effectType);
                    MainActivity.toolsView.resetTransform();
                    MainActivity.toolsView.applyFilter(MainActivity.currentFilter, true, EffectType.Text);
                }
            }
            updateButtonVisibility();
        }
    }

    /**
     * Glow is switched off first and then one style is switched on, so TextShadow gives shadow on
     * and glow off; other flags keep their values.
     */
    private void applyTextStyle(TextEffect textEffect, EffectType effectType) {
        if (textEffect != null) {
            textEffect.setGlowEffect(false);
            if (effectType == EffectType.TextShadow) {
                textEffect.setShadow(true);
            } else if (effectType == EffectType.TextOutline) {
                textEffect.setOutline(true);
            } else if (effectType == EffectType.TextOutlineTool) {
                textEffect.setOutlineEffect(true);
            } else if (effectType == EffectType.TextD3Effect) {
                textEffect.set3DEffect(true);
            } else if (effectType == EffectType.TextGlowEffect) {
                textEffect.setGlowEffect(true);
            }
        }
    }

    /**
     * Creates variant 0 of the type for the given picture.
     */
    private Effect createEffect(EffectType effectType, Bitmap srcBitmap) {
        return Effect.create(this, effectType, 0, srcBitmap);
    }

    /**
     * Text, speech bubble, clip art and shape effects share one key per family, so two clip art
     * types load each other's last settings; other effects use their own type.
     */
    private void saveEffectParams(Effect effect) {
        Log.e(".....aFilter != null", (effect != null) + ".........");
        if (effect == null) {
            return;
        }
        if (effect.isText()) {
            Log.e(".....aFilter.isText()", effect.isText() + ".........");
            MainActivity.effectParams.put(EffectType.Text, effect.getParameters());
        } else if (effect.isSpeechBubble()) {
            MainActivity.effectParams.put(EffectType.SpeechBubble, effect.getParameters());
        } else if (effect.isClipArt()) {
            MainActivity.effectParams.put(EffectType.ClipArt1, effect.getParameters());
        } else if (effect.isShape()) {
            MainActivity.effectParams.put(EffectType.Shape1, effect.getParameters());
        } else {
            MainActivity.effectParams.put(effect.type, effect.getParameters());
        }
    }

    private void createSelectedEffect(EffectType effectType, int variant) {
        MainActivity.selectedFilter = Effect.create(this, effectType, variant, null);
    }

    /**
     * True commits through ApplyTask; false writes a preview into resultBitmap through FilterTask
     * and leaves the working picture until Done.
     */
    private void runEffect(boolean newCanvas) {
        try {
            if (!this.busy) {
                this.progressDialog.show();
                if (newCanvas) {
                    new ApplyTask().execute(new String[]{""});
                    return;
                }
                new FilterTask().execute(new String[]{""});
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    /**
     * Recycles the layer's images before dropping it; safe to call with no layer.
     */
    private void releaseInsertedImage() {
        if (MainActivity.insertedImage != null) {
            MainActivity.insertedImage.recycleImages();
            MainActivity.insertedImage = null;
        }
    }

    /**
     * The new picture is decoded first, so a failure keeps the old picture and history. On success
     * the old picture is recycled, the history and preview are cleared, and true is returned.
     */
    private boolean loadUri(Uri uri) {
        try {
            Bitmap newImage = decodeSampledBitmap(uri);
            if (newImage == null) {
                return false;
            }
            BitmapUtils.recycleBitmap(getWorkingBitmap());
            MainActivity.canUndo = false;
            MainActivity.canRedo = false;
            setCurrentBitmap(newImage);
            EditorGlobals.resultBitmap = BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private Bitmap decodeSampledBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            // The picture is read through the content resolver: its bounds first, then its pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reading the bounds first gives the size without allocating pixels.
            options.inJustDecodeBounds = true;
            decodeStream(uri, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            options.inJustDecodeBounds = false;
            int maxSize = EditorGlobals.getMaxImageSize();
            Bitmap decoded;
            if (outWidth <= maxSize && outHeight <= maxSize) {
                decoded = decodeStream(uri, options);
            } else {
                // The sample size is the width over the width BitmapUtils.fitWithinLimit returns,
                // at least 2, rounded up to 4, 8 or 16; a 6000 px width fitted to 2000 gives 3,
                // which becomes 4. Values above 16 are used as they are.
                int sampleSize = Math.max(2, outWidth / BitmapUtils.fitWithinLimit(outWidth, outHeight).x);
                if (sampleSize > 2 && sampleSize <= 4) {
                    sampleSize = 4;
                } else if (sampleSize > 4 && sampleSize <= 8) {
                    sampleSize = 8;
                } else if (sampleSize > 8 && sampleSize <= 16) {
                    sampleSize = 16;
                }
                options.inSampleSize = sampleSize;
                decoded = decodeStream(uri, options);
            }
            if (decoded == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // An identity matrix makes a plain copy of the decoded bitmap at the same size.
            bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * The stream is closed when the decode returns or throws; null options decode at full size.
     */
    private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    private void onLoadFailed() {
    }

    /**
     * Works on the working picture, not the argument. Without a selection the state returns to
     * default and null is returned, so callers skip the commit; the frame is passed only in insert
     * mode.
     */
    private Bitmap applySelectionEffect(Bitmap srcBitmap) {
        FrameEffect frameEffect = null;
        if (this.selectionFilter == null) {
            this.editState.state = EditMode.DEFAULT;
            return null;
        }
        srcBitmap = getWorkingBitmap();
        if (this.frameEffect != null && this.inInsertMode) {
            frameEffect = this.frameEffect;
        }

        return this.selectionFilter.applySelection(srcBitmap, frameEffect, MainActivity.currentFilter);
    }

    /**
     * A non-thumbnail save reuses the path of the last output, deleting the old file, so repeated
     * saves write one file. Otherwise FileStorage supplies a new file, which is remembered as the
     * output only for non-thumbnails.
     */
    private File getOutputFile(boolean isThumbnail, String extension, Bitmap.CompressFormat format) {
        File file;
        if (!isThumbnail && EditorGlobals.imageUri != null) {
            file = new File(EditorGlobals.imageUri.getPath());
            if (file.exists()) {
                file.delete();
            }
            return file;
        }
        file = FileStorage.getOutputFile(extension, format);
        if (!isThumbnail) {
            EditorGlobals.imageUri = Uri.fromFile(file);
        }
        return file;
    }

    private Uri saveBitmapToUri(Bitmap bitmap, boolean isThumbnail) {
        try {
            File outputFile = getOutputFile(isThumbnail, "", compressFormat);
            FileOutputStream outStream = new FileOutputStream(outputFile);
            try {
                // Quality 100 is the highest; the media scanner broadcast makes the new file
                // visible to gallery apps.
                bitmap.compress(compressFormat, 100, outStream);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));

                compressFormat = FileStorage.defaultFormat;
                return Uri.fromFile(outputFile);
            } catch (Exception e) {
                Log.e("Error.....123432", e.toString());
                showError(e);
                compressFormat = FileStorage.defaultFormat;
                return null;
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            showError(e);
            compressFormat = FileStorage.defaultFormat;
            return null;
        }
    }

    /**
     * Alignment -1 makes a FileInsert layer and any other value a Sticker; the old layer is
     * released first, and the new one is fitted to the picture and made the current filter. A null
     * bitmap does nothing.
     */
    private void setInsertedImage(Bitmap newBitmap, int alignment) {
        if (newBitmap != null) {
            releaseInsertedImage();
            MainActivity.insertedImage = new ImageLayer(alignment != -1 ? EffectType.Sticker : EffectType.FileInsert);
            MainActivity.insertedImage.alignment = alignment;
            MainActivity.insertedImage.setImage(newBitmap);
            MainActivity.insertedImage.fitToImage(getWorkingBitmap());
            insertImageEffect();
            Log.e("fileInsert.getCurImg()", "" + (MainActivity.insertedImage.getImage() == null));
            Log.e("fileInsert.getOrgImg()", "" + (MainActivity.insertedImage.getOriginalImage() == null));
        }
    }

    /**
     * Shows an info dialog titled with the app name.
     */
    public void showMessage(Resources res, String message) {
        showAlert(res, res.getString(R.string.app_name), message, null);
    }

    public void showAlert(Resources res, String title, String message, Drawable icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (icon == null) {
            builder.setIcon(res.getDrawable(R.drawable.info_icon));
        } else {
            builder.setIcon(icon);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new ErrorDialogListener());
        builder.create().show();
    }

    /**
     * The effect is applied to the layer's untouched original; on the first use, the current image
     * becomes that original. A result of the same size keeps the placement; otherwise the shown
     * scale is kept, so a 400 px image shown at 200 becomes 300 when the result is 600 px. dirty
     * marks the layer so Cancel can revert it.
     */
    private void applyInsertedImage() {
        if (MainActivity.insertedImage.getImage() != null) {
            Bitmap originalBitmap = MainActivity.insertedImage.getOriginalImage();
            Bitmap curBitmap = MainActivity.insertedImage.getImage();
            Bitmap alphaBitmap = applyEffectToBitmap(originalBitmap == null ? curBitmap : originalBitmap);
            if (alphaBitmap != null) {
                boolean reset = alphaBitmap.getWidth() == curBitmap.getWidth() && alphaBitmap.getHeight() == curBitmap.getHeight();
                float widthRatio = reset ? 1.0f : MainActivity.insertedImage.currentSize.x / ((float) curBitmap.getWidth());
                float heightRatio = reset ? 1.0f : MainActivity.insertedImage.currentSize.y / ((float) curBitmap.getHeight());
                if (originalBitmap == null) {
                    MainActivity.insertedImage.setOriginalImage(curBitmap);
                } else {
                    BitmapUtils.recycleBitmap(curBitmap);
                }
                MainActivity.insertedImage.setImage(alphaBitmap);
                MainActivity.insertedImage.dirty = true;
                if (!reset) {
                    MainActivity.insertedImage.fitToImage(getWorkingBitmap());
                    MainActivity.insertedImage.currentSize = new PointF(((float) alphaBitmap.getWidth()) * widthRatio, ((float) alphaBitmap.getHeight()) * heightRatio);
                }
                this.needsRefresh = true;
            }
        }
    }

    /**
     * In insert mode the frame effect wraps the current filter; otherwise the current filter is
     * applied directly.
     */
    private Bitmap applyEffectToBitmap(Bitmap srcBitmap) {
        if (this.frameEffect != null && this.inInsertMode) {
            return this.frameEffect.applyFrame(srcBitmap, MainActivity.currentFilter);
        }
        Log.e("EffectType:", MainActivity.currentFilter.type + "");
        return MainActivity.currentFilter.apply(srcBitmap);
    }

    /**
     * The argument picks save (true) or share (false) and is stored in subEffectMode; both then go
     * through ShareTask.
     */
    private void shareOrSave(boolean showAd) {
        if (this.freeVersion) {
            Resources res = getResources();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.self);
            builder.setIcon(res.getDrawable(R.drawable.info_icon));
            builder.setTitle("Photo Blender");
            builder.setMessage("The " + (showAd ? "Save" : "Share") + " function is disabled in the free version. Please support future development of this app by purchasing Pop Art Studio Pro.");
            builder.setPositiveButton(R.string.ok, new FreeVersionDialogListener());
            builder.create().show();
            return;
        }
        this.subEffectMode = showAd;
        saveImage();
    }

    /**
     * Collage, text, bubble, clip art and shape effects are handed to the view to arrange, the
     * brush builds its preview, direct effects and layers are drawn live by the view, and any
     * other effect runs as a task.
     */
    private void openEffectEditor() {
        try {
            if (MainActivity.currentFilter != null) {
                if (MainActivity.currentFilter.type == EffectType.Collage) {
                    MainActivity.toolsView.applyFilter(MainActivity.currentFilter, false, EffectType.Collage);
                } else if (MainActivity.currentFilter.type == EffectType.Effectbrush) {
                    this.progressDialog.show();
                    new EffectPreviewTask().execute(new String[]{""});
                } else if (MainActivity.currentFilter.isDirect() || MainActivity.currentFilter.type == EffectType.FileInsert || MainActivity.currentFilter.type == EffectType.Sticker) {
                    MainActivity.toolsView.setFilter(MainActivity.currentFilter);
                } else if (MainActivity.currentFilter.isText()) {
                    MainActivity.toolsView.applyFilter(MainActivity.currentFilter, true, EffectType.Text);
                } else if (MainActivity.currentFilter.isSpeechBubble()) {
                    MainActivity.toolsView.applyFilter(MainActivity.currentFilter, true, EffectType.SpeechBubble);
                } else if (MainActivity.currentFilter.isClipArt()) {
                    MainActivity.toolsView.applyFilter(MainActivity.currentFilter, true, EffectType.ClipArt1);
                } else if (MainActivity.currentFilter.isShape()) {
                    MainActivity.toolsView.applyFilter(MainActivity.currentFilter, true, EffectType.Shape1);
                } else {
                    runEffect(needsNewCanvas());
                }
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    private void pickImage() {
        pickImageFromGallery(1);
    }

    /**
     * The ids show only while their group is the current one.
     */
    private void setVisibilityForIds(int currentId, int groupId, int[] ids) {
        setVisibilityForAll(groupId == currentId, ids);
    }

    private void setVisibilityForAll(boolean visible, int[] ids) {
        for (int id : ids) {
            setViewVisible(id, visible);
        }
    }

    /**
     * Unknown ids are ignored; GONE also frees the space in the layout.
     */
    private void setViewVisible(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Copies the response byte by byte through 8 KB buffers and returns false on a read error. The
     * finally block disconnects and closes the output, which flushes it, then the input; an
     * IOException while closing is thrown even after a successful copy.
     */
    private boolean downloadToStream(String urlString, OutputStream fout) throws IOException {
        HttpURLConnection httpConnection = null;
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            httpConnection = (HttpURLConnection) new URL(urlString).openConnection();
            inStream = new BufferedInputStream(httpConnection.getInputStream(), 8192);
            outStream = new BufferedOutputStream(fout, 8192);
            while (true) {
                int b = inStream.read();
                if (b == -1) {
                    break;
                }
                outStream.write(b);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (outStream != null) {
                outStream.close();
            }
            if (inStream != null) {
                inStream.close();
            }
        }
    }

    /**
     * Downloads to a thumbnail output file named after the text after the last '/' of the URL, so
     * "a/b/cat.png" gives "cat.png" and the saved output path is left unchanged. A loaded picture
     * becomes the new original and drops the current filter; onPostExecute returns to the default
     * state and refits the view.
     */
    private class DownloadUrlTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        private DownloadUrlTask() {
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                File outFile = MainActivity.this.getOutputFile(true, MainActivity.this.downloadUrl.substring(MainActivity.this.downloadUrl.lastIndexOf('/') + 1, MainActivity.this.downloadUrl.length()), FileStorage.defaultFormat);
                try {
                    if (MainActivity.this.downloadToStream(MainActivity.this.downloadUrl, new FileOutputStream(outFile))) {
                        Uri uri = Uri.fromFile(outFile);
                        if (MainActivity.this.loadUri(uri)) {
                            EditorGlobals.pickedUri = uri;
                            EditorGlobals.imageUri = null;
                            MainActivity.currentFilter = null;
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } catch (Exception e) {
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                MainActivity.this.editState.state = EditMode.DEFAULT;
                MainActivity.this.refreshView(true);
                MainActivity.this.progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Commit for Done: the current filter, the inserted layer, or the selection effect is applied
     * to the working picture. A non-null result becomes the new working picture with the old one
     * as the undo slot. busy is set for the duration and cleared after the UI update.
     */
    private class RenderTask extends AsyncTask<String, Void, String> {
        public RenderTask(Context context) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (MainActivity.this.editState.state == EditMode.INSERTED_IMAGE) {
                    if (MainActivity.insertedImage != null && MainActivity.insertedImage.firstInsert) {
                        MainActivity.insertedImage.firstInsert = false;
                        // The first commit of a newly inserted picture shows hint 0.
                        MainActivity.this.showHint(0);
                    }
                    MainActivity.this.editState.state = EditMode.DEFAULT;
                } else if (MainActivity.this.editState.state == EditMode.EDIT_INSERTED_IMAGE) {
                    MainActivity.this.setInsertedImage(MainActivity.this.savedBitmap, -1);
                } else {
                    // After a commit the editor leaves the applied state.
                    MainActivity.this.editState.setApplied(false);
                }
                MainActivity.this.refreshPreview();
                MainActivity.this.progressDialog.dismiss();
            } catch (Exception e) {
            }
            MainActivity.this.busy = false;
        }

        @Override
        protected String doInBackground(String... args) {
            Bitmap outputBitmap;
            try {
                MainActivity.this.busy = true;
                if (MainActivity.currentFilter != null) {
                    // An inserted picture is drawn into the picture with the effect applied to it.
                    if (MainActivity.this.editState.state == EditMode.INSERTED_IMAGE) {
                        MainActivity.currentFilter = MainActivity.insertedImage;
                    }
                    if (MainActivity.this.editState.isSelected()) {
                        outputBitmap = MainActivity.this.applySelectionEffect(MainActivity.this.getWorkingBitmap());
                    } else {
                        outputBitmap = MainActivity.this.applyEffectToBitmap(MainActivity.this.getWorkingBitmap());
                    }
                    if (outputBitmap != null) {
                        BitmapUtils.recycleBitmap(MainActivity.this.previousBitmap);
                        MainActivity.this.previousBitmap = MainActivity.this.getWorkingBitmap();
                        MainActivity.this.setCurrentBitmap(outputBitmap);
                        EditorGlobals.resultBitmap = BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);
                        MainActivity.this.effectApplied = true;
                        MainActivity.canUndo = true;
                        MainActivity.canRedo = false;
                        MainActivity.this.needsRefresh = true;
                    }
                }
                return "Executed";
            } catch (Exception e) {
                MainActivity.this.busy = false;
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * No action; the dialog closes when its button is pressed.
     */
    class ErrorDialogListener implements DialogInterface.OnClickListener {
        ErrorDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
        }
    }

    class FreeVersionDialogListener implements DialogInterface.OnClickListener {
        FreeVersionDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
        }
    }

    /**
     * Commit path used by runEffect(true). With an inserted layer the effect changes the layer
     * rather than the picture, and a missing layer returns to the default state. Otherwise the
     * result replaces the working picture as a new undo step.
     */
    private class ApplyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        private ApplyTask() {
        }

        @Override
        protected String doInBackground(String... args) {
            Bitmap outputBitmap;
            try {
                MainActivity.this.busy = true;
                MainActivity.this.needsRefresh = false;
                if (MainActivity.this.editState.state == EditMode.INSERTED_IMAGE) {
                    if (MainActivity.insertedImage == null) {
                        MainActivity.this.editState.state = EditMode.DEFAULT;
                        MainActivity.this.needsRefresh = true;
                    } else {
                        MainActivity.this.applyInsertedImage();
                    }
                } else if (MainActivity.currentFilter != null) {
                    if (MainActivity.this.editState.isSelected()) {
                        outputBitmap = MainActivity.this.applySelectionEffect(MainActivity.this.getWorkingBitmap());
                    } else {
                        outputBitmap = MainActivity.this.applyEffectToBitmap(MainActivity.this.getWorkingBitmap());
                    }
                    if (outputBitmap != null) {
                        BitmapUtils.recycleBitmap(MainActivity.this.previousBitmap);
                        MainActivity.this.previousBitmap = MainActivity.this.getWorkingBitmap();
                        MainActivity.this.setCurrentBitmap(outputBitmap);
                        EditorGlobals.resultBitmap = BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);
                        MainActivity.this.effectApplied = true;
                        MainActivity.canUndo = true;
                        MainActivity.canRedo = false;
                        MainActivity.this.needsRefresh = true;
                    }
                }
            } catch (Exception e) {
                MainActivity.this.busy = false;
                return null;
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A collage only needs a redraw; other states leave the applied state and redraw
                // if something changed.
                if (MainActivity.this.editState.state == EditMode.COLLAGE) {
                    MainActivity.toolsView.invalidate();
                } else {
                    MainActivity.this.editState.setApplied(false);
                    if (MainActivity.this.needsRefresh) {
                        MainActivity.this.refreshPreview();
                    }
                }
            } catch (Exception e) {
            }
            MainActivity.this.busy = false;
            MainActivity.this.progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Preview path: the result replaces the previous preview in resultBitmap and the working
     * picture stays unchanged until Done, so Cancel can drop it. An inserted layer is changed
     * directly, as in ApplyTask.
     */
    private class FilterTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            MainActivity.this.progressDialog.show();
            MainActivity.this.progressDialog.setCancelable(false);
        }

        private FilterTask() {
        }

        @Override
        protected String doInBackground(String... args) {
            Bitmap outputBitmap;
            try {
                MainActivity.this.busy = true;
                MainActivity.this.needsRefresh = false;
                if (MainActivity.this.editState.state == EditMode.INSERTED_IMAGE) {
                    if (MainActivity.insertedImage == null) {
                        Log.e("gfgfgfggfgfg:","..........");
                        MainActivity.this.editState.state = EditMode.DEFAULT;
                        MainActivity.this.needsRefresh = true;
                    } else {
                        Log.e("fsdfdsfdsfs:","..........");
                        MainActivity.this.applyInsertedImage();
                    }
                } else if (MainActivity.currentFilter != null) {
                    Log.e("isSelection():", "...." + MainActivity.this.editState.isSelected());
                    if (MainActivity.this.editState.isSelected()) {
                        outputBitmap = MainActivity.this.applySelectionEffect(MainActivity.this.getWorkingBitmap());
                    } else {
                        outputBitmap = MainActivity.this.applyEffectToBitmap(MainActivity.this.getWorkingBitmap());
                    }
                    if (outputBitmap != null) {
                        Log.e("oooooooooo:","..........");
                        BitmapUtils.recycleBitmap(EditorGlobals.resultBitmap);
                        EditorGlobals.resultBitmap = outputBitmap;
                        MainActivity.this.needsRefresh = true;
                    }
                }
            } catch (Exception e) {
                MainActivity.this.busy = false;
                return null;
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (MainActivity.this.editState.state == EditMode.COLLAGE || MainActivity.this.editState.state == EditMode.INSERTED_IMAGE) {
                    MainActivity.toolsView.invalidate();
                    MainActivity.this.busy = false;
                    MainActivity.this.progressDialog.dismiss();
                    return;
                }
                // The applied state follows whether a preview was produced, so Done and Cancel
                // appear only then.
                MainActivity.this.editState.setApplied(MainActivity.this.needsRefresh);
                if (MainActivity.this.needsRefresh) {
                    MainActivity.this.refreshPreview();
                }
                MainActivity.this.busy = false;
                MainActivity.this.progressDialog.dismiss();
            } catch (Exception e) {
                MainActivity.this.progressDialog.dismiss();
            }
            spacingSeekBar.setProgress((int) Math.sqrt(MainActivity.currentFilter.rangeOptions[0].getValue() * MainActivity.currentFilter.rangeOptions[0].getValue()));
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Acts only when the thumb is released. Right types store the progress and Left types store it
     * negated, so 25 becomes -25, and both rerun the preview. FileInsert passes the value to the
     * layer and redraws.
     */
    class ProgressChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
        ProgressChangeListener() {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            if (MainActivity.currentFilter.type == EffectType.Holga2Right || MainActivity.currentFilter.type == EffectType.Holga1Right) {
                MainActivity.currentFilter.rangeOptions[0].setValue(seekBar.getProgress());
                new FilterTask().execute("");
            } else if (MainActivity.currentFilter.type == EffectType.Holga1Left || MainActivity.currentFilter.type == EffectType.Holga2Left) {
                MainActivity.currentFilter.rangeOptions[0].setValue(-seekBar.getProgress());
                new FilterTask().execute("");
            } else if (MainActivity.currentFilter.type == EffectType.FileInsert) {
                MainActivity.currentFilter.rangeOptions[0].setValue(seekBar.getProgress());
                MainActivity.toolsView.setFilter(MainActivity.currentFilter);
                MainActivity.toolsView.invalidate();
            }
        }

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }
    }

    /**
     * The background step does nothing; onPostExecute runs on the UI thread after the caller's own
     * code. It resets all fourteen tool buttons to the base color and highlights selectedView
     * again, so only the current choice stays marked.
     */
    private class ResetBackgroundTask extends AsyncTask<String, Void, String> {
        private ResetBackgroundTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            findViewById(R.id.filterFileInsertImage).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterText).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterTextShadow).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterTextOutlineTool).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterTextD3Effect).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterTextGlowEffect).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterHolga1Right).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterHolga1Left).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterHolga2Right).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterHolga2Left).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterGradient).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterRadialGradient).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterFourColorGradient).setBackgroundColor(Color.parseColor("#263238"));
            findViewById(R.id.filterColorize).setBackgroundColor(Color.parseColor("#263238"));
            View selectedView = EditorGlobals.selectedView;
            if (selectedView != null) {
                selectedView.setBackgroundColor(Color.parseColor("#192024"));
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
