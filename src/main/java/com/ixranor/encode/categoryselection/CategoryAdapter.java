/*
 * Builds and binds the scrolling list for one language tab: a heading card, then that language's
 * categories as full or compact rows, and at most one rate-app card. The constructor loads the
 * categories through TopekaDatabaseHelper and flattens them into `items` once. After that,
 * getItemViewType picks a numeric type from each item's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder sends each holder to the bind method for that type.
 * Bookmark state is read again from PreferencesHelper on every bind, so a changed bookmark appears
 * after the fragment calls notifyDataSetChanged.
 */
package com.ixranor.encode.categoryselection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixranor.encode.R;
import com.ixranor.encode.categoryselection.cards.CourseCard;
import com.ixranor.encode.categoryselection.cards.CourseCardViewHolder;
import com.ixranor.encode.categoryselection.cards.IncentiveCard;
import com.ixranor.encode.categoryselection.cards.IncentiveCardEvent;
import com.ixranor.encode.categoryselection.cards.IncentiveCardViewHolder;
import com.ixranor.encode.data.model.AdapterItem;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Heterogeneous list backing every position: index 0 is always the CourseCard, followed by
     * categories in database order, with an optional IncentiveCard inserted among them; position
     * casts in the getters depend on this layout.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private CategoryClickEvent clickEvent;
    private IncentiveCardEvent incentiveEvent;
    /**
     * Makes sure only one incentive card is inserted while the items are built; it is never reset,
     * because buildItems runs only once per adapter.
     */
    private boolean incentiveAdded = false;
    private String languageFilter;

    CategoryAdapter(Context context, CategoryClickEvent clickEvent, IncentiveCardEvent incentiveEvent, boolean isFreshLaunch, String languageFilter) {
        this.context = context;
        this.clickEvent = clickEvent;
        this.incentiveEvent = incentiveEvent;
        this.languageFilter = languageFilter;
        // Items are built only here, so a fresh adapter is the only way to reload categories;
        // after this the list changes only through removeItem.
        buildItems(TopekaDatabaseHelper.getCategories(context, languageFilter, isFreshLaunch));
    }

    private void bindCategory(int position, CategoryViewHolder holder) {
        Category category = getCategory(position);

        // The display name serves as the category id: it is compared with the stored bookmark, and
        // it also feeds getItemId and indexOfCategory.
        String categoryId = category.getDisplayName();
        int difficulty = category.getDifficulty();
        int cardCount = category.getCardCount();
        String title = category.getTitle();
        String description = category.getDescription();
        String language = category.getLanguage();

        // The bookmark is read from preferences on every bind, so recycled holders must always be
        // explicitly shown or hidden here, never left in their previous state.
        if (isCurrentCategory(categoryId)) {
            holder.showBookmark();
        } else {
            holder.hideBookmark();
        }

        holder.titleView.setText(title);
        String cardCountFormat = context.getString(R.string.format_card_count);
        holder.cardCountView.setText(String.format(cardCountFormat, cardCount));

        // Only difficulties 0, 1 and 2 have a label and an icon; any other value leaves the
        // difficulty view as the holder last had it.
        switch (difficulty) {
            case 0:
                holder.setDifficultyText(R.string.level_0);
                holder.setDifficultyIcon(R.drawable.ic_signal_cellular_1_bar);
                break;

            case 1:
                holder.setDifficultyText(R.string.level_1);
                holder.setDifficultyIcon(R.drawable.ic_signal_cellular_2_bar);
                break;

            case 2:
                holder.setDifficultyText(R.string.level_2);
                holder.setDifficultyIcon(R.drawable.ic_signal_cellular_4_bar);
                break;
        }

        // Maps the category's language code to its tab label; codes other than "py", "js" and
        // "web" leave the indicator text unchanged.
        switch (language) {
            case "py":
                holder.typeIndicatorView.setText(R.string.tab_python);
                break;
            case "js":
                holder.typeIndicatorView.setText(R.string.tab_javascript);
                break;
            case "web":
                holder.typeIndicatorView.setText(R.string.tab_web);
                break;
        }
        holder.descriptionView.setText(description);
    }

    private void bindMiniTopic(int position, MiniTopicViewHolder holder) {
        Category category = getCategory(position);
        String categoryId = category.getDisplayName();
        String title = category.getTitle();

        if (isCurrentCategory(categoryId)) {
            holder.showBookmark();
        } else {
            holder.hideBookmark();
        }
        holder.titleView.setText(title);
    }

    private void bindCourseCard(int position, CourseCardViewHolder holder) {
        CourseCard card = getCourseCard(position);
        String headingText = card.getTitle();
        Drawable illustration = card.getIllustration();
        holder.heading.setText(headingText);
        holder.illustration.setImageDrawable(illustration);
    }

    private void bindIncentiveCard(int position, IncentiveCardViewHolder holder) {
        IncentiveCard card = getIncentiveCard(position);
        String headingText = card.getHeading();
        String subheadingText = card.getSubheading();
        String buttonText = card.getButtonText();

        holder.heading.setText(headingText);
        holder.subheading.setText(subheadingText);
        holder.button.setText(buttonText);
    }

    private void buildItems(List<Category> categories) {
        String bookmarkedCategory = PreferencesHelper.getBookmarkedCategory(context, languageFilter);
        // Display name of the category added just before the current one; it is used to place the
        // incentive card directly after the bookmarked category.
        String previousId = "";

        // Number of completed categories
        int completedCount = PreferencesHelper.getCategoriesCompleted(context);

        CourseCard courseCard;
        // The heading card depends on the tab's language filter; a filter other than the three
        // known codes fails adapter construction with an IllegalArgumentException.
        switch (languageFilter) {
            case "py":
                courseCard = new CourseCard(context.getString(R.string.course_card_python_heading), ContextCompat.getDrawable(context, R.drawable.header_python));
                break;
            case "js":
                courseCard = new CourseCard(context.getString(R.string.course_card_js_heading), ContextCompat.getDrawable(context, R.drawable.header_javascript));
                break;
            case "web":
                courseCard = new CourseCard(context.getString(R.string.course_card_web_heading), ContextCompat.getDrawable(context, R.drawable.header_web));
                break;
            default:
                throw new IllegalArgumentException("Add a subheading for this language");
        }

        items.add(courseCard);

        for (Category category : categories) {

            // Incentive card rendering
            if (!incentiveAdded) {
                // The check runs before the current category is added, so the card goes directly
                // after the bookmarked one. Example: categories A, B, C with bookmark B and 3
                // completed gives [course, A, B, incentive, C]. If the bookmark is the last
                // category, or fewer than 3 categories are completed, no card is added.
                if (previousId.equals(bookmarkedCategory) && completedCount >= 3) {
                    boolean isRateDone = PreferencesHelper.isRateAppDone(context);
                    boolean isRateDismissed = PreferencesHelper.isRateAppDismissed(context);

                    // Once the user has rated or dismissed the prompt, the card never appears
                    // again, because the fragment's incentive listener stores these flags.
                    if (!isRateDismissed
                            && !isRateDone) {
                        if (!incentiveAdded) {
                            // Add rate app card
                            incentiveAdded = true;

                            IncentiveCard card = new IncentiveCard(
                                    context.getString(R.string.incentive_rate_heading),
                                    context.getString(R.string.incentive_rate_subheading),
                                    context.getString(R.string.incentive_rate_button_text)
                            );
                            items.add(card);

                        }
                    }
                }
            }

            // Updated only after the incentive check, so during that check previousId still refers
            // to the preceding category.
            previousId = category.getDisplayName();
            items.add(category);
        }
    }

    private boolean isCurrentCategory(String categoryId) {
        String bookmarkedCategory = PreferencesHelper.getBookmarkedCategory(context, languageFilter);
        // With no bookmark saved, no row shows the bookmark icon.
        return bookmarkedCategory != null ? bookmarkedCategory.equals(categoryId) : false;
    }

    private IncentiveCard getIncentiveCard(int position) {
        // TODO check for runtime errors using this cast
        return (IncentiveCard) items.get(position);
    }

    private CourseCard getCourseCard(int position) {
        return (CourseCard) items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Scroll to selected category on bookmark action click.
     *
     * Loop through items looking for a Category with an id
     * matching the selected category id.
     *
     * @param id to search list items for
     * @return index of category with id
     */
    int indexOfCategory(String id) {
        // Only Category items are compared, so the heading and incentive cards can never match.
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);

            if (item instanceof Category) {
                if (id.equals(((Category) item).getDisplayName())) {
                    return i;
                }
            }

        }
        // An id that is not found gives position 0, the heading card, so scrolling goes to the top
        // of the list.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the hash of the display name, so two items with equal display names,
        // or colliding hashes, get the same id.
        return items.get(position).getDisplayName().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type numbers must match getItemViewType and onCreateViewHolder: 0 full category, 1
        // mini topic, 2 incentive card, 3 course card.
        switch (holder.getItemViewType()) {
            case 0:
                bindCategory(position, (CategoryViewHolder) holder);
                break;
            case 1:
                bindMiniTopic(position, (MiniTopicViewHolder) holder);
                break;
            case 2:
                bindIncentiveCard(position, (IncentiveCardViewHolder) holder);
                break;
            case 3:
                bindCourseCard(position, (CourseCardViewHolder) holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItem item = items.get(position);

        if (item instanceof Category) {
            // Categories that are not full render as compact mini-topic rows with only a title and
            // a bookmark.
            if (((Category) item).isFullCategory()) return 0;
            else return 1;
        } else if (item instanceof CourseCard) {
            return 3;
        } else if (item instanceof IncentiveCard) {
            return 2;
        } else return RecyclerView.INVALID_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A view type outside 0–3 leaves this null, so only the types produced by getItemViewType
        // may reach here.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_category, parent, false);
                holder = new CategoryViewHolder(view, clickEvent);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_category_mini_topic, parent, false);
                holder = new MiniTopicViewHolder(view, clickEvent);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_incentive_card, parent, false);
                holder = new IncentiveCardViewHolder(view, incentiveEvent);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_course_card, parent, false);
                holder = new CourseCardViewHolder(view);
                break;
        }

        return holder;
    }

    Category getCategory(int position) {
        // TODO check for runtime errors using this cast
        return (Category) items.get(position);
    }

    /**
     * Every later item moves up one position, so the range change makes those holders rebind.
     * Example: with 6 items, removing position 2 leaves 5, and positions 2–4 (a count of 3) are
     * marked as changed.
     */
    void removeItem(int position) {
        items.remove(position);
        // User feedback (visual)
        notifyItemRemoved(position);
        // Tell RV rest of items changed
        notifyItemRangeChanged(position, items.size() - position);
    }
}
