/*
 * An ArrayAdapter that shows ListItem entries as an icon and a title, using a given layout, and
 * reports taps and long presses to an optional ItemListener. Each report carries the list id given
 * at construction and the row's position. A row view stores its ViewHolder as its default tag and
 * its current position under R.id.position, and the click handlers read that position back.
 */
package com.almeza.netstat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.netstat.R;
import com.almeza.netstat.model.ListItem;

public class ConnectionAdapter extends ArrayAdapter<ListItem> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Caches the icon and title views, so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        public TextView title;
        public ImageView icon;
    }

    public interface ItemListener {
        void onItemClick(int listId, int position);
        void onItemLongClick(int listId, int position);
    }

    public ItemListener listener = null;

    LayoutInflater inflater;
    int layoutRes;
    /**
     * Passed back unchanged to the listener, so one listener can tell several lists apart.
     */
    int listId;

    public ConnectionAdapter(Context ctx, int layoutRes, int listId) {
        super(ctx, layoutRes);
        inflater = LayoutInflater.from(ctx);
        this.layoutRes = layoutRes;
        this.listId = listId;
    }

    public void setListener(ItemListener l){
        this.listener = l;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Click listeners and the holder are attached only to a newly inflated view, because a
        // recycled view already carries them.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, viewGroup, false);
            convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(android.R.id.icon);
            holder.title = convertView.findViewById(android.R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListItem item = getItem(i);
        holder.icon.setImageResource(item.icon);
        // The position is stored again on every call, because a recycled view may now show a
        // different item.
        convertView.setTag(R.id.position, i);
        holder.title.setText(item.title);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if(listener != null){
            // Clicks are ignored while no listener is set.
            listener.onItemClick(listId, (Integer)view.getTag(R.id.position));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if(listener != null){
            listener.onItemLongClick(listId, (Integer)view.getTag(R.id.position));
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
