/*
 * Lists the products of one treatment, showing each product's name and its quantity with unit.
 * getView binds a holder that keeps the product and its position and sets it as the tag of the
 * row's inner layout. A click on that layout reads the holder back and passes its position and the
 * product's serialized form to TreatmentDetailsActivity.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.TreatmentProduct;
import com.jalravo.jalravo_touch.ui.TreatmentDetailsActivity;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.List;

/**
 * Lists the products of one treatment with name and quantity. Tapping a row reports its position
 * to TreatmentDetailsActivity.
 */
public class TreatmentProductListAdapter extends BaseAdapter {
	private List<TreatmentProduct> treatmentProductList = null;
	private Activity context = null;

	/**
	 * The context must be an Activity, and the click handler needs it to be a
	 * TreatmentDetailsActivity; the third argument is not used.
	 */
	public TreatmentProductListAdapter(Context applicationContext, List<TreatmentProduct> _selectedTreatmentProductList, Object object) {
		context = (Activity) applicationContext;
		treatmentProductList = _selectedTreatmentProductList;
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows.
		return treatmentProductList != null ? treatmentProductList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The product is read before inflation so the holder and the text use the same instance.
		TreatmentProduct treatmentProductInstance = treatmentProductList.get(position);
		ViewHolder viewHolder = null;

		if(convertView == null)
		{
			LayoutInflater layoutInflator = context.getLayoutInflater();
			viewHolder = new ViewHolder();
			convertView = layoutInflator.inflate(R.layout.herd_treatment_product_item, null);
			viewHolder.llProductItem = (LinearLayout) convertView.findViewById(R.id.ll_herd_treatment_product_item);
			viewHolder.txtProductName = (TextView) convertView.findViewById(R.id.txt_herd_treatment_product_item_name);
			viewHolder.txtProductQuantity = (TextView) convertView.findViewById(R.id.txt_herd_treatment_product_item_quantity);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		viewHolder.tempProduct = treatmentProductInstance;
		viewHolder.position = position;
		// The inner layout is retagged on every bind, so a recycled row reports the position it
		// currently shows.
		viewHolder.llProductItem.setTag(viewHolder);

		// A null name shows as empty text.
		viewHolder.txtProductName.setText(treatmentProductInstance.inventoryName != null ? treatmentProductInstance.inventoryName : "");
		String quantity = treatmentProductInstance.getProductQuantity() != null ? treatmentProductInstance.getProductQuantity() : "";
		String unit = treatmentProductInstance.unit != null ? treatmentProductInstance.unit : "";
		// trim drops the space when a part is missing; quantity "5" with no unit gives "5 ", which
		// becomes "5", and both missing gives "".
		viewHolder.txtProductQuantity.setText((quantity + " " + unit).trim());

		// A new listener is set on each bind, replacing the one from the row's previous position.
		viewHolder.llProductItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder selectedItemViewHolder = (ViewHolder) v.getTag();
				String selectedProductDetails = Util.convertObjectToString(selectedItemViewHolder.tempProduct);
				Log.e("Treatment Product", selectedProductDetails + " selected");
				((TreatmentDetailsActivity) context).navigateToNextScreen(v.getId(), selectedItemViewHolder.position, selectedProductDetails);
			}
		});

		return convertView;
	}

	public static class ViewHolder
	{
		public LinearLayout llProductItem = null;
		public TextView txtProductName = null;
		public TextView txtProductQuantity = null;
		public int position = 0;
		/**
		 * Stored so the click can serialize the product without going back to the list.
		 */
		public TreatmentProduct tempProduct = null;
	}
}
