/*
 * Drives MainActivity under Robolectric through the bac choice dialog and the restart it causes,
 * the info dialog, the two pages of marks, score entry and its checks, and the average that cycles
 * on tap. It also covers what a later start restores, onboarding, the rating prompt and the ad
 * banner. Each test begins from reset singletons, so the database and AppRate belong to this
 * test's application. Room's work finishes off the main thread, so checks wait through
 * TestSupport.await. Small helpers find a page's RecyclerView by fragment class, read its
 * adapter's list, and read a score straight from mark_table.
 */
package com.garterio.moyennebac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garterio.moyennebac.adapter.MarkAdapter;
import com.garterio.moyennebac.fragment.First;
import com.garterio.moyennebac.fragment.Second;
import com.garterio.moyennebac.object.Mark;
import com.garterio.moyennebac.object.Shared;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void bacDialogOpensOnceAndAnotherChoiceRestartsWithThatBac() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(TestSupport.findText(dialog.getWindow().getDecorView(), "Selectionnez votre Bac"));

        // Checks the second item, position 1, which the positive button then saves as bac 2.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new Shared(first).getBacType());
        // A new bac finishes the activity and starts it again, so the pages reload with that bac.
        assertTrue(first.isFinishing());
        Intent restart = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        final MainActivity second = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The restarted activity shows no new dialog: the latest one is still the one from the
        // first start.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Philosophie weighs 4 in Second's list under bac 2, against 8 under bac 1.
        TestSupport.await(() -> factorOf(second, Second.class, "Philosophie") == 4.0);

        shadowOf(second).clickMenuItem(R.id.edit);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        // The edit menu reopens the dialog on the stored choice; confirming that same choice
        // neither restarts the activity nor changes the bac.
        assertEquals(1, again.getListView().getCheckedItemPosition());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(2, new Shared(second).getBacType());
    }

    @Test
    public void infoMenuShowsTheInformationUntilDaccord() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.info);

        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        View view = info.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.information), text(view, R.id.title));
        assertEquals(activity.getString(R.string.mainInfo), text(view, R.id.tvInformation));
        assertEquals("D'accord", info.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The dialog dismisses itself through a posted message, so the looper must run before
        // isShowing turns false.
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isShowing());
    }

    @Test
    public void eachTabListsItsClasseAndTabsAndPagesMoveTogether() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both pages load their rows off the main thread; waiting for Second's 12 marks means the
        // bac-1 terminale list is complete.
        TestSupport.await(() -> page(activity, First.class).getChildCount() > 0
                && marks(activity, Second.class).size() == 12);

        assertEquals(10, marks(activity, First.class).size());
        View row = page(activity, First.class).getChildAt(0);
        assertEquals("1er Trimestre", text(row, R.id.tvSubject));
        // The first row is 1er Trimestre with factor 1.67, and its seeded score of 0 shows as 0.0.
        assertEquals("1.67", text(row, R.id.tvFactor));
        assertEquals("0.0", text(row, R.id.etScore));
        for (Mark mark : marks(activity, First.class)) assertEquals(1, mark.getClasse());
        assertEquals(8.0, factorOf(activity, Second.class, "Philosophie"), 0);
        assertEquals(10.0, factorOf(activity, Second.class, "Grand oral"), 0);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.container);
        // Tabs and pager stay in step both ways: selecting tab 1 moves the pager, and moving the
        // pager selects tab 0.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void aScoreFrom0To20IsStoredAndAnythingElseIsNot() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two rows are needed: the first takes the valid and invalid entries, and the second takes
        // the write used to check ordering.
        TestSupport.await(() -> page(activity, First.class).getChildCount() > 1);
        final EditText trimestre1 = page(activity, First.class).getChildAt(0).findViewById(R.id.etScore);
        final EditText trimestre2 = page(activity, First.class).getChildAt(1).findViewById(R.id.etScore);

        TestSupport.settle();
        trimestre1.setText("15");
        TestSupport.await(() -> score("1er Trimestre") == 15);
        TestSupport.settle();
        assertNull(trimestre1.getError());

        trimestre1.setText("25");
        // Out-of-range and non-numeric entries both show Incorrect; the error is cleared each time
        // so that the next assert sees a fresh one.
        assertEquals("Incorrect", trimestre1.getError().toString());
        trimestre1.setError(null);
        trimestre1.setText("abc");
        assertEquals("Incorrect", trimestre1.getError().toString());
        trimestre1.setError(null);
        trimestre1.setText("");
        // Empty text counts as no entry, so no error is set.
        assertNull(trimestre1.getError());

        // Writes run one after the other: once this one is stored, any earlier one would be too.
        trimestre2.setText("12.456");
        TestSupport.await(() -> score("2ème Trimestre") == 12.456);
        assertEquals(15, score("1er Trimestre"), 0);

        // The next start shows it rounded and keeps the stored score as typed.
        final MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shown with two decimals, 12.456 becomes 12.46.
        TestSupport.await(() -> text(page(next, First.class).getChildAt(1), R.id.etScore).equals("12.46"));
        TestSupport.settle();
        assertEquals(12.456, score("2ème Trimestre"), 0);
    }

    @Test
    public void tappingTheAverageCyclesGeneralPremiereTerminale() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView moyenne = activity.findViewById(R.id.tvMoyenne);
        // At start the average shows the general one first, with two decimals and the label after
        // a line break.
        TestSupport.await(() -> moyenne.getText().toString().equals("0.00\nMoyenne générale")
                && page(activity, First.class).getChildCount() > 0);

        TestSupport.settle();
        // 20 with factor 1.67: general 33.4 / 100.02 (bac 1), première 33.4 / 30.01.
        ((EditText) page(activity, First.class).getChildAt(0).findViewById(R.id.etScore)).setText("20");
        TestSupport.await(() -> moyenne.getText().toString().equals("0.33\nMoyenne générale"));
        // Each average is its own query: the one shown repaints when its new value arrives.
        for (String shown : new String[]{"1.11\nMoyenne première", "0.00\nMoyenne terminale", "0.33\nMoyenne générale"}) {
            moyenne.performClick();
            TestSupport.await(() -> moyenne.getText().toString().equals(shown));
        }
    }

    @Test
    public void theShownAverageAndTheTabComeBackAtTheNextStarts() throws Exception {
        // The first run selects tab 1, taps the average once to go from general to première, then
        // shuts down fully so that both choices are saved.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) first.get().findViewById(R.id.tabs)).getTabAt(1).select();
        first.get().findViewById(R.id.tvMoyenne).performClick();
        first.pause().stop().destroy();

        // Two later starts, so that restoring the choices does not also reset them for the start
        // after.
        for (int start = 0; start < 2; start++) {
            ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
            final TextView moyenne = next.get().findViewById(R.id.tvMoyenne);
            // The label can show before its value; a text starting with "null" means the query has
            // not delivered yet.
            TestSupport.await(() -> moyenne.getText().toString().endsWith("Moyenne première")
                    && !moyenne.getText().toString().startsWith("null"));
            assertEquals(1, ((TabLayout) next.get().findViewById(R.id.tabs)).getSelectedTabPosition());
            assertEquals(1, ((ViewPager) next.get().findViewById(R.id.container)).getCurrentItem());
            next.pause().stop().destroy();
        }
    }

    @Test
    public void onboardingShowsItsThreeStepsOnce() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        String[] titles = {"Bienvenue sur Moyenne", "Cliquez ici pour passer", "Cliquez ici pour modifier"};
        String[] buttons = {"Suivant", "Suivant", "D'accord"};
        // Each step must show its title, and clicking its button removes that title at once.
        for (int step = 0; step < 3; step++) {
            final String title = titles[step];
            TestSupport.await(() -> TestSupport.findText(screen, title) != null);
            TestSupport.findText(screen, buttons[step]).performClick();
            assertNull(TestSupport.findText(screen, title));
        }
        // After two seconds nothing of the onboarding is left, and a second start shows none of
        // it, so the first run stored that it was seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(TestSupport.findText(screen, "Suivant"));
        assertNull(TestSupport.findText(screen, "D'accord"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(TestSupport.findText(again.getWindow().getDecorView(), "Bienvenue sur Moyenne"));
    }

    @Test
    public void ratingPromptShowsOnceAppRatesConditionsAreMet() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The bac dialog is an androidx AlertDialog, which getLatestAlertDialog does not track, so
        // null here means no rating prompt was shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // AppRate's defaults: installed 10 days ago and launched 10 times.
        Context app = RuntimeEnvironment.getApplication();
        // Eleven days clears the ten-day threshold; commit writes at once, before the next start
        // reads the file.
        app.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(11))
                .putInt("android_rate_launch_times", 10)
                .commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        android.app.AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Votre avis nous intéresse", shadowOf(rate).getTitle().toString());
        assertEquals("Votre avis est essentiel pour l'amélioration de notre application.",
                shadowOf(rate).getMessage().toString());
    }

    @Test
    public void adsRunThroughTheActivityLifecycle() {
        // The banner has its unit id and a size; after a pause and a resume, eleven seconds of
        // main-looper time start no other activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdView banner = controller.get().findViewById(R.id.adViewMain);
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.getAdUnitId());
        assertNotNull(banner.getAdSize());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Matches the exact class, so looking up First never returns the Second page, which extends
     * it; returns null when no such fragment is attached.
     */
    private static RecyclerView page(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) return (RecyclerView) fragment.getView();
        }
        return null;
    }

    private static java.util.List<Mark> marks(MainActivity activity, Class<? extends Fragment> type) {
        return ((MarkAdapter) page(activity, type).getAdapter()).getCurrentList();
    }

    /**
     * Returns -1 when no mark of that subject is listed, so an await on a factor keeps waiting.
     */
    private static double factorOf(MainActivity activity, Class<? extends Fragment> type, String subject) {
        for (Mark mark : marks(activity, type)) {
            if (mark.getSubjectName().equals(subject)) return mark.getFactor();
        }
        return -1;
    }

    /**
     * Reads the stored value from mark_table rather than the screen, for the first row of that
     * subject in classe 1.
     */
    private static double score(String subject) {
        try (Cursor cursor = MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT score FROM mark_table WHERE subjectName = ? AND classe = ?",
                        new Object[]{subject, 1})) {
            cursor.moveToFirst();
            return cursor.getDouble(0);
        }
    }
}
