/*
 * Shows a full-screen About screen with three swipeable tabs: terms of service and privacy policy
 * loaded from asset text files, then the open-source licenses.
 */
package com.af.fo2.activity;

import android.os.Bundle;
import android.view.WindowManager;

import adapter.AboutPagerAdapter;

import com.af.fo2.R;
import com.af.fo2.databinding.ActivityAboutBinding;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.AssetTextFragment;
import app.ui.LicensesFragment;

import app.listener.DispatchClickListener;
import app.listener.TabConfigurator;

public class AboutActivity extends BaseFo2Activity {
    private static final int DEFAULT_FLAGS2 = WindowManager.LayoutParams.FLAG_FULLSCREEN;

    @Override public final void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);

        // Passing the same value as flags and mask sets fullscreen while leaving other window
        // flags unchanged.
        getWindow().setFlags(DEFAULT_FLAGS2, DEFAULT_FLAGS2);

        final ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.topAppBar.setNavigationOnClickListener(new DispatchClickListener(0, this));

        final AboutPagerAdapter adapter = new AboutPagerAdapter(this, getSupportFragmentManager(), getLifecycle());

        final AssetTextFragment termsOfService = new AssetTextFragment();
        // Each text page gets its asset file name in a Bundle under the key assetPath.
        final Bundle termsArgs = new Bundle(); termsArgs.putString("assetPath", "TermsOfService.txt");
        termsOfService.setArguments(termsArgs);
        // Pages are added in display order, so index 0 is terms of service, 1 the privacy policy
        // and 2 the licenses.
        adapter.addPage(R.string.about_terms_of_service_title, termsOfService);

        final AssetTextFragment privacyPolicy = new AssetTextFragment();
        final Bundle privacyArgs = new Bundle();
        privacyArgs.putString("assetPath", "PrivacyPolicy.txt");
        privacyPolicy.setArguments(privacyArgs);
        adapter.addPage(R.string.about_privacy_policy_title, privacyPolicy);

        adapter.addPage(R.string.about_open_source_licenses, new LicensesFragment());


        // The adapter must be set before attach, since TabLayoutMediator throws if the ViewPager2
        // has no adapter when attached.
        binding.aboutViewPager.setAdapter(adapter);

        // Opens on the terms of service page.
        binding.aboutViewPager.setCurrentItem(0);

        new TabLayoutMediator(binding.aboutTabLayout, binding.aboutViewPager, new TabConfigurator(adapter, 0)).attach();
    }

}
