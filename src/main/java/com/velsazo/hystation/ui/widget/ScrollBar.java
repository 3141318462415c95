package com.velsazo.hystation.ui.widget;

import android.view.View;

public interface ScrollBar {
    //设置滚动图片的位置 ，以获得更好的扩展和自定义
    enum Gravity {
        TOP,              //  标题  图片滚动(图片不动)
        TOP_FLOAT,        //  标题 图片跟随滚动
        BOTTOM,           //  图片 标题滚动
        BOTTOM_FLOAT,     //  图片 标题跟随滚动
        CENTENT,          //  居中对齐(图片+标题)
        CENTENT_BACKGROUND//  居中对齐(图片) 使用背景色
    }

    //  图片滚动的集合
    View getSlideView();

    //  图片方式的 指示器光点 的宽高
    int getWidth(int size);
    int getHeight(int size);

    //属性动画执行 ,left是 暂停的下边  offset是偏移量百分比
    void onPageScrolled(int left, float offset, int offsetPx);

    // 指示器的位置
    Gravity getGravity();


}
