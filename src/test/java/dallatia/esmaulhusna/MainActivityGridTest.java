/*
 * Robolectric tests of the main screen's grid. Each opens MainActivity and idles the main looper
 * so the cards are bound, then checks the card texts, the names for each locale and the spacing
 * decoration. One test changes the default locale, so the original is kept and restored after
 * every test.
 */
package dallatia.esmaulhusna;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esmaulhusna.asmaulhusna.R;

import dallatia.esmaulhusna.helper.AppActions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGridTest {

    /**
     * Read when the test instance is created, before any test changes the default.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void showsTheNinetyNineNamesInOrderInEnglish() {
        RecyclerView grid = openGrid();

        assertEquals(99, grid.getAdapter().getItemCount());
        assertCard(grid, 0, "1", "Ar-Rahmân", "الرَّحْمَنُ");
        assertCard(grid, 1, "2", "Ar-Rahîm", "الرَّحِيمُ");
        assertCard(grid, 2, "3", "Al-Malik", "الْمَلِكُ");
        // At start only the first cards are laid out; scrolling to the last card and idling binds
        // its holder, and without that findViewHolderForAdapterPosition returns null.
        grid.scrollToPosition(98);
        shadowOf(Looper.getMainLooper()).idle();
        assertCard(grid, 98, "99", "As-Sabûr", "الصَّبُورُ");
    }

    @Test
    public void showsTheTurkishNamesOnATurkishDevice() {
        // Set before the activity is built so the grid fills under Turkish; the Arabic text stays
        // the same in both locales.
        Locale.setDefault(new Locale("tr"));
        RecyclerView grid = openGrid();

        assertEquals(99, grid.getAdapter().getItemCount());
        assertCard(grid, 0, "1", "Er-Rahmân", "الرَّحْمَنُ");
        assertCard(grid, 2, "3", "El-Melik", "الْمَلِكُ");
    }

    @Test
    public void theSpacingKeepsBothColumnsTheSameWidthWithEvenGaps() {
        RecyclerView grid = openGrid();
        int spacing = AppActions.dpToPx(6);
        Rect left = offsets(grid, 0);
        Rect right = offsets(grid, 1);
        Rect secondRow = offsets(grid, 2);

        // Outer edges get the full spacing and each column's inner edge gets half, so the gap
        // between the columns (two halves) equals the outer margins; e.g. with spacing 6 px, the
        // left card is (6,6,3,6) and the right card is (3,6,6,6). Only the first row has a top
        // offset, because each row's bottom offset already separates it from the next.
        assertEquals(new Rect(spacing, spacing, spacing / 2, spacing), left);
        assertEquals(new Rect(spacing / 2, spacing, spacing, spacing), right);
        assertEquals(new Rect(spacing, 0, spacing / 2, spacing), secondRow);
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(1).getWidth());
    }

    private static Rect offsets(RecyclerView grid, int position) {
        Rect offsets = new Rect();
        // Uses the first item decoration and the laid-out child at that index, which equals the
        // adapter position only while the grid is unscrolled.
        grid.getItemDecorationAt(0).getItemOffsets(offsets, grid.getChildAt(position), grid, new RecyclerView.State());
        return offsets;
    }

    private static RecyclerView openGrid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, such as the first layout pass, before any view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_view);
    }

    private static void assertCard(RecyclerView grid, int position, String number, String name, String arabic) {
        View card = grid.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(number, ((TextView) card.findViewById(R.id.number)).getText().toString());
        assertEquals(name, ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals(arabic, ((TextView) card.findViewById(R.id.arabic)).getText().toString());
    }
}
