/*
 * A TwoCollageFrame whose layoutIds are eight six-photo layouts, assigned in an initializer that
 * runs after the superclass constructor.
 */
package com.syneno.photocollege.collage;

import com.syneno.photocollege.R;

public class SixCollageFrame extends TwoCollageFrame {

    {
        layoutIds = new Integer[]{R.layout.six_collage_frame1, R.layout.six_collage_frame2, R.layout.six_collage_frame3,
                R.layout.six_collage_frame4, R.layout.six_collage_frame5, R.layout.six_collage_frame6,
                R.layout.six_collage_frame7, R.layout.six_collage_frame8};
    }
}
