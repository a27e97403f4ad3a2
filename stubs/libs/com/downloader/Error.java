// Stand-in for the PRDownloader library (com.downloader), which no registry serves here.
// What went wrong with a download: an HTTP status the server refused with, or an I/O failure.
package com.downloader;

public class Error {
    private final boolean serverError;
    private final String message;

    public Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    @Override
    public String toString() {
        return (serverError ? "server error: " : "connection error: ") + message;
    }
}
