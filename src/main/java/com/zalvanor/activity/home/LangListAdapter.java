/*
 * Adapts a list of LanguageModel to a ListView-style widget. Each row inflates item_category_list
 * and shows the language name, and the adapter position doubles as the item id.
 */
package com.zalvanor.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvanor.R;
import com.zalvanor.models.LanguageModel;

import java.util.List;

/**
 * One row per language, showing its name.
 */
public class LangListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<LanguageModel> languageModels;

    public LangListAdapter(Context context, List<LanguageModel> languageModels) {
        this.inflater = LayoutInflater.from(context);
        this.languageModels = languageModels;
    }

    @Override
    public int getCount() {
        return languageModels.size();
    }

    @Override
    public Object getItem(int position) {
        return languageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An inflated view is only created when none is offered for reuse; a reused view just gets
        // its text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_category_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.categry_list_txt)).setText(languageModels.get(position).getName());
        return convertView;
    }
}
