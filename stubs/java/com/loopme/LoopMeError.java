// Stand-in for the LoopMe SDK, which is not served: why a video failed to load.
package com.loopme;

public class LoopMeError {
    private final String mMessage;

    public LoopMeError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
