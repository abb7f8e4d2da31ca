/*
 * onCreate reads the two breed lists that gotoActivity put in the intent, flattens them with
 * buildRows into rows, a mixed list of section titles and breeds, and shows rows through
 * TypeAdapter, which picks each row's layout and enabled state by its type. The click handler
 * reads the same rows to turn a position back into a breed and finishes with it. rows is filled
 * once, so positions stay stable.
 */
package com.iasii.app.citylist.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iasii.app.citylist.entity.City;
import com.lorlano.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Breed picker: the recommended breeds first, then every breed under the first letter of its
 * pinyin. A tap returns the breed's "id" and "cityName" to the caller (request 10021).
 */
public class PetTypeListAct extends Activity {

    private static final String HOT_HEADER = "推荐";

    /** Section titles (String) and breeds (City), in list order. */
    private final List<Object> rows = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pet_type_list);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.pets_choose_breed);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Either list may be missing from the intent; buildRows handles null.
        @SuppressWarnings("unchecked")
        List<City> all = (List<City>) getIntent().getSerializableExtra("allList");
        @SuppressWarnings("unchecked")
        List<City> hot = (List<City>) getIntent().getSerializableExtra("hotList");
        buildRows(all, hot);

        ListView listView = (ListView) findViewById(R.id.pet_type_lv);
        listView.setAdapter(new TypeAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = rows.get(position);
                // Titles are disabled, and this check also keeps a title from ever being cast to
                // City.
                if (row instanceof City) {
                    Intent data = new Intent();
                    data.putExtra("id", ((City) row).getId());
                    data.putExtra("cityName", ((City) row).getName());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private void buildRows(List<City> all, List<City> hot) {
        // Recommended breeds keep their given order and appear again under their letter if the
        // full list also holds them.
        if (hot != null && !hot.isEmpty()) {
            rows.add(HOT_HEADER);
            rows.addAll(hot);
        }
        if (all == null) {
            return;
        }
        // Sorting a copy leaves the list from the intent as it was.
        List<City> sorted = new ArrayList<City>(all);
        Collections.sort(sorted, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                String la = letter(a);
                String lb = letter(b);
                if (!la.equals(lb)) {
                    // Sections run A to Z with '#' last; within a section breeds are ordered by
                    // their full pinyin.
                    return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
                }
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        String current = null;
        for (City city : sorted) {
            String letter = letter(city);
            // Relies on the sort putting all breeds of one letter next to each other, so each
            // title is added exactly once.
            if (!letter.equals(current)) {
                rows.add(letter);
                current = letter;
            }
            rows.add(city);
        }
    }

    /** The section a breed goes under: the first pinyin letter, or "#" (listed last). */
    private static String letter(City city) {
        String pinyin = city.getPinyin();
        // Only a lowercase a to z first character gets its own section; an uppercase letter, digit
        // or other start, or an empty pinyin, goes under '#'.
        if (pinyin.length() > 0 && pinyin.charAt(0) >= 'a' && pinyin.charAt(0) <= 'z') {
            return pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
        }
        return "#";
    }

    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two row kinds, titles 0 and breeds 1, so a recycled convertView always has the same
            // layout as its row.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof City ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Titles cannot be clicked or selected.
            return rows.get(position) instanceof City;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            boolean isCity = row instanceof City;
            // Both row layouts are used with a TextView as the root, and getItemViewType makes a
            // recycled view match the row's kind.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) getLayoutInflater().inflate(
                        isCity ? R.layout.item_pet_type : R.layout.item_pet_type_letter, parent, false);
            }
            view.setText(isCity ? ((City) row).getName() : (String) row);
            return view;
        }
    }

    public static void gotoActivity(Activity con, List<City> allList, List<City> hotList) {
        Intent intent = new Intent(con, PetTypeListAct.class);
        // Copied into ArrayLists so the extras are Serializable; the result comes back to the
        // caller's onActivityResult with request code 10021.
        intent.putExtra("allList", new ArrayList<City>(allList));
        intent.putExtra("hotList", new ArrayList<City>(hotList));
        con.startActivityForResult(intent, 10021);
    }
}
