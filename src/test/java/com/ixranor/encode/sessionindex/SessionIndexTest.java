/*
 * Covers the session index on the shipped JavaScript course. It checks the path from the course
 * tabs, the header looks of free, paid and mini-topic cards with and without pro, the extras
 * switch and its saved choice, and the position a header opens at. Helpers open the index on a
 * category, mark sessions solved in the database, and read cards, visible rows, texts and drawable
 * resources from the list. The tall screen qualifier gives room to lay out every card, and card()
 * needs that because findViewHolderForAdapterPosition only finds laid-out positions.
 */
package com.ixranor.encode.sessionindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;
import com.ixranor.encode.billing.ProActivity;
import com.ixranor.encode.categoryselection.CategorySelectionActivity;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionCategoryItem;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.sessionindex.model.SessionIndexCategory;
import com.ixranor.encode.util.PreferencesHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The session index, started from the course tabs, on the shipped JavaScript course: "numbers" is
 * free with the paid subcategory "js-loops", "js-arrays" is paid with no subcategory.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SessionIndexTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The database helper is a static instance that outlives each test's application: start every
     * test with no session solved.
     */
    @Before
    public void freshProgress() {
        TopekaDatabaseHelper.resetDatabase(context);
    }

    @Test
    public void courseTabOpensIndexWithSessionsProGateAndProgress() {
        CategorySelectionActivity tabs = Robolectric.buildActivity(CategorySelectionActivity.class).setup().get();
        // Idling lets the JavaScript tab fill its list before the card is searched for.
        tabs.findViewById(R.id.javascript_tab_action).performClick();
        ShadowLooper.idleMainLooper();
        View card = findText(tabs.getWindow().getDecorView(), "Numbers and Text");
        // findText returns the title TextView. The loop climbs to the RecyclerView's direct child,
        // the item view that handles the click.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // The index is started from the Intent the tabs actually fired, so its extras come from
        // the real click path.
        ActivityController<SessionIndexActivity> controller = Robolectric.buildActivity(
                SessionIndexActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
        SessionIndexActivity index = controller.get();
        ShadowLooper.idleMainLooper();

        assertEquals("Numbers and Text", index.getSupportActionBar().getTitle());
        RecyclerView list = index.findViewById(R.id.index);
        // The three items are the free card, the extras switch at position 1 and the paid
        // subcategory at position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View free = card(list, 0);
        View paid = card(list, 2);
        assertEquals("Free", text(free, R.id.categoryCost));
        assertEquals("Pro", text(paid, R.id.categoryCost));
        List<View> rows = rows(free);
        assertEquals(4, rows.size());
        assertEquals("1", text(rows.get(0), R.id.session_number));
        assertEquals("Printing with log", text(rows.get(0), R.id.session_title));
        // resId compares the resource each drawable was created from, not the drawable objects.
        assertEquals(R.drawable.ic_lesson, resId(rows.get(0), R.id.session_type_icon));
        assertEquals(R.drawable.ic_challenge, resId(rows.get(3), R.id.session_type_icon));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.session_locked).getVisibility());
        // Without pro, the first row of the paid card shows the lock, while free rows hide it.
        assertEquals(View.VISIBLE, rows(paid).get(0).findViewById(R.id.session_locked).getVisibility());

        // Row 1 maps to session position 1, as the start extra confirms.
        rows.get(1).performClick();
        Intent content = shadowOf(index).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("numbers", content.<Category>getParcelableExtra("Category").getId());
        assertEquals(1, content.getIntExtra("startingPositionExtra", -1));

        // On a paid card without pro, the header button opens ProActivity instead of content.
        paid.findViewById(android.R.id.button1).performClick();
        assertEquals(ProActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        solve("numbers", 1);
        // solve writes only to the database. Pausing and resuming brings the new progress into the
        // visible rows.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        rows = rows(card(list, 0));
        // An unsolved row hides its marker as INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.session_solved).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.session_solved).getVisibility());
    }

    @Test
    public void headerAndLockFollowFreePaidMiniTopicAndPro() {
        SessionIndexActivity index = open("numbers").get();
        // The two flags after the title separate the kinds, as the headers below bear out:
        // true,false for free, false,true for paid, false,false for mini topic.
        Category free = new Category("F", true, false, 0, "free one", "f", "", "js", 1);
        Category paid = new Category("Loops", false, true, 0, "paid one", "p", "", "js", 1);
        Category mini = new Category("M", false, false, 0, "mini one", "m", "", "js", 1);
        List<SessionIndexCategory> data = Arrays.asList(item(free), item(paid), item(mini));
        SessionIndexAdapter adapter = new SessionIndexAdapter(false, data, null, index);
        adapter.setData(data, true);
        RecyclerView.ViewHolder[] holders = new RecyclerView.ViewHolder[3];
        View[] cards = new View[3];
        // The holders are created once and bound again for each pro state, so the check covers
        // rebinding and not just fresh inflation.
        for (int i = 0; i < 3; i++) {
            holders[i] = adapter.onCreateViewHolder(new FrameLayout(index), 0);
            cards[i] = holders[i].itemView;
        }
        for (boolean pro : new boolean[]{false, true}) {
            // The same cards are bound again when the pro state changes.
            adapter.setPro(pro);
            // Data index i maps to adapter position 0, 2 and 3, skipping the switch at 1.
            for (int i = 0; i < 3; i++) {
                // Position 1 is the extras switch.
                adapter.onBindViewHolder(holders[i], i == 0 ? 0 : i + 1);
            }
            // The free header is the same in both states: no description, no upgrade text, and
            // unlocked rows.
            assertHeader(cards[0], "Free", "Core lessons", R.color.session_index_category_core,
                    R.drawable.category_header_free, false, false, false);
            assertHeader(cards[1], "Pro", "Loops",
                    pro ? R.color.session_index_extra_background : R.color.session_index_disabled,
                    pro ? R.drawable.category_header_pro : R.drawable.category_header_pro_disabled,
                    true, !pro, !pro);
            // A mini topic shows "Mini topic" rather than its own title "M".
            assertHeader(cards[2], "Pro", "Mini topic",
                    pro ? R.color.session_index_mini_topic_background : R.color.session_index_disabled,
                    pro ? R.drawable.category_header_mini_topic : R.drawable.category_header_mini_topic_disabled,
                    true, !pro, !pro);
        }
    }

    @Test
    public void extrasSwitchHidesSubcategoriesAndRowsMapPastIt() {
        // An accepted order is recorded before opening, and with it a subcategory row opens its
        // content.
        PreferencesHelper.acceptOrder(context, "GPA.test");
        SessionIndexActivity index = open("numbers").get();
        RecyclerView list = index.findViewById(R.id.index);
        // Position 1 is the switch; position 2 is the subcategory, whose rows map to its sessions.
        assertEquals(2, list.getAdapter().getItemViewType(1));
        // Row 1 of the subcategory card starts js-loops at position 1, not numbers at a shifted
        // index.
        rows(card(list, 2)).get(1).performClick();
        Intent content = shadowOf(index).getNextStartedActivity();
        assertEquals("js-loops", content.<Category>getParcelableExtra("Category").getId());
        assertEquals(1, content.getIntExtra("startingPositionExtra", -1));

        SwitchCompat toggle = index.findViewById(R.id.toggleExtrasSwitch);
        // The switch starts checked, so extras are shown by default.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PreferencesHelper.isShowExtras(context));
        // With the switch off, only the free card and the switch row remain.
        assertEquals(2, list.getAdapter().getItemCount());

        // The saved choice holds when the index opens again.
        SessionIndexActivity again = open("numbers").get();
        RecyclerView againList = again.findViewById(R.id.index);
        assertEquals(2, againList.getAdapter().getItemCount());
        assertFalse(((SwitchCompat) again.findViewById(R.id.toggleExtrasSwitch)).isChecked());

        // Without subcategories there is no switch row.
        RecyclerView arrays = open("js-arrays").get().findViewById(R.id.index);
        // js-arrays has no subcategory, so its list is a single card of view type 0.
        assertEquals(1, arrays.getAdapter().getItemCount());
        assertEquals(0, arrays.getAdapter().getItemViewType(0));
    }

    @Test
    public void headerOpensAtFirstUnsolvedSession() {
        SessionIndexActivity index = open("numbers").get();
        View header = card(index.<RecyclerView>findViewById(R.id.index), 0)
                .findViewById(R.id.indexCardHeaderLayout);
        assertEquals(0, headerStart(index, header));
        solve("numbers", 0);
        solve("numbers", 1);
        // After sessions 0 and 1 are solved, the first unsolved one is 2.
        assertEquals(2, headerStart(index, header));
        solve("numbers", 2);
        solve("numbers", 3);
        // All solved: it opens at the first session.
        assertEquals(0, headerStart(index, header));
    }

    private int headerStart(SessionIndexActivity index, View header) {
        header.performClick();
        // A start extra of -1 would mean the extra was missing.
        return shadowOf(index).getNextStartedActivity().getIntExtra("startingPositionExtra", -1);
    }

    private void assertHeader(View card, String cost, String title, int colour, int image,
                              boolean description, boolean upgrade, boolean locked) {
        assertEquals(cost, text(card, R.id.categoryCost));
        assertEquals(title, text(card, R.id.categoryTitle));
        assertEquals(ContextCompat.getColor(context, colour),
                ((ColorDrawable) card.findViewById(R.id.indexCardHeaderLayout).getBackground()).getColor());
        assertEquals(image, resId(card, R.id.categoryBackground));
        assertEquals(description, card.findViewById(R.id.categoryDescription).getVisibility() == View.VISIBLE);
        assertEquals(upgrade, card.findViewById(R.id.upgradeText).getVisibility() == View.VISIBLE);
        // The header button's text follows the upgrade flag.
        assertEquals(upgrade ? "Upgrade" : "Start", text(card, android.R.id.button1));
        assertEquals(locked, rows(card).get(0).findViewById(R.id.session_locked).getVisibility() == View.VISIBLE);
    }

    private static SessionIndexCategory item(Category category) {
        // Each test category gets a single unsolved row, so rows(card).get(0) always exists.
        return new SessionIndexCategory(category,
                Collections.singletonList(new SessionCategoryItem("s", false, "code-explanation")));
    }

    private ActivityController<SessionIndexActivity> open(String categoryId) {
        Intent intent = SessionIndexActivity.createIntent(context, TopekaDatabaseHelper.getCategory(context, categoryId));
        ActivityController<SessionIndexActivity> controller = Robolectric.buildActivity(SessionIndexActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private void solve(String categoryId, int position) {
        // The session is read fresh from the database, changed and written back; the index only
        // sees it after it reloads.
        Session session = TopekaDatabaseHelper.getCategory(context, categoryId).getSessions(context).get(position);
        session.setCompleted(true);
        TopekaDatabaseHelper.updateSession(context, session);
    }

    private static View card(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible session rows of a card: the children after its header. */
    private static List<View> rows(View card) {
        ViewGroup contents = card.findViewById(R.id.session_index_card_container_contents);
        List<View> rows = new java.util.ArrayList<>();
        // Child 0 is the card's header and is skipped, as are any children not visible.
        for (int i = 1; i < contents.getChildCount(); i++) {
            if (contents.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(contents.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int resId(View parent, int id) {
        // getCreatedFromResId gives the resource id the image's drawable was loaded from.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches depth first in child order for the first TextView whose text equals text exactly,
     * and returns null when there is none.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
