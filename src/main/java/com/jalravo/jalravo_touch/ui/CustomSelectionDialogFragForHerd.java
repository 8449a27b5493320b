/*
 * Turns a table selector into a sorted, single-choice list dialog. The two-argument constructor
 * stores the selector and callback, and onCreateDialog then picks the table, columns and header
 * and opens a cursor. The dialog shows only the name column, while the cursor also carries the id
 * and extra columns for the click listener. The listener is given this fragment, so it can see
 * selectedItemId, which is set only once onCreateDialog has run its switch.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.utility.Constants;

/**
 * List picker dialog over the master table that the selector names. The row text is the table's
 * name column; the pick goes back through CustomSelectionDialogFragForHerdItemClickListener, which
 * reads the id from the column named by selectedItemId.
 */
public class CustomSelectionDialogFragForHerd extends DialogFragment {

    /**
     * Set only by the two-argument constructor and read once, by the switch in onCreateDialog.
     */
    Constants.DBTableSelector dbTableSelector;
    /**
     * Caller's callback, also set only by the two-argument constructor, so an instance the system
     * recreates has none.
     */
    CustomDialogItemSelectionInterface itemSelectionInterface;
    /** Name of the id column read by the click listener. */
    String selectedItemId;
    /**
     * Kept as a field so the cursor lives on after onCreateDialog returns, while the adapter and
     * the click listener still read rows from it.
     */
    private Cursor cursor = null;

    /**
     * Used by the system when it restores the fragment; it leaves both fields null.
     */
    public CustomSelectionDialogFragForHerd() {
    }

