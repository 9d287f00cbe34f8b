/*
 * Checks how FileStorage names output files and which file it reports as the latest in the photo
 * folder. Both tests work in the folder returned by getPhotoDirectory, and the second test fills
 * that folder with files and sets their times.
 */
package com.renbevo.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {

    @Test
    public void outputFilesAreNamedInThePhotoFolder() {
        // A given name is kept as it is, and the file is placed in the photo folder, whose own
        // name is "Photo Blender".
        File named = FileStorage.getOutputFile("picture.png", Bitmap.CompressFormat.PNG);
        assertEquals("picture.png", named.getName());
        assertEquals(FileStorage.getPhotoDirectory(), named.getParentFile());
        assertEquals("Photo Blender", named.getParentFile().getName());

        // An empty name gets a stamped name: PhotoBlender_, eight date digits, an underscore, six
        // time digits, and an extension taken from the compress format (.jpg for JPEG, .png for
        // PNG).
        String stamped = FileStorage.getOutputFile("", Bitmap.CompressFormat.JPEG).getName();
        assertTrue(stamped, stamped.matches("PhotoBlender_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(FileStorage.getOutputFile("", Bitmap.CompressFormat.PNG).getName().endsWith(".png"));
    }

    @Test
    public void theLatestFileLeavesOutTheIgnoredEntries() throws IOException {
        File dir = FileStorage.getPhotoDirectory();
        for (int i = 0; i < 4; i++) new File(dir, "p" + i + ".png").createNewFile();
        File[] files = dir.listFiles();
        // Index 1 gets 9,000,000 ms and every other index i gets (i + 1) × 1,000,000. With four
        // files the times are 1, 9, 3 and 4 million, so the second listed file is the newest and
        // the last listed file, at 4 million, is the one expected here.
        for (int i = 0; i < files.length; i++) files[i].setLastModified(1000000L * (i == 1 ? 9 : i + 1));
        assertEquals(files[files.length - 1], FileStorage.getLatestFile(2));
    }
}
