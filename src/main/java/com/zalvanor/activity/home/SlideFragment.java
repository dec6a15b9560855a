/*
 * Shows one slider page. newInstance packs the slide entity into the fragment arguments, and
 * onCreateView reads it back to set the title and load the image.
 */
package com.zalvanor.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.models.AppInfoModel;

/**
 * One page of Home's slider: the advert's image and title.
 */
public class SlideFragment extends Fragment {

    public static Fragment newInstance(int slideNo, AppInfoModel.SliderEntity sliderEntity) {
        SlideFragment fragment = new SlideFragment();
        Bundle args = new Bundle();
        args.putInt("slide_no", slideNo);
        // Stored as Serializable in the arguments so a recreated fragment still has its slide.
        args.putSerializable("slide", sliderEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide, container, false);
        // requireArguments throws if the fragment was made without newInstance arguments.
        AppInfoModel.SliderEntity sliderEntity = (AppInfoModel.SliderEntity) requireArguments().getSerializable("slide");
        ((TextView) view.findViewById(R.id.txt_name)).setText(sliderEntity.getHeader());
        // Glide shows R.drawable.icon if the image fails to load.
        Glide.with(this).load(sliderEntity.getImageurl()).error(R.drawable.icon).into((ImageView) view.findViewById(R.id.image));
        return view;
    }
}
