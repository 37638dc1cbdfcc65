/*
 * Base activity that subclasses set up by calling an initHeader overload before its onCreate runs,
 * because onCreate reads the stored header fields only once. onCreate loads the Open Sans
 * typefaces and installs the toolbar as the action bar. When a header was requested, it also binds
 * the app bar views, sizes the app bar from the screen height and registers itself for scroll
 * offsets. Each offset change becomes a collapse fraction that fades the toolbar title in and the
 * large title block out, and two flags make each fade start once per threshold crossing. Shared
 * helpers cover fonts, text input, a tracker config check and transparent system bars.
 */
package com.talroren.fitmacrofree.v2.Utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.squareup.picasso.Picasso;

import org.xmlpull.v1.XmlPullParser;

public class CActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * This is a divisor, not a pixel size: the header gets the screen height divided by this, so a
     * 1920 px screen yields a 640 px app bar. It is public and not final, so changing it affects
     * later overloads that use the default.
     */
    public static float HEIGHT_HEADER_DEFAULT = (float) 3.0;

    /**
     * These are collapse fractions compared with >=: on a 400 px scroll range the toolbar title
     * fades in from 360 px scrolled and the title block fades out from 200 px.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR    = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.5f;
    private static final int ALPHA_ANIMATIONS_DURATION              = 200;

    /**
     * These flags record what is currently shown, so the fade helpers start an animation only when
     * a threshold is crossed, not on every offset event. The initial values match the title being
     * hidden in onCreate and the block starting visible.
     */
    private boolean mIsTheTitleVisible          = false;
    private boolean mIsTheTitleContainerVisible = true;

    private LinearLayout mTitleContainer;
    private AppBarLayout mAppBarLayout;
    private Toolbar toolbar;
    private TextView mTitle;

    private Typeface openSansLight;
    private Typeface openSansBold;
    private Typeface openSansSemiBold;
    private Typeface openSansExtraBold;
    private Typeface openSansRegular;

    /**
     * Stays shown until Picasso replaces it when the URL overload was used, since that overload
     * leaves this field alone.
     */
    private int resourceImage = R.drawable.header_bestday;
    /**
     * Zero means no resource; the title code then falls back to the string fields.
     */
    private int resourceTitle;
    private int resourceSubtitle;
    /**
     * Boxed, so the constructor must give it a value; if it were null, the unboxing in onCreate
     * would throw.
     */
    private Boolean withHeader;
    /**
     * When true, the large title and subtitle views are neither filled nor faded, and only the
     * toolbar title is used.
     */
    private Boolean withoutTitles = false;

    /**
     * Divisor for the screen height, not a height in pixels.
     */
    private float heightHeader;
    private String stringTitle;
    private String stringSubtitle;
    private String stringUrlImage;

    private TextView textViewTittle;
    private TextView textViewSubtittle;
    private ImageView imageHeader;

    private ActionBar actionBar;

    public CActivity() {
        withHeader = false;
    }

    /**
     * LinearLayoutManager stacks items vertically by default.
     */
    public void initRecyclerView(RecyclerView recycler, Context context) {

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(layoutManager);
    }

    /**
     * Header from a remote image: titles are suppressed and the image is fetched in onCreate over
     * the default drawable.
     */
    public void initHeader(String urlImage, float heightHeader) {

        this.stringUrlImage = urlImage;
        this.withHeader = true;
        this.heightHeader = heightHeader;
        this.withoutTitles = true;
    }

    /**
     * Uses the default height ratio and suppresses the large titles, so only the image shows while
     * expanded.
     */
    public void initHeader(int resourceTitle, int resourceImage) {
        this.resourceImage = resourceImage;
        this.withoutTitles = true;
        this.withHeader = true;
        this.heightHeader = HEIGHT_HEADER_DEFAULT;
    }


    /**
     * The stored title id feeds only the collapsed toolbar title, since the large titles are
     * suppressed.
     */
    public void initHeader(int resourceTitle, int resourceImage, float heightHeader) {
        this.resourceImage = resourceImage;
        this.resourceTitle = resourceTitle;
        this.withHeader = true;
        this.heightHeader = heightHeader;
        this.withoutTitles = true;
    }

    /**
     * Shows the large title and subtitle. Both ids must be valid, because onCreate resolves the
     * subtitle whenever the title id is non-zero.
     */
    public void initHeader(int resourceTitle, int resourceSubtitle, int resourceImage) {
        this.resourceSubtitle = resourceSubtitle;
        this.resourceTitle = resourceTitle;
        this.resourceImage = resourceImage;
        this.withHeader = true;
        this.heightHeader = HEIGHT_HEADER_DEFAULT;
    }

    public void initHeader(int resourceTitle, int resourceSubtitle, int resourceImage, float heightHeader) {
        this.resourceSubtitle = resourceSubtitle;
        this.resourceTitle = resourceTitle;
        this.resourceImage = resourceImage;
        this.withHeader = true;
        this.heightHeader = heightHeader;
    }

    /**
     * String titles are used only while resourceTitle is 0, so an earlier resource overload call
     * takes precedence.
     */
    public void initHeader(String stringTitle, String stringSubtitle, int resourceImage, float heightHeader) {
        this.stringTitle = stringTitle;
        this.stringSubtitle = stringSubtitle;
        this.resourceImage = resourceImage;
        this.withHeader = true;
        this.heightHeader = heightHeader;
    }

    private void bindActivity() {

        // The layout with these ids must already be set; each lookup is cast and used without a
        // null check.
        imageHeader = (ImageView) findViewById(R.id.imageView);
        imageHeader.setImageResource(resourceImage);

        mTitle = (TextView) findViewById(R.id.main_textview_title);
        // A resource id wins over the string; with neither set, the title gets null text.
        if (resourceTitle != 0) {
            mTitle.setText(resourceTitle);
        } else {
            mTitle.setText(stringTitle);
        }

        mTitle.setTypeface(getTypefaceRegular());
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);

        this.mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;

        // Example: heightPixels 1920 over the default 3.0 gives 640.0, which the int cast below
        // truncates to 640 px.
        float realHeaderHeight = (float) height/this.heightHeader;

        // The cast requires the app bar's parent to be a CoordinatorLayout, and setLayoutParams is
        // needed for the new height to apply.
        CoordinatorLayout.LayoutParams headerParams =(CoordinatorLayout.LayoutParams)mAppBarLayout.getLayoutParams();
        headerParams.height = (int) realHeaderHeight;

        mAppBarLayout.setLayoutParams(headerParams);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and negative while collapsing, so its absolute
        // value over the range gives 0 to 1. For -300 on a 400 px range, 0.75 hides the title
        // block but leaves the toolbar title hidden.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        // Skipped when titles are suppressed, since the title block was never filled.
        if (!withoutTitles) {
            handleAlphaOnTitle(percentage);
        }

        handleToolbarTitleVisibility(percentage);
    }

    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            // The flag guard means repeated events above the threshold don't restart the fade.
            if(!mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Any visibility other than VISIBLE fades out. setFillAfter keeps the final alpha after the
     * animation ends, while the view's visibility property itself is never changed. A zero
     * duration, as used in onCreate, applies the end state at once.
     */
    public static void startAlphaAnimation (View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    private void initToolbar() {

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Needs a Toolbar with id toolbar in the layout; the blank title leaves display to the
        // custom title views.
        setSupportActionBar(this.toolbar);

        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // Sets back button on custom toolbar
            actionBar.setTitle("");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fonts load before the header is bound because bindActivity and the large titles apply
        // them.
        super.onCreate(savedInstanceState);

        initTypeFace();

        initToolbar();

        if (withHeader) {

            // Must come before the listener registration and animation below, since it assigns
            // mAppBarLayout and mTitle.
            bindActivity();
            mAppBarLayout.addOnOffsetChangedListener(this);
            // Hides the toolbar title instantly so it matches mIsTheTitleVisible being false.
            startAlphaAnimation(mTitle, 0, View.INVISIBLE);

            if (this.stringUrlImage != null) {
                // Picasso loads into the same view, replacing the resource image set in
                // bindActivity.
                Picasso.with(this).load(this.stringUrlImage).into(imageHeader);
            }

            if (!withoutTitles) {

                textViewTittle = (TextView) findViewById(R.id.textViewTittle);
                textViewSubtittle = (TextView) findViewById(R.id.textViewSubtittle);

                // The resource path resolves both ids, so a zero subtitle id here makes getString
                // throw; the string path needs both strings non-null.
                if (resourceTitle != 0) {

                    textViewTittle.setText(getResources().getString(resourceTitle).toUpperCase());
                    textViewSubtittle.setText(getResources().getString(resourceSubtitle).toUpperCase());
                } else {
                    textViewTittle.setText(stringTitle.toUpperCase());
                    textViewSubtittle.setText(stringSubtitle.toUpperCase());
                }

                textViewTittle.setTypeface(getTypefaceBold());
                textViewSubtittle.setTypeface(getTypefaceLight());
            }


        }
    }

    private void initTypeFace() {
        // Each call reads a file under assets/fonts; they load once per activity and are shared
        // through the getters below.
        this.openSansLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        this.openSansBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
        this.openSansSemiBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        this.openSansExtraBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-ExtraBold.ttf");
        this.openSansRegular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
    }

    public Typeface getTypefaceLight() {

        return this.openSansLight;
    }

    public Typeface getTypefaceBold() {

        return this.openSansBold;
    }

    public Typeface getTypefaceRegular() {

        return this.openSansRegular;
    }

    public Typeface getTypefaceSemiBold() {

        return this.openSansSemiBold;
    }

    public Typeface getTypefaceExtraBold() {

        return this.openSansExtraBold;
    }

    public String getStringEditText(EditText editText) {

        return editText.getText().toString();
    }


    public void close() {

        this.finish();
    }

    // Check if the tracker configuration is properly set

    public boolean checkConfiguration()
    {
        // Walks every parse event of R.xml.global_tracker. A start tag sets bValueFound only for a
        // string element named ga_trackingId, and it stays set for text events up to the next
        // start tag, whose text is checked for the placeholder. Returns false on the placeholder
        // or any parsing exception, and true otherwise, including when no such element exists.
        XmlResourceParser parser = getResources().getXml(R.xml.global_tracker);
        boolean bValueFound = false;
        try
        {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
            {
                if (parser.getEventType() == XmlPullParser.START_TAG)
                {
                    String elemName = parser.getName();
                    String attrValue = parser.getAttributeValue(null, "name");

                    // Search for the string element named "ga_trackingId"
                    bValueFound = "string".equals(elemName) && "ga_trackingId".equals(attrValue);
                }
                if (parser.getEventType() == XmlPullParser.TEXT && bValueFound)
                {
                    String elemValue = parser.getText();

                    // Contains the REPLACE_ME text
                    if (elemValue.contains("REPLACE_ME"))
                    {
                        return false;
                    }
                }

                // Advances one event; without it the loop would never end.
                parser.next();
            }
        }
        catch (Exception ex)
        {
            return false;
        }
        finally
        {
            // Runs on every exit, including the early returns inside the try.
            parser.close();
        }

        return true;
    }

    public void transparentStatusAndNavigation() {
        // KitKat alone gets the translucent flags, as it has no bar colour setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets content lay out behind the status and navigation bars on KitKat and later.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Lollipop and later clear the translucent flags, since the bar colour setters have no
        // effect while they are set, then make both bars transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets or clears the given flag bits on the window attributes; setAttributes is what makes the
     * change take effect.
     */
    private void setWindowFlag(final int bits, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


}
