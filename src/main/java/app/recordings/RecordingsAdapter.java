/*
 * RecyclerView adapter for one list that mixes date header rows and call-recording rows.
 * getItemViewType maps each entry's type to view type 0 or 1, onCreateViewHolder inflates the
 * matching card, and onBindViewHolder fills it: a header gets only its date text, a recording gets
 * name, photo, duration, call direction and date, plus listeners that report positions back to the
 * controller. The controller is also read as an AllRecordingsFragment for its selection mode and
 * its selected positions, which change how recording rows bind.
 */
package app.recordings;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elledex.callrecorder.R;

import listeners.ExtendedItemListener;
import app.recording.dao.Recording;
import app.util.ContactUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecordingsAdapter extends RecyclerView.Adapter {

    /**
     * The simple class name with the constructor's recordingsType appended, so type 2 gives
     * "RecordingsAdapter2".
     */
    public String tag = RecordingsAdapter.class.getSimpleName();
    public Context context;
    /**
     * Rows in display order, with header entries (type 0) placed between recordings (type 1); the
     * caller's list reference is kept, so later edits by its owner show after a notify call.
     */
    public List<Recording> recordings;
    /**
     * Receives item events from the row listeners; onBindViewHolder casts it to
     * AllRecordingsFragment, so with any other implementation, binding of recording rows ends in
     * the catch block.
     */
    public ExtendedItemListener controller;

    /**
     * One holder type serves both layouts; findViewById gives null for ids a layout lacks, and
     * header rows only use dateText.
     */
    public static class RecordingViewHolder extends RecyclerView.ViewHolder {

        public ImageView contactPhoto;
        public TextView contactName;
        public ImageView callArrow;
        public TextView durationText;
        public TextView dateText;
        public ImageView playButton;
        public ImageView deleteButton;
        public View cardView;


        public RecordingViewHolder(View itemView) {
            super(itemView);
            contactPhoto = itemView.findViewById(R.id.contact_photo);
            contactName = itemView.findViewById(R.id.contact_name_text);
            callArrow = itemView.findViewById(R.id.call_arrow);
            durationText = itemView.findViewById(R.id.call_duration);
            dateText = itemView.findViewById(R.id.date_text);
            playButton = itemView.findViewById(R.id.play);
            deleteButton = itemView.findViewById(R.id.delete);
            cardView = itemView.findViewById(R.id.card_view);

        }
    }

    public RecordingsAdapter(Context context, ExtendedItemListener controller, List<Recording> recordings, int recordingsType) {
        tag += recordingsType;
        this.context = context;
        this.recordings = recordings;
        this.controller = controller;
    }


    /**
     * Inflates card_view_date for view type 0 and card_view for type 1, without attaching to the
     * parent because RecyclerView adds the view itself; other types, or an inflation that throws,
     * give null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                try {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_date, parent, false);
                    return new RecordingViewHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            case 1:
                try {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, parent, false);
                    return new RecordingViewHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                return null;
        }
    }






    @Override
    public int getItemCount(){
        new StringBuilder("get Item Count Called size: ").append(recordings.size()).toString();
        return recordings.size();
    }

    // Type 0 is a date header row, any other type is a recording row.
    @Override
    public int getItemViewType(int position) {
        if(recordings.get(position).type == 0){
            return 0;
        }

        return 1;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecordingViewHolder recordingHolder = (RecordingViewHolder)holder;
        try {
            Recording recording = recordings.get(position);


            if(recording == null){
                return;
            }
            if(recording.type == 0){

                recordingHolder.dateText.setText(recordings.get(position).time);

            }else if (recording.type == 1) {


                // Splits the length in milliseconds into whole minutes and leftover seconds:
                // 125000 ms gives 2 min and 125 - 120 = 5 s.
                long duration = recording.length;
                long min = TimeUnit.MILLISECONDS.toMinutes(duration);
                long sec = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(min);

                if (recording.contactName != null) {
                    recordingHolder.contactName.setText(recording.contactName);
                } else {
                    recordingHolder.contactName.setText(recording.contactNumber);
                }

                ContentResolver cr = context.getContentResolver();

                // The contact id must parse as a long; a non-numeric id throws
                // NumberFormatException, which the catch below takes, leaving the rest of this row
                // unbound.
                if (recording.contactId != null) {
                    Bitmap photo = ContactUtils.getContactPhoto(cr,
                            false, Long.parseLong(recording.contactId));
                    if (photo != null) {
                        recordingHolder.contactPhoto.setImageBitmap(photo);
                    } else {
                        recordingHolder.contactPhoto.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_photo));
                    }
                } else {
                    recordingHolder.contactPhoto.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_photo));
                }

                // %02d pads to at least two digits, so 2 and 5 show as "02:05", while 100 minutes
                // shows as "100:00".
                recordingHolder.durationText.setText(String.format("%02d:%02d", min, sec));

                // Only the exact string "incoming" gets the incoming arrow; any other value gets
                // the outgoing one, and a null callType throws into the catch.
                if (recording.callType.equals("incoming")) {
                    recordingHolder.callArrow.setImageResource(R.drawable.ic_incoming_call);
                } else {
                    recordingHolder.callArrow.setImageResource(R.drawable.ic_outgoing_call);
                }

                recordingHolder.dateText.setText(recording.time);

                // New listeners on each bind replace those from the card's previous position; they
                // hold the holder rather than the position, so the index is looked up when tapped.
                recordingHolder.cardView.setOnClickListener(new ItemClickListener(this, recordingHolder));
                recordingHolder.cardView.setOnLongClickListener(new ItemLongClickListener(this, recordingHolder));

                // In selection mode both buttons are disabled; a disabled view delivers no clicks,
                // so listeners set during an earlier bind stay attached but inactive.
                if (!((AllRecordingsFragment) controller).selectionMode) {
                    recordingHolder.playButton.setEnabled(true);
                    recordingHolder.deleteButton.setEnabled(true);
                    recordingHolder.playButton.setOnClickListener(new PlayClickListener(this, recordingHolder));
                    recordingHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, recordingHolder));
                } else {
                    recordingHolder.playButton.setEnabled(false);
                    recordingHolder.deleteButton.setEnabled(false);
                }

                // selectedViews is keyed by adapter position; unless the recording is already
                // among its values, a selected position's entry is pointed at this holder's card,
                // because recycling changes which card shows a position, and the colorSelected
                // foreground is drawn over it.
                if (((AllRecordingsFragment) controller).selectedViews.containsKey(position)) {
                    if (!(((AllRecordingsFragment) controller).selectedViews.containsValue(recording))) {
                        ((AllRecordingsFragment) controller).selectedViews.put(position, recordingHolder.cardView);
                        FrameLayout fl = (FrameLayout) recordingHolder.cardView;
                        Drawable d_partial = new ColorDrawable(ContextCompat.getColor(context, R.color.colorSelected));
                        fl.setForeground(d_partial);
                    }
                } else {
                    // clears the highlight a recycled card kept from a selected position
                    ((FrameLayout) recordingHolder.cardView).setForeground(null);
                }
            }
        }

        catch (Exception e){
            // A failure while binding is only printed, so the row keeps whatever was set before
            // the failure plus what the recycled holder showed earlier.
            e.printStackTrace();
    }
    }

}
