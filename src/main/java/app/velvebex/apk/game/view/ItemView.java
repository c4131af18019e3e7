package app.velvebex.apk.game.view;

/**
 * 数据bean的view接口
 */
public interface ItemView {
    /**
     * 获得焦点,设置背景
     */
    public  void setFocus(boolean pMode);
}
