package com.ixnezo.ui.swipelist;

/**
 * SwipeListView的監聽
 */
public interface SwipeListViewListener {

    /**
     * 向左邊或右邊開動作時調用
     *
     * @param position 開啟的當前位置
     * @param toRight  true為右
     */
    void onOpened(int position, boolean toRight);

    /**
     * 關閉時調用
     *
     * @param position    位置
     * @param fromRight   true為右
     */
    void onClosed(int position, boolean fromRight);

    /**
     * 在列表中選中更改時調用
     */
    void onListChanged();

    /**
     * 在運動中調用的
     *
     * @param position 運動的位置
     *
     * @param x        運動的距離
     */
    void onMove(int position, float x);

    /**
     * 在開始打開
     *
     * @param position  開始的位置
     * @param action    開動作
     * @param right     true為右，否則左
     */
    void onStartOpen(int position, int action, boolean right);

    /**
     * 開始關閉時調用
     *
     * @param position  位置
     * @param right     true為右
     */
    void onStartClose(int position, boolean right);

    /**
     * 當用戶點擊前臺視圖
     * @param position
     */
    void onClickFrontView(int position);

    /**
     * 點擊背景時調用
     * @param position
     */
    void onClickBackView(int position);

    /**
     * 列表項被移除時調用
     */
    void onDismiss(int[] reverseSortedPositions);

    /**
     * 第一列表項
     */
    void onFirstListItem();

    /**
     * 最後一個列表項
     */
    void onLastListItem();

    /**
     *
     * 更改模式時調用
     *
     * @param position  更改模式的位置
     */
    int onChangeSwipeMode(int position);

    /**
     * 當用戶選擇的列表項更改,即使選擇項是 更改,複選框不選中
     *
     * @param reverseSortedPositions
     * @param isChecked true if the item is checked, false otherwise
     */
    void onChoiceChanged(int reverseSortedPositions, boolean isChecked);

    /**
     * 當選擇開始時調用
     */
    void onChoiceStarted();

    /**
     * 當選擇結束時調用
     */
    void onChoiceEnded();
}
