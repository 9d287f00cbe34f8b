package com.renbevo.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.renbevo.bubble.CustomShapeEffect;
import com.renbevo.bubble.TextBubbleShape;
import com.renbevo.bubble.TextEffect;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.effects.color.BrightnessContrastEffect;
import com.renbevo.effects.color.HslEffect;
import com.renbevo.effects.color.RgbEffect;
import com.renbevo.effects3.ConicalGradientEffect;
import com.renbevo.effects3.FourColorGradientEffect;
import com.renbevo.effects3.GradientEffect;
import com.renbevo.effects3.RoundCornerFilter;
import com.renbevo.filters.effects.HolgaLeftFilter;
import com.renbevo.filters.effects.HolgaRightFilter;
import com.renbevo.filters.effects.MondrianFilter;
import com.renbevo.filters.effects.OilPaintingFilter;
import com.renbevo.filters.effects.PsychedelicFilter;
import com.renbevo.imaging.color.RandomColors;
import com.renbevo.imaging.effects.transform.CanvasSizeEffect;
import com.renbevo.imaging.effects.transform.DropShadowEffect;
import com.renbevo.imaging.effects.transform.FlipRotateEffect;
import com.renbevo.imaging.effects.transform.OutsideFrameEffect;
import com.renbevo.imaging.effects.transform.ResizeEffect;
import com.renbevo.imaging.effects.transform.RotateByAngleEffect;
import com.renbevo.j.b.filters.ColorizeFilter;
import com.renbevo.j.b.filters.GrayscaleFilter;
import com.renbevo.j.b.layers.ImageLayer;
import com.renbevo.j.b.layers.NewDocumentEffect;
import com.renbevo.j.b.option.BaseOption;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.j.b.option.TextOption;

import java.util.Random;

/**
 * Base of every effect: its options, its type and variant, and the bitmap pipeline. The default
 * apply runs the pixel hook filterPixels on a copy of the source; with no hook the copy is
 * returned unchanged.
 */
public class Effect {

	public enum EffectType {
		None,
		// actions, handled before an effect is created
		FileOpen, FileSave, FileShare, FileCamera, FileCameraInsert, FileOpenFromURL, EditCopy, EditPaste,
		// layers and documents
		FileInsert, Sticker, FileNew, Selection, Frame, Collage, Grid, ImageFill,
		// colour
		BrightnessContrast, HSLCorrection, RedGreenBlue, CyanMagentaYellowKey, GammaCorrection, Opacity,
		Colorize, Grayscale, ColorAccent,
		// blur
		UnsharpMask, GaussianBlur, MotionBlur, SpinBlur, ZoomBlur, EdgePreservingBlur, SnapshotFocus,
		// gradients
		Gradient, RadialGradient, MCGradient, MCGradientColorize, FourColorGradient, GrammyArt, ConicalGradient,
		// filters
		RoundCorner, Holga1Left, Holga1Right, Holga2Left, Holga2Right, Mondriaan, OilPainting, Psychedelic,
		// transforms
		CanvasSize, DropShadow, FlipHorizontal, FlipVertical, Rotate90, Rotate180, Rotate270, OutsideFrame,
		Resize, RotateByAngle,
		// brushes
		Effectbrush, Pencil, Eraser, Line, Polyline, Polygon,
		// text
		Text, TextStyle, TextShadow, TextOutline, TextOutlineTool, TextD3Effect, TextGlowEffect,
		// speech bubbles, shapes and clip art
		SpeechBubble, SpeechBubbleShadow, SpeechBubbleOutline,
		Shape1, ShapeShadow, ShapeOutline, ShapeOutlineTool, ShapeD3Effect, ShapeGlowEffect, ShapeCutout,
		ClipArt1, ClipArt2, ClipArtBackground, ClipArtShadow, ClipArtOutline, ClipArtOutlineTool, ClipArtD3Effect,
		ClipArtGlowEffect, ToolsMagicPen, ValentineStripes
	}

	public EffectType type = EffectType.None;

