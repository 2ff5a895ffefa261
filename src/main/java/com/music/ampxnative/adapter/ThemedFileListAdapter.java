/*
 * Lists song maps in an AdapterView with text colors picked from the app theme: black and dark
 * gray for light_theme, white and light gray otherwise. Colors are computed once in the
 * constructor and applied only when a row view is first inflated; recycled views keep them. Each
 * row shows the map's title and artist keys.
 */
package com.music.ampxnative.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.ampxnative.R;
import com.music.ampxnative.util.ThemeUtils;

import java.util.HashMap;
import java.util.List;

public class ThemedFileListAdapter extends BaseAdapter {

    private List<HashMap<String, String>> songs;
    /**
     * Preferred for inflation; when null, the parent's context is used instead.
     */
    private Context context;

    protected int textColor;
    protected int subTextColor;

    public ThemedFileListAdapter(Context context, List<HashMap<String, String>> songs) {
        this.songs = songs;
        this.context = context;

        String theme = ThemeUtils.getThemeName(context);
        // Any other theme name, null included, gets the light-on-dark colors.
        textColor = "light_theme".equals(theme) ? Color.BLACK : Color.WHITE;
        subTextColor = "light_theme".equals(theme) ? Color.DKGRAY : Color.LTGRAY;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Changes only the backing list; no notification is sent from here.
     */
    public void removeItem(int position) {
        songs.remove(position);
    }

    public HashMap<String, String> getEntry(int position) {
        return songs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemedItemHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = context != null ? LayoutInflater.from(context) : LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.file_list_item, parent, false);
            holder = new ThemedItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text);
            holder.subTitle = (TextView) convertView.findViewById(R.id.sub_text);
            holder.title.setTextColor(textColor);
            holder.subTitle.setTextColor(subTextColor);

            convertView.setTag(holder);
        } else {
            holder = (ThemedItemHolder) convertView.getTag();
        }

        HashMap<String, String> songItem = songs.get(position);

        holder.title.setText(songItem.get("title"));
        holder.subTitle.setText(songItem.get("artist"));

        return convertView;
    }
}
