/*
 * Backs an editable list of service sell types. Each row shows a type name and a price in
 * EditTexts, plus a delete icon that reports its row position through IOrderClick. Rows are read
 * from typelist, while edits are written into typelistnew at the same position, and only when
 * typelistnew already reaches that index. typelistnew starts empty, so it must be filled by the
 * caller before edits are kept. Each EditText is tagged with its row position so that text
 * watchers left from earlier bindings can tell whether the field still shows their row.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ShopServSellData;

import java.util.ArrayList;
import java.util.List;

public class CompSerAddAda extends BaseAdapter {


    /**
     * The list the rows display, stored as passed in; a null list shows zero rows.
     */
    public List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelist;
    private Context context;
    private Activity activity;

    private LayoutInflater inflater;
    IOrderClick iOrderClick;
    /**
     * Edit target: the text watchers write names and prices into this list's entry at the row's
     * position.
     */
    public List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelistnew = new ArrayList<>();

    /**
     * Trims the last element of each list independently, skipping a null or empty one. With
     * typelist at 3 entries and typelistnew at 0, the result is 2 and 0. The adapter is not
     * notified here.
     */
    public void delData() {
        if (typelist != null && typelist.size() > 0) {
            typelist.remove(typelist.size() - 1);
        }
        if (typelistnew != null && typelistnew.size() > 0) {
            typelistnew.remove(typelistnew.size() - 1);
        }
    }

    public CompSerAddAda(Context context, List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelist, IOrderClick iOrderClick) {

        this.context = context;
        this.typelist = typelist;
        this.iOrderClick = iOrderClick;

        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return typelist == null ? 0 : typelist.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position < 0 || position >= getCount() ? null : typelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_compseraddada, null);
            holder = new ViewHolder();
            holder.compDeleteIv = (ImageView) convertView.findViewById(R.id.comp_delete_iv);
            holder.type = (TextView) convertView.findViewById(R.id.type_des);
            holder.des = (EditText) convertView.findViewById(R.id.type_des_ed);
            holder.price = (EditText) convertView.findViewById(R.id.type_price);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The tags are set before setText. Watchers attached in earlier bindings compare the tag
        // with their own position and therefore ignore the text this binding puts in.
        holder.price.setTag(position);
        holder.des.setTag(position);
        final ViewHolder finalHolder = holder;

        // setText fires every watcher already on the field. A watcher left by an earlier binding
        // of this same position passes the tag check and writes the shown value back into
        // typelistnew.
        holder.des.setText(typelist.get(position).getTypename());
        // Appending "" turns the price into a CharSequence, so the text overload of setText is
        // used rather than the int overload, which takes a resource id.
        holder.price.setText(typelist.get(position).getPrice() + "");

        holder.compDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is captured when the row is bound. Setting the listener replaces the
                // one from the recycled row, so the click reports the row currently shown.
                iOrderClick.cancelOrder(position);
            }
        });


        holder.des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores nothing and shows the default as a hint instead. The tag
                // check below is then never reached.
                String ssTemp = "0-5kg";
                if (s.toString() != null && !s.toString().isEmpty()) {
                    ssTemp = s.toString();

                    // recycled views keep old watchers; only update if this field still shows this row
                    if (((int) finalHolder.des.getTag()) == position) {
                        if (typelistnew.size() > position) {
                            typelistnew.get(position).setTypename(ssTemp);
                        }
                    }
                } else {
                    finalHolder.des.setHint(ssTemp);
                }
            }
        });

        holder.price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ssTemp = "0";
                float ssFl = 0;
                // Empty text falls back to "0", and text that won't parse, such as "." or "1.2.3",
                // is caught as 0. Clearing the field therefore stores a price of 0, while "12.5"
                // stores 12.5.
                if (s.toString() != null && !s.toString().isEmpty()) {
                    ssTemp = s.toString();
                }
                try {
                    ssFl = Float.parseFloat(ssTemp);
                } catch (Exception e) {
                    ssFl = 0;
                }
                if (((int) finalHolder.price.getTag()) == position) {
                    if (typelistnew.size() > position) {
                        typelistnew.get(position).setPrice(ssFl);
                    }
                }

            }
        });


        return convertView;
    }

    /**
     * Filled once per inflated row by findViewById and kept as that row's tag.
     */
    static class ViewHolder {
        ImageView compDeleteIv;
        TextView type;
        EditText des, price;
        ImageView cancel;
    }

    /**
     * Receives the row position when the delete icon is tapped. The adapter removes nothing
     * itself, so the implementer changes the lists and refreshes.
     */
    public interface IOrderClick {
        void cancelOrder(int position);
    }
}
