package com.almevel.meeting4display.data;

/**
 * A value with the state of the fetch that produced it, and the error message when it failed.
 *
 * @param <T> type of the value
 */
public class Resource<T> {

    public final Status status;

    public final T data;

    public final String message;

    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String msg, T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
}
