package com.privevan.filemanager;

public abstract class CredentialsProvider {

	private static CredentialsProvider instance;

	private String key;
	private SmbAuthException params;

	public static synchronized void register(CredentialsProvider factory) {
		try {
			if (instance != null)	return;
			instance = factory;
		} catch (ConfigLoadException e) {}
	}

	public static AuthResult createFor(String key, SmbAuthException params) {
		if (instance == null)	return null;
		synchronized (instance) {
			instance.key = key;
			instance.params = params;
			return instance.create();
		}
	}

	public AuthResult create()	{
		return null;	// Override me please
	}
}
