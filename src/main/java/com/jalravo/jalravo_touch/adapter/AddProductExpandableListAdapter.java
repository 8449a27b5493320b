/*
 * Shows each ProductItem as a group header with one child form row for entering rate, quantity,
 * water and program. The form's text watchers and spinner listeners write every edit back into the
 * item at that group position. Rate and quantity are tied through the item's work area: quantity
 * is work area times rate, and rate is quantity divided by work area. Each direction recalculates
 * only while two adapter-wide flags, set by focus listeners, show the source field is focused.
 * Expanding or collapsing a group drives the item's checked state. Two validators then scan the
 * checked items before submission and remember the first incomplete one.
 */
package com.jalravo.jalravo_touch.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.ProductItem;
import com.jalravo.jalravo_touch.ui.AddProductActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class sets ExpandableListAdapter to set the data in ExpandableListview.
 * 
 */
public class AddProductExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Must be an AddProductActivity, because getChildView casts it to read the current focus, and
	 * it also supplies the layout inflater.
	 */
	private Context _context;
	private List<ProductItem> _listProductData;

	private int editPos = -1;

	/**
	 * isQtyChanged is true only while the rate field has focus, and it lets the rate watcher
	 * rewrite quantity; isRateChanged is true only while the quantity field has focus, and it lets
	 * the quantity watcher rewrite rate. Both are shared by every row.
	 */
	private boolean isQtyChanged = false;
	private boolean isRateChanged = false;

	/**
	 * One ArrayAdapter backs every row's program spinner, so a spinner position maps to the same
	 * program name in all rows.
	 */
	private ArrayAdapter<String> adapterProg;
	private Map<String, String> programRef;

	/**
	 * Compared against "Spraying", "Planting" and "Fertilizer" to decide whether the program and
	 * water sections are shown.
	 */
	private String selectedFragment;

	private TextWatcherForQuantity quantityTextWatcher = null;
	private TextWatcherForRate rateTextWatcher = null;

	/**
	 * Caches one child row's widgets together with its item, and is set as the tag of the row and
	 * of its spinner views.
	 */
	class AddProductViewHolder {
		ProductItem productItem;
		TextView txtRate;
		LinearLayout llWater;
		TextView txtWater;
		EditText edtWorkArea;
		TextView txtQnty;
		TextView txtSpnrRate;
		Spinner spnrWater;
		LinearLayout llProgram;
		Spinner spnrProg;
	}

	/**
	 * Keyed by the group position as a decimal string, holding the view most recently inflated for
	 * that group; getChildviewReferences hands this live map to callers.
	 */
	private HashMap<String, View> childviewReferences = new HashMap<String, View>();

	private List<String> listProg = new ArrayList<String>();

	/**
	 * Name of the first checked product that failed the latest validation call; it is left
	 * unchanged when validation passes.
	 */
	private String notFilledProduct = null;

	/**
	 * This is the constructor of AddProductExpandableListAdapter. It sets
	 * reference to context and products
	 * 
	 * @param context
	 * @param listData
	 */
	public AddProductExpandableListAdapter(Context context,
			List<ProductItem> listData, Map<String, String> unitsRef,
			Map<String, String> programRef, String _selectedFragment) {
		this._context = context;
		this._listProductData = listData;
		this.programRef = programRef;

		// set the selected fragment name
		this.selectedFragment = _selectedFragment;

		// Spinner index 0 is the "Select" placeholder, and index n is the nth key of programRef in
		// that map's iteration order; the program listener maps a chosen name back to its id
		// through programRef.
		listProg.add("Select");
		Iterator it2 = programRef.entrySet().iterator();
		while (it2.hasNext()) {
			Entry<String, String> pairs = (Entry<String, String>) it2.next();
			listProg.add(pairs.getKey());
		}

		adapterProg = new ArrayAdapter<String>(_context,
				android.R.layout.simple_spinner_item, listProg);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Each group has exactly one child, so the child position is ignored and the group's own
		// item is returned.
		return this._listProductData.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Clearing focus first lets a focused rate or quantity field drop its flag. The setText
		// calls further down then only store values instead of recalculating the linked field.
		View currenfoucsview = ((AddProductActivity) _context).getCurrentFocus();
		if (currenfoucsview != null) {
			currenfoucsview.clearFocus();
		}
		final ProductItem productItem = (ProductItem) getChild(groupPosition,
				childPosition);

		final int currentGroupPosition = groupPosition;

		AddProductViewHolder holder;

		LayoutInflater inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is never reused, so each call
		// creates new watchers and listeners bound to this group position.
		convertView = inflater.inflate(R.layout.list_item_add_product, null);

		holder = new AddProductViewHolder();

		holder.txtRate = (TextView) convertView.findViewById(R.id.editTextRate);
		holder.llWater = (LinearLayout) convertView
				.findViewById(R.id.ll_Water);
		holder.txtWater = (TextView) convertView
				.findViewById(R.id.editTextWater);
		holder.edtWorkArea = (EditText) convertView
				.findViewById(R.id.editTextWorkArea);
		holder.txtQnty = (TextView) convertView
				.findViewById(R.id.editTextQuantity);
		holder.txtSpnrRate = (TextView) convertView
				.findViewById(R.id.spnrListRate);
		holder.spnrWater = (Spinner) convertView
				.findViewById(R.id.spnrListWater);
		holder.llProgram = (LinearLayout) convertView
				.findViewById(R.id.ll_Program);
		holder.spnrProg = (Spinner) convertView
				.findViewById(R.id.spnrListProgram);

		// Replaces any earlier view stored for this group, so the map always points at the newest
		// child row.
		childviewReferences.put(Integer.toString(groupPosition), convertView);
		convertView.setTag(holder);
		holder.spnrProg.setAdapter(adapterProg);
		holder.productItem = productItem;

		// These adapter-wide fields are overwritten on every call, so each watcher is also handed
		// its own row's partner, which it detaches and reattaches around the text it derives.
		quantityTextWatcher = new TextWatcherForQuantity(holder,
				currentGroupPosition);
		rateTextWatcher = new TextWatcherForRate(holder, currentGroupPosition);
		quantityTextWatcher.rateTextWatcher = rateTextWatcher;
		rateTextWatcher.quantityTextWatcher = quantityTextWatcher;

		// set the text change watcher listener for EditText Rate
		holder.txtRate.addTextChangedListener(rateTextWatcher);

		// set the text change watcher listener for EditText Quantity
		holder.txtQnty.addTextChangedListener(quantityTextWatcher);

		// set the text change watcher listener for EditText Water
		setWaterTextChangeListener(holder, currentGroupPosition);

		// Focus on the rate field enables the rate-to-quantity recalculation in
		// TextWatcherForRate.
		holder.txtRate.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isQtyChanged = true;
				} else {
					isQtyChanged = false;
				}
			}
		});

		// Focus on the quantity field enables the quantity-to-rate recalculation in
		// TextWatcherForQuantity.
		holder.txtQnty.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isRateChanged = true;
				} else {
					isRateChanged = false;
				}
			}
		});

		holder.txtSpnrRate.setTag(holder);

		holder.spnrWater.setTag(holder);
		setWaterSpinnerItemSelect(holder, currentGroupPosition);

		holder.spnrProg.setTag(holder);
		setProgramSpinnerItemSelect(holder, currentGroupPosition);

		// The watchers are already attached here, so each setText below runs their
		// afterTextChanged and stores the text back into the item; a null value is shown as an
		// empty field.
		if (productItem.getProductRate() != null) {
			holder.txtRate.setText(productItem.getProductRate());
		} else {
			holder.txtRate.setText("");
		}

		if (productItem.getProductWater() != null) {
			holder.txtWater.setText(productItem.getProductWater());
		} else {
			holder.txtWater.setText("");
		}

		if (productItem.getProductWorkArea() != null) {
			if (!productItem.getProductWorkArea().equalsIgnoreCase("")) {
				holder.edtWorkArea.setText(productItem.getProductWorkArea());
			}
		} else {
			holder.edtWorkArea.setText("");
		}

		if (productItem.getProductQuantity() != null) {
			holder.txtQnty.setText(productItem.getProductQuantity());
		} else {
			holder.txtQnty.setText("");
		}

		holder.txtSpnrRate.setText(productItem.getProductRateUnit());
		holder.productItem.setProductRateUnitId(productItem
				.getProductRateUnitId());

		// The stored spinner positions restore the previous choices; the listeners set just above
		// write any selection back into the item.
		holder.spnrWater.setSelection(productItem.getProductWaterUnitPos());
		holder.spnrProg.setSelection(productItem.getProductProgramPos());

		// Program and water are hidden only for Planting and Fertilizer; Spraying, a null fragment
		// name and any other name show both.
		if (selectedFragment != null && selectedFragment.equals("Spraying")) {
			holder.llProgram.setVisibility(View.VISIBLE);
			holder.llWater.setVisibility(View.VISIBLE);
		} else if (selectedFragment != null
				&& (selectedFragment.equals("Planting") || selectedFragment
						.equals("Fertilizer"))) {
			holder.llProgram.setVisibility(View.GONE);
			holder.llWater.setVisibility(View.GONE);
		} else {
			holder.llProgram.setVisibility(View.VISIBLE);
			holder.llWater.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * This method set the OnItemSelectedListener for water spinner
	 * 
	 * @param holder
	 * @param currentGroupPosition
	 */
	private void setWaterSpinnerItemSelect(final AddProductViewHolder holder,
			final int currentGroupPosition) {
		// Every selection records the chosen position but always stores "Litre" as the water unit,
		// whichever entry was picked.
		holder.spnrWater
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adap, View view,
							int selectedItemPosition, long id) {
						// getChild returns this same list element, so the item write and the
						// holder write below update one object.
						_listProductData.get(currentGroupPosition)
								.setProductWaterUnitPos(selectedItemPosition);
						_listProductData.get(currentGroupPosition)
								.setProductWaterUnit("Litre");

						holder.productItem
								.setProductWaterUnitPos(selectedItemPosition);
						holder.productItem.setProductWaterUnit("Litre");

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * This method set the OnItemSelectedListener for program spinner
	 * @param holder
	 * @param currentGroupPosition
	 */
	private void setProgramSpinnerItemSelect(final AddProductViewHolder holder,
			final int currentGroupPosition) {
		holder.spnrProg
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adap, View view,
							int selectedItemPosition, long id) {
						// Stores the position, the displayed name and the programRef id for that
						// name. Picking the leading "Select" stores "Select" as the program, which
						// isSprayingProductValid rejects.
						_listProductData.get(currentGroupPosition)
								.setProductProgramPos(selectedItemPosition);

						_listProductData.get(currentGroupPosition)
								.setProductProgram(
										adap.getItemAtPosition(
												selectedItemPosition)
												.toString());
						String Id = programRef
								.get(adap.getItemAtPosition(selectedItemPosition)
										.toString());
						_listProductData.get(currentGroupPosition)
								.setProductProgramId(Id);

						holder.productItem
								.setProductProgramPos(selectedItemPosition);
						holder.productItem.setProductProgram(adap
								.getItemAtPosition(selectedItemPosition)
								.toString());
						holder.productItem.setProductProgramId(Id);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	/**
	 * This method set the TextChangedListener on EditText rate
	 * 
	 * @param holder
	 * @param currentGroupPosition
	 */
	private void setRateTextChangeListener(final AddProductViewHolder holder,
			final int currentGroupPosition) {
		holder.txtRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				holder.txtQnty.removeTextChangedListener(this);
				holder.productItem.setProductRate(s.toString());
				System.out.println("text changed value --" + s.toString());
				System.out.println("text changed value holder pos --"
						+ holder.productItem.getPos());
				System.out.println("text changed value current pos --"
						+ currentGroupPosition);
				_listProductData.get(currentGroupPosition).setProductRate(
						s.toString());

				// set the quantity field
				if (s.toString().equalsIgnoreCase("")) {
					_listProductData.get(currentGroupPosition)
							.setProductQuantity("");
				} else if (isQtyChanged) {
					double wArea = 1;
					double dividentQuan = 1;
					try {
						wArea = Double
								.parseDouble(_listProductData
										.get(currentGroupPosition)
										.getProductWorkArea());
						dividentQuan = Double.parseDouble(s.toString());
					} catch (Exception e) {
					}

					holder.txtQnty.setText(wArea * dividentQuan + "");
					_listProductData.get(currentGroupPosition).setProductQuantity(
							wArea * dividentQuan + "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * This method set the TextChangedListener on EditText Water
	 * 
	 * @param holder
	 * @param currentGroupPosition
	 */
	private void setWaterTextChangeListener(final AddProductViewHolder holder,
			final int currentGroupPosition) {
		holder.txtWater.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				holder.productItem.setProductWater(s.toString());
				if (s.toString().equalsIgnoreCase(".")) {
					_listProductData.get(currentGroupPosition)
							.setProductWater("0.0");
				} else {
					_listProductData.get(currentGroupPosition).setProductWater(
							s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * This method set the TextChangedListener on EditText Quantity
	 * 
	 * @param holder
	 * @param currentGroupPosition
	 */
	private void setQntyTextChangeListener(final AddProductViewHolder holder,
			final int currentGroupPosition) {
		holder.txtQnty.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				holder.productItem.setProductQuantity(s.toString());
				_listProductData.get(currentGroupPosition).setProductQuantity(
						s.toString());

				if (!isRateChanged && !holder.txtRate.hasFocus()) {

					double wArea = 1;
					double dividentQuan = 1;
					try {
						wArea = Double
								.parseDouble(_listProductData
										.get(currentGroupPosition)
										.getProductWorkArea());
						dividentQuan = Double.parseDouble(s.toString());
					} catch (Exception e) {
					}
					double rate = dividentQuan / wArea;
					holder.txtRate.setText(rate + "");
					_listProductData.get(currentGroupPosition).setProductRate(
							rate + "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every product has exactly one form row beneath its header.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listProductData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listProductData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ProductItem productItemObj = (ProductItem) getGroup(groupPosition);
		ImageView expnd;
		ImageView chek;
		// Unlike child rows, header views are reused when the list offers one, and only their
		// image and text are refreshed.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.products_list_group_header, null);
		}

		chek = (ImageView) convertView
				.findViewById(R.id.imgListHeaderChecked);

		expnd = (ImageView) convertView
				.findViewById(R.id.imgListHeaderUpDwnArr);
		TextView grp = (TextView) convertView.findViewById(R.id.lblListHeader);
		grp.setTypeface(null, Typeface.BOLD);
		grp.setText(productItemObj.getProductName());
		// An expanded group shows the up arrow and the checked icon, and a collapsed group shows
		// the down arrow and the unchecked icon.
		int imageResourceId = isExpanded ? R.drawable.add_product_up_arrow
				: R.drawable.add_product_down_arrow;

		expnd.setImageResource(imageResourceId);

		imageResourceId = isExpanded ? R.drawable.checked_icon
				: R.drawable.unchecked_icon;
		chek.setImageResource(imageResourceId);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * This is to validate all products if a product is not filled its return
	 * false else return true. Which is used to validate data while submitting
	 * data.
	 * 
	 * @return true or false
	 */
	public boolean isSprayingProductValid() {
		// Only checked items are examined. All seven spraying fields must be non-null, then
		// non-empty, with units and program not "Select" and rate and quantity not exactly "0.0".
		// Typing "." is stored as "0.0" by the watchers, so it fails here, while "0" or "0.00"
		// pass because the comparison is on the literal string.
		int ListSize = _listProductData.size();
		for (int i = 0; i < ListSize; i++) {
			if (_listProductData.get(i).isChecked()) {
				if (_listProductData.get(i).getProductRate() == null
						|| _listProductData.get(i).getProductWater() == null
						|| _listProductData.get(i).getProductProgram() == null
						|| _listProductData.get(i).getProductWorkArea() == null
						|| _listProductData.get(i).getProductQuantity() == null
						|| _listProductData.get(i).getProductRateUnit() == null
						|| _listProductData.get(i).getProductWaterUnit() == null) {
					notFilledProduct = _listProductData.get(i).getProductName();
					return false;
				}

				else if (_listProductData.get(i).getProductRate()
						.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductWater()
								.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductProgram()
								.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductWorkArea()
								.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductQuantity()
								.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductRateUnit()
								.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductWaterUnit()
								.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductRateUnit()
								.equalsIgnoreCase("Select")
						|| _listProductData.get(i).getProductWaterUnit()
								.equalsIgnoreCase("Select")
						|| _listProductData.get(i).getProductProgram()
								.equalsIgnoreCase("Select")
						|| _listProductData.get(i).getProductRate()
								.equalsIgnoreCase("0.0")
						|| _listProductData.get(i).getProductQuantity()
								.equalsIgnoreCase("0.0")) {

					notFilledProduct = _listProductData.get(i).getProductName();
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * This is to validate all products if a product is not filled its return
	 * false else return true. Which is used to validate data while submitting
	 * data.
	 * 
	 * @return true or false
	 */
	public boolean isPlantingOrFertilizerProductValid() {
		// Same scan as the spraying check, limited to rate, work area and quantity, with no unit
		// or program checks.
		int ListSize = _listProductData.size();
		for (int i = 0; i < ListSize; i++) {
			if (_listProductData.get(i).isChecked()) {
				if (_listProductData.get(i).getProductRate() == null
						|| _listProductData.get(i).getProductWorkArea() == null
						|| _listProductData.get(i).getProductQuantity() == null) {

					notFilledProduct = _listProductData.get(i).getProductName();
					return false;
				}

				else if (_listProductData.get(i).getProductRate()
						.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductWorkArea()
								.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductQuantity()
								.equalsIgnoreCase("")
						|| _listProductData.get(i).getProductRate()
								.equalsIgnoreCase("0.0")
						|| _listProductData.get(i).getProductQuantity()
								.equalsIgnoreCase("0.0")) {

					notFilledProduct = _listProductData.get(i).getProductName();
					return false;
				}
			}
		}

		return true;
	}

	public String getNotFilledProductName() {
		return this.notFilledProduct;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// Collapsing unchecks the product, which removes it from validation; expanding does not
		// check it, so callers use setChecked for that.
		_listProductData.get(groupPosition).setChecked(false);

	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);

	}

	public void setChecked(int groupPosition, boolean isExpanded) {
		_listProductData.get(groupPosition).setChecked(isExpanded);
	}

	public String getClickedProdUnitName(int groupPosition) {
		return _listProductData.get(groupPosition).getProductRateUnit();
	}

	public String getClickedProdName(int groupPosition) {
		return _listProductData.get(groupPosition).getProductName();
	}

	public List<ProductItem> getAdapterList() {
		return _listProductData;
	}

	public HashMap<String, View> getChildviewReferences() {
		return childviewReferences;
	}

	public boolean isNextSelectionAllowedForPlanting() {
		// Returns true only when no product is checked, which includes an empty list.
		int s = _listProductData.size();
		boolean status = true;
		for (int i = 0; i < s; i++) {
			if (_listProductData.get(i).isChecked()) {
				status = false;
				break;
			}
		}

		return status;
	}

	/**
	 * Watches one row's quantity field and, through rateTextWatcher, detaches and reattaches the
	 * same row's rate watcher whenever it writes the rate field. This keeps the two watchers from
	 * triggering each other in a loop.
	 */
	class TextWatcherForQuantity implements TextWatcher {

		final AddProductViewHolder holder;
		final int currentGroupPosition;
		TextWatcherForRate rateTextWatcher;

		public TextWatcherForQuantity(final AddProductViewHolder _holder,
				final int _currentGroupPosition) {
			holder = _holder;
			currentGroupPosition = _currentGroupPosition;
			mEditing = false;
		}

		boolean mEditing;

		@Override
		public synchronized void afterTextChanged(Editable s) {
			// Each change stores the raw quantity text first, and the branches below may overwrite
			// it.
			holder.productItem.setProductQuantity(s.toString());
			_listProductData.get(currentGroupPosition).setProductQuantity(
					s.toString());

			// Clearing quantity also clears the rate in both the field and the item.
			if (s.toString().equalsIgnoreCase("")) {

				holder.txtRate.removeTextChangedListener(rateTextWatcher);
				holder.txtRate.setText("");
				holder.txtRate.addTextChangedListener(rateTextWatcher);

				_listProductData.get(currentGroupPosition).setProductRate("");
			} else if (s.toString().equalsIgnoreCase(".")) {
				// A lone "." is stored and shown as "0.0" for both quantity and rate.
				holder.productItem.setProductQuantity("0.0");
				_listProductData.get(currentGroupPosition).setProductQuantity(
						"0.0");

				holder.txtRate.removeTextChangedListener(rateTextWatcher);
				holder.txtRate.setText("0.0");
				holder.txtRate.addTextChangedListener(rateTextWatcher);

				_listProductData.get(currentGroupPosition).setProductRate("0.0");
			} else if (isRateChanged) {

				// Both operands default to 1, so a failed parse leaves the default of 1 in place;
				// for example, an unparseable work area with quantity "6" gives rate 6.0.
				double wArea = 1;
				double dividentQuan = 1;
				try {
					wArea = Double
							.parseDouble(_listProductData
									.get(currentGroupPosition)
									.getProductWorkArea());
					// A zero work area would make the division return Infinity or NaN, so the rate
					// is stored and shown as "0" instead.
					if (wArea == 0) {

						holder.txtRate.removeTextChangedListener(rateTextWatcher);
						holder.txtRate.setText("0");
						holder.txtRate.addTextChangedListener(rateTextWatcher);

						_listProductData.get(currentGroupPosition)
								.setProductRate("0");
						return;
					} else {
						if (s.toString().equals(".")) {
							dividentQuan = 0;
						} else {
							dividentQuan = Double.parseDouble(s.toString());
						}
					}
				} catch (Exception e) {
				}
				// For example, quantity "10" with work area "2.5" gives 4.0, written as "4.0".
				double rate = dividentQuan / wArea;

				// The rate watcher is detached during this setText so writing the derived rate
				// does not recompute quantity.
				holder.txtRate.removeTextChangedListener(rateTextWatcher);
				holder.txtRate.setText(rate + "");
				holder.txtRate.addTextChangedListener(rateTextWatcher);

				_listProductData.get(currentGroupPosition).setProductRate(
						rate + "");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * Mirror of TextWatcherForQuantity for the rate field: it stores the rate text and, while the
	 * rate field is focused, derives quantity as work area times rate.
	 */
	class TextWatcherForRate implements TextWatcher {
		final AddProductViewHolder holder;
		final int currentGroupPosition;
		TextWatcherForQuantity quantityTextWatcher;
		boolean mEditing;

		public TextWatcherForRate(final AddProductViewHolder _holder,
				final int _currentGroupPosition) {
			holder = _holder;
			currentGroupPosition = _currentGroupPosition;
			mEditing = false;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public synchronized void onTextChanged(CharSequence s, int start,
				int before, int count) {
		}

		@Override
		public synchronized void afterTextChanged(Editable s) {
			holder.txtQnty.removeTextChangedListener(this);
			// Raw rate text is stored first, and the empty and "." branches may change it
			// afterwards.
			holder.productItem.setProductRate(s.toString());
			_listProductData.get(currentGroupPosition).setProductRate(
					s.toString());

			// Clearing the rate also clears the quantity field and the stored quantity, with the
			// quantity watcher detached so it does not clear the rate back.
			if (s.toString().equalsIgnoreCase("")) {
				holder.txtQnty
						.removeTextChangedListener(quantityTextWatcher);
				holder.txtQnty
						.removeTextChangedListener(quantityTextWatcher);
				holder.txtQnty.setText("");
				holder.txtQnty
						.addTextChangedListener(quantityTextWatcher);

				_listProductData.get(currentGroupPosition)
						.setProductQuantity("");
			} else if (s.toString().equalsIgnoreCase(".")) {
				// A lone "." becomes "0.0" for both rate and quantity, which the validators
				// reject.
				holder.productItem.setProductRate("0.0");
				_listProductData.get(currentGroupPosition).setProductRate(
						"0.0");

				holder.txtQnty
						.removeTextChangedListener(quantityTextWatcher);
				holder.txtQnty.setText("0.0");
				holder.txtQnty
						.addTextChangedListener(quantityTextWatcher);

				_listProductData.get(currentGroupPosition)
						.setProductQuantity("0.0");
			} else if (isQtyChanged) {
				// Both operands default to 1 and keep that value if a parse fails; for example, an
				// unreadable work area with rate "3" gives quantity 3.0.
				double wArea = 1;
				double dividentQuan = 1;
				try {
					wArea = Double
							.parseDouble(_listProductData
									.get(currentGroupPosition)
									.getProductWorkArea());
					if (s.toString().equals(".")) {
						dividentQuan = 0;
					} else {
						dividentQuan = Double.parseDouble(s.toString());
					}
				} catch (Exception e) {
				}

				holder.txtQnty
						.removeTextChangedListener(quantityTextWatcher);
				// For example, work area "2.5" with rate "4" gives 10.0, shown and stored as
				// "10.0", while the quantity watcher is detached.
				holder.txtQnty.setText(wArea * dividentQuan + "");
				holder.txtQnty
						.addTextChangedListener(quantityTextWatcher);

				_listProductData
						.get(currentGroupPosition)
						.setProductQuantity(
								wArea * dividentQuan + "");
			}
		}
	}
}
