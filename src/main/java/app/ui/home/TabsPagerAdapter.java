package app.ui.home;

import androidx.fragment.app.Fragment;

import d.k.a.j_2;
import d.k.a.s;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose fragments and titles are kept in two parallel lists.
 */
public class TabsPagerAdapter extends s {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabsPagerAdapter(j_2 fm) {
        super(fm);
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public CharSequence d(int position) {
        return titles.get(position);
    }

    /**
     * Add both together; the lists must stay the same length since titles are indexed by page
     * position.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
