/*
 * Lists the items it is given, one white TextView per item showing its "name" value; tapping a row
 * starts an ACTION_VIEW intent on its "link" value. A row's id is its position.
 */
package com.renbevo.photoblender.jasonads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each promoted app of the feed by its name; a tap opens its link.
 */
public class AdListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, String>> items;

    public AdListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused when they are TextViews; text, colour, padding and listener are
        // all set again, so nothing from the earlier item remains.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final HashMap<String, String> item = items.get(position);
        view.setText(item.get("name"));
        view.setTextColor(Color.WHITE);
        // Padding is in raw pixels, so it looks smaller on denser screens.
        view.setPadding(16, 24, 16, 24);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.get("link"))));
            }
        });
        return view;
    }
}
