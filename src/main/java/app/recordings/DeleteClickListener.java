/*
 * Click handler for a row's delete button; it forwards the view and the holder's adapter position,
 * read at click time, to the controller's onItemHold.
 */
package app.recordings;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {

    public final RecordingsAdapter adapter;
    public final RecordingsAdapter.RecordingViewHolder holder;

    public DeleteClickListener(RecordingsAdapter adapter, RecordingsAdapter.RecordingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.controller.onItemHold(v, this.holder.getAdapterPosition());
    }
}
