/*
 * Keeps the search history as a JSON array string under one preferences key and shows it in a
 * popup list. addNewKey writes only to preferences. The visible list is reloaded from storage each
 * time ShowAtBottom runs, so a key added while the popup is open appears only on the next show.
 * The adapter wraps the keys list itself, so rows change by clearing and refilling that list and
 * then calling notifyDataSetChanged. A row tap reads keys at the tapped position, which always
 * matches the row because both use the same list.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of earlier search keywords, newest first, kept in shared preferences; picking
 * one hands it to the listener and closes the list.
 */
public class HistoryPopWindow extends PopupWindow {

    public interface OnClickListener {
        void onClick(String key);
    }

    private static final String PREFS = "search_history";
    private static final String KEYS = "keys";

    private final Context context;
    /**
     * Backing list of the adapter. It is changed in place and never replaced, because the adapter
     * holds this exact instance.
     */
    private final List<String> keys = new ArrayList<String>();
    private final ArrayAdapter<String> adapter;
    private OnClickListener onClickListener;

    public HistoryPopWindow(Context context) {
        super(context);
        this.context = context;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, keys);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onClickListener != null) {
                    // The position indexes keys directly, because the adapter shows the same list
                    // in the same order.
                    onClickListener.onClick(keys.get(position));
                }
                // The popup closes whether or not a listener is set.
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, focusable and outside-touchable let a tap outside the
        // popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setListViewWidth(int width) {
        setWidth(width);
    }

    /**
     * Puts key at the top of the stored history, removing an earlier copy of it.
     */
    public void addNewKey(String key) {
        List<String> stored = load();
        // Removing before inserting keeps each key once: adding "a" to [b, a, c] gives [a, b, c].
        // The stored list has no size limit.
        stored.remove(key);
        stored.add(0, key);
        JSONArray array = new JSONArray();
        for (String item : stored) {
            array.put(item);
        }
        prefs().edit().putString(KEYS, array.toString()).apply();
    }

    public void ShowAtBottom(View anchor) {
        keys.clear();
        keys.addAll(load());
        adapter.notifyDataSetChanged();
        showAsDropDown(anchor);
    }

    private List<String> load() {
        List<String> stored = new ArrayList<String>();
        try {
            // A missing preference falls back to "[]", giving an empty list. A value that does not
            // parse is logged and yields the items read before the failure.
            JSONArray array = new JSONArray(prefs().getString(KEYS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                stored.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stored;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
