/*
 * Adapts a list of string maps to file rows for an AdapterView, reading each map's title and
 * sub_title keys. Rows reuse their views through a FileItemHolder stored as the view tag.
 */
package com.music.ampxnative.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.ampxnative.R;
import com.music.ampxnative.util.ItemClickListener;

import java.util.HashMap;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

	private List<HashMap<String, String>> items;
    /**
     * Not called here; FileListItemHolder reads it to report clicks.
     */
    ItemClickListener listener;

    public FileListAdapter(List<HashMap<String, String>> items) {
		this.items = items;
	}

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

    public HashMap<String, String> getEntry(int position) {
        return items.get(position);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItemHolder holder = null;
		// A new view gets a fresh holder, while a recycled view already carries one in its tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.file_list_item, parent,
					false);
			holder = new FileItemHolder();
			holder.title = (TextView) convertView.findViewById(R.id.text);
			holder.subTitle = (TextView) convertView.findViewById(R.id.sub_text);
			convertView.setTag(holder);
		} else {
			holder = (FileItemHolder) convertView.getTag();
		}

		HashMap<String, String> item = items.get(position);

		holder.title.setText(item.get("title"));
		holder.subTitle.setText(item.get("sub_title"));

		return convertView;
	}

}
