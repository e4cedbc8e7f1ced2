/*
 * Hosts two child fragments in a ViewPager with two tab labels kept in sync both ways: swiping
 * selects the matching tab, and clicking a tab moves the pager. The adapter serves the fragment
 * instances created with this object. instantiateItem then replaces the fields with whatever
 * instance the child FragmentManager actually returns, so after a state restore the fields point
 * at the fragments on screen. getCustomerFragment and refreshFavList give the owning screen access
 * to those instances.
 */
package com.lorriza.docchat.zs.ui.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;

/**
 * 通讯录：两页，第一页是关注的医生，第二页是手机通讯录里的客户。
 * 顶部两个标签和 ViewPager 联动。
 */
public class AddressBookFragment extends Fragment {

    /**
     * Created with the fragment, but instantiateItem may replace either one with a re-attached
     * instance.
     */
    private FavoritesFragment mFavoritesFragment = new FavoritesFragment();
    private PhoneListFragment mCustomerFragment = new PhoneListFragment();
    private TextView[] mTabs;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address_book, container, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_address_book);
        mTabs = new TextView[]{(TextView) rootView.findViewById(R.id.tv_tab_favorites),
                (TextView) rootView.findViewById(R.id.tv_tab_customer)};
        final Fragment[] fragments = {mFavoritesFragment, mCustomerFragment};
        // The child fragment manager ties the pages' lifetime to this fragment, not to the
        // activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super may return a fragment restored from saved state instead of
                // fragments[position]. Storing it keeps refreshFavList and getCustomerFragment
                // aimed at the page that is displayed.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // With only two pages, any position other than 0 is the customer page.
                if (position == 0) {
                    mFavoritesFragment = (FavoritesFragment) fragment;
                } else {
                    mCustomerFragment = (PhoneListFragment) fragment;
                }
                return fragment;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
        }
        // Setting the adapter fires no page-selected event for the first page, so the first tab is
        // marked by hand.
        selectTab(0);
        return rootView;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
    }

    public Fragment getCustomerFragment() {
        return mCustomerFragment;
    }

    /**
     * 关注有变化时刷新关注列表；页面还没建好时不用刷，建好时会自己加载
     */
    public void refreshFavList() {
        if (mFavoritesFragment.getView() != null) {
            mFavoritesFragment.refreshList();
        }
    }
}
