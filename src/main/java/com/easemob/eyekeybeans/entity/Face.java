package com.easemob.eyekeybeans.entity;

/**
 * One face of a face check reply. attribute and the eye points are kept as whatever JSON the
 * reply holds (Gson maps an object to a Map).
 */
public class Face {

    private String face_id;
    private Object attribute;
    private Position position;

    public String getFace_id() {
        return face_id;
    }

    public Object getAttribute() {
        return attribute;
    }

    public Position getPosition() {
        return position;
    }

    public static class Position {
        private Object eye_left;
        private Object eye_right;

        public Object getEye_left() {
            return eye_left;
        }

        public Object getEye_right() {
            return eye_right;
        }
    }
}
