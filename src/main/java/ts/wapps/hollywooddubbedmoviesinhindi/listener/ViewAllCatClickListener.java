/*
 * Relays a category position from the view-all screen's caller to the one registered listener,
 * through a lazily created shared instance.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.listener;

public class ViewAllCatClickListener {
    private static ViewAllCatClickListener mInstance = null;
    private CustomStateViewAllCatClickListener mListener;
    private int position;


    private ViewAllCatClickListener() {
    }

    public interface CustomStateViewAllCatClickListener {
        void stateChangedCatVideos(int position);
    }

    public static ViewAllCatClickListener getInstance() {
        if (mInstance == null)
            mInstance = new ViewAllCatClickListener();
        return mInstance;
    }

    private void notifyStateChange() {
        mListener.stateChangedCatVideos(position);
    }

    /**
     * The position is stored and delivered only while a listener is set; otherwise it is
     * discarded.
     */
    public void changeState(int pos) {
        if (mListener != null) {
            position = pos;
            notifyStateChange();
        }
    }

    /**
     * The last delivered position as text, or "0" if none has been sent yet.
     */
    public String getState() {
        return position + "";
    }

    public void setListener(CustomStateViewAllCatClickListener listener) {
        mListener = listener;
    }
}
