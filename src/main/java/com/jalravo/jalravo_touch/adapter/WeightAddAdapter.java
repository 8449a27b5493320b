package com.jalravo.jalravo_touch.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.WeightAnimal;

import java.util.HashMap;

/**
 * One row per animal of the weighing group: official tag and a weight field. Entered weights are
 * kept in a map keyed by cursor position, so they survive row recycling. In edit mode the field is
 * prefilled with the stored weight, and a row with a stored weight carries its weighing mapping id
 * (update) while a row without one has none (insert).
 */
public class WeightAddAdapter extends CursorAdapter {

	private boolean isFromAdd;
	private boolean isEditable;
	private HashMap<Integer, WeightAnimal> animalWeightMap = new HashMap<Integer, WeightAnimal>();

	public WeightAddAdapter(Context context, Cursor c, boolean autoRequery, boolean isFromAdd) {
		super(context, c, autoRequery);
		this.isFromAdd = isFromAdd;
	}

	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public HashMap<Integer, WeightAnimal> getAnimalWeightMap() {
		return animalWeightMap;
	}

	public void clearAnimalWeightMap() {
		animalWeightMap.clear();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.herd_weight_add_item, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.txtTag = (TextView) view.findViewById(R.id.txt_herd_weight_add_item_tag);
		viewHolder.edtWeight = (EditText) view.findViewById(R.id.edt_herd_weight_add_item_weight);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		final Integer key = cursor.getPosition();
		final String officialTag = cursor.getString(cursor.getColumnIndex("ANIMAL_RECORD_OFFICIAL_TAG"));
		final String animalMappingId = cursor.getString(cursor.getColumnIndex("ANIMAL_RECORD_MAPPING_ID"));
		int weighingMappingIdIndex = cursor.getColumnIndex("WEIGHING_ANIMAL_WEIGHING_MAPPING_ID");
		final String weighingMappingId = weighingMappingIdIndex != -1 ? cursor.getString(weighingMappingIdIndex) : null;
		int latestWeightIndex = cursor.getColumnIndex("WEIGHING_ANIMAL_LATEST_WEIGHT");

		viewHolder.txtTag.setText(officialTag);

		// The watcher of the row's previous binding is removed before the text is set.
		if (viewHolder.watcher != null) {
			viewHolder.edtWeight.removeTextChangedListener(viewHolder.watcher);
		}
		if (animalWeightMap.containsKey(key)) {
			double weight = animalWeightMap.get(key).getAnimalWeight();
			viewHolder.edtWeight.setText(weight == Math.rint(weight) ? String.valueOf(Math.round(weight)) : String.valueOf(weight));
		} else if (!isFromAdd && latestWeightIndex != -1 && !cursor.isNull(latestWeightIndex)) {
			viewHolder.edtWeight.setText(String.valueOf(Math.round(cursor.getDouble(latestWeightIndex))));
		} else {
			viewHolder.edtWeight.setText("");
		}
		viewHolder.edtWeight.setEnabled(isEditable);

		viewHolder.watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String weightText = s.toString().trim();
				if (weightText.equals("")) {
					animalWeightMap.remove(key);
					return;
				}
				WeightAnimal weightAnimal = new WeightAnimal();
				weightAnimal.setAnimalOfficialTag(officialTag);
				weightAnimal.setAnimalMappingId(animalMappingId);
				weightAnimal.setAnimalWeighingMappingId(weighingMappingId);
				try {
					weightAnimal.setAnimalWeight(Double.parseDouble(weightText));
				} catch (NumberFormatException e) {
					// Left at 0, which the save reports as a missing weight.
					weightAnimal.setAnimalWeight(0);
				}
				animalWeightMap.put(key, weightAnimal);
			}
		};
		viewHolder.edtWeight.addTextChangedListener(viewHolder.watcher);
	}

	static class ViewHolder {
		TextView txtTag;
		EditText edtWeight;
		TextWatcher watcher;
	}
}
