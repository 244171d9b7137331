/*
 * Click handler for a whole recording card; it reads the holder's adapter position at click time
 * and passes it, with the view, to the listener's onItemClicked.
 */
package app.recordings.ui;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
  public final RecordingsAdapter adapter;
  public final RecordingsAdapter.RecordingViewHolder holder;

  public ItemClickListener(RecordingsAdapter adapter, RecordingsAdapter.RecordingViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
  }

  @Override
  public void onClick(View view) {
      RecordingsAdapter.getListener(this.adapter).onItemClicked(view, this.holder.getAdapterPosition());
  }
}
