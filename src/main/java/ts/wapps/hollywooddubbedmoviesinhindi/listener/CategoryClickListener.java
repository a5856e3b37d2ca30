/*
 * Relays a category position from any caller of changeState to the one registered listener,
 * through a lazily created shared instance.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.listener;

public class CategoryClickListener {
    private static CategoryClickListener mInstance = null;
    private CustomStateCategoryClickListener mListener;
    private int position;


    private CategoryClickListener() {
    }

    public interface CustomStateCategoryClickListener {
        void stateChangedCategoryVideos(int position);
    }

    public static CategoryClickListener getInstance() {
        if (mInstance == null)
            mInstance = new CategoryClickListener();
        return mInstance;
    }

    private void notifyStateChange() {
        mListener.stateChangedCategoryVideos(position);
    }

    /**
     * While no listener is set, the call does nothing and the old position is kept; otherwise pos
     * is stored and the listener is called at once on the same thread.
     */
    public void changeState(int pos) {
        if (mListener != null) {
            position = pos;
            notifyStateChange();
        }
    }

    /**
     * Returns the last delivered position as text, for example "4", or "0" before any delivery.
     */
    public String getState() {
        return position + "";
    }

    public void setListener(CustomStateCategoryClickListener listener) {
        mListener = listener;
    }
}
