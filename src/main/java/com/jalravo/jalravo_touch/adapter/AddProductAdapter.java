/*
 * Renders ProductItem rows showing product name with work area, rate, water, quantity and program.
 * Each numeric string is parsed and rounded to two decimals before display. selectedFragment
 * decides whether the program and water lines are visible. The rows and the count come from the
 * ProductItem list given to the constructor, not from ArrayAdapter's own storage, and views are
 * reused through a ViewHolder kept in the row tag.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.ProductItem;
import com.jalravo.jalravo_touch.utility.AddProduct;

import java.util.ArrayList;

public class AddProductAdapter extends ArrayAdapter<AddProduct> {
	
	private Context context = null;
	/**
	 * The source of both getCount and getView; the base adapter is built without items.
	 */
	private ArrayList<ProductItem> productArray = null;
	private String selectedFragment;
	
	public AddProductAdapter(Context context, ArrayList<ProductItem> objects, String _selectedFragment) {
		
		super(context,android.R.layout.simple_list_item_1);
		
		this.context = context;
		this.productArray = objects;
		
		this.selectedFragment = _selectedFragment;
		
	}
	@Override
	public int getCount () {
		return productArray.size();
	}

	@Override
	public View getView (final int position, View view, ViewGroup parent)
	{
		View vi = view;
		ProductItem addProductInstance = productArray.get(position);
		ViewHolder holder = null;
		
		if(vi==null)
		{
			Activity activity =(Activity)context;
			
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			
			holder = new ViewHolder();
					
			vi = layoutInflater.inflate(R.layout.products_list_item_layout, null);
			
			holder.txtProduct = (TextView)vi.findViewById(R.id.tv_product);
			
			holder.txtProductRate = (TextView)vi.findViewById(R.id.tv_product_rate);
			
			holder.txtProductWater = (TextView)vi.findViewById(R.id.tv_product_water);
			
			holder.txtProductQuantity = (TextView)vi.findViewById(R.id.tv_product_quantity);
			
			holder.txtProgram = (TextView) vi.findViewById(R.id.tv_program);
			
			vi.setTag(holder);
		}
		else
			holder = (ViewHolder)vi.getTag();
			
		holder.position = position;
		
		// Values are rounded to two decimal places
		String tempWorkArea = addProductInstance.getProductWorkArea();
		// Work area, rate and quantity must be numeric strings because they are parsed unguarded;
		// only water is checked for empty. Rounding example: "3.14159" gives Math.round(314.159) =
		// 314, which becomes 3.14, while "5" displays as "5.0".
		double workAreaValue = Double.parseDouble(tempWorkArea);
		double strRoundOff_area = (Math.round(workAreaValue*100))/100.000000;
		
		holder.txtProduct.setText(addProductInstance.getProductName()+" - "+String.valueOf(strRoundOff_area)+" h");
		
		String tempProdrate = addProductInstance.getProductRate();
		double strRate = Double.parseDouble(tempProdrate);
		double strRoundOff_rate = (Math.round(strRate*100))/100.000000;
		// Produces text such as "R/h - 12.5 kg", with the unit appended exactly as stored.
		holder.txtProductRate.setText("R/h - "+String.valueOf(strRoundOff_rate)+" "+addProductInstance.getProductRateUnit());
		
		// An empty water value skips parsing, and the line then shows only the prefix and the
		// unit.
		if(!addProductInstance.getProductWater().equals(""))
		{
			String tempProdwater = addProductInstance.getProductWater();
			double strWater = Double.parseDouble(tempProdwater);
			double strRoundOff_water = (Math.round(strWater*100))/100.000000;
			holder.txtProductWater.setText("W/h - "+String.valueOf(strRoundOff_water)+" "+addProductInstance.getProductWaterUnit());
		}
		else
			holder.txtProductWater.setText("W/h - "+addProductInstance.getProductWater()+" "+addProductInstance.getProductWaterUnit());
		
		String tempProdQuantity = addProductInstance.getProductQuantity();
		double strQuantity = Double.parseDouble(tempProdQuantity);
		double strRoundOff = (Math.round(strQuantity*100))/100.000000;
		
		holder.txtProductQuantity.setText("Qty - "+String.valueOf(strRoundOff));
		holder.txtProgram.setText(addProductInstance.getProductProgram());
		
		// Program and water are hidden for Planting and Fertilizer
		if(selectedFragment != null && selectedFragment.equals("Spraying"))
		{
			// Every branch sets both visibilities explicitly, so a recycled row never keeps the
			// state of a row drawn earlier; a null or unknown mode shows both lines.
			holder.txtProgram.setVisibility(View.VISIBLE);
			holder.txtProductWater.setVisibility(View.VISIBLE);
		}
		else if(selectedFragment != null && (selectedFragment.equals("Planting") || selectedFragment.equals("Fertilizer")))
		{
			holder.txtProgram.setVisibility(View.GONE);
			holder.txtProductWater.setVisibility(View.GONE);
		}
		else
		{
			holder.txtProgram.setVisibility(View.VISIBLE);
			holder.txtProductWater.setVisibility(View.VISIBLE);
		}
		
		return vi;
	
	}
	
	
	/**
	 * Caches the five TextViews of a row so that rebinding does not repeat findViewById.
	 */
	public static class ViewHolder {
		
		public TextView txtProductRate = null;
		
		public TextView txtProductWater = null;
		public TextView txtProduct = null;
		public TextView txtProgram = null;
		
		public TextView txtProductQuantity = null;
		
		public int position = 0;
	}
	

}
