/*
 * Binds a list of diary groups to rows that hold the group name and a checkbox, and keeps each
 * model's isChecked flag in step with its checkbox. The hosting context must be both an Activity,
 * which inflates the rows, and an AnimalGroupSelectionInterface, which receives a call for every
 * check or uncheck. getView tags each checkbox with its model before restoring the box state, so
 * the one shared change listener can find which group changed. A recycled row whose box state
 * differs from the new model's flag fires that listener too, so the interface can receive calls
 * while rows are redrawn, not only when the user taps.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.AnimalDiaryGroupModel;
import com.jalravo.jalravo_touch.ui.AnimalGroupSelectionInterface;

import java.util.List;

public class AnimalGroupSelectionAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView txtGroupAnimalId = null;
        CheckBox chkboxGroupsSelect = null;
        public AnimalDiaryGroupModel groupInstance;
        public int position = 0;
        public boolean isChecked;
    }

    private Context mContext;
    private List<AnimalDiaryGroupModel> groupList;
    private AnimalGroupSelectionInterface groupSelectionInterface;

    public AnimalGroupSelectionAdapter(Context _context, List<AnimalDiaryGroupModel> _groupList) {
        // The cast throws ClassCastException at construction if the context does not implement
        // AnimalGroupSelectionInterface.
        this.groupSelectionInterface = (AnimalGroupSelectionInterface) _context;
        mContext = _context;
        groupList = _groupList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item is returned here; a row's model is reached through its checkbox tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final AnimalDiaryGroupModel groupInstance = groupList.get(position);
        ViewHolder viewHolder = null;

        // Only a new row is inflated and wired to the listener; a recycled row keeps its views and
        // listener in the holder stored as its tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();

            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.animal_group_list_item_row, null);

            viewHolder.chkboxGroupsSelect = convertView.findViewById(R.id.chkbox_group_select);
            viewHolder.chkboxGroupsSelect.setOnCheckedChangeListener(mCheckChangList);

            viewHolder.txtGroupAnimalId = convertView.findViewById(R.id.txt_group_animalId);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.groupInstance = groupInstance;
        viewHolder.position = position;
        viewHolder.isChecked = groupInstance.isChecked;

        viewHolder.txtGroupAnimalId.setText(groupList.get(position).getDiaryGroupName());

        // The tag must be set before setChecked below, because setChecked can fire
        // mCheckChangList, which reads this tag to find the model.
        viewHolder.chkboxGroupsSelect.setTag(groupInstance);

        if(viewHolder.groupInstance.isChecked)
        {
            viewHolder.chkboxGroupsSelect.setChecked(true);
        }else
        {
            viewHolder.chkboxGroupsSelect.setChecked(false);
        }

        return convertView;
    }

    /**
     * Every row's checkbox shares this listener. It notifies the interface first and only then
     * updates the model's flag, so during the callback the model still holds its previous state.
     */
    CompoundButton.OnCheckedChangeListener mCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AnimalDiaryGroupModel animalDiaryGroupModel = (AnimalDiaryGroupModel) buttonView.getTag();
            if (isChecked)
            {

                groupSelectionInterface.onGroupChecked(animalDiaryGroupModel);
                animalDiaryGroupModel.isChecked = true;
            }
            else
            {
                groupSelectionInterface.onGroupUncheked(animalDiaryGroupModel);
                animalDiaryGroupModel.isChecked = false;
            }
        }
    };

    /**
     * Toggles from the model's stored flag rather than from the checkbox state, so it relies on
     * that flag matching what the box shows.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            CheckBox checkBox = (CheckBox) v;
            AnimalDiaryGroupModel model = (AnimalDiaryGroupModel) checkBox.getTag();
            if (!model.isChecked) {
                Log.e("OnCheckedChangeListener checked", model.getDiaryGroupName());
                groupSelectionInterface.onGroupChecked(model);
                model.isChecked = true;
            } else {
                Log.e("OnCheckedChangeListener UnChecked", model.getDiaryGroupName());
                groupSelectionInterface.onGroupUncheked(model);
                model.isChecked = false;
            }


        }
    };
}
