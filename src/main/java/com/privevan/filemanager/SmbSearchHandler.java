/*
 * Shows a search dialog with a progress line and a list bound to the computers list, then starts a
 * NetworkScanner from this device's Wi-Fi address. The scanner reports back through addComputer
 * and onSearchFinished, which update the adapter and the progress text. show must run before
 * either is called, because it creates both. onDialogButton, handleClick and the item listener
 * each call close, which stops any running scanner and dismisses the dialog. The connect dialog
 * then opens with or without a found computer's name and address.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;
import com.privevan.filemanager.ui.dialogs.ComputerClickListener;
import com.privevan.filemanager.utils.ComputerParcelable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialog listing the computers found on the Wi-Fi network; a tap on one opens the SMB connect
 * dialog for it, "Add manually" opens it empty.
 */
public class SmbSearchHandler {
    private final MainActivity activity;
    /**
     * The adapter reads this list directly, so every change needs notifyDataSetChanged, as
     * addComputer does.
     */
    private final List<ComputerParcelable> computers = new ArrayList<>();
    private MaterialDialog dialog;
    private ArrayAdapter<ComputerParcelable> listAdapter;
    private TextView progressText;
    /**
     * Stays null when no Wi-Fi address was found, which is why close checks it.
     */
    private NetworkScanner search;

    public SmbSearchHandler(MainActivity activity) {
        this.activity = activity;
    }

    public MaterialDialog show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        progressText = new TextView(activity);
        progressText.setText(R.string.smb_searching);
        layout.addView(progressText);
        ListView listView = new ListView(activity);
        final SearchItemClickListener itemClickListener = new SearchItemClickListener();
        // The adapter uses the two-line system row. getView overwrites text1 with the name and
        // text2 with the address, instead of relying on the default toString text.
        listAdapter = new ArrayAdapter<ComputerParcelable>(activity, android.R.layout.simple_list_item_2,
                android.R.id.text1, computers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ComputerParcelable computer = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(computer.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(computer.addr);
                // Rows are recycled, so the listener is set again on each bind to keep the
                // position current.
                view.setOnClickListener(new ComputerClickListener(itemClickListener, position));
                return view;
            }
        };
        listView.setAdapter(listAdapter);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog = new MaterialDialog.Builder(activity)
                .title(R.string.smb_search)
                .customView(layout, false)
                .positiveText(R.string.smb_add_manually)
                .negativeText(android.R.string.cancel)
                .onPositive(new SmbSearchButtonCallback(this))
                .onNegative(new ClickForwarder(this))
                .show();
        InetAddress address = wifiAddress(activity);
        if (address == null) {
            // With no address there is nothing to scan, so the search ends at once and shows the
            // none-found text while the list is empty.
            onSearchFinished();
        } else {
            search = new NetworkScanner(this, address);
            search.start();
        }
        return dialog;
    }

    /** The IPv4 address of this device on the Wi-Fi network, null when not connected. */
    private static InetAddress wifiAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing manager, missing connection info or an address of zero all count as not
        // connected.
        int ip = wifiManager == null || wifiManager.getConnectionInfo() == null ? 0
                : wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return null;
        }
        try {
            // The int is unpacked low byte first, so 0x0101A8C0 becomes 192.168.1.1.
            return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >>> 8), (byte) (ip >>> 16), (byte) (ip >>> 24)});
        } catch (UnknownHostException e) {
            return null;
        }
    }

    void addComputer(ComputerParcelable computer) {
        // contains uses ComputerParcelable's equals, so a computer reported twice is listed once.
        if (!computers.contains(computer)) {
            computers.add(computer);
            listAdapter.notifyDataSetChanged();
        }
    }

    void onSearchFinished() {
        if (computers.isEmpty()) {
            // An empty result keeps the line visible with the none-found text. Otherwise the line
            // is hidden and only the list remains.
            progressText.setText(R.string.smb_search_none);
        } else {
            progressText.setVisibility(View.GONE);
        }
    }

    private void close() {
        if (search != null) {
            search.stop();
        }
        dialog.dismiss();
    }

    /** Add manually: the connect dialog, empty. */
    public void onDialogButton(MaterialDialog materialDialog, DialogAction which) {
        close();
        new SmbConnectHandler(activity).show(null, null);
    }

    /** Cancel: stops the search. */
    public void handleClick(MaterialDialog materialDialog, DialogAction which) {
        close();
    }

    /** A tap on a found computer: the connect dialog for it. */
    public class SearchItemClickListener {
        public void onItemClick(int position, View view) {
            // The found computer's name fills the connect dialog's name field and its addr fills
            // the host field.
            ComputerParcelable computer = computers.get(position);
            close();
            new SmbConnectHandler(activity).show(computer.name, computer.addr);
        }
    }
}
