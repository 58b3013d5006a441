package com.dalvorio.http;

public class HttpRequestException extends Exception {

    public HttpRequestException(String message, int code) {
        super(message + " (code " + code + ")");
    }
}
