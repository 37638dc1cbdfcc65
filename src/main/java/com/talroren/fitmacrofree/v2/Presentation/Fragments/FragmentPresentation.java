/*
 * Shows a description page for one feature: a header drawable, a title and a description, read
 * from the fragment arguments and drawn in Open Sans faces loaded from the app assets. newInstance
 * packs the three values into the argument bundle, and onCreateView inflates the layout, loads the
 * typefaces and then binds the views. The video button calls back into the hosting
 * PresentationActivity, which moves its pager to the video page.
 */
package com.talroren.fitmacrofree.v2.Presentation.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.github.clans.fab.FloatingActionButton;

public class FragmentPresentation extends Fragment {

    private TextView textViewTitle;
    private TextView textViewDescription;
    private FloatingActionButton buttonVideo;
    private ImageView imageViewHeader;

    private Typeface openSans;
    private Typeface openSansBold;
    private Typeface openSansLight;

    /**
     * Loads the faces from assets on every view creation; initComponent reads these fields, so
     * this must run first or setTypeface receives null.
     */
    private void initTypeFace() {
        openSansLight = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Light.ttf");
        openSansBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
        openSans = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
    }

    private void initComponent(View view){
        imageViewHeader = (ImageView) view.findViewById(R.id.imageViewHeader);

        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(openSansBold);

        textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);
        textViewDescription.setTypeface(openSansLight);

        buttonVideo = (FloatingActionButton) view.findViewById(R.id.buttonVideo);
        // The cast requires the host to be a PresentationActivity; any other host throws
        // ClassCastException on click.
        buttonVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PresentationActivity)getActivity()).goToVideo();
            }
        });

        // Without arguments, the views keep whatever the layout defines.
        if(getArguments() != null) {
            textViewTitle.setText(getArguments().getString("title"));
            textViewDescription.setText(getArguments().getString("description"));
            imageViewHeader.setImageResource(getArguments().getInt("image"));
        }
    }

    public static FragmentPresentation newInstance(String title,String description,Integer image) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("description", description);
        // putInt unboxes image, so passing a null Integer throws NullPointerException here.
        bundle.putInt("image", image);

        FragmentPresentation fragoFragment = new FragmentPresentation();
        fragoFragment.setArguments(bundle);
        return fragoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_presentation, container, false);

        initTypeFace();
        initComponent(view);
        return view;
    }
}
