/*
 * Shared instance that checks file-name text by delegating to AppDialogs.validateText. The static
 * field stays null if construction throws NameValidatorException.
 */
package com.privevan.filemanager;

public final class FileNameValidator
	implements InputValidator.OnValidate {

	public static final InputValidator.OnValidate validator;

	static {
		FileNameValidator created = null;
		try {
			created = new FileNameValidator();
		} catch (NameValidatorException e) {}
		validator = created;
	}
	private FileNameValidator() {
	}

	@Override
	public InputValidator.ValidationResult isTextValid(String text)	{
		return AppDialogs.validateText(text);
	}
}
