/*
 * Reacts to broadcasts about the FTP server by refreshing the owning FtpFragment's status text,
 * address text and start button. Each intent first triggers FtpFragment.updateStatus, then its
 * action is matched against three strings built by StringUtils.concat, and an unmatched action
 * returns after that refresh. Case 0 shows the running or default status, the address and a stop
 * label; case 1 shows the stopped status, a long toast, a start label and an address text from
 * StringDecoder.indexOf; case 2 shows the stopped status, an address text from StringUtils.concat
 * and a start label. Views and resources are reached through FtpFragment's static accessors.
 */
package com.privevan.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spanned;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class FtpActionReceiver extends BroadcastReceiver {
    /**
     * Fragment whose views, context and resources every handled action updates; fixed at
     * construction and read on each broadcast.
     */
    public final FtpFragment ftpFragment;

    public FtpActionReceiver(FtpFragment ftpFragment) {
        this.ftpFragment = ftpFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FtpFragment fragment = this.ftpFragment;
        // Integer.parseInt("0") yields 0, so the else branch below runs and the fragment's status
        // is refreshed before the action is read, for every intent including unmatched ones.
        int parsed = Integer.parseInt("0");
        FtpActionReceiver ftpActionReceiver = null;
        TextView addressView = null;
        Resources resources = null;
        String action;
        if (parsed != 0) {
            action = null;
        } else {
            FtpFragment.updateStatus(fragment);
            action = intent.getAction();
        }
        // actionCase stays -1 unless the action matches one of the three strings, which sends
        // control to the default branch; textId and state are only replaced or added to inside the
        // cases.
        int actionCase = -1;
        int textId = 1;
        int state = 0;
        // The hashCode switch narrows the action to one candidate and equals confirms it, because
        // distinct strings can share a hash code; a hash match with different text leaves
        // actionCase at -1.
        switch (action.hashCode()) {
            case -625787385:
                if (action.equals(StringUtils.concat(2773, ""))) {
                    actionCase = 0;
                    break;
                }
                break;
            case -612921517:
                if (action.equals(StringUtils.concat(21, ""))) {
                    actionCase = 2;
                    break;
                }
                break;
            case -38380304:
                if (action.equals(StringUtils.concat(5, ""))) {
                    actionCase = 1;
                    break;
                }
                break;
        }
        // These nonzero starting values make the later checks on startedState, failedState and
        // stoppedState take their first branch; case 1 replaces failedState with 8, which is still
        // nonzero.
        int startedState = 15;
        int failedState = 10;
        int stoppedState = 13;
        switch (actionCase) {
            case 0:
                {
                    TextView statusView;
                    Spanned statusText;
                    // The status line depends on whether the fragment reports the server as
                    // running: the running status if so, otherwise the default status.
                    if (FtpFragment.isServerRunning(this.ftpFragment)) {
                        statusView = FtpFragment.getStatusView(this.ftpFragment);
                        statusText = FtpFragment.getRunningStatus(this.ftpFragment);
                    } else {
                        statusView = FtpFragment.getStatusView(this.ftpFragment);
                        statusText = FtpFragment.getDefaultStatus(this.ftpFragment);
                    }
                    statusView.setText(statusText);
                    FtpFragment current = this.ftpFragment;
                    TextView urlView;
                    String marker;
                    FtpFragment urlFragment;
                    // With Integer.parseInt("0") equal to 0 the else branch fetches the address
                    // view; startedState stays 15, so the next check sets the address text and
                    // keeps self as this.
                    if (Integer.parseInt("0") != 0) {
                        startedState = 6;
                        urlView = null;
                        marker = "0";
                        urlFragment = null;
                    } else {
                        urlView = FtpFragment.getAddressView(current);
                        urlFragment = this.ftpFragment;
                        marker = "0";
                    }
                    FtpActionReceiver self;
                    if (startedState != 0) {
                        urlView.setText(FtpFragment.getAddressText(urlFragment));
                        marker = "0";
                        self = this;
                    } else {
                        state = startedState + 4;
                        self = null;
                    }
                    int buttonState;
                    FtpActionReceiver owner;
                    Button button;
                    // marker is still "0", so the button is fetched and buttonState becomes 0 + 8
                    // = 8, which is nonzero and selects the fragment's resources and the stop_ftp
                    // string.
                    if (Integer.parseInt(marker) != 0) {
                        buttonState = state + 10;
                        owner = null;
                        button = null;
                    } else {
                        button = FtpFragment.getStartButton(self.ftpFragment);
                        buttonState = state + 8;
                        owner = this;
                    }
                    if (buttonState != 0) {
                        resources = owner.ftpFragment.getResources();
                        textId = R.string.stop_ftp;
                    }
                    // resources is non-null here only because the buttonState check above assigned
                    // it.
                    button.setText(resources.getString(textId).toUpperCase());
                    return;
                }
            // Shows the stopped status, a long toast with the unknown_error text, the start label
            // and a new address text; the counters below decide which branch each check takes.
            case 1:
                {
                    FtpFragment current = this.ftpFragment;
                    String marker = "0";
                    FtpFragment statusFragment;
                    TextView statusView;
                    if (Integer.parseInt("0") != 0) {
                        statusFragment = null;
                        statusView = null;
                    } else {
                        statusView = FtpFragment.getStatusView(current);
                        statusFragment = this.ftpFragment;
                        marker = "0";
                        // failedState becomes 8, so the next check sets the stopped status and
                        // starts toastState at 0.
                        failedState = 8;
                    }
                    FtpActionReceiver self;
                    int toastState;
                    if (failedState != 0) {
                        statusView.setText(FtpFragment.getStoppedStatus(statusFragment));
                        marker = "0";
                        self = this;
                        toastState = 0;
                    } else {
                        toastState = failedState + 12;
                        self = null;
                    }
                    FtpActionReceiver owner;
                    Context toastContext;
                    if (Integer.parseInt(marker) != 0) {
                        toastState += 12;
                        owner = null;
                        toastContext = null;
                    } else {
                        // toastState goes 0 + 14 = 14, so the next check loads the unknown_error
                        // string and resets toastState to 0.
                        toastContext = self.ftpFragment.getContext();
                        toastState += 14;
                        marker = "0";
                        owner = this;
                    }
                    Resources toastResources;
                    int messageId;
                    if (toastState != 0) {
                        toastResources = owner.ftpFragment.getResources();
                        marker = "0";
                        toastState = 0;
                        messageId = R.string.unknown_error;
                    } else {
                        toastState += 14;
                        toastResources = null;
                        messageId = 1;
                    }
                    Toast toast;
                    if (Integer.parseInt(marker) != 0) {
                        toastState += 7;
                        toast = null;
                    } else {
                        // The toast lasts Toast.LENGTH_LONG; toastState then goes 0 + 5 = 5, so
                        // the following check calls show and starts buttonState at 0.
                        toast = Toast.makeText(toastContext, toastResources.getString(messageId), Toast.LENGTH_LONG);
                        toastState += 5;
                        marker = "0";
                    }
                    FtpFragment buttonFragment;
                    int buttonState;
                    if (toastState != 0) {
                        toast.show();
                        buttonFragment = this.ftpFragment;
                        marker = "0";
                        buttonState = 0;
                    } else {
                        buttonState = toastState + 13;
                        buttonFragment = null;
                    }
                    Button button;
                    FtpFragment textFragment;
                    if (Integer.parseInt(marker) != 0) {
                        buttonState += 14;
                        button = null;
                        textFragment = null;
                    } else {
                        // buttonState goes 0 + 14 = 14, so the next check reads the start_ftp
                        // string from the fragment's resources.
                        button = FtpFragment.getStartButton(buttonFragment);
                        textFragment = this.ftpFragment;
                        buttonState += 14;
                        marker = "0";
                    }
                    String startText;
                    if (buttonState != 0) {
                        startText = textFragment.getResources().getString(R.string.start_ftp);
                        marker = "0";
                    } else {
                        state = buttonState + 15;
                        startText = null;
                    }
                    FtpActionReceiver urlOwner;
                    if (Integer.parseInt(marker) != 0) {
                        state += 14;
                        urlOwner = null;
                    } else {
                        // state goes 0 + 9 = 9, which makes the last check fetch the address view
                        // before it is written.
                        button.setText(startText.toUpperCase());
                        state += 9;
                        urlOwner = this;
                    }
                    String encoded;
                    if (state != 0) {
                        addressView = FtpFragment.getAddressView(urlOwner.ftpFragment);
                        encoded = "";
                    } else {
                        encoded = null;
                    }
                    // The address view receives whatever StringDecoder.indexOf returns for an
                    // empty string and 5.
                    addressView.setText(StringDecoder.indexOf(encoded, 5));
                    return;
                }
            // Shows the stopped status, sets the address text from StringUtils.concat and restores
            // the start label.
            case 2:
                {
                    FtpFragment current = this.ftpFragment;
                    TextView statusView;
                    FtpFragment statusFragment;
                    if (Integer.parseInt("0") != 0) {
                        statusView = null;
                        statusFragment = null;
                    } else {
                        statusView = FtpFragment.getStatusView(current);
                        statusFragment = this.ftpFragment;
                    }
                    statusView.setText(FtpFragment.getStoppedStatus(statusFragment));
                    int seed;
                    TextView urlView;
                    if (Integer.parseInt("0") != 0) {
                        seed = 256;
                        urlView = null;
                    } else {
                        urlView = FtpFragment.getAddressView(this.ftpFragment);
                        seed = 483;
                    }
                    // Integer division: seed 483 gives 483 / 80 = 6 (6 × 80 = 480, remainder 3),
                    // so StringUtils.concat receives 6.
                    int key = seed / 80;
                    FtpActionReceiver self;
                    if (Integer.parseInt("0") != 0) {
                        self = null;
                        stoppedState = 8;
                    } else {
                        urlView.setText(StringUtils.concat(key, ""));
                        self = this;
                    }
                    Button button;
                    // stoppedState keeps 13 because the branch setting 8 does not run, so the
                    // button is fetched and ftpActionReceiver becomes this before the next line
                    // dereferences it.
                    if (stoppedState != 0) {
                        button = FtpFragment.getStartButton(self.ftpFragment);
                        ftpActionReceiver = this;
                    } else {
                        button = null;
                    }
                    // Same upper-cased start_ftp label that case 1 shows.
                    button.setText(ftpActionReceiver.ftpFragment.getResources().getString(R.string.start_ftp).toUpperCase());
                    return;
                }
            // Reached for actionCase -1, after the status refresh at the top has already happened.
            default:
                return;
        }
    }
}
