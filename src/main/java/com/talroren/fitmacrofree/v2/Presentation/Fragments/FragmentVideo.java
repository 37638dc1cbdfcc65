/*
 * Shows a video preview page whose tap opens ActivityVideoPresentation. The url given to
 * newInstance is stored in the arguments, and the click handler appends ".mp4" to it and sends the
 * result as the "videoPath" extra, which the video activity reads and plays.
 */
package com.talroren.fitmacrofree.v2.Presentation.Fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Presentation.ActivityVideoPresentation;

public class FragmentVideo extends Fragment {

    private TextView textViewDescription;
    private ImageView imageViewPreview;
    private View linearLayoutPreview;

    private Typeface openSansBold;

    /**
     * Only the bold face is needed; it must be loaded before initComponent applies it to the
     * description.
     */
    private void initTypeFace() {
        openSansBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
    }

    private void initComponent(View view) {
        textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);
        textViewDescription.setTypeface(openSansBold);

        imageViewPreview = (ImageView) view.findViewById(R.id.imageViewPreview);

        linearLayoutPreview = view.findViewById(R.id.linearLayoutPreview);
        linearLayoutPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ActivityVideoPresentation.class);
                // The stored url has no extension, so a value ending in best_1 is sent as one
                // ending in best_1.mp4; a null url would be concatenated as the text "null.mp4".
                intent.putExtra("videoPath", getArguments().getString("url") + ".mp4");
                getContext().startActivity(intent);


            }
        });
    }

    public static FragmentVideo newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        FragmentVideo fragmentVideo = new FragmentVideo();
        fragmentVideo.setArguments(bundle);
        return fragmentVideo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presentation_video, container, false);
        initTypeFace();
        initComponent(view);
        return view;
    }



}
