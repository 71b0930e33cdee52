/*
 * Inherits everything from TwoCollageFrame except layoutIds, which an initializer sets to eight
 * one-photo layouts after the superclass constructor runs.
 */
package com.syneno.photocollege.collage;

import com.syneno.photocollege.R;

public class OneCollageFrame extends TwoCollageFrame {

    {
        layoutIds = new Integer[]{R.layout.one_collage_frame1, R.layout.one_collage_frame2, R.layout.one_collage_frame3,
                R.layout.one_collage_frame4, R.layout.one_collage_frame5, R.layout.one_collage_frame6,
                R.layout.one_collage_frame7, R.layout.one_collage_frame8};
    }
}
