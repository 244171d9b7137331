/*
 * Long-click handler for a recording card; it reports the view and the holder's current adapter
 * position to the controller's onItemLongClicked.
 */
package app.recordings;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {

    public final RecordingsAdapter.RecordingViewHolder holder;
    public final RecordingsAdapter adapter;

    public ItemLongClickListener(RecordingsAdapter adapter, RecordingsAdapter.RecordingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.controller.onItemLongClicked(v, holder.getAdapterPosition());
        // Returning false tells the view that the long click was not consumed.
        return false;
    }
}
