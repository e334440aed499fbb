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

	public FingerprintPreferenceListener(SettingsFragment par1DialogHandler, FingerprintManager 
		par2FingerprintManager, KeyguardManager par3KeyguardManager, Preference par4Preference)
	{
		handler = par1DialogHandler;
		fingerprintManager = par2FingerprintManager;
		keyguardManager = par3KeyguardManager;
		preference = par4Preference;
	}

	@Override
	public boolean onPreferenceChange(Preference p1, Object p2)
	{
		return handler.onFingerprintPreferenceChange(fingerprintManager, keyguardManager, preference, p1, p2);
	}
	
}
