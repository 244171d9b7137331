/*
 * Click handler for a row's play button; it forwards the view and the holder's adapter position,
 * read at click time, to the controller's onItemDrag.
 */
package app.recordings;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {

    public final RecordingsAdapter.RecordingViewHolder holder;
    public final RecordingsAdapter adapter;

    public PlayClickListener(RecordingsAdapter adapter, RecordingsAdapter.RecordingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.controller.onItemDrag(v, this.holder.getAdapterPosition());
    }
}
