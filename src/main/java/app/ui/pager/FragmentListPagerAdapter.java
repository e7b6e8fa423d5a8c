package app.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import e.o.d.p_2;

import java.util.List;

public class FragmentListPagerAdapter extends p_2 {
    /**
     * The list is kept as given, not copied, so later changes to it change the page count.
     */
    public List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int f(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public Fragment u(int position) {
        // position must be below fragments.size().
        return fragments.get(position);
    }
}
