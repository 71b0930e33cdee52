// Stand-in for GalleryFinal's picker screen (not served on Maven Central): a grid of the jpg/jpeg/png files under DCIM and Pictures.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSelectActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private final List<String> picked = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen finds photos by walking the DCIM and Pictures folders on disk and sorting
        // their paths, whereas GalleryFinal lists photos by querying the MediaStore.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(paths);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(PhotoSelectActivity.this) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setAlpha(picked.contains(paths.get(position)) ? 0.4f : 1f);
                GalleryFinal.config.imageLoader.displayImage(PhotoSelectActivity.this, paths.get(position), image, size, size);
                return image;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnScrollListener(GalleryFinal.config.pauseOnScrollListener);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (GalleryFinal.max == 0) {
                    picked.add(path);
                    done();
                } else if (!picked.remove(path) && picked.size() < GalleryFinal.max) {
                    picked.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
        if (GalleryFinal.max == 0) {
            setContentView(grid);
            return;
        }
        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(doneButton);
        setContentView(layout);
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getPath());
            }
        }
    }

    private void done() {
        if (picked.isEmpty()) {
            GalleryFinal.callback.onHanlderFailure(GalleryFinal.requestCode, "No photo selected");
            return;
        }
        List<PhotoInfo> result = new ArrayList<>();
        for (String path : picked) {
            result.add(new PhotoInfo(path));
        }
        finish();
        GalleryFinal.callback.onHanlderSuccess(GalleryFinal.requestCode, result);
    }
}
