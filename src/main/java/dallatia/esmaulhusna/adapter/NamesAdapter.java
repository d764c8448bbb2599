/*
 * Shows NameItem entries as cards in one of two modes fixed at construction. In name mode each
 * card has an overflow icon that opens DhikrActivity. In listen mode each card shows the item's
 * meaning, and rows up to highlightedPosition are coloured dark. onCreateViewHolder and
 * onBindViewHolder forward to buildViewHolder and bindHolder. The payload form of onBindViewHolder
 * first runs a full bind, then repaints the row in highlight colours outside name mode when the
 * first payload equals "highlight". Card taps go to the NameClickListener with the position the
 * holder was bound at.
 */
package dallatia.esmaulhusna.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esmaulhusna.asmaulhusna.R;

import java.util.List;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import dallatia.esmaulhusna.MainActivity;
import dallatia.esmaulhusna.activity.DhikrActivity;
import model.NameItem;
import dallatia.esmaulhusna.helper.NameClickListener;

/**
 * Adapter for a list of NameItem rows. The layout and styling come from the viewType given
 * to the constructor, not from the per-position view type that RecyclerView passes in.
 */
public class NamesAdapter extends RecyclerView.Adapter<NamesAdapter.MyViewHolder> {

    /**
     * Mode values compared against the constructor's viewType; they only need to differ from each
     * other.
     */
    public static int VIEW_TYPE_NAME = 101;
    public static int VIEW_TYPE_LISTEN = 102;
    private Context context;
    private NameClickListener clickListener;
    private List<NameItem> names;
    private int viewType;
    /**
     * Rows at or below this position take the dark branch in listen mode. At -1 every row is
     * light, since every position is greater.
     */
    private int highlightedPosition = -1;


    public NamesAdapter(Context context, List<NameItem> names, NameClickListener clickListener, int viewType) {
        this.context = context;
        this.names = names;
        this.clickListener = clickListener;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public NamesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final NamesAdapter.MyViewHolder holder, final int position) {

        bindHolder(holder, position);

    }

    /**
     * Fills a holder from names.get(position) and sets its click listeners. A position outside the
     * list throws from List.get. Both listeners capture this position, so they report it even if
     * the row later moves.
     */
    public void bindHolder(final MyViewHolder holder, final int position) {
        final NameItem item = names.get(position);
        holder.name.setText(item.getName());
        // Selecting a TextView is what lets it run a marquee when its layout uses marquee
        // ellipsizing.
        holder.name.setSelected(true);
        if (viewType == VIEW_TYPE_LISTEN) {
            // meaningText is only looked up in listen mode, so it is only touched under this
            // check.
            holder.meaningText.setText(names.get(position).getMeaning());
        }
        holder.arabic.setText(item.getArabic());
        holder.arabic.setSelected(true);
        holder.number.setText(item.getNumber());
        if (viewType == VIEW_TYPE_LISTEN) {
            // Example: with highlightedPosition 3, rows 0 to 3 get the dark colours below and row
            // 4 onward the light ones.
            if (position > highlightedPosition) {

                holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.colorTextTitle_light));
                holder.meaningText.setTextColor(ContextCompat.getColor(context, R.color.colorTextTitle_light));
                holder.arabic.setTextColor(ContextCompat.getColor(context, R.color.colorTextContent_light));
                holder.number.setTextColor(ContextCompat.getColor(context, R.color.colorTextSubtitle_light));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor("#555555"));
                holder.name.setTextColor(Color.parseColor("#ffffff"));
                holder.meaningText.setTextColor(Color.parseColor("#ffffff"));
                holder.arabic.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight));
                holder.number.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight));
            }
        }
        if (viewType == VIEW_TYPE_LISTEN) {
            // INVISIBLE hides the icon but keeps its space in the card, unlike GONE.
            holder.overflow.setVisibility(View.INVISIBLE);
        } else {
            holder.overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The preference defaults to true when unset, so DhikrActivity opens unless
                    // the flag was stored as false. In that case only MainActivity.introActive is
                    // cleared.
                    if (EsmaulHusnaApp.getInstance().getPreferences().getBoolean("intro_shown_v_7", true)) {
                        Intent intent = new Intent(context, DhikrActivity.class);
                        // The name is read from the list when the click happens, using the
                        // captured position.
                        intent.putExtra("name", names.get(position).getName());
                        // The cast of context to Activity below means this adapter must be built
                        // with an Activity when not in listen mode.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.fade_in,
                                R.anim.stay);
                    } else {
                        MainActivity.introActive = false;
                    }

                }
            });
        }
        // Reports the bound position, not the holder's current adapter position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onNameClick(position);
            }
        });

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        // The superclass call runs the two-argument bind, so the row is fully rebound before any
        // highlight is applied.
        super.onBindViewHolder(holder, position, payloads);

        if (viewType == VIEW_TYPE_NAME) {
            return;
        }

        /*
         * apply the highlight colours when the "highlight" payload is sent
         */

        if (payloads.size() > 0 && payloads.get(0).equals("highlight")) {

            // Unlike the dark branch of bindHolder, the Arabic text turns white here instead of
            // colorTextLight.
            holder.layout.setBackgroundColor(Color.parseColor("#555555"));
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.meaningText.setTextColor(Color.parseColor("#ffffff"));
            holder.arabic.setTextColor(Color.parseColor("#ffffff"));
            holder.number.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight));
        }
    }

    /**
     * The viewType argument is ignored: this.viewType picks name_card or listen_name_card. Passing
     * false inflates the view without attaching it, so RecyclerView can add it itself.
     */
    public MyViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(this.viewType == VIEW_TYPE_NAME ?
                        R.layout.name_card : R.layout.listen_name_card, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * An inner class, so its constructor can read the adapter's viewType.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view)
        public CardView cardView;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.arabic)
        TextView arabic;
        /**
         * Not annotated, because only listen_name_card is searched for it. It stays null in name
         * mode.
         */
        public TextView meaningText;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.overflow)
        public ImageView overflow;
        @BindView(R.id.layout)
        RelativeLayout layout;

        public MyViewHolder(View view) {
            super(view);
            // Both card layouts must hold every annotated id, because binding fails on a missing
            // required view.
            ButterKnife.bind(this, view);
            if (viewType == VIEW_TYPE_LISTEN) {
                meaningText = view.findViewById(R.id.meaning);
            }
        }
    }


}
