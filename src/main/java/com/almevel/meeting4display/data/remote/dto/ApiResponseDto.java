/*
 * Success payload with a name, code, description, URI and value. Its only constructor is private,
 * so no other class can call it. success is the one field with a setter, and code and URI have no
 * getter.
 */
package com.almevel.meeting4display.data.remote.dto;


public class ApiResponseDto {
    private String success;
    private final int successCode;
    private final String successDescription;
    private final String successUri;
    private final String successValue;

    @Override
    public String toString() {
        // Prints all five fields in declaration order, each in single quotes, with null fields
        // shown as null.
        return new StringBuilder("ApiResponseDto{success='").append(this.success).append("'successCode='").append(this.successCode).append("'successDescription='").append(this.successDescription).append("'successUri='").append(this.successUri).append("'successValue='").append(this.successValue).append("'}").toString();
    }

    private ApiResponseDto(String success, int successCode, String successDescription, String successUri, String successValue) {
        this.success = success;
        this.successCode = successCode;
        this.successDescription = successDescription;
        this.successUri = successUri;
        this.successValue = successValue;
    }

    public String getSuccess() {
        return this.success;
    }

    public String getSuccessDescription() {
        return this.successDescription;
    }

    public String getSuccessValue() {
        return this.successValue;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
