// Stand-in for the storage chooser library's dialog: lists the sub-directories of a directory
// (external storage unless told otherwise), steps into the one tapped, and hands the shown
// directory to m.c when "Select" is pressed.
package d.b.a.e;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import d.b.a.m;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c_2 extends DialogFragment {

    /** Argument: the directory to start in. */
    public static final String ARG_PATH = "path";

    private File current;
    private ArrayAdapter<String> adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String start = getArguments() == null ? null : getArguments().getString(ARG_PATH);
        current = start == null ? Environment.getExternalStorageDirectory() : new File(start);

        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(new File(current, adapter.getItem(position)));
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(current.getAbsolutePath())
                .setView(list)
                .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        m.c.a(current.getAbsolutePath());
                        dismiss();
                    }
                })
                .create();
        fill();
        return dialog;
    }

    /** Steps into dir. */
    private void show(File dir) {
        current = dir;
        getDialog().setTitle(dir.getAbsolutePath());
        fill();
    }

    /** Lists the sub-directories of the current directory by name. */
    private void fill() {
        List<String> names = new ArrayList<>();
        File[] files = current.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) names.add(file.getName());
            }
        }
        Collections.sort(names);
        adapter.clear();
        adapter.addAll(names);
    }
}
