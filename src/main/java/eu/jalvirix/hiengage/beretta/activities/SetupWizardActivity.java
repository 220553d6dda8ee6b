/*
 * Runs a three-page setup wizard in a ViewPager. onCreate binds the views, collects the three
 * indicator images, wires the page listener and the skip button, and then requests the account
 * data behind a progress dialog. Pages are created only after the reply arrives, because the pager
 * adapter builds the first two pages from the stored response. Page changes repaint the indicators
 * and hide skip on the last page, and results from child activities move the pager and, in one
 * case, update the display name in Session and forward the result to the current page.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.fragments.setupWizard.SetupWizardFragment1;
import eu.jalvirix.hiengage.beretta.fragments.setupWizard.SetupWizardFragment2;
import eu.jalvirix.hiengage.beretta.fragments.setupWizard.SetupWizardFragment3;
import eu.jalvirix.hiengage.beretta.network.AccountInfoModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class SetupWizardActivity extends AppCompatActivity {
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.Indicator0)        ImageView indicator0;
    @BindView(R.id.Indicator1)        ImageView indicator1;
    @BindView(R.id.Indicator2)        ImageView indicator2;
    @BindView(R.id.SetupWizardSkip)   TextView skipTextView;
    @BindView(R.id.vpPager)           ViewPager vpPager;

    /**
     * Filled in the order indicator0 to indicator2, so list index equals page index; its size of 3
     * matches NUM_ITEMS.
     */
    ArrayList<ImageView> indicators = new ArrayList<>();
    MyPagerAdapter adapterViewPager;
    private ProgressDialog progressDialog;
    private BerettaAPI berettaAPI;
    private Session session;
    /**
     * Stays null until the account reply arrives; the adapter reads it when creating pages.
     */
    AccountInfoModel.Response response;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.berettaAPI = BerettaAPI.getInstance(this);
        this.session = Session.getInstance(this);

        setContentView(R.layout.activity_setup_wizard);
        ButterKnife.bind(this);
        initIndicatorsArray();
        setListeners();
        progressDialog = GenericUtils.setupProgressDialog(this);
        getAccountData();
    }
    
    private void getAccountData() {
        setRefreshing(true);
        // account_callback is a field initializer, so it already exists by the time onCreate calls
        // this.
        this.berettaAPI.getAccountData(this.account_callback);
    }
    
    private void initIndicatorsArray() {
        indicators.add(indicator0);
        indicators.add(indicator1);
        indicators.add(indicator2);
    }

    /**
     * Each branch first dismisses the progress dialog through setRefreshing, which posts to the UI
     * thread. Only a successful reply builds the pager; an auth error logs out, and the other two
     * errors leave the wizard without pages and show a long snackbar.
     */
    BerettaAPI.ResponseCallback <AccountInfoModel.Response> account_callback = new BerettaAPI.ResponseCallback<AccountInfoModel.Response>() {
        @Override
        public void onResponse(Call call, AccountInfoModel.Response response) {
            setRefreshing(false);
            setResponse(response);
        }
        
        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            session.requestLogout(SetupWizardActivity.this);
        }
        
        @Override
        public void onError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(SetupWizardActivity.this,
                    coordinatorLayout,
                    getString(R.string.error_server),
                    Snackbar.LENGTH_LONG);
        }
        
        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(SetupWizardActivity.this,
                    coordinatorLayout,
                    getString(R.string.error_internet),
                    Snackbar.LENGTH_LONG);
        }
    };

    void setResponse(AccountInfoModel.Response response) {
        // Stored before the adapter is built, because getItem reads it for pages 0 and 1.
        this.response = response;
        initViewPager(0);
    }
    
    private void initViewPager(int index) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built on the UI thread on every call and replaces any previous
                // one.
                adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
                vpPager.setAdapter(adapterViewPager);
                vpPager.setCurrentItem(index);
            }
        });
    }
    
    private void setListeners() {
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            // Guards a one-time call: onPageSelected(0) fires on the first scroll report with zero
            // offset, so the indicators and skip button match the first page once the pager has
            // content.
            boolean first = true;
        
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                if (first && positionOffset == 0 && positionOffsetPx == 0) {
                    onPageSelected(0);
                    first = false;
                }
            }
        
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
                setSkipVisibility(position);
            }
        
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
            
            void updateIndicators(int position) {
                for(int i=0; i<indicators.size(); i++) {
                    indicators.get(i).setImageDrawable(ContextCompat.getDrawable(SetupWizardActivity.this, R.drawable.blue_indicator_unselected));
                }
                // After all indicators are reset, only the one at position gets the selected
                // drawable; position must lie in 0..2.
                indicators.get(position).setImageDrawable(ContextCompat.getDrawable(SetupWizardActivity.this, R.drawable.blue_indicator_selected));
            }
        
            void setSkipVisibility(int position) {
                // With three indicators, only position 2 hides skip, and every earlier page shows
                // it.
                if (position == indicators.size()-1) {
                    skipTextView.setVisibility(View.INVISIBLE);
                } else {
                    skipTextView.setVisibility(View.VISIBLE);

                }
            }
        };
        vpPager.addOnPageChangeListener(pageChangeListener);
        // Sets the state right away, and again after layout via post, when getCurrentItem reflects
        // the pager as it has been laid out.
        pageChangeListener.onPageSelected(vpPager.getCurrentItem());
        vpPager.post(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(vpPager.getCurrentItem());
            }
        });
    
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer item = vpPager.getCurrentItem();
                // Advances one page with smooth scrolling, for example from page 0 to page 1; the
                // button is invisible on the last page.
                vpPager.setCurrentItem(item +1 , true);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog is not left showing when the activity goes away.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void setRefreshing(final boolean refreshing) {
        SetupWizardActivity reference = this;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    reference.progressDialog.show();
                } else {
                    reference.progressDialog.dismiss();
                }
            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 with result 1003 jumps to the last page. Request code 3 with 1001 goes to
        // page 1, and with 1002 goes to page 0.
        if (requestCode == 2) {
            if (resultCode == 1003) {
                vpPager.setCurrentItem(2, true);
            }
        } else if (requestCode == 3) {
            if (resultCode == 1001) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String name = extras.getString("Name");
                    String surname = extras.getString("Surname");
                    Session session = Session.getInstance(this.getApplicationContext());
                    // The display name is built as the name and surname joined by one space.
                    session.setDisplayName(String.format("%s %s",
                            name,
                            surname));
                }
                // Forwarded before the page changes, so the fragment that was current when the
                // result arrived receives it. A screen recreated meanwhile has no pages until its
                // account reply arrives.
                if (adapterViewPager != null) {
                    adapterViewPager.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
                }
                vpPager.setCurrentItem(1, true);
            } else if (resultCode == 1002) {
                data.getExtras();
                vpPager.setCurrentItem(0, true);
            }
        }
        // The base implementation runs last for every request code and result.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Serves a fixed count of three pages and keeps track of which page fragment is currently
     * primary, so the activity can forward results to it.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private Fragment currentFragment;
        private final int NUM_ITEMS = 3;
        
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        
        public Fragment getCurrentFragment() {
            return currentFragment;
        }
        
        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
        
        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The first page gets the user from the account reply, so getItem must not run
                    // before setResponse.
                    return SetupWizardFragment1.newInstance(0, "Page # 1", response.getUser());
                case 1:
                    return SetupWizardFragment2.newInstance(1, "Page # 2",
                            (response.getTags() != null) && response.getTags().size() != 0);
                case 2:
                    return SetupWizardFragment3.newInstance(2, "Page # 3");
                default:
                    // Unreachable through normal paging, because getCount limits positions to
                    // 0..2.
                    return null;
            }
        }
        
        // Returns the page title
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
        
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // currentFragment is replaced only when a different fragment becomes primary, while
            // the base class is still called on every pass.
            if (getCurrentFragment() != object) {
                currentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
