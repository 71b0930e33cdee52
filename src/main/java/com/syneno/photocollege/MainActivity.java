/*
 * Opens the collage grid for the chosen photo count, or gathers the JPEG files in a PIPCollage
 * folder on external storage and sends their paths and names to ShareActivity. onCreate must set
 * collageDir before the saved-collages button can run openSavedCollages.
 */
package com.syneno.photocollege;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.syneno.photocollege.collage.FiveCollageGrid;
import com.syneno.photocollege.collage.FourCollageGrid;
import com.syneno.photocollege.collage.OneCollageGrid;
import com.syneno.photocollege.collage.SixCollageGrid;
import com.syneno.photocollege.collage.ThreeCollageGrid;
import com.syneno.photocollege.collage.TwoCollageGrid;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * Start screen: choose how many photos go into a collage, or open the saved collages.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * BUTTONS and GRIDS are parallel arrays: the button at index i starts the activity at index i,
     * so btn_three at index 2 opens ThreeCollageGrid. Both arrays must keep the same length and
     * order.
     */
    private static final int[] BUTTONS = {R.id.btn_one, R.id.btn_two, R.id.btn_three,
            R.id.btn_four, R.id.btn_five, R.id.btn_six};
    private static final Class<?>[] GRIDS = {OneCollageGrid.class, TwoCollageGrid.class, ThreeCollageGrid.class,
            FourCollageGrid.class, FiveCollageGrid.class, SixCollageGrid.class};

    private File collageDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        collageDir = new File(Environment.getExternalStorageDirectory(), "PIPCollage");
        // mkdirs returns false both when the folder already exists and when it cannot be made. Its
        // result is not checked here; openSavedCollages treats a missing folder like an empty one.
        collageDir.mkdirs();

        View.OnClickListener gridListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop does not stop at a match, but the ids are distinct, so a click starts
                // at most one activity.
                for (int i = 0; i < BUTTONS.length; i++) {
                    if (v.getId() == BUTTONS[i]) {
                        startActivity(new Intent(MainActivity.this, GRIDS[i]));
                    }
                }
            }
        };
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(gridListener);
        }
        findViewById(R.id.btn_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSavedCollages();
            }
        });
    }

    private void openSavedCollages() {
        File[] files = collageDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Lower-casing makes ".JPG" and ".Jpeg" match too. Any other extension is left
                // out.
                String lower = name.toLowerCase();
                return lower.endsWith(".jpeg") || lower.endsWith(".jpg");
            }
        });
        // listFiles gives null when the folder is missing or cannot be read, and an empty array
        // when no file matches. Both cases show the same toast.
        if (files == null || files.length == 0) {
            Toast.makeText(this, "No saved collage yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // Files sort by pathname text, so "10.jpg" comes before "2.jpg".
        Arrays.sort(files);
        String[] paths = new String[files.length];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
            names[i] = files[i].getName();
        }
        // paths and names are index-aligned in the sorted order, and "current" 0 selects the first
        // sorted file.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("FilePathStrings", paths);
        intent.putExtra("FileNameStrings", names);
        intent.putExtra("current", 0);
        startActivity(intent);
    }
}
