/*
 * Passes a favourite-state string, a position and an option string from a caller to the one
 * registered listener, through a lazily created shared instance that also keeps the last values
 * sent.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.listener;

public class CategoryFavUnFavListener {
    private static CategoryFavUnFavListener mInstance = null;
    private CustomStateCategoryFavListener mListener;
    private String _favOrUnfav;
    private int _position;
    private String _whichOption;

    private CategoryFavUnFavListener() {
    }

    public interface CustomStateCategoryFavListener {
        void stateChangedFavUnFav(String fav_or_unfav, int position, String whichOption);
    }

    public static CategoryFavUnFavListener getInstance() {
        if (mInstance == null)
            mInstance = new CategoryFavUnFavListener();
        return mInstance;
    }

    private void notifyStateChange() {
        mListener.stateChangedFavUnFav(_favOrUnfav, _position, _whichOption);
    }

    /**
     * The three values are stored and delivered only when a listener is set. With none, the call
     * is dropped and getState keeps its earlier value.
     */
    public void changeState(String fav_or_unfav, int position, String whichOption) {
        if (mListener != null) {
            _favOrUnfav = fav_or_unfav;
            _position = position;
            _whichOption = whichOption;
            notifyStateChange();
        }
    }

    /**
     * Only the state string is exposed here, and it is null until something has been delivered.
     */
    public String getState() {
        return _favOrUnfav;
    }

    public void setListener(CustomStateCategoryFavListener listener) {
        mListener = listener;
    }
}
