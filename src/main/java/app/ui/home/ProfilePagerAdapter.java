/*
 * Pager adapter with one page at position 0, holding a UserVideosFragment built with false and the
 * tab string passed to the constructor. It keeps a SparseArray of the fragments currently
 * instantiated, so callers can reach the live page by position.
 */
package app.ui.home;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.content.UserVideosFragment;

public class ProfilePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * Passed to the UserVideosFragment that getItem() creates.
     */
    public String contentType;
    /**
     * Fragments currently instantiated, keyed by position. Added in instantiateItem and removed in
     * destroyItem().
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public ProfilePagerAdapter(Resources resources, androidx.fragment.app.FragmentManager fragmentManager, String tab) {
        super(fragmentManager);
        contentType = tab;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before super.destroyItem, so fragments never holds a page that is being
        // removed.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                // Position 0 is the only page; any other index returns null, and getCount() of 1
                // keeps the pager from asking for one.
                return new UserVideosFragment(false, contentType);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no titles.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds instead of a
        // new one from getItem(); recording the returned instance keeps fragments pointing at the
        // one on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }
}
