/*
 * Hands a Uri from a caller to the one registered listener through a lazily created shared
 * instance, keeping the last Uri that was delivered.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.listener;

import android.net.Uri;

public class RelatedClickListener {

    private static RelatedClickListener mInstance = null;
    private CustomStateRelatedClickListener mListener;
    private Uri imageURL;

    private RelatedClickListener() {
    }

    public interface CustomStateRelatedClickListener {
        void stateChangedRelatedApps(Uri imageURL);
    }

    public static RelatedClickListener getInstance() {
        if (mInstance == null)
            mInstance = new RelatedClickListener();
        return mInstance;
    }

    private void notifyStateChange() {
        mListener.stateChangedRelatedApps(imageURL);
    }

    /**
     * The call is dropped when no listener is set, so getState still shows the previous Uri.
     */
    public void changeState(Uri uri) {
        if (mListener != null) {
            imageURL = uri;
            notifyStateChange();
        }
    }

    /**
     * Null until the first delivery.
     */
    public Uri getState() {
        return imageURL;
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns delivery off.
     */
    public void setListener(CustomStateRelatedClickListener listener) {
        mListener = listener;
    }


}
