package com.bravarel.sonsinfantis2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Drawer list adapter that keeps a reference to the caller's list and uses the Activity for its
 * layout inflater.
 */
public class ListViewAdapter extends BaseAdapter {
    private final List<CustomMenuItem> menuItems;
    private final Activity act;

    ListViewAdapter(List<CustomMenuItem> menuItemList, Activity act) {
        super();
        this.menuItems = menuItemList;
        this.act = act;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; use the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The Activity act was necessary here to get access to the layout inflater object.
        LayoutInflater inflater = act.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored; passing false
        // leaves attaching the row to the ListView.
        View menuItemLayout = inflater.inflate(R.layout.drawer_list_layout, viewGroup, false);

        // Retrieve item from the ArrayList of items in the Adapter
        CustomMenuItem menuItem = menuItems.get(position);

        // Assign references
        TextView title = menuItemLayout.findViewById(R.id.menu_item_title);
        ImageView icon = menuItemLayout.findViewById(R.id.menu_item_icon);

        // Set values to text view and icon view.
        title.setText(menuItem.getTitle());
        icon.setImageDrawable(menuItem.getIcon());

        return menuItemLayout;
    }
}
