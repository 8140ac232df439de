/*
 * Binds each App in the list to a row showing its icon, its label and its locked state, which is
 * read from DatabaseManager on every bind. A tap flips the stored state, broadcasts the change and
 * asks the RecyclerView to rebind that row, so the state text and colour follow. The adapter keeps
 * no lock state of its own; the database is the only source it reads.
 */
package com.ln.lockapp.theapplock.apprecycler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.belnofen.lock.R;

import java.util.List;

/**
 * One row an app; a tap locks or unlocks it and sends APP_LOCKED or APP_UNLOCKED.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppHolder> {

    private final List<App> apps;
    private final Activity activity;

    public AppsAdapter(List<App> apps, Activity activity) {
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppHolder holder, int position) {
        final App app = apps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.name);
        // Read fresh on each bind, so a rebound row always shows the state currently stored, even
        // if it was changed elsewhere.
        boolean locked = DatabaseManager.isAppLocked(app.pkgname);
        holder.state.setText(locked ? R.string.locked : R.string.unlocked);
        holder.state.setTextColor(locked ? ContextCompat.getColor(activity, R.color.accent) : Color.parseColor("#A0A0A0"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is checked again at tap time rather than trusting the value shown
                // at bind time, so the tap always flips the real stored state.
                if (DatabaseManager.isAppLocked(app.pkgname)) {
                    DatabaseManager.unlockApp(app.pkgname);
                    activity.sendBroadcast(new Intent("APP_UNLOCKED"));
                } else {
                    DatabaseManager.lockApp(app.pkgname);
                    activity.sendBroadcast(new Intent("APP_LOCKED"));
                }
                // The holder's current adapter position, not the position it was bound at, names
                // the row to rebind, so its state text and colour are redrawn from the database.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Caches the three views of app_row so each bind sets them without searching the layout again.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView state;

        AppHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.app_row_icon);
            name = (TextView) v.findViewById(R.id.app_row_name);
            state = (TextView) v.findViewById(R.id.app_row_state);
        }
    }
}
