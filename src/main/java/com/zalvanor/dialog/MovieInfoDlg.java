/*
 * Displays a title, a description and an image that Glide loads from image_url. A BACK key-down
 * closes it.
 */
package com.zalvanor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zalvanor.MyDialog;
import com.zalvanor.R;

public class MovieInfoDlg extends MyDialog {

    private ImageView movie_image;
    private TextView movie_title, movie_description;
    public MovieInfoDlg(@NonNull Context context, final String title, final String description, final String image_url) {
        super(context);
        setContentView(R.layout.dlg_movie_info);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        movie_image = findViewById(R.id.movie_image);
        movie_title = findViewById(R.id.txt_name);
        movie_description = findViewById(R.id.txt_description);

        movie_title.setText(title);
        movie_description.setText(description);

        // If setting up the Glide request throws, the default background drawable is loaded
        // instead. Failures that Glide reports later during loading are not caught here.
        try {
            Glide.with(context).load(image_url).into(movie_image);
        }catch (Exception e){
            Glide.with(context).load(R.drawable.default_bg).into(movie_image);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A BACK key-down dismisses the dialog, and the event is still passed to super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                this.dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
