/*
 * Handles a tap in a single-choice dialog list. It marks only the tapped item as selected, records
 * the index on the dialog, refreshes the adapter and then notifies the dialog's selection
 * listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class SingleChoiceClickListener implements DialogInterface.OnClickListener {
    public final ExtendDialog dialog;
    public final List items;
    public final ExtendDialog.ChoiceAdapter adapter;

    public SingleChoiceClickListener(ExtendDialog dialog, ArrayList items, ExtendDialog.ChoiceAdapter adapter)
    {
        this.dialog = dialog;
        this.items = items;
        this.adapter = adapter;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface,int which)
    {
        ExtendDialog dialog = this.dialog;
        Log.d("ExtendDialog", "setSingleChoiceItems onClick item = " + which);
        int i = 0;
        // Every item is rewritten, so exactly one item stays selected when which is in range and
        // none when it is not. items must hold ChoiceItem objects, or the cast throws.
        while (i < this.items.size())
        {
            ((ExtendDialog.ChoiceItem)this.items.get(i)).selected = i == which;
            ++i;
        }
        dialog.selectedIndex = which;
        this.adapter.notifyDataSetChanged();
        // Runs after the index and the adapter are updated, so the listener sees the new
        // selection.
        dialog.selectionListener.onItemSelected();
    }
}
