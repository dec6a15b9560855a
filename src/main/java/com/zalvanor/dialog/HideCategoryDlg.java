/*
 * A checklist dialog for choosing which categories to hide. The categories and checked arrays go
 * to HideCategoryListAdapter together with a HideCategoryDlgItemClick callback that wraps this
 * dialog and the listener. A row click toggles that row through the adapter. OK and Cancel notify
 * the listener and then close the dialog. Select All notifies the listener and then calls the
 * adapter's allChecked, leaving the dialog open. Left and right D-pad presses move focus from the
 * list to OK or Cancel.
 */
package com.zalvanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.activity.home.HideCategoryListAdapter;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

public class HideCategoryDlg extends MyDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public interface DialogSearchListener{
        void OnItemClick(Dialog dialog,int position,boolean isStar);
        void OnCancelClick(Dialog dialog);
        void OnOkClick(Dialog dialog);
        void OnSelectAllClick(Dialog dialog);
    }

    public WordModels wordModels = new WordModels();
    public SharedPreferenceHelper sharedPreferenceHelper;
    public AppInfoModel appInfoModel;
    public Button btn_ok, btn_cancel,btn_all;
    public TextView txt_header;

    public DialogSearchListener listener;
    private HideCategoryListAdapter adapter;

    public HideCategoryDlg(@NonNull Context context, String[] categories, boolean[] checked, final DialogSearchListener listener) {
        super(context);

        this.listener = listener;
        setContentView(R.layout.dlg_hide_category);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView category_list = findViewById(R.id.category_list);
        // The list takes focus first, so D-pad input starts on the category rows.
        category_list.requestFocus();

        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        // All button and header texts come from the word set for the stored language position.
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel,sharedPreferenceHelper.getSharedPreferenceLanguagePos());

        btn_ok = findViewById(R.id.btn_ok);
        btn_all = findViewById(R.id.btn_select_all);
        btn_cancel = findViewById(R.id.btn_cancel);
        txt_header = findViewById(R.id.txt_header);

        btn_ok.setText(wordModels.getOk());
        btn_cancel.setText(wordModels.getCancel());
        btn_all.setText(wordModels.getSelect_all());
        txt_header.setText(wordModels.getSelect_categories_you_want_to_hide());

        // All three buttons share this dialog's onClick, which branches on the view id.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_select_all).setOnClickListener(this);

        // The adapter's callback tells the listener of each ticked or cleared row.
        adapter = new HideCategoryListAdapter(context, categories, checked, new HideCategoryDlgItemClick(this, listener));
        category_list.setAdapter(adapter);
        category_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row click flips its check in the adapter, which tells the listener.
        adapter.toggleChecked(position);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The switch ignores the event action, so key-down and key-up events both run the focus
        // moves.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // From the list, LEFT jumps to OK and RIGHT jumps to Cancel. In both cases the
                // event still reaches super afterwards.
                if (getCurrentFocus().getId() == R.id.category_list){
                    findViewById(R.id.btn_ok).requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (getCurrentFocus().getId() == R.id.category_list){
                    findViewById(R.id.btn_cancel).requestFocus();
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        if (id == R.id.btn_ok) {
            listener.OnOkClick(this);
            dismiss();
        } else if (id == R.id.btn_cancel) {
            listener.OnCancelClick(this);
            dismiss();
        } else if (id == R.id.btn_select_all) {
            listener.OnSelectAllClick(this);
            adapter.allChecked();
        }
    }
}
