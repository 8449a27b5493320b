package com.jalravo.jalravo_touch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.NavDrawerItem;

import java.util.ArrayList;

/**
 * Rows of the slide-menu drawer: icon and title. The hosts read the row's R.id.title text on click.
 * The context is the application context, so rows are inflated through LayoutInflater.from.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.nav_drawer_list_item, parent, false);
		}
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

		NavDrawerItem item = navDrawerItems.get(position);
		// An icon of -1 means the icon array had no drawable at this position.
		if (item.getIcon() != -1) {
			imgIcon.setImageResource(item.getIcon());
		} else {
			imgIcon.setImageDrawable(null);
		}
		txtTitle.setText(item.getTitle());
		return convertView;
	}
}
