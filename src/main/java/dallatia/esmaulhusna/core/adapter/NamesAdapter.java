/*
 * Shows a list of NameItem entries in a RecyclerView in one of three modes chosen at construction.
 * Default and bookmarks mode use the name_card layout with bookmark and overflow icons, while
 * meaning mode uses listen_name_card with an extra meaning text and highlight colours. Bookmark
 * state is read from and written to the app preferences, and every change is reported to an
 * optional BookmarkListener. In bookmarks mode a removal first asks for confirmation in a dialog,
 * which also posts a BookmarkEvent on the app bus. Card clicks go to the NameClickListener, and
 * the overflow icon opens DhikrActivity.
 */
package dallatia.esmaulhusna.core.adapter;

import model.NameItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esmaulhusna.asmaulhusna.R;

import listener.BookmarkListener;

import java.util.List;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.features.dhikr.DhikrActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import event.BookmarkEvent;

import dallatia.esmaulhusna.helper.AppActions;
import dallatia.esmaulhusna.helper.AppConfig;
import dallatia.esmaulhusna.helper.NameClickListener;

public class NamesAdapter extends RecyclerView.Adapter<NamesAdapter.MyViewHolder> {

    /**
     * Values for the mode argument: MODE_DEFAULT and MODE_BOOKMARKS share the name_card layout,
     * and MODE_MEANING uses listen_name_card.
     */
    public static int MODE_DEFAULT = 101;
    public static int MODE_MEANING = 102;
    public static int MODE_BOOKMARKS = 103;

    private Context context;
    /**
     * This is the caller's own list object, so removeAt removes the entry from the caller's list
     * as well.
     */
    private List<NameItem> names;
    /**
     * In meaning mode, rows at or below this index get the dark style and later rows the light
     * one; at -1 every row from 0 up is light.
     */
    private int highlightedPosition = -1;

    private NameClickListener itemListener;
    /**
     * Set once in the constructor; it picks the layout, whether the meaning view exists and
     * whether the bookmark icons are wired.
     */
    private int mode;
    private BookmarkListener bookmarkListener;

    public NamesAdapter(Context context, List<NameItem> names, NameClickListener itemListener, int mode, BookmarkListener bookmarkListener) {
        this.context = context;
        this.names = names;
        this.itemListener = itemListener;
        this.mode = mode;
        this.bookmarkListener = bookmarkListener;
    }

    /**
     * Inner rather than static so the constructor can read the adapter's mode.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view)
        public CardView cardView;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.arabic)
        TextView arabic;

        @BindView(R.id.number)
        TextView number;

        @BindView(R.id.bookmark)
        public ImageView bookmark;

        @BindView(R.id.bookmark_on)
        public ImageView bookmarkOn;

        @BindView(R.id.overflow)
        public ImageView overflow;

        @BindView(R.id.layout)
        RelativeLayout layout;

        /**
         * Not bound by annotation: it is filled only in meaning mode and stays null in the other
         * modes.
         */
        public TextView meaning;

