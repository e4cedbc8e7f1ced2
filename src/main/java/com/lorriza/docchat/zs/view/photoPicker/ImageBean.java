/*
 * A serializable record of one album image: its folder path, its file name and a selected flag.
 * getAbsolutePath joins the folder and the name.
 */
package com.lorriza.docchat.zs.view.photoPicker;

import java.io.Serializable;

/**
 * 相册里的一张图片：所在目录、文件名、是否已选
 */
public class ImageBean implements Serializable {
    private String dirPath;
    private String name;
    private boolean isSelected;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbsolutePath() {
        // Joins with one slash, so "dir/photos" and "x.jpg" give "dir/photos/x.jpg". A null field
        // appears as "null" in the result.
        return dirPath + "/" + name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
