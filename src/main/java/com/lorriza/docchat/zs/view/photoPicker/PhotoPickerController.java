/*
 * Returns the same object as ChoosePhotoController.getInstance(), so code going through either
 * class shares one controller.
 */
package com.lorriza.docchat.zs.view.photoPicker;

import com.lorriza.docchat.zs.ui.story.ChoosePhotoController;

/**
 * 选图数量控制。与选图页 ChoosePhotosActivty 用的是同一个计数器（ChoosePhotoController），
 * 预览页里选中/取消也就算进同一份剩余张数。
 */
public class PhotoPickerController {
    public static ChoosePhotoController getInstance() {
        return ChoosePhotoController.getInstance();
    }
}
