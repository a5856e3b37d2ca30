/*
 * Shows the user's favourite categories, read from the local database, in a two-column grid. When
 * the device is online, each resume also builds a banner and an interstitial ad. A tap reaches
 * stateChangedCatVideos, which records the position and either opens MainActivity for that
 * category at once or first shows a loaded interstitial, whose close callback then opens it. An
 * unfavourite callback removes the category from the database, from TabsFragment's shared list and
 * from the grid. openNewActivity depends on a tap having set selectedPosition first.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import ts.wapps.hollywooddubbedmoviesinhindi.adapters.ViewAll_ItemAdapter;
import ts.wapps.hollywooddubbedmoviesinhindi.dbhelper.DatabaseHandler;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryFavUnFavListener;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.ViewAllCatClickListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Category;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ConnectionDetector;

public class FavCategoriesActivity extends Activity implements
		CategoryFavUnFavListener.CustomStateCategoryFavListener,
		ViewAllCatClickListener.CustomStateViewAllCatClickListener {

	/**
	 * Backs the adapter, and stateChangedFavUnFav removes rows from this same list, so
	 * notifyDataSetChanged shows the removal.
	 */
	ArrayList<Category> categories;
	RecyclerView favoriteRecycler;
	ViewAll_ItemAdapter categoryAdapter;
	TextView emptyMessage;
	/**
	 * Index into categories of the last tapped card; it stays -1 until stateChangedCatVideos runs,
	 * and openNewActivity reads it, including later from onAdClosed.
	 */
	int selectedPosition = -1;

	private AdView adView;
	private ConnectionDetector internetCheck;
	private LinearLayout adsLayout;
	/**
	 * Static, so the skip-ad/show-ad alternation carries over between instances of this activity
	 * in the same process; it starts at 0, so the first tap opens without an ad.
	 */
	private static int isAdShown;
	private FullPageAd fullPageAd = null;

	public static Activity favCategoriesAc;

	/**
	 * Opens the category at once when no interstitial was built (offline on resume) or it has not
	 * loaded yet; otherwise navigation waits for onAdClosed.
	 */
	public void displayInterstitial() {
		if (fullPageAd != null && fullPageAd.interstitialAd != null
				&& fullPageAd.interstitialAd.isLoaded()) {
			fullPageAd.interstitialAd.show();
		} else {
			openNewActivity();
		}
	}

	public AdListener adListener = new AdListener() {

		@Override
		public void onAdClosed() {
			openNewActivity();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
		}

		@Override
		public void onAdLoaded() {
		}
	};

	/**
	 * Multiplies dp by the display density and rounds, e.g. 8 dp at density 2.0 gives 16 px, and 0
	 * dp gives 0.
	 */
	private int dpToPx(int dp) {
		Resources r = getResources();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_cat_activity);

		favCategoriesAc = this;

		categories = new ArrayList<Category>();

		emptyMessage = findViewById(R.id.notextfound);

		favoriteRecycler = findViewById(R.id.favList);

		// Load favourite categories from the database
		DatabaseHandler db = new DatabaseHandler(this);
		List<Category> favCatList = db.getAllFavUnFav();
		db.close();
		if (favCatList.size() > 0) {
			emptyMessage.setVisibility(View.GONE);

			for (Category cn : favCatList) {
				categories.add(cn);
			}

			// With no favourites this branch is skipped, so no adapter or layout manager is set
			// and only the empty message shows.
			categoryAdapter = new ViewAll_ItemAdapter(this, categories);
			RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
			favoriteRecycler.setLayoutManager(mLayoutManager);
			favoriteRecycler.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
			favoriteRecycler.setItemAnimator(new DefaultItemAnimator());
			favoriteRecycler.setAdapter(categoryAdapter);
		} else {
			emptyMessage.setVisibility(View.VISIBLE);
		}

		internetCheck = new ConnectionDetector(this);

		ViewAllCatClickListener.getInstance().setListener(this);

	}

	@Override
	public void onDestroy() {
		// Clears the static only while it still points here, so a newer instance that has already
		// replaced it keeps its reference.
		if (favCategoriesAc == this) {
			favCategoriesAc = null;
		}
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This activity and LikedVideosActivity both pass themselves to the same getInstance()
		// object, so setting it again on each resume makes the screen in front the most recently
		// registered.
		CategoryFavUnFavListener.getInstance().setListener(this);
		if (internetCheck.isConnectingToInternet()) {

			adsLayout = findViewById(R.id.adsLayout);
			// The banner of an earlier resume is replaced, not stacked.
			if (adView != null) {
				adsLayout.removeView(adView);
				adView.destroy();
			}
			adView = new AdView(this);
			adView.setAdUnitId(Global.BannerAdUnitId);
			adView.setAdSize(AdSize.SMART_BANNER);
			adsLayout.addView(adView);
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
			// A fresh interstitial is created and starts loading on every online resume, with
			// adListener attached so that closing it continues navigation.
			fullPageAd = new FullPageAd(this,
					Global.InterstialAdUnitId);
			fullPageAd.interstitialAd.setAdListener(adListener);
			fullPageAd.StartLoadingAds();
		}
	}

	/*
	 * RecyclerView item decoration to add spacing
	 * 
	 * **/
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

		private int spanCount;
		private int spacing;
		private boolean includeEdge;

		public GridSpacingItemDecoration(int spanCount, int spacing,
				boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			// Example with includeEdge, spanCount 2 and spacing 10: column 0 gets left 10 and
			// right 1*10/2 = 5, and column 1 gets left 10 - 10/2 = 5 and right 10. Outer edges get
			// the full gap, the inner gap totals 10, and positions 0 and 1 also get top 10.
			int position = parent.getChildAdapterPosition(view); // item position
			int column = position % spanCount; // item column

			if (includeEdge) {
				outRect.left = spacing - column * spacing / spanCount;
				outRect.right = (column + 1) * spacing / spanCount;

				if (position < spanCount) { // top edge
					outRect.top = spacing;
				}
				outRect.bottom = spacing; // item bottom
			} else {
				outRect.left = column * spacing / spanCount;
				outRect.right = spacing - (column + 1) * spacing / spanCount;
				if (position >= spanCount) {
					outRect.top = spacing; // item top
				}
			}
		}
	}

	public void openNewActivity() {
		Intent i = new Intent(this, MainActivity.class);
		i.putExtra("Keyword",categories.get(selectedPosition).getKeyword());
		i.putExtra("PlayListCode", categories.get(selectedPosition)
				.getPlayListCode());
		i.putExtra("IsPlayList",
				categories.get(selectedPosition).getIsPlayList());
		i.putExtra("category_content",
				categories.get(selectedPosition).getCategoryContent());
		i.putExtra("from_which_screen", "first");

		// Any running MainActivity or VideoPlayerActivity is finished through its static reference
		// before the new MainActivity starts, so an older one is not left behind it.
		if (MainActivity.mainActivity != null) {
			MainActivity.mainActivity.finish();
		}
		if (VideoPlayerActivity.videoPlayerActivity != null) {
			VideoPlayerActivity.videoPlayerActivity.finish();
		}

		startActivity(i);
	}

	@Override
	public void stateChangedCatVideos(int position) {
		this.selectedPosition = position;

		// With the flag at 1 it is reset and the ad path is taken; otherwise it is set and the
		// category opens straight away, so every second tap goes through the interstitial.
		if (isAdShown == 1) {
			isAdShown = 0;
			displayInterstitial();
		} else {
			isAdShown = 1;
			openNewActivity();
		}
	}

	@Override
	public void stateChangedFavUnFav(String tabPosition, int cardPosition,
			String favValue) {

		DatabaseHandler db = new DatabaseHandler(this);
		// The item id is read before the entry is removed below, because cardPosition indexes the
		// list as it was before removal.
		db.deleteFavUnFaveCategories(new Category(categories.get(cardPosition)
				.getItem_id()));

		String itemid = categories.get(cardPosition).getItem_id();
		// Resets the favourite flag to "0" on each matching entry of TabsFragment's shared list,
		// so views built from that list show the category as not favourite.
		for (int i = 0; i < TabsFragment.completeList.size(); i++) {
			String item_id = TabsFragment.completeList.get(i).getItem_id();

			if (itemid.equals(item_id)) {
				TabsFragment.completeList.get(i).setCategoryFavOrUnFav("0");
			}
		}

		categories.remove(cardPosition);

		// Clearing the recycled pool discards cached item views, so every row is rebound from the
		// shortened list.
		favoriteRecycler.getRecycledViewPool().clear();
		categoryAdapter.notifyDataSetChanged();
		// The empty message follows the database count, not the in-memory list, and the handle
		// stays open until after this query.
		if (db.getFavUnfavCategoriesCount() == 0) {
			emptyMessage.setVisibility(View.VISIBLE);
		}
		db.close();

		TabsFragment.isFavActOpened = true;
	}

}
