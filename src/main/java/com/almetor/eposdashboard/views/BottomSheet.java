package com.almetor.eposdashboard.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A bottom sheet listing the given texts; it opens as soon as it is made. In selection mode 1
 * (pick one) a tap reports the row's position and closes the sheet. onDismiss is called however
 * the sheet closes.
 */
public abstract class BottomSheet {

    public static final int SELECTION_MODE_SINGLE = 1;

    private final BottomSheetDialog dialog;

    public abstract void onListItemSelected(int selectedPosition);

    public abstract void onOk();

    public abstract void onDismiss();

    public BottomSheet(Context context, List<String> listData, final int selectionMode) {
        dialog = new BottomSheetDialog(context);
        ListView listView = new ListView(context);
        // Rows show each text as it is, in list order, so position indexes listData.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is reported before the sheet closes, so onListItemSelected always
                // runs before onDismiss.
                onListItemSelected(position);
                // In any other mode the sheet stays open after a tap, and several rows can be
                // tapped.
                if (selectionMode == SELECTION_MODE_SINGLE) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(listView);
        // This runs for every way the sheet closes: after a pick, on Back, on a touch outside, or
        // on a swipe down.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                BottomSheet.this.onDismiss();
            }
        });
        // The sheet opens at construction, so making a BottomSheet is enough to show it.
        dialog.show();
    }
}
