package listeners;

import android.view.View;

/**
 * Simple Extension to the ItemListener callback interface
 * to take in account item hold and drag events
 *
 * */
public interface ExtendedItemListener extends ItemListener{

    /**
     * Adds hold and drag gestures to the click events of ItemListener.
     */
    void onItemHold(View view, int position);

    void onItemDrag(View view, int position);

}
