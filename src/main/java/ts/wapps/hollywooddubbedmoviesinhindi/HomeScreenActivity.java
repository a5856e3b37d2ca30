/*
 * Hosts the main drawer screen. The toolbar acts as the action bar, a drawer toggle links it to
 * the navigation drawer, and TabsFragment fills the content frame. Drawer items open the favourite
 * categories or liked videos screens, or call Utillities helpers for more apps, rating or sharing.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import ts.wapps.hollywooddubbedmoviesinhindi.utillities.Utillities;

public class HomeScreenActivity extends AppCompatActivity 
		implements NavigationView.OnNavigationItemSelectedListener {

	@Override
	public void onBackPressed() {
		// Back never calls super, so the fragment back-stack entry added in onCreate is never
		// popped; a press closes an open drawer, and otherwise it finishes the activity.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_drawer_activity);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// After recreation the fragment manager restores the fragment itself, so adding it only on
		// a fresh start avoids a second TabsFragment.
		if (savedInstanceState == null) {
			Fragment fragment = new TabsFragment();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.content_frame, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// Matches the toolbar icon to whether the drawer is currently open or closed.
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		if (id == R.id.home) {
			// Already on the home screen

		} else if (id == R.id.favcat) {
			Intent intent = new Intent(this,FavCategoriesActivity.class);
			startActivity(intent);

		} else if (id == R.id.likedvids) {
			Intent intent = new Intent(this,LikedVideosActivity.class);
			startActivity(intent);

		} else if (id == R.id.moreapps) {
			Utillities.moreApps(this);

		} else if (id == R.id.rateapp) {
			Utillities.rateThisApps(this);

		} else if (id == R.id.shareapp) {
			Utillities.shareIt(this);
		}

		// The drawer closes after every item, home included, and returning true marks the item as
		// selected.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);

        return true;
	}

}
