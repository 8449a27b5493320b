/*
 * Lists contacts by name with a checkbox and an optional phone number, marking as selected the
 * contact whose id matches selectedId, ignoring case. The selected row gets a red name and a
 * checked box, and every other row gets a black name and an unchecked box. A non-empty number
 * appears underlined with a contact icon, and tapping it starts an ACTION_CALL intent for that
 * number. setSelectId changes which contact is marked.
 */
package com.jalravo.jalravo_touch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.ContactModel;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView txtName = null;
        public TextView txtMobileNumber = null;
        public CheckBox checkBox = null;
    }

    private Activity activity=null;
    private List<ContactModel> listData=null;
    private String selectedId=null;

    public ContactListAdapter(Activity activity, List<ContactModel> listData, String selectedId) {
        this.activity = activity;
        this.listData = listData;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        // listData must not be null, since its size is read without a check.
        return listData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (rowView == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();

            viewHolder = new ViewHolder();
            rowView = layoutInflater.inflate(R.layout.contact_item, null);

            viewHolder.txtName = rowView.findViewById(R.id.txtName);
            viewHolder.txtMobileNumber = rowView.findViewById(R.id.txtMobileNumber);
            viewHolder.checkBox = rowView.findViewById(R.id.contactCheckBox);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Both branches set the colour and check state, because a recycled row may still show the
        // previous contact's marking.
        if(selectedId!=null && selectedId.equalsIgnoreCase(listData.get(position).getContactId())){
            viewHolder.txtName.setTextColor(Color.RED);
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.txtName.setTextColor(Color.BLACK);
            viewHolder.checkBox.setChecked(false);
        }

        viewHolder.txtName.setText(listData.get(position).getName());
        // A null or empty number hides the number view and clears its text and icon, so a recycled
        // row does not keep the old number.
        if (listData.get(position).getTelephoneNumber()!=null 
        		&& listData.get(position).getTelephoneNumber().length() > 0) {
            SpannableString content = new SpannableString(listData.get(position).getTelephoneNumber());
            // Underlines the whole number, from index 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            viewHolder.txtMobileNumber.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.contact_icon, 0, 0, 0);
            viewHolder.txtMobileNumber.setText(content);
            viewHolder.txtMobileNumber.setVisibility(View.VISIBLE);

            // Reading the view back gives the plain number text. It is captured per bind, so a
            // recycled row calls the contact it now shows.
            final String mobileNumber = viewHolder.txtMobileNumber.getText().toString();
            viewHolder.txtMobileNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uri = "tel:" + mobileNumber;
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // Android allows only when the app holds the call-phone permission.
                    Intent callIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse(uri));
                    activity.startActivity(callIntent);
                }
            });
        } else {
            viewHolder.txtMobileNumber.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, 0, 0);
            viewHolder.txtMobileNumber.setText("");
            viewHolder.txtMobileNumber.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * Only stores the id. Rows show the new marking once the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setSelectId(String _selectedId) {
        selectedId = _selectedId;
    }
}
