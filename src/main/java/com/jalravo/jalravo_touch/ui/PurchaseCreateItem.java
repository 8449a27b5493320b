/*
 * Collects a name, inventory group and unit of measure for a new inventory item and returns it to
 * the calling activity as a result. init wires the title bar and field views and routes every
 * click to onClick. Tapping the group or unit text or arrow opens a selection dialog for the
 * matching table, which calls back into onCustomDialogItemSelected to fill that field. Save builds
 * a model from the three fields' current text, serializes it and finishes with RESULT_OK, while
 * cancel finishes with no result set.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.AddInventryListItemModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;

public class PurchaseCreateItem extends BaseActionbarEditActivity implements View.OnClickListener,CustomDialogItemSelectionInterface {
    private TextView tvTitle, txtCancelTitle, txtSaveTitle;
    private EditText edtAddInventoryListItemName;
    private TextView txtAddInventoryListItemGroup, txtAddInventoryListItemUOM;
    private ImageView ivAddInventoryListItemGroupArrow, ivAddInventoryListItemUOM;
    private AddInventryListItemModel addInventryItemModelObject;
    private ArrayList<AddInventryListItemModel> addInventryItemModel;
    /**
     * Both dialog cases write the picked id here, so it holds only the id from the most recent
     * selection of either table.
     */
    private String selectedMilkingPeriodId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_purchase_inventory_item);
        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated.
        init();
    }

    private void init() {
        txtCancelTitle = findViewById(R.id.txt_cancel_title);
        tvTitle = findViewById(R.id.tv_title);
        txtSaveTitle = findViewById(R.id.txt_save_title);

        txtSaveTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("Add inventory item");
        // Assign to corresponding views

        edtAddInventoryListItemName = findViewById(R.id.edt_add_inventory_list_item_name);
        txtAddInventoryListItemGroup = findViewById(R.id.txt_add_inventory_list_item_group);
        ivAddInventoryListItemGroupArrow = findViewById(R.id.iv_add_inventory_list_item_group_arrow);
        txtAddInventoryListItemUOM = findViewById(R.id.txt_add_inventory_list_item_unit_of_measure);
        ivAddInventoryListItemUOM = findViewById(R.id.iv_add_inventory_list_item_unit_of_measure_arrow);

        // Click listeners
        txtCancelTitle.setOnClickListener(this);
        // The text and its arrow share one listener, so tapping either opens the same dialog in
        // onClick.
        txtSaveTitle.setOnClickListener(this);
        txtAddInventoryListItemGroup.setOnClickListener(this);
        ivAddInventoryListItemGroupArrow.setOnClickListener(this);
        txtAddInventoryListItemUOM.setOnClickListener(this);
        ivAddInventoryListItemUOM.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel_title:
                // No result is set, so the caller gets Android's default RESULT_CANCELED.
                finish();
                break;
            case R.id.txt_save_title:
                addInventryItemModel = new ArrayList<>();
                addInventryItemModelObject = new AddInventryListItemModel();
                // Values are taken as typed, with no check: an empty name becomes an empty string,
                // and if no dialog choice was made, the group and unit keep whatever text the
                // layout gave them.
                addInventryItemModelObject.setName(edtAddInventoryListItemName.getText().toString());
                addInventryItemModelObject.setInventoryGroup(txtAddInventoryListItemGroup.getText().toString());
                addInventryItemModelObject.setUnitOfMeasurement(txtAddInventoryListItemUOM.getText().toString());

                addInventryItemModel.add(addInventryItemModelObject);
                Intent returnIntent = new Intent();
                // The caller must read the serialized model under this exact key and convert it
                // back from its string form.
                returnIntent.putExtra("SELECTED_OR_CHANGED_PRODUCT", Util.convertObjectToString(addInventryItemModelObject));
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                // Called after finish so the slide animation applies to this screen closing.
                overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);

                break;
            case R.id.txt_add_inventory_list_item_group:
            case R.id.iv_add_inventory_list_item_group_arrow:
                // Passing this as the callback makes the dialog report the chosen row through
                // onCustomDialogItemSelected, tagged with INVENTORY_GROUP_TABLE.
                DialogFragment custDialog = new CustomSelectionDialogFragForHerd
                        (Constants.DBTableSelector.INVENTORY_GROUP_TABLE, this);
                custDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.txt_add_inventory_list_item_unit_of_measure:
            case R.id.iv_add_inventory_list_item_unit_of_measure_arrow:
                DialogFragment custDialog2 = new CustomSelectionDialogFragForHerd
                        (Constants.DBTableSelector.UNIT_TABLE, this);
                // Same flow as the group dialog, but tagged UNIT_TABLE so the callback fills the
                // unit field instead.
                custDialog2.show(getSupportFragmentManager(), "");
                break;
        }
    }

    @Override
    public void onCustomDialogItemSelected(int position, String selectedName, String selectedNameId,
                                           Constants.DBTableSelector selectedTable, Bundle otherNecessaryData) {
        // The table tag tells which field the selection belongs to; any other table value falls
        // through and changes nothing.
        switch (selectedTable) {

            case UNIT_TABLE:
                txtAddInventoryListItemUOM.setText(selectedName);
                selectedMilkingPeriodId = selectedNameId;
                break;
            case INVENTORY_GROUP_TABLE:
                txtAddInventoryListItemGroup.setText(selectedName);
                selectedMilkingPeriodId = selectedNameId;
                break;
        }
    }
}
