/*
 * Error payload with a name, a numeric code, a description and a URI; only the name can change
 * after construction, and only name and code have getters.
 */
package com.almevel.meeting4display.data.remote.dto;


public class ApiErrorDto {
    private String error;
    private final int errorCode;
    private final String errorDescription;
    private final String errorUri;

    @Override
    public String toString() {
        // For new ApiErrorDto("x", 5) this gives
        // ApiErrorDto{error='x'errorCode='5'errorDescription=''errorUri=''}.
        return new StringBuilder("ApiErrorDto{error='").append(this.error).append("'errorCode='").append(this.errorCode).append("'errorDescription='").append(this.errorDescription).append("'errorUri='").append(this.errorUri).append("'}").toString();
    }

    public ApiErrorDto(String error, int errorCode) {
        // Fills description and URI with empty strings; the four-argument constructor is private.
        this(error, errorCode, "", "");
    }

    private ApiErrorDto(String error, int errorCode, String errorDescription, String errorUri) {
        this.error = error;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorUri = errorUri;
    }

    public String getError() {
        return this.error;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setError(String error) {
        this.error = error;
    }
}
