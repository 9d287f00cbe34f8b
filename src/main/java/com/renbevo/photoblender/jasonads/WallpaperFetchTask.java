/*
 * Runs on a background thread: reads the whole response at url into memory, then parses it into
 * one map per entry of the "apps" array. Any exception, from connecting, reading or parsing,
 * returns null, so a caller gets either a complete list or null, never part of one; an empty
 * "apps" array gives an empty list. The connection is released in finally on both paths.
 */
package com.renbevo.photoblender.jasonads;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fetches the feed of promoted apps: a JSON object whose "apps" list holds one object per app
 * ("name", "link"). Each app becomes a map of its keys to their text. Any failure gives null.
 */
public class WallpaperFetchTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
    protected final Context context;
    private final String url;

    public WallpaperFetchTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 5 seconds: one for connecting and one for each read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
            }
            // Decoding only after the whole body is collected keeps multibyte UTF-8 characters
            // intact even when they straddle two buffer reads.
            JSONArray apps = new JSONObject(text.toString("UTF-8")).getJSONArray("apps");
            ArrayList<HashMap<String, String>> result = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                HashMap<String, String> item = new HashMap<>();
                // Every key of the app object is copied, not only "name" and "link".
                for (Iterator<String> keys = app.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    item.put(key, app.getString(key));
                }
                result.add(item);
            }
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
