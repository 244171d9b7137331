/*
 * Shows a list of recordings in a RecyclerView with two row kinds: a date card for items of type 0
 * and a details card for other types. getItemViewType picks the kind, and onCreateViewHolder
 * inflates the matching layout into a shared holder class. onBindViewHolder then fills the holder,
 * attaching click listeners that call back into the ExtendedItemListener through getListener.
 * currentItem holds the item most recently bound.
 */
package app.recordings.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recording.dao.Recording;
import listeners.ExtendedItemListener;
import com.elledex.callrecorder.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecordingsAdapter extends RecyclerView.Adapter {
    public static final String TAG;
    public Recording currentItem;
    public List<Recording> items;
    public ExtendedItemListener listener;

    public RecordingsAdapter(Context context, ExtendedItemListener listener, List<Recording> items) {
        String tag = TAG;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        StringBuilder message = new StringBuilder("get Item View Type Called");
        Log.e(TAG, message.toString());
        // Any nonzero type maps to view type 1, so a type of 2 also gets the details layout.
        return this.items.get(position).type != 0 ? 1 : 0;
    }

    /**
     * Static accessor that the three click listener classes use to reach the callback.
     */
    public static ExtendedItemListener getListener(RecordingsAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        String tag = TAG;
        String prefix = "get Item Count Called size: ";
        // The message is built but never logged.
        StringBuilder message = new StringBuilder(prefix);
        Integer size = this.items.size();
        message.append(size);
        String text = message.toString();
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecordingViewHolder holder = (RecordingViewHolder)viewHolder;
        String tag = TAG;
        Recording item = this.items.get(position);
        this.currentItem = item;
        if (item != null) {
            int type = item.type;
            // Type 0 rows only show their date text; the detail views and listeners are set only
            // when the type is exactly 1.
            if (type != 0) {
                if (type == 1) {
                    type = 1;
                } else {
                    type = 0;
                }

                if (type != 0) {
                    long durationMillis = this.currentItem.length;
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis);
                    // Seconds are the remainder after whole minutes: 125000 ms gives 2 minutes and
                    // 125 - 120 = 5 seconds, shown as 02:05.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) - TimeUnit.MINUTES.toSeconds(minutes);
                    TextView durationView = holder.durationText;
                    String formatted = String.format("%02d:%02d", minutes, seconds);
                    durationView.setText((CharSequence)formatted);
                    // Any callType other than exactly "incoming" shows the outgoing icon.
                    if (this.currentItem.callType.equals("incoming")) {
                        holder.callArrowIcon.setImageResource(R.drawable.ic_incoming_call);
                    } else {
                        holder.callArrowIcon.setImageResource(R.drawable.ic_outgoing_call);
                    }

                    holder.dateText.setText(this.currentItem.time);
                    // The card listener resolves its position when clicked, whereas the play and
                    // delete listeners keep this bind-time position.
                    holder.cardView.setOnClickListener(new ItemClickListener(this, holder));
                    holder.playButton.setOnClickListener(new PlayClickListener(this, position));
                    holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
                }
            } else {
                holder.dateText.setText(this.items.get(position).time);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String tag = TAG;
        // View type 0 inflates the date card, 1 inflates the details card, and any other value
        // returns null.
        if (viewType != 0) {
            if (viewType != 1) {
                return null;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_recording_details, parent, false);
                Context context = parent.getContext();
                return new RecordingViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_date, parent, false);
            Context context = parent.getContext();
            return new RecordingViewHolder(view);
        }
    }

    static {
        // Tag for the error-level log written on each getItemViewType call.
        TAG = "d";
    }

    /**
     * One holder class serves both layouts; for the date card, only dateText is read while
     * binding.
     */
    public static class RecordingViewHolder extends RecyclerView.ViewHolder {
        public ImageView callArrowIcon;
        public View cardView;
        public TextView dateText;
        public ImageView deleteButton;
        public TextView durationText;
        public ImageView playButton;

        public RecordingViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding does not search the layout again.
            this.callArrowIcon = (ImageView)view.findViewById(R.id.call_arrow);
            this.durationText = (TextView)view.findViewById(R.id.call_duration);
            this.dateText = (TextView)view.findViewById(R.id.date_text);
            this.playButton = (ImageView)view.findViewById(R.id.play);
            this.deleteButton = (ImageView)view.findViewById(R.id.delete);
            this.cardView = view.findViewById(R.id.card_view);
        }
    }
}
