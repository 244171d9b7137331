/*
 * Shows the call recordings of one call type in a RecyclerView, fed by a RecordingViewModel whose
 * LiveData for that type is observed once the view is built. Taps open details, drags open
 * playback, and holds ask to delete one recording. A long press starts a multi-select mode in
 * which taps toggle rows. Selection state lives in selectedCount, selectionMode, allSelected and
 * selectedViews, and the action bar title and menu follow it. The options menu shares the
 * selection or asks to delete, and exitSelectionMode restores the title, the home menu and the row
 * highlights.
 */
package app.recordings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class AllRecordingsFragment extends Fragment implements ExtendedItemListener, View.OnClickListener {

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
     * Maps adapter position to the highlighted row view; the reversed comparator makes iteration
     * run from the highest position down. Select all stores null views, so every loop over the
     * values must allow null.
     */
    public Map<Integer, View> selectedViews = new TreeMap<>(Collections.reverseOrder());
    public boolean allSelected = false;

    public AllRecordingsFragment() {
        new ArrayList<>();
    }

    /**
     * The call type goes into the arguments so onCreate can read it back. It is also appended to
     * the log tag, so type 1 logs under "AllRecordingsFragment1". A fragment built through the
     * no-argument constructor keeps the plain tag.
     */
    public static AllRecordingsFragment newInstance(int callType) {
        AllRecordingsFragment allRecordingsFragment = new AllRecordingsFragment();
        Bundle args = new Bundle();
        args.putInt("call_type", callType);
        allRecordingsFragment.setArguments(args);
        allRecordingsFragment.tag +=callType;
        Log.e(allRecordingsFragment.tag, "On new Instance method Called");
        return allRecordingsFragment;
    }

    /**
     * Removes the recording's file by name first, then its database row by id; the two steps are
     * independent calls, so a failure in one does not undo the other.
     */
    public static void deleteRecording(AllRecordingsFragment fragment, Recording recording) {
        //deletes from storage
        RecordingUtils.deleteRecording(fragment.getActivity(), recording.name);
        //delete from localdb
        fragment.viewModel.deleteById(recording.id);
    }

    /**
     * An empty list hides the RecyclerView and shows the empty message; any other size does the
     * reverse. Both views must already be bound by onCreateView.
     */
    public static void updateEmptyState(AllRecordingsFragment fragment) {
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

    /**
     * Each lifecycle callback logs at error level under the per-type tag, which traces the
     * fragment's lifecycle in the log.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(tag, "On Attach Called");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(tag, "On Create Called");

        // turns on the options menu for this fragment
        setHasOptionsMenu(true);

        // Without arguments callType stays 0, which setupViewModel treats as the list of all
        // recordings.
        Bundle args = getArguments();
        if(args != null){
            callType = args.getInt("call_type");
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.e(tag, "On OnCreate Option Called");

        // The menu is kept because setupActionBarSwitch, onItemLongClicked and exitSelectionMode
        // clear and re-inflate it. Those paths need this callback to have run first, or menu is
        // still null. When a selection exists, the selection menu replaces the home one and the
        // title shows the count, e.g. "2 Selected".
        this.menu = menu;
        if(selectedCount > 0 ){
            this.menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.recordings_selection, this.menu);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(selectedCount+" Selected");
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.app_name));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e(tag, "On Create View Called");
        View rootView =  inflater.inflate(R.layout.fragment_all_recording, container, false);

        // The list must exist before setupRecyclerView hands it to the adapter, and the adapter
        // before the observers are registered. Any exception is printed and the inflated view is
        // still returned, possibly with fields left unset.
        try {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_recordings);
            emptyMessageView = (LinearLayout) rootView.findViewById(R.id.ll_empty_message);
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
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets this fragment as its item listener, so the onItem callbacks below
        // receive its taps, long presses, drags and holds.
        adapter = new RecordingsAdapter(getContext(), this, recordings, callType);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the home menu from scratch and wires the auto-record switch inside its action view
     * to a RecordingToggleListener. The switch's checked state is then restored from the stored
     * recording preference.
     */
    public final void setupActionBarSwitch() {

           menu.clear();
           getActivity().getMenuInflater().inflate(R.menu.home, menu);

           MenuItem menuItem = menu.findItem(R.id.action_item_recording);
           View menuItemLayout = menuItem.getActionView();

           autoRecordSwitch = (SwitchCompat) menuItemLayout.findViewById(R.id.actionbar_autorecording_toggle);
           autoRecordSwitch.setOnCheckedChangeListener(new RecordingToggleListener(this));
           //set state of recording switch
           HomeActivity.restoreRecordingButtonState(getString(R.string.pref_key_recording), autoRecordSwitch, getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading the banner runs inside a try, so an exception from the ad view is printed and
        // view creation still completes.
        try {
            AdView banner_ads = view.findViewById(R.id.adView);
            d.d.b.a.a.c adRequest = new d.d.b.a.a.c.a().a();
            banner_ads.a(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an attached fragment; it throws rather than build a provider without an activity or
     * fragment manager.
     */
    public final void setupViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        }
        ViewModelProvider.Factory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication());
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            throw new IllegalStateException("Can't access ViewModels from detached fragment");
        }
        String canonicalName = RecordingViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // reuse the stored view model for this key, or create and store a new one
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        viewModel = new ViewModelProvider(getViewModelStore(), factory).get(key, RecordingViewModel.class);
        // Type 0 observes all recordings, 1 incoming, 2 outgoing. Any other value registers no
        // observer, so the list stays empty. The observers are bound to the fragment's lifecycle,
        // not the view's.
        switch (callType) {
            case 0:
                viewModel.getAllRecordings().observe(this, new RecordsRefreshObserver(this));
                break;
            case 1:
                viewModel.getIncomingRecordings().observe(this, new RecordsRefreshObserver2(this));
                break;
            case 2:
                viewModel.getOutgoingRecordings().observe(this, new RecordsRefreshObserver3(this));
                break;
        }

    }

    @Override
    public void onClick(View v) {

        // No view id is handled, so clicks routed here do nothing.
        switch (v.getId()){

        }
    }

    @Override
    public void onItemClicked(View itemView, int position) {

        // Outside selection mode a tap opens the details screen. CALL_TYPE is "all" on the
        // all-recordings list and the recording's own callType otherwise.
        if(!selectionMode) {
            Intent recordingDetailsIntent = new Intent(getActivity(), RecordingDetails.class);
            recordingDetailsIntent.putExtra("recording", recordings.get(position));
            recordingDetailsIntent.putExtra("CALL_TYPE", callType==0 ? "all": recordings.get(position).callType);
            startActivity(recordingDetailsIntent);
        } else {

            // In selection mode a tap toggles the row. For example, with 2 selected, tapping a
            // selected row drops the count to 1 and clears its highlight, while tapping an
            // unselected row raises it to 3 and tints it with colorSelected.
            boolean selected = selectedViews.containsKey(position) ? true : false;

            selectedCount = !selected ? selectedCount+1 : selectedCount-1;
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(selectedCount+" Selected");

            if(!selected) {
                selectedViews.put(position, itemView);
                try {
                    ((FrameLayout) itemView).setForeground(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorSelected)));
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


            // Deselecting the last row leaves selection mode: the app title and the home menu with
            // its switch come back, and the list is re-bound.
            if(selectedCount== 0) {

                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.app_name));
                setupActionBarSwitch();
                selectionMode = false;

                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onItemDrag(View itemView, int position) {

        String logTag = tag;
        // A drag opens the playback screen for the recording at that position.
        Intent recordingPlayIntent = new Intent(getActivity(), RecordingPlay.class);
        recordingPlayIntent.putExtra("recording", recordings.get(position));
        startActivity(recordingPlayIntent);

    }

    @Override
    public void onItemHold(View itemView, int position) {

        // The position is captured for the delete listener, which runs later when "Yes" is
        // pressed; "No" goes to RecordingAvailableListener.
        final int finalPosition = position;
        new AlertDialog.Builder(getActivity())
                .setTitle("Warning")
                .setMessage("Are you sure?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DeleteRecordingListener(this, finalPosition))
                .setNegativeButton("No", new RecordingAvailableListener(this))
                .show();

    }

    @Override
    public void onItemLongClicked(View itemView, int position) {

        // A long press acts only when nothing is selected; with a selection open it does nothing.
        // It swaps in the selection menu and sets selectionMode. Because selectionMode is already
        // true at the check below, the pressed row becomes the first selection and the title shows
        // "1 Selected".
        if(selectedCount==0) {
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.recordings_selection, menu);
            selectionMode=true;
            allSelected = false;
            adapter.notifyDataSetChanged();

            if(!selectionMode) {
                Intent recordingDetailsIntent = new Intent(getActivity(), RecordingDetails.class);
                recordingDetailsIntent.putExtra("recording", recordings.get(position));
                recordingDetailsIntent.putExtra("CALL_TYPE", callType==0 ? "all": recordings.get(position).callType);
                startActivity(recordingDetailsIntent);
            } else {

                boolean selected = selectedViews.containsKey(position) ? true : false;

                selectedCount = !selected ? selectedCount+1 : selectedCount-1;
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(selectedCount+" Selected");


                if(!selected) {
                    selectedViews.put(position, itemView);
                    try {
                        ((FrameLayout) itemView).setForeground(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorSelected)));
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
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.app_name));
                    setupActionBarSwitch();
                    selectionMode = false;

                    adapter.notifyDataSetChanged();
                }

            }
        }


    }

    @Override
    public void onItemCheckedChanged(CompoundButton compoundButton, int position, boolean isChecked) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(tag, "On Detach Called");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Each selected position becomes the storage path concatenated with the recording
            // name, with no separator added. For example, "dir/" and "rec.amr" give "dir/rec.amr".
            // Each entry's highlight is cleared and the entry removed before the paths are shared
            // and selection mode ends. An exception stops the loop and skips the share.
            case R.id.action_item_share:
                try {

                    ArrayList<String> shareablePaths = new ArrayList<>();
                    Iterator it = selectedViews.entrySet().iterator();
                    String path = RecordingUtils.getStoragePath(getActivity());
                    while (it.hasNext()) {
                        Map.Entry choice = (Map.Entry) it.next();
                        System.out.println(choice.getKey() + " = " + choice.getValue());
                        int pos = (int) choice.getKey();
                        shareablePaths.add(path.concat(recordings.get(pos).name));
                        // entries added by select all have no view
                        if (choice.getValue() != null) {
                            ((FrameLayout) choice.getValue()).setForeground(null);
                        }
                        it.remove();
                    }

                    ContactUtils.shareRecordings(getActivity(), shareablePaths);

                    exitSelectionMode();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            // The first press selects only recordings whose type is 1, with no view. For example,
            // 5 recordings of which 3 have type 1 give "3 Selected". The list is then re-bound so
            // rows redraw. The next press leaves selection mode.
            case R.id.action_item_select_all:

                allSelected = !allSelected;


                if(allSelected)
                {
                    selectedViews.clear();
                    selectedCount=0;
                    for(int i=0; i<recordings.size(); i++) {
                        if(recordings.get(i).type == 1) {
                            selectedViews.put(i, null);
                            selectedCount++;
                        }
                    }

                    selectionMode = true;
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(selectedCount+" Selected");

                    adapter.notifyDataSetChanged();

                } else {

                    exitSelectionMode();
                }

                return true;
            // Deletion runs only through the "Yes" listener of the confirmation dialog.
            case R.id.action_item_delete:

                new AlertDialog.Builder(getActivity())
                        .setTitle("Confirm Delete !")
                        .setMessage("You are about to delete all recording. Do you really want to proceed ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DeleteAllConfirmListener(this))
                        .setNegativeButton("No", new NoOpDialogListener(this))
                        .show();

                return true;

            default:
                break;
        }
        // Every item, the default case included, is reported as handled.
        return true;
    }

    /**
     * Resets the title and menu, then removes each entry while clearing its highlight if it has a
     * view. The try inside the loop prints a failure and goes on to the next entry. allSelected
     * keeps its value.
     */
    public final void exitSelectionMode() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.app_name));
        setupActionBarSwitch();
        selectionMode = false;
        selectedCount = 0;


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

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(tag, "On Pause Called");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(tag, "On Start Called");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(tag, "On Stop Called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(tag, "On Destroy Called");
    }

    /**
     * For each selected position, clears the row's highlight and deletes the file by name.
     * Removing the entry empties the map as it goes. A highlight failure, including a null view
     * from select all, is caught so the file is still deleted.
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
            RecordingUtils.deleteRecording(getActivity(), rec.name);

            //remove from selected key set
            it.remove();
        }

        //delete from localdb
        viewModel.deleteByIds(toBeDeleted);
    }
}
