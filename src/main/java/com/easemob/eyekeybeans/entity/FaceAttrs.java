package com.easemob.eyekeybeans.entity;

import java.util.List;

/**
 * Reply of the eyekey face check: the faces found in the image, null when there is none.
 */
public class FaceAttrs {

    private List<Face> face;

    public List<Face> getFace() {
        return face;
    }
}