	public int variant = 0;

	public RangeOption[] rangeOptions = new RangeOption[20];
	public CheckOption[] checkOptions = new CheckOption[20];
	public ColorOption[] colorOptions = new ColorOption[10];
	public ChoiceOption[] choiceOptions = new ChoiceOption[2];
	public TextOption[] textOptions = new TextOption[1];

	/** Palette colours edited by the palette view; null when the effect has none. */
	public ColorOption[] mcColors = null;
	public boolean noPalette = false;

	/** A negative pathListIndex means the effect has no path list parameter. */
	public int pathListIndex = -1;

	public String description = null;

	protected Random random = new Random();

	/** The context given to create, kept for createSubEffect. */
	private Context context;

	public Effect() {
	}

	/**
	 * Gives each type the class whose constructor sets it, or null for the actions and for the
	 * types that no class serves.
	 */
	public static Effect create(Context context, EffectType type, int variant, Bitmap bitmap) {
		Effect effect;
		switch (type) {
			case Colorize: effect = new ColorizeFilter(); break;
			case Grayscale: effect = new GrayscaleFilter(); break;
			case FileInsert: case Sticker: effect = new ImageLayer(type); break;
			case FileNew: effect = new NewDocumentEffect(); break;
			case Frame: effect = new FrameEffect(); break;
			case Selection: effect = new SelectionEffect(); break;
			case BrightnessContrast: effect = new BrightnessContrastEffect(); break;
			case HSLCorrection: effect = new HslEffect(); break;
			case RedGreenBlue: effect = new RgbEffect(); break;
			case Gradient: case RadialGradient: case MCGradient: case MCGradientColorize:
				effect = new GradientEffect(type); break;
			case FourColorGradient: effect = new FourColorGradientEffect(); break;
			case ConicalGradient: effect = new ConicalGradientEffect(); break;
			case RoundCorner: effect = new RoundCornerFilter(type); break;
			case Holga1Left: case Holga2Left: effect = new HolgaLeftFilter(type); break;
			case Holga1Right: case Holga2Right: effect = new HolgaRightFilter(type); break;
			case Mondriaan: effect = new MondrianFilter(); break;
			case OilPainting: effect = new OilPaintingFilter(); break;
			case Psychedelic: effect = new PsychedelicFilter(); break;
			case CanvasSize: effect = new CanvasSizeEffect(); break;
			case DropShadow: effect = new DropShadowEffect(); break;
			case FlipHorizontal: case FlipVertical: case Rotate90: case Rotate180: case Rotate270:
				effect = new FlipRotateEffect(type); break;
			case OutsideFrame: effect = new OutsideFrameEffect(); break;
			case Resize: effect = new ResizeEffect(); break;
			case RotateByAngle: effect = new RotateByAngleEffect(); break;
			case Text: case TextStyle: case TextShadow: case TextOutline: case TextOutlineTool: case TextD3Effect:
			case TextGlowEffect: effect = new TextEffect(context, type, bitmap, variant); break;
			case SpeechBubble: case SpeechBubbleShadow: case SpeechBubbleOutline:
				effect = new TextBubbleShape(context, type, bitmap); break;
			case Shape1: case ShapeShadow: case ShapeOutline: case ShapeOutlineTool: case ShapeD3Effect:
			case ShapeGlowEffect: effect = new CustomShapeEffect(type, bitmap); break;
			default: return null;
		}
		effect.variant = variant;
		effect.context = context;
		return effect;
	}

	/** The text types are placed as overlays over the picture. */
	public static boolean isOverlayType(EffectType type) {
		return type.name().startsWith("Text");
	}

