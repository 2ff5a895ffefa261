/*
 * Lists settings entries for an AdapterView, turning each stored string resource id into its text.
 * Rows are recycled: a new view stores a TitleHolder in its tag, and a reused view takes its
 * holder back from the tag.
 */
package com.music.ampxnative.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.ampxnative.R;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {

    private Activity activity;
    private List<Integer> titleIds;
    public SettingsAdapter(Activity a, List<Integer> l){
        activity = a;
        titleIds = l;
    }

    @Override
    public int getCount() {
        return titleIds.size();
    }

    @Override
    public Object getItem(int i) { return titleIds.get(i); }

    /**
     * The id is simply the position.
     */
    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        TitleHolder holder;
        if(view==null) {
            view = LayoutInflater.from(activity).inflate(R.layout.settings_item, parent,false);
            holder = new TitleHolder();
            view.setTag(holder);
            holder.title = (TextView) view.findViewById(R.id.settings_text);
        }else
            holder = (TitleHolder) view.getTag();

        // Each entry is a string resource id, resolved through the activity on every call.
        holder.title.setText(activity.getString(titleIds.get(i)));

        return view;
    }
}
