/*
 * Keeps the main screen's bottom navigation, search item and tab fragments in step with the
 * ViewPager. Each selection unchecks the remembered menu item, then checks and remembers the item
 * at the new position. It then acts on the pager's current item: 4 scrolls tab2Fragment to top and
 * hides search, 3 triggers tab3Fragment's first-show load and shows search, and 0 shows search.
 * Every other page runs tab1Fragment's pending load, hides search and resets the toolbar title.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.R;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Before any page has been selected favouriteItem is null, so the first menu item is
        // treated as the checked one.
        if (this.activity.favouriteItem != null) {
            this.activity.favouriteItem.setChecked(false);
        } else {
            this.activity.bottomNavigation.getMenu().getItem(0).setChecked(false);
        }

        this.activity.bottomNavigation.getMenu().getItem(position).setChecked(true);
        this.activity.favouriteItem = this.activity.bottomNavigation.getMenu().getItem(position);

        if (this.activity.viewPager.getCurrentItem() == 4) {
            if (this.activity.tab2Fragment != null) {
                this.activity.tab2Fragment.scrollToTop();
            }

            if (this.activity.searchItem != null) {
                this.activity.searchItem.setVisible(false);
            }
        } else {

            if (this.activity.viewPager.getCurrentItem() == 3) {
                if (this.activity.tab3Fragment != null) {
                    this.activity.tab3Fragment.loadOnFirstShow();
                }

                if (this.activity.searchItem != null) {
                    this.activity.searchItem.setVisible(true);
                }
            } else if (this.activity.viewPager.getCurrentItem() == 0) {
                if (this.activity.searchItem != null) {
                    this.activity.searchItem.setVisible(true);
                }
            } else {
                // loadEnabled is cleared right after scheduling, so the load runs only on the
                // first such visit until something sets the flag again.
                if (this.activity.tab1Fragment != null && this.activity.tab1Fragment.loadEnabled) {
                    this.activity.tab1Fragment.scheduleLoad(false);
                    this.activity.tab1Fragment.loadEnabled = false;
                }

                if (this.activity.searchItem != null) {
                    this.activity.searchItem.setVisible(false);
                }

                this.activity.toolbar.setTitle(R.string.app_name);
            }

        }
    }
}
