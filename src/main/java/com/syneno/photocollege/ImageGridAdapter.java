/*
 * Shows a grid with one circular thumbnail per drawable resource id in thumbs. Each cell is
 * inflated from edit_art_grid_item, and Picasso loads the matching resource into its img_theme
 * view.
 */
package com.syneno.photocollege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syneno.photocollege.R;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    ViewHolder holder;
    private final Integer[] thumbs;
    public ImageGridAdapter(Context c, Integer[] thumbs) {
        context = c;
        this.thumbs = thumbs;
    }

    @Override
    public int getCount() {
        // The cell count equals the array length, which also limits the position used to index
        // thumbs in getView.
        return thumbs.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new ViewHolder();
        View gridView = layoutInflater.inflate(R.layout.edit_art_grid_item, null);
        holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
        gridView.setTag(holder);
        // Positions start at zero, so position 0 is announced as Layout 1 and position 7 as Layout
        // 8.
        holder.image.setContentDescription("Layout " + (position + 1));
        // Picasso crops the resource into a circle and shows round_placeholder until that load
        // completes.
        Picasso.with(context).load(thumbs[position].intValue()).transform(new CropCircleTransformation()).placeholder(R.drawable.round_placeholder).into(holder.image);
        return gridView;
    }
}
