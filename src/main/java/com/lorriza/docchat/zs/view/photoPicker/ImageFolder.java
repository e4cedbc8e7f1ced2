/*
 * A plain holder for one image folder: its path, the path of its first image and an image count.
 * getName derives a display name from the path.
 */
package com.lorriza.docchat.zs.view.photoPicker;

/**
 * 含图片的一个目录：路径、第一张图（作封面）、图片张数；名称取路径最后一段
 */
public class ImageFolder {
    private String dir;
    private String firstImagePath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getName() {
        // Returns the text after the last '/', so "/x/DCIM/Camera" gives "Camera". A path with no
        // '/' is returned whole, because lastIndexOf gives -1. dir must be set before this is
        // called.
        return dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
