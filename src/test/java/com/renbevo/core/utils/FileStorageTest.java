package com.renbevo.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {

    @Test
    public void outputFilesAreNamedInThePhotoFolder() {
        File named = FileStorage.getOutputFile("picture.png", Bitmap.CompressFormat.PNG);
        assertEquals("picture.png", named.getName());
        assertEquals(FileStorage.getPhotoDirectory(), named.getParentFile());
        assertEquals("Photo Blender", named.getParentFile().getName());

        String stamped = FileStorage.getOutputFile("", Bitmap.CompressFormat.JPEG).getName();
        assertTrue(stamped, stamped.matches("PhotoBlender_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(FileStorage.getOutputFile("", Bitmap.CompressFormat.PNG).getName().endsWith(".png"));
    }
}
