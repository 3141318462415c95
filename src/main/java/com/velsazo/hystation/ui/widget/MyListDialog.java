/*
 * Shows a list of "label: number" strings and places a phone call to the number in the row the
 * user taps. setData copies the caller's strings into dataList, the one list the adapter in
 * onCreate is built over, and refreshes it once that adapter exists. MyArrayAdapter draws the text
 * after ": " in the primary colour, underlined. A row tap reports to the commit listener,
 * dismisses the dialog and starts a call intent, in that order.
 */
package com.velsazo.hystation.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.util.CommitOnClickLinser;

import java.util.ArrayList;
import java.util.List;

public class MyListDialog extends Dialog {
    public static final String TAG = MyListDialog.class.getSimpleName();
    /**
     * Starts empty and keeps the same instance for the dialog's whole life, so the adapter built
     * over it in onCreate sees every later setData.
     */
    private List<String> dataList = new ArrayList<>();
    private Context mActivity;

    public MyListDialog(Context context) {
        super(context);
        mActivity = context;
    }

    public MyListDialog(Context context, int themeResId) {
        super(context, themeResId);
        mActivity = context;
    }

    protected MyListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mActivity = context;
    }

    private CommitOnClickLinser commitOnClickLinser;

    public void setCommitOnClickLinser(CommitOnClickLinser commitOnClickLinser) {
        this.commitOnClickLinser = commitOnClickLinser;
    }

    @Override
    public void show() {
        // Any exception from super.show() is printed and logged here instead of reaching the
        // caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_msg);
        ListView listView = findViewById(R.id.listView);
        // The adapter is stored while it is passed to the list, so setData can refresh it; before
        // onCreate runs it is null.
        listView.setAdapter(adapter=new MyArrayAdapter(mActivity,
                android.R.layout.simple_list_item_1, dataList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The listener is called directly with an empty string, so setCommitOnClickLinser
                // must have been called before any row is tapped.
                commitOnClickLinser.onCommitBack("");
                dismiss();
                String info = dataList.get(position);
                // The number is the second piece of the split: "Office: 5551234" gives parts
                // {"Office", "5551234"} and the data URI "tel:5551234".
                String parts[] = info.split(": ");
                Intent intent = new Intent();
                // ACTION_CALL places the call without opening the dialer, which Android allows
                // only with the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + parts[1]));
                mActivity.startActivity(intent);
            }
        });
    }

    class MyArrayAdapter extends ArrayAdapter<String> {


        /**
         * Constructor
         *
         * @param context  The current context.
         * @param resource The resource ID for a layout file containing a layout to use when instantiating views.
         * @param objects  The objects to represent in the ListView.
         */
        MyArrayAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String info = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_list_item_1, parent, false);
            }
            // simple_list_item_1 holds a single TextView with id text1, so both inflated and
            // recycled rows have this view.
            TextView textView = convertView.findViewById(android.R.id.text1);
            // Rows with empty text are shown blank, even in a reused view.
            if (StringUtils.isEmpty(info)) {
                textView.setText(info);
                return convertView;
            }
            String parts[] = info.split(": ");

            // create() below writes the styled text into textView and replaces this plain text.
            textView.setText(info);
            // The label and ": " keep the default style, and only parts[1] gets the colour and
            // underline, so "Office: 5551234" underlines just "5551234".
            SpanUtils.with(textView)
                    .append(parts[0] + ": ")
                    .append(parts[1])
                    .setForegroundColor(mActivity.getResources().getColor(R.color.colorPrimary))
                    .setUnderline()
                    .create();
            return convertView;
        }
    }

    /**
     * Passing null empties the list. Before onCreate this only fills dataList, and the adapter
     * picks the data up when it is created.
     */
    public void setData(List<String> dataList) {
        // The adapter keeps a reference to this list, so its contents are replaced in place
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        if (null!=adapter)
        adapter.notifyDataSetChanged();
    }

    private MyArrayAdapter adapter;
}
