package com.ixsario.yzy.photoview.gestures;

/**
 * 手势监听器接口，监听相应的手势
 */
public interface OnGestureListener {

    /**
     * 缩放事件
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 拖动事件
     */
    void onDrag(float dx, float dy);

    /**
     * 抛掷事件
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
    
}
