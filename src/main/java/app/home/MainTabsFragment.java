/*
 * Builds a tabbed screen: a ViewPager whose pages come from a string-array resource, and a
 * TabLayout whose tabs show custom title views. onCreateView inflates the layout, bindViews finds
 * the pager and tab strip, and setupViewPager does the rest. setupViewPager first calls initTabs,
 * which fills pageFragments and pageTitles in step. It then gives the fragments to the adapter,
 * links the tabs to the pager and replaces each tab's view with createTabView. The order matters:
 * initTabs needs tabLayout already bound, and createTabView reads titles that initTabs fills.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;

import app.ui.pager.FragmentListPagerAdapter;
import app.ui.fragment.BaseFragment;
import app.user.showlist.UserShowListFragment;
import app.user.showlist.UserShowRemovableFragment;

import java.util.ArrayList;
import java.util.List;

public class MainTabsFragment extends Fragment {

    public ViewPager viewPager;

    public TabLayout tabLayout;

    public List<Fragment> pageFragments;

    public List<String> pageTitles;

    public static MainTabsFragment newInstance() {
        return new MainTabsFragment();
    }


    public void onDataRefresh() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dv, container, false);

        bindViews(root);
        setupViewPager();
        return root;
    }


    public final void bindViews(View root) {
        viewPager = root.findViewById(R.id.nc);
        tabLayout = root.findViewById(R.id.n9);
    }

    public final void setupViewPager() {
        initTabs();
        // Stops the parent hierarchy from saving and restoring the pager's view state, so a
        // recreated view always starts from a fresh adapter.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), pageFragments));

        tabLayout.setupWithViewPager(viewPager);
        //hiding indicator
        tabLayout.setSelectedTabIndicatorHeight(0);
        // Keeps every page alive once it is created: with two entries the limit is 2, so switching
        // tabs never destroys a page.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so custom views are
        // attached only after linking and the rebuilt tabs receive them.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
        // onTabSelected applies the highlighted look: R.color.fn, bold text, line shown.
        // onTabUnselected restores the plain one. Both skip tabs without a custom view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                TextView tv_tab = tab.getCustomView().findViewById(R.id.na);
                if (tv_tab != null && tab.getCustomView() != null) {
                    tv_tab.setTextColor(getResources().getColor(R.color.fn));
                    tv_tab.getPaint().setFakeBoldText(true);
                    tab.getCustomView().findViewById(R.id.n_).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                TextView tv_tab = tab.getCustomView().findViewById(R.id.na);
                if (tv_tab == null) {
                    return;
                }
                tv_tab.setTextColor(getResources().getColor(R.color.er));
                tv_tab.getPaint().setFakeBoldText(false);
                tab.getCustomView().findViewById(R.id.n_).setVisibility(View.INVISIBLE);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public final void initTabs() {
        String[] tabMsg = HodaApp.appContext.getResources().getStringArray(R.array.k);
        pageFragments = new ArrayList<>();
        pageTitles = new ArrayList<>();
        BaseFragment fragment;
        for (int i = 0; i < tabMsg.length; i++) {
            // each entry is "<tab id>#<title>"
            String[] item = tabMsg[i].split("#");
            fragment = null;
            // Parsing the id throws NumberFormatException if the text before '#' is not numeric,
            // and reading the title throws ArrayIndexOutOfBoundsException if an entry has no '#'.
            int id = Integer.parseInt(item[0]);
            String title = item[1];
            // Only ids 10008 and 10009 create a page; any other id still adds a tab and a title,
            // with a null entry in pageFragments.
            switch (id) {
                case 10008:
                    fragment = UserShowRemovableFragment.newInstance();
                    break;
                case 10009:
                    fragment = UserShowListFragment.newInstance();
                    break;
            }
            // Adds one tab per entry, so tabs, fragments and titles stay the same length and index
            // i refers to the same page in all three.
            tabLayout.addTab(tabLayout.newTab());
            pageFragments.add(fragment);
            pageTitles.add(title);
        }
    }

    /**
     * Tab 0 starts highlighted because the pager opens on page 0; every other tab starts plain,
     * and the selection listener switches the look from then on.
     */
    public View createTabView(int position) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.e2, null);
        TextView tv_text = root.findViewById(R.id.na);
        View view_line = root.findViewById(R.id.n_);
        view_line.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        int color = position == 0 ? R.color.fn : R.color.er;
        tv_text.setTextColor(getResources().getColor(color));
        tv_text.setText(pageTitles.get(position));
        tv_text.getPaint().setFakeBoldText(position == 0);
        return root;
    }

}
