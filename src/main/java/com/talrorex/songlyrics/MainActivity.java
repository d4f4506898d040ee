/*
 * Starts the app on HomeFragment and routes every later screen change, from the options menu or
 * from fragments, through switchFragment. switchFragment replaces the content of the single
 * container and records each change on the back stack. The static mainActivity lets fragments
 * reach the live activity without a reference of their own, so it is set in onCreate and cleared
 * in onDestroy.
 */
package com.talrorex.songlyrics;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.talrorex.songlyrics.fragments.AboutFragment;
import com.talrorex.songlyrics.fragments.FavouriteFragment;
import com.talrorex.songlyrics.fragments.HomeFragment;
import com.talrorex.songlyrics.fragments.LatestSongsFragment;
import com.talrorex.songlyrics.fragments.PunjabiSongsFragment;
import com.talrorex.songlyrics.fragments.SearchFragment;

/**
 * Holds one fragment container and opens HomeFragment at start. The fragments switch screens
 * through the static switchFragment.
 */
public class MainActivity extends AppCompatActivity {
    private static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        // A null bundle means a fresh start; after recreation the fragment manager restores the
        // shown fragment itself, and replacing it again would reset the screen to Home.
        if (savedInstanceState == null) {
            // Not added to the back stack, so Back on Home leaves the activity.
            getFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points here: a recreated activity's onCreate can run before
        // the old one's onDestroy, and the new reference must survive that.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    /**
     * Shows the fragment in place of the current one and puts the change on the back stack, so
     * Back returns to the screen before.
     */
    public static void switchFragment(Fragment fragment) {
        // Needs a created MainActivity; before the first onCreate and after onDestroy the field is
        // null.
        mainActivity.getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            switchFragment(new HomeFragment());
        } else if (id == R.id.menu_latest) {
            switchFragment(new LatestSongsFragment());
        } else if (id == R.id.menu_punjabi) {
            switchFragment(new PunjabiSongsFragment());
        } else if (id == R.id.menu_search) {
            switchFragment(new SearchFragment());
        } else if (id == R.id.menu_favourite) {
            switchFragment(new FavouriteFragment());
        } else if (id == R.id.menu_about) {
            switchFragment(new AboutFragment());
        } else {
            // Unknown ids go to the superclass; the ids handled above return true to mark the
            // selection as consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
