/*
 * Supplies a list of EffectItem objects to an AdapterView. Each row is an effect_item layout whose
 * image shows only the item's thumbnail drawable, and an item's id is its position.
 */
package com.syneno.photocollege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syneno.photocollege.R;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EffectItem> items;

    public ItemAdapter(Context context, ArrayList<EffectItem> items) {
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
        // Ids are positions, so they change meaning whenever the list is reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Inflating with attach false applies the parent's layout params
        // without adding the row to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.effect_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.effect_thumb)).setImageResource(items.get(position).getThumbnail());
        return convertView;
    }
}