	/**
	 * Runs filterPixels on the source pixels and returns a new, mutable bitmap, or null on a
	 * failure. A one-element result is an opacity percent: the filtered pixels are then laid over
	 * the source at that opacity.
	 */
	public Bitmap apply(Bitmap src) {
		if (src == null)
			return null;
		try {
			int w = src.getWidth();
			int h = src.getHeight();
			int[] pixels = new int[w * h];
			src.getPixels(pixels, 0, w, 0, 0, w, h);
			int[] result = filterPixels(pixels, w, h);
			Bitmap dst = BitmapUtils.copyBitmap(src);
			if (result != null && result.length == 1 && w * h != 1) {
				Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				layer.setPixels(pixels, 0, w, 0, 0, w, h);
				Paint paint = new Paint();
				paint.setAlpha(result[0] * 255 / 100);
				new Canvas(dst).drawBitmap(layer, 0, 0, paint);
				layer.recycle();
			} else {
				int[] out = (result != null && result.length == w * h) ? result : pixels;
				dst.setPixels(out, 0, w, 0, 0, w, h);
			}
			return dst;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Pixel hook: changes the row-major pixels in place and returns null or the same array, or a
	 * one-element opacity percent. The default changes nothing.
	 */
	public int[] filterPixels(int[] pixels, int width, int height) {
		return null;
	}

	/** apply on the mirrored picture, mirrored back, so that left-to-right ramps run right to left. */
	public Bitmap applyAlternate(Bitmap src) {
		Bitmap mirrored = mirror(src);
		Bitmap result = apply(mirrored);
		BitmapUtils.recycleBitmap(mirrored);
		Bitmap back = mirror(result);
		BitmapUtils.recycleBitmap(result);
		return back;
	}

	private static Bitmap mirror(Bitmap src) {
		if (src == null)
			return null;
		Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);
		canvas.scale(-1, 1, src.getWidth() / 2f, 0);
		canvas.drawBitmap(src, 0, 0, null);
		return dst;
	}

	/** Gives every option that the user can edit a random value. */
	public void randomize(boolean mainOptionsOnly) {
		for (RangeOption option : rangeOptions)
			if (option != null && !option.enabled)
				option.setValue(option.getMinValue() + random.nextInt(option.getMaxValue() - option.getMinValue() + 1));
		for (CheckOption option : checkOptions)
			if (option != null && !option.enabled)
				option.checked = random.nextBoolean();
		for (ChoiceOption option : choiceOptions)
			if (option != null && !option.enabled)
				option.setIndex(option.minIndex + random.nextInt(option.maxIndex - option.minIndex + 1));
		randomizeColors(mainOptionsOnly);
	}

	public void randomizeColors(boolean mainOptionsOnly) {
		for (ColorOption option : colorOptions)
			if (option != null && !option.enabled)
				option.setValue(RandomColors.randomColor(random));
		if (mcColors != null && !noPalette)
			for (ColorOption option : mcColors)
				if (option != null)
					option.setValue(RandomColors.randomColor(random));
	}

	/** Sets range option index to a random value from min to max; a missing option is skipped. */
	protected void setRange(int index, int min, int max) {
		if (rangeOptions[index] != null)
			rangeOptions[index].setValue(min + random.nextInt(max - min + 1));
	}

	/** True with the given chance in percent. */
	protected boolean chance(int percent) {
		return random.nextInt(100) < percent;
	}

	public void setEnabled(boolean enabled) {
	}

	public void setActive(boolean active) {
	}

	/**
	 * Comma-separated: the type, the variant, then each option present in the order range, check,
	 * colour, choice, text, palette. Text is encoded so that it holds no comma or line break.
	 */
	public String getParameters() {
		StringBuilder sb = new StringBuilder(type.name()).append(',').append(variant).append(',');
		for (RangeOption option : rangeOptions)
			if (option != null) sb.append(option.getValue()).append(',');
		for (CheckOption option : checkOptions)
			if (option != null) sb.append(option.checked ? 1 : 0).append(',');
		for (ColorOption option : colorOptions)
			if (option != null) sb.append(option.getValue()).append(',');
		for (ChoiceOption option : choiceOptions)
			if (option != null) sb.append(option.getIndex()).append(',');
		for (TextOption option : textOptions)
			if (option != null) sb.append(Uri.encode(option.getText() == null ? "" : option.getText())).append(',');
		if (mcColors != null)
			for (ColorOption option : mcColors)
				if (option != null) sb.append(option.getValue()).append(',');
		return sb.toString();
	}

	/**
	 * Reads a string made by getParameters. A null or empty string changes nothing; a string saved
	 * under another type is read as far as its values fit.
	 */
	public void setParameters(String parameters) {
		if (parameters == null || parameters.isEmpty())
			return;
		String[] tokens = parameters.split(",", -1);
		int i = 2;
		try {
			for (RangeOption option : rangeOptions)
				if (option != null) option.setValue(Integer.parseInt(tokens[i++]));
			for (CheckOption option : checkOptions)
				if (option != null) option.checked = Integer.parseInt(tokens[i++]) != 0;
			for (ColorOption option : colorOptions)
				if (option != null) option.setValue(Integer.parseInt(tokens[i++]));
			for (ChoiceOption option : choiceOptions)
				if (option != null) option.setIndex(Integer.parseInt(tokens[i++]));
			for (TextOption option : textOptions)
				if (option != null) option.setText(Uri.decode(tokens[i++]));
			if (mcColors != null)
				for (ColorOption option : mcColors)
					if (option != null) option.setValue(Integer.parseInt(tokens[i++]));
		} catch (RuntimeException e) {
		}
	}

	/** True when an option is shown in the parameters screen, or a palette can be edited. */
	public boolean hasOptions() {
		for (BaseOption[] options : new BaseOption[][] {rangeOptions, checkOptions, colorOptions, choiceOptions, textOptions})
			for (BaseOption option : options)
				if (option != null && !option.enabled)
					return true;
		return mcColors != null && mcColors.length > 0 && !noPalette;
	}

	public boolean hasTip() {
		return description != null && !description.isEmpty();
	}

	public String getName() {
		return type.name();
	}

	public boolean usesColorButtons() {
		return false;
	}

	public boolean isLoaded() {
		return true;
	}

	public boolean initDefaults() {
		return false;
	}

	public boolean isText() {
		return isOverlayType(type);
	}

	public boolean isSpeechBubble() {
		return type.name().startsWith("SpeechBubble");
	}

	public boolean isClipArt() {
		return type.name().startsWith("ClipArt");
	}

	public boolean isShape() {
		return type.name().startsWith("Shape");
	}

	/** The brush tools other than Effectbrush draw straight into the view. */
	public boolean isDirect() {
		return type == EffectType.Pencil || type == EffectType.Eraser || type == EffectType.Line
				|| type == EffectType.Polyline || type == EffectType.Polygon;
	}

	/** Freehand strokes besides the pencil. */
	public boolean isBrushStroke() {
		return type == EffectType.Effectbrush || type == EffectType.Eraser;
	}

	/** Threshold and contrast carry over from effect to effect; this base keeps neither. */
	public void setThreshold(int threshold) {
	}

	public void setContrast(int contrast) {
	}

	public int applyThreshold(int threshold) {
		return threshold;
	}

	public int applyContrast(int contrast) {
		return contrast;
	}

	/** A fresh array of the palette values: the first count, or all of them for -1. */
	public int[] getPaletteColors(int count) {
		if (mcColors == null)
			return new int[0];
		int n = count < 0 ? mcColors.length : Math.min(count, mcColors.length);
		int[] colors = new int[n];
		for (int i = 0; i < n; i++)
			colors[i] = mcColors[i].getValue();
		return colors;
	}

	public void setPaletteColors(int[] colors) {
		if (mcColors == null || colors == null)
			return;
		for (int i = 0; i < Math.min(colors.length, mcColors.length); i++)
			mcColors[i].setValue(colors[i]);
	}

	/** Per-canvas-size recomputation; the default does nothing. */
	public void updateSize(int width, int height) {
	}

	/** The type of the sub-effect that a choice index names; this base names none. */
	public EffectType effectTypeAt(int index) {
		return EffectType.None;
	}

	public Effect createSubEffect(int index) {
		return create(context, effectTypeAt(index), 0, null);
	}
}
