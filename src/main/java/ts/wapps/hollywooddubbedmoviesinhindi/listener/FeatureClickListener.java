/*
 * Relays a feature item position from any caller of changeState to the one registered listener,
 * through a lazily created shared instance.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.listener;

public class FeatureClickListener {
    private static FeatureClickListener mInstance = null;
    private CustomStateFeatureClickListener mListener;
    private int position;


    private FeatureClickListener() {
    }

    public interface CustomStateFeatureClickListener {
        void stateChangedFeatureVideos(int position);
    }

    public static FeatureClickListener getInstance() {
        if (mInstance == null)
            mInstance = new FeatureClickListener();
        return mInstance;
    }

    private void notifyStateChange() {
        mListener.stateChangedFeatureVideos(position);
    }

    /**
     * With no listener set, the position is not recorded. Otherwise it is stored and delivered at
     * once, with no range check.
     */
    public void changeState(int pos) {
        if (mListener != null) {
            position = pos;
            notifyStateChange();
        }
    }

    /**
     * Last delivered position as a string; "0" before the first delivery.
     */
    public String getState() {
        return position + "";
    }

    public void setListener(CustomStateFeatureClickListener listener) {
        mListener = listener;
    }
}
