/*
 * Adapts Android's preference-change callback into a call on SettingsFragment. The fingerprint
 * manager, keyguard manager and target preference are fixed at construction and forwarded on every
 * change.
 */
package com.privevan.filemanager;

import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.Preference;

public final class FingerprintPreferenceListener implements Preference.OnPreferenceChangeListener
{
	private final SettingsFragment handler;
	private final FingerprintManager fingerprintManager;
	private final KeyguardManager keyguardManager;
	private final Preference preference;

	public FingerprintPreferenceListener(SettingsFragment settings, FingerprintManager 
		fingerprintManager, KeyguardManager keyguardManager, Preference preference)
	{
		handler = settings;
		this.fingerprintManager = fingerprintManager;
		this.keyguardManager = keyguardManager;
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceChange(Preference changed, Object newValue)
	{
		// Both the stored preference and the one Android reports as changed are passed on; the
		// fragment's boolean decides whether the new value is kept.
		return handler.onFingerprintPreferenceChange(fingerprintManager, keyguardManager, preference, changed, newValue);
	}
	
}
