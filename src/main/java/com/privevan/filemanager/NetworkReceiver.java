/*
 * Enables or disables the FTP fragment's start button when connectivity changes. If the active
 * network is Wi-Fi or Ethernet, or FtpService reports a Wi-Fi hotspot, the button is enabled and
 * nothing else changes; otherwise the fragment's views are refreshed, its status text set, and the
 * button ends disabled with the upper-cased start_ftp label.
 */
package com.privevan.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.TextView;

import com.privevan.filemanager.asynchronous.services.ftp.FtpService;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Fragment whose start button, status view and resources this receiver updates.
     */
    public final FtpFragment ftpFragment;

    public NetworkReceiver(FtpFragment ftpFragment) {
        this.ftpFragment = ftpFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(StringUtils.concat(175, ""))).getActiveNetworkInfo();
        // Grouped as (active network present and of type Wi-Fi or Ethernet) or hotspot enabled, so
        // with no active network the hotspot check alone can still enable the button.
        if (netInfo != null && (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
                || FtpService.isEnabledWifiHotspot(ftpFragment.getContext())) {
            FtpFragment.getStartButton(this.ftpFragment).setEnabled(true);
            return;
        }
        FtpFragment fragment = this.ftpFragment;
        String marker = "0";
        int state;
        if (Integer.parseInt("0") != 0) {
            state = 6;
        } else {
            FtpFragment.updateViews(fragment);
            fragment = this.ftpFragment;
            marker = "0";
            // Integer.parseInt("0") is 0, so updateViews runs and state becomes 2, which makes the
            // next check fetch the status view and start viewState at 0.
            state = 2;
        }
        int textState = 0;
        Resources resources = null;
        TextView textView;
        int viewState;
        FtpFragment statusFragment;
        if (state != 0) {
            textView = FtpFragment.getStatusView(fragment);
            statusFragment = this.ftpFragment;
            viewState = 0;
            marker = "0";
        } else {
            viewState = state + 9;
            statusFragment = null;
            textView = null;
        }
        int buttonState;
        NetworkReceiver networkReceiver;
        if (Integer.parseInt(marker) != 0) {
            buttonState = viewState + 9;
            networkReceiver = null;
        } else {
            textView.setText(FtpFragment.getStatusText(statusFragment));
            // buttonState goes 0 + 2 = 2, so the next check fetches the start button with enabled
            // set to true.
            buttonState = viewState + 2;
            marker = "0";
            networkReceiver = this;
        }
        Button button;
        boolean enabled;
        if (buttonState != 0) {
            button = FtpFragment.getStartButton(networkReceiver.ftpFragment);
            marker = "0";
            buttonState = 0;
            enabled = true;
        } else {
            buttonState += 7;
            button = null;
            enabled = false;
        }
        FtpFragment buttonFragment;
        if (Integer.parseInt(marker) != 0) {
            buttonState += 15;
            buttonFragment = null;
        } else {
            // The button is enabled here, then buttonState goes 0 + 12 = 12 and the next check
            // disables it, so it ends disabled.
            button.setEnabled(enabled);
            buttonFragment = this.ftpFragment;
            buttonState += 12;
            marker = "0";
        }
        if (buttonState != 0) {
            FtpFragment.getStartButton(buttonFragment).setEnabled(false);
            marker = "0";
        } else {
            textState = buttonState + 13;
        }
        Button startButton;
        if (Integer.parseInt(marker) != 0) {
            textState += 8;
            startButton = null;
        } else {
            startButton = FtpFragment.getStartButton(this.ftpFragment);
            // textState goes 0 + 9 = 9, so the label is read from the fragment's resources rather
            // than the null local.
            textState += 9;
        }
        startButton.setText((textState != 0 ? this.ftpFragment.getResources() : resources).getString(R.string.start_ftp).toUpperCase());
    }
}
