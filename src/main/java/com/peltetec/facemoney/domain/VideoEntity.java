/*
 * Plain record of a video's id, duration, file path, title and size.
 */
package com.peltetec.facemoney.domain;

/**
 * desc:视频实体
 */

public class VideoEntity {
    public int ID;
    public int duration;
    public String filePath;
    public String title;
    public int size;
}
