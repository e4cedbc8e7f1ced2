/*
 * Tracks how many more photos may be picked against a maximum (9 by default) through one shared,
 * lazily created instance: initUsedCount sets the remainder, usageResCount and raiseResCount step
 * it between 0 and mMaxCount.
 */
package com.lorriza.docchat.zs.ui.story;

public class ChoosePhotoController {

    private int mMaxCount = 9;
    private int mResCount;
    private static ChoosePhotoController INSTANCE;

    public static ChoosePhotoController getInstance(){
        if (INSTANCE==null){
            INSTANCE = new ChoosePhotoController();
        }
        return INSTANCE;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void initUsedCount(int usedCount){

        // Call after setMaxCount; max 9 with 4 used leaves 5.
        mResCount = mMaxCount - usedCount;
    }

    public boolean resCountValid(){
        return mResCount > 0;
    }

    public void raiseResCount(){
        if (mResCount<mMaxCount){
            mResCount++;
        }
    }

    public void usageResCount(){
        if (mResCount>0){
            mResCount--;
        }
    }


}
