/*
 * Changes only layoutIds on TwoCollageFrame, to eight three-photo layouts. The initializer assigns
 * them once the superclass constructor has finished.
 */
package com.syneno.photocollege.collage;

import com.syneno.photocollege.R;

public class ThreeCollageFrame extends TwoCollageFrame {

    {
        layoutIds = new Integer[]{R.layout.three_collage_frame1, R.layout.three_collage_frame2, R.layout.three_collage_frame3,
                R.layout.three_collage_frame4, R.layout.three_collage_frame5, R.layout.three_collage_frame6,
                R.layout.three_collage_frame7, R.layout.three_collage_frame8};
    }
}
