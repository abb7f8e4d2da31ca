/*
 * Shows a fixed two-row list of a profile's details. Row 0 shows sex and row 1 shows the address,
 * cut to its province and city. The profile is given once at construction and may be null. A null
 * profile shows the default sex and the no-address text.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.Profile;

public class OtherPerDocAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    Profile mPersUser;


    public OtherPerDocAdapter(Context context, Profile mPersUser) {
        this.context = context;
        this.mPersUser = mPersUser;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count is always 2, whatever the profile holds.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is its own position, since the rows are fixed and read from
        // mPersUser.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, the same way for both rows. The holder is stored as the
            // tag so a recycled row can reuse it.
            convertView = inflater.inflate(R.layout.item_oth_pedoc, null, false);
            holder = new ViewHolder();
            holder.setTv = (TextView) convertView.findViewById(R.id.sex_tv);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String setTemp;
        switch (position) {
            case 0:
                holder.type.setText("性别");
                // The default is set before the profile check, so a null profile still shows male.
                setTemp = "男";
                if(mPersUser!=null){
                    // Sex code 1 gives male, 2 gives female, and any other code gives male.
                    switch (mPersUser.getSex()) {
                        case 1:
                            // 男
                            setTemp = "男";
                            break;
                        case 2:
                            // 女
                            setTemp = "女";
                            break;
                        default:
                            //默认设置为男
                            setTemp = "男";
                            break;
                    }
                }
                holder.setTv.setText(setTemp);
                break;
            case 1:
                holder.type.setText("地址");
                // Like row 0, a null profile or a null address is tolerated.
                String addTemp  = mPersUser == null ? null : mPersUser.getAddress();
                if(addTemp == null || addTemp.equals("")){
                    holder.setTv.setText("暂无地址");
                    break;
                }
                // The address is kept up to and including the first city marker, and only when
                // both markers are present. For "X省Y市Z区", the first 市 is at index 3, so
                // substring(0, 4) shows "X省Y市".
                if(addTemp.contains("省")&&addTemp.contains("市")){
                    int locindeTemp = addTemp.indexOf("市");
                    String locTemp = addTemp.substring(0, locindeTemp+1);
                    holder.setTv.setText(locTemp);
                }else {
                    holder.setTv.setText("暂无地址");
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        TextView setTv;
        TextView type;
    }
}
