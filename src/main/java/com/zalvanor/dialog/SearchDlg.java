/*
 * Lets the user filter a list of EPG channels by name while typing and reports the tapped channel.
 * Each text change runs searchChannels, which rebuilds search_models and installs a fresh
 * MainListAdapter over it; onItemClick reads from that same search_models, so the clicked index
 * refers to the list being shown. An empty query shows the caller's full list again.
 */
package com.zalvanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.activity.live.MainListAdapter;
import com.zalvanor.models.EPGChannel;

import java.util.ArrayList;
import java.util.List;

public class SearchDlg extends MyDialog implements AdapterView.OnItemClickListener{
    public Context context;
    public DialogSearchListener listener;
    private EditText search_txt;
    private ListView search_list;
    /**
     * The caller's full channel list; this class only reads it and never modifies it.
     */
    private List<EPGChannel>EPGChannels;
    private MainListAdapter adapter;
    private List<EPGChannel>search_models;
    public SearchDlg(@NonNull Context _context, List<EPGChannel>_EPGChannels, DialogSearchListener _listener) {
        super(_context);
        context = _context;
        listener = _listener;
        EPGChannels = _EPGChannels;
        setContentView(R.layout.dlg_search);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initChannelData();
        search_txt = findViewById(R.id.search_txt);
        search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchChannels(search_txt.getText().toString());
            }
        });
        search_list = findViewById(R.id.search_list);
        adapter = new MainListAdapter(_context, search_models);
        search_list.setOnItemClickListener(this);
        search_list.setAdapter(adapter);
    }
    private void initChannelData(){
        search_models = new ArrayList<>();
        // With no filter the shown list is the caller's list itself, not a copy.
        search_models = EPGChannels;
    }
    private void searchChannels(String _key){
        if (_key ==null||_key.isEmpty()) {
            initChannelData();
        }else{
            search_models = new ArrayList<>();
            for(int i = 0; i<EPGChannels.size(); i++){
                EPGChannel model = EPGChannels.get(i);
                // Both sides are lowercased, so the match ignores case: the query "NEWS" keeps a
                // channel named "World News" because "world news" contains "news".
                if (model.getName().toLowerCase().contains(_key.toLowerCase())){
                    search_models.add(model);
                }
            }
        }
        // A new adapter is set on every text change rather than updating the old one, which keeps
        // the adapter and search_models in step.
        adapter = new MainListAdapter(context, search_models);
        search_list.setAdapter(adapter);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The dialog is not dismissed here; the listener receives it and can close it if needed.
        listener.OnSearchClick(SearchDlg.this, search_models.get(i));
    }
    public interface DialogSearchListener{
        void OnSearchClick(Dialog dialog, EPGChannel model);
    }
}