        public MyViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // Only the meaning layout has a meaning view
            if (mode == MODE_MEANING) {
                meaning = view.findViewById(R.id.meaning);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // For example, MODE_BOOKMARKS replaces this with name_card, while MODE_MEANING keeps
        // listen_name_card.
        int layoutId = R.layout.listen_name_card;

        if (mode == MODE_DEFAULT || mode == MODE_BOOKMARKS) {
            layoutId = R.layout.name_card;
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final NameItem name = names.get(position);
        holder.name.setText(name.getName());
        // Selecting a TextView is what lets a marquee-ellipsized line scroll.
        holder.name.setSelected(true);

        if (mode == MODE_MEANING) {
            holder.meaning.setText(names.get(position).getMeaning());

        }

        holder.arabic.setText(name.getArabic());
        holder.arabic.setSelected(true);
        // The number is held as text such as "7"; bookmark code later parses it and subtracts one
        // to get a zero-based index.
        holder.number.setText(name.getNumber());

        if (mode == MODE_MEANING) {
            // With highlightedPosition 3, rows 0 to 3 get the #555555 background and white text,
            // and row 4 onward gets the light colours.
            if (position > highlightedPosition) {
                holder.layout.setBackgroundColor(Color.WHITE);
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.colorTextTitle_light));
                holder.meaning.setTextColor(ContextCompat.getColor(context, R.color.colorTextTitle_light));
                holder.arabic.setTextColor(ContextCompat.getColor(context, R.color.colorTextContent_light));
                holder.number.setTextColor(ContextCompat.getColor(context, R.color.colorTextSubtitle_light));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor("#555555"));
                holder.name.setTextColor(Color.WHITE);
                holder.meaning.setTextColor(Color.WHITE);
                holder.arabic.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight));
                holder.number.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight));
            }
        }

        if (mode == MODE_MEANING) {
            // Meaning rows get no bookmark listeners and keep the overflow icon's space while
            // hiding it.
            holder.overflow.setVisibility(View.INVISIBLE);
        } else {
            // The lambdas capture the position from bind time, not the row's current adapter
            // position.
            holder.bookmark.setOnClickListener(v -> addBookmark(name, position, v));
            holder.bookmarkOn.setOnClickListener(v -> removeBookmark(name, position, holder, v));

            // Exactly one of the two icons is visible, chosen by the stored bookmark state for
            // this name's number.
            if (EsmaulHusnaApp.getInstance().getPreferences().isBookmarked(name.getNumber())) {
                holder.bookmark.setVisibility(View.GONE);
                holder.bookmarkOn.setVisibility(View.VISIBLE);
            } else {
                holder.bookmark.setVisibility(View.VISIBLE);
                holder.bookmarkOn.setVisibility(View.GONE);
            }

            holder.overflow.setOnClickListener(view -> openDhikr(position, view));
        }

        // Card clicks are wired in every mode.
        holder.cardView.setOnClickListener(view -> onCardClick(position, view));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView's base version calls the two-argument onBindViewHolder, so the full bind
        // runs before any highlight is applied on top.
        super.onBindViewHolder(holder, position, payloads);

        // Only non-default modes look at payloads; an empty payload list leaves the full bind as
        // the result.
        if (mode == MODE_DEFAULT)
            return;

        // A "highlight" payload applies the dark style in place; unlike the full bind, it colours
        // the Arabic text white instead of colorTextLight.
        if (payloads.size() > 0 && payloads.get(0).equals("highlight")) {
            holder.layout.setBackgroundColor(Color.parseColor("#555555"));
            holder.name.setTextColor(Color.WHITE);
            holder.meaning.setTextColor(Color.WHITE);
            holder.arabic.setTextColor(Color.WHITE);
            holder.number.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight));

        }


    }

    private void addBookmark(NameItem name, int position, View view) {
        AppActions.logEvent(context, "add_bookmark", "main_list");
        EsmaulHusnaApp.getInstance().getPreferences().addBookmark(name.getNumber());

        if (bookmarkListener != null) {
            // The listener gets a zero-based index taken from the number text, for example "12"
            // becomes 11; text that is not a number makes parseInt throw.
            bookmarkListener.onBookmarkAdded(Integer.parseInt(name.getNumber()) - 1);
        }

        // Rebinding this row swaps which bookmark icon is visible, because the preference has
        // already been updated.
        notifyItemChanged(position);
    }

    private void removeBookmark(NameItem name, int position, MyViewHolder holder, View view) {

        // Outside the bookmarks screen a removal takes effect at once; on the bookmarks screen it
        // waits for the dialog.
        if (mode != MODE_BOOKMARKS) {
            AppActions.logEvent(context, "remove_bookmark", "main_list");
            EsmaulHusnaApp.getInstance().getPreferences().removeBookmark(name.getNumber());

            if (bookmarkListener != null) {
                bookmarkListener.onBookmarkRemoved(Integer.parseInt(name.getNumber()) - 1);
            }

            notifyItemChanged(position);
        } else {
            AppActions.logEvent(context, "remove_bookmark", "bookmarks_screen_list");
            // getAdapterPosition gives the row's current position, which can differ from the
            // captured bind-time position after earlier removals.
            showRemoveDialog(holder.getAdapterPosition(), name);
        }

    }


    /**
     * An out-of-range position makes List.remove throw before any notification is sent.
     */
    public void removeAt(int position) {
        names.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    private void openDhikr(int position, View view) {

        // DhikrActivity opens only when this preference reads true. Otherwise the click only
        // clears MainActivity.introActive.
        if (EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_7", true)) {
            AppActions.logEvent(context, "open_dhikr_screen", "main_list");
            Intent intent = new Intent(context, DhikrActivity.class);
            intent.putExtra("name", names.get(position).getName());
            // The next line casts context to Activity, so the adapter must be built with an
            // Activity context for this click.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.stay);
        } else {
            MainActivity.introActive = false;
        }
    }

    private void onCardClick(int position, View view) {
        // There is no null check, so itemListener must be supplied.
        itemListener.onNameClick(position);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }


    private void showRemoveDialog(final int position, final NameItem name) {

        // The dialog stays null if building throws; in that case nothing is shown.
        MaterialDialog dialog = null;

        try {
            // An IllegalArgumentException from the builder is printed and swallowed instead of
            // reaching the click handler.
            dialog = new MaterialDialog.Builder(context)
                    .title(name.getName())
                    .content(R.string.will_be_removed_from_bookmarks)
                    .typeface(AppConfig.boldFontFile, AppConfig.regularFontFile)
                    .cancelable(true)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.cancel)
                    .onPositive((dialog1, which) -> onRemoveConfirmed(name, position, dialog1, which))
                    .onNegative((dialog1, which) -> onRemoveCancelled(dialog1, which))
                    .build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // The window animation style must be set before show for it to apply to the
                // opening.
                dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Normal;
            }

            dialog.show();
        }
    }

    /**
     * Clears the stored bookmark and notifies both the listener, which gets the adapter position,
     * and the bus, which gets the zero-based number index; the row itself is not removed or
     * refreshed here.
     */
    private void onRemoveConfirmed(NameItem name, int position, MaterialDialog dialog, DialogAction which) {
        EsmaulHusnaApp.getInstance().getPreferences().removeBookmark(name.getNumber());
        if (bookmarkListener != null) {
            bookmarkListener.onBookmarkRemoved(position);
        }

        EsmaulHusnaApp.bus.post(new BookmarkEvent(Integer
                .parseInt(name.getNumber()) - 1));
    }

    private static void onRemoveCancelled(MaterialDialog dialog, DialogAction which) {
        // Cancel only closes the dialog, so the bookmark stays stored.
        dialog.dismiss();
    }

}
