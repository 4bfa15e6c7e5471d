/*
 * Three states a loaded resource can report: success, error or loading.
 */
package com.almevel.meeting4display.data;

public enum  Status {SUCCESS, ERROR, LOADING}
