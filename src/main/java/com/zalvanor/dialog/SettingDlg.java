/*
 * Shows a titled list of setting names and reports the tapped position to DialogSettingListner,
 * leaving dismissal to the listener. The Menu key closes the dialog without any callback.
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
import com.zalvanor.activity.home.SettingListAdapter;

import java.util.List;

public class SettingDlg extends MyDialog implements AdapterView.OnItemClickListener{
    public List<String> datas;
    public TextView txt_header;
    public DialogSettingListner listner;
    public SettingDlg(@NonNull Context context, String header, List<String> _datas, DialogSettingListner _listner) {
        super(context);
        listner = _listner;
        setContentView(R.layout.dlg_settting);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datas = _datas;
        txt_header = findViewById(R.id.txt_header);
        txt_header.setText(header);
        ListView setting_list = findViewById(R.id.setting_list);
        // The adapter gets the same list stored in datas, so item positions index into it.
        setting_list.setAdapter(new SettingListAdapter(context, _datas));
        setting_list.setOnItemClickListener(this);
    }
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only key-down is handled, so one Menu press dismisses once; the event is still passed on
        // to the base dialog afterward.
        if (event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU){
            SettingDlg.this.dismiss();
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i is the clicked row's position; the dialog stays open unless the listener dismisses it.
        listner.OnItemClick(SettingDlg.this, i);
    }
    public interface DialogSettingListner{
        void OnItemClick(Dialog dialog, int i);
    }
}
