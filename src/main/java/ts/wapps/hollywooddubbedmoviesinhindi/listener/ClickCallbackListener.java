/*
 * Forwards a clicked Uri to the one registered listener through a lazily created shared instance,
 * and remembers the last Uri delivered.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.listener;

import android.net.Uri;

public class ClickCallbackListener {

    private static ClickCallbackListener mInstance = null;
    private CustomStateClickListener mListener;
    private Uri _imageURL;

    private ClickCallbackListener() {
    }

    public interface CustomStateClickListener {
        void stateChangedClicked(Uri imageURL);
    }

    public static ClickCallbackListener getInstance() {
        if (mInstance == null)
            mInstance = new ClickCallbackListener();
        return mInstance;
    }

    private void notifyStateChange() {
        mListener.stateChangedClicked(_imageURL);
    }

    /**
     * While no listener is set, the Uri is neither stored nor delivered. A null Uri is passed on
     * unchanged.
     */
    public void changeState(Uri imageURL) {
        if (mListener != null) {
            _imageURL = imageURL;
            notifyStateChange();
        }
    }

    /**
     * Null until a Uri has been delivered.
     */
    public Uri getState() {
        return _imageURL;
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void setListener(CustomStateClickListener listener) {
        mListener = listener;
    }


}
