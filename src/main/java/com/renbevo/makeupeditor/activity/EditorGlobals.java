/*
 * Holds editor state shared across activities as plain static fields: the source, result, cached
 * and backup bitmaps, the picked, output and image uris, the camera file path, and the selected
 * view. Any activity can read or replace them, and they live as long as the process. Two values
 * are computed lazily on first call and then reused: the maximum image size, chosen from the VM
 * heap limit, and the list of available fonts.
 */
package com.renbevo.makeupeditor.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.renbevo.bubble.FontInfo;

import java.util.ArrayList;
import java.util.List;

public class EditorGlobals {
	public  static boolean enabledFlag = true;
	public static View selectedView;
	public static Bitmap sourceBitmap;
	public static Bitmap resultBitmap;
	public static Bitmap cachedBitmap;
	/**
	 * ColorSelectIamgeActivity sets this to a mutable copy of the blank default image.
	 */
	public static Bitmap backupBitmap;
	public static Uri pickedUri;
	public static Uri outputUri;
	public static Uri imageUri;
	/**
	 * Stored with a "file:" prefix so it can be passed straight to Uri.parse.
	 */
	public static String cameraFilePath;


	private static List<FontInfo> fonts;
	/**
	 * 0 means "not computed yet"; every computed value is non-zero.
	 */
	private static int maxImageSize;

	// Picks the maximum image size from the heap size available in megabytes
	public static int getMaxImageSize() {
		// A 256 MB heap gives 1200 and 512 MB gives 2400, while anything up to 96 MB gives 800.
		// The ≤192 and ≤256 tiers give the same value, and a failure keeps the preset 1200.
		if (maxImageSize == 0) {
			maxImageSize = 1200;

			try {
				// maxMemory is in bytes, and dividing by 1024 × 1024 gives whole megabytes,
				// rounded down.
				long maxMemory = Runtime.getRuntime().maxMemory() / 1048576L;

				if (maxMemory <= 96)
					maxImageSize = 800;
				else if (maxMemory <= 192)
					maxImageSize = 1200;
				else if (maxMemory <= 256)
					maxImageSize = 1200;
				else if (maxMemory <= 512)
					maxImageSize = 2400;
				else maxImageSize = 3200;
			} catch (Exception e) {
			}
		}

		return maxImageSize;
	}

	/**
	 * Built once and then the same list instance is returned on every call, so list positions act
	 * as stable font indexes. The first four entries name families without files; the rest name
	 * font files.
	 */
	public static List<FontInfo> getFonts() {
		if (fonts == null) {
			fonts = new ArrayList<>();

			fonts.add(new FontInfo("Default"));
			fonts.add(new FontInfo("Monospace"));
			fonts.add(new FontInfo("Sans Serif"));
			fonts.add(new FontInfo("Serif"));

			fonts.add(new FontInfo("ArmaliteRifle", "ArmaliteRifle.ttf"));
			fonts.add(new FontInfo("Aldo", "Aldo.ttf"));
			fonts.add(new FontInfo("Alex Brush", "AlexBrush.ttf"));
			fonts.add(new FontInfo("Badaboom", "BADABB__.TTF"));
			fonts.add(new FontInfo("BubbleGums", "BubbleGums.ttf"));
			fonts.add(new FontInfo("Bebas Neue", "BebasNeue.otf"));
			fonts.add(new FontInfo("CarbonType", "carbon.ttf"));
			fonts.add(new FontInfo("CorpulentCaps", "CorpulentCaps.ttf"));
			fonts.add(new FontInfo("Caviar Dreams",
					"CaviarDreams.ttf",
					"CaviarDreams_Bold.ttf",
					"CaviarDreams_Italic.ttf",
					"CaviarDreams_Bold_Italic.ttf"));

			fonts.add(new FontInfo("Chunk Five", "Chunkfive.otf"));
			fonts.add(new FontInfo("Comic", "Laffayette_Comic_Pro.ttf"));

			fonts.add(new FontInfo("Dancing Script OT", "DancingScript-Regular.otf"));
			fonts.add(new FontInfo("Edo", "Edo.ttf"));
			fonts.add(new FontInfo("Gilgongo", "Gilgongo.ttf"));
			fonts.add(new FontInfo("Helsinki", "helsinki.ttf"));
			fonts.add(new FontInfo("Komika Axis", "KOMIKAX_.ttf"));
			fonts.add(new FontInfo("Luckiest Guy", "LuckiestGuy.ttf"));
			fonts.add(new FontInfo("Minecrafter Alt", "Minecrafter.Alt.ttf"));
			fonts.add(new FontInfo("Minecrafter Reg", "Minecrafter.Reg.ttf"));
			fonts.add(new FontInfo("Pacifico", "Pacifico.ttf"));

			fonts.add(new FontInfo("Quicksand",
					"Quicksand.otf",
					"Quicksand_Bold.otf",
					"Quicksand_Italic.otf",
					"Quicksand_Bold_Italic.otf"));

			fonts.add(new FontInfo("Redressed", "Redressed.ttf"));
			fonts.add(new FontInfo("Sabo", "Sabo_Filled.otf"));
			fonts.add(new FontInfo("Spicy Rice", "SpicyRice-Regular.otf"));
			fonts.add(new FontInfo("Stencil", "STENCIL.TTF"));
			fonts.add(new FontInfo("Streetwear", "Streetwear.otf"));
			fonts.add(new FontInfo("Varela Round", "VarelaRound-Regular.otf"));
			fonts.add(new FontInfo("Veggieburger", "VeggiMed.otf"));
			fonts.add(new FontInfo("Vinque", "Vinque.ttf"));
		}

		return fonts;
	}


}
