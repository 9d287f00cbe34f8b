package com.renbevo.core.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileStorage {
	
	public static final Bitmap.CompressFormat defaultFormat = Bitmap.CompressFormat.PNG;
	
	/**
	 * The name has one-second resolution, so two calls within the same second give the same name.
	 */
	public static String createTimestampName () {
		// return a file name using timestamp
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return "PhotoBlender_"+dateFormat.format(new Date());
	}
	
	public static String extensionFor (Bitmap.CompressFormat format)
	{
		if(format == Bitmap.CompressFormat.JPEG)
		{
			return "jpg";
		}
		else
		{
			return "png";
		}
	}

	/**
	 * A non-empty name is used as given with no extension added. An empty name gets a timestamp
	 * plus the extension for the format.
	 */
	public static File getOutputFile(String fileName,Bitmap.CompressFormat format) {
		File root = getPhotoDirectory();
		// return output file using the given name or a time stamp
		if (fileName.length() > 0) {
			return new File(root+File.separator+"/"+fileName);
		} else {
			String timestamp = createTimestampName();
			return new File(root+File.separator+"/"+timestamp+"."+extensionFor(format));
		}
	}

	/**
	 * Falls back to the external storage root when Pictures is not a directory. Returns that root
	 * itself if the subfolder can neither be found nor created.
	 */
	public static File getPhotoDirectory() {
		File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!root.isDirectory()) {
			root = Environment.getExternalStorageDirectory();
		}
		File dir =  new File(root+File.separator+"Photo Blender");
		boolean exist = dir.exists();
		if (!exist) exist = dir.mkdir();
		if (exist) return dir;
		return root;
	}

	public static File createTempOutputFile(Bitmap.CompressFormat format) throws IOException {
		// return output file using time stamp
		String timestamp = createTimestampName();
		// createTempFile inserts a unique part between prefix and suffix, so same-second calls do
		// not collide.
		return File.createTempFile(timestamp+"_","."+extensionFor(format),getPhotoDirectory());
	}

	/**
	 * Returns the most recently modified entry, or null when the listing fails or ignoreCount is
	 * not a valid index into it. On equal times the earlier entry stays. The first ignoreCount
	 * entries of the listing are left out.
	 */
	public static File getLatestFile (int ignoreCount) {
		File root = getPhotoDirectory();
		File[] files = root.listFiles();
		if (files != null && ignoreCount>=0 && ignoreCount < files.length) {
			File latest = files[ignoreCount];
			for (int i=ignoreCount+1; i<files.length; i++) {
				if (latest.lastModified() < files[i].lastModified()) {
					latest = files[i];
				}
			}
			return latest;
		}
		return null;
	}

	/**
	 * Uses only the URI path, and any failure is ignored.
	 */
	public static void deleteFile (Uri uri) {
		// delete specified file
		try {
			if (uri != null) {
				File file = new File(uri.getPath());
				if (file.exists()) file.delete();
			}
		} catch (Exception ex) {
		}
	}
}
