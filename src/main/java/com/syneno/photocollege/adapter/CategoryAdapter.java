/*
 * Feeds a list of CategoryItem entries to an AdapterView, one row per item, inflating
 * category_item rows or reusing recycled ones. Each row shows the item's image, a content
 * description looked up from a string resource, and the item's id as text.
 */
package com.syneno.photocollege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.photocollege.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CategoryItem> items;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every field set below is overwritten, so nothing from
        // the row's earlier item stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
        }
        CategoryItem item = items.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.category_image);
        image.setImageResource(item.getImage());
        // The description is the string resource whose entry name equals the drawable's entry
        // name. A drawable named x needs R.string.x; without it, getIdentifier returns 0 and
        // getString throws.
        String name = context.getResources().getResourceEntryName(item.getImage());
        image.setContentDescription(context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName())));
        ((TextView) convertView.findViewById(R.id.IDText)).setText(item.getId());
        return convertView;
    }
}
