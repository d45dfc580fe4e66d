/*
 * Builds the page that user HTML and CSS render in. buildDocument parses the userCode.html asset
 * with Jsoup, adds the CSS and a minimum body height to the head, then replaces the body with the
 * user's HTML. buildHtml serializes that document, or returns a fixed paragraph when the asset
 * can't be read.
 */
package com.ixranor.encode.content.code_executor.web;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixranor.encode.R;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class InjectedWebContentHelper {

    public static Document buildDocument(Context context, String html, String css) {
        Document doc = null;
        // Get the assets directory
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open("private_www/userCode.html");
            doc = Jsoup.parse(is, "UTF-8", "https://example.com");
            // With null CSS neither style block is added, so the min-height rule only comes along
            // with user CSS.
            if (css != null) {
                String style = String.format("<style>%s</style>", css);
                doc.head().append(style);
                // Give the body a minimum height matching the feedback console.
                int feedbackHeight = (int) context.getResources().getDimension(R.dimen.feedback_console_height);
                String bodyHeight = String.format("<style>%s</style>", "body{min-height: "+feedbackHeight+ "px;}");
                doc.head().append(bodyHeight);
            }
            // Set the html of the body to the provided html.
            doc.body().html(html);
        } catch (IOException e) {
            e.printStackTrace();
            // A null here is what makes buildHtml fall back to its message.
            doc = null;
        }
        return doc;
    }

    public static String buildHtml(Context context, String html, String css) {
        Document doc = buildDocument(context, html, css);
        if (doc != null) {
            return doc.toString();
        } else {
            return "<p>Invalid HTML or CSS</p>";
        }
    }

}
