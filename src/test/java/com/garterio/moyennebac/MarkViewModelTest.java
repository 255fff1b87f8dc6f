/*
 * Exercises MarkViewModel against the real database of a started MainActivity: the seeded rows,
 * filtering by classe and bac, the weighted averages, and one insert and delete. Writes are
 * asynchronous, so checks wait on a row count, or on latest, which observes a LiveData until its
 * query delivers once.
 */
package com.garterio.moyennebac;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garterio.moyennebac.object.Mark;
import com.garterio.moyennebac.viewModel.MarkViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkViewModelTest {

    private MarkViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Starting the activity opens and seeds the database and gives the view model an activity
        // to be scoped to.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        viewModel = ViewModelProviders.of(activity).get(MarkViewModel.class);
    }

    @Test
    public void seedsFiltersByBacAveragesByFactorInsertsAndDeletes() throws Exception {
        TestSupport.await(() -> count() == 24);
        List<Mark> premiere = latest(viewModel.getAllMarksByClasse(1, 1));
        assertEquals(10, premiere.size());
        for (Mark mark : premiere) assertEquals(0, mark.getBac());
        assertEquals(8.0, philosophie(latest(viewModel.getAllMarksByClasse(2, 1))).getFactor(), 0);
        assertEquals(4.0, philosophie(latest(viewModel.getAllMarksByClasse(2, 2))).getFactor(), 0);

        // 12 with factor 1.67 (1er Trimestre) and 18 with factor 8 (Philosophie, bac 1).
        Mark trimestre = premiere.get(0);
        trimestre.setScore(12);
        viewModel.update(trimestre);
        Mark philosophie = philosophie(latest(viewModel.getAllMarksByClasse(2, 1)));
        philosophie.setScore(18);
        viewModel.update(philosophie);
        // Waiting on the later update is enough, because the single write thread has applied the
        // earlier one too.
        TestSupport.await(() -> latest(viewModel.getMoyenneByClasse(2, 1)) > 0);
        // Each average is sum(score × factor) / sum(factor) over every listed mark, zeros
        // included: 12 × 1.67 = 20.04, and 20.04 / 30.01 ≈ 0.668 for première.
        assertEquals(12 * 1.67 / 30.01, latest(viewModel.getMoyenneByClasse(1, 1)), 1e-9);
        assertEquals(18 * 8 / 70.01, latest(viewModel.getMoyenneByClasse(2, 1)), 1e-9);
        assertEquals((12 * 1.67 + 18 * 8) / 100.02, latest(viewModel.getMoyenne(1)), 1e-9);
        // Bac 2 leaves out the bac-1 Philosophie.
        assertEquals(12 * 1.67 / (100.02 - 8 - 10 + 4 + 14), latest(viewModel.getMoyenne(2)), 1e-9);

        viewModel.insert(new Mark(1, "Option", "Latin", 2, 20, 2));
        TestSupport.await(() -> count() == 25);
        // The new mark is listed last in classe 2 for bac 1, at index 12 after the 12 seeded rows.
        Mark latin = latest(viewModel.getAllMarksByClasse(2, 1)).get(12);
        assertEquals("Latin", latin.getSubjectName());
        viewModel.delete(latin);
        TestSupport.await(() -> count() == 24);
    }

    private Mark philosophie(List<Mark> marks) {
        for (Mark mark : marks) {
            if (mark.getSubjectName().equals("Philosophie")) return mark;
        }
        return null;
    }

    private int count() {
        try (Cursor cursor = MyDatabase.getInstance(viewModel.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT COUNT(*) FROM mark_table")) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** The value that the query gives once it has run. */
    private static <T> T latest(final LiveData<T> data) throws Exception {
        // value[1] tells a delivered null apart from no delivery yet.
        final Object[] value = {null, false};
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                value[0] = t;
                value[1] = true;
            }
        };
        // observeForever needs no lifecycle owner; the observer is removed once the first value is
        // in.
        data.observeForever(observer);
        TestSupport.await(() -> (Boolean) value[1]);
        data.removeObserver(observer);
        return (T) value[0];
    }
}
