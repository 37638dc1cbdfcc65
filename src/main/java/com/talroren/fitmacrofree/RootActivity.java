/*
 * Base activity that gives subclasses shared setup helpers: loading the Open Sans fonts, styling a
 * toolbar title, reading EditText text, and checking that the analytics tracker XML has a real
 * tracking id. Subclasses must call initTypeFace before using the typeface getters, which return
 * null until then.
 */
package com.talroren.fitmacrofree;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

public class RootActivity extends AppCompatActivity{
    //Fonts
    private Typeface openSansLight;
    private Typeface openSansSemiBold;
    private Typeface openSansBold;
    private Typeface openSansExtraBold;
    private Typeface openSansRegular;

    /**
     * Finds the Toolbar by id and makes it the support action bar. When an action bar results, it
     * shows the up arrow and draws the whole title in Open Sans Regular; otherwise it does nothing
     * more.
     */
    public void initToolbar(String Title, int id, Activity activity){
        Toolbar toolbar = (Toolbar)findViewById(id);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Spannable text = new SpannableString(Title);
            text.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(text);

        }
    }

    public void initTypeFace(){
        openSansLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        openSansBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
        openSansSemiBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        openSansExtraBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-ExtraBold.ttf");
        openSansRegular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
    }

    public String getStringEditText(EditText editText){
        return editText.getText().toString();
    }

    public void close(){
        finish();
    }

    public Typeface getTypefaceLight() {
        return openSansLight;
    }

    public Typeface getTypefaceBold() {
        return openSansBold;
    }

    public Typeface getTypefaceRegular() {
        return openSansRegular;
    }

    public Typeface getTypefaceSemiBold() {
        return openSansSemiBold;
    }

    public Typeface getTypefaceExtraBold() {
        return openSansExtraBold;
    }

    /**
     * Returns false when the ga_trackingId string in R.xml.global_tracker still contains
     * REPLACE_ME or the XML cannot be read, and true otherwise.
     */
    public boolean checkConfiguration() {
        boolean foundPlaceholder = false;
        XmlResourceParser xml = getResources().getXml(R.xml.global_tracker);
        try {
            while (xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlResourceParser.START_TAG) {
                    String name = xml.getName();
                    String idAttr = xml.getAttributeValue(null, "name");
                    // Reassigned at every start tag, so only text that directly follows the
                    // ga_trackingId tag, before any other start tag, is tested.
                    foundPlaceholder = "string".equals(name) && "ga_trackingId".equals(idAttr);

                }
                if (xml.getEventType() == XmlResourceParser.TEXT && foundPlaceholder && xml.getText().contains("REPLACE_ME")) {
                    return false;
                }
                xml.next();
            }
        } catch (Exception e) {
            return false;
        } finally {
            // The finally block runs on every exit path, including the early returns, so the
            // parser is closed each time.
            xml.close();
        }
        return true;
    }


}
