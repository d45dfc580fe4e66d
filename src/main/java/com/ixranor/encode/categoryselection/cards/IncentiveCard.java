/*
 * Holds the three texts of one incentive card for the category adapter; they are set once by the
 * constructor and only read afterwards.
 */
package com.ixranor.encode.categoryselection.cards;

import com.ixranor.encode.data.model.AdapterItem;

/**
 * Adapter item for an incentive card (such as the rate-app prompt): a heading, a subheading and
 * the text of its action button. The heading doubles as its display name.
 */
public class IncentiveCard implements AdapterItem {

    private String heading;

    private String subheading;

    private String buttonText;

    public IncentiveCard(String heading, String subheading, String buttonText) {
        this.heading = heading;
        this.subheading = subheading;
        this.buttonText = buttonText;
    }

    public String getHeading() {
        return heading;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Two cards with the same heading therefore report the same display name.
     */
    @Override
    public String getDisplayName() {
        return heading;
    }

}
