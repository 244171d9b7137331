/*
 * Click handler for a whole recording card; it passes the view and the holder's current adapter
 * position to the controller's onItemClicked.
 */
package app.recordings;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final RecordingsAdapter.RecordingViewHolder holder;
    public final RecordingsAdapter adapter;

    public ItemClickListener(RecordingsAdapter adapter, RecordingsAdapter.RecordingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.controller.onItemClicked(v, this.holder.getAdapterPosition());
    }

}
