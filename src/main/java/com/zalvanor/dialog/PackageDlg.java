/*
 * Lists the names in packageList under a title and reports a clicked row's position to
 * DialogPackageListener. Clicking a row does not close the dialog; only BACK or the listener can
 * do that. datas keeps the same list object that the adapter was given.
 */
package com.zalvanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.activity.live.PackageListAdapter;

import java.util.List;

public class PackageDlg extends MyDialog implements AdapterView.OnItemClickListener {

    public interface DialogPackageListener{
        void OnItemClick(Dialog dialog,int position);
    }

    public DialogPackageListener listener;
    public List<String> datas;
    public PackageDlg(@NonNull Context context, String title, List<String> packageList, DialogPackageListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dlg_package);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The field holds the caller's list reference itself, not a copy.
        this.datas = packageList;
        ListView listView = findViewById(R.id.package_list);
        PackageListAdapter adapter = new PackageListAdapter(context, packageList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        TextView txt_header = findViewById(R.id.txt_header);
        txt_header.setText(title);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A BACK key-down dismisses the dialog and still passes the event on to super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is passed along, and the dialog stays open.
        listener.OnItemClick(this, position);
    }
}
