/*
 * Click handler for a row's delete button; it passes the position captured when the row was bound
 * to the adapter listener's onItemHold.
 */
package app.recordings.ui;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {
  public final RecordingsAdapter adapter;
  public final int position;

  public DeleteClickListener(RecordingsAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
  }

  @Override
  public void onClick(View view) {
      RecordingsAdapter.getListener(this.adapter).onItemHold(view, this.position);
  }
}
