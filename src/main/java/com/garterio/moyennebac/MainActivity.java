/*
 * Main screen: a two-page ViewPager linked to a tab bar, a toolbar menu, and a tappable header
 * that cycles between the overall, première and terminale averages. The three averages arrive from
 * MarkViewModel as LiveData queries filtered by the bac type read from Shared. Each observer
 * caches its value in the moyennes array and redraws the header only when its slot is the one on
 * display. The shown slot and the selected tab are saved to Shared in onStop and read back in
 * onCreate, and a bac type change restarts the activity so the queries are rebuilt. The screen
 * also loads a banner and an interstitial ad, shows a rating prompt and starts an onboarding
 * sequence once the menu exists.
 */
package com.garterio.moyennebac;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.garterio.moyennebac.fragment.First;
import com.garterio.moyennebac.fragment.Second;
import com.garterio.moyennebac.object.Mark;
import com.garterio.moyennebac.object.Shared;
import com.garterio.moyennebac.viewModel.MarkViewModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

import hotchemi.android.rate.AppRate;

import java.util.Arrays;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private TextView tvMoy;
    private Shared sp;

    /**
     * Saved to Shared in onStop and restored in onCreate, so the header reopens on the same
     * average.
     */
    private int showMoyenne = 0;
    /**
     * Shown before a query delivers a value or when it delivers null; followed by the newline it
     * is exactly five characters, the span length formatMoyenne enlarges.
     */
    private final String MOYENNE_VIDE = " ^^ ";
    private final String MOYENNE_GENERALE = "Moyenne générale";
    private final String MOYENNE_PREMIERE = "Moyenne première";
    private final String MOYENNE_TERMINALE = "Moyenne terminale";

    private String[] moyennes;
    /**
     * Read once in onCreate and used to build every LiveData query; changing it goes through a
     * restart of the activity rather than updating the queries in place.
     */
    private int bac;
    private MarkViewModel markViewModel;

    private AdView adView;
    private InterstitialAd interstitialAd;
    private ViewPager mViewPager;
    /**
     * Kept as a field so onDestroy can drop the delayed interstitial task if the screen closes
     * before it runs.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //interstitielle

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as one is dismissed, so a later isLoaded check can
                // succeed.
                interstitialAd.loadAd(new AdRequest.Builder().build());

                super.onAdClosed();
            }
        });

        // Load an ad into the AdMob banner view.
        adView = findViewById(R.id.adViewMain);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        //Shared pref
        sp = new Shared(getApplicationContext());

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Change heading
        toolbar.setTitle(R.string.empty);

        //Show showMoyenne
        tvMoy = findViewById(R.id.tvMoyenne);
        // Indexes 0, 1 and 2 are general, première and terminale, the same values showMoyenne
        // takes. Until an observer fires, a slot shows MOYENNE_VIDE.
        moyennes = new String[4];
        Arrays.fill(moyennes, MOYENNE_VIDE);
        // Every slot still holds MOYENNE_VIDE here, so whichever label is picked the header shows
        // the placeholder until the matching observer fires.
        showMoyenne = sp.getLastMoyenne();

        bac = sp.getBacType();
        // Any saved value of 2 or more takes the terminale branch.
        if (showMoyenne > 0) {
            if (showMoyenne == 1) {
                SpannableString premiere = formatMoyenne(
                        moyennes[1] + "\n" + MOYENNE_PREMIERE);
                tvMoy.setText(premiere);
            } else {
                SpannableString terminale = formatMoyenne(moyennes[2] + "\n" + MOYENNE_TERMINALE);
                tvMoy.setText(terminale);
            }
        } else {
            SpannableString generale = formatMoyenne(moyennes[0] + "\n" + MOYENNE_GENERALE);
            tvMoy.setText(generale);
        }
        tvMoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances 0 to 1 to 2 and back to 0, redrawing from the cached strings
                // without a new query; for example, with première shown (1), a tap shows
                // moyennes[2] with the terminale label.
                if (showMoyenne == 0) {
                    showMoyenne++;
                    SpannableString premiere = formatMoyenne(
                            moyennes[showMoyenne] + "\n" + MOYENNE_PREMIERE);
                    tvMoy.setText(premiere);
                } else if (showMoyenne == 1) {
                    showMoyenne++;
                    SpannableString terminale = formatMoyenne(
                            moyennes[showMoyenne] + "\n" + MOYENNE_TERMINALE);
                    tvMoy.setText(terminale);
                } else {
                    showMoyenne = 0;
                    SpannableString generale = formatMoyenne(
                            moyennes[showMoyenne] + "\n" + MOYENNE_GENERALE);
                    tvMoy.setText(generale);
                }
            }
        });

        // ViewModelProviders.of(this) hands back the same MarkViewModel for this activity across
        // configuration changes.
        markViewModel = ViewModelProviders.of(this).get(MarkViewModel.class);
        markViewModel.getMoyenne(bac).observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double moyenne) {
                // A null average becomes the placeholder; any other value is passed through
                // Mark.round before it is cached.
                moyennes[0] = moyenne == null ? MOYENNE_VIDE : Mark.round(moyenne);
                if (showMoyenne == 0) {
                    SpannableString generale = formatMoyenne(
                            moyennes[0] + "\n" + MOYENNE_GENERALE);
                    tvMoy.setText(generale);
                }
            }
        });

        // Classe 1 feeds slot 1 (première) and classe 2 feeds slot 2 (terminale), matching the
        // order of the header cycle.
        markViewModel.getMoyenneByClasse(1, bac).observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double moyenne) {
                moyennes[1] = moyenne == null ? MOYENNE_VIDE : Mark.round(moyenne);
                if (showMoyenne == 1) {
                    SpannableString premiere = formatMoyenne(
                            moyennes[1] + "\n" + MOYENNE_PREMIERE);
                    tvMoy.setText(premiere);
                }
            }
        });

        markViewModel.getMoyenneByClasse(2, bac).observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double moyenne) {
                moyennes[2] = moyenne == null ? MOYENNE_VIDE : Mark.round(moyenne);
                if (showMoyenne == 2) {
                    SpannableString terminale = formatMoyenne(
                            moyennes[2] + "\n" + MOYENNE_TERMINALE);
                    tvMoy.setText(terminale);
                }
            }
        });

        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        tabLayout = findViewById(R.id.tabs);

        // Together these two listeners keep pager and tabs in step both ways: swiping selects the
        // tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Restores the last page that onStop saved; the listeners then select its tab too.
        mViewPager.setCurrentItem(sp.getLastClasse());

        //Rating
        AppRate.with(this)
                .setTitle("Votre avis nous intéresse")
                .setMessage("Votre avis est essentiel pour l'amélioration de notre application.")
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);

        //Select Bac type
        if (!sp.getInitialBacType()) {
            // The flag is set as soon as the dialog is shown, not when a choice is confirmed, so
            // this prompt appears on the first launch only.
            selectBacType();
            sp.setInitialBacType(true);
        }

        showInterstitial();
    }

    private void showInterstitial() {

        // Show the ad after delay of 10 seconds, unless the activity is destroyed first
        handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {

                // If the ad has not loaded by the time this runs, nothing is shown and the attempt
                // is not repeated.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        };

        // 10000 ms is ten seconds after onCreate finishes.
        handler.postDelayed(runnable, 10000);
    }

    private SpannableString formatMoyenne(String moyenne) {
        SpannableString spannableString = new SpannableString(moyenne);
        // Doubles the size of characters 0 to 4, meant to cover the value before the newline; the
        // text must be at least five characters long or setSpan throws, and the placeholder plus
        // its newline is exactly five.
        spannableString.setSpan(new RelativeSizeSpan(2f), 0, 5, 0);
        return spannableString;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //onboarding
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                presentShowcaseSequence();
            }
        };
        handler.post(r);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.edit:
                // After break this reaches the super call; only the info item returns true itself.
                selectBacType();
                break;
            case R.id.info:
                LayoutInflater inflater = getLayoutInflater();
                View alertLayout = inflater.inflate(R.layout.custom_alert, null);
                final TextView title = alertLayout.findViewById(R.id.title);
                final TextView info = alertLayout.findViewById(R.id.tvInformation);
                final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setView(alertLayout);
                alert.setCancelable(true);
                title.setText(getString(R.string.information));
                info.setText(getString(R.string.mainInfo));
                alert.setPositiveButton("D'accord", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void selectBacType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Selectionnez votre Bac");
        final String[] bacs = new String[]{"Général", "Technologie"};
        // The one-element array lets the anonymous item listener change the choice; it starts at
        // the saved bac, so getBacType must return 1 or 2 to index bacs.
        final String[] selected = {bacs[sp.getBacType() - 1]};
        builder.setSingleChoiceItems(bacs, sp.getBacType() - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selected[0] = Arrays.asList(bacs).get(which);
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Any choice other than Technologie maps to 1.
                int newBac = selected[0].equals("Technologie") ? 2 : 1;

                // An unchanged choice just closes the dialog; a changed one is saved and the
                // activity relaunched from its own intent, so onStop stores the view state and
                // onCreate rebuilds the queries with the new bac type.
                if (newBac != sp.getBacType()) {
                    sp.setBacType(newBac);
                    finish();
                    startActivity(getIntent());
                }
            }
        });

        AlertDialog dialog = builder.create();
        // Back and outside taps cannot dismiss it, so OK is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;

            // Only positions 0 and 1 are requested because getCount returns 2; any other position
            // would yield null.
            switch (position) {
                case 0:
                    fragment = First.newInstance("First", "1");
                    break;
                case 1:
                    fragment = Second.newInstance("Second", "2");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void presentShowcaseSequence() {

        // Each step waits 500 ms before appearing; the three steps run in the order added, each
        // advancing when its dismiss text is tapped.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "MAIN");
        sequence.setConfig(config);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                        .setTarget(new View(getApplicationContext()))
                        .setDismissText("Suivant")
                        .setMaskColour(Color.parseColor("#E6FF8C00"))
                        .withRectangleShape()
                        .setTitleText("\n\n\n\n\n\n\n\nBienvenue sur Moyenne - Bac 2021")
                        .build()
        );

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                        .setTarget(tvMoy)
                        .setMaskColour(Color.parseColor("#E6FF8C00"))
                        .setDismissText("Suivant")
                        .setTitleText("\nCliquez ici pour passer de moyenne générale à trimestre")
                        .withRectangleShape()
                        .build()
        );

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                        .setTarget(findViewById(R.id.edit))
                        .setTitleText("\n\n\n\n\n\nCliquez ici pour modifier le choix du Bac (Générale ou Technologie)")
                        .withCircleShape()
                        .setMaskColour(Color.parseColor("#E6FF8C00"))
                        .setDismissText("D'accord")
                        .build()
        );

        sequence.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Read back by getLastMoyenne and getLastClasse in onCreate; onStop also runs before the
        // relaunch after a bac change, so that relaunch keeps the view.
        sp.setLastMoyenne(showMoyenne);
        sp.setLastClasse(tabLayout.getSelectedTabPosition());
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // The banner pauses before the activity does and resumes only after the activity has
        // resumed.
        adView.pause();
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases the banner and the pending interstitial before the activity is torn down.
        handler.removeCallbacksAndMessages(null);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments are recreated by the framework through this empty constructor, which is why
         * the section number travels in the arguments Bundle rather than a constructor parameter.
         */
        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }
    }
}
