package lol.niconico.dev.ui.activity.base;

/**
 * Activity 内部状态
 * 管理Activity内容视图当前显示加载/空/错误/内容
 */
public enum CompState {
    /**
     * Each value selects which single view StateViewManager shows; EMPTY_REFRESHING shows only the
     * loading view.
     */
    EMPTY, // 空
    EMPTY_INVALID_NEWWORK, // 网络不可用
    EMPTY_REFRESHING, // 空状态正在刷新
    EMPTY_ERROR, // 出错
    DATA // 正常
}
