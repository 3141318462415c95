/*
 * Shared request/result codes and Intent extra keys for the photo screens; ADD_PHOTO and
 * PREVIEW_PHOTO are matched against resultCode in PhotoEditMarkView.
 */
package com.velsazo.hystation.ui.widget.photo;

public interface Constant {
    int ADD_PHOTO = 100;//添加图片
    int PREVIEW_PHOTO = 200;//预览图片
    String PHOTO_LIST = "photo_list";//选中的图片集合
    String PHOTO_CHECK_LIST = "photo_check_list";//选中的图片集合
    String PHOTO_PREVIEW_LIST = "photo_preview_list";//预览的图片集合
    String PHOTO_POSITION = "photo_position";//图片的下标
    String MAX_COUNT = "max_count";    //最大图片数量
    String TITLE_IS_GONE = "title_is_gone";    //是否显示标题
}
