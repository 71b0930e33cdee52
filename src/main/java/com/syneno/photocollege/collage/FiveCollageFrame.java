/*
 * Keeps all the behaviour of TwoCollageFrame and only replaces layoutIds with eight five-photo
 * layouts. The instance initializer runs after the superclass constructor.
 */
package com.syneno.photocollege.collage;

import com.syneno.photocollege.R;

public class FiveCollageFrame extends TwoCollageFrame {

    {
        layoutIds = new Integer[]{R.layout.five_collage_frame1, R.layout.five_collage_frame2, R.layout.five_collage_frame3,
                R.layout.five_collage_frame4, R.layout.five_collage_frame5, R.layout.five_collage_frame6,
                R.layout.five_collage_frame7, R.layout.five_collage_frame8};
    }
}