    public CustomSelectionDialogFragForHerd(Constants.DBTableSelector _dbTableSelector, CustomDialogItemSelectionInterface _itemSelectionInterface) {
        dbTableSelector = _dbTableSelector;
        itemSelectionInterface = _itemSelectionInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (as on rotation) through the empty constructor, without the
        // table and callback the caller gave: the picker closes, and the user opens it again.
        if (savedInstanceState != null) {
            // Turning off dialog mode before dismissing keeps onCreateDialog, which needs
            // dbTableSelector, from being called for the recreated instance.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults for a selector no case matches: no table, no name column, no extra columns and
        // the generic header.
        String tableName = null;
        String nameColumn = null;
        String[] extraColumns = new String[0];
        int title = R.string.herd_dialog_header_default;
        // Each case sets the table, the shown name column, the id column the listener reads, any
        // extra columns and the header text, which may be shared by several tables.
        switch (dbTableSelector) {
            case BREED_TABLE:
                tableName = "MasterBreedModelsTable"; nameColumn = "BREED_NAME"; selectedItemId = "BREED_CODE";
                title = R.string.herd_dialog_header_breed;
                break;
            case DIARY_GROUP_TABLE:
                tableName = "MasterDiaryGroupModelsTable"; nameColumn = "DIARY_GROUP_NAME"; selectedItemId = "DIARY_GROUP_ID";
                title = R.string.herd_dialog_header_group;
                break;
            case FARM_USER_TABLE:
                tableName = "MasterUserModelsTable"; nameColumn = "FARM_USER_NAME"; selectedItemId = "FARM_USER_ID";
                title = R.string.herd_dialog_header_farm_user;
                break;
            case MILKING_PERIOD_TABLE:
                tableName = "MasterMilkingPeriodModelsTable"; nameColumn = "MILKING_PERIOD_NAME"; selectedItemId = "MILKING_PERIOD_ID";
                title = R.string.herd_dialog_header_milking_period;
                break;
            // Inventory rows also carry their unit and mapping id, so the receiver gets them with
            // the pick.
            case INVENTORY_TABLE:
                tableName = "MasterInventoryItemModelsTable"; nameColumn = "INVENTORY_ITEM_NAME"; selectedItemId = "INVENTORY_ITEM_ID";
                extraColumns = new String[]{"INVENTORY_ITEM_UNIT", "INVENTORY_ITEM_MAPPING_ID"};
                title = R.string.herd_dialog_header_product;
                break;
            case MEDICINE_TABLE:
                tableName = "MasterMedicineModelsTable"; nameColumn = "MEDICINE_NAME"; selectedItemId = "MEDICIME_ID";
                extraColumns = new String[]{"MEDICINE_UNITOFMEASURE"};
                title = R.string.herd_dialog_header_product;
                break;
            case REASON_TABLE:
                tableName = "MasterReasonModelsTable"; nameColumn = "REASON_NAME"; selectedItemId = "REASON_ID";
                title = R.string.herd_dialog_header_reason;
                break;
            case ADMINISTER_TABLE:
                tableName = "MasterAdministerModelsTable"; nameColumn = "ADMINISTER_NAME"; selectedItemId = "ADMINISTER_ID";
                title = R.string.herd_dialog_header_administer;
                break;
            case QUARTER_TABLE:
                tableName = "MasterQuarterModelsTable"; nameColumn = "QUARTER_NAME"; selectedItemId = "QUARTER_ID";
                title = R.string.herd_dialog_header_quarter;
                break;
            case MOVEMENT_TYPE_TABLE:
                tableName = "MastertMovenentTypeModelsTable"; nameColumn = "MOVEMENT_TYPE_NAME"; selectedItemId = "MOVEMENT_TYPE_ID";
                title = R.string.herd_dialog_header_movement_type;
                break;
            case MOVEMENT_REASON_TABLE:
                tableName = "MasterMovementReasonModelsTable"; nameColumn = "MOVEMENT_REASON_TYPE"; selectedItemId = "MOVEMENT_REASON_CODE";
                title = R.string.herd_dialog_header_reason;
                break;
            case MOVEMENT_LOCATION_TABLE:
                tableName = "MasterMovementLocationModelsTable"; nameColumn = "MOVEMENT_LOCATION_NAME"; selectedItemId = "MOVEMENT_LOCATION_ID";
                title = R.string.herd_dialog_header_location;
                break;
            // Inventory groups carry their crop activity column as an extra.
            case INVENTORY_GROUP_TABLE:
                tableName = "MasterInventoryGroupModelsTable"; nameColumn = "INVENTORY_GROUP_NAME"; selectedItemId = "INVENTORY_GROUP_ID";
                extraColumns = new String[]{"INVENTORY_GROUP_CROP_ACTIVITY"};
                title = R.string.herd_dialog_header_inventory_group;
                break;
            case UNIT_TABLE:
                tableName = "MasterUnitMeasurementModelsTable"; nameColumn = "UNIT_MEASUREMENT_TEXT"; selectedItemId = "UNIT_MEASUREMENT_ID";
                title = R.string.herd_dialog_header_unit;
                break;
            case TAX_RATE_TABLE:
                // The receiver parses the shown text as a number, so the effective rate is shown.
                tableName = "MasterTaxRateModelsTable"; nameColumn = "TAX_RATE_EFFECTIVE_RATE"; selectedItemId = "TAX_RATE_ID";
                title = R.string.herd_dialog_header_tax_rate;
                break;
            case LOCATION_TABLE:
                tableName = "MasterLoactionModelsTable"; nameColumn = "LOCATION_NAME"; selectedItemId = "LOCATION_ID";
                title = R.string.herd_dialog_header_location;
                break;
            default:
                break;
        }

        // CursorAdapter needs "_id"; the listener reads the id column and the extra columns.
        String[] columns = new String[3 + extraColumns.length];
        columns[0] = "_id";
        columns[1] = nameColumn;
        columns[2] = selectedItemId;
        // Extra columns follow the three fixed ones; for INVENTORY_TABLE the query asks for 3 + 2
        // = 5 columns: _id, INVENTORY_ITEM_NAME, INVENTORY_ITEM_ID, INVENTORY_ITEM_UNIT and
        // INVENTORY_ITEM_MAPPING_ID.
        System.arraycopy(extraColumns, 0, columns, 3, extraColumns.length);
        // Sorting on upper(name) ignores case, so "apple" comes before "Banana", where a plain ASC
        // sort would put "Banana" first.
        cursor = HelperClassForAllDBTables.getCursorFromDBTable(getActivity().getApplicationContext(), tableName,
                columns, null, null, null, null, "upper(" + nameColumn + ") ASC");

        ListView list = new ListView(getActivity());
        // The header is inflated with no parent because it becomes the AlertDialog's custom title
        // and not part of a layout.
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.cust_dialog_header, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.txt_cust_dialog_header_title);
        dialogTitle.setText(title);

        // Only the name column is bound to a view; the id and extra columns stay in the cursor for
        // the listener, and the observer flag lets the list follow changes to the cursor's data.
        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(
                getActivity(),
                R.layout.cust_dialog_item,
                cursor,
                new String[]{nameColumn},
                new int[]{R.id.txt_cust_dialog_item_text},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        list.setAdapter(simpleCursorAdapter);
        // Handing over the fragment, not a single value, lets the listener read selectedItemId and
        // the cursor row of the tapped position.
        list.setOnItemClickListener(new CustomSelectionDialogFragForHerdItemClickListener(this));
        AlertDialog.Builder bDialog = new AlertDialog.Builder(getActivity());
        // The list is the whole dialog body; there are no buttons, so a pick is made only by
        // tapping a row.
        bDialog.setView(list);
        bDialog.setCustomTitle(view);
        return (bDialog.create());
    }
}
