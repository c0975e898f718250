/*
 * Translates an error type string into a localized message from the app's string resources. A
 * single chain of case-insensitive comparisons picks the first matching literal, and anything
 * unrecognized, including null, gets the generic unknown-error string.
 */
package com.renvovan.watch.media;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;

public final class ErrorMessageMapper {
    /**
     * Each branch looks its string up through WatchApp.getInstance() at call time, so the message
     * comes from the resources as they are when the call is made, not from a cached copy.
     */
    public static final String getErrorMessage(final String type) {
        // The literal sits on the left of equalsIgnoreCase, so a null type never throws and simply
        // fails every test. Case is ignored, so accounterror.already_exists matches here too.
        if ("AccountError.ALREADY_EXISTS".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.AccountError_ALREADY_EXISTS);
        } else if ("AccountError.EMAIL_ALREADY_EXISTS".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.AccountError_EMAIL_ALREADY_EXISTS);
        } else if ("AccountError.NOT_FOUND".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.AccountError_NOT_FOUND);
        } else if ("AccountError.PHONE_NUMBER_ALREADY_EXISTS".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.AccountError_PHONE_NUMBER_ALREADY_EXISTS);
        } else if ("AuthenticationError.LOGIN_FAIL".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.AuthenticationError_LOGIN_FAIL);
        } else if ("BabyError.ALREADY_EXISTS".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.BabyError_ALREADY_EXISTS);
        } else if ("BabyError.NICKNAME_INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.BabyError_NICKNAME_INVALID);
        } else if ("BabyError.NOT_FOUND".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.BabyError_NOT_FOUND);
        } else if ("BabyError.WATCH_NUMBER_INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.BabyError_WATCH_NUMBER_INVALID);
        } else if ("BabyError.WATCH_SHORT_NUMBER_INVALD".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.BabyError_WATCH_SHORT_NUMBER_INVALD);
        } else if ("BabyError.APPROVAL_REQUIRED".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.BabyError_APPROVAL_REQUIRED);
        } else if ("BabyError.UNBIND_OTHER_EXISTS".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.BabyError_UNBIND_OTHER_EXISTS);
        } else if ("EmailError.INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.EmailError_INVALID);
        } else if ("FeedbackError.CONTENT_INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.FeedbackError_CONTENT_INVALID);
        } else if ("FileUploadError.CREATE_DIRECTORY".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.FileUploadError_CREATE_DIRECTORY);
        } else if ("FileUploadError.FILE_UPLOAD".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.FileUploadError_FILE_UPLOAD);
        } else if ("FileUploadError.MAX_UPLOAD_SIZE_EXCEEDED".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.FileUploadError_MAX_UPLOAD_SIZE_EXCEEDED);
        } else if ("FindPasswordError.TOKEN_NOT_EXISTS".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.FindPasswordError_TOKEN_NOT_EXISTS);
        } else if ("FindPasswordError.TOKEN_REQUIRED".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.FindPasswordError_TOKEN_REQUIRED);
        } else if ("FindPasswordError.TOKEN_WRONG".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.FindPasswordError_TOKEN_WRONG);
        } else if ("FindPasswordError.VERIFY_CODE_NOT_EXISTS".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.FindPasswordError_VERIFY_CODE_NOT_EXISTS);
        } else if ("FindPasswordError.VERIFY_CODE_WRONG".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.FindPasswordError_VERIFY_CODE_WRONG);
        } else if ("IdError.INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.IdError_INVALID);
        } else if ("MessageError.NOT_FOUND".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.IdError_INVALID);
        } else if ("PasswordError.INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.PasswordError_INVALID);
        } else if ("PasswordError.NOT_MATCH".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.PasswordError_NOT_MATCH);
        } else if ("PasswordError.REQUIRED".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.PasswordError_REQUIRED);
        } else if ("PasswordError.WRONG".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.PasswordError_WRONG);
        } else if ("PhoneNumberError.INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.PhoneNumberError_INVALID);
        } else if ("RegistrationError.TOKEN_NOT_EXISTS".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.RegistrationError_TOKEN_NOT_EXISTS);
        } else if ("RegistrationError.TOKEN_REQUIRED".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.RegistrationError_TOKEN_REQUIRED);
        } else if ("RegistrationError.TOKEN_WRONG".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.RegistrationError_TOKEN_WRONG);
        } else if ("RegistrationError.VERIFY_CODE_NOT_EXISTS".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.RegistrationError_VERIFY_CODE_NOT_EXISTS);
        } else if ("RegistrationError.VERIFY_CODE_WRONG".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.RegistrationError_VERIFY_CODE_WRONG);
        } else if ("UnauthorizedError.UNAUTHORIZED".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.UnauthorizedError_UNAUTHORIZED);
        } else if ("WatchCommandError.EXECUTION_FAIL".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchCommandError_EXECUTION_FAIL);
        } else if ("WatchContactError.NAME_INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchContactError_NAME_INVALID);
        } else if ("WatchContactError.NOT_FOUND".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchContactError_NOT_FOUND);
        } else if ("WatchContactError.PHONE_NUMBER_INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchContactError_PHONE_NUMBER_INVALID);
        } else if ("WatchContactError.SHORT_NUMBER_INVALD".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchContactError_SHORT_NUMBER_INVALD);
        } else if ("WatchContactError.SOS_TYPE_INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchContactError_SOS_TYPE_INVALID);
        } else if ("WatchContactError.MAX_EXCEED".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchContactError_MAX_EXCEED);
        } else if ("WatchDeviceError.DEVICE_ID_INVALID".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchDeviceError_DEVICE_ID_INVALID);
        } else if ("WatchDeviceError.NOT_FOUND".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchDeviceError_NOT_FOUND);
        } else if ("WatchDeviceError.UNKNOWN_COMMAND".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchDeviceError_UNKNOWN_COMMAND);
        } else if ("WatchError.OFFLINE".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchError_OFFLINE);
        } else if ("WatchError.NOT_FOUND".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.WatchDeviceError_NOT_FOUND);
        } else if ("SystemError.SYSTEM_ERROR".equalsIgnoreCase(type)) {
            return WatchApp.getInstance().getString(R.string.SystemError_SYSTEM_ERROR);
        } else {
            // Reached for null, empty or unlisted types, so every input gets some message from
            // resources.
            return WatchApp.getInstance().getString(R.string.unknow);
        }
    }
}
