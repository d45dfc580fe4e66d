/*
 * Shows category cards in a RecyclerView. Each card has a header and one row per session. When the
 * data has subcategories, a switch row sits at position 1 and saves to preferences whether extra
 * categories are shown. Card holders are inflated with a header plus as many session rows as the
 * largest category has; binding shows the rows a category needs and hides the rest. The pro flag
 * drives the locked and upgrade styling, row clicks go to the click handler, and the
 * updatingExtras flag lets binding set the switch without its listener triggering another refresh.
 */
package com.ixranor.encode.sessionindex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.encode.R;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.model.session.SessionCategoryItem;
import com.ixranor.encode.sessionindex.model.SessionIndexCategory;
import com.ixranor.encode.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

class SessionIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final CategoryIndexAdapterOnClickHandler clickHandler;

    private final Context context;

    /**
     * Holds all categories, extras included; visibleCategories filters them against the preference
     * on each call.
     */
    private List<SessionIndexCategory> categories;

    /**
     * Whether the user has pro. When false, paid categories get disabled colours, the upgrade
     * prompt and lock icons.
     */
    private boolean pro;

    /**
     * Adds the switch row at position 1; setData sets it.
     */
    private boolean hasExtras;

    /**
     * True only while onBind sets the switch, so its listener saves the value but does not request
     * another refresh.
     */
    private boolean updatingExtras;

    SessionIndexAdapter(final boolean pro, final List<SessionIndexCategory> categories, final CategoryIndexAdapterOnClickHandler clickHandler, final Context context) {
        this.pro = pro;
        this.categories = categories;
        this.clickHandler = clickHandler;
        this.context = context;
    }

    private void bindCategoryHeader(final Context context, final View view, final Category category) {
        final View purchaseButtonView = view.findViewById(android.R.id.button1);
        final TextView upgradeTextView = view.findViewById(R.id.upgradeText);
        final TextView categoryCostView = view.findViewById(R.id.categoryCost);
        final RelativeLayout headerLayout = view.findViewById(R.id.indexCardHeaderLayout);
        final ImageView headerImageView = view.findViewById(R.id.categoryBackground);
        final TextView title = view.findViewById(R.id.categoryTitle);

        // Lets the activity's header click handler find the category from the button's tag.
        purchaseButtonView.setTag(category);

        // Paid categories show the purchase prompt and purchase button text to users without pro;
        // everyone else gets an open button.
        final boolean showUpgradePrompt = !this.pro && !category.isFree();
        if (showUpgradePrompt) {
            upgradeTextView.setVisibility(View.VISIBLE);
            upgradeTextView.setText(R.string.category_topic_purchase_text);
            // The button1 view must be a TextView or a subclass of it for these casts to work.
            final TextView purchaseButton = (TextView) purchaseButtonView;
            purchaseButton.setText(R.string.category_purchase_button);
        } else {
            upgradeTextView.setVisibility(View.GONE);
            ((TextView) purchaseButtonView).setText(R.string.category_open_button);
        }

        final TextView description = view.findViewById(R.id.categoryDescription);
        // Only paid categories show a description.
        if (!category.isFree()) {
            description.setText(category.getDescription());
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        // Header styling has three cases. Free categories use the core colour and a fixed parent
        // title, paid mini topics use a fixed mini-topic title, and other paid categories use
        // their own title. Without pro, paid headers use a disabled colour and image.
        final int headerImageResourceId;
        if (category.isFree()) {
            categoryCostView.setText(R.string.category_cost_free);

            headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.session_index_category_core));
            headerImageResourceId = R.drawable.category_header_free;
            title.setText(R.string.category_parent_title);
        } else {
            if (category.isMiniTopic()) {
                categoryCostView.setText(R.string.category_cost_pro);

                title.setText(R.string.category_mini_topic_title);

                if (this.pro) {
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.session_index_mini_topic_background));
                    headerImageResourceId = R.drawable.category_header_mini_topic;
                } else {
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.session_index_disabled));
                    headerImageResourceId = R.drawable.category_header_mini_topic_disabled;
                }

            } else {
                categoryCostView.setText(R.string.category_cost_pro);

                title.setText(category.getTitle());

                if (this.pro) {
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.session_index_extra_background));
                    headerImageResourceId = R.drawable.category_header_pro;
                } else {
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.session_index_disabled));
                    headerImageResourceId = R.drawable.category_header_pro_disabled;
                }

            }
        }
        headerImageView.setImageResource(headerImageResourceId);
    }

    private void bindSessionItem(final Context context, final View itemView, final Object item, final Category category, final int position) {

        // Anything other than a SessionCategoryItem leaves the row untouched.
        if (item instanceof SessionCategoryItem) {

            final SessionCategoryItem sessionItem = (SessionCategoryItem) item;

            final TextView title = itemView.findViewById(R.id.session_title);
            final ImageView done = itemView.findViewById(R.id.session_solved);
            final ImageView isLocked = (ImageView) itemView.findViewById(R.id.session_locked);
            final ImageView icon = itemView.findViewById(R.id.session_type_icon);
            final TextView number = itemView.findViewById(R.id.session_number);

            icon.setImageDrawable(ContextCompat.getDrawable(context, sessionItem.isChallenge() ? R.drawable.ic_challenge : R.drawable.ic_lesson));
            title.setText(sessionItem.getTitle());

            final String numberFormat = context.getString(R.string.format_session_number);
            // Numbers are shown from 1, so the row at position 0 reads as session 1 through the
            // format string.
            number.setText(String.format(numberFormat, position + 1));

            // Rows are locked when the category is paid and the user lacks pro.
            final boolean visible = category.isFree() || this.pro;
            if (!visible) {
                isLocked.setVisibility(View.VISIBLE);
            } else {
                isLocked.setVisibility(View.GONE);
            }

            final Drawable tick = ContextCompat.getDrawable(context, R.drawable.ic_done);
            if (sessionItem.isSolved()) {
                done.setVisibility(View.VISIBLE);
                done.setImageDrawable(tick);
            } else {
                // INVISIBLE, not GONE, keeps the tick's space in the layout.
                done.setVisibility(View.INVISIBLE);
            }

            // Clicks pass the zero-based session index within the category, which the activity
            // uses as the start position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onItemClick(category, position, v);
                }
            });
        }
    }

    private void onItemClick(final Category category, final int position, final View v) {
        this.clickHandler.onClick(category, position);
    }

    /**
     * Returns the largest session count across all categories, extras included, so a card holder
     * fits any category; empty data gives 0. For sizes 3, 7 and 5 it returns 7.
     */
    private int maxSessionCount() {
        int sessionCount = 0;
        for (SessionIndexCategory category : this.categories) {
            final int size = category.getItems().size();
            if (size > sessionCount) {
                sessionCount = size;
            }
        }
        return sessionCount;
    }

    private List<SessionIndexCategory> visibleCategories() {
        return PreferencesHelper.isShowExtras(context) ? this.allCategories() : this.nonExtraCategories();
    }

    /**
     * Builds a new list on each call and keeps the original order.
     */
    private List<SessionIndexCategory> nonExtraCategories() {
        final List<SessionIndexCategory> nonExtraCategories = new ArrayList<>();
        for (SessionIndexCategory category : this.categories) {
            if (!category.getCategory().isExtra()) {
                nonExtraCategories.add(category);
            }
        }
        return nonExtraCategories;
    }

    private List<SessionIndexCategory> allCategories() {
        return this.categories;
    }

    @Override
    public int getItemCount() {
        // With the switch row, 4 visible categories give 5 items.
        return this.hasExtras ?
                visibleCategories().size() + 1 :
                visibleCategories().size();
    }

    @Override
    public long getItemId(final int position) {
        // Ids are the positions themselves; positions below 0 or above getItemCount() give NO_ID.
        final boolean isValid = position <= getItemCount() && position >= 0;
        return isValid ? position : RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(final int position) {
        // Type 2 is the switch row, which appears only at position 1 when there are subcategories;
        // every other position is a card of type 0.
        return this.hasExtras ?
                position == 1 ? 2 : 0 :
                0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CardViewHolder) {
            final View cardView = ((CardViewHolder) viewHolder).getCardView();
            final ViewGroup mainCardView = cardView.findViewById(R.id.session_index_card_container_contents);
            // Child 0 of the container is the header and the children from 1 on are session rows,
            // matching the order in which onCreateViewHolder inflates them.
            final int header = 0;
            final int offset = 1;
            // With hasExtras, skips the switch row at position 1: position 0 maps to category 0, 2
            // to 1, and 3 to 2. The index is into the visible categories that getItemCount counts.
            final int pos = this.hasExtras && position > offset ?
                    position - offset :
                    position;
            final SessionIndexCategory category = visibleCategories().get(pos);
            final View headerView = mainCardView.getChildAt(header);
            headerView.setTag(android.R.attr.tag);
            bindCategoryHeader(this.context, cardView, category.getCategory());
            // Holders are reused between categories, so each row is made visible again or hidden
            // on every bind. With 7 rows and 3 sessions, children 1 to 3 show sessions 0 to 2 and
            // children 4 to 7 are hidden. A holder keeps the row count it had when it was created.
            for (int i = 1; i < mainCardView.getChildCount(); i++) {
                final View child = mainCardView.getChildAt(i);
                final int categoryPosition = i - 1;
                final int sessionItemsCount = category.getItems().size();
                final boolean itemsContainPosition = categoryPosition < sessionItemsCount;
                if (child != null && itemsContainPosition) {

                    child.setVisibility(View.VISIBLE);

                    final SessionCategoryItem item = category.getItems().get(categoryPosition);

                    child.setTag(item);
                    bindSessionItem(this.context, child, item, category.getCategory(), categoryPosition);
                } else {
                    if (child != null) {
                        child.setVisibility(View.GONE);
                    }
                }
            }
        } else if (viewHolder instanceof InlinePromotionViewHolder) {
            ((InlinePromotionViewHolder) viewHolder).title.setText(R.string.lessons);
        } else if (viewHolder instanceof ExtrasHeaderViewHolder) {
            final ExtrasHeaderViewHolder extrasHeaderViewHolder = (ExtrasHeaderViewHolder) viewHolder;
            // The flag is raised around setChecked, so a changed state only saves the preference
            // and does not also refresh the list during binding.
            final boolean showExtras = PreferencesHelper.isShowExtras(context);
            this.updatingExtras = true;
            extrasHeaderViewHolder.toggle.setChecked(showExtras);
            this.updatingExtras = false;
        }
    }

    void setData(final List<SessionIndexCategory> data, final boolean hasSubcategories) {
        this.categories = data;
        this.hasExtras = hasSubcategories;
        // Item count, view types and row counts may all change, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    void setPro(final boolean pro) {
        this.pro = pro;
        // Every visible card depends on pro for its styling, so all cards are rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The switch row has its own layout and no card.
        if (viewType == 2) {
            return new ExtrasHeaderViewHolder(inflater.inflate(R.layout.session_index_extras_header, parent, false));
        }

        final ViewGroup wrapperGroup = (ViewGroup) inflater.inflate(R.layout.session_index_card_container, parent, false);

        final ViewGroup container = wrapperGroup.findViewById(R.id.session_index_card_container_contents);

        final int headerResId;
        // Only card type 0 gets a header, inflated first so that it is child 0.
        headerResId = viewType == 0 ?
                R.layout.session_index_card_header :
                -1;
        if (headerResId > -1) {
            inflater.inflate(headerResId, container, true);
        }

        final int resId;
        final int count;
        switch (viewType) {
            case 0:
                resId = R.layout.item_session_index_session;
                // Inflates enough session rows for the largest category at the time the holder is
                // created.
                count = maxSessionCount();
                break;
            case 1:
                resId = R.layout.item_session_index_header;
                count = 1;
                break;
            default:
                resId = -1;
                count = 1;
                break;
        }

        if (resId > -1) {
            for (int i = 0; i < count; i++) {
                inflater.inflate(resId, container, true);
            }
        }

        return new CardViewHolder(wrapperGroup);
    }

    private class InlinePromotionViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        protected InlinePromotionViewHolder() {
            super(null);
        }
    }

    class ExtrasHeaderViewHolder extends RecyclerView.ViewHolder {

        final SwitchCompat toggle;

        ExtrasHeaderViewHolder(final View view) {
            super(view);
            toggle = view.findViewById(R.id.toggleExtrasSwitch);
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    onExtrasToggled(buttonView, isChecked);
                }
            });
        }

        private void onExtrasToggled(final CompoundButton buttonView, final boolean isChecked) {
            // The preference is saved on every change, whether it comes from the user or from
            // binding.
            PreferencesHelper.setShowExtras(SessionIndexAdapter.this.context, isChecked);
            // Only a change made by the user refreshes the list, which then adds or removes the
            // extra categories.
            if (!SessionIndexAdapter.this.updatingExtras) {
                SessionIndexAdapter.this.notifyDataSetChanged();
            }
        }
    }

    private class CardViewHolder extends RecyclerView.ViewHolder {

        final View cardView;

        CardViewHolder(final View view) {
            super(view);
            this.cardView = view;
        }

        public View getCardView() {
            return this.cardView;
        }
    }

    interface CategoryIndexAdapterOnClickHandler {

        /**
         * category is the card's category, and position is the zero-based session index within it.
         */
        void onClick(Category category, int position);
    }
}
