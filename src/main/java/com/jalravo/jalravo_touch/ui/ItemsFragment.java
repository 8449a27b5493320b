/*
 * Shows a searchable list of inventory items on hand inside InventoryModuleActivity. onCreateView
 * inflates the layout, initViews binds the header, search box and group button, and
 * populateItemsList fills the list the first time with ten sample BatchItemsOnHand entries in four
 * groups, then binds them to an ItemsOnHandListAdapter. Typing in the search box passes lowercased
 * text to the adapter's filter. The group button opens a selection dialog whose choice comes back
 * through onCustomDialogItemSelected and is shown as a toast. Both sync callbacks have empty
 * bodies.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.ItemsOnHandListAdapter;
import com.jalravo.jalravo_touch.entity.BatchItemsOnHand;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.CustomButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The three interfaces let this fragment receive sync results, button clicks and dialog
 * selections; only clicks and dialog selections do any work here.
 */
public class ItemsFragment extends Fragment implements SyncCallbackInterface,
        View.OnClickListener, CustomDialogItemSelectionInterface {

    private ItemsOnHandListAdapter adapter = null;

    private LinearLayout itemsOnHandListHeader;
    private ImageButton itemsOnHandItemArrow;
    private TextView txtItemsOnHandNameTitle;
    private TextView txtItemsOnHandQuantityTitle;
    private TextView txtItemsOnHandErrorMsgTitle;
    private LinearLayout llSearchItemsOnHand;
    private EditText edtInputSearchItemsOnHand;

    private TextView txtEmptyListMsg;
    private View viewItemsListHeaderDarkSeprator;
    private CustomButton btnSelectInventoryGroup;
    private ListView itemsOnHandList;

    private StartSyncing startSyncing;
    private Context mContext;
    /**
     * Kept for the life of the fragment instance, so the items are built once and reused when the
     * view is recreated; null means not yet built.
     */
    private List<BatchItemsOnHand> dbItemsOnHandList = null;
    private ProgressDialog progressDialog;
    private InventoryModuleActivity mActivity;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The cast makes attaching to any other activity throw ClassCastException.
        mActivity = (InventoryModuleActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The application context is kept here, while the adapter is built with the activity
        // itself.
        mContext = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.frag_items, null);
        initViews(rootView);
        populateItemsList();
        return rootView;
    }

    private void populateItemsList() {
        // Only the first call builds the list; later calls rebind the existing adapter to the
        // newly inflated ListView.
        if (dbItemsOnHandList == null) {
            dbItemsOnHandList = new ArrayList<BatchItemsOnHand>();
            BatchItemsOnHand itemOnHand = null;

            if (dbItemsOnHandList.size() == 0) {

                //adding dummy items to inventory
                for (int i = 0; i < 3; i++) {
                    itemOnHand = new BatchItemsOnHand();
                    itemOnHand.itemName = "Seed " + (i + 1);
                    itemOnHand.InventoryGroup = "Planting";
                    // Quantities are doubles turned into strings, so i = 1 gives String.valueOf(2
                    // * 10.05), which is "20.1".
                    itemOnHand.itemQuantity = String.valueOf((i + 1) * 10.05);
                    dbItemsOnHandList.add(itemOnHand);
                }

                for (int i = 0; i < 2; i++) {
                    itemOnHand = new BatchItemsOnHand();
                    itemOnHand.itemName = "Chemical " + (i + 1);
                    itemOnHand.InventoryGroup = "Spraying";
                    // For i = 1 this gives 2 * 9.5, so the string is "19.0".
                    itemOnHand.itemQuantity = String.valueOf((i + 1) * 9.5);
                    dbItemsOnHandList.add(itemOnHand);
                }

                for (int i = 0; i < 4; i++) {
                    itemOnHand = new BatchItemsOnHand();
                    itemOnHand.itemName = "Treatment Product " + (i + 1);
                    itemOnHand.InventoryGroup = "TreatmentInventory";
                    itemOnHand.itemQuantity = String.valueOf((i + 1) * 5.78);
                    dbItemsOnHandList.add(itemOnHand);
                }

                // A single pass adds "Fertilizer 1" with quantity "57.5", which brings the total
                // to 3 + 2 + 4 + 1 = 10 items.
                for (int i = 0; i < 1; i++) {
                    itemOnHand = new BatchItemsOnHand();
                    itemOnHand.itemName = "Fertilizer " + (i + 1);
                    itemOnHand.InventoryGroup = "Fertilizer";
                    itemOnHand.itemQuantity = String.valueOf((i + 1) * 57.5);
                    dbItemsOnHandList.add(itemOnHand);
                }

            }

        }

        // The adapter is created once and bound to each newly inflated list; later calls refresh it.
        if (adapter == null) {
            adapter = new ItemsOnHandListAdapter(getActivity(), dbItemsOnHandList);
        }
        itemsOnHandList.setAdapter(adapter);

        // Makes the list redraw against the current data even when the adapter was reused.
        adapter.notifyDataSetChanged();
    }

    private void initViews(View rootView) {

        txtEmptyListMsg = (TextView) rootView.findViewById(R.id.txt_empty_list_msg);
        viewItemsListHeaderDarkSeprator = (View) rootView.findViewById(R.id.view_items_on_hand_list_header_dark_seprator);

        btnSelectInventoryGroup = (CustomButton) rootView.findViewById(R.id.btn_select_inventory_group);
        itemsOnHandList = (ListView) rootView.findViewById(R.id.lv_items_on_hand_list);

        // The search box does its filtering through adapter.filter in the watcher below.
        itemsOnHandList.setTextFilterEnabled(true);

        itemsOnHandListHeader = (LinearLayout) rootView.findViewById(R.id.ll_items_on_hand_list_header);
        itemsOnHandItemArrow = (ImageButton) itemsOnHandListHeader.findViewById(R.id.ib_itemOnHand_item_arrow);
        txtItemsOnHandNameTitle = (TextView) itemsOnHandListHeader.findViewById(R.id.txt_itemOnHand_name);
        txtItemsOnHandQuantityTitle = (TextView) itemsOnHandListHeader.findViewById(R.id.txt_itemOnHand_quantity);
        txtItemsOnHandErrorMsgTitle = (TextView) itemsOnHandListHeader.findViewById(R.id.txt_itemOnHand_error_msg);

        llSearchItemsOnHand = (LinearLayout) rootView.findViewById(R.id.ll_search_items_on_hand);
        edtInputSearchItemsOnHand = (EditText) rootView.findViewById(R.id.input_search_items_on_hand);

        // The header reuses the row layout, so the error column and arrow are hidden and the title
        // columns are made bold.
        txtItemsOnHandErrorMsgTitle.setVisibility(View.GONE);
        itemsOnHandItemArrow.setVisibility(View.INVISIBLE);

        txtItemsOnHandNameTitle.setTypeface(null, Typeface.BOLD);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX; getDimension already returns pixels, so the size
        // is not scaled twice.
        txtItemsOnHandNameTitle.setTextSize(0, getResources().getDimension(R.dimen.v25sp));
        txtItemsOnHandQuantityTitle.setTypeface(null, Typeface.BOLD);
        txtItemsOnHandQuantityTitle.setTextSize(0, getResources().getDimension(R.dimen.v25sp));

        edtInputSearchItemsOnHand.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Lowercased with the default locale on every edit; clearing the box passes an
                // empty string to the filter.
                String text = edtInputSearchItemsOnHand.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // Guards edits made before populateItemsList has created the adapter.
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });

        btnSelectInventoryGroup.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        DialogFragment custDialog;
        switch (v.getId()) {
            case R.id.btn_select_inventory_group:
                // The dialog gets the inventory group table selector and this fragment as the
                // listener that receives the chosen item.
                custDialog = new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.INVENTORY_GROUP_TABLE, ItemsFragment.this);
                custDialog.show(getActivity().getSupportFragmentManager(), "");
                break;

        }
    }

    @Override
    public void syncDone(Constants.ApiSelector _apiSelector) {
    }


    @Override
    public void syncError() {
    }

    /**
     * Only the selected name is used, shown briefly as a toast; the position, id, selector and
     * bundle are ignored.
     */
    @Override
    public void onCustomDialogItemSelected(int position, String selectedName,
                                           String selectedNameId, Constants.DBTableSelector _switchKeySelector, Bundle otherNecessaryData) {

        Toast.makeText(getActivity(), selectedName, Toast.LENGTH_SHORT).show();

    }

}
