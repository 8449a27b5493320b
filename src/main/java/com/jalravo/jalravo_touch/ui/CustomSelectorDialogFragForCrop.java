/*
 * Shows a single-choice list dialog that serves five pickers: planting seasons from the database,
 * a year list from resources, crop groups, months, or crop varieties filtered by a group id. Each
 * constructor but the empty one stores one callback, and onCreateDialog checks those fields in a
 * fixed order to choose the header text, the cursor and the column to display. The click listener
 * repeats the same order to decide which callback gets the chosen row. The cursor is kept in a
 * field so that both the click handler and onDestroyView can close it, and an instance recreated
 * by the system closes itself in onCreate.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForCropGroupsTable;
import com.jalravo.jalravo_touch.db.HelperClassForCropVarietyTable;
import com.jalravo.jalravo_touch.db.HelperClassForPlantingSeasonTable;
import com.jalravo.jalravo_touch.utility.MonthSelectionInterface;

import java.util.Calendar;

public class CustomSelectorDialogFragForCrop extends DialogFragment {

    public Activity activity;
    private CharSequence items[] = new CharSequence[20];
    private Cursor cursor = null;
    /**
     * Read only when seasonInterface is set: 10 selects seasons from the planting-season table and
     * 1 selects the year list from resources. Any other value matches neither season branch, so
     * the later branches decide.
     */
    private int seasonSelectionFlag = 10;
    public Button yesBtn, noBtn;
    SeasonSelectionInterface seasonInterface;
    CropGroupSelectionInterface cropGroupInterface;
    MonthSelectionInterface monthSelectionInterface;
    /**
     * Used only by the crop variety branch, escaped into the SQL filter on CROP_VARIETY_TYPE_ID.
     */
    private String selectedCropGroupId;
    CropVarietySelectionInterface cropVarietyInterface;

    /**
     * No callback is set here. The system recreates the picker through it, and onCreate then
     * closes it.
     */
    public CustomSelectorDialogFragForCrop() {

        activity = getActivity();
        for (int counter = 0; counter < 20; counter++) {
            items[counter] = "Item " + (counter + 1);
        }

    }

    /**
     * _temp becomes seasonSelectionFlag, so the caller chooses here between database seasons and
     * the resource year list.
     */
    public CustomSelectorDialogFragForCrop(int _temp, SeasonSelectionInterface _seasonInterface) {
        activity = getActivity();
        seasonSelectionFlag = _temp;
        seasonInterface = _seasonInterface;
    }

    public CustomSelectorDialogFragForCrop(CropGroupSelectionInterface _cropGroupInterface) {
        activity = getActivity();
        cropGroupInterface = _cropGroupInterface;
    }

    public CustomSelectorDialogFragForCrop(MonthSelectionInterface monthSelectionInterface) {
        this.monthSelectionInterface = monthSelectionInterface;
    }


    /**
     * No other callback is set by this constructor, so onCreateDialog reaches its final branch and
     * loads the varieties of this group.
     */
    public CustomSelectorDialogFragForCrop(String _selectedCropGroupId, CropVarietySelectionInterface _cropVarietyInterface) {
        activity = getActivity();
        selectedCropGroupId = _selectedCropGroupId;
        cropVarietyInterface = _cropVarietyInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (as on rotation) through the empty constructor, without the
        // callback the caller gave: the picker closes, and the user opens it again.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] coloumnArray = new String[1];
        ListView list = new ListView(getActivity());
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.cust_dialog_header, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.txt_cust_dialog_header_title);
        // The header text follows whichever callback is set. With only a crop group callback, none
        // of these branches runs and the header keeps whatever the inflated layout holds.
        if (seasonInterface != null) {
            dialogTitle.setText(R.string.season_dialog_header);
        } else if (cropVarietyInterface != null) {
            dialogTitle.setText(R.string.crop_variety_dialog_header);
        }else if (monthSelectionInterface != null) {
            dialogTitle.setText(R.string.month_dialog_header);
        }
        //
        // Seasons from the database
        //
        if (seasonInterface != null && seasonSelectionFlag == 10) {
            cursor = HelperClassForPlantingSeasonTable.getAllDetailsCursor(getActivity().getApplicationContext());
            coloumnArray[0] = "PLANTING_YEAR";
        }
        //
        // Years from the resource list, starting at the current year
        //
        else if (seasonInterface != null && seasonSelectionFlag == 1) {
            coloumnArray[0] = "PLANTING_YEAR";
            String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            String[] arrSeasonYears = getResources().getStringArray(R.array.arr_season_years);
            // Both MatrixCursors carry an _id column because CursorAdapter requires a column with
            // that name.
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "PLANTING_YEAR"});
            boolean skipFutureYears = true;
            for (int i = 0; i < arrSeasonYears.length; i++) {
                if (!skipFutureYears) {
                	matrixCursor.addRow(new Object[] { i, arrSeasonYears[i]} );
                } else if (arrSeasonYears[i].equalsIgnoreCase(currentYear)) {
                	matrixCursor.addRow(new Object[] { i, arrSeasonYears[i]} );                	
                    skipFutureYears = false;
                }
            }
            cursor = matrixCursor;
        }
        //
        // For All Crop group
        //
        else if (cropGroupInterface != null) {
            String orderBy = "upper(CROP_GROUP_NAME) ASC";
            cursor = HelperClassForCropGroupsTable.getAllDetailsCursor(getActivity().getApplicationContext(), orderBy);
            coloumnArray[0] = "CROP_GROUP_NAME";
        }

        //
        // For Month Selection
        //
        else if (monthSelectionInterface != null) {
            coloumnArray[0] = "month_name";
            String monthName[] = new String[12];
            monthName[0] = "January";
            monthName[1] = "February";
            monthName[2] = "March";
            monthName[3] = "April";
            monthName[4] = "May";
            monthName[5] = "June";
            monthName[6] = "July";
            monthName[7] = "August";
            monthName[8] = "September";
            monthName[9] = "October";
            monthName[10] = "November";
            monthName[11] = "December";

            String[] monthId = new String[12];
            monthId[0] = "1";
            monthId[1] = "2";
            monthId[2] = "3";
            monthId[3] = "4";
            monthId[4] = "5";
            monthId[5] = "6";
            monthId[6] = "7";
            monthId[7] = "8";
            monthId[8] = "9";
            monthId[9] = "10";
            monthId[10] = "11";
            monthId[11] = "12";
            // month_name is column 1 and month_id is column 2, and the click handler reads them by
            // those positions, so this column order must stay. For March the row is (2, March, 3).
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "month_name", "month_id"});
            for (int i = 0; i < monthName.length; i++) {
                matrixCursor.addRow(new Object[] { i, monthName[i], monthId[i]} );
            }
            cursor = matrixCursor;
        }

        //
        // Depending on crop group selected, fill crop variety types.
        //
        else {
            // sqlEscapeString wraps the id in single quotes, so an id of 4 gives the filter
            // CROP_VARIETY_TYPE_ID='4'.
            String selection = "CROP_VARIETY_TYPE_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(selectedCropGroupId));
            String orderBy = "upper(CROP_VARIETY_NAME) ASC";
            cursor = HelperClassForCropVarietyTable.getAllDetailsCursor(getActivity().getApplicationContext(), selection, orderBy);
            coloumnArray[0] = "CROP_VARIETY_NAME";
        }


        // create the adapter from the cursor
        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(
                getActivity(),
                R.layout.cust_dialog_item,
                cursor,
                coloumnArray,
                new int[]{R.id.txt_cust_dialog_item_text},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // Each pick makes one callback call, then closes the cursor and dismisses the dialog. The
        // displayed name is read from the row's TextView and the id from the matching cursor
        // column. The year list passes an empty id because its rows carry only the index and the
        // year.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                String selectedName = ((TextView) view.findViewById(R.id.txt_cust_dialog_item_text)).getText().toString();
                String selectedNameId;
                if (seasonInterface != null && seasonSelectionFlag == 10) {
                    selectedNameId = ((Cursor) adapterView.getAdapter().getItem(position)).getString(
                            ((Cursor) adapterView.getAdapter().getItem(position)).getColumnIndex("PLANTING_YEAR_ID"));
                    seasonInterface.seasonSelected(position, selectedName, selectedNameId);
                } else if (seasonInterface != null && seasonSelectionFlag == 1) {
                    selectedNameId = "";
                    seasonInterface.seasonSelected(position, selectedName, selectedNameId);
                } else if (cropGroupInterface != null) {
                    selectedNameId = ((Cursor) adapterView.getAdapter().getItem(position)).getString(
                            ((Cursor) adapterView.getAdapter().getItem(position)).getColumnIndex("CROP_GROUP_ID"));
                    cropGroupInterface.cropGroupSelected(position, selectedName, selectedNameId);
                } else if(monthSelectionInterface !=null){
                    // The month branch passes the name and the month number, so position 2 gives
                    // (March, 3).
                    monthSelectionInterface.onMonthSelected(((Cursor) adapterView.getAdapter().getItem(position)).getString(1),
                    		((Cursor) adapterView.getAdapter().getItem(position)).getString(2) );
                } else {
                    selectedNameId = ((Cursor) adapterView.getAdapter().getItem(position)).getString(
                            ((Cursor) adapterView.getAdapter().getItem(position)).getColumnIndex("CROP_VARIETY_ID"));
                    cropVarietyInterface.cropVarietySelected(position, selectedName, selectedNameId);
                }
                // The cursor is closed before dismiss, so onDestroyView then finds it closed and
                // skips its own close.
                cursor.close();
                dismiss();
            }
        });
        list.setAdapter(simpleCursorAdapter);
        AlertDialog.Builder bDialog = new AlertDialog.Builder(getActivity());
        bDialog.setView(list);
        bDialog.setCustomTitle(view);
        return (bDialog.create());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the cursor when the dialog goes away without a pick, as on cancel. The isClosed
        // check avoids closing it a second time after a pick.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
