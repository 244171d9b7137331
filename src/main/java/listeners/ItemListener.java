package listeners;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Simple Call back interface for handling events on selected item
 *
 * */
public interface ItemListener {

    /**
     * Reports a check state change together with the position of the affected item.
     */
    void onItemCheckedChanged(CompoundButton buttonView, int position, boolean isChecked);

    void onItemClicked(View view, int position);

    void onItemLongClicked(View view, int position);

}
