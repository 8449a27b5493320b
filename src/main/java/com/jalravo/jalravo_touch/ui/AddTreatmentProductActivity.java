/*
 * Shows one treatment product for adding, viewing or editing, and returns the product to the
 * caller as a serialized result. onCreate binds the views, then starts an AsyncTask that shows a
 * progress dialog and afterwards calls detectLastScreen. detectLastScreen reads the launch extras
 * and either creates an empty model or loads one into read-only widgets. Picker dialogs report
 * back through onCustomDialogItemSelected, which updates both the label and the shared
 * oldTreatmentProductModel. Save validates the fields, rounds the quantity and hands the model
 * back with its list position; cancel and back return RESULT_CANCELED.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.TreatmentProduct;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddTreatmentProductActivity extends BaseActionbarEditActivity implements View.OnClickListener, CustomDialogItemSelectionInterface {
    /**
     * Static, so the mode value belongs to the class rather than one screen and carries over to
     * the next instance opened in the same process.
     */
    private static String MODE = "ReadOnlyMode";
    private TextView txtCancelTitle;
    private TextView tvTitle;
    private TextView txtSaveTitle;
    private TextView txtTreatmentProductName;
    private TextView txtTreatmentProductReason;
    private TextView txtTreatmentProductAdmin;
    private TextView txtTreatmentProductQuarter;
    private TextView txtTreatmentProductUnit;
    private ImageView ivTreatmentProductNameArrow;
    private ImageView ivTreatmentProductReasonArrow;
    private ImageView ivTreatmentProductAdminArrow;
    private ImageView ivTreatmentProductQuarterArrow;
    private EditText edtTreatmentProductQuantity;
    private ProgressDialog dlg;
    private InputMethodManager inputManager;
    /**
     * Index of the product in the caller's list, echoed back on save; -1 means a new product is
     * being added.
     */
    private int productListPosition;
    private String selectedBreedCode;
    private String selectedBreedName;
    /**
     * Model that every selection and the save step write into; it is created or loaded in
     * detectLastScreen, which runs only after the async task finishes.
     */
    private TreatmentProduct oldTreatmentProductModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_treatment_product);
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViews();
    }

    private void initViews() {
        txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
        txtTreatmentProductName = (TextView) findViewById(R.id.txt_treatment_details_product_detail_product);
        txtTreatmentProductReason = (TextView) findViewById(R.id.txt_treatment_details_product_detail_reason);
        txtTreatmentProductAdmin = (TextView) findViewById(R.id.txt_treatment_details_product_detail_admin);
        txtTreatmentProductQuarter = (TextView) findViewById(R.id.txt_treatment_details_product_detail_quarter);
        txtTreatmentProductUnit = (TextView) findViewById(R.id.txt_treatment_details_product_detail_unit);

        ivTreatmentProductNameArrow = (ImageView) findViewById(R.id.txt_treatment_details_product_detail_product_arrow);
        ivTreatmentProductReasonArrow = (ImageView) findViewById(R.id.txt_treatment_details_product_detail_reason_arrow);
        ivTreatmentProductAdminArrow = (ImageView) findViewById(R.id.txt_treatment_details_product_detail_admin_arrow);
        ivTreatmentProductQuarterArrow = (ImageView) findViewById(R.id.txt_treatment_details_product_detail_quarter_arrow);

        edtTreatmentProductQuantity = (EditText) findViewById(R.id.txt_treatment_details_product_detail_quantity);
        txtCancelTitle.setOnClickListener(this);
        txtSaveTitle.setOnClickListener(this);
        txtSaveTitle.setOnClickListener(this);
        txtTreatmentProductName.setOnClickListener(this);
        txtTreatmentProductReason.setOnClickListener(this);
        txtTreatmentProductAdmin.setOnClickListener(this);
        txtTreatmentProductQuarter.setOnClickListener(this);

        ivTreatmentProductNameArrow.setOnClickListener(this);
        ivTreatmentProductReasonArrow.setOnClickListener(this);
        ivTreatmentProductAdminArrow.setOnClickListener(this);
        ivTreatmentProductQuarterArrow.setOnClickListener(this);
        // The background step is empty, so this mostly defers detectLastScreen to onPostExecute
        // behind a progress dialog.
        new GetProductsFromDBAysnTask().execute();
    }

    @Override
    public void onClick(View v) {
        // Each picker is opened from either its label or its arrow icon, and the table selector
        // passed in comes back unchanged in onCustomDialogItemSelected to route the chosen value.
        switch (v.getId()) {
            case R.id.txt_treatment_details_product_detail_product:
            case R.id.txt_treatment_details_product_detail_product_arrow: {
                DialogFragment custDialog = new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.INVENTORY_TABLE, this);
                custDialog.show(getSupportFragmentManager(), "");
                break;
            }
            case R.id.txt_treatment_details_product_detail_reason:
            case R.id.txt_treatment_details_product_detail_reason_arrow: {
                DialogFragment custDialog = new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.REASON_TABLE, this);
                custDialog.show(getSupportFragmentManager(), "");
                break;
            }
            case R.id.txt_treatment_details_product_detail_admin:
            case R.id.txt_treatment_details_product_detail_admin_arrow: {
                DialogFragment custDialog = new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.ADMINISTER_TABLE, this);
                custDialog.show(getSupportFragmentManager(), "");
                break;
            }
            case R.id.txt_treatment_details_product_detail_quarter:
            case R.id.txt_treatment_details_product_detail_quarter_arrow: {
                DialogFragment custDialog = new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.QUARTER_TABLE, this);
                custDialog.show(getSupportFragmentManager(), "");
                break;
            }
            case R.id.txt_cancel_title:
                onBackActivity();
                break;
            case R.id.txt_save_title: {
                // The same button acts as Edit or Save depending on its current text, so the text
                // itself is the state switch.
                if (((TextView) v).getText().toString().equalsIgnoreCase("Edit")) {
                    ((TextView) v).setText("Save");
                    // Only unlocks the widgets here; nothing is saved until the button, now
                    // reading Save, is tapped again.
                    MODE = "ReadAndWriteMode";
                    enableEditMode();
                } else if (((TextView) v).getText().toString().equalsIgnoreCase("Save")) {
                    if (checkMandetoryFields()) {

                        // An empty quantity is allowed and stored as an empty string instead of
                        // being parsed.
                        if (!edtTreatmentProductQuantity.getText().toString().equalsIgnoreCase("")) {
                            String strQuantity = edtTreatmentProductQuantity.getText().toString();
                            // Round the quantity to two decimal places
                            double roundOffQuantity;
                            try {
                                // Rounds half up to two decimals, e.g. "1.256" gives 125.6, then
                                // 126, then 1.26; String.valueOf then stores a value such as 3 as
                                // "3.0".
                                roundOffQuantity = (Math.round(Double.parseDouble(strQuantity) * 100.0) / 100.0);
                            } catch (NumberFormatException e) {
                                Util.dialougeBuilder(null, "Please enter a valid quantity", this);
                                // Non-numeric input such as "abc" stops the save here, so the
                                // screen stays open and no result is set.
                                break;
                            }
                            oldTreatmentProductModel.setProductQuantity(String.valueOf(roundOffQuantity));
                        } else {
                            oldTreatmentProductModel.setProductQuantity("");
                        }
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("PRODUCT_LIST_POSITION", productListPosition);
                        // The caller receives the whole model as a string together with the
                        // original position, so it can replace that list entry or append a new one
                        // when the position is -1.
                        returnIntent.putExtra("SELECTED_OR_CHANGED_PRODUCT", Util.convertObjectToString(oldTreatmentProductModel));
                        setResult(Activity.RESULT_OK, returnIntent);

                        // Hides the keyboard before finishing so it does not stay over the
                        // previous screen.
                        if (getWindow().getCurrentFocus() != null) {
                            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_left_to_right,
                                R.anim.slide_out_from_left_to_right);
                    }
                }
                break;
            }
        }
    }

    /**
     * Routes the system back button through the same cancel path as the Cancel label.
     */
    @Override
    public void onBackPressed() {
        onBackActivity();
    }

    private void onBackActivity() {
        // Cancelling never sends the model back, so edits made through the pickers are not
        // returned.
        setResult(Activity.RESULT_CANCELED, null);
        if (getWindow().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    /**
     * Reverses the locking done in displayProductDetailsOnly; it unlocks the quantity and the four
     * picker fields and shows their arrows.
     */
    private void enableEditMode() {
        edtTreatmentProductQuantity.setEnabled(true);
        ivTreatmentProductNameArrow.setVisibility(View.VISIBLE);
        ivTreatmentProductReasonArrow.setVisibility(View.VISIBLE);
        ivTreatmentProductAdminArrow.setVisibility(View.VISIBLE);
        ivTreatmentProductQuarterArrow.setVisibility(View.VISIBLE);

        txtTreatmentProductName.setEnabled(true);
        txtTreatmentProductReason.setEnabled(true);
        txtTreatmentProductAdmin.setEnabled(true);
        txtTreatmentProductQuarter.setEnabled(true);
    }

    /**
     * A field still showing its hint text counts as unselected; product, reason and administration
     * are checked in that order, and only the first missing one is reported; quarter and quantity
     * are optional.
     */
    private boolean checkMandetoryFields() {
        boolean valid = false;
        if (txtTreatmentProductName.getText().toString().equalsIgnoreCase(getString(R.string.treatment_product_details_hint_product_name))) {
            Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_treatment_product_name), this);
        } else if (txtTreatmentProductReason.getText().toString().equalsIgnoreCase(getString(R.string.treatment_product_details_hint_product_reason))) {
            Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_treatment_product_reason), this);
        } else if (txtTreatmentProductAdmin.getText().toString().equalsIgnoreCase(getString(R.string.treatment_product_details_hint_product_adminster))) {
            Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_treatment_product_adminBy), this);
        } else {
            valid = true;
        }
        return valid;
    }

    private void showDialog() {
        if (dlg != null && !dlg.isShowing()) {
            dlg = ProgressDialog.show(this, "", getString(R.string.please_wait));
        }
    }

    /**
     * Null check guards the case where the progress dialog was never created.
     */
    private void dismissDialog() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    /**
     * Decides add or details mode from the launch extras and must run after initViews, because it
     * writes into the bound views.
     */
    private void detectLastScreen() {
        Intent intent = getIntent();
        productListPosition = intent.getIntExtra("PRODUCT_LIST_POSITION", -1);

        // Any position other than -1 means an existing product, whose serialized data comes in
        // RECORD_DETAILS_DATA.
        if (productListPosition != -1) {
            tvTitle.setText("Product details");
            String strTreatmentEventEditData = intent.getStringExtra("RECORD_DETAILS_DATA");
            displayProductDetailsOnly(strTreatmentEventEditData);
        } else if (productListPosition == -1) {
            tvTitle.setText("Add product");
            oldTreatmentProductModel = new TreatmentProduct();
        }

        // Any value other than ReadOnlyMode, ignoring case, shows the save control, which then
        // reads Edit in details mode or keeps its layout text in add mode.
        if (intent.getStringExtra("RECORD_EDITABLE_MODE").equalsIgnoreCase("ReadOnlyMode")) {
            MODE = "ReadOnlyMode";
            txtSaveTitle.setVisibility(View.INVISIBLE);
        } else {
            MODE = "ReadAndWriteMode";
            txtSaveTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deserializes the product into the shared model, labels the button Edit, and locks every
     * input and hides the arrows until Edit is tapped.
     */
    private void displayProductDetailsOnly(String strTreatmentProduct) {
        TreatmentProduct treatmentProduct = null;
        if (strTreatmentProduct != null) {
            // Gson needs this anonymous TypeToken subclass to capture the target type for
            // deserialization.
            Type treatmentProductType = new TypeToken<TreatmentProduct>() {
            }.getType();
            treatmentProduct = (TreatmentProduct) Util.convertStringToObject(strTreatmentProduct, treatmentProductType);
            oldTreatmentProductModel = treatmentProduct;
        }
        txtSaveTitle.setText("Edit");

        edtTreatmentProductQuantity.setEnabled(false);
        ivTreatmentProductNameArrow.setVisibility(View.GONE);
        ivTreatmentProductReasonArrow.setVisibility(View.GONE);
        ivTreatmentProductAdminArrow.setVisibility(View.GONE);
        ivTreatmentProductQuarterArrow.setVisibility(View.GONE);

        txtTreatmentProductName.setEnabled(false);
        txtTreatmentProductReason.setEnabled(false);
        txtTreatmentProductAdmin.setEnabled(false);
        txtTreatmentProductQuarter.setEnabled(false);

        // The labels are filled from the parsed product's public fields, while the quantity comes
        // through its getter.
        txtTreatmentProductName.setText(treatmentProduct.inventoryName);
        txtTreatmentProductReason.setText(treatmentProduct.reasonName);
        txtTreatmentProductAdmin.setText(treatmentProduct.adminName);
        txtTreatmentProductQuarter.setText(treatmentProduct.quarterNmae);
        txtTreatmentProductUnit.setText(treatmentProduct.unit);
        edtTreatmentProductQuantity.setText(treatmentProduct.getProductQuantity());
    }

    /**
     * Callback from the picker dialogs; the selector says which field the chosen name and id
     * belong to.
     */
    @Override
    public void onCustomDialogItemSelected(int position, String selectedName, String selectedNameId, Constants.DBTableSelector _switchKeySelector,
                                           Bundle otherNecessaryData) {
        switch (_switchKeySelector) {
            // Picking an inventory item also copies its unit and mapping id from the extra bundle;
            // a missing key yields an empty string.
            case INVENTORY_TABLE: {
                txtTreatmentProductName.setText(selectedName);
                oldTreatmentProductModel.inventoryName = selectedName;
                oldTreatmentProductModel.setProductNameId(selectedNameId);
                if (otherNecessaryData != null) {
                    String selectedUnit = otherNecessaryData.getString("SELECTED_INVENTORY_ITEM_UNIT", "");
                    txtTreatmentProductUnit.setText(selectedUnit);
                    oldTreatmentProductModel.unit = selectedUnit;

                    String selectedItemMappingId = otherNecessaryData.getString("SELECTED_INVENTORY_ITEM_MAPPING_ID", "");
                    oldTreatmentProductModel.setProductNameMappingId(selectedItemMappingId);
                }
            }
            break;

            // Same as the inventory case but reads the unit from a different key and stores no
            // mapping id.
            case MEDICINE_TABLE: {
                txtTreatmentProductName.setText(selectedName);
                oldTreatmentProductModel.inventoryName = selectedName;
                oldTreatmentProductModel.setProductNameId(selectedNameId);
                if (otherNecessaryData != null) {
                    String selectedUnit = otherNecessaryData.getString("SELECTED_MEDICINE_UNIT", "");
                    txtTreatmentProductUnit.setText(selectedUnit);
                    oldTreatmentProductModel.unit = selectedUnit;
                }
            }
            break;

            // Reason, administration and quarter each store only the chosen name and id, with no
            // extra bundle data.
            case REASON_TABLE: {
                txtTreatmentProductReason.setText(selectedName);
                oldTreatmentProductModel.reasonName = selectedName;
                oldTreatmentProductModel.setProductReasonId(selectedNameId);
            }
            break;

            case ADMINISTER_TABLE: {
                txtTreatmentProductAdmin.setText(selectedName);
                oldTreatmentProductModel.adminName = selectedName;
                oldTreatmentProductModel.setProductAdminId(selectedNameId);
            }
            break;

            case QUARTER_TABLE: {
                txtTreatmentProductQuarter.setText(selectedName);
                oldTreatmentProductModel.quarterNmae = selectedName;
                oldTreatmentProductModel.setProductQuarterId(selectedNameId);
            }
            break;
        }

    }

    /**
     * Runs its work on the UI thread around an empty background step, so detectLastScreen executes
     * only after the dialog has been shown.
     */
    class GetProductsFromDBAysnTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigns dlg before doInBackground, so dismissDialog in onPostExecute has a dialog to
            // close.
            dlg = ProgressDialog.show(AddTreatmentProductActivity.this, "", getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(Void... response) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Loads the screen state first and then closes the progress dialog.
            detectLastScreen();
            dismissDialog();
        }
    }
}
