/*
 * Hosts a ViewPager of list fragments under a TabLayout with custom tab views. onCreateView
 * inflates the layout, initViews finds the views and sizes the top bar, and initViewPager calls
 * initTabs to build fragments and titles from a string array before setting the adapter and
 * linking the tabs. Each resume returns the pager to the first page.
 */
package app.home;

import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;

import app.ui.pager.FragmentListPagerAdapter;
import app.ui.fragment.BaseListFragment;
import app.chat.conversation.ConversationListFragment;
import app.list.UserShowFragment;
import app.list.CallRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeTabsFragment extends Fragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<String> tabTitles;
    public List<Fragment> fragments;

    public static HomeTabsFragment newInstance() {
        return new HomeTabsFragment();
    }

    /**
     * Only index 0 starts in the selected look: icon visible, bold, 20sp. Other tabs start with
     * the icon GONE and the layout's default size; once unselected later they get an INVISIBLE
     * icon and 17sp.
     */
    public View createTabView(int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ef, null);
        ImageView imageView = view.findViewById(R.id.n_);
        TextView textView = view.findViewById(R.id.na);
        imageView.setVisibility(0 == index ? View.VISIBLE : View.GONE);
        textView.setText(tabTitles.get(index));
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(0 == index);
        if (0 == index) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        return view;
    }

    public final void initViewPager() {
        initTabs();
        // The pager is left out of its parent's saved view state, so its page is not restored from
        // it.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // The limit equals the page count, so every page's fragment is kept alive at once.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Custom views are set after setupWithViewPager because that call rebuilds the tabs from
        // the adapter, which would discard views set earlier.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) return;
                if (tab.getCustomView() == null) return;
                TextView t = tab.getCustomView().findViewById(R.id.na);
                if (t == null) {
                    return;
                }
                if (tab.getCustomView() == null) {
                    return;
                }
                TextPaint tp = t.getPaint();
                tp.setFakeBoldText(true);
                ImageView iv = tab.getCustomView().findViewById(R.id.n_);
                iv.setVisibility(View.VISIBLE);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null) return;
                if (tab.getCustomView() == null) return;
                TextView t = tab.getCustomView().findViewById(R.id.na);
                if (t == null) {
                    return;
                }
                TextPaint tp = t.getPaint();
                tp.setFakeBoldText(false);
                ImageView iv = tab.getCustomView().findViewById(R.id.n_);
                iv.setVisibility(View.INVISIBLE);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
        });
    }

    // Each entry is "<tab id>#<tab title>"
    public final void initTabs() {
        // An entry such as "10001#Title" yields a UserShowFragment titled "Title". An unknown id
        // still adds a null fragment, keeping fragments and titles index-aligned. An entry without
        // "#" or with a non-numeric id throws here.
        String[] names = HodaApp.appContext.getResources().getStringArray(R.array.j);
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();

        for (int i = 0; i < names.length; i++) {
            BaseListFragment fragment = null;
            String name = names[i];
            String[] infos = name.split("#");
            int id = Integer.parseInt(infos[0]);
            String tabTitle = infos[1];

            switch (id) {
                case 10000:
                    fragment = ConversationListFragment.newInstance();
                    break;
                case 10001:
                    fragment = UserShowFragment.newInstance();
                    break;
                case 10002:
                    fragment = CallRecordFragment.newInstance();
                    break;
            }
            tabLayout.addTab(tabLayout.newTab());

            fragments.add(fragment);
            tabTitles.add(tabTitle);
        }

    }

    public final void initViews(View rootView) {
        viewPager = rootView.findViewById(R.id.nc);
        tabLayout = rootView.findViewById(R.id.n9);
        View viewTopBar = rootView.findViewById(R.id.nb);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HodaApp.topBarHeight);
        viewTopBar.setLayoutParams(params);
    }

    public void initData() {
    }

    /**
     * Jumps without a smooth scroll; the null check covers calls before the view exists.
     */
    public void resetToFirstTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dt, container, false);
        initViews(rootView);
        initViewPager();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen always shows the first tab, whichever tab was open before.
        resetToFirstTab();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
