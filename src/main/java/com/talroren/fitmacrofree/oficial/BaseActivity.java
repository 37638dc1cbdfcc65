/*
 * Gives screens shared setup helpers. Once init stores the application object, the init* methods
 * look up a view by id, apply one of the application's Open Sans typefaces or list settings, and
 * return the view typed. initTitle installs the layout's toolbar as the action bar with a back
 * arrow and a styled title, and onOptionsItemSelected closes the screen when that arrow is
 * pressed. checkConfiguration scans an XML resource to tell whether the tracking id is still a
 * placeholder.
 */
package com.talroren.fitmacrofree.oficial;

import android.app.SearchManager;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.TypefaceSpain;

import org.xmlpull.v1.XmlPullParser;

public class BaseActivity extends AppCompatActivity  {

    /**
     * Both stay null until init runs. The typeface helpers read app, so init must come before
     * them, and view lookups only work after the layout is set.
     */
    public Context context;
    public ApplicationFM app;

    public ActionBar actionBar;
    public Toolbar toolbar;


    /**
     * Each helper's cast assumes the id names a view of that class. A different type throws
     * ClassCastException, and an id missing from the layout gives null and then a
     * NullPointerException.
     */
    public Button initButtonPrimary(int id){
        Button component = (Button) findViewById(id);
        component.setTypeface(app.getOpenSansSemiBold());
        return component;
    }

    public TextView initTextViewLight(int id){
        TextView component = (TextView) findViewById(id);
        component.setTypeface(app.getOpenSansLight());
        return component;
    }

    public TextView initTextViewRegular(int id){
        TextView component = (TextView) findViewById(id);
        component.setTypeface(app.getOpenSansRegular());
        return component;
    }

    public TextView initTextViewBold(int id){
        TextView component = (TextView) findViewById(id);
        component.setTypeface(app.getOpenSansBold());
        return component;
    }

    public TextView initTextViewSemiBold(int id){
        TextView component = (TextView) findViewById(id);
        component.setTypeface(app.getOpenSansSemiBold());
        return component;
    }

    public EditText initEditTextLight(int id){
        EditText component = (EditText) findViewById(id);
        component.setTypeface(app.getOpenSansLight());
        return component;
    }

    public EditText initEditTextRegular(int id){
        EditText component = (EditText) findViewById(id);
        component.setTypeface(app.getOpenSansRegular());
        return component;
    }

    public EditText initEditTextBold(int id){
        EditText component = (EditText) findViewById(id);
        component.setTypeface(app.getOpenSansBold());
        return component;
    }

    public EditText initEditTextSemiBold(int id){
        EditText component = (EditText) findViewById(id);
        component.setTypeface(app.getOpenSansSemiBold());
        return component;
    }

    /**
     * This needs a Toolbar with id toolbar in the current layout. The span covers characters 0 to
     * length, so the whole title gets the font.
     */
    public void initTitle(String title){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpain(this,"OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);
        }
    }

    public RecyclerView initRecyclerView(int id){
        RecyclerView component = (RecyclerView) findViewById(id);
        // setHasFixedSize(true) tells RecyclerView that adapter changes never alter the view's own
        // size.
        component.setLayoutManager(new LinearLayoutManager(this));
        component.setHasFixedSize(true);
        return component;
    }

    public SearchView initSearchView(int id){
        SearchView component = (SearchView) findViewById(id);
        // search_src_text is the SearchView's internal query field, so styling it sets the font of
        // the typed text.
        TextView searchText = (TextView) component.findViewById(R.id.search_src_text);
        searchText.setTypeface(app.getOpenSansRegular());
        SearchManager searchManager = (SearchManager) getSystemService (Context.SEARCH_SERVICE);
        // If this activity declares no searchable configuration, the info passed here is null.
        component.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return component;
    }

    public void init(){
        app = (ApplicationFM) getApplication();
        context = this;
    }

    public String getStringEditText(EditText editText){
        return editText.getText().toString();
    }


    public void close(){
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * This returns false when the ga_trackingId string in global_tracker still contains REPLACE_ME
     * or when reading throws, and true otherwise. The flag is reset at each start tag, so only
     * text directly after that tag is checked.
     */
    public boolean checkConfiguration() {
        XmlResourceParser parser = this.getResources().getXml(R.xml.global_tracker);
        try {
            int eventType = parser.getEventType();
            boolean insideGaTrackingIdTag = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagType = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    insideGaTrackingIdTag = ("string".equals(tagType) && "ga_trackingId".equals(name));
                } else if (parser.getEventType() == XmlPullParser.TEXT) {
                    if (insideGaTrackingIdTag && parser.getText().contains("REPLACE_ME")) {
                        return false;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception ex) {
            return false;
        } finally {
            // Closing in finally releases the parser on every path, including the early returns.
            parser.close();
        }
        return true;
    }


}
