/*
 * Robolectric tests for the bookmarks list check its order, localization, search filtering,
 * navigation and the removal of bookmarks. open() stores the given name numbers as bookmarks in
 * the app's preferences, builds the activity, drains the looper and keeps the activity and its
 * RecyclerView in fields that each call replaces. Bookmarks are one-based number strings, while
 * cards and intents use zero-based positions. The last test keeps a main-screen activity alive
 * beside the bookmarks screen to see a removal reflected in its grid.
 */
package dallatia.esmaulhusna.features.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.esmaulhusna.asmaulhusna.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.features.details.DetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {

    private final Locale deviceLocale = Locale.getDefault();
    private BookmarksActivity activity;
    private RecyclerView list;

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    /**
     * Bookmarks are added on top of those already stored, so a second open() in the same test
     * lists both calls' numbers together.
     */
    private void open(String... bookmarkedNumbers) {
        for (String number : bookmarkedNumbers) {
            EsmaulHusnaApp.getInstance().getPreferences().addBookmark(number);
        }
        activity = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        idle();
        list = activity.findViewById(R.id.recycler_view);
    }

    private static void idle() {
        // A plain idle runs only tasks due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View card(int position) {
        // Returns the card only if it has been laid out; a position off screen gives null and a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) card(position).findViewById(R.id.name)).getText().toString();
    }

    private int emptyView() {
        return activity.findViewById(R.id.tv_empty).getVisibility();
    }

    @Test
    public void listsTheBookmarkedNamesInNumberOrderOrTheEmptyView() {
        open();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptyView());

        // "12" is added before "3", yet Al-Malik (3) comes first, so the list is sorted by name
        // number, not by when a name was bookmarked.
        open("12", "3");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Al-Malik", name(0));
        assertEquals("Al-Bâri’", name(1));
        assertEquals(View.GONE, emptyView());
    }

    @Test
    public void listsTheTurkishNamesOnATurkishDevice() {
        Locale.setDefault(new Locale("tr"));
        open("3");
        assertEquals("El-Melik", name(0));
    }

    @Test
    public void searchFiltersTheListLikeTheMainSearch() {
        open("3", "6", "17");
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();

        // Filtering happens on text change alone, without submitting, and "mumin" without the
        // apostrophe still matches Al-Mu’min.
        search.setQuery("mumin", false);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Al-Mu’min", name(0));

        search.setQuery("17", true);
        idle();
        // A number query matches the name with that number, shown as "17" on its card.
        assertEquals("17", ((TextView) card(0).findViewById(R.id.number)).getText().toString());

        search.setQuery("zzz", false);
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptyView());

        // Clearing the query brings back all three cards and hides the empty view again.
        search.setQuery("", false);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, emptyView());
    }

    @Test
    public void tappingACardOpensDetailsAtThatName() {
        open("3", "17");
        card(1).findViewById(R.id.card_view).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The second card holds number 17, so details receive its zero-based position 16.
        assertEquals(16, details.getIntExtra("position", -1));
    }

    @Test
    public void removingAsksFirstAndTheMainGridShowsTheNameAsNotBookmarked() {
        // The intro flag keeps the main screen's first-run dialog away, and bookmark "2" is stored
        // before the grid is built so its second card shows the filled icon.
        EsmaulHusnaApp.getInstance().getPreferences().putBoolean("intro_shown_v_10", true);
        EsmaulHusnaApp.getInstance().getPreferences().addBookmark("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bookmark_on).getVisibility());
        // Opening with "3" adds to the stored "2", so the list holds two cards, with "2" first.
        open("3");

        card(0).findViewById(R.id.bookmark_on).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(EsmaulHusnaApp.getInstance().getPreferences().isBookmarked("2"));

        card(0).findViewById(R.id.bookmark_on).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(EsmaulHusnaApp.getInstance().getPreferences().isBookmarked("2"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Al-Malik", name(0));

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // With the filter "a" active, removing the last match must still leave the empty view
        // showing.
        search.setQuery("a", false);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        card(0).findViewById(R.id.bookmark_on).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, emptyView());

        // The same grid from before is read again without rebuilding the main screen, so its
        // second card has changed on its own after the removal.
        View mainCard = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, mainCard.findViewById(R.id.bookmark).getVisibility());
        assertEquals(View.GONE, mainCard.findViewById(R.id.bookmark_on).getVisibility());
    }
}
