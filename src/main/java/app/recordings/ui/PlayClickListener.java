/*
 * Click handler for the play button; it forwards the view and the position fixed at bind time to
 * the listener's onItemDrag.
 */
package app.recordings.ui;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {
  public final RecordingsAdapter adapter;
  public final int position;

  public PlayClickListener(RecordingsAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
  }

  @Override
  public void onClick(View view) {
      RecordingsAdapter.getListener(this.adapter).onItemDrag(view, this.position);
  }
}
