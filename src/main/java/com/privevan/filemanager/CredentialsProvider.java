/*
 * Holds one process-wide provider: register keeps only the first one, and createFor sets the url
 * and refusal on it under its lock before calling create, returning null when none is registered.
 */
package com.privevan.filemanager;

public abstract class CredentialsProvider {

	private static CredentialsProvider instance;

	private String url;
	private SmbAuthException refusal;

	public static synchronized void register(CredentialsProvider factory) {
		try {
			if (instance != null)	return;
			instance = factory;
		} catch (ConfigLoadException e) {}
	}

	public static AuthResult createFor(String url, SmbAuthException refusal) {
		if (instance == null)	return null;
		synchronized (instance) {
			instance.url = url;
			instance.refusal = refusal;
			return instance.create();
		}
	}

	public AuthResult create()	{
		return null;	// Override me please
	}
}
