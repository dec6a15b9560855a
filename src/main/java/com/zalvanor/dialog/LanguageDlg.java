/*
 * Shows a list of languages under a header. Picking a row passes its index to
 * OnButtonClickListener.onOkClick and then closes the dialog. The list opens with the caller's
 * position selected and holds focus, so the D-pad works on it straight away.
 */
package com.zalvanor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.activity.home.LangListAdapter;
import com.zalvanor.models.LanguageModel;

import java.util.List;

public class LanguageDlg extends MyDialog {

    public TextView txt_header;
    public ListView lang_list;
    public OnButtonClickListener listener;
    public LangListAdapter adapter;
    public LanguageDlg(@NonNull Context context, String header, List<LanguageModel> languageList, int position, OnButtonClickListener listener) {
        super(context);
        setContentView(R.layout.dlg_language);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.listener = listener;
        txt_header = findViewById(R.id.txt_header);
        lang_list = findViewById(R.id.lang_list);
        txt_header.setText(header);
        adapter = new LangListAdapter(context, languageList);
        lang_list.setAdapter(adapter);
        // pos is the clicked row's index, and the listener runs before dismiss.
        lang_list.setOnItemClickListener((parent, view, pos, id) -> {
            listener.onOkClick(pos);
            dismiss();
        });
        // The selection is set after the adapter is attached, so position must be a valid row,
        // such as the currently chosen language.
        lang_list.setSelection(position);
        lang_list.requestFocus();
    }

    public  interface  OnButtonClickListener {
        void onOkClick(int pos);
    }
}
