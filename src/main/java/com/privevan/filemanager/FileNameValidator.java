package com.privevan.filemanager;

public final class FileNameValidator
	implements validation.TextValidator {

	public static final validation.TextValidator validator;

	static {
		FileNameValidator created = null;
		try {
			created = new FileNameValidator();
		} catch (EncoderException e) {}
		validator = created;
	}
	private FileNameValidator() {
	}

	@Override
	public validation.ValidationResult isTextValid(String text)	{
		return DialogClickHandler2.validateText(text);
	}
}
