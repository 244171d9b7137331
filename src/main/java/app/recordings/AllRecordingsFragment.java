package app.recordings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.o;
import b.m.a.t;
import b.o.A;
import b.o.y;
import b.o.z;

import com.google.android.gms.ads.AdView;
import com.elledex.callrecorder.HomeActivity;
import com.elledex.callrecorder.R;
import com.elledex.callrecorder.activities.RecordingDetails;
import com.elledex.callrecorder.activities.RecordingPlay;

import listeners.ExtendedItemListener;
import app.recording.dao.Recording;
import app.recording.dao.RecordingViewModel;
import app.util.ContactUtils;
import app.util.RecordingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AllRecordingsFragment extends b.m.a.f implements ExtendedItemListener, View.OnClickListener {

    public String tag = AllRecordingsFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public LinearLayout emptyMessageView;
    public List<Recording> recordings;
    public RecordingsAdapter adapter;
    public int callType;
    public RecordingViewModel viewModel;

    public SwitchCompat autoRecordSwitch;
    public boolean selectionMode = false;
    public boolean initialized = false;
    public Menu menu;
    public int selectedCount = 0;
    /**
     * Keys are list positions, visited from highest to lowest. A value is the row view to
     * un-highlight, or null for entries added by select all.
     */
    public Map<Integer, View> selectedViews = new TreeMap<>(Collections.reverseOrder());
    public boolean allSelected = false;

    public AllRecordingsFragment() {
        new ArrayList<>();
    }

    public static AllRecordingsFragment newInstance(int callType) {
        AllRecordingsFragment allRecordingsFragment = new AllRecordingsFragment();
        Bundle args = new Bundle();
        // onCreate reads this same "call_type" key back.
        args.putInt("call_type", callType);
        allRecordingsFragment.c(args);
        // Appending the call type keeps log lines apart for each instance, e.g.
        // "AllRecordingsFragment1".
        allRecordingsFragment.tag +=callType;
        Log.e(allRecordingsFragment.tag, "On new Instance method Called");
        return allRecordingsFragment;
    }

    /**
     * The file is removed first, then the database row.
     */
    public static void deleteRecording(AllRecordingsFragment fragment, Recording recording) {
        //deletes from storage
        RecordingUtils.deleteRecording(fragment.g(), recording.fileName);
        //delete from localdb
        fragment.viewModel.deleteById(recording.id);
    }

    /**
     * Exactly one of the list and the empty message is visible at a time.
     */
    public static void updateEmptyView(AllRecordingsFragment fragment) {
        if (fragment.recordings.isEmpty()) {
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.emptyMessageView.setVisibility(View.VISIBLE);
        } else {
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.emptyMessageView.setVisibility(View.GONE);
        }
    }

    public static List getRecordings(AllRecordingsFragment fragment) {
        return fragment.recordings;
    }

    public static RecordingsAdapter getAdapter(AllRecordingsFragment fragment) {
        return fragment.adapter;
    }

    public static void resetSelection(AllRecordingsFragment fragment)
    {
        fragment.exitSelectionMode();
    }

    public static String getLogTag(AllRecordingsFragment fragment) {
        return fragment.tag;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        Log.e(tag, "On Attach Called");
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        Log.e(tag, "On Create Called");

        // turns on the options menu for this fragment
        if (!D) {
            D = true;
            if (v() && !z_2) {
                ((b.m.a.g.a_2) t).this$0.j();
            }
        }

        // Without arguments, callType stays 0 and the all-recordings list is observed.
        Bundle args = g_3;
        if(args != null){
            callType = args.getInt("call_type");
        }

    }


    @Override
    public void a(Menu menu, MenuInflater inflater) {
        Log.e(tag, "On OnCreate Option Called");

        this.menu = menu;
        // The menu is rebuilt whenever it is recreated. While items are selected it keeps the
        // selection actions and the count title.
        if(selectedCount > 0 ){
            this.menu.clear();
            g().getMenuInflater().inflate(R.menu.recordings_selection, this.menu);
            ((o) g()).l().a(selectedCount+" Selected");
        } else {
            ((o) g()).l().a(a(R.string.app_name));
        }

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e(tag, "On Create View Called");
        View rootView =  inflater.inflate(R.layout.fragment_all_recording, container, false);

        // Setup failures are only printed, and the inflated view is still returned.
        try {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_recordings);
            emptyMessageView = (LinearLayout) rootView.findViewById(R.id.ll_empty_message);
            // The adapter is built around this same list instance, so the list must exist before
            // setupRecyclerView. setupViewModel comes after, once the adapter is in place.
            recordings = new ArrayList<>();

            setupRecyclerView();
            setupViewModel();
        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    public final void setupRecyclerView() {
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(k());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new b.r.a.k());

        // callType must already be read from the arguments in onCreate, because the adapter keeps
        // the value it is given here.
        adapter = new RecordingsAdapter(k(), this, recordings, callType);
        recyclerView.setAdapter(adapter);
    }

    public final void setupActionBarSwitch() {

           menu.clear();
           g().getMenuInflater().inflate(R.menu.home, menu);

           MenuItem menuItem = menu.findItem(R.id.action_item_recording);
           View menuItemLayout = menuItem.getActionView();

           autoRecordSwitch = (SwitchCompat) menuItemLayout.findViewById(R.id.actionbar_autorecording_toggle);
           autoRecordSwitch.setOnCheckedChangeListener(new RecordingToggleListener(this));
           //set state of recording switch
           HomeActivity.restoreRecordingButtonState(a(R.string.pref_key_recording), autoRecordSwitch, g());
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        try {
            // Ad loading errors are printed, so the rest of the view is unaffected.
            AdView banner_ads = view.findViewById(R.id.adView);
            d.d.b.a.a.c_2 adRequest = new d.d.b.a.a.c_2.a_2().a();
            banner_ads.a(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupViewModel() {
        b.m.a.g activity = g();
        if (activity == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        }
        // The key is the default-key prefix plus the canonical class name, e.g.
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:app.recording.dao.RecordingViewModel",
        // so every lookup for this fragment finds the same stored instance.
        z.b_2 factory = z.a_2.a(MediaSessionCompat.a((Activity) activity));
        t fragmentManager = s;
        if (fragmentManager == null) {
            throw new IllegalStateException("Can't access ViewModels from detached fragment");
        }
        A store = fragmentManager.I.d(this);
        String canonicalName = RecordingViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // reuse the stored view model for this key, or create and store a new one
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        y model = store.a.get(key);
        // Only a stored value of the wrong type is replaced. The value it displaces has b() called
        // on it before being dropped.
        if (!RecordingViewModel.class.isInstance(model)) {
            model = factory instanceof z.c_2
                    ? ((z.c_2) factory).a(key, RecordingViewModel.class)
                    : factory.a(RecordingViewModel.class);
            y previous = store.a.put(key, model);
            if (previous != null) {
                previous.b();
            }
        }
        viewModel = (RecordingViewModel) model;
        // callType must be 0, 1 or 2. Any other value registers no observer, and the list stays
        // empty.
        switch (callType) {
            case 0:
                viewModel.getAllRecordings().a(this, new RecordsRefreshObserver(this));
                break;
            case 1:
                viewModel.getCallTypeOneRecordings().a(this, new RecordsRefreshObserver2(this));
                break;
            case 2:
                viewModel.getCallTypeTwoRecordings().a(this, new RecordsRefreshObserver3(this));
                break;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

        }
    }

    @Override
    public void onItemClicked(View itemView, int position) {

        if(!selectionMode) {
            Intent recordingDetailsIntent = new Intent(g(), RecordingDetails.class);
            recordingDetailsIntent.putExtra("recording", recordings.get(position));
            // "all" is sent for the combined list. Otherwise the recording's own callType is sent.
            recordingDetailsIntent.putExtra("CALL_TYPE", callType==0 ? "all": recordings.get(position).callType);
            a(recordingDetailsIntent);
        } else {

            // selectedCount and selectedViews change together, so the count always equals the
            // number of entries.
            boolean selected = selectedViews.containsKey(position) ? true : false;

            selectedCount = !selected ? selectedCount+1 : selectedCount-1;
            ((o) g()).l().a(selectedCount+" Selected");

            if(!selected) {
                selectedViews.put(position, itemView);
                try {
                    ((FrameLayout) itemView).setForeground(new ColorDrawable(b.i.b.a_2.a(g(), R.color.colorSelected)));
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                try {
                    selectedViews.remove(position);
                    ((FrameLayout) itemView).setForeground(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            // Deselecting the last item leaves selection mode and brings back the title and the
            // recording switch menu.
            if(selectedCount== 0) {

                ((o) g()).l().a(a(R.string.app_name));
                setupActionBarSwitch();
                selectionMode = false;

                adapter.a.a();
            }
        }

    }

    @Override
    public void onItemDrag(View itemView, int position) {

        String logTag = tag;
        Intent recordingPlayIntent = new Intent(g(), RecordingPlay.class);
        recordingPlayIntent.putExtra("recording", recordings.get(position));
        a(recordingPlayIntent);

    }

    @Override
    public void onItemHold(View itemView, int position) {

        // The dialog listener keeps this copy of the position and uses it when the user answers.
        final int finalPosition = position;
        b.b.a.n.a_2 builder = new b.b.a.n.a_2(g());
        AlertController.a_2 params = builder.a;
        params.f = "Warning";
        params.h = "Are you sure?";
        params.r = false;
        params.i = "Yes";
        params.k = new DeleteRecordingListener(this, finalPosition);
        params.l = "No";
        params.n = new RecordingAvailableListener(this);
        builder.b();

    }

    @Override
    public void onItemLongClicked(View itemView, int position) {

        // A long click only starts selection when nothing is selected yet. With selectionMode just
        // set, the pressed item is toggled in as the first selection.
        if(selectedCount==0) {
            menu.clear();
            g().getMenuInflater().inflate(R.menu.recordings_selection, menu);
            selectionMode=true;
            adapter.a.a();

            if(!selectionMode) {
                Intent recordingDetailsIntent = new Intent(g(), RecordingDetails.class);
                recordingDetailsIntent.putExtra("recording", recordings.get(position));
                recordingDetailsIntent.putExtra("CALL_TYPE", callType==0 ? "all": recordings.get(position).callType);
                a(recordingDetailsIntent);
            } else {

                boolean selected = selectedViews.containsKey(position) ? true : false;

                selectedCount = !selected ? selectedCount+1 : selectedCount-1;
                ((o) g()).l().a(selectedCount+" Selected");


                if(!selected) {
                    selectedViews.put(position, itemView);
                    try {
                        ((FrameLayout) itemView).setForeground(new ColorDrawable(b.i.b.a_2.a(g(), R.color.colorSelected)));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    try {
                        selectedViews.remove(position);
                        ((FrameLayout) itemView).setForeground(null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


                if(selectedCount== 0) {
                    ((o) g()).l().a(a(R.string.app_name));
                    setupActionBarSwitch();
                    selectionMode = false;

                    adapter.a.a();
                }

            }
        }


    }

    @Override
    public void onItemCheckedChanged(CompoundButton compoundButton, int position, boolean isChecked) {
    }

    @Override
    public void A() {
        F = true;
        Log.e(tag, "On Detach Called");
    }

    @Override
    public boolean a(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_item_share:
                try {

                    ArrayList<String> shareablePaths = new ArrayList<>();
                    // Entries are removed as they are shared, so exitSelectionMode below finds the
                    // map already empty.
                    Iterator it = selectedViews.entrySet().iterator();
                    String path = RecordingUtils.getStoragePath(g());
                    while (it.hasNext()) {
                        Map.Entry choice = (Map.Entry) it.next();
                        System.out.println(choice.getKey() + " = " + choice.getValue());
                        // Map keys are boxed Integers and are unboxed here to index the list.
                        int pos = (int) choice.getKey();
                        // The file name is appended to the storage path as is, with no separator
                        // added.
                        shareablePaths.add(path.concat(recordings.get(pos).fileName));
                        // entries added by select all have no view
                        if (choice.getValue() != null) {
                            ((FrameLayout) choice.getValue()).setForeground(null);
                        }
                        it.remove();
                    }

                    ContactUtils.shareRecordings(g(), shareablePaths);

                    exitSelectionMode();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_item_select_all:

                // Each press flips between selecting all and clearing the selection.
                allSelected = !allSelected;


                if(allSelected)
                {
                    selectedViews.clear();
                    selectedCount=0;
                    // Only recordings with state 1 are selected. For example, 5 recordings of
                    // which 3 have state 1 give a title of "3 Selected".
                    for(int i=0; i<recordings.size(); i++) {
                        if(recordings.get(i).state == 1) {
                            selectedViews.put(i, null);
                            selectedCount++;
                        }
                    }

                    selectionMode = true;
                    ((o) g()).l().a(selectedCount+" Selected");

                    adapter.a.a();

                } else {

                    exitSelectionMode();
                }

                return true;
            case R.id.action_item_delete:

                b.b.a.n.a_2 builder = new b.b.a.n.a_2(g());
                AlertController.a_2 params = builder.a;
                // The delete action always asks first. Nothing is removed until the user confirms
                // through DeleteAllConfirmListener.
                params.f = "Confirm Delete !";
                params.h = "You are about to delete all recording. Do you really want to proceed ?";
                params.r = false;
                params.i = "Yes";
                params.k = new DeleteAllConfirmListener(this);
                params.l = "No";
                params.n = new NoOpDialogListener(this);
                builder.b();

                return true;

            default:
                break;
        }
        return true;
    }

    /**
     * This needs menu to have been set by the options-menu callback, because setupActionBarSwitch
     * clears and reinflates it.
     */
    public final void exitSelectionMode() {
        ((o) g()).l().a(a(R.string.app_name));
        setupActionBarSwitch();
        selectionMode = false;
        selectedCount = 0;


        // Each entry is handled in its own try, so one failure does not leave the remaining
        // highlights or entries in place.
        Iterator it = selectedViews.entrySet().iterator();
        while (it.hasNext()) {
            try {
                Map.Entry choice = (Map.Entry) it.next();
                System.out.println(choice.getKey() + " = " + choice.getValue());
                // entries added by select all have no view
                if (choice.getValue() != null) {
                    ((FrameLayout) choice.getValue()).setForeground(null);
                }
                it.remove();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        adapter.a.a();
    }

    @Override
    public void B() {
        F = true;
        Log.e(tag, "On Pause Called");
    }

    @Override
    public void C() {
        F = true;
        Log.e(tag, "On Start Called");
    }

    @Override
    public void D() {
        F = true;
        Log.e(tag, "On Stop Called");
    }

    @Override
    public void y() {
        F = true;
        Log.e(tag, "On Destroy Called");
    }

    /**
     * Files are removed one at a time, and the database rows in a single batch at the end. Entries
     * from select all hold null, so the cast fails and is caught, and their files are still
     * deleted.
     */
    public void deleteSelectedRecordings() {

        ArrayList<Long> toBeDeleted = new ArrayList<>();
        Iterator it = selectedViews.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry choice = (Map.Entry) it.next();
            int pos = (int) choice.getKey();
            Recording rec = recordings.get(pos);
            try {
                ((FrameLayout) choice.getValue()).setForeground(null);
            }catch (Exception e){
                e.printStackTrace();
            }
            toBeDeleted.add(rec.id);

            //deletes from storage
            RecordingUtils.deleteRecording(g(), rec.fileName);

            //remove from selected key set
            it.remove();
        }

        //delete from localdb
        viewModel.deleteByIds(toBeDeleted);
    }
}
