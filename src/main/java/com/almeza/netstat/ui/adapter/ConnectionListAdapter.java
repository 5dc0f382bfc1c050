/*
 * A RecyclerView adapter that binds Connection rows from a list supplied by the caller, showing
 * the app label and icon, state, protocol, remote service and both addresses. ScanTask drives it
 * by clearing the list, appending one batch per table and sorting. The adapter works on the list
 * it was given, not on a copy, so the caller's list changes along with it.
 */
package com.almeza.netstat.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.netstat.R;
import com.almeza.netstat.util.ConnectionSorter;
import com.almeza.netstat.model.Connection;

import java.util.Collections;
import java.util.List;

public class ConnectionListAdapter extends RecyclerView.Adapter<ConnectionListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView status;
        TextView protocol;
        TextView portTips;
        TextView localAddress;
        TextView remoteAddress;
        ImageView icon;
        /**
         * Captured when the holder is built, so a listener set later does not reach holders that
         * already exist.
         */
        ItemClickListener listener;

        public ViewHolder(View view, ItemClickListener listener) {
            super(view);
            this.listener = listener;
            view.setOnClickListener(this);
            this.status = view.findViewById(R.id.status);
            this.protocol = view.findViewById(R.id.protocol);
            this.portTips = view.findViewById(R.id.port_tips);
            this.title = view.findViewById(android.R.id.title);
            this.localAddress = view.findViewById(R.id.local);
            this.remoteAddress = view.findViewById(R.id.remote);
            this.icon = view.findViewById(android.R.id.icon);
        }

        @Override
        public void onClick(View view) {
            int position = this.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the data is being updated, and such
            // taps are dropped.
            if(position != RecyclerView.NO_POSITION && listener != null){
                listener.onItemClick(view, position);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    Context context;
    LayoutInflater inflater;
    List<Connection> connections;
    public ItemClickListener listener = null;
    /**
     * Used for any connection that has no icon, for example one whose owning app is unknown.
     */
    Drawable defaultIcon;

    public ConnectionListAdapter(Context ctx, List<Connection> data) {
        this.context = ctx;
        this.defaultIcon = ContextCompat.getDrawable(ctx, R.drawable.ic_default);
        this.inflater = LayoutInflater.from(ctx);
        this.connections = data;
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        Connection conn = connections.get(pos);
        holder.title.setText(conn.label);
        holder.icon.setImageDrawable(conn.icon != null ? conn.icon : defaultIcon);
        holder.status.setText(conn.state);
        holder.protocol.setText(conn.protocol);
        holder.portTips.setText(conn.remoteService);
        holder.localAddress.setText(context.getString(R.string.format_address, conn.localAddress, conn.localPort));
        holder.remoteAddress.setText(context.getString(R.string.format_address, conn.remoteAddress, conn.remotePort));
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public void addConnections(List<Connection> connections) {
        this.connections.addAll(connections);
        // Redraws every row, not only the newly added ones.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.netstat_item, viewGroup, false);
        // Hands the current listener to the new holder; a holder created before
        // setItemClickListener keeps its null listener.
        return new ViewHolder(view, this.listener);
    }

    public void clearConnections() {
        connections.clear();
        // The list is emptied in place, so the caller's own list is emptied too.
        notifyDataSetChanged();
    }

    public void sortConnections() {
        // Sorts the shared list in place using ConnectionSorter.comparator, and does not call
        // notifyDataSetChanged itself.
        Collections.sort(connections, ConnectionSorter.comparator);
    }
}
