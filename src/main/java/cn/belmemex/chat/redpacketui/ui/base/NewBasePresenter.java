/*
 * Holds one view reference between attachView and detachView; getView returns null before attach
 * and after detach.
 */
package cn.belmemex.chat.redpacketui.ui.base;

public class NewBasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
